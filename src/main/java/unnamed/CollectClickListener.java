/*
 * Toggles the local favourite record of one discount row when its star icon is tapped. It builds a
 * ContentValues row from the DiscountInfo at the stored position, adds the session's current id
 * and the detail screen's business name, then looks the item up by countId to choose between
 * insert, delete and update. After the chosen write it sets the holder's icon to match. It shares
 * the adapter's activity, database helper and dialog callback, and relies on position still naming
 * the same list item when the click arrives.
 */
package unnamed;

import cn.vellerex.watsons.R;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import cn.vellerex.watsons.activity.DiscountDetailActivity;

/**
 * One instance is made on each bind. The holder is the row's recycled holder, so the icon changed
 * is the one that row shows at click time.
 */
final class CollectClickListener implements View.OnClickListener {
    final ItemHolder holder;
    final DiscountListAdapter owner;
    final int position;

    CollectClickListener(DiscountListAdapter owner, int position, ItemHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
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
        // countSpare0 set to "2" marks the record as a favourite. The delete below and the
        // adapter's lookup both filter on this value.
        values.put(DbConstants.countSpare0Column,"2");
        values.put(DbConstants.countSpare1Column,((DiscountInfo) owner.getItems()
                .get(position)).getShopId());
        values.put(DbConstants.countSpare2Column,
                SessionState.getInstance().getCurrentId());
        values.put(DbConstants.countSpare3Column, DiscountDetailActivity.getBusinessName(owner.activity));
        values.put(DbConstants.countSpare4Column,
                ((DiscountInfo) owner.getItems()
                        .get(position)).getSummary());

        // Only countId is matched here, so a record with any countSpare0 value leads to one of the
        // two branches after the empty case. moveToFirst does not change getCount.
        Cursor t = owner.activity.dbHelper.query("select * from " + DbConstants.discountInfoTable + " where countId=?",
                new String[] { ((DiscountInfo) owner.getItems().get(position)).getMid() });
        t.moveToFirst();
        // No record for this mid: the confirm dialog is shown, the built row is inserted and the
        // filled icon is set.
        if (t.getCount() < 1) {
            DialogUtil.showAlertDialog(owner.activity, 5, 
                    owner.activity.getString(R.string.app_name),
                    owner.activity.getString(R.string.yes_or_no), 
                    ResourceIds.createOkButtonMap(), 
                    owner.activity.callback).show();
            owner.activity.dbHelper.insert(DbConstants.discountInfoTable, values);
            holder.favoriteIcon.setBackgroundResource(R.drawable.favorite);
        }else if("2".equals(t.getString(t.getColumnIndex("countSpare0")))){
        	long row = owner.activity.dbHelper.delete(DbConstants.discountInfoTable, 
              " countId = ? and countSpare0=?", new String[] { ((DiscountInfo) owner.getItems().get(position)).getMid(),"2" });
            holder.favoriteIcon.setBackgroundResource(R.drawable.favorite_default);
            DialogUtil.showAlertDialog(owner.activity, 5, 
                    owner.activity.getString(R.string.app_name),
                    owner.activity.getString(R.string.delete_yes), 
                    ResourceIds.createOkButtonMap(), 
                    owner.activity.callback).show();
        }else {
            // A record with another countSpare0 value is overwritten with the built row. That row
            // sets the marker to "2", so the item becomes a favourite.
            DialogUtil.showAlertDialog(owner.activity, 5, 
                    owner.activity.getString(R.string.app_name),
                    owner.activity.getString(R.string.yes_or_no), 
                    ResourceIds.createOkButtonMap(), 
                    owner.activity.callback).show();
            owner.activity.dbHelper.update(DbConstants.discountInfoTable, values, "countId=?",
                    new String[] { ((DiscountInfo) owner.getItems().get(position)).getMid() });
            holder.favoriteIcon.setBackgroundResource(R.drawable.favorite);
        }
        // The cursor is closed only after the branch has read countSpare0 from it.
        t.close();
    }
}
