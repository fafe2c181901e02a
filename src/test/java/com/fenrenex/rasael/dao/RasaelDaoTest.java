/*
 * Exercises RasaelDao queries against the fixture database, which is reopened before each test
 * with a new dao. ids walks a cursor from before its first row and collects every _id, and name
 * reads the first row's name column. The tests cover category lookup and search, per-category
 * message order, neighbour and position lookups, favourite toggling, and a combined search that
 * returns one map per list row.
 */
package com.fenrenex.rasael.dao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.fenrenex.rasael.TestApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RasaelDaoTest {

	private RasaelDao dao;

	@Before
	public void openDatabase() {
		TestApp.openDatabase();
		dao = new RasaelDao(RuntimeEnvironment.getApplication());
	}

	private static List<Integer> ids(Cursor cursor) {
		List<Integer> ids = new ArrayList<Integer>();
		// Moving to -1 rewinds the cursor, so a cursor that was already read, such as the one
		// reused in the position test, is still collected in full.
		for (cursor.moveToPosition(-1); cursor.moveToNext();) {
			ids.add(cursor.getInt(cursor.getColumnIndex("_id")));
		}
		return ids;
	}

	private static String name(Cursor cursor) {
		cursor.moveToFirst();
		return cursor.getString(cursor.getColumnIndex("name"));
	}

	@Test
	public void aLaterDaoFindsTheDatabaseAndAddsNoRowTwice() {
		// A second dao must find the existing database, and the unchanged id lists show that
		// creating it inserted no row a second time.
		assertTrue(new RasaelDao(RuntimeEnvironment.getApplication()).databaseExists());

		assertEquals(asList(1, 2, 3, 4), ids(dao.getAllCategories()));
		assertEquals(asList(10, 11), ids(dao.getSMSByCategory(4, false)));
	}

	@Test
	public void categoriesByIdAndByNameToken() {
		assertEquals("Good Morning", name(dao.getCategoryById(2)));
		assertEquals(asList(2), ids(dao.searchCategories("morn")));
		assertEquals(0, dao.searchCategories("zzz").getCount());
	}

	@Test
	public void messagesByCategoryIdNeighbourAndPosition() {
		// The boolean flag sets the order: true gives category 1 as 3, 2, 1 and false gives 1, 2,
		// 3.
		assertEquals(asList(3, 2, 1), ids(dao.getSMSByCategory(1, true)));
		assertEquals(asList(1, 2, 3), ids(dao.getSMSByCategory(1, false)));

		Cursor sms = dao.getSMSById(5);
		assertEquals("Rise and shine, a new day is waiting for you.", sms.getString(sms.getColumnIndex("body")));
		assertEquals(0, dao.getSMSById(99).getCount());

		// Neighbours stay inside one category, so the last message (3 in category 1) has no next
		// and the first (4 in category 2) has no previous.
		assertEquals(asList(2), ids(dao.getNextSMS(1, 1)));
		assertEquals(0, dao.getNextSMS(3, 1).getCount());
		assertEquals(asList(1), ids(dao.getPrevSMS(2, 1)));
		assertEquals(0, dao.getPrevSMS(4, 2).getCount());

		// Positions follow the descending order, so in category 1 position 0 is message 3 and
		// position 2 is message 1.
		assertEquals(asList(3), ids(dao.getSMSByPositionAndCategory(1, 0)));
		assertEquals(asList(1), ids(dao.getSMSByPositionAndCategory(1, 2)));

		Cursor category = dao.getSMSByCategory(1, true);
		// The position is the index of the id in the given cursor, 2 for id 1 in [3, 2, 1], and -1
		// when the id is absent.
		assertEquals(2, dao.getSMSPositionInCategory(category, 1));
		assertEquals(-1, dao.getSMSPositionInCategory(category, 7));
	}

	@Test
	public void favouritesAreSetAndCleared() {
		// The toggle returns false when no message has the id, as with 0 and 99, and true when a
		// message was updated.
		assertFalse(dao.toggleFavoriteSMS(0, true));
		assertFalse(dao.toggleFavoriteSMS(99, true));
		assertTrue(dao.toggleFavoriteSMS(4, true));
		assertTrue(dao.toggleFavoriteSMS(2, true));
		// Favourites come back in ascending id order even though 4 was marked before 2.
		assertEquals(asList(2, 4), ids(dao.getFavoriteSMS()));

		assertTrue(dao.toggleFavoriteSMS(4, false));
		assertEquals(asList(2), ids(dao.getFavoriteSMS()));
	}

	@Test
	public void searchGroupsMessagesUnderOneHeaderPerCategory() {
		// No match gives null rather than an empty list.
		assertNull(dao.searchCategoriesAndSMS("zzz"));

		// matched by its name alone: the header, with no message
		List<Map<String, Object>> rows = dao.searchCategoriesAndSMS("wisdom");
		assertEquals(1, rows.size());
		assertEquals("Wisdom", rows.get(0).get("category_name"));
		assertFalse(rows.get(0).containsKey("sms_id"));

		// Only the first row of a category carries category_name, and later rows in that category
		// carry category_name_extra instead. The row's _id is the category id as a Long, while
		// sms_id is an Integer.
		rows = dao.searchCategoriesAndSMS("day");
		assertEquals(3, rows.size());
		assertEquals("Good Morning", rows.get(0).get("category_name"));
		assertEquals(4, rows.get(0).get("sms_id"));
		assertFalse(rows.get(1).containsKey("category_name"));
		assertEquals("Good Morning", rows.get(1).get("category_name_extra"));
		assertEquals(5, rows.get(1).get("sms_id"));
		assertEquals(2L, rows.get(1).get("_id"));
		assertEquals("Eid Greetings", rows.get(2).get("category_name"));
		assertEquals(10, rows.get(2).get("sms_id"));
	}
}
