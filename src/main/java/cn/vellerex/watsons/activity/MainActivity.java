/*
 * Runs the splash screen. onCreate sets DiscountCache.appContext, shows the animated splash image
 * and stores the loading drawable's size in the application. With a mounted SD card it starts a
 * MainSyncTask on the install URL; without one it shows a warning dialog instead. shouldRegister
 * and buildDeviceParams are private and reached through static wrappers, and params and prefs have
 * static getters.
 */
package cn.vellerex.watsons.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

import java.util.HashMap;

import unnamed.MainSyncTask;
import unnamed.DiscountCache;
import unnamed.ServerUrls;
import unnamed.ResourceIds;
import unnamed.GpsTool;
import unnamed.DeviceInfo;

/**
 * This extends Activity rather than AbsActivity, so it sets appContext itself in onCreate.
 */
public class MainActivity extends Activity {
	private HashMap params = new HashMap();
	public ImageView splashImage;
	private MainApplication app;
	private SharedPreferences prefs = null;
	int loadCount = 0;
	FrameLayout rootLayout;

	public static boolean checkRegistration(MainActivity activity) {
		return activity.shouldRegister();
	}

	public static void fillDeviceParams(MainActivity activity) {
		activity.buildDeviceParams();
	}

	/**
	 * Fills params with device, network and location details.
	 */
	private void buildDeviceParams() {

		// Clearing first means no key from an earlier call survives a rebuild.
		params.clear();
		params.put("PRODUCTTYPE", "8");
		params.put("FIRST_SDK_VERSION", DeviceInfo.getOsVersion());
		params.put("FIRST_SCREEN_SIZE", DeviceInfo.getScreenSize(this));
		params.put("FIRST_IMEI", DeviceInfo.getImei(this));
		params.put("FIRST_MOBILE_NAME",
				DeviceInfo.getOperatorName(this));
		params.put("FIRST_MOBILE_NUM", DeviceInfo.getPhoneNumber(this));
		params.put("FIRST_MOBILE_TYPE", DeviceInfo.getModel());
		params.put("KEY_POSITION", DiscountCache.validStatus);
		// Joining with "" turns the returned value into a String before it goes into the map.
		params.put("EVERY_NET_TYPE", ""
				+ DeviceInfo.getNetworkType(this));
		params.put("CITY", GpsTool.getAreaName(this));
		params.put("VERSIONNUM", ""
				+ DeviceInfo.getVersionName(this));
	}

	private boolean shouldRegister() {

		// The preferences are stored in a field, so getPrefs returns null until shouldRegister has
		// run once.
		prefs = getSharedPreferences("SevenSaves",
				Context.MODE_PRIVATE);

		if (prefs != null) {
			// A missing key returns true even offline, when nothing is saved; the next launch
			// finds the key still missing and tries to save it again.
			if (!prefs.contains("FKEY")) {
				// first start: store the key, but only when a network is available
				if (DeviceInfo.isNetworkAvailable(this)) {
					SharedPreferences.Editor saveEditor = prefs.edit();
					saveEditor.putString("FKEY", ResourceIds.TEXT_ONE);
					saveEditor.commit();
				}
				return true;
			} else {
				// a stored key matching the current one means no registration is needed
				String registered = prefs.getString("FKEY", "9");
				// When the stored value differs from TEXT_ONE this returns true, and the old value
				// is left in place.
				if (ResourceIds.TEXT_ONE.equals(registered)) {
					return false;
				} else {
					return true;
				}
			}
		}
		return true;
	}

	public static MainApplication getApp(MainActivity activity) {
		return activity.app;
	}

	private void initSplash() {
		app = (MainApplication) getApplication();
		// The loading drawable's width and height are handed to the app as the lists' image size.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.loading); 
		 app.setImageWidth(bitmap.getWidth());
		 app.setImageHeight(bitmap.getHeight());
		splashImage = (ImageView) findViewById(R.id.splashImage);
		Animation alphaAnim = AnimationUtils.loadAnimation(this,
				R.anim.alpha_anim);
		splashImage.setAnimation(alphaAnim);
	}

	public static HashMap getParams(MainActivity activity) {
		return activity.params;
	}

	public static SharedPreferences getPrefs(MainActivity activity) {
		return activity.prefs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splashlayout);
		DiscountCache.appContext = MainActivity.this;
		rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
		initSplash();
		// The sync starts only when an SD card is mounted. Otherwise a dialog with the warning
		// icon, messages and settings and cancel labels is shown, and no sync runs.
		if (DeviceInfo.isSdCardMounted()) {
			new MainSyncTask(this).execute(new String[] { ServerUrls.commInstallUrl });
		} else if (!DeviceInfo.isSdCardMounted()) {
			DeviceInfo.showDialog(MainActivity.this,
					R.drawable.sdwarn,
					getString(R.string.mem_warn),
					getString(R.string.mem_availabel),
					getString(R.string.show_setting_txt), 
					getString(R.string.cancel_label));
		}
	}
}
