/*
 * Base activity that reads the app-wide thumbnail width and height once, at creation, and exposes
 * them as a Size to subclasses and to helper classes.
 */
package cn.vellerex.watsons.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Size;
import android.view.View;

import cn.vellerex.watsons.model.MainApplication;

/**
 * Base of every screen but the splash. It listens to the clicks of its own views and holds the
 * thumbnail size that MainActivity stored in the app (the loading picture's width and height).
 */
public class AbsActivity extends Activity implements View.OnClickListener {

	public Size imageSize;

	/**
	 * The share dialog that SmsShareListener closes.
	 */
	public Dialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the application class is MainApplication; any other application class
		// makes this throw ClassCastException.
		MainApplication app = (MainApplication) getApplication();
		imageSize = new Size(app.getImageWidth(), app.getImageHeight());
	}

	/**
	 * Screens handle their own views' clicks; nothing is common to all of them.
	 */
	@Override
	public void onClick(View view) {
	}
}
