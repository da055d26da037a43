/*
 * Moves from the feedback history screen to the favorites tab screen on click. It clears
 * activities above an existing favorites instance and finishes the history screen, so Back does
 * not return to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.FeedBackListActivity;

/**
 * 反馈历史界面favorites监听事件
 */
public final class FeedBackListFavoritesListener implements View.OnClickListener {

    final FeedBackListActivity activity;

    public FeedBackListFavoritesListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, BusinessFavoritesViewTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
