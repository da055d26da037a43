/*
 * Base list adapter that serves whatever raw list it is handed and counts zero rows while no list
 * is set. Subclasses supply the row views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

//Generic data extractor and display adapter.
public class ObjectListAdapter extends BaseAdapter {
	@SuppressWarnings("unchecked")
	private List items;
	private Context context;

	public ObjectListAdapter() {
	}

	public ObjectListAdapter(Context context) {
		if (context != null) {
			this.context = context;
		}
	}

	@SuppressWarnings("unchecked")
	public List getItems() {
		return items;
	}

	@SuppressWarnings("unchecked")
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list view shows nothing instead of failing before
		// setItems is called.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// subclasses override this method to build the list item view.
		return null;
	}

}
