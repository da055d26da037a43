/*
 * Holds one row's TextView for PlaceFirstAdapter, together with a reference to that adapter.
 */
package unnamed;

import android.widget.TextView;

class ItemViewHolder {

	final PlaceFirstAdapter adapter;
	
	ItemViewHolder(PlaceFirstAdapter adapter) {
		this.adapter=adapter;
	}

	TextView textView;

}
