/*
 * Shows a web page loaded from a fixed server URL in a WebView, under a title made from two string
 * resources. Before the layout is set, onCreate deletes the WebView cache folder and two WebView
 * database files. A separate listener handles the close button. onStart records this screen in
 * DiscountCache.
 */
package cn.vellerex.watsons.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vellerex.watsons.R;

import java.io.File;

import unnamed.DownAppWebChromeClient;
import unnamed.DownAppFavoritesClickListener;
import unnamed.DiscountCache;
import unnamed.ServerUrls;

public class DownAppBoxActivity extends AbsActivity {

	WebView webView;
	TextView titleText;
	ImageView closeButton;
	public ImageView logoImage;
	public ImageView loadingImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before setContentView, so the cache is gone before the WebView is created and
		// loads its page.
		clearCache();
		setContentView(R.layout.downapp_layout);
		loadingImage = (ImageView) findViewById(R.id.topImage);
		Animation alphaAnim = AnimationUtils.loadAnimation(
				this,R.anim.alpha_anim);
		loadingImage.setAnimation(alphaAnim);
		
		logoImage= (ImageView) findViewById(R.id.footerImage);
		webView = (WebView) findViewById(R.id.downAboxWeb);
		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText(getText(R.string.brand_txt) + getString(R.string.box_down_txt));
		// The GB2312 default applies only to pages that do not declare their own encoding.
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		webView.getSettings().setSupportZoom(false);
		webView.loadUrl(ServerUrls.aboxApkUrl);
		webView.setWebChromeClient(new DownAppWebChromeClient(this));
		closeButton = (ImageView) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new DownAppFavoritesClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		DiscountCache.appContext = this;
		DiscountCache.current = "DownAppBoxActivity";
	}

	private void clearCache() {
		// Only the folder's direct children are deleted. File.delete returns false for a non-empty
		// subfolder and then for the folder itself, and these results are ignored.
		File file = new File(getCacheDir(), "webviewCache");
		if (file != null && file.exists() && file.isDirectory()) {
			for (File item : file.listFiles()) {
				item.delete();
			}
			file.delete();
		}
		// deleteDatabase just returns false when the file does not exist, so a first run with no
		// cache is handled.
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
	}

}
