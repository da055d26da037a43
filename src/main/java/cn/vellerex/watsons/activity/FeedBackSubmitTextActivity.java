/*
 * Runs a feedback form with a free-text field and age and gender spinners. A valid submit fills
 * params with the age, a gender code, the text, a product type and the device id, sets canSubmit
 * to false and starts a FeedBackSubmitTask with the feedback URL. The header action button opens
 * the feedback list. Back goes to settings when the intent carried a "current" extra, and to the
 * favorites tab screen otherwise; in both cases this screen is finished. Notification 101 is
 * cancelled when the screen opens.
 */
package cn.vellerex.watsons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FeedBackSubmitFavoritesListener;
import unnamed.FeedBackSubmitTask;
import unnamed.DiscountCache;
import unnamed.NoOpChoiceListener;
import unnamed.ServerUrls;
import unnamed.DbConstants;
import unnamed.DialogUtil;
import unnamed.ResourceIds;
import unnamed.DeviceInfo;

public class FeedBackSubmitTextActivity extends AbsActivity implements
		View.OnClickListener {
	AutoCompleteTextView feedbackInput;
	Spinner ageSpinner;
	Spinner genderSpinner;
	Button submitButton;
	ArrayAdapter ageAdapter;
	ArrayAdapter genderAdapter;
	List ageOptions = new ArrayList();
	List genderOptions = new ArrayList();
	TextView titleText;

	public HashMap params = new HashMap();
	ImageButton listButton;
	private MainApplication app;
	ImageView closeButton;

	public static MainApplication getApp(FeedBackSubmitTextActivity activity) {
		return activity.app;
	}

	/**
	 * Becomes true when the launching intent carries any non-null "current" extra, whatever its
	 * value.
	 */
	boolean fromSettings = false;
	Intent intent;
	FeedBackSubmitTask submitTask;
	boolean ready = true;

	/**
	 * Cleared when a submission starts, so later taps on submit return early until something sets
	 * it true again.
	 */
	public boolean canSubmit = true;

	private void initViews() {
		// The option lists must be filled before the adapters wrap them. fillOptions only appends,
		// so calling it twice would duplicate every entry.
		fillOptions();
		listButton = (ImageButton) findViewById(R.id.actionButton);
		listButton.setBackgroundResource(R.drawable.bg_rt_list_btn);
		listButton.setOnClickListener(this);
		listButton.setVisibility(View.VISIBLE);
		feedbackInput = (AutoCompleteTextView) findViewById(R.id.feedbackSubmitInput);
		closeButton = (ImageView) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new FeedBackSubmitFavoritesListener(this));
		submitButton = (Button) findViewById(R.id.feedbackSubmitButton);
		submitButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getText(R.string.brand_txt) + getString(R.string.submit_txt));
		ageSpinner = (Spinner) findViewById(R.id.feedbackSelectAge);
		genderSpinner = (Spinner) findViewById(R.id.feedbackSelectGender);
		ageAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, ageOptions);
		ageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ageSpinner.setAdapter(ageAdapter);
		genderAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, genderOptions);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(genderAdapter);
	}

	private void fillOptions() {
		// The first entry of each list is a placeholder label. The age is sent as the displayed
		// text, including that placeholder.
		ageOptions.add("年龄");
		ageOptions.add("18岁以下");
		ageOptions.add("18-24岁");
		ageOptions.add("25-30岁");
		ageOptions.add("31-35岁");
		ageOptions.add("36-40岁");
		ageOptions.add("41-45岁");
		ageOptions.add("46-50岁");
		ageOptions.add("51-60岁");
		ageOptions.add("60岁以上");
		genderOptions.add("性别");
		genderOptions.add("男");
		genderOptions.add("女");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MainApplication) getApplication();

		DiscountCache.getOrSavePref("FeekFisrtOne", "4", this);
		DiscountCache.getOrSavePref("FeekFisrt", "4", this);
		if (this.getIntent().getStringExtra("current") != null)
			fromSettings = true;
		setContentView(R.layout.feedback_submit_text_layout);
		if (DiscountCache.notifier != null) {
			DiscountCache.notifier.cancel(101);
		}
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		DiscountCache.appContext = this;
		DiscountCache.current = "FeedBackSubmitTextActivity";
	}

	@Override
	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.feedbackSubmitButton:
			// With a submission already running or no network, the tap is ignored and no message
			// is shown.
			if (canSubmit == false || !DeviceInfo.isNetworkAvailable(this))
				return;

			// Age and gender go into params before the text is checked, so a rejected entry still
			// leaves them in the map.
			params.put(DbConstants.ageKey, ageSpinner.getSelectedItem()
					.toString());
			// Gender maps to a code: placeholder "3", male "1", female "0". The options are fixed,
			// so exactly one of these checks matches.
			if (genderSpinner.getSelectedItem().toString().equals("性别"))
				params.put(DbConstants.sexKey, "3");
			if (genderSpinner.getSelectedItem().toString().equals("男"))
				params.put(DbConstants.sexKey, "1");
			if (genderSpinner.getSelectedItem().toString().equals("女"))
				params.put(DbConstants.sexKey, "0");
			// Only spaces are removed before the length test. Text made only of tabs or newlines
			// still counts as content.
			if (feedbackInput.getText().toString() == null
					|| feedbackInput.getText().toString().replace(" ", "")
							.length() <= 0) {
				DialogUtil.showAlertDialog(this, 2,
						getString(R.string.notice_label),
						getString(R.string.brand_feek_please), ResourceIds
								.createOkButtonMap(),
						new NoOpChoiceListener()).show();
				return;
			}
			// canSubmit is cleared only after the text passes, so an empty entry can be corrected
			// and submitted again.
			canSubmit = false;
			params.put(DbConstants.infoKey, feedbackInput.getText().toString());
			params.put("PRODUCTTYPE", "8");
			// getDeviceId can return null, and then an empty string is sent in its place.
			String deviceId = ((TelephonyManager) getSystemService(
					TELEPHONY_SERVICE)).getDeviceId();
			params.put(DbConstants.imeiKey, deviceId == null ? "" : deviceId);
			submitTask = new FeedBackSubmitTask(this);
			submitTask.execute(new String[] { ServerUrls.commFeedbackUrl });
			break;
		case R.id.actionButton:
			intent = new Intent(this, FeedBackListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent;
			if (fromSettings) {
				intent = new Intent(FeedBackSubmitTextActivity.this,
						SystemSetting.class);
			} else {
				intent = new Intent(FeedBackSubmitTextActivity.this,
						BusinessFavoritesViewTabActivity.class);
			}
			// CLEAR_TOP reuses the target if it is already on the stack, and finish() closes this
			// form whichever target was chosen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}
}
