/*
 * Binds each DiscountInfo in the inherited list to a row with a thumbnail, title, publicity text,
 * savings, end date and favourite icon, reusing an ItemHolder kept in the view's tag. The
 * thumbnail URL is derived by inserting a size segment. Which URL is loaded, if any, depends on
 * connectivity, network type, a cached preference and whether a cached file exists. Row clicks go
 * to ItemOpenListener and icon clicks go to CollectClickListener. Both read the same item list by
 * position.
 */
package unnamed;

import cn.vellerex.watsons.R;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vellerex.watsons.activity.DiscountDetailActivity;

import java.io.File;

import org.apache.http.client.HttpClient;

/**
 * Shows the discounts of a business with thumbnail, texts and a favorite toggle.
 */
public class DiscountListAdapter extends ObjectListAdapter {
    /**
     * Each adapter owns its loader, built from the client passed to the constructor.
     */
    public ImageLoader imageLoader; 
	Context context;
	String label = "";
    /**
     * Detail screen that supplies the image size, the database helper and the string resources
     * used while binding.
     */
    final DiscountDetailActivity activity;
	
	public DiscountListAdapter(DiscountDetailActivity activity,Context context,HttpClient mClient) {
		this.activity = activity;
		this.context = context;
		imageLoader = new ImageLoader(mClient); 
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    View view;
	    final int resetId = R.drawable.reset_90;
	    ItemHolder holder;
        // A new row is inflated and its child views are cached in a holder. A recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            holder = new ItemHolder(activity);
        	view = View.inflate(context, R.layout.list_item_detail,null);
            holder.picture = (ImageView) view.findViewById(R.id.image);
            holder.titleText = (TextView) view.findViewById(R.id.title_text);
            holder.subtitleText = (TextView) view.findViewById(R.id.subtitle_text);
            holder.priceText = (TextView) view.findViewById(R.id.price_text);
            holder.endDateText = (TextView) view.findViewById(R.id.total_text);
            holder.favoriteIcon = (ImageView) view.findViewById(R.id.favorite_button);
            view.setTag(holder);
        }else{
       	 	view = convertView;
       	 	holder = (ItemHolder) convertView.getTag();
       }
        // With an empty list the view is returned unbound.
        if(super.getItems().size()>0){
            int currentWidth = activity.imageSize.getWidth();
            int currentHeight = activity.imageSize.getHeight();
            
            
            // The placeholder is set first, so a recycled row does not keep the previous item's
            // picture while the new one loads.
            holder.picture.setImageResource(resetId);
            if(DeviceInfo.isNetworkAvailable(activity)){
            	// When online, the image loads on Wi-Fi, or on any network when the IMGSHOW
            	// preference is not "1". Otherwise the placeholder stays.
            	if(DeviceInfo.NET_WIFI == DeviceInfo.getNetworkType(activity)||!DiscountCache.getOrSavePref("IMGSHOW", "", activity).equals("1")){
                    // replace changes every "product" in the URL, e.g. "h/product/a.jpg" becomes
                    // "h/product/120/a.jpg". The tag is set to the same URL passed to the loader
                    // below.
                    holder.picture.setTag(((DiscountInfo)super.getItems().get(position)).getImageUrl().replace("product", "product/120")); 
                    imageLoader.displayResized(((DiscountInfo)super.getItems().get(position)).getImageUrl().replace("product", "product/120"), context, holder.picture, currentWidth, currentHeight);
            	}
            }else{
            	// When offline, the resized URL is used only if a cached file exists for it.
            	// Otherwise the full-size URL is requested.
            	String fname =""+((DiscountInfo)super.getItems().get(position)).getImageUrl().replace("product", "product/120");
            	// Every dot is dropped, so "h/product/120/a.jpg" becomes "h/product/120/ajpg",
            	// including any dots in the host; a file under the dotted name is moved there.
            	File cachedFile = imageLoader.getCacheFile(fname);
            	if(cachedFile.exists()){
	                holder.picture.setTag(((DiscountInfo)super.getItems().get(position)).getImageUrl().replace("product", "product/120")); 
	                imageLoader.displayResized(((DiscountInfo)super.getItems().get(position)).getImageUrl().replace("product", "product/120"), context, holder.picture, currentWidth, currentHeight);
            	}else{
	                holder.picture.setTag(((DiscountInfo)super.getItems().get(position)).getImageUrl()); 
	                imageLoader.displayResized(((DiscountInfo)super.getItems().get(position)).getImageUrl(), context, holder.picture, currentWidth, currentHeight);
            	}
            	
            }
	        holder.titleText.setText(((DiscountInfo)super.getItems().get(position)).getTitle());
            holder.subtitleText.setText(((DiscountInfo)super.getItems().get(position)).getPublicize());
            holder.priceText.setText(((DiscountInfo)super.getItems().get(position)).getThrift());
            // The end-date label is a string resource prefix followed directly by the raw dateEnd
            // text.
            holder.endDateText.setText(activity.getString(R.string.the_end_millis)+((DiscountInfo)super.getItems().get(position)).getDateEnd());
            view.setOnClickListener(new ItemOpenListener(this, position));
            // The icon is reset before the lookup, so a recycled row shows the default unless this
            // mid has a record marked "2".
            holder.favoriteIcon.setBackgroundResource(R.drawable.favorite_default);
            Cursor cursor = activity.dbHelper.query("select * from " + DbConstants.discountInfoTable + " where countId=? and countSpare0=?",
                    new String[] { ((DiscountInfo) getItems().get(position)).getMid(),"2"});
	        if (cursor.getCount() >= 1) {
	            holder.favoriteIcon.setBackgroundResource(R.drawable.favorite);
	        }
	        cursor.close();
	        // A new listener on each bind carries this position and this holder.
	        holder.favoriteIcon.setOnClickListener(new CollectClickListener(this, position, holder));
	    }
	
	    return view;
	}
}
