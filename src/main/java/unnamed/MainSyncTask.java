/*
 * Runs the startup work off the main thread, then leaves the splash screen for the business
 * favorites tabs. The background step copies the bundled city and default data files and moves
 * cached images. Only for a registered device does it also send one request, whose string result
 * decides whether the FKEY preference is set. The main-thread step acts on that result, then opens
 * the tab screen and finishes the splash activity.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.MainActivity;
import cn.vellerex.watsons.model.MainApplication;

public class MainSyncTask extends AsyncTask{
	
	final MainActivity activity;

	public MainSyncTask(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object[] strings) {
		// The parameters must be strings. The first one is used only in the registered branch.
		return syncInBackground((String[]) strings);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onSyncResult((String) result);
	}

	protected String syncInBackground(String... strings){
		// The response stays TEXT_ONE when the device is not registered, so no request is made and
		// FKEY is left alone.
		String response = ResourceIds.TEXT_ONE;
		try{
			//copy the city data file
            new ResourceCopier(activity).copyResource(DbConstants.cityDbPath, 
            	DbConstants.dataDir, R.raw.city);
            
            //copy the default data file
            new ResourceCopier(activity).copyDefaultResource(
            	DbConstants.dbPath, DbConstants.dataDir);
            
            DiscountCache.moveImageFiles();
			
            if(MainActivity.checkRegistration(activity)){
				MainActivity.fillDeviceParams(activity);
				MainApplication app = MainActivity.getApp(activity);
				response = (String) app.getRequestManager().request(
					new HttpNetRequest(MainActivity.getParams(activity), strings[0], 
					ResultType.stringsType), null);
			}
			
            //run the cleanup only once, marked by the FileComp preference
            String fileComp = DiscountCache.getOrSavePref("FileComp", "", activity);
            if(!fileComp.equals("1")){
            	DiscountCache.getOrSavePref("FileComp", "1", activity);
            	DiscountCache.removeInvalidRecords();
            }
            
		}catch(Exception ex){
			ex.printStackTrace();
			// Any failure, in copying or in the request, yields null, which skips both the
			// preference write and the clearing of the splash animation.
			response = null;
		}
		return response;
	}
	
	protected void onSyncResult(String response){
		if(response != null){
			// Only a TEXT_ZERO reply marks FKEY, and commit writes it synchronously before the
			// activity is replaced.
			if(response.equals(ResourceIds.TEXT_ZERO)){
				SharedPreferences.Editor editor = MainActivity.getPrefs(activity).edit();
				editor.putString("FKEY", ResourceIds.TEXT_ONE);
				editor.commit();
			}
			activity.splashImage.clearAnimation();
		}
		//show the business favorites tab page
		Intent intent = new Intent(activity, BusinessFavoritesViewTabActivity.class);
		// This is also reached when the result is null, so the app moves on to the tabs even when
		// the sync failed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
