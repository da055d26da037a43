/*
 * Shows a recommended-apps web page in a WebView, with a loading animation and a back button.
 * Before loading, onCreate deletes the WebView cache directory and the WebView databases. It then
 * sets the layout, loads ServerUrls.linkphoneTuijianUrl, and passes the activity (with its public
 * loadingImage and logoImage) to the chrome client and the back-button listener.
 */
package cn.vellerex.watsons.activity;

import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vellerex.watsons.R;

import java.io.File;

import unnamed.RecommendWebChromeClient;
import unnamed.RecommendClickListener;
import unnamed.DiscountCache;
import unnamed.ServerUrls;

public class RecommendAppActivity extends AbsActivity
{
    public ImageView loadingImage;
	public ImageView logoImage;
    WebView webView;

    ImageView backButton;
    TextView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        File cacheFile = new File(getCacheDir(), "webviewCache");

        if(cacheFile != null && 
           cacheFile.exists() && 
           cacheFile.isDirectory())
        {
            // Only direct entries are deleted, and a directory whose delete fails stays in place.
            for(File file : cacheFile.listFiles())
            {
                file.delete();
            }

            cacheFile.delete();
        }

        // deleteDatabase just returns false when the database is absent, so these calls are
        // harmless on a first run.
        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");

        setContentView(R.layout.recommend);

        loadingImage = (ImageView)this.findViewById(R.id.loading_layout);
        loadingImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.login_style));
		logoImage = (ImageView)this.findViewById(R.id.logo_image);
        webView = (WebView)this.findViewById(R.id.recommendWebView);
        titleView = (TextView)this.findViewById(R.id.title_text);
        titleView.setText(this.getText(R.string.app_title)+""+this.getString(R.string.recommend_apk));

        // The WebView uses gb2312 when the page does not declare its own encoding.
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        webView.getSettings().setSupportZoom(false);
        webView.loadUrl(ServerUrls.linkphoneTuijianUrl);
        // Loading is asynchronous, so the client set right after loadUrl still receives that
        // page's progress callbacks.
        webView.setWebChromeClient(new RecommendWebChromeClient(this));

        backButton = (ImageView)this.findViewById(R.id.backButton);
        backButton.setOnClickListener(new RecommendClickListener(this));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        DiscountCache.appContext = this;
        DiscountCache.current = "RecommendAppActivity";
    }
}
