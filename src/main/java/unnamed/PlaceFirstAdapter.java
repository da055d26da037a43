/*
 * Shows each place by name in a reusable row and gives every row a click listener that knows its
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

public class PlaceFirstAdapter extends ObjectListAdapter {

	private String tag = "PlaceFirstAdapter";
	Context context;
	int flag = 0;
	MainApplication app;

	public PlaceFirstAdapter(Context context, MainApplication app, int flag) {
		this.context = context;
		this.flag = flag;
		this.app = app;
	}

	/**
	 * The rows are the places, so callers read their ids and names directly.
	 */
	@Override
	public List<CategoryItem> getItems() {
		return super.getItems();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View convertView = null;
		ItemViewHolder holder = null;

		// When there is no view to reuse, the place row is inflated and its name view is kept in a
		// holder in the tag.
		if (view == null) {
			holder = new ItemViewHolder(this);
			convertView = LinearLayout.inflate(context, R.layout.place_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.place_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
			convertView = view;
		}

		// The name and listener are set only when the list has entries. The listener is rebuilt on
		// every bind, so a reused row gets the new position.
		if (getItems().size() > 0) {
			holder.textView.setText(getItems().get(i).getName());
			PlaceItemClickListener listener = new PlaceItemClickListener(this, i);
			convertView.setOnClickListener(listener);
		}

		return convertView;
	}
}
