package com.fenrenex.rasael;

/**
 * The message database's version scripts. CommonDao runs "version_N" for every N up to the app's
 * versionCode, one statement at a time.
 */
public class Data {

	/**
	 * The tables come first, so a repeat run on an existing database fails at its first statement
	 * and adds no row twice.
	 */
	private static final String[] VERSION_1 = {
			"CREATE TABLE category (_id INTEGER PRIMARY KEY, name TEXT NOT NULL)",
			"CREATE TABLE sms (_id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, body TEXT NOT NULL, "
					+ "favorite INTEGER NOT NULL DEFAULT 0)",
			"INSERT INTO category (_id, name) VALUES (1, 'Friendship'), (2, 'Good Morning'), (3, 'Wisdom'), "
					+ "(4, 'Eid Greetings')",
			"INSERT INTO sms (_id, category_id, body) VALUES "
					+ "(1, 1, 'A true friend walks in when the rest of the world walks out.'), "
					+ "(2, 1, 'Friends are the family we choose for ourselves.'), "
					+ "(3, 1, 'Distance means so little when someone means so much.'), "
					+ "(4, 2, 'Good morning! May your coffee be strong and your day be bright.'), "
					+ "(5, 2, 'Rise and shine, a new day is waiting for you.'), "
					+ "(6, 2, 'Every sunrise is an invitation to begin again.'), "
					+ "(7, 3, 'Patience is bitter, but its fruit is sweet.'), "
					+ "(8, 3, 'Knowledge speaks, but experience listens.'), "
					+ "(9, 3, 'The best time to plant a tree was twenty years ago, the second best is now.'), "
					+ "(10, 4, 'Eid Mubarak! May this day bring peace and joy to your home.'), "
					+ "(11, 4, 'Wishing you and your family a blessed Eid.')" };

	/**
	 * @param updateName
	 *            "version_" followed by the database version
	 * @return the statements of that version, each without its ';'; none for an unknown version
	 */
	public String[] getData(String updateName) {
		if ("version_1".equals(updateName)) {
			return VERSION_1;
		}
		return new String[0];
	}
}
