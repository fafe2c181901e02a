/*
 * Holds column name constants for search result rows that pair a category with an SMS id, body and
 * favorite flag.
 */
package com.fenrenex.rasael.model;

public class SearchCommand {

	public static final String FIELD_CATEGORY_NAME = "category_name";
	public static final String FIELD_CATEGORY_NAME_EXTRA = "category_name_extra";
	
	/**
	 * The literal _id matches the BaseColumns._ID value that Category uses.
	 */
	public static final String FIELD_CATEGORY_ID = "_id";
	public static final String FIELD_SMS_ID = "sms_id";
	public static final String FIELD_SMS_BODY = "sms_body";
	public static final String FIELD_SMS_FAVORITE = "sms_favorite";

}
