/*
 * Drives the start path as the system does: the single launcher activity in the manifest is built,
 * and the main looper runs until it finishes. The tests check that a first start builds the
 * database and moves to Home with fade animations, that a later start keeps data written before,
 * that backing out during the splash delay starts nothing, and that a second init during a first
 * build leaves the database on disk. SlowDeleteActivity holds the build thread inside
 * deleteDatabase with two latches so the test can start the second init at that moment.
 */
package com.fenrenex.rasael;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.fenrenex.rasael.activity.HomeActivity;
import com.fenrenex.rasael.activity.RasaelSplashActivity;
import com.fenrenex.rasael.dao.RasaelDao;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Starts the app as the system does, from the manifest's launcher, and runs it until the next
	 * screen opens; prints the screen reached.
	 */
	private Activity launch() throws ClassNotFoundException {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		// Exactly one launcher must resolve, or the test could not tell which activity to start.
		assertEquals(1, launchers.size());
		// The class is loaded by its manifest name, so the test follows whatever activity is
		// declared as the launcher.
		Class<? extends Activity> splashClass = Class.forName(launchers.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
		// Waiting on isFinishing lets the clock run through the logo animation and the database
		// task; peek leaves the started intent queued for the test to read.
		TestApp.idleUntil(splash::isFinishing);
		Intent next = shadowOf(splash).peekNextStartedActivity();
		System.out.println("Screen reached: " + (next == null ? "none" : next.getComponent().getClassName()));
		return splash;
	}

	@Test
	public void firstStartBuildsTheDatabaseAndOpensHome() throws Exception {
		Activity splash = launch();

		// The splash turns down search requests.
		assertFalse(splash.onSearchRequested());
		assertEquals(View.VISIBLE, splash.findViewById(R.splash.logo_icon_text).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.splash.loading).getVisibility());
		ShadowActivity shadow = shadowOf(splash);
		assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());
		// The build sets the flag and loads the version-one script, whose four categories are
		// counted here.
		assertTrue(RasaelApplication.getDatabaseInitialized(splash));
		assertEquals(4, new RasaelDao(splash).getAllCategories().getCount());
	}

	@Test
	public void laterStartOpensTheSameDatabaseAndOpensHome() throws Exception {
		Activity first = launch();
		// A favourite stored in the first run's database; it survives only if the second start
		// opens that database and does not rebuild it.
		assertTrue(new RasaelDao(first).toggleFavoriteSMS(5, true));

		Activity second = launch();

		assertEquals(HomeActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		// a rebuilt database would have lost the favourite
		assertEquals(1, new RasaelDao(second).getFavoriteSMS().getCount());
	}

	@Test
	public void backDuringTheSplashDelayOpensNothing() throws Exception {
		// A full first launch builds the database, so this splash takes the later-start path; its
		// Home intent is drained so the final check sees only what this splash starts.
		shadowOf(launch()).getNextStartedActivity();
		ActivityController<RasaelSplashActivity> controller = Robolectric.buildActivity(RasaelSplashActivity.class).setup();
		Activity splash = controller.get();
		// The loading view shows during the delay, which is when back is pressed.
		TestApp.idleUntil(() -> splash.findViewById(R.splash.loading).getVisibility() == View.VISIBLE);

		splash.onBackPressed();
		controller.pause().stop().destroy();
		// Two seconds of clock after destroy let any delayed step that is still posted run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * An activity whose first database delete off the main thread waits until the test lets it go.
	 */
	public static class SlowDeleteActivity extends Activity {
		/**
		 * deleting tells the test that the build thread has reached the delete; proceed holds that
		 * thread until the test releases it.
		 */
		final CountDownLatch deleting = new CountDownLatch(1);
		final CountDownLatch proceed = new CountDownLatch(1);

		@Override
		public boolean deleteDatabase(String name) {
			// Only the first delete made off the main thread waits; deletes on the main thread and
			// any later ones pass straight through.
			if (Looper.myLooper() != Looper.getMainLooper() && deleting.getCount() > 0) {
				deleting.countDown();
				// A spin with yield, not await, keeps the thread waiting without an interrupt to
				// handle.
				while (proceed.getCount() > 0) {
					Thread.yield();
				}
			}
			return super.deleteDatabase(name);
		}
	}

	@Test
	public void aSecondStartDuringTheFirstBuildLeavesTheDatabaseOnDisk() throws Exception {
		final boolean[] called = { false };
		SlowDeleteActivity first = Robolectric.buildActivity(SlowDeleteActivity.class).get();
		// The first init passes no callback; only the second one signals completion.
		RasaelApplication.initDatabase(first, null);
		// Blocks until the build thread is held inside deleteDatabase.
		assertTrue(first.deleting.await(10, TimeUnit.SECONDS));

		// This second init starts while the first build is held, and its callback must still fire.
		RasaelApplication.initDatabase(Robolectric.buildActivity(Activity.class).get(),
				new RasaelApplication.InitDatabaseCallback() {

					@Override
					protected void doAfterInit() {
						called[0] = true;
					}
				});
		// Releasing the first build lets both inits run to their end.
		first.proceed.countDown();
		TestApp.idleUntil(() -> called[0]);

		assertTrue(called[0]);
		// Once both are done, the database file must still be on disk.
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("rasael.db").exists());
	}
}
