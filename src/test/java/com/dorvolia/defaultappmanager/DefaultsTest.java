/*
 * Drives the screens under Robolectric against a shadowed PackageManager. Helpers register fake
 * browser activities and preferences, build activities, draw list rows straight from their
 * adapters and capture the intents that clicks start. The tests cover the category list, the
 * details screen with its set and clear buttons, and the all-defaults list, along with the static
 * refresh flag and reloads on resume.
 */
package com.dorvolia.defaultappmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dorvolia.defaultappmanager.categorywise.CategoryDetailsActivity;
import com.dorvolia.defaultappmanager.categorywise.CategoryHomeActivity;
import com.dorvolia.defaultappmanager.categorywise.CategoryHomeActivity.CategoryHomeFragment;
import com.dorvolia.defaultappmanager.clearalldefaults.ClearAllDefaultsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DefaultsTest {

	private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
	private final IntentFilter browserFilter = new IntentFilter(Intent.ACTION_VIEW);

	@Before
	public void setUp() {
		// Runs AsyncTask work on the calling thread, so loads started during setup finish before
		// the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The filter answers the Browser intent: ACTION_VIEW with an http URI, plus
		// CATEGORY_DEFAULT so that MATCH_DEFAULT_ONLY queries keep it.
		browserFilter.addCategory(Intent.CATEGORY_DEFAULT);
		browserFilter.addDataScheme("http");
	}

	private void installBrowser(String packageName, boolean isDefault) {
		ComponentName browser = new ComponentName(packageName, packageName + ".Main");
		// addActivityIfNotPresent lets a test install the same package twice, as
		// buttonsFollowTheCurrentDefault does with com.a.
		shadowOf(pm).addActivityIfNotPresent(browser);
		shadowOf(pm).addIntentFilterForActivity(browser, browserFilter);
		if (isDefault) {
			// A preferred activity makes resolveActivity return this browser directly instead of
			// the chooser.
			pm.addPreferredActivity(browserFilter, IntentFilter.MATCH_CATEGORY_SCHEME, null, browser);
		}
	}

	private void installTwoBrowsers(boolean comBIsDefault) {
		installBrowser("com.a", false);
		installBrowser("com.b", comBIsDefault);
		// With no preference, the shadow is told to resolve to the chooser, which the app reads as
		// no default chosen.
		shadowOf(pm).setShouldShowActivityChooser(!comBIsDefault);
	}

	private static View row(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		// Builds the row straight from the adapter with no recycled view, so the test reads
		// exactly what getView produces.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Intent clickAndGetStarted(Activity activity, View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static CategoryDetailsActivity details(String category) {
		Intent intent = new Intent().putExtra("Current Category", category);
		// Opens the details screen the way a category row does, with the name under the same extra
		// key.
		return Robolectric.buildActivity(CategoryDetailsActivity.class, intent).setup().get();
	}

	private static void reload(ActivityController<?> controller) {
		// Pausing and resuming starts a reload, and idling the main looper then delivers its
		// result to the list.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void categoryListShowsEachDefaultAndReloadsWhenFlagged() {
		installTwoBrowsers(true);
		ActivityController<CategoryHomeActivity> controller = Robolectric.buildActivity(CategoryHomeActivity.class).setup();
		CategoryHomeActivity home = controller.get();
		assertEquals(0, ((ViewSwitcher) home.findViewById(R.id.fragment_category_home_viewSwitcher)).getDisplayedChild());
		String[] categories = home.getResources().getStringArray(R.array.categories);
		for (int i = 0; i < categories.length; i++) {
			View row = row(home, R.id.fragment_category_home_listView, i);
			assertEquals(categories[i], text(row, R.id.categoryName));
			// Only Browser, the first category, resolves here; Robolectric's activities carry no
			// label, so loadLabel yields the class name "com.b.Main".
			assertEquals(i == 0 ? "com.b.Main" : "No default", text(row, R.id.defaultAppName));
		}

		// With com.b's preference cleared and the chooser off, Browser resolves to the first
		// registered browser, com.a; the flag asks for a reload on resume and is expected to be
		// cleared by it.
		pm.clearPackagePreferredActivities("com.b");
		CategoryHomeFragment.shouldRefersh = true;
		reload(controller);
		assertEquals("com.a.Main", text(row(home, R.id.fragment_category_home_listView, 0), R.id.defaultAppName));
		assertFalse(CategoryHomeFragment.shouldRefersh);
	}

	@Test
	public void tappingCategoryOpensItsDetails() {
		CategoryHomeActivity home = Robolectric.buildActivity(CategoryHomeActivity.class).setup().get();
		Intent started = clickAndGetStarted(home, row(home, R.id.fragment_category_home_listView, 1));
		assertEquals(CategoryDetailsActivity.class.getName(), started.getComponent().getClassName());
		// The second entry of R.array.categories is expected to be Email.
		assertEquals("Email", started.getStringExtra("Current Category"));
	}

	@Test
	public void detailsListAppsWithDefaultMarkedAndUpCloses() {
		installTwoBrowsers(true);
		CategoryDetailsActivity details = details("Browser");
		assertEquals("Browser", details.getSupportActionBar().getTitle());
		assertEquals(2, ((ListView) details.findViewById(R.id.category_details_applications_ListView)).getCount());
		// Apps appear in install order, and only the preferred com.b row is checked.
		for (int i = 0; i < 2; i++) {
			CheckedTextView appName = row(details, R.id.category_details_applications_ListView, i).findViewById(R.id.category_detail_list_item_appName);
			assertEquals(i == 0 ? "com.a.Main" : "com.b.Main", appName.getText().toString());
			assertEquals(i == 1, appName.isChecked());
		}

		shadowOf(details).clickMenuItem(android.R.id.home);
		assertTrue(details.isFinishing());
	}

	/**
	 * A button must start an activity exactly when its text is black; any other colour marks it as
	 * doing nothing.
	 */
	private static void assertButtons(String category, int setColor, int clearColor) {
		CategoryDetailsActivity details = details(category);
		int[] ids = {R.id.category_details_set_defaults_Button, R.id.category_details_clear_defaults_Button};
		int[] colors = {setColor, clearColor};
		for (int i = 0; i < 2; i++) {
			TextView button = (TextView) details.findViewById(ids[i]);
			assertEquals(details.getResources().getColor(colors[i]), button.getCurrentTextColor());
			assertEquals(colors[i] == R.color.black, clickAndGetStarted(details, button) != null);
		}
	}

	@Test
	public void buttonsFollowTheCurrentDefault() {
		// No browser: neither button acts. One non-preferred browser: still neither. Two browsers
		// with the chooser: only set acts. Two with com.b preferred: only clear acts.
		assertButtons("Browser", R.color.medium_grey, R.color.light_grey);
		installBrowser("com.a", false);
		assertButtons("Browser", R.color.medium_grey, R.color.light_grey);
		installTwoBrowsers(false);
		assertButtons("Browser", R.color.black, R.color.medium_grey);
		installTwoBrowsers(true);
		assertButtons("Browser", R.color.medium_grey, R.color.black);
	}

	private static Intent clickInBrowserDetails(int buttonId) {
		// The flag is reset first, so the later assertion proves the click itself set it.
		CategoryHomeFragment.shouldRefersh = false;
		CategoryDetailsActivity details = details("Browser");
		Intent started = clickAndGetStarted(details, details.findViewById(buttonId));
		assertTrue(CategoryHomeFragment.shouldRefersh);
		return started;
	}

	@Test
	public void setStartsTheCategoryIntent() {
		installTwoBrowsers(false);
		Intent started = clickInBrowserDetails(R.id.category_details_set_defaults_Button);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://", started.getDataString());
	}

	@Test
	public void clearOpensSettingsOfTheDefaultApp() {
		installTwoBrowsers(true);
		Intent started = clickInBrowserDetails(R.id.category_details_clear_defaults_Button);
		// Clear opens the settings page of the package that currently resolves, com.b.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		assertEquals("package:com.b", started.getDataString());
	}

	@Test
	public void allDefaultsListsEachPackageSortedAndReloadsOnResume() {
		// com.b ends up with two preferred filters and com.a with one; com.a is installed last yet
		// is expected first, so rows are sorted by package.
		installBrowser("com.b", true);
		pm.addPreferredActivity(new IntentFilter(Intent.ACTION_SENDTO), 0, null, new ComponentName("com.b", "com.b.Mail"));
		installBrowser("com.a", true);
		ActivityController<ClearAllDefaultsActivity> controller = Robolectric.buildActivity(ClearAllDefaultsActivity.class).setup();
		ClearAllDefaultsActivity all = controller.get();
		assertEquals(0, ((ViewSwitcher) all.findViewById(R.id.fragment_clear_all_defaults_viewSwitcher)).getDisplayedChild());
		for (int i = 0; i < 2; i++) {
			View row = row(all, R.id.fragment_clear_all_defaults_listView, i);
			assertEquals(i == 0 ? "com.a" : "com.b", text(row, R.id.fragment_clear_all_defaults_list_item_application_name));
			assertEquals((i + 1) + " defaults", text(row, R.id.fragment_clear_all_defaults_list_item_defaults_count));
		}

		pm.clearPackagePreferredActivities("com.a");
		ListView list = (ListView) all.findViewById(R.id.fragment_clear_all_defaults_listView);
		// After this resume the reload's result has not yet passed through the main looper, so the
		// adapter still lists both packages until reload idles it.
		controller.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
		reload(controller);
		assertEquals(1, list.getCount());

		// The executor now only captures the load, and the activity is destroyed before it runs;
		// the test passes if the late load completes without throwing.
		Runnable[] load = new Runnable[1];
		ShadowPausedAsyncTask.overrideExecutor(task -> load[0] = task);
		controller.pause().resume().pause().stop().destroy();
		load[0].run();
	}

	@Test
	public void tappingAppOpensItsSettings() {
		installBrowser("com.b", true);
		ClearAllDefaultsActivity all = Robolectric.buildActivity(ClearAllDefaultsActivity.class).setup().get();
		Intent started = clickAndGetStarted(all, row(all, R.id.fragment_clear_all_defaults_listView, 0));
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		assertEquals("package:com.b", started.getDataString());
	}
}
