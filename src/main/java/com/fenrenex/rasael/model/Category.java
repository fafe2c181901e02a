/*
 * Names the category table and its columns; the key reuses Android's _ID name.
 */
package com.fenrenex.rasael.model;

import android.provider.BaseColumns;

public class Category {
	public static final String TABLE_NAME = "category";
	
	public static final String FIELD_ID = BaseColumns._ID;
	public static final String FIELD_NAME = "name";
}
