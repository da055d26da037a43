/*
 * Fetches the place list over the network in the background, then on the main thread shows it and
 * stores it in the local place table. The parsed list replaces the activity's places, is shared
 * through DiscountCache and is fed to the adapter. When at least one place arrived, the place
 * table is created if the activity's loaded flag is false, then cleared and refilled by
 * savePlaces.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import cn.vellerex.watsons.activity.PlaceFirstActivity;
import cn.vellerex.watsons.model.MainApplication;

public class PlaceFirstLoadTask extends AsyncTask{
	
	final PlaceFirstActivity activity;
	
	public PlaceFirstLoadTask(PlaceFirstActivity activity){
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadInBackground((String[]) params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoaded((ItemListState) result);
	}
	
	protected ItemListState loadInBackground(String... strings){
		ItemListState state = null;		
		try{			
			MainApplication app = PlaceFirstActivity.getApp(activity);
			CategoryParser parser = new CategoryParser();
			// The CategoryParser turns the reply into an ItemListState. A null result or any
			// exception leaves state null.
			Object object = app.getRequestManager().request(new HttpNetRequest(
				PlaceFirstActivity.getParams(activity), strings[0], 
				ResultType.pageListType), parser);
			if(object != null){
				state = (ItemListState) object;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return state;
	}
	
	protected void onLoaded(ItemListState state){
		// A null state changes nothing on screen: the loading view stays visible and the table is
		// untouched.
		if(state != null){
			PlaceFirstActivity.setPlaces(activity, state.getItems());
			activity.loadingView.setVisibility(View.GONE);
			// places is pointed at the list the activity now holds.
			DiscountCache.places = PlaceFirstActivity.getPlaces(activity);
			PlaceFirstActivity.getAdapter(activity).setItems(
				PlaceFirstActivity.getPlaces(activity));
			PlaceFirstActivity.getAdapter(activity).notifyDataSetChanged();
			// An empty list leaves the stored places as they were.
			if(PlaceFirstActivity.getPlaces(activity).size() > 0){
				// The loaded flag comes from the earlier database read. It is false when that read
				// found no rows or failed, so the table is created before use.
				if(!PlaceFirstActivity.getLoaded(activity)){
	    			String[] placeColumns = new String[]{DbConstants.idColumn, 
	    				DbConstants.nameColumn, DbConstants.placeIdColumn, DbConstants.add1Column, 
	    				DbConstants.add2Column, DbConstants.add3Column, DbConstants.add4Column};
	    			String[] placeTypes = new String[]{DbConstants.primaryKeyType, 
	    				DbConstants.varchar100Type, DbConstants.varchar100Type, 
	    				DbConstants.varchar100Type, DbConstants.varchar100Type, 
	    				DbConstants.varchar100Type, DbConstants.varchar100Type};
	    			PlaceFirstActivity.getStore(activity).createTable(DbConstants.placeTable, 
	    				placeColumns, placeTypes);
				}else{
					PlaceFirstActivity.getStore(activity).delete(
						DbConstants.placeTable, null, null);
				}
				PlaceFirstActivity.getStore(activity).delete(
					DbConstants.placeTable, null, null);
				// The table is emptied just before savePlaces, so only the new list ends up
				// stored.
				activity.savePlaces();
			}
		}
	}
}
