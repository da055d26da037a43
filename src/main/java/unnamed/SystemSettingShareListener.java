package unnamed;

import android.content.Intent;
import android.net.Uri;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.SystemSetting;

//Share the app by message when the share item is chosen.
public class SystemSettingShareListener
  implements ShareActionListener
{
  final SystemSetting activity;
  
  //Constructor.
  public SystemSettingShareListener(SystemSetting activity) {
    super();
    this.activity = activity;
  }
  

  //Send the share message and close the choice dialog.
  @Override
  public void onAction(int type, int row) {
    // Only type 0 is handled. Other values do nothing and leave the choice dialog open.
    switch (type) {
    case 0:  
      //Share
      String msg = this.activity.getString(R.string.share_sms);
      // row 1 sends through ACTION_SEND with a subject; any other value opens an SMS view with
      // the text in sms_body.
      if(row == 1){
        Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.activity.getString(R.string.share)); 
        intent.putExtra(android.content.Intent.EXTRA_TEXT, msg); 
        intent.setType("message/rfc822"); 
        this.activity.startActivity(intent);
      }else{
        Uri uri = Uri.parse("smsto:123456"); 
        Intent it = new Intent(Intent.ACTION_VIEW, uri); 
        it.putExtra("sms_body", msg); 
        it.setType("vnd.android-dir/mms-sms"); 
        this.activity.startActivity(it);
      }

      // Dismissed after either branch has started its activity.
      this.activity.dialog.dismiss();
      break;
    }
  }

}
