package cn.vellerex.watsons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.MainActivity;
import cn.vellerex.watsons.activity.PlaceFirstActivity;

import org.junit.Test;

/**
 * Starts the app as a person does, from its launcher activity, on a fresh device against the server
 * stand-in, and prints what each screen shows. Run it with the README's start command (the name
 * keeps it out of the test run).
 */
public class StartApp extends AppTestBase {

	private void show(String screen, Activity activity) {
		System.out.println("=== " + screen + "\n" + texts(activity.getWindow().getDecorView()).trim());
	}

	private void show(AlertDialog dialog) {
		System.out.println("--- dialog: " + message(dialog));
	}

	@Test
	public void run() {
		MainActivity splash = launch(MainActivity.class);
		show("splash (MainActivity)", splash);
		waitUntil("the splash", () -> splash.isFinishing());
		System.out.println("--- server: registrations recorded " + server.registrations().size());

		BusinessFavoritesViewTabActivity first = launch(BusinessFavoritesViewTabActivity.class, nextStarted(splash));
		Intent choice = nextStarted(first);
		PlaceFirstActivity places = launch(PlaceFirstActivity.class, choice);
		ListView areas = (ListView) places.findViewById(R.id.places_listview);
		waitUntil("the areas", () -> areas.getAdapter().getCount() > 0);
		show("choose area (PlaceFirstActivity)", places);
		System.out.println(rows(areas).trim());
		areas.getAdapter().getView(0, null, areas).performClick();

		BusinessFavoritesViewTabActivity main = launch(BusinessFavoritesViewTabActivity.class, nextStarted(places));
		show(latestDialog());
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the brands and the download", () -> message(latestDialog()).startsWith(app.getString(R.string.has_complite)));
		show("main screen (BusinessFavoritesViewTabActivity), tab " + main.getTabHost().getCurrentTabTag(), main);
		Activity brands = main.getCurrentActivity();
		System.out.println("brand pictures: " + ((GridView) brands.findViewById(R.id.brandGrid)).getAdapter().getCount()
				+ ", product counter pictures: " + ((GridView) brands.findViewById(R.id.productGrid)).getAdapter().getCount());
		show(latestDialog());
		main.getTabHost().setCurrentTabByTag("favorites");
		waitUntil("the favorites", () -> main.getCurrentActivity().findViewById(R.id.footerImage).getVisibility() != 0);
		show("main screen, tab favorites", main);
	}
}
