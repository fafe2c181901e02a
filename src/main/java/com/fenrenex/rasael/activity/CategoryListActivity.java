/*
 * Lists every category from the message database and opens the message pager for the tapped one.
 * onCreate fills the shared list layout through a cursor adapter that binds each row's name column
 * to the row text, and a click passes that row's id on as a long "categoryId" extra.
 */
package com.fenrenex.rasael.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.fenrenex.rasael.CommonListActivity;
import com.fenrenex.rasael.R;
import com.fenrenex.rasael.dao.RasaelDao;
import com.fenrenex.rasael.model.Category;

public class CategoryListActivity extends CommonListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.common_list);
		setTitle(R.string.category_list_title);
		RasaelDao rasaelDao = new RasaelDao(this);
		// SimpleCursorAdapter needs an "_id" column in the cursor, which the category table's
		// primary key supplies; flag 0 registers no content observer, so the rows do not requery
		// by themselves.
		setListAdapter(new SimpleCursorAdapter(this, R.layout.common_row, rasaelDao.getAllCategories(),
				new String[] { Category.FIELD_NAME }, new int[] { R.common_row.name }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter gives the row's "_id", which is the category id.
		Intent intent = new Intent(this, SMSViewActivity.class);
		intent.putExtra("categoryId", id);
		startActivity(intent);
	}
}
