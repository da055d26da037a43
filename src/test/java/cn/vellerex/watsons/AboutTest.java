/*
 * Robolectric test of the about screen. It checks the version and link texts, then follows the
 * rate, recommend and download entries. For the last two it loads the pages those screens open
 * from the local server and checks that each screen closes back to the main screen. page reads the
 * web view's last url, and assertBackToMain reads the next started intent.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.DownAppBoxActivity;
import cn.vellerex.watsons.activity.FeedBackActivity;
import cn.vellerex.watsons.activity.RecommendAppActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AboutTest extends AppTestBase {

	@Test
	public void aboutShowsVersionAndLinksAndItsPagesLoadAndReturnToTheMainScreen() throws IOException {
		FeedBackActivity about = launch(FeedBackActivity.class);
		// The version label must read "1.0", and the two link labels must match their string
		// resources, with surrounding whitespace trimmed.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.feedbackVersion)).getText().toString());
		assertEquals(about.getString(R.string.sina_blog_main_url),
				((TextView) about.findViewById(R.id.sinaBlogMainLink)).getText().toString().trim());
		assertEquals(about.getString(R.string.buhouse_text),
				((TextView) about.findViewById(R.id.buhouseMainLink)).getText().toString().trim());
		about.findViewById(R.id.rateapp).performClick();
		// The rate entry starts an intent whose data string is the website_url resource.
		assertEquals(about.getString(R.string.website_url), nextStarted(about).getDataString());

		about.findViewById(R.id.recommendapp).performClick();
		// The started intent is replayed into a real launch, so the recommend screen runs its own
		// setup from what the about screen sent.
		RecommendAppActivity recommend = launch(RecommendAppActivity.class, nextStarted(about));
		assertTrue(page(recommend, R.id.recommendWebView).contains("<title>推荐应用</title>"));
		recommend.findViewById(R.id.backButton).performClick();
		assertBackToMain(recommend);

		about.findViewById(R.id.downloadapp).performClick();
		DownAppBoxActivity box = launch(DownAppBoxActivity.class, nextStarted(about));
		assertTrue(page(box, R.id.downAboxWeb).contains("<title>下载盒子</title>"));
		box.findViewById(R.id.closeButton).performClick();
		assertBackToMain(box);
	}

	/** What the server answers for the address the screen's web view loaded. */
	private static String page(Activity screen, int webView) throws IOException {
		// Robolectric's web view does not fetch pages, so the url it was asked to load is opened
		// here directly against the server started in startDevice.
		String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private void assertBackToMain(Activity screen) {
		Intent next = nextStarted(screen);
		// Leaving must start the main tab screen and also finish the screen itself.
		assertEquals(BusinessFavoritesViewTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
