/*
 * Handles the minus button of one list row: if the item's quantity is above zero it drops by one
 * and the item's price is subtracted from the activity's running total. The item is removed from
 * DiscountCache.discountList first and added back only while its quantity stays positive. The
 * row's count text and the activity's total text are then refreshed from the new values.
 */
package unnamed;

import android.view.View;

import cn.vellerex.watsons.R;

final class DecreaseClickListener
    implements android.view.View.OnClickListener
{

    //按钮视图列表适配器
    final CombinationListAdapter adapter;
    //按钮顺序
    final int position;
    //按钮视图持有者
    final CombinationViewHolder holder;

    DecreaseClickListener(CombinationListAdapter adapter, int position, CombinationViewHolder holder)
    {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    //按钮数字递减器
    @Override
    public void onClick(View view)
    {
        // At zero nothing is removed and the total is untouched, but the quantity and both texts
        // are still written back.
        int i = ((DiscountInfo)adapter.getItems().get(this.position)).getQuantity();
        if(i > 0)
        {
            DiscountCache.discountList.remove(adapter.getItems().get(this.position));
            i--;
            try
            {
                // The currency string is stripped so the price parses, e.g. "12.5" followed by
                // that string becomes "12.5".
                String s = ((DiscountInfo)adapter.getItems().get(this.position)).getThrift().replace(adapter.activity.getString(R.string.yuan), "");
                adapter.activity.totalPrice = adapter.activity.totalPrice - Float.valueOf(s).floatValue();
            }
            catch(Exception exception) { }
        }
        ((DiscountInfo)adapter.getItems().get(this.position)).setQuantity(i);
        holder.countView.setText((new StringBuilder()).append(i).toString());
        // The total is rounded to two places: 12.3456 gives round(1234.56) = 1235, shown as 12.35.
        adapter.activity.totalText.setText((new StringBuilder(String.valueOf(adapter.activity.getString(R.string.total_label)))).append(Math.round(adapter.activity.totalPrice * 100) / 100f).append(adapter.activity.getString(R.string.yuan)).toString());
        if(i > 0)
            DiscountCache.discountList.add(adapter.getItems().get(this.position));
    }
}
