package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.PlaceSecondActivity;

//Query cities by the search key.
public class PlaceSecondQueryTask 
  extends AsyncTask
{
  //The place second activity.
  final PlaceSecondActivity activity;

  //The cities found, put into the activity's list when shown.
  final List rows = new ArrayList();
  
  //Constructor.
  public PlaceSecondQueryTask(PlaceSecondActivity activity) {
    super();
    this.activity = activity;
  }
  
  //Query the place tuple from database on background.
  @Override
  protected Object doInBackground(Object[] strings) {
    return queryInBackground((String[]) strings);
  }
  
  //Show the query result.
  @Override
  protected void onPostExecute(Object result) {
    onQueried((Boolean)result);
  }
  
  
  //Query cities by the search key.
  protected Boolean queryInBackground(String... strings) {
    Cursor cursor = null;
    // The params must hold both judage and key, or equals throws. With judage "1" the key matches
    // as a prefix of spelling or simples. Otherwise an empty key lists every city and any other
    // key matches anywhere in name. Every branch sorts by spelling.
    if(PlaceSecondActivity.getParams(this.activity).get("judage").equals("1")){
      String sqlSelect = "select * from " + DbConstants.cityTable 
          + " where spelling like ? or simples like ? order by spelling";
      // The key is bound as an argument, so it needs no SQL quoting, but % and _ inside it still
      // act as LIKE wildcards.
      cursor = DiscountCache.cityDatabase.query(sqlSelect, new String[]{
          PlaceSecondActivity.getParams(this.activity).get("key") + "%", 
          PlaceSecondActivity.getParams(this.activity).get("key") + "%"});
    }else { 
      if(PlaceSecondActivity.getParams(this.activity).get("key").equals("")){
        String sqlSelect = "select * from " + DbConstants.cityTable
            + " order by spelling";
        cursor = DiscountCache.cityDatabase.query(sqlSelect, null);
      }else{
        String sqlSelect = "select * from " + DbConstants.cityTable 
            + " where name like ? order by spelling";
        cursor = DiscountCache.cityDatabase.query(sqlSelect, new String[]{
          "%" + PlaceSecondActivity.getParams(this.activity).get("key") + "%"});
      }
    }
    //load from table and set the loaded flag
    if(cursor.getCount() > 0){
      cursor.moveToFirst();
      rows.add(PlaceSecondActivity.readPlace(this.activity, cursor));
      while(cursor.moveToNext())
        rows.add(PlaceSecondActivity.readPlace(this.activity, cursor));
      // The loaded flag is true when this search found rows and false when it found none.
      PlaceSecondActivity.setLoaded(this.activity, Boolean.valueOf(true));
    }else{
      PlaceSecondActivity.setLoaded(this.activity, Boolean.valueOf(false));
    }
    cursor.close();
    
    return PlaceSecondActivity.getLoaded(this.activity);
  }
  
  //Show the place tuples.
  protected void onQueried(Boolean result) {
    // A false flag shows an alert instead of refreshing the list.
    if(!PlaceSecondActivity.getLoaded(this.activity)){
      DialogUtil.showAlertDialog(this.activity, 
        2, this.activity.getString(R.string.dialog_info),
        this.activity.getString(R.string.no_city_found), 
        ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
    }else{
      PlaceSecondActivity.setOverlayEnabled(this.activity, true);
      // Replaced here on the main thread, just before the list view is told, so each search
      // replaces the previous results rather than adding to them.
      PlaceSecondActivity.getItems(this.activity).clear();
      PlaceSecondActivity.getItems(this.activity).addAll(rows);
      PlaceSecondActivity.getAdapter(this.activity).setItems(PlaceSecondActivity.getItems(this.activity));
      PlaceSecondActivity.getAdapter(this.activity).notifyDataSetChanged();
    }
  }
  

}
