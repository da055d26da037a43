/*
 * Robolectric shadows that let tab screens host real child activities in tests. The four empty
 * shadows have no implementation methods, so calls on the group, tab activity, host and spec reach
 * the platform code. TabScreens replaces LocalActivityManager. It builds each tab's activity with
 * an ActivityController, links it to the tab activity and drives its lifecycle from the parent's
 * dispatch calls. Each manager keeps its screens by tab id, the current tab and whether the parent
 * is resumed. Screens started before dispatchResume are only created until it runs.
 */
package cn.vellerex.watsons;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes only record the tabs and start no screen in them,
 * and its activity thread cannot start a screen inside another. Here the platform's real tab code
 * runs (the shadows of the tab classes implement nothing), and each tab's screen is started by
 * Robolectric as a child of the tab activity, as a device does.
 */
public class RealTabs {

	/**
	 * Extending ShadowActivity keeps the activity shadow's bookkeeping for these subclasses.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Starts and keeps the screens of the tabs, each with the tab activity as its parent. */
	@Implements(LocalActivityManager.class)
	public static class TabScreens {
		/**
		 * The shadowed manager, whose private mParent holds the tab activity.
		 */
		@RealObject
		private LocalActivityManager realManager;
		/**
		 * Insertion order means dispatchDestroy stops screens in the order they were opened.
		 */
		private final Map<String, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
		private String current;
		/**
		 * Mirrors whether the parent is resumed. A screen switched to while this is false is only
		 * created, and dispatchResume starts it.
		 */
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			// An id seen before reuses its screen, and the new intent is ignored.
			ActivityController<? extends Activity> screen = screens.get(id);
			if (screen == null) {
				screen = build(intent);
				// The parent and embedded id are set before create, so getParent and the id
				// already hold during onCreate.
				Activity parent = (Activity) get(LocalActivityManager.class, realManager, "mParent");
				set(Activity.class, screen.get(), "mParent", parent);
				Shadows.shadowOf(screen.get()).setParent(parent);
				set(Activity.class, screen.get(), "mEmbeddedID", id);
				screen.create();
				screens.put(id, screen);
			}
			// The previous tab is paused only if the parent is resumed, because otherwise it is
			// not running.
			if (current != null && !current.equals(id) && resumed) {
				screens.get(current).pause();
			}
			current = id;
			if (resumed) {
				screen.start().resume();
			}
			// TabHost places this window's content in the tab's area.
			return screen.get().getWindow();
		}

		@SuppressWarnings("unchecked")
		private static ActivityController<? extends Activity> build(Intent intent) {
			try {
				return Robolectric.buildActivity(
						(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : screens.get(current).get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return screens.containsKey(id) ? screens.get(id).get() : null;
		}

		/**
		 * Nothing is restored or saved, so recreated parents get fresh tab screens.
		 */
		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null) {
				screens.get(current).start().resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			// Only the current screen is running, so only it is paused.
			if (resumed && current != null) {
				screens.get(current).pause();
			}
			resumed = false;
		}

		/**
		 * Screens stay started until dispatchDestroy stops and destroys them.
		 */
		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> screen : screens.values()) {
				screen.stop().destroy();
			}
			// Clearing makes a later destroy do nothing.
			screens.clear();
		}

		/**
		 * getDeclaredField looks only at type itself, so type must be the class that declares the
		 * field.
		 */
		private static Object get(Class<?> type, Object object, String name) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		private static void set(Class<?> type, Object object, String name, Object value) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				field.set(object, value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
