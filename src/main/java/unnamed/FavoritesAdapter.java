/*
 * Binds favorite rows to the favorites_item layout for FavoritesActivity. Rows come in two kinds:
 * header rows, recognised only by a title equal to the businessBlock or discountBlock string, show
 * a type icon, while other rows show product text, an expired badge and an image loaded through
 * ImageLoader. Each bind also attaches a click listener that opens the item and a long-click
 * listener that offers deletion. Both listeners are tied to the row's position in items, and that
 * position counts the header rows.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.FavoritesActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;

/**
 * 收藏列表适配器
 */
public class FavoritesAdapter extends BaseAdapter {
    final FavoritesActivity activity;

    /**
     * Shared with the row listeners and FavoritesDeleteCallback, which index it by list position,
     * header rows included.
     */
    List items;
    public ImageLoader imageLoader;
    Context context;

    public FavoritesAdapter(FavoritesActivity activity, List items, Context context, HttpClient client) {
        this.activity = activity;
        this.items = items;
        // An empty list only raises a toast; the adapter is still built and simply shows no rows.
        if (this.items.size() == 0) {
            Toast.makeText(activity, activity.getString(R.string.noFavorites), Toast.LENGTH_LONG).show();
        }
        this.context = context;
        imageLoader = new ImageLoader(client);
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
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @SuppressLint({"SimpleDateFormat", "NewApi"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoritesViewHolder holder = null;
        View view = null;
        // Row views are recycled. A new view is inflated and its children cached in a
        // FavoritesViewHolder only when convertView is null; otherwise the holder is read back
        // from the view's tag.
        if (convertView == null) {
            holder = new FavoritesViewHolder(this);
            view = LinearLayout.inflate(context, R.layout.favorites_item, null);
            holder.frame = (FrameLayout) view.findViewById(R.id.imageFrame);
            holder.typeIcon = (ImageView) view.findViewById(R.id.typeIcon);
            holder.productImage = (ImageView) view.findViewById(R.id.productImage);
            holder.titleText = (TextView) view.findViewById(R.id.productText);
            holder.subtitleText = (TextView) view.findViewById(R.id.contentText);
            holder.detailText = (TextView) view.findViewById(R.id.detailText);
            holder.endDateText = (TextView) view.findViewById(R.id.countText);
            holder.expiredBadge = (ImageView) view.findViewById(R.id.newBadge);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FavoritesViewHolder) view.getTag();
        }
        // All optional parts are reset first, because a recycled view may still show the icon,
        // frame or badge of the row it held before.
        holder.typeIcon.setVisibility(View.GONE);
        holder.frame.setVisibility(View.GONE);
        String endDate = "";
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form, which is compared with each item's end date.
        endDate = sdf.format(new Date());

        holder.expiredBadge.setVisibility(View.GONE);

        if (((DiscountInfo) items.get(position)).getTitle().equals(activity.getString(R.string.businessBlock))) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.frame.setVisibility(View.GONE);
            holder.typeIcon.setImageResource(R.drawable.business_icon);
        } else if (((DiscountInfo) items.get(position)).getTitle().equals(activity.getString(R.string.discountBlock))) {
            holder.frame.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.discount_icon);
        } else {
            try {
                // When isDateAfter(today, end date) returns true the badge is shown. Any exception
                // it throws is swallowed, which leaves the badge hidden.
                if (DeviceInfo.isDateAfter(endDate, ((DiscountInfo) items.get(position)).getDateEnd()))
                    holder.expiredBadge.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            holder.frame.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(((DiscountInfo) items.get(position)).getTitle());
        holder.subtitleText.setText(((DiscountInfo) items.get(position)).getPublicize());
        holder.detailText.setText(((DiscountInfo) items.get(position)).getThrift());
        holder.endDateText.setText(activity.getString(R.string.endDate)
                + ((DiscountInfo) items.get(position)).getDateEnd());
        // The default image is set before loading, so a recycled view does not keep the previous
        // row's picture while the new one loads.
        holder.productImage.setImageResource((R.drawable.default_image));
        int imageWidth = activity.imageSize.getWidth();
        int imageHeight = activity.imageSize.getHeight();
        if (DeviceInfo.isNetworkAvailable(activity)) {
            // The resized URL replaces every "product" in the image URL with "product/120"; for
            // example, .../product/a.jpg becomes .../product/120/a.jpg. The view's tag is set to
            // the same URL that is handed to the loader.
            String readTag = ((DiscountInfo) items.get(position)).getImageUrl().replace("product",
                    "product/" + 120);
            holder.productImage.setTag(readTag);
            imageLoader.displayResized(
                    ((DiscountInfo) items.get(position)).getImageUrl().replace("product",
                            "product/" + 120), context, holder.productImage, imageWidth, imageHeight);
        } else {
            // When offline, the 120 version is used only if its cache file exists. Otherwise the
            // original URL is tagged and handed to the loader.
            String index = ((DiscountInfo) items.get(position)).getImageUrl().replace("product",
                    "product/" + 120);
            File imageFile = imageLoader.getCacheFile(index);
            if (imageFile.exists()) {
                holder.productImage.setTag(((DiscountInfo) items.get(position)).getImageUrl().replace(
                        "product", "product/" + 120));
                imageLoader.displayResized(
                        ((DiscountInfo) items.get(position)).getImageUrl().replace("product",
                                "product/" + 120), context, holder.productImage, imageWidth, imageHeight);
            } else {
                holder.productImage.setTag(((DiscountInfo) items.get(position)).getImageUrl());
                imageLoader.displayResized(((DiscountInfo) items.get(position)).getImageUrl(),
                        this.context, holder.productImage, imageWidth, imageHeight);
            }
        }
        // New listeners are made on each bind, so a recycled view always acts on its current
        // position.
        view.setOnLongClickListener(new FavoritesLongClickListener(this, position));
        view.setOnClickListener(new FavoritesItemClickListener(this, position));
        return view;

    }
}
