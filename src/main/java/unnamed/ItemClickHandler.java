/*
 * Adapts a ListView row click to ShareActionListener.onAction, passing the dialog's fixed type and
 * the clicked position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击事件处理器
 */
final class ItemClickHandler implements AdapterView.OnItemClickListener {
	final int type;
	final ShareActionListener listener;
	
	ItemClickHandler(ShareActionListener listener, int type) {
		this.listener = listener;
		this.type = type;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		listener.onAction(type, position);
	} 

}
