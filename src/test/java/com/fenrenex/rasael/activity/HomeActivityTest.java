/*
 * Checks Home's four actions: their icons, the screens the About, Favourites and Categories
 * actions open, that search calls onSearchRequested, and that back finishes the screen.
 */
package com.fenrenex.rasael.activity;

import static com.fenrenex.rasael.TestApp.click;
import static com.fenrenex.rasael.TestApp.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenrenex.lib.actionbar.ActionBar;
import com.fenrenex.rasael.R;
import com.fenrenex.rasael.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	public static class SearchingHome extends HomeActivity {
		boolean searched;

		@Override
		public boolean onSearchRequested() {
			// The assignment records the call and returns true.
			return searched = true;
		}
	}

	@Test
	public void actionsOpenTheirScreensAndBackFinishes() {
		TestApp.openDatabase();
		SearchingHome home = Robolectric.buildActivity(SearchingHome.class).setup().get();
		ActionBar actionBar = home.findViewById(R.home.actionbar);

		assertEquals(R.drawable.ic_action_bar_info, icon(actionBar, 0));
		assertEquals(R.drawable.ic_action_bar_search, icon(actionBar, 1));
		assertEquals(R.drawable.ic_action_bar_bookmark_on, icon(actionBar, 2));
		assertEquals(R.drawable.ic_action_bar_list, icon(actionBar, 3));
		// Search has no screen here: it calls onSearchRequested and starts no activity, so its
		// slot is null and skipped.
		Class<?>[] screens = { AboutActivity.class, null, FavoriteSMSListActivity.class, CategoryListActivity.class };
		for (int i = 0; i < screens.length; i++) {
			click(actionBar, i);
			if (screens[i] != null) {
				assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			}
		}
		assertTrue(home.searched);

		home.onBackPressed();
		// Home finishes on back.
		assertTrue(home.isFinishing());
	}
}
