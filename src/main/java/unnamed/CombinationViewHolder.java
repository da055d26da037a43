/*
 * Holds the views of one CombinationActivity list row: plus and minus buttons, title, subtitle,
 * count and logo, plus the owning activity. The view fields start null and are assigned by classes
 * in the same package.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vellerex.watsons.activity.CombinationActivity;

public class CombinationViewHolder {
	
	ImageButton plusButton;
	ImageButton minusButton;
	TextView titleView;
	TextView subtitleView;
	TextView countView;
	ImageView logoView;
	final CombinationActivity activity;

	CombinationViewHolder(CombinationActivity activity) {
		this.activity = activity;
	}
}
