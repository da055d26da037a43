/*
 * Holds the three text views of one feedback row, so a reused row skips the view lookups.
 */
package unnamed;

import android.widget.TextView;

class FeedBackViewHolder {
	final FeedBackListAdapter owner;
	TextView feedbackView;
	TextView replyView;
	TextView statusView;
	
	FeedBackViewHolder(FeedBackListAdapter owner) {
		this.owner = owner;
	}
	
}
