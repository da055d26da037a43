/*
 * Shows a list of places, lets the user pick one by typing its name or tapping the located city,
 * then opens BusinessFavoritesViewTabActivity with that place's id and name and closes itself.
 * onCreate reads the GPS area name, builds the views and starts a PlaceFirstDbTask. The static
 * methods near the end expose the private list, flags, parameters, adapter and database to other
 * classes; the task and text watcher built here are handed this activity. A pick is matched
 * against places by exact name, falling back to DbConstants.otherAreaId and otherAreaName when
 * nothing matches.
 */
package cn.vellerex.watsons.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.PlaceFirstTextWatcher;
import unnamed.PlaceFirstLoadTask;
import unnamed.PlaceFirstDbTask;
import unnamed.PlaceFirstAdapter;
import unnamed.CategoryItem;
import unnamed.DiscountCache;
import unnamed.NoOpChoiceListener;
import unnamed.ServerUrls;
import unnamed.DbConstants;
import unnamed.Database;
import unnamed.DialogUtil;
import unnamed.ResourceIds;
import unnamed.GpsTool;
import unnamed.DeviceInfo;

public class PlaceFirstActivity extends AbsActivity
{
    public EditText searchEdit;
    public TextView loadingView;
    ImageButton searchButton;
    TextView nearCityView;
    ListView listView;

    /**
     * The single load task instance, built with this activity; refreshPlaces executes it when the
     * network is available.
     */
    private PlaceFirstLoadTask placesTask = new PlaceFirstLoadTask(this);
    /**
     * Request parameters for the region list request. refreshPlaces overwrites two keys on each
     * call and never clears the map, and getParams hands it to other classes.
     */
    private HashMap params = new HashMap();
    /**
     * CategoryItem list behind every selection. It stays empty until setPlaces replaces it, and
     * while it is empty every pick falls back to the other area.
     */
    private List places = new ArrayList();
    private PlaceFirstAdapter adapter;
    private MainApplication app;
    /**
     * Local database at DbConstants.dbPath; savePlaces inserts into it, and getStore exposes it.
     */
    private Database store = new Database(DbConstants.dbPath);
    /**
     * In refreshPlaces, false leads to a no-network alert when offline, and true leads to showing
     * the list already held.
     */
    private Boolean loaded = false;
	/**
	 * Stays "" when GpsTool gives no area name. An empty value makes a near-city tap go straight
	 * to the other area.
	 */
	private String currentCity = "";

    /**
     * 启动
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The area name must be known before initViews, which copies it into nearCityView.
        currentCity = GpsTool.getAreaName(this);
        initViews();
    }

    /**
     * 初始化ui
     */
    private void initViews()
    {
        app = (MainApplication)this.getApplication();
        // The third argument is 1 here; PlaceSecondActivity builds the same adapter class with 2.
        adapter = new PlaceFirstAdapter(this, app, 1);

        setContentView(R.layout.places_first_listview);
        loadingView = (TextView)this.findViewById(R.id.load_info);
        ((TextView)this.findViewById(R.id.title_text)).setText(this.getText(R.string.app_title)+""+this.getText(R.string.site_selection));
		((FrameLayout)this.findViewById(R.id.search_layout)).setVisibility(View.VISIBLE);
        listView = (ListView)this.findViewById(R.id.places_listview);
        searchButton = (ImageButton)this.findViewById(R.id.filterButton);
        searchEdit = (EditText)this.findViewById(R.id.searchText);
        nearCityView = (TextView)this.findViewById(R.id.near_city);
        // Starts hidden, but its text and click handling are still set below, and onClick reads
        // that text.
        nearCityView.setVisibility(View.GONE);
        searchEdit.setVisibility(View.VISIBLE);
        
        searchEdit.addTextChangedListener(new PlaceFirstTextWatcher(this));
        // This activity is the click listener, so taps on the near-city view arrive in onClick.
        nearCityView.setOnClickListener(this);
		// On an empty name the view keeps its layout text, which onClick compares with the
		// no-near-city message.
		if (isNotEmpty(currentCity)) {
			nearCityView.setText(currentCity);
		}

        listView.setAdapter(adapter);
        
        // Runs the database task with a single empty-string argument, after the adapter is
        // attached so results have a list to fill.
        new PlaceFirstDbTask(this).execute(new String[] { "" });
    }

	private boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;
	}

    private void refreshPlaces()
    {
        if(DeviceInfo.isNetworkAvailable(this))
        {
            // Request type and page "1" overwrite whatever an earlier call left under these keys.
            params.put(DbConstants.reqTypeKey, "REQ_BUSINESSZONE");
            params.put(DbConstants.currentPageKey, "1");
			
            placesTask.execute(new String[] { ServerUrls.regionListUrl });
        }
        else
        {
            // Offline with nothing loaded there is nothing to show, so the user gets only an
            // alert.
            if(!loaded)
            {
                DialogUtil.showAlertDialog(PlaceFirstActivity.this, 
                                                        2, 
                                                        getString(R.string.dialog_info), 
                                                        getString(R.string.no_network), 
                                                        ResourceIds.createOkButtonMap(), 
                                                        new NoOpChoiceListener()).show();
            }
            else
            {
                // Offline but already loaded: hide the loading text and show the held places
                // instead.
                loadingView.setVisibility(View.GONE);
                adapter.setItems(places);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 保存地区数据到数据库
     */
    public void savePlaces()
    {
        // Inserts one row (name, id) per item in list order. Nothing here removes existing rows or
        // skips names already stored, so calling this twice with the same list inserts each place
        // twice.
        Iterator placeIt = places.iterator();
        ContentValues values;
        CategoryItem item;

        while(placeIt.hasNext())
        {
            values = new ContentValues();
            item = (CategoryItem)placeIt.next();
            values.put(DbConstants.nameColumn, item.getName());
            values.put(DbConstants.placeIdColumn, item.getId());
            store.insert(DbConstants.placeTable, values);
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.filterButton : 
                // The check is on length only, so "   " passes; selectPlace then matches no name
                // and opens the other area.
                if(isNotEmpty(searchEdit.getText().toString()))
                {
                    selectPlace(searchEdit.getText().toString());
                }
                else
                {
                    DialogUtil.showAlertDialog(PlaceFirstActivity.this, 
                                                            2, 
                                                            getString(R.string.dialog_info), 
                                                            getString(R.string.select_empty), 
                                                            ResourceIds.createOkButtonMap(), 
                                                            new NoOpChoiceListener()).show();
                }
            break;

            case R.id.near_city : 
                // When the view shows the no-near-city message, the tap does nothing.
                if(!nearCityView.getText().equals(this.getString(R.string.no_near_city_msg)))
				{
					// A known city goes through the same name lookup as typed text; an empty one
					// opens the other area directly.
					if (isNotEmpty(currentCity)) {
						selectPlace(currentCity);
					}
					else{
						openBusinessFavorites(DbConstants.otherAreaId, DbConstants.otherAreaName);
					}
				}
            break;
        }
    }

    /**
     * Linear scan for the first item whose name equals text exactly, with case and spaces
     * counting. For example, with a place named "Centre", the text "Centre" opens that place's id,
     * while "centre" falls through to otherAreaId.
     */
    private void selectPlace(String text)
    {
        Iterator it = places.iterator();
        CategoryItem place;

        while(it.hasNext())
        {
            place = (CategoryItem)it.next();

            if(place.getName().equals(text))
            {
                openBusinessFavorites(place.getId(), place.getName());
                return;
            }
        }

        openBusinessFavorites(DbConstants.otherAreaId, DbConstants.otherAreaName);
    }

    private void openBusinessFavorites(String placeId, String placeName)
    {
        // The network check is skipped when placeId equals the app's area id, so that choice opens
        // even offline.
        if(!placeId.equals(app.getAreaId()) && 
           !DeviceInfo.isNetworkAvailable(this))
        {
            DialogUtil.showAlertDialog(this, 
                                                    2, 
                                                    getString(R.string.dialog_info), 
                                                    getString(R.string.no_network), 
                                                    ResourceIds.createOkButtonMap(), 
                                                    new NoOpChoiceListener()).show();
        }
        else
        {
            // Passes "1" under the "PlaceFirst" key to DiscountCache.getOrSavePref before leaving.
            DiscountCache.getOrSavePref("PlaceFirst", "1", this);
            Intent intent = new Intent(this, BusinessFavoritesViewTabActivity.class);
            // If the target activity is already in the task, the activities above it are closed
            // instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(DbConstants.placeHotCityKey, placeId);
            intent.putExtra(DbConstants.placeHotCityNameKey, placeName);
            this.startActivity(intent);

            // Finishing removes the picker, so Back from the target does not return here.
            this.finish();
        }
    }

    /**
     * 读取数据库中一行的地区信息
     */
    private CategoryItem readPlace(Cursor cursor)
    {
        // Reads the cursor's current row by column name. The caller positions the cursor, and both
        // columns must be in the query's projection.
        CategoryItem category = new CategoryItem();
        category.setName(cursor.getString(cursor.getColumnIndex(DbConstants.nameColumn)));
        category.setId(cursor.getString(cursor.getColumnIndex(DbConstants.placeIdColumn)));
        return category;
    }

    // 供任务和监听类访问
    public static CategoryItem readPlace(PlaceFirstActivity activity, Cursor cursor)
    {
        return activity.readPlace(cursor);
    }

    /**
     * These static wrappers take the activity as their first argument; the setters return the
     * value they store.
     */
    public static Database getStore(PlaceFirstActivity activity)
    {
        return activity.store;
    }

    public static Boolean setLoaded(PlaceFirstActivity activity, Boolean loaded)
    {
        activity.loaded = loaded;
        return loaded;
    }

    /**
     * Replaces the list reference itself. Within this class, the adapter is given places only in
     * refreshPlaces' offline branch.
     */
    public static List setPlaces(PlaceFirstActivity activity, List places)
    {
        activity.places = places;
        return places;
    }

    public static List getPlaces(PlaceFirstActivity activity)
    {
        return activity.places;
    }

    public static Boolean getLoaded(PlaceFirstActivity activity)
    {
        return activity.loaded;
    }

    public static void refreshPlaces(PlaceFirstActivity activity)
    {
        activity.refreshPlaces();
    }

    public static MainApplication getApp(PlaceFirstActivity activity)
    {
        return activity.app;
    }

    public static HashMap getParams(PlaceFirstActivity activity)
    {
        return activity.params;
    }

    public static PlaceFirstAdapter getAdapter(PlaceFirstActivity activity)
    {
        return activity.adapter;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Each time the activity starts, it records itself and its name in DiscountCache's static
        // fields; other activities do the same in onStart, so the one started last is held.
        DiscountCache.appContext = this;
        DiscountCache.current = "PlaceFirstActivity";
    }
}
