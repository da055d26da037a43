/*
 * Shows an about page: a title, the installed version name, two tappable links and four buttons.
 * The buttons are handled in onClick and open the website, the recommend screen, the feedback form
 * or the download screen. The recommend button is hidden for two status values in DiscountCache. A
 * separate listener handles the close button, and onStart records this screen.
 */
package cn.vellerex.watsons.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vellerex.watsons.R;

import unnamed.FeedBackFavoritesClickListener;
import unnamed.DiscountCache;

public class FeedBackActivity extends AbsActivity implements View.OnClickListener {

	private TextView titleText;
	private TextView versionText;
	private TextView sinaBlogLink;
	private TextView buhouseLink;
	Button websiteButton;
	ImageButton feedbackButton;
	ImageButton downloadButton;
	ImageButton recommendButton;
	/**
	 * One Intent field is reused by onClick for every navigation and replaced on each tap.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		DiscountCache.appContext = this;
		DiscountCache.current = "FeedBackActivity";
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.feedBackTitle);
		sinaBlogLink = (TextView) findViewById(R.id.sinaBlogMainLink);
		buhouseLink = (TextView) findViewById(R.id.buhouseMainLink);
		versionText = (TextView) findViewById(R.id.feedbackVersion);

		TextView pageTitle = (TextView) findViewById(R.id.titleText);
		// The brand text is joined to a fixed Chinese literal to form the page title.
		pageTitle.setText(getText(R.string.brand_txt) + "关于");

		ImageView closeButton = (ImageView) findViewById(R.id.closeButton);

		websiteButton = (Button) findViewById(R.id.rateapp);
		websiteButton.setOnClickListener(this);

		closeButton
				.setOnClickListener(new FeedBackFavoritesClickListener(this));

		downloadButton = (ImageButton) findViewById(R.id.downloadapp);
		recommendButton = (ImageButton) findViewById(R.id.recommendapp);
		// The button is hidden when validStatus is "5" or "9". Its listener is still attached
		// below, but a GONE view cannot be tapped.
		if (DiscountCache.validStatus.equals("5") || DiscountCache.validStatus.equals("9"))
			recommendButton.setVisibility(View.GONE);
		feedbackButton = (ImageButton) findViewById(R.id.sendfeedback);
		feedbackButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		titleText.setText(getResources().getString(R.string.feedback_title_txt));

		// Each link is an HTML anchor whose href and visible text are the same string resource.
		// LinkMovementMethod is what makes the anchor respond to taps.
		sinaBlogLink.setText(Html.fromHtml("<a href=\""
				+ getResources().getString(R.string.sina_blog_main_url) + "\">"
				+ getResources().getString(R.string.sina_blog_main_url)
				+ "</a> "));
		sinaBlogLink.setMovementMethod(LinkMovementMethod.getInstance());
		buhouseLink.setText(Html.fromHtml("<a href=\""
				+ getResources().getString(R.string.buhouse_text) + "\">"
				+ getResources().getString(R.string.buhouse_text) + "</a> "));
		buhouseLink.setMovementMethod(LinkMovementMethod.getInstance());
		// If reading the version fails, only the stack trace is printed and the version text keeps
		// whatever the layout gave it.
		try {
			versionText.setText(getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package. Here it asks for this
	 * app's own package, with flags 0.
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				this.getPackageName(), 0);
		return packInfo.versionName;
	}

	@Override
	public void onClick(View v) {
		// Views with any other id fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.rateapp:
			// ACTION_VIEW lets the system pick which app opens the website URL.
			Uri uri = Uri.parse(getString(R.string.website_url));
			Intent wIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(wIntent);
			break;
		case R.id.recommendapp:
			intent = new Intent(this, RecommendAppActivity.class);
			startActivity(intent);
			break;
		case R.id.sendfeedback:
			intent = new Intent(this, FeedBackSubmitTextActivity.class);
			startActivity(intent);
			break;
		case R.id.downloadapp:
			intent = new Intent(this, DownAppBoxActivity.class);
			startActivity(intent);
			break;
		}
	}
}
