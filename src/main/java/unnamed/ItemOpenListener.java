/*
 * Opens the item detail screen for a tapped discount row. It fills a ContentValues row and runs a
 * favourite query that it closes at once, then records the tapped DiscountInfo in the session
 * state. It then either shows a no-network alert or starts DiscountDetailItemsActivity. The extras
 * are the position, the business id, the item mid and the business name.
 */
package unnamed;

import cn.vellerex.watsons.R;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.DiscountDetailActivity;
import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

final class ItemOpenListener implements View.OnClickListener {
    final int position;
    final DiscountListAdapter owner;

    ItemOpenListener(DiscountListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        values.put(DbConstants.countIdColumn, ((DiscountInfo) owner.getItems().get(position))
                .getMid());
        values.put(DbConstants.countNameColumn, ((DiscountInfo) owner.getItems().get(
                position)).getTitle());
        values.put(DbConstants.countContentColumn, ((DiscountInfo) owner.getItems()
                .get(position))
                .getPublicize());
        values.put(DbConstants.countFinalDateColumn, ((DiscountInfo) owner.getItems()
                .get(position))
                .getDateEnd());
        values.put(DbConstants.countPriceColumn,
                ((DiscountInfo) owner.getItems().get(position)).getThrift());
        values.put(DbConstants.countPicUrlColumn,
                ((DiscountInfo) owner.getItems().get(position)).getImageUrl());
        values.put(DbConstants.countSpare0Column,"2");

        owner.activity.dbHelper.query("select * from "+DbConstants.discountInfoTable+" where countId=? and countSpare0=?", new String[]{((DiscountInfo)owner.getItems().get(position)).getMid(),"2"}).close();
        
        // The session holds the tapped item before either branch runs.
        SessionState.getInstance().setDetail((DiscountInfo) owner.getItems().get(position));
        // The alert shows only when DeviceInfo reports no network while the activity's own check
        // reports one. In every other combination the detail screen is opened.
        if (!DeviceInfo.isNetworkAvailable(owner.activity)&&DiscountDetailActivity.isNetworkAvailable(owner.activity)) {
            DialogUtil.showAlertDialog(owner.activity, 4, 
                    owner.activity.getString(R.string.app_name), 
                    owner.activity.getString(R.string.no_network), 
                    ResourceIds.createOkButtonMap(), 
                    null).show();
        }else{
	        Intent intent = new Intent(owner.context, DiscountDetailItemsActivity.class);
	        intent.putExtra("flag", "1");
	        intent.putExtra("position", position);
	        intent.putExtra(DbConstants.countSpare1Column, DiscountDetailActivity.getBusinessId(owner.activity));             
	        intent.putExtra(DbConstants.countIdColumn, ((DiscountInfo) owner.getItems().get(
	                position)).getMid());
	        intent.putExtra("businessName", DiscountDetailActivity.getBusinessName(owner.activity));  
	
	        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the items screen forward and
	        // finishes the activities above it, instead of stacking another one.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        // The activity is started through the adapter's context field.
	        owner.context.startActivity(intent);
        }
    }
}
