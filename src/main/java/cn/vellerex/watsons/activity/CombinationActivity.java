/*
 * Ticket combination screen whose state is shared with many helper listeners and tasks through
 * public fields and static accessors. On creation it clears the global ticket selection and wires
 * the back button, the combine button and the footer's click area. It then loads the first page,
 * online through TicketActionListener or offline by running ShopDetailTask with "2". The email
 * step runs promptEmail, which either goes straight to the confirmation or first shows the address
 * dialog, whose save listener then calls onEmailSaved. The confirmation's yes goes to
 * MailSendListener.
 */
package cn.vellerex.watsons.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.CombinationButtonListener;
import unnamed.CombinationListAdapter;
import unnamed.Database;
import unnamed.DbConstants;
import unnamed.DetailOpenListener;
import unnamed.DeviceInfo;
import unnamed.DialogShowFixListener;
import unnamed.DialogUtil;
import unnamed.DiscountCache;
import unnamed.EmailSaveListener;
import unnamed.MailSendListener;
import unnamed.NoOpChoiceListener;
import unnamed.ResourceIds;
import unnamed.ShopDetailTask;
import unnamed.TicketActionListener;
import unnamed.TicketOpenListener;

/**
 * Ticket combination of one business: its tickets page by page, each with a count set by + and -,
 * and the running total. The button has the server build one picture of the counted tickets and
 * mails its link, or shows the counted tickets to a guest.
 */
public class CombinationActivity extends AbsActivity {

	public MainApplication app;
	public Database dbHelper;
	public List items = new ArrayList();
	public List pendingItems = new ArrayList();
	public HashMap ticketParams = new HashMap();
	/**
	 * CombinationShareTask posts this map with its request.
	 */
	public HashMap requestParams = new HashMap();
	public ShopDetailTask shopDetailTask;
	public ImageView loadingImage;
	public View footerView;
	public View moreView;
	public View progressView;
	public TextView totalText;
	/**
	 * The running total is kept as a float.
	 */
	public float totalPrice = 0;
	/**
	 * Set by CombinationShareTask from the first returned picture; it stays empty until then, and
	 * mid below works the same way.
	 */
	public String imageUrl = "";
	public String mid = "";
	/**
	 * Created only when no address is saved, so checkEmailInput must not run before promptEmail
	 * has built the input dialog.
	 */
	public EditText emailInput;
	/**
	 * Assigned in promptEmail, so it is null before the first prompt.
	 */
	public SharedPreferences preferences;
	private ListView listView;
	private CombinationListAdapter adapter;
	private String businessId;
	private String businessName;
	private String email;
	/**
	 * Starts at 0 and is only changed through setTaskMode.
	 */
	private int taskMode = 0;
	/**
	 * Pages count from 1, so the first call to nextPage returns 1 and leaves 2.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.combination);
		app = (MainApplication) getApplication();
		dbHelper = new Database(DbConstants.dbPath);
		// Either extra may be null; a null businessName then shows as the text "null" in the
		// title.
		businessId = getIntent().getStringExtra("businessId");
		businessName = getIntent().getStringExtra("businessName");
		// A new combination starts with no ticket counted.
		DiscountCache.discountList.clear();
		((TextView) findViewById(R.id.title_text)).setText(getString(R.string.combination) + "-" + businessName);
		// The backButton goes to DetailOpenListener and the combinationButton to
		// CombinationButtonListener.
		findViewById(R.id.backButton).setOnClickListener(new DetailOpenListener(this));
		findViewById(R.id.combinationButton).setOnClickListener(new CombinationButtonListener(this));
		totalText = (TextView) findViewById(R.id.totalText);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		loadingImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_animation));
		// Inflated without a parent; its click area goes to TicketOpenListener.
		footerView = LinearLayout.inflate(this, R.layout.listpage_footer, null);
		moreView = footerView.findViewById(R.id.footer_title_text);
		progressView = footerView.findViewById(R.id.footer_layout);
		footerView.findViewById(R.id.footer_click_area).setOnClickListener(new TicketOpenListener(this));
		listView = (ListView) findViewById(R.id.combinationList);
		// The footer is added before setAdapter, which older ListView versions require, and it
		// starts hidden.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		adapter = new CombinationListAdapter(this, this, app.getHttpClient());

		// Online, the first page request starts before the adapter is attached; the offline branch
		// does not attach the adapter here.
		if (DeviceInfo.isNetworkAvailable(this)) {
			new TicketActionListener(this).onAction();
			listView.setAdapter(adapter);
		} else {
			new ShopDetailTask(this).execute(new String[] { "2" });
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart rather than in onCreate, so returning to this screen makes it the current
		// context and key again.
		DiscountCache.appContext = this;
		DiscountCache.current = "CombinationActivity";
	}

	/**
	 * A saved address goes straight to the confirmation; otherwise it is asked for first.
	 */
	private void promptEmail() {
		// The EMAIL key in the private "SevenSaves" preferences decides which branch runs.
		preferences = getSharedPreferences("SevenSaves", MODE_PRIVATE);
		if (preferences.contains("EMAIL")) {
			email = preferences.getString("EMAIL", "");
			showConfirmDialog();
		} else {
			emailInput = new EditText(this);
			emailInput.setPadding(10, 5, 5, 5);
			// Not cancelable, so the user must choose: yes goes to EmailSaveListener and no to
			// DialogShowFixListener.
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.cross_shop_discount_set_email))
					.setView(emailInput).setCancelable(false)
					.setPositiveButton(getString(R.string.yes), new EmailSaveListener(this))
					.setNegativeButton(getString(R.string.no), new DialogShowFixListener(this))
					.create().show();
		}
	}

	private void showConfirmDialog() {
		// The no button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.cross_shop_discount_email_dialog_title))
				.setPositiveButton(getString(R.string.yes), new MailSendListener(this))
				.setNegativeButton(getString(R.string.no), null).create().show();
	}

	/**
	 * Shows an alert and returns false for an empty or malformed address.
	 */
	private boolean checkEmailInput() {
		String text = emailInput.getText().toString();
		int message = 0;
		// The empty check uses the untrimmed text while the pattern uses the trimmed text: "  "
		// passes this check, fails the pattern and gets the invalid message.
		if (text.equals("")) {
			message = R.string.cross_shop_discount_bad_email;
		} else if (!Pattern.matches("^([a-zA-Z0-9_.+-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$", text.trim())) {
			message = R.string.cross_shop_discount_invalid_email;
		}
		if (message != 0) {
			DialogUtil.showAlertDialog(this, 2, getString(R.string.reminder), getString(message),
					ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
		}
		// A message of 0 means valid; Android resource ids are never 0.
		return message == 0;
	}

	/**
	 * These static wrappers let helper classes in another package call the private email methods.
	 */
	public static void sendShareEmail(CombinationActivity activity) {
		activity.promptEmail();
	}

	public static void onEmailSaved(CombinationActivity activity) {
		activity.showConfirmDialog();
	}

	public static boolean isEmailValid(CombinationActivity activity) {
		return activity.checkEmailInput();
	}

	/**
	 * Returns the assigned value.
	 */
	public static String setEmail(CombinationActivity activity, String value) {
		return activity.email = value;
	}

	public static String getEmail(CombinationActivity activity) {
		return activity.email;
	}

	/**
	 * Items are deduplicated by id before the adapter sees them.
	 */
	public static void updateListState(CombinationActivity activity) {
		// items is reassigned to the deduplicated list, and the adapter receives that same list.
		activity.items = DiscountCache.distinctById(activity.items);
		activity.adapter.setItems(activity.items);
	}

	public static int getTaskMode(CombinationActivity activity) {
		return activity.taskMode;
	}

	public static int setTaskMode(CombinationActivity activity, int taskMode) {
		activity.taskMode = taskMode;
		return taskMode;
	}

	public static int getCurrentPage(CombinationActivity activity) {
		return activity.currentPage;
	}

	/**
	 * Returns the page before it is advanced.
	 */
	public static int nextPage(CombinationActivity activity) {
		// Post-increment: returns 1 and leaves 2 on the first call.
		return activity.currentPage++;
	}

	public static MainApplication getApp(CombinationActivity activity) {
		return activity.app;
	}

	public static ListView getListView(CombinationActivity activity) {
		return activity.listView;
	}

	public static CombinationListAdapter getAdapter(CombinationActivity activity) {
		return activity.adapter;
	}

	public static String getBusinessId(CombinationActivity activity) {
		return activity.businessId;
	}

	public static String getBusinessName(CombinationActivity activity) {
		return activity.businessName;
	}
}
