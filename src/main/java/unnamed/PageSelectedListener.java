/*
 * Keeps the detail screen in step with the gallery selection. For the chosen position it sets the
 * title and name texts, stores the index, and looks up the member level to pick the status
 * background. It also hides the previous or next arrow at the list ends and sets the favourite
 * button from the item's selected flag.
 */
package unnamed;

import cn.vellerex.watsons.R;

import android.view.View;
import android.widget.AdapterView;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

/**
 * Updates the detail views when another item is selected.
 */
public final class PageSelectedListener implements AdapterView.OnItemSelectedListener {
    final DiscountDetailItemsActivity activity;

    public PageSelectedListener(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The title is the item's quantity placed between two fixed characters.
        DiscountDetailItemsActivity.getTitleText(activity).setText(
                "\u5171"
                        + ((DiscountInfo) activity.items.get(position)).getQuantity() + "\u5f20");
        DiscountDetailItemsActivity.getNameText(activity).setText(
                ((DiscountInfo) activity.items.get(position)).getSummary());
        DiscountDetailItemsActivity.setSelectedIndex(activity, position);
        // memberLevel is kept on the activity. ShareDialogListener reads it, with "0" choosing the
        // customer texts.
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
       // This reads the index just stored, so it is the same item as position.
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
