/*
 * Handles the share menu for the selected discount. Only type 0 acts. It builds an SMS text and a
 * mail text from string resources chosen by member level, the activity's share URL prefix and the
 * selected item's mid. It then starts the mail or SMS intent by row and dismisses the menu dialog.
 */
package unnamed;

import cn.vellerex.watsons.R;

import android.content.Intent;
import android.net.Uri;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

/**
 * Shares the selected discount by e-mail or SMS.
 */
public class ShareDialogListener implements ShareActionListener {
    final DiscountDetailItemsActivity activity;

    public ShareDialogListener(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int type, int row) {
    	switch (type) {
        case 0: {

            // Both texts are built before the row is checked, though only one of them is sent.
            String smsStr = null;
			String str = null;

        	// memberLevel "0" selects the customer resources. Any other value, null included,
        	// selects the employee ones.
        	if("0".equals(activity.memberLevel)){
        		smsStr = activity.getString(R.string.cust_sms_share)+
        		activity.shareUrlPrefix+
        		((DiscountInfo) activity.items.get(DiscountDetailItemsActivity.getSelectedIndex(activity))).getMid();
        	}else{
        		smsStr = activity.getString(R.string.emp_sms_share)+
        		activity.shareUrlPrefix+
        		((DiscountInfo) activity.items.get(DiscountDetailItemsActivity.getSelectedIndex(activity))).getMid();
        	}
        	if("0".equals(activity.memberLevel)){
        		// The mail text is prefix, shareUrlPrefix, mid, suffix. The SMS text above has no
        		// suffix.
        		str = activity.getString(R.string.cust_email_share_prefix)
				+activity.shareUrlPrefix+
                ((DiscountInfo) activity.items.get(DiscountDetailItemsActivity.getSelectedIndex(activity))).getMid()
                +activity.getString(R.string.cust_email_share_suffix);
        	}else{
	            str = activity.getString(R.string.emp_email_share_prefix)
				+activity.shareUrlPrefix+
                ((DiscountInfo) activity.items.get(DiscountDetailItemsActivity.getSelectedIndex(activity))).getMid()
                +activity.getString(R.string.emp_email_share_suffix);
			}
			
        	// Row 1 sends the mail text with a subject. Any other row opens the SMS composer
        	// with the SMS text as its body.
        	if(row==1){
        		Intent intent=new Intent(Intent.ACTION_SEND);    
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share)); 
                intent.putExtra(Intent.EXTRA_TEXT, str); 
                // The type message/rfc822 limits the chooser to apps that handle mail.
                intent.setType("message/rfc822"); 
                activity.startActivity(intent);
        	}else{
        		Uri smsToUri = Uri.parse("smsto:"+"123456");    
                // The smsto: URI gives the composer its recipient.
                Intent intent = new Intent( Intent.ACTION_VIEW, smsToUri );     
                intent.putExtra( "sms_body", smsStr ); 
                intent.setType( "vnd.android-dir/mms-sms" );    
                activity.startActivity( intent );    
        	}
        	
	        // The dialog is dismissed after the intent starts, for either row.
	        activity.menuDialog.dismiss();
	        break;
        }
        // Other types do nothing and leave the dialog open.
        default:
            break;
        }
    }
}
