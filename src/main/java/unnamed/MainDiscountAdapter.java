/*
 * Binds each PrintShop in the inherited list to a single-image row on the main screen, reusing a
 * DiscountImageHolder kept in the view tag. Each bind shows a blank placeholder, tags the view
 * with the shop's image URL and asks this adapter's own loader to display it. A fresh
 * DiscountItemClickListener carrying the position is set on each bind.
 */
package unnamed;

import cn.vellerex.watsons.R;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.vellerex.watsons.activity.DiscountMainActivity;

import org.apache.http.client.HttpClient;

public class MainDiscountAdapter extends ObjectListAdapter { 
	public Context context;
    public ImageLoader imageLoader;
    final DiscountMainActivity activity;
	
	public MainDiscountAdapter(DiscountMainActivity activity,Context context,HttpClient mClient) {
		this.activity = activity;
		this.context = context;
		imageLoader = new ImageLoader(mClient); 
	}
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        DiscountImageHolder imageHolder;
        View view;
        
        if (convertView == null) {
        	imageHolder = new DiscountImageHolder(activity);
            view = View.inflate(context, R.layout.main_list_item, null); 
            imageHolder.image = (ImageView) view.findViewById(R.id.item_image);
            view.setTag(imageHolder);
        } else { 
            view = convertView; 
            imageHolder = (DiscountImageHolder) view.getTag();
        }
        imageHolder.image.setTag(((PrintShop) super.getItems().get(position)).getImageUrl());
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.reset_90);			  
	    imageHolder.image.setImageResource(R.drawable.disblank);
        // Concatenating with "" turns a null URL into the text "null" before it reaches the
        // loader.
        imageLoader.display(""+((PrintShop)super.getItems().get(position)).getImageUrl(), context, imageHolder.image);
        view.setOnClickListener(new DiscountItemClickListener(this, position));
        return view;
	}  
}
