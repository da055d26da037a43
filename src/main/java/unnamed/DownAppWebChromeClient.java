/*
 * Hides the loading and logo images of DownAppBoxActivity as soon as the WebView reports any
 * loading progress.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.vellerex.watsons.activity.DownAppBoxActivity;

/**
 * down app客户端,监听网络进度
 */
public final class DownAppWebChromeClient extends WebChromeClient {
	final DownAppBoxActivity activity;

	public DownAppWebChromeClient(DownAppBoxActivity activity) {
		this.activity = activity;
	}

	/**
	 * webView loading进度监听
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		// This runs on every progress update, whatever newProgress is, so the images vanish at the
		// first report rather than at 100.
		activity.loadingImage.setVisibility(View.GONE);

		activity.logoImage.setVisibility(View.GONE);

	}

}
