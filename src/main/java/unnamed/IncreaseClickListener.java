/*
 * Handles the plus button of one list row by raising the item's quantity by one and showing the
 * new count. It removes the item from DiscountCache.discountList when it was already counted and
 * then adds it back, after checking the local discount table for a row with the item's mid and
 * countSpare0 equal to "2"; a match marks the item selected. The item's price text, minus the
 * currency string, is added to the activity's total, which is shown rounded to two decimals.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

import cn.vellerex.watsons.R;

/**
 * Adds one to an item's quantity and adds its price to the activity total.
 */
final class IncreaseClickListener implements android.view.View.OnClickListener
{

    //按钮视图列表适配器
    final CombinationListAdapter adapter;
    //按钮顺序
    final int position;
    //按钮视图持有者
    final CombinationViewHolder holder;

    IncreaseClickListener(CombinationListAdapter adapter, int position, CombinationViewHolder holder)
    {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    //按钮数字增加器
    @Override
    public void onClick(View view)
    {
        int i = ((DiscountInfo)adapter.getItems().get(this.position)).getQuantity();
        // A positive quantity means the item is already in the list, so it is removed here before
        // the add below.
        if(i > 0)
            DiscountCache.discountList.remove(adapter.getItems().get(this.position));
        i++;
        ((DiscountInfo)adapter.getItems().get(this.position)).setQuantity(i);
        holder.countView.setText((new StringBuilder()).append(i).toString());
        try
        {
            // Looks up a stored row for this item's mid whose countSpare0 is "2"; any match sets
            // the item's selected flag.
            Cursor cursor = adapter.activity.dbHelper.query((new StringBuilder("select * from ")).append(DbConstants.discountInfoTable).append(" where countId=? and countSpare0=?").toString(), new String[] {
                ((DiscountInfo)adapter.getItems().get(this.position)).getMid(), "2"
            });
            if(cursor.getCount() >= 1)
                ((DiscountInfo)adapter.getItems().get(this.position)).setSelected(true);
            cursor.close();
            // The add and the price addition sit inside the try, so they happen only after the
            // query succeeds.
            DiscountCache.discountList.add(adapter.getItems().get(this.position));
            float f = adapter.activity.totalPrice;
            String s = ((DiscountInfo)adapter.getItems().get(this.position)).getThrift().replace(adapter.activity.getString(R.string.yuan), "");
            // e.g. a total of 10.0 and a price text of "2.5" give 12.5.
            adapter.activity.totalPrice = Float.valueOf(s).floatValue() + f;
        }
        catch(Exception exception) { }
        // Same two-decimal rounding as the decrease listener: 12.3456 is shown as 12.35.
        adapter.activity.totalText.setText((new StringBuilder(String.valueOf(adapter.activity.getString(R.string.total_label)))).append(Math.round(adapter.activity.totalPrice * 100) / 100f).append(adapter.activity.getString(R.string.yuan)).toString());
    }
}
