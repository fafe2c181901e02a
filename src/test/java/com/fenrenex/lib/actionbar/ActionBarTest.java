/*
 * Checks the action bar widget as inflated from two app layouts: one bar fills its width, the
 * other wraps its content and rounds its bottom. The tests cover the bar background chosen by
 * those layout attributes, the selector each action gets from its position, separators, text and
 * paddings, reset and in-place updates, and how IntentAction starts activities or reports failure.
 * Small helpers read the resource id a drawable was created from and find a view inside the action
 * at a position.
 */
package com.fenrenex.lib.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenex.rasael.TestApp;
import com.fenrenex.rasael.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {

	private Activity activity;
	private ActionBar filling;
	private ActionBar wrappingRoundedBottom;

	@Before
	public void inflateBars() {
		TestApp.openDatabase();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Inflating with a null root leaves the views detached, but findViewById still reaches the
		// bar inside them.
		filling = LayoutInflater.from(activity).inflate(R.layout.main, null).findViewById(R.main.actionbar);
		wrappingRoundedBottom = LayoutInflater.from(activity).inflate(R.layout.home, null).findViewById(R.home.actionbar);
	}

	private ActionBar.IntentAction action(String txt) {
		return new ActionBar.IntentAction(activity, HomeActivity.class, R.drawable.ic_action_bar_copy, txt);
	}

	private static int background(View view) {
		// Robolectric's shadow records the resource a drawable was loaded from, so backgrounds are
		// compared as resource ids and not as drawable objects.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static View part(ActionBar actionBar, int position, int id) {
		return actionBar.getActionAt(position).findViewById(id);
	}

	/**
	 * getDimension returns pixels as a float; the cast truncates it to compare with the
	 * whole-pixel paddings a view holds.
	 */
	private int px(int dimen) {
		return (int) activity.getResources().getDimension(dimen);
	}

	@Test
	public void layoutAttributesSetFillModeAndRounding() {
		assertEquals(R.drawable.actionbar_bg, background(filling.getChildAt(0)));
		assertEquals(R.drawable.bottom_rounded, background(wrappingRoundedBottom.getChildAt(0)));

		// A single action is both first and last, so it takes the selector that rounds both bottom
		// corners.
		wrappingRoundedBottom.addAction(action(null));
		assertEquals(R.drawable.bottom_selector_first_last, background(part(wrappingRoundedBottom, 0, R.actionbar_action.button)));
		wrappingRoundedBottom.addAction(action(null));
		wrappingRoundedBottom.addAction(action(null));
		// With three actions each position gets its own selector: first, middle (the plain
		// default) and last, and every action keeps WRAP_CONTENT width in the wrapping bar.
		int[] backgrounds = { R.drawable.bottom_selector_first, R.drawable.default_selector, R.drawable.bottom_selector_last };
		for (int i = 0; i < backgrounds.length; i++) {
			assertEquals(backgrounds[i], background(part(wrappingRoundedBottom, i, R.actionbar_action.button)));
			assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, wrappingRoundedBottom.getActionAt(i).getLayoutParams().width);
		}

		filling.addAction(action(null));
		// In the filling bar each action gets weight 1, so the actions share the bar's width.
		assertEquals(1.0f, ((LinearLayout.LayoutParams) filling.getActionAt(0).getLayoutParams()).weight, 0);
	}

	@Test
	public void separatorsTextAndPaddings() {
		wrappingRoundedBottom.addAction(action("Copy"));
		wrappingRoundedBottom.addAction(action(null));
		filling.addAction(action(null));
		// Inserting at index 0 pushes the two earlier actions to positions 1 and 2, so the order
		// becomes First, Copy, then the icon-only action.
		wrappingRoundedBottom.addAction(action("First"), 0);

		// The action at position 0 hides its separator while later ones show it, so separators
		// only fall between actions.
		assertEquals(View.GONE, part(wrappingRoundedBottom, 0, R.actionbar_action.separator).getVisibility());
		assertEquals(View.VISIBLE, part(wrappingRoundedBottom, 2, R.actionbar_action.separator).getVisibility());
		assertEquals("First", ((TextView) part(wrappingRoundedBottom, 0, R.actionbar_action.txt)).getText());

		// Position 1 has text and keeps the normal paddings; position 2 has none, so its text view
		// is gone and it switches to the empty-text paddings.
		View text = part(wrappingRoundedBottom, 1, R.actionbar_action.button);
		assertEquals(px(R.dimen.actionbar_padding_right_left), text.getPaddingLeft());
		assertEquals(px(R.dimen.actionbar_padding_top_bottom), text.getPaddingTop());
		View iconOnly = part(wrappingRoundedBottom, 2, R.actionbar_action.button);
		assertEquals(View.GONE, part(wrappingRoundedBottom, 2, R.actionbar_action.txt).getVisibility());
		assertEquals(px(R.dimen.actionbar_padding_right_left_empty_text), iconOnly.getPaddingLeft());
		assertEquals(px(R.dimen.actionbar_padding_top_bottom_empty_text), iconOnly.getPaddingTop());
		// The filling bar's icon-only action mixes the two sets: the normal side padding but the
		// empty-text top padding.
		View filled = part(filling, 0, R.actionbar_action.button);
		assertEquals(px(R.dimen.actionbar_padding_right_left), filled.getPaddingLeft());
		assertEquals(px(R.dimen.actionbar_padding_top_bottom_empty_text), filled.getPaddingTop());
	}

	@Test
	public void resetEmptiesTheBarAndUpdatesChangeAnAction() {
		filling.addAction(action(null));
		filling.addAction(action(null));
		// reset removes every action, after which getActionAt(0) returns null instead of throwing.
		filling.reset();
		assertNull(filling.getActionAt(0));

		filling.addAction(action("Copy"));
		// An action added after reset is first again and hides its separator, so reset also
		// restarts the position handling.
		assertEquals(View.GONE, part(filling, 0, R.actionbar_action.separator).getVisibility());
		filling.updateActionText(0, R.string.app_name);
		filling.updateActionIcon(0, R.drawable.ic_action_bar_share);
		// updateActionText resolves a string resource, and updateActionIcon swaps the drawable in
		// place without re-adding the action.
		assertEquals("Rasael", ((TextView) part(filling, 0, R.actionbar_action.txt)).getText());
		ImageView icon = (ImageView) part(filling, 0, R.actionbar_action.icon);
		assertEquals(R.drawable.ic_action_bar_share, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void intentActionsAddTheirFlagsOrToastWhenNoActivityStarts() {
		// A text resource of 0 leaves the text null; the trailing flags are all combined into the
		// intent the click starts.
		ActionBar.IntentAction home = new ActionBar.IntentAction(activity, HomeActivity.class,
				R.drawable.ic_action_bar_info, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NO_ANIMATION);
		assertNull(home.getTxt());
		// The view argument is not needed to start the activity, so null is passed.
		home.onClick(null);
		int flags = shadowOf(activity).getNextStartedActivity().getFlags();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION, flags);

		// checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents no
		// manifest entry resolves; the action catches it, shows a toast and leaves no started
		// intent.
		shadowOf(activity.getApplication()).checkActivities(true);
		new ActionBar.IntentAction(activity, android.app.ListActivity.class, R.drawable.ic_action_bar_info, "Nowhere").onClick(null);
		assertEquals("activity not found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
