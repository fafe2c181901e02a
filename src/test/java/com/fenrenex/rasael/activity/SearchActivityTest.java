/*
 * Drives SearchActivity through Robolectric with ACTION_SEARCH intents that carry a query, against
 * the database that TestApp.openDatabase prepares before each test. The helpers build a fully
 * set-up activity, render one list row through the adapter, and read a child view's visibility.
 * The tests use these to check the title, row count, which parts of each row are shown, the
 * intents that clicks start, the empty text, and zoom clicks on the action bar. The expected
 * values depend on the fixture rows: "day" matches two Good Morning messages and one Eid Greetings
 * message.
 */
package com.fenrenex.rasael.activity;

import static com.fenrenex.rasael.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenex.rasael.R;
import com.fenrenex.rasael.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void openDatabase() {
		TestApp.openDatabase();
	}

	/**
	 * setup() takes the activity through its full start-up, so the query in the intent is handled
	 * as it would be on a device before any assertion runs.
	 */
	private static SearchActivity search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	private static View row(SearchActivity results, int position) {
		ListView list = results.getListView();
		// Passing a null convertView makes the adapter build a fresh row on each call, so a row
		// fetched after a zoom shows the new text size rather than a reused view.
		return list.getAdapter().getView(position, null, list);
	}

	private static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	@Test
	public void aQueryListsMessagesUnderTheirCategoryAndOpensThePager() throws Exception {
		// the app's search requests reach this screen
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		// The manifest's default_searchable entry must name this activity by its package-relative
		// name, and the first activity resolving ACTION_SEARCH in the package must be
		// SearchActivity.
		assertEquals(".activity.SearchActivity", packageManager.getApplicationInfo(packageName,
				PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
		assertEquals(SearchActivity.class.getName(), packageManager.queryIntentActivities(
				new Intent(Intent.ACTION_SEARCH).setPackage(packageName), 0).get(0).activityInfo.name);

		SearchActivity results = search("day");

		assertEquals("Results for day", ((TextView) results.findViewById(R.main.titleText)).getText().toString());
		// Row 0 carries both the Good Morning header and a message, row 1 is a second message in
		// that category with its header hidden, and row 2 belongs to Eid Greetings.
		assertEquals(3, results.getListAdapter().getCount());
		View first = row(results, 0);
		assertEquals("Good Morning", ((TextView) first.findViewById(R.search_row.category_name)).getText().toString());
		assertEquals(View.VISIBLE, visibility(first, R.search_row.zekr_description));
		View second = row(results, 1);
		assertEquals(View.GONE, visibility(second, R.search_row.category_name_with_separator));
		assertEquals("Rise and shine, a new day is waiting for you.",
				((TextView) second.findViewById(R.search_row.zekr_description)).getText().toString());

		// Clicking a header opens SMSViewActivity for that category, which is id 2 for Good
		// Morning.
		first.findViewById(R.search_row.category_name_with_separator).performClick();
		Intent category = shadowOf(results).getNextStartedActivity();
		assertEquals(SMSViewActivity.class.getName(), category.getComponent().getClassName());
		assertEquals(2L, category.getLongExtra("categoryId", 0));
		// performLongClick returns true only if a long-click handler consumed the event.
		assertTrue(first.findViewById(R.search_row.category_name_with_separator).performLongClick());

		// A click on a message row opens it with both its message id and its category id, here 5
		// and 2.
		shadowOf(results.getListView()).performItemClick(1);
		Intent message = shadowOf(results).getNextStartedActivity();
		assertEquals(5, message.getIntExtra("smsId", 0));
		assertEquals(2L, message.getLongExtra("categoryId", 0));
	}

	@Test
	public void aCategoryMatchedByNameShowsOnlyItsHeader() {
		SearchActivity results = search("wisdom");

		assertEquals(1, results.getListAdapter().getCount());
		View header = row(results, 0);
		assertEquals(View.VISIBLE, visibility(header, R.search_row.category_name_with_separator));
		assertEquals(View.GONE, visibility(header, R.search_row.zekr_description));
		// A category matched only by name gives a header row with the description and the bottom
		// separator hidden.
		assertEquals(View.GONE, visibility(header, R.search_row.category_name_separator_bottom));
	}

	@Test
	public void noMatchShowsTheEmptyTextWithTheQueryAndStillZooms() {
		SearchActivity results = search("zzz");

		assertEquals(View.GONE, results.getListView().getVisibility());
		assertEquals("Nothing matches \"zzz\"",
				((TextView) results.findViewById(R.id.common_list_empty)).getText().toString());
		// The zoom control on the action bar must still work while the list is hidden, and the
		// saved font size afterwards is 4.
		click(results.findViewById(R.main.actionbar), 2);
		assertEquals(4, results.getSharedPreferences("rasael", 0).getFloat("default-font-size", 0), 0.01);
	}

	@Test
	public void zoomResizesTheRows() {
		SearchActivity results = search("friend");
		float size = ((TextView) row(results, 0).findViewById(R.search_row.zekr_description)).getTextSize();

		click(results.findViewById(R.main.actionbar), 2);

		// One zoom step grows the row text by 4, the same step size that ZoomInOutActionTest
		// traces.
		assertEquals(size + 4, ((TextView) row(results, 0).findViewById(R.search_row.zekr_description)).getTextSize(), 0.01);
	}
}
