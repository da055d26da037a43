/*
 * Binds each discount item in the inherited item list to a row that shows its thumbnail, title,
 * price text and quantity, with plus and minus buttons. A new row is inflated and its child views
 * are cached in a CombinationViewHolder kept in the row's tag, while a recycled row reuses its
 * holder. The image source depends on the network: online, it loads the resized thumbnail when on
 * Wi-Fi or when the "IMGSHOW" preference is not "1"; offline, it uses the cached thumbnail if one
 * exists and the full image url if not. Every bind attaches fresh listeners that share this
 * adapter, the position and the holder, so they can change quantities and the activity's total.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.CombinationActivity;

import java.io.File;

import org.apache.http.client.HttpClient;

//通用列表适配器类
public class CombinationListAdapter extends ObjectListAdapter {

    /**
     * Used both to inflate rows and as the context passed to the image loader.
     */
    private Context context;
    String placeholder;
    /**
     * Built from the HttpClient given to the constructor; getView also uses it to look up cached
     * files when offline.
     */
    public ImageLoader imageLoader;
    final CombinationActivity activity;

    public CombinationListAdapter(CombinationActivity combinationactivity, Context context, HttpClient httpclient) {
        super();
        placeholder = "";
        activity = combinationactivity;
        this.context = context;
        imageLoader = new ImageLoader(httpclient);
    }

    //获取目标图片加载视图
    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        CombinationViewHolder combinationviewholder;
        View rowView;
        if(view == null)
        {
            combinationviewholder = new CombinationViewHolder(activity);
            // Inflated with a null parent, so the layout is attached only when the list adds the
            // returned row.
            rowView = LinearLayout.inflate(context, R.layout.combination_item, null);
            combinationviewholder.logoView = (ImageView)rowView. findViewById(R.id.comb_logo);
            combinationviewholder.countView = (TextView)rowView.findViewById(R.id.comb_count);
            combinationviewholder.titleView = (TextView)rowView.findViewById(R.id.comb_title);
            combinationviewholder.subtitleView = (TextView)rowView.findViewById(R.id.comb_subtitle);
            combinationviewholder.plusButton = (ImageButton)rowView.findViewById(R.id.comb_plus);
            combinationviewholder.minusButton = (ImageButton)rowView.findViewById(R.id.comb_minus);
            // Storing the holder lets a recycled row skip the findViewById lookups above.
            rowView.setTag(combinationviewholder);
        } else
        {
            combinationviewholder = (CombinationViewHolder)view.getTag();
            rowView = view;
        }
        int imageWidth = activity.imageSize.getWidth();
        int imageHeight = activity.imageSize.getHeight();
        // Reset on every bind so a recycled row never keeps the previous item's picture; on mobile
        // data with "IMGSHOW" set to "1" nothing else is loaded and this placeholder stays.
        combinationviewholder.logoView.setImageResource(R.drawable.reset_90);
        //如果网络可用
        if(DeviceInfo.isNetworkAvailable(activity))
        {
            // Loads on Wi-Fi whatever the preference, and on other networks only when the
            // preference is not "1".
            if(DeviceInfo.NET_WIFI == DeviceInfo.getNetworkType(activity) || !DiscountCache.getOrSavePref("IMGSHOW", "", activity).equals("1"))
            {
                // The thumbnail url is derived by text replacement, e.g. ".../product/a.jpg"
                // becomes ".../product/120/a.jpg"; replace changes every occurrence of "product"
                // in the url, not just the first.
                combinationviewholder.logoView.setTag(((DiscountInfo)super.getItems().get(i)).getImageUrl().replace("product", "product/120"));
                imageLoader.displayResized(((DiscountInfo)super.getItems().get(i)).getImageUrl().replace("product", "product/120"), context, combinationviewholder.logoView, imageWidth, imageHeight);
            }
        }
        //网络不可用（没有网络）
        else
        {
            String thumbnailUrl = ((DiscountInfo)super.getItems().get(i)).getImageUrl().replace("product", "product/120");
            // Checks for a cached copy of the thumbnail url, since offline nothing new can be
            // downloaded.
            File file = imageLoader.getCacheFile(thumbnailUrl);
            if(file.exists())
            {
                combinationviewholder.logoView.setTag(((DiscountInfo)super.getItems().get(i)).getImageUrl().replace("product", "product/120"));
                imageLoader.displayResized(((DiscountInfo)super.getItems().get(i)).getImageUrl().replace("product", "product/120"), context, combinationviewholder.logoView, imageWidth, imageHeight);
            } else
            {
                // With no cached thumbnail, the full-size url is tried instead, still scaled to
                // the activity's image size.
                combinationviewholder.logoView.setTag(((DiscountInfo)super.getItems().get(i)).getImageUrl());
                imageLoader.displayResized(((DiscountInfo)super.getItems().get(i)).getImageUrl(), context, combinationviewholder.logoView, imageWidth, imageHeight);
            }
        }
        combinationviewholder.titleView.setText(((DiscountInfo)super.getItems().get(i)).getTitle());
        combinationviewholder.subtitleView.setText(((DiscountInfo)super.getItems().get(i)).getThrift());
        // Quantity is an int, so it is turned into text before setText, which would otherwise
        // treat an int as a resource id.
        combinationviewholder.countView.setText((new StringBuilder(String.valueOf(((DiscountInfo)super.getItems().get(i)).getQuantity()))).toString());
        // The listeners are rebuilt on each bind so they hold this row's position and holder.
        combinationviewholder. plusButton.setOnClickListener(new IncreaseClickListener(this, i, combinationviewholder));
        combinationviewholder.minusButton.setOnClickListener(new DecreaseClickListener(this, i, combinationviewholder));
        return rowView;
    }
}
