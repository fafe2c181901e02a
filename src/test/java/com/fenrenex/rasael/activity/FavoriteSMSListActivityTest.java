/*
 * Checks the favourites list: it shows the stored favourites and opens the pager at the tapped
 * message with its category, and with no favourites it hides the list and shows the empty text.
 * The database is opened before each test, and each test starts with no favourites.
 */
package com.fenrenex.rasael.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenex.rasael.R;
import com.fenrenex.rasael.TestApp;
import com.fenrenex.rasael.dao.RasaelDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSMSListActivityTest {

	@Before
	public void openDatabase() {
		TestApp.openDatabase();
	}

	@Test
	public void listsFavouritesAndOpensThePagerAtOne() {
		RasaelDao dao = new RasaelDao(RuntimeEnvironment.getApplication());
		// Messages 2 and 5 become favourites, so the list has two rows, with message 5 at position
		// 1.
		dao.toggleFavoriteSMS(2, true);
		dao.toggleFavoriteSMS(5, true);
		FavoriteSMSListActivity favourites = Robolectric.buildActivity(FavoriteSMSListActivity.class).setup().get();

		ListView list = favourites.getListView();
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Rise and shine, a new day is waiting for you.",
				((TextView) row.findViewById(R.common_row.name)).getText().toString());

		// Tapping position 1 opens message 5.
		shadowOf(list).performItemClick(1);
		Intent pager = shadowOf(favourites).getNextStartedActivity();
		assertEquals(SMSViewActivity.class.getName(), pager.getComponent().getClassName());
		// smsId is an int extra while categoryId is a long; message 5 belongs to category 2.
		assertEquals(5, pager.getIntExtra("smsId", 0));
		assertEquals(2L, pager.getLongExtra("categoryId", 0));
	}

	@Test
	public void withNoFavouriteTheEmptyTextShows() {
		FavoriteSMSListActivity favourites = Robolectric.buildActivity(FavoriteSMSListActivity.class).setup().get();

		// With no favourite rows the list view is gone and the empty text takes its place.
		assertEquals(View.GONE, favourites.getListView().getVisibility());
		TextView empty = favourites.findViewById(R.id.common_list_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No favourite messages yet", empty.getText().toString());
	}
}
