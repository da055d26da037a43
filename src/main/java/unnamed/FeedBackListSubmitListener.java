/*
 * Opens FeedBackSubmitTextActivity when the view on the feedback history screen is clicked. Unlike
 * the favorites listeners, it leaves the history screen open underneath.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.FeedBackListActivity;
import cn.vellerex.watsons.activity.FeedBackSubmitTextActivity;

/**
 * 反馈历史界面submit监听事件
 */
public final class FeedBackListSubmitListener implements View.OnClickListener {

    final FeedBackListActivity activity;

    public FeedBackListSubmitListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, FeedBackSubmitTextActivity.class);
        activity.startActivity(intent);
    }

}
