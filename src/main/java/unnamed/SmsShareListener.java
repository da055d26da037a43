package unnamed;

import cn.vellerex.watsons.R;

import android.content.Intent;
import android.net.Uri;

import cn.vellerex.watsons.activity.AbsActivity;

/**
 * Sends the share text by e-mail or SMS.
 */
public class SmsShareListener implements ShareActionListener {
    final AbsActivity activity;

    public SmsShareListener(AbsActivity activity) {
        this.activity = activity;
    }

    /**
     * Shares one fixed string, whichever item is shown. Only type 0 does anything.
     */
    @Override
    public void onAction(int type, int row) {
    	switch (type) {
        case 0: {

            String str = activity.getString(R.string.share_sms);
	    	// Row 1 sends it with a subject; any other row opens the SMS composer with it as the
	    	// body.
	    	if(row==1){
	            Intent intent=new Intent(Intent.ACTION_SEND);    
	            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share));     
	            intent.putExtra(Intent.EXTRA_TEXT, str);        
	            intent.setType("message/rfc822");  
	            activity.startActivity(intent);
	        }else{
	        	Uri smsToUri = Uri.parse("smsto:"+"123456");    
	            Intent intent = new Intent( Intent.ACTION_VIEW, smsToUri );     
	            intent.putExtra( "sms_body", str ); 
	            intent.setType( "vnd.android-dir/mms-sms" );    
	            activity.startActivity( intent ); 
	        }

	    	// For type 0 the share dialog closes after the activity starts; other types leave it
	    	// open.
	    	activity.shareDialog.dismiss();
	    	break;
        }
        default:
            break;
        }
    	
    }
}
