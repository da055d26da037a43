/*
 * Shows the favorites list with a settings button. Tapping the button goes through onClick to
 * openSystemSetting. loadFavorites starts a FavoritesLoadTask, and in this code it is called only
 * from onActivityResult. The selected group and child indexes live in private fields that other
 * classes read and write through static helpers. Back shows an exit confirmation, and onStart
 * records this screen in DiscountCache.
 */
package cn.vellerex.watsons.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

import unnamed.ExitDialogListener;
import unnamed.FavoritesLoadTask;
import unnamed.DiscountCache;
import unnamed.Database;

public class FavoritesActivity extends AbsActivity {

	/**
	 * Both indexes start at -1, and only the static setters below change them.
	 */
	private int groupIndex = -1;
	private int childIndex = -1;
	private ListView favoriteList;
	public Database dbHelper;
	public ImageView headerImage;
	public ImageView footerImage;

	public static ListView getListView(FavoritesActivity activity) {
		return activity.favoriteList;
	}

	public static int getGroupIndex(FavoritesActivity activity) {
		return activity.groupIndex;
	}

	/**
	 * Each setter returns the index it stored so the caller can use it in the same expression.
	 */
	public static int setChildIndex(FavoritesActivity activity,
			int selectedIndex) {
		activity.childIndex = selectedIndex;
		return selectedIndex;
	}

	public static int getChildIndex(FavoritesActivity activity) {
		return activity.childIndex;
	}

	public static int setGroupIndex(FavoritesActivity activity,
			int selectedIndex) {
		activity.groupIndex = selectedIndex;
		return selectedIndex;
	}

	public void loadFavorites() {
		// The task always gets a single empty string as its argument.
		new FavoritesLoadTask(this).execute(new String[] { "" });
	}

	public void openSystemSetting() {
		Intent intent = new Intent(FavoritesActivity.this,
				SystemSetting.class);
		// With CLEAR_TOP, if SystemSetting is already in the task, the activities above it are
		// closed instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * This ignores which view was clicked, so every view that has this activity as its listener
	 * opens settings.
	 */
	@Override
	public void onClick(View view) {
		openSystemSetting();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Favorites are reloaded after any returned result, whatever the request or result code.
		super.onActivityResult(requestCode, resultCode, data);

		loadFavorites();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);

		headerImage = (ImageView) findViewById(R.id.topImage);
		footerImage= (ImageView) findViewById(R.id.footerImage);
		
		Animation alphaAnim = AnimationUtils.loadAnimation(
				this,R.anim.alpha_anim);
		headerImage.setAnimation(alphaAnim);
		
		favoriteList = (ListView) findViewById(R.id.favoritesList);
		// Passing this routes the settings tap to onClick above.
		findViewById(R.id.settingsButton).setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens a confirmation whose message depends on whether a download is
		// idle. Other keys return false without being handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder quitConfirmDialog = new AlertDialog.Builder(this);
			quitConfirmDialog.setTitle(getString(R.string.notice_label));
			if(((MainApplication) getApplication()).isDownloadIdle())
				quitConfirmDialog.setMessage(getString(R.string.quit_application_confirm));
			else
				quitConfirmDialog.setMessage(getString(R.string.quit_application_confirm_net));

			quitConfirmDialog.setPositiveButton(
					getString(R.string.yes_label),
					new ExitDialogListener(this));

			quitConfirmDialog.setNegativeButton(
					getString(R.string.cancel_label), null);

			quitConfirmDialog.create().show();
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		DiscountCache.appContext = this;
		DiscountCache.current = "FavoritesActivity";
	}
}
