package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import cn.vellerex.watsons.R;

import comm.base.utils.CommApplication;

import java.util.Map;
import java.util.Set;

/**
 * @Description 常用dialog 工具 . 把所有的不需要手动设定 ok，cancel 按钮使能的集合在这里
 * */
public class DialogUtil {

	private DialogUtil() {
		super();
	}

	/**
	 * @return Dialog 返回值需要show
	 * **/
	public static Dialog showAlertDialog(Context context, int type,
			String title, String msg, Map buttons,
			final ChoiceListener choiceListener) {
		// Built on DiscountCache.appContext whatever context is passed.
		AlertDialog.Builder dialog = new AlertDialog.Builder(DiscountCache.appContext);
		if (JsonUtils.isNotEmpty(title))
			dialog.setTitle(title);
		if (JsonUtils.isNotEmpty(msg))
			dialog.setMessage(msg);
		int i = 0;
		// Key iteration order decides positive, neutral and negative buttons; entries past the
		// third are ignored. Keys go to the listeners, values are string resource ids.
		for (int btn : (Set<Integer>) buttons.keySet()) {
			int txt = (Integer) buttons.get(btn);
			if (i == 0)
				dialog.setPositiveButton(txt, new PositiveButtonListener(
						choiceListener, type, btn));
			else if (i == 1)
				dialog.setNeutralButton(txt, new NeutralButtonListener(
						choiceListener, type, btn));
			else if (i == 2)
				dialog.setNegativeButton(txt, new NegativeButtonListener(
						choiceListener, type, btn));
			i++;
		}
		return dialog.create();
	}

	/**
	 * Type 0 offers the download of owner's tickets. While a download runs, type 1 stops it when
	 * it is owner's, and type 3 stops it and starts again for owner. The dialog must be shown.
	 */
	public static Dialog showDownloadDialog(Context context, CommApplication app, String owner,
			ChoiceListener choiceListener) {
		int type = app.isDownloadIdle() ? 0 : (String.valueOf(owner).equals(app.getDownloadOwner()) ? 1 : 3);
		int text = type == 0 ? R.string.download_offer
				: (type == 1 ? R.string.download_running_stop : R.string.download_running_restart);
		return showAlertDialog(context, type, context.getString(R.string.dialog_info),
				context.getString(text), ResourceIds.createOkCancelButtonMap(), choiceListener);
	}

	public static Dialog showProgressDialog(Context context, String msg) {
		// Returned without being shown; the caller must call show().
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}

}
