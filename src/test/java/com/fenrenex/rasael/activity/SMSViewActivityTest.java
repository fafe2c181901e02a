/*
 * Checks the message pager: which category and message it opens on, the page counter, and the six
 * actions. These are zoom in, zoom out, favourite toggle, copy, share and send as SMS. A helper
 * finds the visible page by its position in the scroll, and the database is opened before each
 * test.
 */
package com.fenrenex.rasael.activity;

import static com.fenrenex.rasael.TestApp.click;
import static com.fenrenex.rasael.TestApp.icon;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenrenex.lib.actionbar.ActionBar;
import com.fenrenex.rasael.R;
import com.fenrenex.rasael.TestApp;
import com.fenrenex.rasael.dao.RasaelDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMSViewActivityTest {

	@Before
	public void openDatabase() {
		TestApp.openDatabase();
	}

	private static SMSViewActivity open(Intent intent) {
		return Robolectric.buildActivity(SMSViewActivity.class, intent).setup().get();
	}

	private static String counter(SMSViewActivity pager) {
		return ((TextView) pager.findViewById(R.item_view.item_counter)).getText().toString();
	}

	/**
	 * The message on the page that the pager shows.
	 */
	private static TextView shown(SMSViewActivity activity) {
		// Pages are laid out side by side, so the shown one is the page whose left edge equals the
		// pager's scroll offset.
		ViewPager pager = activity.findViewById(R.item_view.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return page.findViewById(R.fatwa_view.question);
			}
		}
		// No page lines up with the scroll offset, for example before layout.
		return null;
	}

	@Test
	public void opensACategoryAtItsFirstMessageAndCountsPages() {
		// Without smsId the pager opens at the category's first message.
		SMSViewActivity pager = open(new Intent().putExtra("categoryId", 1L));

		assertEquals("Friendship", ((TextView) pager.findViewById(R.main.titleText)).getText().toString());
		assertEquals("Message 1 of 3", counter(pager));
		assertEquals("A true friend walks in when the rest of the world walks out.", shown(pager).getText().toString());

		((ViewPager) pager.findViewById(R.item_view.pager)).setCurrentItem(1);
		assertEquals("Message 2 of 3", counter(pager));
	}

	@Test
	public void opensAtTheGivenMessageWithAnIntCategoryId() {
		// categoryId is passed as an int here, and the pager still finds the category. Message 5
		// is the second of category 2's messages 4, 5 and 6, so the counter reads 2 of 3.
		SMSViewActivity pager = open(new Intent().putExtra("categoryId", 2).putExtra("smsId", 5));

		assertEquals("Good Morning", ((TextView) pager.findViewById(R.main.titleText)).getText().toString());
		assertEquals("Message 2 of 3", counter(pager));
		assertEquals("Rise and shine, a new day is waiting for you.", shown(pager).getText().toString());
	}

	@Test
	public void actionsZoomBookmarkCopyShareAndSend() {
		// Message 8 is the second message of category 3.
		SMSViewActivity pager = open(new Intent().putExtra("categoryId", 3L).putExtra("smsId", 8));
		ActionBar actionBar = pager.findViewById(R.main.actionbar);
		String body = "Knowledge speaks, but experience listens.";
		float size = shown(pager).getTextSize();

		// Zoom in adds 4 to the text size and zoom out takes it back.
		click(actionBar, 0);
		assertEquals(size + 4, shown(pager).getTextSize(), 0.01);
		click(actionBar, 1);
		assertEquals(size, shown(pager).getTextSize(), 0.01);

		RasaelDao dao = new RasaelDao(pager);
		// The message is not a favourite at first; each toggle flips both the icon and the stored
		// favourite count.
		assertEquals(R.drawable.ic_action_bar_bookmark_off, icon(actionBar, 2));
		click(actionBar, 2);
		assertEquals(R.drawable.ic_action_bar_bookmark_on, icon(actionBar, 2));
		assertEquals(1, dao.getFavoriteSMS().getCount());
		click(actionBar, 2);
		assertEquals(R.drawable.ic_action_bar_bookmark_off, icon(actionBar, 2));
		assertEquals(0, dao.getFavoriteSMS().getCount());

		// Copy puts the message body on the clipboard and confirms with a toast.
		click(actionBar, 3);
		ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(body, clipboard.getText().toString());
		assertEquals("Message copied", ShadowToast.getTextOfLatestToast());

		// Share sends the body with a fixed sign-off appended after a blank line.
		click(actionBar, 4);
		Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(body + "\n\nSent from the Rasael app: https://www.example.com/rasael",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// Send uses the SMS content type and passes the body in the sms_body extra.
		click(actionBar, 5);
		Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("vnd.android-dir/mms-sms", send.getType());
		assertEquals(body, send.getStringExtra("sms_body"));
	}
}
