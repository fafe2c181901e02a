/*
 * Checks the About screen: its title and version text, and that each button starts a wrapped
 * intent with the expected action and data. Share sends a subject and text, feedback opens a
 * mailto whose subject carries the version, and five link buttons open view intents for store and
 * web addresses, checked in one loop over paired arrays.
 */
package com.fenrenex.rasael.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenrenex.rasael.R;
import com.fenrenex.rasael.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheVersionAndOpensShareFeedbackStoreAndLinks() {
		TestApp.openDatabase();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

		assertEquals("About", ((TextView) about.findViewById(R.main.titleText)).getText().toString());
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.about.app_version)).getText().toString());

		about.findViewById(R.about.button_share).performClick();
		// The started intent wraps the real one in EXTRA_INTENT, as a chooser intent does, so the
		// checks read that inner intent.
		Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("A messages app for your phone", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Try Rasael for short messages every day: https://www.example.com/rasael",
				share.getStringExtra(Intent.EXTRA_TEXT));

		about.findViewById(R.about.button_feedback).performClick();
		Intent feedback = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
		assertEquals("mailto", feedback.getData().getScheme());
		// The subject carries the same version as the screen's version text.
		assertEquals("Feedback on Rasael v1.0", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

		int[] links = { R.about.button_apps, R.about.button_rate, R.about.fenrenex_icon, R.about.twitter_icon,
				R.about.facebook_icon };
		String[] uris = { "market://search?q=pub:\"SamplePublisher\"", "market://details?id=com.fenrenex.rasael",
				"https://www.example.com", "https://twitter.example.com/fenrenex", "https://facebook.example.com/fenrenex" };
		// links and uris pair by index, so a new link button needs an entry at the same position
		// in both arrays.
		for (int i = 0; i < links.length; i++) {
			about.findViewById(links[i]).performClick();
			Intent view = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(uris[i], view.getData().toString());
		}
	}
}
