/*
 * Application class that starts an SDK and manages the one shared database access object.
 * initDatabase builds a fresh CommonDao on each call. If a preference flag says setup is done, it
 * opens the existing database. Otherwise it starts a background task that deletes and recreates
 * the database, sets the flag and then calls back on the main thread. The static fields are shared
 * by every caller, and the flag read and written here decides between the two paths.
 */
package com.fenrenex.rasael;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.appbrain.AppBrain;
import com.fenrenex.rasael.dao.CommonDao;

import java.io.IOException;

public class RasaelApplication extends Application {

	public static final String REPORT_EMAIL_ADDRESS = "feedback@mail.example";

	/**
	 * Preferences file that holds both this flag and the text size offset the activities read.
	 */
	public final static String PREFS_NAME = "rasael";
	public final static String PREF_DATABASE_INITIALIZED = "PREF_DATABASE_INITIALIZED";

	private static CommonDao commonDao;
	private static InitDatabaseAsyncTask initDatabaseAsyncTask;

	@Override
	public void onCreate() {
		super.onCreate();
		AppBrain.initApp(this);
	}

	static public void initDatabase(final Activity activity, InitDatabaseCallback callback) {
		// Each call replaces the static DAO, and a running task uses whatever instance the field
		// holds when it reads it.
		commonDao = new CommonDao(activity, false);

		try {
			commonDao.initDatabaseHelper();

			if (!getDatabaseInitialized(activity)) {
				// A build still running cannot be stopped, so it is handed the new caller, whose
				// callback replaces the old one, instead of a second build on the same file.
				if (initDatabaseAsyncTask != null
						&& initDatabaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
					initDatabaseAsyncTask.mActivity = activity;
					initDatabaseAsyncTask.mCallback = callback;
				} else {
					initDatabaseAsyncTask = new InitDatabaseAsyncTask(activity, callback);
					initDatabaseAsyncTask.execute();
				}
			} else {
				commonDao.openDatabase();
			}
		} catch (IOException e) {
			Log.e("Database", "Could not find the database file to copy to system");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Database", "Could not get package version");
		}
	}

	private static class InitDatabaseAsyncTask extends AsyncTask<Void, Void, Void> {

		private Activity mActivity;
		private InitDatabaseCallback mCallback;

		public InitDatabaseAsyncTask(Activity activity, InitDatabaseCallback callback) {
			super();
			mActivity = activity;
			mCallback = callback;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The flag is set only after both steps succeed; an IOException skips it, so the
				// next initDatabase starts another build.
				commonDao.deleteDatabase();
				commonDao.createAndOpenDatabase();

				setDatabaseInitialized(mActivity);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread with the callback current at completion, which a later
			// initDatabase call may have replaced.
			mCallback.doAfterInit();
		}
	}

	public abstract static class InitDatabaseCallback {
		protected abstract void doAfterInit();
	}

	@Override
	public void onTerminate() {
		commonDao.close();

		super.onTerminate();
	}

	public static boolean getDatabaseInitialized(Context context) {
		SharedPreferences settings = context.getSharedPreferences(RasaelApplication.PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(RasaelApplication.PREF_DATABASE_INITIALIZED, false);
	}

	private static void setDatabaseInitialized(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREF_DATABASE_INITIALIZED, true);

		// commit writes synchronously; here it runs on the task's background thread.
		editor.commit();

	}

}
