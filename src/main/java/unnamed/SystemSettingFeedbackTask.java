/*
 * Sends the feedback request in the background and shows an alert with the outcome on the main
 * thread. SystemSettingResponseParser parses the reply into an ItemListState, whose first item is
 * read as a ResponseStatus. Status "0" gives the success message. Any other status, a null state
 * or a failed request gives the failure message.
 */
package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.SystemSetting;
import cn.vellerex.watsons.model.MainApplication;

//Task to feedback and show the server response.
public class SystemSettingFeedbackTask
  extends AsyncTask
{
  //The system setting activity.
  final SystemSetting activity;
  
  //Constructor.
  public SystemSettingFeedbackTask(SystemSetting activity) {
    super();
    this.activity = activity;
  }
  
  
  //Load the server response in background.
  @Override
  protected Object doInBackground(Object[] params) {
    // The parameters must be strings. The first one is passed to the request together with the
    // activity's params.
    return loadInBackground((String[]) params);
  }
  
  @Override
  protected void onCancelled() {
    super.onCancelled();
  }
  
  //Show the response.
  @Override
  protected void onPostExecute(Object result) {
    onLoaded((ItemListState) result);
  }
  
  
  //Load the server response in background.
  protected ItemListState loadInBackground(String... strings){
    ItemListState state = null;   
    try{ 
      MainApplication app = this.activity.app;
      
      Object object = app.getRequestManager().request(new HttpNetRequest(
        this.activity.params, strings[0], 
        ResultType.pageListType), 
        new SystemSettingResponseParser(this.activity)
      );
      // An exception from the request or from the cast is printed and leaves state null, which
      // onLoaded shows as a failure.
      state = (ItemListState)object;
    }catch(Exception ex){
      ex.printStackTrace();
    }
    return state;
  }
  
  //Show the response.
  protected void onLoaded(ItemListState state){
    if(state != null){
      // Only the first item is read. Its status stays "1" when the reply had no message field, and
      // that counts as a failure.
      String status = ((ResponseStatus)state.getItems().get(0)).getStatus();
      if(status.equals("0")){
        DialogUtil.showAlertDialog(this.activity, 
          2, this.activity.getString(R.string.dialog_info),
          this.activity.getString(R.string.email_request_ok), 
          ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
      }else{
        DialogUtil.showAlertDialog(this.activity, 
          2, this.activity.getString(R.string.dialog_info),
          this.activity.getString(R.string.email_request_failed), 
          ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
      }
      
    }else{
      DialogUtil.showAlertDialog(this.activity, 
        2, this.activity.getString(R.string.dialog_info),
        this.activity.getString(R.string.email_request_failed), 
        ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
    }
  }
}
