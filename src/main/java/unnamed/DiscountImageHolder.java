/*
 * Holds the ImageView of one list row together with the DiscountMainActivity that built it.
 */
package unnamed;

import android.widget.ImageView;

import cn.vellerex.watsons.activity.DiscountMainActivity;

public class DiscountImageHolder {
	final DiscountMainActivity activity;

	ImageView image;

	DiscountImageHolder(DiscountMainActivity activity) {
		this.activity = activity;
	}
}
