/*
 * Binds each feedback entry to a row with its text, its status and, when there is one, its reply.
 * Rows are inflated once and then reused through a holder kept in the view's tag, so every field
 * that depends on the entry is set again on each call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vellerex.watsons.R;

public class FeedBackListAdapter extends  ObjectListAdapter{
	
	private String tag = "FeedBackListAdapter";
	private Context context;

	public FeedBackListAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View convertView = null;
		FeedBackViewHolder holder = null;
		
		// A null view means there is no row to reuse, so a row is inflated and its three text
		// views are cached in a holder.
		if(view == null){
			holder = new FeedBackViewHolder(this);
			convertView = LinearLayout.inflate(context, R.layout.feedback_item, null);
			
			holder.feedbackView = (TextView) convertView.findViewById(R.id.feedback_infor);
			holder.replyView = (TextView) convertView.findViewById(R.id.feedback_reply);
			holder.statusView = (TextView) convertView.findViewById(R.id.feedback_status);
			convertView.setTag(holder);
		}else{
			holder = (FeedBackViewHolder) view.getTag();
			convertView = view;
		}
		
		
		// The row is reset to the no-reply look first, because a reused row may still show the
		// reply and status color of the entry it held before.
		holder.statusView.setTextColor(context.getResources().getColor(R.color.no_reply_color));
		holder.replyView.setVisibility(View.GONE);
		// An empty reply or the literal text "null" counts as no reply. Any other value shows the
		// reply and switches the status color.
		if(!((ReplyInfo) getItems().get(i)).getReply().equals("") && !((ReplyInfo) getItems().get(i)).getReply().equals("null")){
			holder.replyView.setText(((ReplyInfo) getItems().get(i)).getReply());
			holder.replyView.setVisibility(View.VISIBLE);
			holder.statusView.setTextColor(context.getResources().getColor(R.color.reply_color));
		}
		
		holder.statusView.setText(((ReplyInfo) getItems().get(i)).getReplyStatus());
		holder.feedbackView.setText(((ReplyInfo) getItems().get(i)).getInfor());
		return convertView;
	}

}
