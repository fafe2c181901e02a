/*
 * Checks the two screen shells shared by content screens, using the About screen and the
 * Favourites list: each wraps its content, shows a title, holds an ad view and carries the same
 * four actions, and its logo leads back to Home. Two subclasses override onSearchRequested to add
 * to one static counter, since the search action calls that method and starts no activity. A
 * second test checks that an extra font size stored in the preferences is added to the list rows.
 */
package com.fenrenex.rasael;

import static com.fenrenex.rasael.TestApp.click;
import static com.fenrenex.rasael.TestApp.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenex.lib.actionbar.ActionBar;
import com.fenrenex.rasael.activity.AboutActivity;
import com.fenrenex.rasael.activity.CategoryListActivity;
import com.fenrenex.rasael.activity.FavoriteSMSListActivity;
import com.fenrenex.rasael.activity.HomeActivity;
import com.fenrenex.rasael.dao.RasaelDao;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenShellTest {

	/**
	 * Static so both subclasses add to one count; it is reset at the start of the test that reads
	 * it.
	 */
	static int searches;

	public static class SearchingAbout extends AboutActivity {
		@Override
		public boolean onSearchRequested() {
			// The pre-increment both counts the call and makes the result true.
			return ++searches > 0;
		}
	}

	public static class SearchingFavourites extends FavoriteSMSListActivity {
		@Override
		public boolean onSearchRequested() {
			return ++searches > 0;
		}
	}

	@Before
	public void openDatabase() {
		TestApp.openDatabase();
	}

	private static Intent next(Activity screen, Class<?> expected) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void checkShell(Activity screen, String title, int contentId) {
		assertNotNull(screen.findViewById(R.main.wrapper).findViewById(contentId));
		// the ad slot leaves the content its room
		assertTrue(screen.findViewById(R.main.wrapper).getHeight() > 0);
		assertEquals(title, ((TextView) screen.findViewById(R.main.titleText)).getText().toString());
		assertTrue(((ViewGroup) screen.findViewById(R.main.ads)).getChildAt(0) instanceof AdView);

		ActionBar actionBar = screen.findViewById(R.main.actionbar);
		int[] icons = { R.drawable.ic_action_bar_info, R.drawable.ic_action_bar_search,
				R.drawable.ic_action_bar_bookmark_on, R.drawable.ic_action_bar_list };
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], icon(actionBar, i));
			// Every click but search (position 1) queues a started intent; search goes to
			// onSearchRequested instead.
			click(actionBar, i);
		}
		// the latest first
		assertTrue((next(screen, CategoryListActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// After the category list come Favourites and then About, and search left nothing between
		// them.
		next(screen, FavoriteSMSListActivity.class);
		next(screen, AboutActivity.class);

		// The logo also returns to Home, clearing the screens above it.
		screen.findViewById(R.main.title_logo).performClick();
		assertTrue((next(screen, HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void bothShellsWrapContentWithTitleActionsAndAdSlot() {
		searches = 0;
		// Each shell wraps a different content view: About's version text and the list's standard
		// android.R.id.list.
		checkShell(Robolectric.buildActivity(SearchingAbout.class).setup().get(), "About", R.about.app_version);
		checkShell(Robolectric.buildActivity(SearchingFavourites.class).setup().get(), "Favourites",
				android.R.id.list);
		// One search per shell.
		assertEquals(2, searches);
	}

	private static float firstRowSize() {
		ListView list = Robolectric.buildActivity(FavoriteSMSListActivity.class).setup().get().getListView();
		// A null convertView makes the adapter build a new row, so the size comes from this new
		// activity.
		return ((TextView) list.getAdapter().getView(0, null, list)).getTextSize();
	}

	@Test
	public void aStoredExtraSizeIsAddedToTheRows() {
		RasaelDao dao = new RasaelDao(TestApp.context());
		// One favourite gives the list a row 0 to measure; without it the list would be empty.
		dao.toggleFavoriteSMS(1, true);
		float laidOut = firstRowSize();

		// Mode 0 is MODE_PRIVATE; commit writes at once, so the next activity built reads the 4.
		TestApp.context().getSharedPreferences(RasaelApplication.PREFS_NAME, 0).edit()
				.putFloat("default-font-size", 4).commit();

		// The row grows by exactly the stored amount, so the extra is added as is, with no
		// scaling.
		assertEquals(laidOut + 4, firstRowSize(), 0.01);
	}
}
