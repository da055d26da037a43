/*
 * Lists cities from a separate city database with a search box, and shows a floating letter
 * overlay while the list scrolls. onCreate opens the shared DiscountCache.cityDatabase if needed,
 * inflates the overlay, posts PlaceSecondShowRunnable and builds the views. Every
 * PlaceSecondQueryTask reads its input from params ("judage" and "key"), which initViews or
 * filterPlaces fill first. onScroll shows the overlay only while overlayEnabled is on,
 * hideOverlayTask hides it 800 ms after the last scroll, and onPause, onDestroy and the static
 * accessors manage that state for other classes.
 */
package cn.vellerex.watsons.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PlaceSecondShowRunnable;
import unnamed.PlaceSecondTextWatcher;
import unnamed.PlaceSecondQueryTask;
import unnamed.PlaceSecondHideRunnable;
import unnamed.PlaceFirstAdapter;
import unnamed.CategoryItem;
import unnamed.DiscountCache;
import unnamed.DbConstants;
import unnamed.Database;

public class PlaceSecondActivity extends AbsActivity implements AbsListView.OnScrollListener
{
    TextView loadingView;
    TextView cityLabel;
    EditText searchEdit;
    ImageButton searchButton;
    ListView listView;
    FrameLayout searchLayout;
    
    private HashMap params = new HashMap();
    private MainApplication app;
    /**
     * Rows that onScroll indexes by list position; the static getItems exposes the list.
     */
    private List items = new ArrayList();
    private PlaceFirstAdapter adapter;
    private Boolean loaded = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The database is created only while the static field is null, so later openings of this
        // screen reuse the same object.
        if(DiscountCache.cityDatabase == null)
        {
            DiscountCache.cityDatabase = new Database(DbConstants.cityDbPath, "1");
        }

        // Kept so that onDestroy can remove the overlay, and handed out through
        // getOverlayWindowManager.
        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the overlay is not part of this activity's layout; other
        // code reaches it through getLetterOverlay.
        letterOverlay = (TextView)inflater.inflate(R.layout.letter_overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);

        // Posting defers the runnable to a later pass of the main loop, after onCreate and
        // initViews have returned. The handler is a field initialiser, so it already exists here.
        handler.post(new PlaceSecondShowRunnable(this));

        initViews();
    }

    /**
     * 初始化ui
     */
    private void initViews()
    {
        app = (MainApplication)this.getApplication();
        // Mode 2 of the adapter class PlaceFirstActivity uses with 1.
        adapter = new PlaceFirstAdapter(this, app, 2);

        setContentView(R.layout.places_first_listview);
        loadingView = (TextView)this.findViewById(R.id.load_info);
        loadingView.setVisibility(View.GONE);
        
        cityLabel = (TextView)this.findViewById(R.id.all_city);
        cityLabel.setText("全部城市");
        ((TextView)this.findViewById(R.id.title_text)).setText(this.getText(R.string.app_title)+""+this.getText(R.string.site_selection));
        searchLayout = (FrameLayout)this.findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.VISIBLE);

        listView = (ListView)this.findViewById(R.id.places_listview);
        listView.setOnScrollListener(this);
        searchButton = (ImageButton)this.findViewById(R.id.filterButton);
        searchEdit = (EditText)this.findViewById(R.id.searchText);
        listView.setAdapter(adapter);
        
        // With a "text" extra, the box is prefilled, filtered at once, and the cursor moved to the
        // end. The watcher is added only afterwards, so this setText does not also fire it.
        if(this.getIntent().getStringExtra("text") != null)
        {
            searchEdit.setText(this.getIntent().getStringExtra("text"));
            filterPlaces();
            Selection.setSelection(searchEdit.getText(), searchEdit.length());
        }
        else
        {
            // Without an extra, the first query runs with judage "0" and an empty key.
            params.put("judage", "0");
            params.put("key", "");
            new PlaceSecondQueryTask(this).execute(new String[] { "" });
        }
        
        searchEdit.addTextChangedListener(new PlaceSecondTextWatcher(this));
    }

    private void filterPlaces()
    {
        // Clearing first means no key from an earlier search survives.
        params.clear();
        params.put("judage", "0");

        // Spaces are stripped, and judage becomes "1" only when the first remaining character is
        // an ASCII letter. For example, " b j" gives key "bj" and judage "1"; "12ab" or "" gives
        // judage "0".
        String text = searchEdit.getText().toString();
        text = text.replace(" ", "");

        char c =' ';
		
		if (text.length() >= 1)
			c = text.charAt(0);

        if(!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')))
        {
            c=' ';
        }

        if(c>='a' && c<='z')
        {
            c=(char)(c-32);
        }

        if(c!=' ')
        {
            params.put("judage", "1");
        }

        params.put("key", text);
        new PlaceSecondQueryTask(this).execute(new String[] {  "" });
    }

    private void hideOverlay()
    {
        // The guard makes repeated calls, such as from onPause and the hide task, harmless.
        if(overlayShown)
        {
            overlayShown = false;
            letterOverlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 读取数据库中一行的城市信息
     */
    private CategoryItem readPlace(Cursor cursor)
    {
        // The label column holds the letter that onScroll shows in the overlay.
        CategoryItem category = new CategoryItem();
        category.setName(cursor.getString(cursor.getColumnIndex(DbConstants.cityNameColumn)));
        category.setLabel(cursor.getString(cursor.getColumnIndex(DbConstants.firstCharColumn)));
        category.setId(cursor.getString(cursor.getColumnIndex(DbConstants.cityIdColumn)));
        return category;
    }

    // 供任务和监听类访问
    public static CategoryItem readPlace(PlaceSecondActivity activity, Cursor cursor)
    {
        return activity.readPlace(cursor);
    }

    public static Boolean setLoaded(PlaceSecondActivity activity, Boolean loaded)
    {
        activity.loaded = loaded;
        return loaded;
    }

    public static void hideOverlay(PlaceSecondActivity activity)
    {
        activity.hideOverlay();
    }

    /**
     * onScroll does nothing until this sets true; onPause and onDestroy reset it to false.
     */
    public static boolean setOverlayEnabled(PlaceSecondActivity activity, boolean overlayEnabled)
    {
        activity.overlayEnabled = overlayEnabled;
        return overlayEnabled;
    }

    public static TextView getLetterOverlay(PlaceSecondActivity activity)
    {
        return activity.letterOverlay;
    }

    public static WindowManager getOverlayWindowManager(PlaceSecondActivity activity)
    {
        return activity.windowManager;
    }

    public static void filterPlaces(PlaceSecondActivity activity)
    {
        activity.filterPlaces();
    }

    public static List getItems(PlaceSecondActivity activity)
    {
        return activity.items;
    }

    public static HashMap getParams(PlaceSecondActivity activity)
    {
        return activity.params;
    }

    public static Boolean getLoaded(PlaceSecondActivity activity)
    {
        return activity.loaded;
    }

    public static PlaceFirstAdapter getAdapter(PlaceSecondActivity activity)
    {
        return activity.adapter;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // removeView runs only when both were created; onCreate sets both before anything else can
        // reach them.
        if(windowManager != null && letterOverlay != null)
        {
            windowManager.removeView(letterOverlay);
        }

        overlayEnabled = false;
    }

    @Override
    protected void onPause()
    {
        // Hides the overlay and clears overlayEnabled, so no letter stays on screen after the
        // activity is left.
        super.onPause();
        hideOverlay();
        overlayEnabled = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        //still scrolling, don't remove overlay and restart delay
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        
        // Acts only while overlayEnabled is set through setOverlayEnabled and there are items. items
        // must line up with the adapter rows, and every label must be non-empty for charAt(0).
        if(overlayEnabled && items.size() > 0)
        {
            // Letter for the top visible row, taken from the first character of its label.
            char section = ((CategoryItem)(items.get(firstVisibleItem))).getLabel().charAt(0);
        
            // overlayShown stops this block from running again until hideOverlay clears it.
            if(!overlayShown && section != lastLetter)
            {
                overlayShown = true;
                
                // The overlay becomes visible only when the search key is empty, so filtered lists
                // scroll without it; the text and hide timer are still updated. filterPlaces and
                // initViews always put "key", so the cast reads a non-null string.
                if(((String) params.get("key")).equals(""))
                {
                    letterOverlay.setVisibility(View.VISIBLE);
                }
            }
            
            letterOverlay.setText((Character.valueOf(section)).toString());
            // Cancelling and reposting means the overlay hides 800 ms after the last scroll event,
            // not the first.
            this.handler.removeCallbacks(hideOverlayTask);
            this.handler.postDelayed(hideOverlayTask, 800); //hide in 800 ms
            // Remembered so that a new letter is needed to show the overlay again after it hides.
            lastLetter = section;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }
    
    private boolean overlayEnabled = false;
    /**
     * '\0' never matches a label letter, so the first enabled scroll always counts as a change.
     */
    private char lastLetter = '\0';
    private TextView letterOverlay;
    private boolean overlayShown;
    private WindowManager windowManager;
    /**
     * Posted with a delay by onScroll.
     */
    private PlaceSecondHideRunnable hideOverlayTask = new PlaceSecondHideRunnable(this, null);
	
	/**
	 * Created during construction on the main thread, so its callbacks run on that thread.
	 */
	Handler handler = new Handler();
    
    @Override
    protected void onStart()
    {
        super.onStart();
        DiscountCache.appContext = this;
        DiscountCache.current = "PlaceSecondActivity";
    }
}
