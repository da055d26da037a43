/*
 * Feeds the detail screen's gallery with one image row per DiscountInfo in the list it is given.
 * Each bind shows a blank placeholder and tags the view with the item's full image URL. It then
 * asks the activity's shared image loader to draw that URL scaled to the screen width less 30
 * pixels.
 */
package unnamed;

import cn.vellerex.watsons.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

import java.util.ArrayList;
import java.util.List;

public class ItemImageAdapter extends BaseAdapter {
    final DiscountDetailItemsActivity activity;
    private Context context;
    /**
     * The constructor replaces this with the caller's list itself, not a copy.
     */
    private List items = new ArrayList();

    public ItemImageAdapter(DiscountDetailItemsActivity activity, Context c, List list) {
        this.activity = activity;
        this.context = c;
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder(activity);
            view = LinearLayout.inflate(context, R.layout.detail_list_item_image, null);
            holder.image = (ImageView) view.findViewById(R.id.item_image);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImageHolder) convertView.getTag();
        }
        // The placeholder is set first, so a recycled row drops its old image before loading.
        holder.image.setImageResource(R.drawable.blank);
        holder.image.setTag(((DiscountInfo) items.get(position)).getImageUrl());
        // The width is the screen width in pixels minus 30, e.g. 480 gives 450. The height 0 is
        // passed to the loader as it is.
        int imageWidth = activity.metrics.widthPixels - 30;
        DiscountDetailItemsActivity.getImageLoader(activity).displayResized(((DiscountInfo) items.get(position))
                .getImageUrl(), context, holder.image, imageWidth, 0);// 显示图片
        return view;
    }
}
