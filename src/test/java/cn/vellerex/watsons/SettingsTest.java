package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.activity.FeedBackActivity;
import cn.vellerex.watsons.activity.FeedBackSubmitTextActivity;
import cn.vellerex.watsons.activity.PlaceFirstActivity;
import cn.vellerex.watsons.activity.SystemSetting;
import cn.vellerex.watsons.service.DownloadService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.DbConstants;
import unnamed.DiscountCache;
import unnamed.DownloadThread;

public class SettingsTest extends AppTestBase {

	@Test
	public void updateCheckOffersTheNewVersionAndHandsTheDownloadedApkToTheInstaller() throws Exception {
		SystemSetting settings = launch(SystemSetting.class);
		settings.findViewById(R.id.launage_layout).performClick();
		waitUntil("the new version offer", () -> latestDialog() != null);
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

		Intent download = shadowOf(settings).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		waitUntil("the installer to be started", () -> {
			Intent next = nextStarted(settings);
			if (next == null) {
				return false;
			}
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals("application/vnd.android.package-archive", next.getType());
			try (ZipFile apk = new ZipFile(new File(next.getData().getPath()))) {
				String manifest = new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes(),
						StandardCharsets.UTF_8);
				assertTrue(manifest, manifest.contains("versionCode=\"2\""));
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
			return true;
		});

		// A download that fails hands nothing to the installer.
		server.stop();
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 2);
		waitUntil("the failed download to end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof DownloadThread || t.getClass().getName().equals("unnamed.ProgressNotifier")));
		assertEquals(null, nextStarted(settings));
	}

	@Test
	public void withoutANewerVersionTheCheckSaysSoAndOfflineTheEntriesWarn() {
		server.setVersion("8", 1, "1.0", "");
		SystemSetting settings = launch(SystemSetting.class);
		settings.findViewById(R.id.launage_layout).performClick();
		waitUntil("the up-to-date alert", () -> latestDialog() != null && message(latestDialog()).equals("当前为最新版本！"));

		setNetwork(-1);
		settings.findViewById(R.id.launage_layout).performClick();
		assertEquals(settings.getString(R.string.no_network), message(latestDialog()));
		assertEquals(null, opened(settings, R.id.start_layout));
	}

	@Test
	public void togglesEmailAndStyleAreStoredAndShownAgain() {
		SystemSetting settings = launch(SystemSetting.class);
		settings.findViewById(R.id.img_toggle).performClick();
		settings.findViewById(R.id.autodelete_toggle).performClick();
		settings.findViewById(R.id.autodelete_toggle).performClick();
		assertEquals("1", DiscountCache.getOrSavePref("IMGSHOW", "", app));
		assertEquals("2", DiscountCache.getOrSavePref("AOUTDELETE", "", app));

		assertEquals(settings.getString(R.string.feedback_email), enterEmail(settings, ""));
		assertEquals(settings.getString(R.string.feedback_invalid_email), enterEmail(settings, "me@example"));
		assertEquals("", DiscountCache.getOrSavePref("EMAIL", "", app));
		enterEmail(settings, "first.last+deals@example.com");

		settings.findViewById(R.id.about_layout).performClick();
		ListView styles = (ListView) shadowOf(latestDialog()).getView();
		shadowOf(styles).performItemClick(1);
		assertEquals("1", DiscountCache.getOrSavePref("EMAILSTYLE", "", app));

		SystemSetting again = launch(SystemSetting.class);
		assertEquals(R.drawable.toggle_on, picture(again, R.id.img_toggle));
		assertEquals(R.drawable.toggle_selector, picture(again, R.id.autodelete_toggle));
		assertEquals("first.last+deals@example.com", ((TextView) again.findViewById(R.id.email_text)).getText().toString());
		assertEquals("显示链接", ((TextView) again.findViewById(R.id.style_text)).getText().toString());
	}

	@Test
	public void cacheDialogMailsTheRequestAndDeleteCleansUnusedImages() throws Exception {
		installData();
		DiscountCache.getOrSavePref("EMAIL", "me@example.com", app);
		SystemSetting settings = launch(SystemSetting.class);
		settings.findViewById(R.id.cache_layout).performClick();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the request to be answered",
				() -> message(latestDialog()).equals(settings.getString(R.string.email_request_ok)));
		assertEquals(settings.getString(R.string.email_string) + "me@example.com" + settings.getString(R.string.email_string2),
				server.feedback("").get(0).infor());

		File unused = new File(DbConstants.hiddenImageDir, "unused.png");
		unused.getParentFile().mkdirs();
		assertTrue(unused.createNewFile());
		settings.findViewById(R.id.delete_layout).performClick();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the clean-up report", () -> message(latestDialog()).equals(settings.getString(R.string.delete_done)));
		assertFalse(unused.exists());
	}

	@Test
	public void entriesOpenTheirScreensAndShareSendsTheAppText() {
		SystemSetting settings = launch(SystemSetting.class);
		assertEquals(PlaceFirstActivity.class.getName(), opened(settings, R.id.start_layout).getComponent().getClassName());
		assertEquals(FeedBackSubmitTextActivity.class.getName(), opened(settings, R.id.submit_layout).getComponent().getClassName());
		assertEquals(FeedBackActivity.class.getName(), opened(settings, R.id.feedback_layout).getComponent().getClassName());
		assertEquals(settings.getString(R.string.official_web_link), opened(settings, R.id.info_website).getDataString());
		assertEquals(settings.getString(R.string.weibo_link), opened(settings, R.id.info_weibo).getDataString());

		String text = settings.getString(R.string.share_sms);
		settings.findViewById(R.id.style_layout).performClick();
		shadowOf((ListView) shadowOf(latestDialog()).getView()).performItemClick(0);
		assertEquals(text, nextStarted(settings).getStringExtra("sms_body"));
		settings.findViewById(R.id.style_layout).performClick();
		shadowOf((ListView) shadowOf(latestDialog()).getView()).performItemClick(1);
		Intent mail = nextStarted(settings);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	private String enterEmail(SystemSetting settings, String address) {
		settings.findViewById(R.id.email_layout).performClick();
		AlertDialog dialog = latestDialog();
		((EditText) shadowOf(dialog).getView()).setText(address);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		return latestDialog() == dialog ? null : message(latestDialog());
	}

	private static int picture(SystemSetting settings, int id) {
		return shadowOf(((ImageButton) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Intent opened(SystemSetting settings, int id) {
		settings.findViewById(id).performClick();
		return nextStarted(settings);
	}
}
