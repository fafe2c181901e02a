/*
 * Checks the category screen against the version-one data: the title, the four names in the order
 * the cursor returns them, and that tapping a row opens the pager with that row's id.
 */
package com.fenrenex.rasael.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenex.rasael.R;
import com.fenrenex.rasael.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

	@Test
	public void listsEveryCategoryAndOpensItsMessages() {
		TestApp.openDatabase();
		CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class).setup().get();

		assertEquals("Categories", ((TextView) categories.findViewById(R.main.titleText)).getText().toString());
		ListView list = categories.getListView();
		String[] names = { "Friendship", "Good Morning", "Wisdom", "Eid Greetings" };
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			// Each row from the adapter is itself the text view, so its text is the category name.
			assertEquals(names[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}

		// Position 1 is Good Morning, whose _id is 2, so the pager receives 2 as a long extra.
		shadowOf(list).performItemClick(1);
		Intent pager = shadowOf(categories).getNextStartedActivity();
		assertEquals(SMSViewActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(2L, pager.getLongExtra("categoryId", 0));
	}
}
