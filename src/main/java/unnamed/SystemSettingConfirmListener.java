/*
 * Dialog click listener that makes the settings screen send its email request, whichever button it
 * is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import cn.vellerex.watsons.activity.SystemSetting;

//Send the email request when the confirm button is clicked.
public final class SystemSettingConfirmListener
  implements DialogInterface.OnClickListener
{
  final SystemSetting activity;

  //Constructor.
  public SystemSettingConfirmListener(SystemSetting activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog and which are ignored; only the held screen is passed to the static sendEmail.
    SystemSetting.sendEmail(this.activity);
  }

}
