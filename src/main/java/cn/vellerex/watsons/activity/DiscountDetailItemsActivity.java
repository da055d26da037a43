/*
 * Shows a business's discount items one at a time in a swipeable gallery, with a full-screen zoom
 * view for the current image and buttons to favourite, mail or share an item. onCreate prepares
 * the display metrics, the zoom view and the share dialog, and checks whether the incoming countId
 * is already a favourite. initViews then chooses the item source from the "flag" extra: favourites
 * from the local database, the cached DiscountCache.discountList, a network LoadItemsTask, or the
 * shop's stored rows when offline. The local sources end in refreshGallery, which builds the
 * adapter and jumps to startPosition. Favouriting writes to the same discount table these loads
 * read, and the email flow keeps the address in shared preferences.
 */
package cn.vellerex.watsons.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;
import cn.vellerex.watsons.util.ImageViewZoom;
import cn.vellerex.watsons.util.IndetailGallery;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.DbConstants;
import unnamed.Database;
import unnamed.DeviceInfo;
import unnamed.DialogFactory;
import unnamed.DialogUtil;
import unnamed.DiscountCache;
import unnamed.DiscountInfo;
import unnamed.GestureHandler;
import unnamed.HideViewListener;
import unnamed.ImageLoader;
import unnamed.ImageUtil;
import unnamed.ItemImageAdapter;
import unnamed.LoadItemsTask;
import unnamed.NoOpChoiceListener;
import unnamed.OpenFavoritesListener;
import unnamed.PageSelectedListener;
import unnamed.ResourceIds;
import unnamed.ResultItemClickListener;
import unnamed.SaveEmailListener;
import unnamed.SendRequestDialogListener;
import unnamed.ServerUrls;
import unnamed.SessionState;
import unnamed.ShareDialogListener;
import unnamed.ShowingDialogListener;
import unnamed.SimplePageSelectedListener;
import unnamed.TouchController;
import unnamed.ViewHideCallback;
import unnamed.Viewport;

public class DiscountDetailItemsActivity extends AbsActivity implements
		View.OnClickListener {
	private ImageViewZoom zoomView;
	private ImageLoader imageLoader;
	/**
	 * Gallery index to open on; taken from the "position" extra, defaulting to 0.
	 */
	private int startPosition;
	public ImageView statusIcon;
	private Viewport zoomState;
	public FrameLayout zoomContainer;
	/**
	 * Set from the "EMAIL" preference in promptEmail or through setEmail.
	 */
	private String email;
	/**
	 * True when onCreate finds a row for the intent's countId with countSpare0 "2"; read once, in
	 * initViews, to choose the favourite button image.
	 */
	private boolean isFavorite = false;
	public DisplayMetrics metrics;
	IndetailGallery gallery;
	public ImageView prevImage;
	public ImageView nextImage;
	/**
	 * Index into items used by the favourite, mail and zoom actions; 0 until setSelectedIndex
	 * changes it.
	 */
	private int selectedIndex;
	private String shopId;
	public Dialog menuDialog;
	ImageButton emailButton;
	private Bitmap zoomBitmap;
	ImageView loadingImage;
	ImageView loadingImageBottom;
	ItemImageAdapter adapter = null;
	public HashMap requestParams = new HashMap();
	private String businessName;
	GoogleAnalyticsTracker tracker;
	/**
	 * Replaced in initViews by SessionState's current id; it is written to countSpare2 when
	 * saveFavorite inserts a new row.
	 */
	public String memberLevel = "0";
	/**
	 * Replaced in onCreate by the "flag" extra, which initViews compares with equals, so callers
	 * must supply that extra.
	 */
	public String mode = "";
	public String pageIndex = "1";
	private GestureHandler gestureHandler;
	TextView headerTitle;
	Database dbHelper;
	private TouchController touchListener;
	ImageButton shareButton;
	public List items = new ArrayList();
	/**
	 * Filled only on the online path of initViews.
	 */
	public List storedFavorites = new ArrayList();
	private MainApplication app;
	public EditText emailInput;
	private TextView nameText;
	public ImageButton favoriteButton;
	private String countId;
	String keyword = "";
	private HashMap mailParams = new HashMap();
	private TextView titleText;
	public SharedPreferences preferences;

	/**
	 * Prefix shown in front of an item's mid when EMAILSTYLE is "1".
	 */
	public String shareUrlPrefix = ServerUrls.huiUrl;

	/**
	 * Relies on onCreate having already set app, mode, shopId, dbHelper, gallery and the loading
	 * images.
	 */
	private void initViews() {
		statusIcon = (ImageView) findViewById(R.id.detail_status);
		nextImage = (ImageView) findViewById(R.id.detail_next);
		imageLoader = new ImageLoader(app.getHttpClient());
		businessName = getIntent().getStringExtra("businessName");
		tracker = GoogleAnalyticsTracker.getInstance();
		// Start the tracker in manual dispatch mode...
		tracker.start("UA-XXXXXXXX-X", this);
		tracker.setCustomVar(1, "Navigation Type", "oncreate", 2);
		tracker.trackPageView(businessName + "详情");
		tracker.dispatch();
		prevImage = (ImageView) findViewById(R.id.detail_prev);
		nameText = (TextView) findViewById(R.id.detail_name);
		this.memberLevel = SessionState.getInstance().getCurrentId();
		// A current id of "0" shows the login icon on prevImage; any other id shows the member
		// icon.
		if ("0".equals(SessionState.getInstance().getCurrentId())) {
			prevImage.setImageResource(R.drawable.ic_login);
		} else {
			prevImage.setImageResource(R.drawable.ic_member);
		}
		this.favoriteButton = (ImageButton) findViewById(R.id.detail_favorite);
		emailButton = (ImageButton) findViewById(R.id.detail_to_friend);
		shareButton = (ImageButton) findViewById(R.id.detail_share);
		favoriteButton.setOnClickListener(this);
		if (isFavorite) {
			favoriteButton.setBackgroundResource(R.drawable.ic_favorite_button_checked);
		} else {
			favoriteButton.setBackgroundResource(R.drawable.ic_favorite_button);
		}

		emailButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		ImageView favoritesButton = (ImageView) findViewById(R.id.detail_favorites);
		favoritesButton.setOnClickListener(new OpenFavoritesListener(this));

		headerTitle = (TextView) findViewById(R.id.nocategory_header_title_text);
		// The header gets the business name only when the "businessName" extra was given.
		if (businessName != null) {
			headerTitle
					.setText(DiscountDetailItemsActivity.this.getText(R.string.cross_shop_discount_title)
							+ businessName);
		}
		this.items = new ArrayList();
		// A flag of "2" shows favourites and "5" shows the cached list; any other value loads by
		// shop, either from the network or from stored rows.
		if (this.mode.equals("2")) {
			loadFavoriteItems();
		} else if (this.mode.equals("5")) {
			showCachedItems();
		} else if (DeviceInfo.isNetworkAvailable(this)) {
			// The online path also fills storedFavorites from the database, then starts the
			// request. MAXPAGE "10000" goes to the server as given.
			loadStoredFavorites();
			LoadItemsTask loadTask = new LoadItemsTask(
					DiscountDetailItemsActivity.this);
			requestParams.put("REQ_TYPE", "BRANDTICKET");
			requestParams.put("CITY", app.getAreaId());
			requestParams.put("SHOPID", shopId);
			requestParams.put("MAXPAGE", "10000");
			loadTask.execute(new String[] { ServerUrls.brandTicketUrl });
		} else {
			loadShopItems();
		}
	}

	/**
	 * Uses the list object held in DiscountCache.discountList, which createAdapter then replaces
	 * with the list distinctById returns. items.get here has no bounds check, so startPosition
	 * must index that list.
	 */
	private void showCachedItems() {
		loadingImage.clearAnimation();
		loadingImage.setVisibility(View.GONE);
		loadingImageBottom.setVisibility(View.GONE);
		items = DiscountCache.discountList;
		createAdapter();
		gallery.setAdapter(adapter);
		gallery.setSelection(startPosition);
		gallery.setOnItemSelectedListener(new PageSelectedListener(this));
		hideLoading();
		nameText.setText(((DiscountInfo) items.get(startPosition)).getSummary());
	}

	/**
	 * Reads the rows whose countSpare0 is "2", the value saveFavorite writes when favouriting.
	 * Each item is marked selected, and its subtitle, just read from countSpare2, is overwritten
	 * with "0". refreshGallery runs even when no rows come back.
	 */
	private void loadFavoriteItems() {
		List favoriteItems = new ArrayList();
		List normalItems = new ArrayList();
		Cursor cursor = dbHelper.query(
				"select * from " + DbConstants.discountInfoTable
						+ " where  countSpare0=?", new String[] { "2" });
		if (cursor.getCount() > 0) {
			cursor.moveToPrevious();
			while (cursor.moveToNext()) {
				DiscountInfo item = new DiscountInfo();
				item.setTitle(cursor.getString(cursor
						.getColumnIndex(DbConstants.countNameColumn)));
				item.setPublicize(cursor.getString(cursor
						.getColumnIndex(DbConstants.countContentColumn)));
				item.setSubtitle(cursor.getString(cursor
						.getColumnIndex(DbConstants.countSpare2Column)));
				item.setDateEnd(cursor.getString(cursor
						.getColumnIndex(DbConstants.countFinalDateColumn)));
				item.setThrift(cursor.getString(cursor
						.getColumnIndex(DbConstants.countPriceColumn)));
				item.setShopId(cursor.getString(cursor
						.getColumnIndex(DbConstants.countSpare1Column)));
				item.setImageUrl(cursor.getString(cursor
						.getColumnIndex(DbConstants.countPicUrlColumn)));
				item.setShopName(cursor.getString(cursor
						.getColumnIndex(DbConstants.countSpare3Column)));
				item.setSummary(cursor.getString(cursor
						.getColumnIndex(DbConstants.countSpare4Column)));
				item.setMid(cursor.getString(cursor
						.getColumnIndex(DbConstants.countIdColumn)));
				item.setSelected(true);
				item.setSubtitle("0");
				if ("0".equals("0")) {
					favoriteItems.add(item);
				} else {
					normalItems.add(item);
				}
			}
			if (favoriteItems.size() > 0) {
				Iterator iterator = favoriteItems.iterator();
				while (iterator.hasNext()) {
					DiscountInfo item = (DiscountInfo) iterator.next();
					this.items.add(item);
				}
			}
			if (normalItems.size() > 0) {
				for (Iterator iterator = normalItems.iterator(); iterator
						.hasNext();) {
					DiscountInfo item = (DiscountInfo) iterator.next();
					this.items.add(item);
				}
			}
		}
		cursor.close();
		refreshGallery();
	}

	/**
	 * Only fills storedFavorites from the favourite rows; items and the gallery are left untouched.
	 */
	private void loadStoredFavorites() {
		Cursor mCursor = dbHelper.query(
				"select * from " + DbConstants.discountInfoTable
						+ " where  countSpare0=?", new String[] { "2" });
		if (mCursor.getCount() > 0) {
			mCursor.moveToPrevious();
			while (mCursor.moveToNext()) {
				DiscountInfo item = new DiscountInfo();
				item.setTitle(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countNameColumn)));
				item.setPublicize(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countContentColumn)));
				item.setSubtitle(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countSpare2Column)));
				item.setDateEnd(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countFinalDateColumn)));
				item.setThrift(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countPriceColumn)));
				item.setShopId(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countSpare1Column)));
				item.setImageUrl(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countPicUrlColumn)));
				item.setSummary(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countSpare4Column)));
				item.setMid(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countIdColumn)));
				item.setShopName(mCursor.getString(mCursor
						.getColumnIndex(DbConstants.countSpare3Column)));
				this.storedFavorites.add(item);
			}
		}
		mCursor.close();
	}

	/**
	 * Offline source: rows for this shopId whose countSpare5 equals the app's area id. countSpare5
	 * goes into extra, and a countSpare0 of "2" marks the item selected. With no matching rows,
	 * refreshGallery is skipped, so the loading images keep showing and the gallery gets no
	 * adapter.
	 */
	private void loadShopItems() {

		Cursor cursor = dbHelper.query("select * from "
				+ DbConstants.discountInfoTable
				+ " where  countSpare1=? and countSpare5= ?", new String[] {
				shopId, app.getAreaId() });
		if (cursor.getCount() > 0) {
			cursor.moveToPrevious();
			while (cursor.moveToNext()) {
				DiscountInfo item = new DiscountInfo();
				item.setTitle(cursor.getString(cursor
						.getColumnIndex(DbConstants.countNameColumn)));
				item.setPublicize(cursor.getString(cursor
						.getColumnIndex(DbConstants.countContentColumn)));
				item.setSubtitle(cursor.getString(cursor
						.getColumnIndex(DbConstants.countSpare2Column)));
				item.setDateEnd(cursor.getString(cursor
						.getColumnIndex(DbConstants.countFinalDateColumn)));
				item.setThrift(cursor.getString(cursor
						.getColumnIndex(DbConstants.countPriceColumn)));
				item.setShopId(cursor.getString(cursor
						.getColumnIndex(DbConstants.countSpare1Column)));
				item.setImageUrl(cursor.getString(cursor
						.getColumnIndex(DbConstants.countPicUrlColumn)));
				item.setSummary(cursor.getString(cursor
						.getColumnIndex(DbConstants.countSpare4Column)));
				item.setMid(cursor.getString(cursor
						.getColumnIndex(DbConstants.countIdColumn)));
				item.setShopName(cursor.getString(cursor
						.getColumnIndex(DbConstants.countSpare3Column)));
				item.setExtra(cursor.getString(cursor
						.getColumnIndex(DbConstants.countSpare5Column)));
				if (cursor.getString(
						cursor.getColumnIndex(DbConstants.countSpare0Column))
						.equals("2")) {
					item.setSelected(true);
				}
				this.items.add(item);
			}
			refreshGallery();
		}
		cursor.close();
	}

	// 刷新图片
	public static void triggerGalleryRefresh(DiscountDetailItemsActivity activity) {
		activity.refreshGallery();
	}

	/**
	 * Rebuilds the adapter from items on each call and re-selects startPosition, so a refresh
	 * after the user has swiped moves the gallery back to that position.
	 */
	private void refreshGallery() {
		createAdapter();
		hideLoading();
		gallery.setAdapter(adapter);
		gallery.setSelection(startPosition);
		gallery.setOnItemSelectedListener(new SimplePageSelectedListener(this));
		// With no favourites left the gallery stays empty and no name is shown.
		if (startPosition < items.size()) {
			nameText.setText(((DiscountInfo) items.get(startPosition)).getSummary());
		}
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the images' layout space.
	 */
	private void hideLoading() {
		loadingImage.clearAnimation();
		loadingImage.setVisibility(View.INVISIBLE);
		loadingImageBottom.setVisibility(View.INVISIBLE);
	}

	/**
	 * items is replaced by the list distinctById returns before the adapter wraps it, so the
	 * adapter and later index lookups by selectedIndex share one list.
	 */
	private void createAdapter() {
		new ArrayList();
		items = DiscountCache.distinctById(items);
		adapter = new ItemImageAdapter(this, this, items);
	}

	/**
	 * Toggles the favourite state of the item at selectedIndex, keyed by its mid. If a row with
	 * that countId exists, countSpare0 flips between "2" and "0" to match the new selected flag.
	 * Otherwise a new row is inserted already flagged "2", with memberLevel in countSpare2 and
	 * businessName in countSpare3. Example: a first press on an unsaved item inserts it as a
	 * favourite; a second press finds the row, sees selected true and writes "0".
	 */
	private void saveFavorite() {
		ContentValues values = new ContentValues();
		Cursor cursor = dbHelper.query(
				"select countId from lp_discount_info where countId=?",
				new String[] { ((DiscountInfo) items.get(selectedIndex))
						.getMid() });
		if (cursor.getCount() > 0) {
			if (((DiscountInfo) items.get(selectedIndex)).isSelected()) {
				((DiscountInfo) items.get(selectedIndex)).setSelected(false);
				favoriteButton
						.setBackgroundResource(R.drawable.ic_favorite_button);
				values.put(DbConstants.countSpare0Column, "0");
				Toast.makeText(this, getString(R.string.unfavorite_toast),
						Toast.LENGTH_LONG).show();
			} else {
				values.put(DbConstants.countSpare0Column, "2");
				((DiscountInfo) items.get(selectedIndex)).setSelected(true);
				favoriteButton
						.setBackgroundResource(R.drawable.ic_favorite_button_checked);
				Toast.makeText(this, getString(R.string.favorite_toast),
						Toast.LENGTH_LONG).show();
			}
			dbHelper.update(
					DbConstants.discountInfoTable,
					values,
					"countId=?",
					new String[] { ((DiscountInfo) items.get(selectedIndex))
							.getMid() });
		} else {
			values.put(DbConstants.countNameColumn,
					((DiscountInfo) items.get(selectedIndex)).getTitle());
			values.put(DbConstants.countIdColumn,
					((DiscountInfo) items.get(selectedIndex)).getMid());
			values.put(DbConstants.countContentColumn,
					((DiscountInfo) items.get(selectedIndex)).getPublicize());
			values.put(DbConstants.countPicUrlColumn,
					((DiscountInfo) items.get(selectedIndex)).getImageUrl());
			values.put(DbConstants.countPriceColumn,
					((DiscountInfo) items.get(selectedIndex)).getThrift());
			values.put(DbConstants.countFinalDateColumn,
					((DiscountInfo) items.get(selectedIndex)).getDateEnd());
			values.put(DbConstants.countSpare0Column, "2");
			values.put(DbConstants.countSpare1Column,
					((DiscountInfo) items.get(selectedIndex)).getShopId());
			values.put(DbConstants.countSpare2Column, memberLevel);
			values.put(DbConstants.countSpare3Column, businessName);
			values.put(DbConstants.countSpare4Column,
					((DiscountInfo) items.get(selectedIndex)).getSummary());
			dbHelper.insert(DbConstants.discountInfoTable, values);
			((DiscountInfo) items.get(selectedIndex)).setSelected(true);
			favoriteButton
					.setBackgroundResource(R.drawable.ic_favorite_button_checked);
			Toast.makeText(this, getString(R.string.favorite_toast),
					Toast.LENGTH_LONG).show();
		}
		cursor.close();
	}

	/**
	 * Gives listener classes access to the private checkEmailInput.
	 */
	public static boolean isEmailInputValid(DiscountDetailItemsActivity activity) {
		return activity.checkEmailInput();
	}

	private void showConfirmDialog() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.cross_shop_discount_email_dialog_title));
		builder.setPositiveButton(getString(R.string.yes),
				new SendRequestDialogListener(this));
		builder.setNegativeButton(getString(R.string.no), null);
		builder.create().show();
	}

	public static void triggerConfirmDialog(DiscountDetailItemsActivity activity) {
		activity.showConfirmDialog();
	}

	/**
	 * Uses the saved "EMAIL" preference if there is one and goes straight to the confirm dialog.
	 * Otherwise it asks for an address in a non-cancellable dialog whose yes button goes to
	 * SaveEmailListener. emailInput exists only after this second branch has run.
	 */
	private void promptEmail() {
		preferences = getSharedPreferences("SevenSaves", MODE_PRIVATE);
		if (preferences != null) {
			if (preferences.contains("EMAIL")) {
				email = preferences.getString("EMAIL", "");
				showConfirmDialog();
			} else {
				emailInput = new EditText(this);
				emailInput.setPadding(10, 5, 5, 5);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.cross_shop_discount_set_email));
				builder.setView(emailInput)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.yes),
								new SaveEmailListener(this))
						.setNegativeButton(getString(R.string.no),
								new ShowingDialogListener(this));
				builder.create().show();
			}
		}
	}

	/**
	 * Needs emailInput from promptEmail. The empty check uses the raw text, but the pattern check
	 * uses the trimmed text. For example, three spaces pass the first test, trim to an empty
	 * string and get the invalid-email message. Each failure shows a one-button alert and returns
	 * false.
	 */
	private boolean checkEmailInput() {
		boolean isValid = true;
		if (emailInput.getText().toString().equals("")) {
			isValid = false;
			DialogUtil.showAlertDialog(
					DiscountDetailItemsActivity.this,
					2,
					this.getString(R.string.reminder),
					this.getString(R.string.cross_shop_discount_bad_email),
					ResourceIds.createOkButtonMap(), new NoOpChoiceListener())
					.show();
		} else if (!isValidEmail(emailInput.getText().toString().trim())) {
			isValid = false;
			DialogUtil.showAlertDialog(
					DiscountDetailItemsActivity.this,
					2,
					this.getString(R.string.reminder),
					this.getString(R.string.cross_shop_discount_invalid_email),
					ResourceIds.createOkButtonMap(), new NoOpChoiceListener())
					.show();
		}
		return isValid;
	}

	/**
	 * Looks for the cached image through ImageLoader.getCacheFile: under Uri.encode(url), which is
	 * renamed to the url with dots removed, or else under the dot-free name. The image is then
	 * scaled to screen width, keeping its aspect.
	 */
	public void loadBitmap() {
		// Cleared first, so when the cache file is missing or cannot be decoded, zoomBitmap stays
		// null and the zoom view is not updated.
		zoomBitmap = null;
		String url = ((DiscountInfo) this.items.get(selectedIndex)).getImageUrl();

		File file = imageLoader.getCacheFile(url);
		if (file.exists()) {
			Bitmap bmp = null;
			try {
				FileInputStream in = new FileInputStream(file);
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bmp != null) {
				int newWidth = this.metrics.widthPixels;
				// The float cast before dividing keeps the fraction. Example: a 600-wide, 800-high
				// image on a 480-pixel screen gives a ratio of about 1.333 and a 480x640 result,
				// where integer division would give 1 and 480x480.
				float ratio = (float) bmp.getHeight() / bmp.getWidth();
				int newHeight = (int) (ratio * newWidth);
				this.zoomBitmap = ImageUtil.scaleBitmap(bmp, newWidth,
						newHeight);
				showZoomedBitmap();
			}
		}
	}

	private void showZoomedBitmap() {
		zoomView.setBitmap(zoomBitmap);
		resetZoom();
	}

	/**
	 * Needs metrics filled and gestureHandler created, both done earlier in onCreate.
	 * Build.VERSION.SDK is the API level as a string; only below level 5 is a TouchController
	 * attached, and otherwise no touch listener is set here.
	 */
	private void initZoom() {
		zoomView = (ImageViewZoom) findViewById(R.id.detail_zoom_view);
		zoomState = new Viewport();
		zoomState.setViewHeight(metrics.heightPixels);
		zoomState.setViewWidth(metrics.widthPixels);
		zoomView.setZoomState(zoomState);
		if (Integer.parseInt(Build.VERSION.SDK) < 5) {
			touchListener = new TouchController();
			touchListener.bind(zoomState, gestureHandler);
			zoomView.setOnTouchListener(touchListener);
		}
	}

	/**
	 * Centres the view at offsets 0.5/0.5 and scale 1, then notifies once after all three values
	 * are set.
	 */
	private void resetZoom() {
		zoomState.setOffsetX(0.5F);
		zoomState.setOffsetY(0.5F);
		zoomState.setScale(1.0F);
		zoomState.notifyObservers();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed, since true is returned for all codes. Back closes a visible zoom
		// overlay first and finishes the activity only when the overlay is already hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (zoomContainer.isShown()) {
				zoomContainer.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
		return true;
	}

	// /////////////////////////////////////////////////////////////////
	// Click Events
	// /////////////////////////////////////////////////////////////////

	public boolean isValidEmail(String email) {
		String regex = "^([a-zA-Z0-9_.+-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$";
		return Pattern.compile(regex).matcher(email).matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_favorite:
			// Ignored on an empty list, since saveFavorite reads items at selectedIndex.
			if (items.size() > 0) {
				saveFavorite();
			}
			break;
		case R.id.detail_to_friend:
			// Without a network, an alert is shown and no email step starts.
			if (!DeviceInfo.isNetworkAvailable(this)) {
				DialogUtil.showAlertDialog(
						DiscountDetailItemsActivity.this,
						2,
						this.getString(R.string.reminder),
						this.getString(R.string.cross_shop_discount_no_internet_send),
						ResourceIds.createOkButtonMap(), new NoOpChoiceListener())
						.show();
				return;
			}

			// With EMAILSTYLE "1", no address is asked for; a notice shows shareUrlPrefix followed by
			// the item's mid instead.
			String emailStyle = DiscountCache.getOrSavePref("EMAILSTYLE", "", this);
			if (!emailStyle.equals("1")) {
				promptEmail();
			} else {
				DialogUtil.showAlertDialog(
						DiscountDetailItemsActivity.this,
						2,
						this.getString(R.string.notice),
						this.getString(R.string.clipboard_prompt_message)
								+ shareUrlPrefix
								+ ((DiscountInfo) items.get(selectedIndex))
										.getMid(), ResourceIds.createOkButtonMap(),
						new NoOpChoiceListener()).show();
			}
			break;
		case R.id.detail_share:
			// menuDialog is built in onCreate from share_options with a ShareDialogListener.
			menuDialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail);
		metrics = new DisplayMetrics();
		// onStart later overwrites this with "DiscountDetailItemsActivity".
		DiscountCache.current = "CombinationActivity";
		titleText = (TextView) findViewById(R.id.category_header_title_text);
		gestureHandler = new ViewHideCallback(this);
		// Must be filled before initZoom reads heightPixels and widthPixels.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		app = (MainApplication) getApplication();
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		loadingImageBottom = (ImageView) findViewById(R.id.loading_image_foot);
		loadingImage.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.loading_animation));
		zoomContainer = ((FrameLayout) findViewById(R.id.detail_zoom_container));
		zoomContainer.setOnClickListener(new HideViewListener(this));
		initZoom();
		countId = getIntent().getStringExtra(DbConstants.countIdColumn);
		shopId = getIntent().getStringExtra(DbConstants.countSpare1Column);
		mode = getIntent().getStringExtra("flag");
		startPosition = getIntent().getIntExtra("position", 0);
		menuDialog = DialogFactory.createChoiceDialog(
				0,
				this,
				R.color.mainBackgroundColor,
				new ShareDialogListener(this),
				R.array.share_options);
		gallery = ((IndetailGallery) findViewById(R.id.detail_gallery));
		gallery.setOnItemClickListener(new ResultItemClickListener(this));
		dbHelper = new Database(DbConstants.dbPath);
		// Must run before initViews, which reads isFavorite to choose the favourite button image;
		// any matching row counts.
		Cursor cursor = dbHelper.query("select * from "
				+ DbConstants.discountInfoTable
				+ " where countId=? and countSpare0=?", new String[] {
				this.countId, "2" });
		if (cursor.getCount() >= 1) {
			this.isFavorite = true;
		}
		cursor.close();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, the bitmap still returned by getBitmap has been recycled and cannot be
		// drawn.
		if (zoomBitmap != null) {
			zoomBitmap.recycle();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		DiscountCache.appContext = this;
		DiscountCache.current = "DiscountDetailItemsActivity";
	}

	// 在这里保存邮件地址
	public static String setEmail(DiscountDetailItemsActivity activity, String value) {
		// The assignment's value is returned, like setSelectedIndex below.
		return activity.email = value;
	}

	public static TextView getTitleText(DiscountDetailItemsActivity activity) {
		return activity.titleText;
	}

	public static TextView getNameText(DiscountDetailItemsActivity activity) {
		return activity.nameText;
	}

	public static ImageLoader getImageLoader(DiscountDetailItemsActivity activity) {
		return activity.imageLoader;
	}

	public static ImageViewZoom getZoomView(DiscountDetailItemsActivity activity) {
		return activity.zoomView;
	}

	public static int setSelectedIndex(DiscountDetailItemsActivity activity, int value) {
		return activity.selectedIndex = value;
	}

	public static int getSelectedIndex(DiscountDetailItemsActivity activity) {
		return activity.selectedIndex;
	}

	public static MainApplication getApp(DiscountDetailItemsActivity activity) {
		return activity.app;
	}

	public static HashMap getMailParams(DiscountDetailItemsActivity activity) {
		return activity.mailParams;
	}

	public static String getEmail(DiscountDetailItemsActivity activity) {
		return activity.email;
	}

	public static Bitmap getBitmap(DiscountDetailItemsActivity activity) {
		return activity.zoomBitmap;
	}
}
