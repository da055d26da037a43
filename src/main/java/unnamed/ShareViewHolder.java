/*
 * Per-row view cache for a share list; its owner is fixed, while label and icon are assigned after
 * construction.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one share row's views and is stored as the row view's tag.
 */
class ShareViewHolder {
	final ShareListAdapter owner;
	TextView label;
	ImageView icon;

	ShareViewHolder(ShareListAdapter owner) {
		this.owner = owner;
	}
}
