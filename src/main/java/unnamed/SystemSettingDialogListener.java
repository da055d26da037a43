package unnamed;

import android.content.DialogInterface;

import cn.vellerex.watsons.activity.SystemSetting;

//Save the entered email when the dialog button is clicked.
public final class SystemSettingDialogListener
  implements DialogInterface.OnClickListener
{
  final SystemSetting activity;
  
  //Constructor.
  public SystemSettingDialogListener(SystemSetting activity) {
    super();
    this.activity = activity;
  }

  
  //Save the entered email when it is valid.
  @Override
  public void onClick(DialogInterface dialog, int which) { 
    // Runs for any dialog button. An invalid address changes neither the shown text nor the stored
    // EMAIL preference.
    if(SystemSetting.validateEmail(this.activity)){
      this.activity.emailText.setText(this.activity.emailInput.getText().toString());
      DiscountCache.getOrSavePref("EMAIL", this.activity.emailInput.getText().toString(), this.activity);
    }
  }

}
