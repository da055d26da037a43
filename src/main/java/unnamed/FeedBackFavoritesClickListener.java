/*
 * Sends the user from FeedBackActivity to the favorites tab screen when the view is clicked.
 * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing favorites instance, and finish()
 * drops the feedback screen so Back does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.FeedBackActivity;

/**
 * FeedBackActivity favorites监听事件
 */
public final class FeedBackFavoritesClickListener implements View.OnClickListener {

    final FeedBackActivity activity;

    /**
     * FeedBack favorites点击跳转事件
     */
    public FeedBackFavoritesClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, BusinessFavoritesViewTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
