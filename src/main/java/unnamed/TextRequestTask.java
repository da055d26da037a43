/*
 * Background task that sends BusinessFavoritesViewTabActivity's text params to the URL passed to
 * execute, expecting a plain string reply. It hands that string, or null on any failure, to
 * handleText on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;

public class TextRequestTask extends AsyncTask {

	final BusinessFavoritesViewTabActivity activity;

	public TextRequestTask(BusinessFavoritesViewTabActivity newActivity) {
		this.activity = newActivity;
	}

	protected String fetchText(String... url/* args[0] is url */) {
		try {
			HttpNetRequest request = new HttpNetRequest(BusinessFavoritesViewTabActivity.getTextParams(activity), url[0],
					ResultType.stringsType);
			// No parser is given; the manager's result is cast straight to String.
			return (String) BusinessFavoritesViewTabActivity.getApp(activity).getRequestManager().request(request, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	protected void handleText(final String text) {

	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must be called with a String[] for this cast to succeed.
		return fetchText((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleText((String) result);
	}
}
