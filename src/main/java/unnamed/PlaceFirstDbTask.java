package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import cn.vellerex.watsons.activity.PlaceFirstActivity;

//Task to load place tuples from database.
public class PlaceFirstDbTask 
  extends AsyncTask
{
  //The place first activity.
  final PlaceFirstActivity activity;
  
  //Constructor.
  public PlaceFirstDbTask(PlaceFirstActivity activity) {
    super();
    this.activity = activity;
  }
  
  //Load the place tuple from database on background.
  @Override
  protected Object doInBackground(Object[] strings) {
    return queryInBackground((String[]) strings);
  }
  
  //Refresh the places after the query.
  @Override
  protected void onPostExecute(Object result) {
    onQueried((Boolean)result);
  }
  
  
  //Query the place tuple from database on background.
  protected Boolean queryInBackground(String... strings) {
    //not loaded in table default.
    PlaceFirstActivity.setLoaded(this.activity, Boolean.valueOf(false));
    // Loaded was reset to false above, so it ends true only when the table has at least one row.
    // Any exception, such as a missing table, leaves it false.
    try{
      String sqlSelect = "select * from " + DbConstants.placeTable;
      Cursor cursor = PlaceFirstActivity.getStore(this.activity).query(sqlSelect, null);
      //load from table and set the loaded flag
      if(cursor.getCount() > 0){
        cursor.moveToFirst();
        CategoryItem item = PlaceFirstActivity.readPlace(this.activity, cursor);
        // Rows are appended to the existing places list, which is not cleared here.
        PlaceFirstActivity.getPlaces(this.activity).add(item);
        while(cursor.moveToNext()){
          item = PlaceFirstActivity.readPlace(this.activity, cursor);
          PlaceFirstActivity.getPlaces(this.activity).add(item);
        }
        PlaceFirstActivity.setLoaded(this.activity, Boolean.valueOf(true));
      }
      cursor.close();
    } catch(Exception e){}
    return PlaceFirstActivity.getLoaded(this.activity);
  }
  
  //Refresh the place tuples.
  protected void onQueried(Boolean result) {
    // The Boolean result is ignored; the refresh works from the activity's own state.
    PlaceFirstActivity.refreshPlaces(this.activity);
  }
  

}
