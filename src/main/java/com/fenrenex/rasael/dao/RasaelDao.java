package com.fenrenex.rasael.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for providing an Access Layer for the database.
 * 
 * In other words, it provides high level methods to query the database.
 * Example: get all categories.
 * 
 */
public class RasaelDao extends CommonDao {

	public RasaelDao(Context context) {
		super(context);
	}

	/******************** CATEGORY RELATED FUNCTIONS & DAO ********************/
	/**
	 * Gets a single category by its id.
	 * 
	 * @param id
	 *            the category id
	 * @return database cursor with the matching category
	 */
	public Cursor getCategoryById(long id) {
		return database.query("category", null, "_id= ?",
				new String[] { String.valueOf(id) }, null, null, null);
	}

	/**
	 * Search categories by token.
	 * 
	 * @param searchToken
	 *            the token used for searching
	 * @return database cursor with the results of the query
	 */
	public Cursor searchCategories(String searchToken) {
		// The token is wrapped in '%' so it matches anywhere in the name. Any '%' or '_' inside
		// the token also acts as a wildcard.
		return database.query("category", null, "name like ?",
				new String[] { "%" + searchToken + "%" }, null, null, "_id asc");
	}

	/**
	 * invokes all categories query.
	 * 
	 * @return database cursor with all categories
	 */
	public Cursor getAllCategories() {
		return database.query("category", null, null, null, null, null,
				null);
	}

	/******************** SMS RELATED FUNCTIONS & DAO ********************/
	public boolean toggleFavoriteSMS(long smsId, boolean isFavorite) {
		// An id of 0 is rejected without touching the database.
		if (smsId == 0) {
			return false;
		}
		String whereClasue = "_id = ?";

		ContentValues values = new ContentValues();
		values.put("favorite", isFavorite);

		int recordsAffected = database.update(
				"sms", values, whereClasue, new String[] { String.valueOf(smsId) });

		return (recordsAffected > 0);
	}

	/**
	 * This is a private function that takes a category and sms id and
	 * returns a cursor
	 * 
	 * @param categoryId
	 *            categoryId to filter; must be greater than zero to be used in
	 *            query;
	 * @param smsId
	 *            smsItemId to filter; must be greater than zero to be used in
	 *            query;
	 * @return Cursor result depending on the passed arguments:
	 */
	private Cursor filterSMS(long smsId, long categoryId) {
		String table = "sms";
		String whereClause = null;
		String whereArgs[] = null;
		ArrayList<String> arrayWhereArgs = new ArrayList<String>();
		// Ids of zero or less are not used as filters. Args are added in the same order as their
		// placeholders. If both ids are zero or less, the whole table is returned.
		if (smsId > 0) {
			whereClause = "_id= ?";
			arrayWhereArgs.add(String.valueOf(smsId));
		}

		if (categoryId > 0) {
			arrayWhereArgs.add(String.valueOf(categoryId));
			if (whereClause == null) {
				whereClause = "category_id= ?";
			} else {
				whereClause += " AND category_id= ?";
			}
		}

		// whereArgs stays null whenever whereClause is null.
		if (!arrayWhereArgs.isEmpty()) {
			whereArgs = arrayWhereArgs
					.toArray(new String[arrayWhereArgs.size()]);
		}
		return database.query(table, null, whereClause, whereArgs, null,
				null, null);
	}

	public Cursor searchSMS(String searchToken) {
		String likeToken = "%" + searchToken + "%";
		// The left join keeps categories that have no sms. The case expressions null out the id
		// and body of an sms whose body does not match, so a category matched only by name yields
		// rows with a null sms_id. Ordering by category id groups each category's rows together,
		// which searchCategoriesAndSMS relies on. All four placeholders receive the same token.
		String query = "select c._id as _id , "
				+ "case when z.body like ? then z._id else null end as sms_id, "
				+ "c.name as category_name,   "
				+ "case when z.body like ? then z.body else null end as sms_body  "
				+ "from category c left join sms z on z.category_id=c._id "
				+ "where c.name like ? or z.body like ?  order by c._id asc";

		return database.rawQuery(query, new String[] { likeToken, likeToken,
				likeToken, likeToken });
	}

	/**
	 * This function gets a single sms by its unique id
	 * 
	 * @param smsId
	 *            sms Id to get sms for
	 * @return the sms record destined by this id; empty cursor if not found
	 */
	public Cursor getSMSById(long smsId) {
		Cursor cursor = filterSMS(smsId, 0);
		// An empty cursor stays before the first row.
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Gets sms records based on their categories id
	 * 
	 * @param categoryId
	 *            category id to filter by
	 * @param orderDescending
	 *            whether to order by id descending
	 * @return sms list filtered based on entered category id
	 */
	public Cursor getSMSByCategory(long categoryId, boolean orderDescending) {
		return database.query("sms", null, "category_id= ?",
				new String[] { String.valueOf(categoryId) }, null, null,
				orderDescending ? "_id DESC" : null);
	}

	/**
	 * Searches for categories and sms that matches the entered value
	 * 
	 * @param searchToken
	 *            search value
	 * @return a list of categories and sms whose name/text match the search
	 *         value; null if nothing matches
	 */
	public List<Map<String, Object>> searchCategoriesAndSMS(String searchToken) {

		List<Map<String, Object>> values = new ArrayList<Map<String, Object>>();
		Cursor c = this.searchSMS(searchToken);
		// The first row always keeps its category name. A null sms_id reads as 0 and marks the row
		// as having no sms.
		if (c.moveToNext()) {
			long prevCategoryId = c.getLong(c.getColumnIndex("_id"));
			Map<String, Object> rowValues;
			int smsId = c.getInt(c.getColumnIndex("sms_id"));
			rowValues = new HashMap<String, Object>();
			populateSearchRow(rowValues, c, false, smsId == 0);
			values.add(rowValues);

			while (c.moveToNext()) {
				rowValues = new HashMap<String, Object>();
				int currentCategoryId = c.getInt(c.getColumnIndex("_id"));
				int currentSMSId = c.getInt(c.getColumnIndex("sms_id"));
				// Example: category 4 yields rows with sms_id 0, 10, 0. The first row becomes a
				// header without an sms, the second becomes an sms without a header, and the third
				// is dropped.
				if (prevCategoryId == currentCategoryId) {
					// for successive records with the same category imply that
					// more than one sms is available for the same category
					// so we do not show the category name more than once
					// to display multiple rows with the same ctegory
					// names.
					if (currentSMSId != 0) {// skip rows without a matching sms
						populateSearchRow(rowValues, c, true, false);
						// since there are more than one sms for the same
						// category so we don't display the category name again
						values.add(rowValues);
					}
				} else {// no more sms or filtered sms for current category
						// so we start working on next categories sms
					populateSearchRow(rowValues, c, false, currentSMSId == 0);
					values.add(rowValues);
				}
				prevCategoryId = currentCategoryId;
			}
			c.close();
		} else {
			// no result so we return null
			c.close();
			return null;
		}
		return values;
	}

	/**
	 * Fills a search result row from the current cursor position.
	 * 
	 * @param toPopulate
	 *            the row to fill
	 * @param cursor
	 *            the cursor positioned at the record
	 * @param duplicateCategory
	 *            whether the category name is left out of the row
	 * @param emptySMS
	 *            whether the sms id is left out of the row
	 */
	private void populateSearchRow(Map<String, Object> toPopulate,
			Cursor cursor, boolean duplicateCategory, boolean emptySMS) {
		long categoryId = cursor.getLong(cursor.getColumnIndex("_id"));
		int smsId = cursor.getInt(cursor.getColumnIndex("sms_id"));
		String smsBody = cursor.getString(cursor.getColumnIndex("sms_body"));
		String categoryName = cursor.getString(cursor
				.getColumnIndex("category_name"));

		// Leaving out "category_name" is what makes the adapter hide the header.
		// "category_name_extra" always keeps the name.
		if (!duplicateCategory) {
			toPopulate.put("category_name", categoryName);
		}
		// Leaving out "sms_id" hides the sms in the adapter. "sms_body" is still put, and it is
		// null when the body did not match.
		if (!emptySMS) {
			toPopulate.put("sms_id", smsId);
		}
		toPopulate.put("category_name_extra", categoryName);
		toPopulate.put("_id", categoryId);
		toPopulate.put("sms_body", smsBody);
	}

	/**
	 * Gets the next sms Cursor based on two factors: the sms id and the
	 * category id. This is useful to allow navigation from sms to the next.
	 * 
	 * @param smsId
	 *            sms id to get the next sms
	 * @param categoryId
	 *            category id of this the sms belongs to
	 * @return sms Cursor of the next sms record
	 */

	public Cursor getNextSMS(int smsId, int categoryId) {
		String categoryIdString = String.valueOf(categoryId);
		String smsIdString = String.valueOf(smsId);
		// The limit "0, 1" means offset 0 and one row, which gives the nearest higher id in the
		// category. The cursor is empty when the sms is the last one.
		Cursor c = database.query("sms", null,
				"_id > ? and category_id = ?", new String[] { smsIdString,
						categoryIdString }, null, null, "_id", "0, 1");
		c.moveToFirst();
		return c;
	}

	/**
	 * Gets the prev sms Cursor based on two factors: the sms id and the
	 * category id. This is useful to allow navigation from sms to the
	 * previous one.
	 * 
	 * @param smsId
	 *            sms id to get the previous sms
	 * @param categoryId
	 *            category id of this the sms belongs to
	 * @return sms Cursor of the previous sms record
	 */
	public Cursor getPrevSMS(int smsId, int categoryId) {
		String categoryIdString = String.valueOf(categoryId);
		String smsIdString = String.valueOf(smsId);
		// Returns the nearest lower id, or an empty cursor at the first sms.
		Cursor c = database.query("sms", null,
				"_id < ? and category_id = ?", new String[] { smsIdString,
						categoryIdString }, null, null, "_id desc", "0, 1");
		c.moveToFirst();
		return c;
	}

	/**
	 * Gets the record corresponding to the current sms position in a certain
	 * category Cursor based on: the sms position and the category id. This is
	 * useful to allow navigation from sms to either side depending on the given
	 * position.
	 * 
	 * @param position
	 *            sms position in category based on the current sort order.
	 * @param categoryId
	 *            category id of this the sms belongs to
	 * @return sms Cursor of the current sms record
	 */

	public Cursor getSMSByPositionAndCategory(int categoryId, int position) {
		String categoryIdString = String.valueOf(categoryId);

		Cursor c = database.query("sms", null,
				"category_id = ?", new String[] { categoryIdString }, null,
				null, "_id DESC", position + ", 1");
		c.moveToFirst();
		return c;
	}

	/**
	 * Gets all sms with their favorite flag as true
	 * 
	 * @return cursor of all processed sms
	 */
	public Cursor getFavoriteSMS() {
		return database.query("sms", null, "favorite = ? ",
				new String[] { "1" }, null, null, "_id");
	}

	/**
	 * Identifies the position in a certain table base on the column "_id" This
	 * is considered a helper method to get the position of any cursor based on
	 * the column "_id"
	 * 
	 * @param cursor
	 *            the cursor to get the position in
	 * @param smsId
	 *            the sms item to get the position for.
	 * @return an int represents the position of the sms item. -1 if not found.
	 */
	public int getSMSPositionInCategory(Cursor cursor, int smsId) {
		// Rewinds to before the first row so the scan covers every row. The cursor is left either
		// on the match or after the last row.
		cursor.moveToPosition(-1);
		int currentSMSId;
		while (cursor.moveToNext()) {
			currentSMSId = cursor.getInt(cursor.getColumnIndex("_id"));
			if (currentSMSId == smsId) {
				return cursor.getPosition();
			}
		}
		return -1;
	}
}
