package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.vellerex.watsons.activity.RecommendAppActivity;

//Hide the loading image & logo image once the page progress changes.
public final class RecommendWebChromeClient
  extends WebChromeClient
{
  final RecommendAppActivity activity;
  
  //Constructor.
  public RecommendWebChromeClient(RecommendAppActivity activity) {
    super();
    this.activity = activity;
  }
  
  
  //Hide the loading image & logo image once the page progress changes.
  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // Runs on every progress report, including the first. The images therefore disappear as soon
    // as loading starts, not when it finishes.
    this.activity.loadingImage.setVisibility(View.GONE);
    this.activity.logoImage.setVisibility(View.GONE);
  }

}
