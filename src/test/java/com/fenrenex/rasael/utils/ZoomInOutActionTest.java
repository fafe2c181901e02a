/*
 * Subclasses ZoomInOutAction anonymously to record each new size passed to
 * afterNewTextSizeCalculated in one shared list, so in and out steps show up together in click
 * order. The test drives the size to the top bound and checks what is saved in the preferences.
 */
package com.fenrenex.rasael.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.fenrenex.rasael.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomInOutActionTest {

	private final List<Float> sizes = new ArrayList<Float>();

	private ZoomInOutAction zoom(int inOrOut) {
		return new ZoomInOutAction(TestApp.context(), inOrOut) {
			@Override
			protected void afterNewTextSizeCalculated(float newSize) {
				sizes.add(newSize);
			}
		};
	}

	@Test
	public void stepsStayWithinMinAndMaxAndAreSaved() {
		TestApp.openDatabase();
		SharedPreferences settings = TestApp.context().getSharedPreferences("rasael", 0);
		ZoomInOutAction in = zoom(ZoomInOutAction.ZOOM_IN);
		ZoomInOutAction out = zoom(ZoomInOutAction.ZOOM_OUT);

		// The first zoom out gives 4. The six zoom ins then climb by 4 to 20, and the last two
		// record nothing because 20 is the top bound. The final zoom out gives 16.
		out.onClick(null);
		for (int i = 0; i < 6; i++) {
			in.onClick(null);
		}
		out.onClick(null);
		assertEquals(asList(4f, 8f, 12f, 16f, 20f, 16f), sizes);
		assertEquals(16f, settings.getFloat(ZoomInOutAction.DEFAULT_FONT_PREF, 0), 0);

		// a step that would cross a bound is skipped, not cut short
		settings.edit().putFloat(ZoomInOutAction.DEFAULT_FONT_PREF, 18).commit();
		in.onClick(null);
		assertEquals(6, sizes.size());
		assertEquals(18f, settings.getFloat(ZoomInOutAction.DEFAULT_FONT_PREF, 0), 0);
	}
}
