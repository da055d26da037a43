/*
 * Background task for BusinessFavoritesViewTabActivity that fetches a page of ReplyInfo items and
 * may raise a feedback notification. doInBackground sends the activity's feedback params to the
 * URL passed to execute and parses the reply with ReplyParser. onPostExecute counts the items that
 * carry a real reply into the activity's reply count, mirrors that count into the application, and
 * compares it with the text stored under FeekBack. Any failure yields null, and then nothing is
 * shown.
 */
package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;

import java.util.List;

public class FeedbackTask extends AsyncTask {
	final BusinessFavoritesViewTabActivity activity;

	public FeedbackTask(BusinessFavoritesViewTabActivity newActivity) {
		this.activity = newActivity;
	}

	@SuppressWarnings("unchecked")
	protected ItemListState fetchFeedback(String... url/* args[0] is url */) {
		try {
			final HttpNetRequest request = new HttpNetRequest(BusinessFavoritesViewTabActivity.getFeedbackParams(activity), url[0],
					ResultType.pageListType);
			return (ItemListState) BusinessFavoritesViewTabActivity.getApp(activity).getRequestManager().request(request, new ReplyParser());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The reply count lives on the activity and grows with each qualifying item; it is not reset
	 * here.
	 */
	protected void showFeedback(ItemListState replyInfos) {// 展示回复
		int seenReplyCount = 0;
		String seenReplyCountText = "";
		String noValue = "";
		if (replyInfos != null) {
			for (final ReplyInfo item : (List<ReplyInfo>) replyInfos.getItems()) {
				// A reply counts only when it is neither empty nor the literal text "null".
				if (!item.getReply().equals("") && !item.getReply().equals("null")) {
					BusinessFavoritesViewTabActivity.incrementReplyCount(activity);
				}
				seenReplyCountText = DiscountCache.getOrSavePref("FeekBack", noValue, activity);
				if (BusinessFavoritesViewTabActivity.getReplyCount(activity) > 0) {
					BusinessFavoritesViewTabActivity.getApp(activity).setReplyCount(BusinessFavoritesViewTabActivity.getReplyCount(activity));
					if (seenReplyCountText != "") {
						// The stored text must parse as a decimal integer. Example: stored "2"
						// with 3 counted replies shows the notification, while stored "3" shows
						// nothing.
						seenReplyCount = Integer.valueOf(seenReplyCountText);
						if (BusinessFavoritesViewTabActivity.getReplyCount(activity) > seenReplyCount) {

							activity.showNotification(R.drawable.on_my_way, null, activity.getString(R.string.resource_feedback_tips), activity.getString(R.string.resource_my_feedback));

							continue;
						}
					} else {
						// When no count is stored, any counted reply triggers the notification.
						activity.showNotification(R.drawable.on_my_way, null, activity.getString(R.string.resource_feedback_tips), activity.getString(R.string.resource_my_feedback));
					}
				}

			}

		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchFeedback((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showFeedback((ItemListState) result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
