package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.DbConstants;

public class SplashTest extends AppTestBase {

	private MainActivity start() {
		MainActivity splash = launch(MainActivity.class);
		waitUntil("the splash to finish", () -> splash.isFinishing());
		return splash;
	}

	@Test
	public void firstStartCopiesTheDatabasesRegistersOnceAndOpensTheMainScreen() {
		MainActivity splash = start();
		assertTrue(new File(DbConstants.cityDbPath).length() > 0);
		assertTrue(new File(DbConstants.dbPath).length() > 0);
		assertEquals(1, server.registrations().size());
		assertEquals("8", server.registrations().get(0).get("PRODUCTTYPE"));
		assertEquals(BusinessFavoritesViewTabActivity.class.getName(),
				nextStarted(splash).getComponent().getClassName());

		start();
		assertEquals("a second start sends nothing", 1, server.registrations().size());
	}

	@Test
	public void withoutAnSdCardTheWarningOffersSettingsOrCancelAndNothingSyncs() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity splash = launch(MainActivity.class);
		AlertDialog warning = latestDialog();
		assertEquals(app.getString(R.string.mem_availabel), message(warning));
		assertEquals(app.getString(R.string.show_setting_txt),
				warning.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(warning, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
		assertFalse(new File(DbConstants.dbPath).exists());
		assertEquals(0, server.registrations().size());
		assertNull(nextStarted(splash));
	}
}
