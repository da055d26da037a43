/*
 * Keeps the detail screen in step with the gallery selection, as PageSelectedListener does but
 * without touching the title text. For the chosen position it sets the name text, stores the
 * index, and picks the status background from the looked-up member level. It also shows or hides
 * the end arrows and sets the favourite button from the item's selected flag.
 */
package unnamed;

import cn.vellerex.watsons.R;

import android.view.View;
import android.widget.AdapterView;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

/**
 * Updates the detail views when another item is selected, leaving the image
 * count text unchanged.
 */
public final class SimplePageSelectedListener implements AdapterView.OnItemSelectedListener {
    final DiscountDetailItemsActivity activity;

    public SimplePageSelectedListener(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DiscountDetailItemsActivity.getNameText(activity).setText(
                ((DiscountInfo) activity.items.get(position)).getSummary());
        DiscountDetailItemsActivity.setSelectedIndex(activity, position);
        // The level drives the status icon here and the share texts in ShareDialogListener.
        activity.memberLevel = DiscountCache.getMainInfoField(((DiscountInfo) activity.items.get(position)).getShopId(), ((DiscountInfo) activity.items.get(position)).getSubtitle());
   	 	if("0".equals(activity.memberLevel)){
        	activity.statusIcon.setImageResource(R.drawable.bg);
        }else{
        	activity.statusIcon.setImageResource(R.drawable.bg_discount);
        }
        // With a single item both arrows are hidden, since position 0 is also the last one.
        if(position==0){
           activity.prevImage.setVisibility(View.GONE);
        }else{
           activity.prevImage.setVisibility(View.VISIBLE);
        }
        if(position==activity.items.size()-1){
           activity.nextImage.setVisibility(View.GONE);
        }else{
           activity.nextImage.setVisibility(View.VISIBLE);
        }
        
      // This reads back the index stored above, so it is the item at position.
      if(((DiscountInfo) activity.items.get(DiscountDetailItemsActivity.getSelectedIndex(activity))).isSelected()){
     		activity.favoriteButton.setBackgroundResource(R.drawable.btn_favorite_on);
     	}else{
     		activity.favoriteButton.setBackgroundResource(R.drawable.btn_favorite_off);
     	} 
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
