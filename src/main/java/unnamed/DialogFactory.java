/*
 * Builds an AlertDialog holding a ListView. The string array's first entry becomes the title and
 * the remaining entries become rows, and a click reports the given type and the row position to
 * the listener through ItemClickHandler.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建对话框的工厂类
 */
public class DialogFactory {
	public static Dialog createChoiceDialog(int type, final Context context,
			int bgColorId, final ShareActionListener listener, int labelsArrayId) {
		String[] labels = context.getResources().getStringArray(labelsArrayId);
		List<String> choices = new ArrayList<String>();
		// Starting at 1 makes row positions zero-based, e.g. labels {title, A, B} put A at 0 and B
		// at 1.
		for(int i=1; i<labels.length; i++) {
			choices.add(labels[i]);
		}
		ListView listView = new ListView(context);
		listView.setBackgroundColor(context.getResources().getColor(bgColorId));
		ShareListAdapter adapter = new ShareListAdapter(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(labels[0]);
		builder.setView(listView);
		adapter.setItems(choices);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickHandler(listener, type));
		return builder.create();
	}
}
