/*
 * Passes the bound download service's binder to DiscountDetailActivity once connected. The cast
 * requires the binder to implement Downloadable. onServiceDisconnected leaves the stored binder in
 * place.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.vellerex.watsons.activity.DiscountDetailActivity;

public final class DiscountServiceConnection implements ServiceConnection {

    final DiscountDetailActivity activity;

    public DiscountServiceConnection(DiscountDetailActivity discountDetail) {
        activity = discountDetail;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DiscountDetailActivity.setDownloadBinder(activity, (Downloadable) service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

}
