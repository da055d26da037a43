package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击事件处理器
 */
final class ItemClickHandler implements AdapterView.OnItemClickListener {
	final int position;
	final ShareActionListener listener;
	
	ItemClickHandler(ShareActionListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		listener.onAction(position, index);
	} 

}
