package com.fenrenex.rasael;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.fenrenex.lib.actionbar.ActionBar;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers. Every run of the app passes the splash, which opens the message database: tests that begin on
 * another screen do the same first. Robolectric gives each test a new app, ended by onTerminate,
 * which closes that database.
 */
public final class TestApp {

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static void openDatabase() {
		final boolean[] opened = { false };
		RasaelApplication.initDatabase(Robolectric.buildActivity(Activity.class).get(),
				new RasaelApplication.InitDatabaseCallback() {

					@Override
					protected void doAfterInit() {
						opened[0] = true;
					}
				});
		idleUntil(() -> opened[0]);
	}

	/**
	 * Runs the main looper, and the clock with it, until the condition holds or ten seconds pass.
	 */
	public static void idleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * The resource id of the icon that the action at this position shows.
	 */
	public static int icon(ActionBar actionBar, int position) {
		ImageView icon = (ImageView) actionBar.getActionAt(position).findViewById(R.actionbar_action.icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Taps the action at this position, as a user does.
	 */
	public static void click(ActionBar actionBar, int position) {
		actionBar.getActionAt(position).findViewById(R.actionbar_action.button).performClick();
	}
}
