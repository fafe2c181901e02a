package com.fenrenex.rasael.activity;

import com.fenrenex.lib.splash.FenreNexSplashActivity;
import com.fenrenex.rasael.RasaelApplication;

/**
 * The launcher. Once the logo animation ends, the message database is built (first start) or
 * opened, and Home follows.
 */
public class RasaelSplashActivity extends FenreNexSplashActivity {

	@Override
	protected void onAnimationFinished() {
		// initDatabase calls back only from the task that builds the database, so on a later start
		// the splash goes on by itself. The flag is read first, since that task sets it.
		boolean databaseInitialized = RasaelApplication.getDatabaseInitialized(this);
		RasaelApplication.initDatabase(this, new RasaelApplication.InitDatabaseCallback() {

			@Override
			protected void doAfterInit() {
				goToHome(HomeActivity.class);
			}
		});
		if (databaseInitialized) {
			goToHome(HomeActivity.class);
		}
	}
}
