/*
 * Asks the server for the latest app version and reacts on the UI thread. doInBackground sends
 * PRODUCTTYPE 8 to the URL passed to execute and returns the reply as text. onPostExecute parses
 * the first element of a JSON array, stores version, url, infor and versionName on the owning
 * UpdateChecker, and compares the version with the installed version code. A newer version opens a
 * non-cancelable dialog whose update button runs UpdateDownloadListener. Otherwise a manual check
 * shows an up-to-date notice, and the application is marked as checked.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.vellerex.watsons.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckTask extends AsyncTask {

	final UpdateChecker owner;
	HashMap params = new HashMap();

	VersionCheckTask(UpdateChecker updateChecker) {
		this.owner = updateChecker;
	}

	protected String requestVersion(String... url/* args[0] is url */) {
		try {
			params.put("PRODUCTTYPE", "8");
			final HttpNetRequest request = new HttpNetRequest(params, url[0], ResultType.stringsType);
			final Object strRet = owner.app.getRequestManager().request(request, null);
			if (strRet != null) {
				return strRet.toString();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected void handleVersionResponse(final String result) {
		// nothing to do when the server gives no usable reply
		if ((!JsonUtils.isNotEmpty(result)) || ResourceIds.TEXT_ONE.equals(result.trim())) {
			return;
		}
		final JSONArray array = JsonUtils.toJsonArray(result);
		JSONObject obj;
		try {
			// An empty array, or a missing version or url, throws a JSONException that is caught
			// below; fields already assigned keep their new values, and no dialog appears.
			obj = array.getJSONObject(0);
			owner.latestVersion = obj.getInt("version");
			owner.updateUrl = obj.getString("url");
			if (obj.has("infor")) {
				owner.updateInfo = obj.getString("infor");
			}
			if (obj.has("versionName")) {
				owner.latestVersionName = obj.getString("versionName");
			}

			// Example: reply version 5 against installed code 4 shows the dialog; a reply of 4 or
			// lower takes the else branch.
			if (owner.latestVersion > DeviceInfo.getVersionCode(DiscountCache.appContext)) {
				((Activity) DiscountCache.appContext).showDialog(owner.dialogId);
				final TextView tv = new TextView(DiscountCache.appContext);
				// infor is rendered as HTML, so markup in the reply text appears formatted.
				tv.setText(Html.fromHtml(owner.updateInfo));
				tv.setPadding(10, 5, 5, 5);
				tv.setTextSize(16);
				final View inflated = LinearLayout.inflate(DiscountCache.appContext,
						R.layout.layout_scrollview, null);
				final ScrollView layout = (ScrollView) inflated.findViewById(R.id.scroll_view);
				// A ScrollView accepts only one direct child, so the inflated scroll_view must be
				// empty for this addView to succeed.
				layout.addView(tv);
				final AlertDialog.Builder builder = new AlertDialog.Builder(DiscountCache.appContext);
				builder.setTitle(R.string.dialog_new_version_msg);
				builder.setIcon(R.drawable.close_icon);
				builder.setView(layout).setCancelable(false)
						.setPositiveButton(DiscountCache.appContext.getString(R.string.update_version_msg),
								new UpdateDownloadListener(this))
						.setNegativeButton(DiscountCache.appContext.getString(R.string.cancel_version_msg), null);

				final AlertDialog versionDialog = builder.create();
				versionDialog.show();
			} else {
				// The up-to-date notice appears only for a manually started check; automatic
				// checks stay silent.
				if (owner.app.isManualUpdateCheck()) {
					DialogUtil.showAlertDialog(DiscountCache.appContext, 2, "友情提示", "当前为最新版本！",
							ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
				}
				// setUpdateChecked(true) runs only in this branch, not when a newer version is
				// offered.
				owner.app.setUpdateChecked(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestVersion((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleVersionResponse((String) result);
	}

}
