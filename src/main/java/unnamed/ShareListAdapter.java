/*
 * Shows each share option as a text label and adds an icon for the two labels that have one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vellerex.watsons.R;

//List adapter of shares, email and so on.
public class ShareListAdapter extends  ObjectListAdapter{
	
	private Context context;

	public ShareListAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View convertView = null;
		ShareViewHolder holder = null;
		
		// When there is no view to reuse, the share row is inflated and its label and icon are
		// kept in a holder.
		if(view == null){
			holder = new ShareViewHolder(this);
			
			convertView = LinearLayout.inflate(context, R.layout.share_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.share_label);
			holder.icon = (ImageView) convertView.findViewById(R.id.share_icon);
			convertView.setTag(holder);
		}else{
			holder = (ShareViewHolder) view.getTag();
			convertView = view;
		}
		// The icon is hidden first, so a reused row never keeps the icon of its previous label.
		// Only the two fixed labels below show one.
		holder.icon.setVisibility(View.GONE);
		if(getItems().get(i).equals("短信分享"))
		{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.share_sms_icon);
		}
		if(getItems().get(i).equals("邮件分享"))
		{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.share_email_icon);
		}
		// Each item is used as text, so the list must hold CharSequence values such as strings.
		holder.label.setText((CharSequence)getItems().get(i));
		return convertView;
	}

}
