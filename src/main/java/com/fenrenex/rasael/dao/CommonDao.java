/*
 * Opens one SQLite database for the app and builds its schema by running numbered SQL scripts
 * taken from Data. The helper and the open database are static, so every DAO instance shares them.
 * The first constructor call with initDatabase true creates the helper, and every such call then
 * creates the file if it is missing and reopens it. The app's version code serves as the database
 * version: a new file gets scripts version_1 through the current code, while an upgrade gets only
 * the scripts above the stored version.
 */
package com.fenrenex.rasael.dao;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrenex.rasael.Data;

import java.io.File;
import java.io.IOException;

/**
 * Base database access layer
 */
public class CommonDao {

	protected static DatabaseHelper databaseHelper;
	protected static SQLiteDatabase database;
	protected Context context;

	public CommonDao(Context context) {
		this(context, true);
	}

	/**
	 * Exceptions are printed rather than thrown, so construction always completes.
	 */
	public CommonDao(Context context, boolean initDatabase) {
		this.context = context;
		if (initDatabase) {
			if (databaseHelper == null) {
				try {
					initDatabaseHelper();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			try {
				createAndOpenDatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void initDatabaseHelper() throws PackageManager.NameNotFoundException {
		// Using the package version code means each release with a higher code makes onUpgrade run
		// the scripts in between.
		int versionCode = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionCode;
		databaseHelper = new DatabaseHelper(context, versionCode);
	}

	public void createAndOpenDatabase() throws IOException {
		databaseHelper.createDatabase();
		openDatabase();
	}

	public void openDatabase() throws IOException {
		databaseHelper.openDatabase();
	}

	public boolean databaseExists() {
		return databaseHelper.databaseExists();
	}

	public void deleteDatabase() {
		databaseHelper.deleteDatabase();
	}

	public void close() {
		databaseHelper.close();
	}

	public class DatabaseHelper extends SQLiteOpenHelper {
		private Context context;
		private static final String DATABASE_NAME = "rasael.db";

		private int latestVersion;

		public DatabaseHelper(Context context, int databaseVersion) {
			super(context, DATABASE_NAME, null, databaseVersion);
			this.context = context;
			this.latestVersion = databaseVersion;
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			// we don't implement onCreate method, since the database creation
			// already handled through the version manager update mechanism
		}

		/**
		 * This method will called automatically whenever the version of the
		 * database is changed.
		 * 
		 * It will apply the missing updates between the old version number and
		 * the new one.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			updateDatabase(db, oldVersion, newVersion);
		}

		/**
		 * Runs each statement of the named script in order, appending a semicolon to each one.
		 */
		private void applySQLUpdate(SQLiteDatabase db, String updateName) {
			Data dataModel = new Data();
			String[] stmtList = dataModel.getData(updateName);
			for (int i = 0; i < stmtList.length; i++) {
				db.execSQL(stmtList[i] + ";");
			}
		}

		private void updateDatabase(SQLiteDatabase db, int oldVersion,
				int latestVersion) {
			// Runs version_(old+1) through version_latest inclusive; for example, old 3 and latest
			// 5 runs version_4 and then version_5. A failing script is printed and skipped, so
			// later scripts still run.
			for (int version = oldVersion + 1; version <= latestVersion; version++) {
				try {
					applySQLUpdate(db, "version_" + version);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void deleteDatabase() {
			context.deleteDatabase(DATABASE_NAME);
			// also remove the database file directly
			File file = new File(getDatabasePath() + DATABASE_NAME);
			file.delete();
		}

		private void initDatabase(SQLiteDatabase db) throws IOException {
			// Starting from 0 replays every script from version_1 onward onto the freshly created
			// file.
			updateDatabase(db, 0, latestVersion);
		}

		/**
		 * Creates the database and applies all updates if it does not exist
		 * yet.
		 */
		public void createDatabase() throws IOException {

			boolean dbExist = databaseExists();

			if (!dbExist) {
				// On a missing file, getWritableDatabase creates it, calls the empty onCreate and
				// stamps it with the current version, so onUpgrade will not run; initDatabase
				// fills in the schema instead.
				SQLiteDatabase rawDb = getWritableDatabase();
				initDatabase(rawDb);
			}
		}

		private boolean databaseExists() {
			SQLiteDatabase checkDB = null;
			boolean dbAlreadyExists = true;
			try {
				// Existence is tested by opening the file read-write; any SQLiteException,
				// including a missing file, counts as not existing.
				String myPath = getDatabasePath() + DATABASE_NAME;
				checkDB = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
				checkDB.close();
			} catch (SQLiteException e) {
				dbAlreadyExists = false;
				// database does't exist yet.
			}

			return dbAlreadyExists;
		}

		private String getDatabasePath() {
			// Returns the database directory with a trailing slash, so appending DATABASE_NAME
			// yields the file path.
			return context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		}

		@Override
		public synchronized void close() {
			// The shared static connection is closed first, then the helper's own cached one.
			if (database != null) {
				database.close();
			}

			super.close();
		}

		public void openDatabase() {
			// Stores into the static field, so all DAO instances query through this connection.
			database = getWritableDatabase();
		}

	}

}
