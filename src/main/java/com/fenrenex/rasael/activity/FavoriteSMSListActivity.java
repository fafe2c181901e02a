/*
 * Lists the messages the DAO returns as favorites, or hides the list and shows an empty-state text
 * instead. One cursor opened in onCreate is shared by the adapter and the click handler and closed
 * in onDestroy. A click sends the row's message id and category id to SMSViewActivity.
 */
package com.fenrenex.rasael.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenex.rasael.CommonListActivity;
import com.fenrenex.rasael.R;
import com.fenrenex.rasael.dao.RasaelDao;

public class FavoriteSMSListActivity extends CommonListActivity  {
	
	private RasaelDao rasaelDao;
	/**
	 * Must stay open while the adapter and click handler use it; only onDestroy closes it.
	 */
	private Cursor cursor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.common_list);
		setTitle(R.string.fatwa_bookmarked_list);
		rasaelDao = new RasaelDao(this);
		cursor = rasaelDao.getFavoriteSMS();
		// When empty, no adapter is ever set, so the list gets no clicks.
		if (cursor.getCount() == 0) {
			showEmptyMessage();
		} else {
			SMSCursorAdapter adapter = new SMSCursorAdapter(this, R.layout.common_row, cursor);
			setListAdapter(adapter);
		}
	}
	
	@Override
	protected void onDestroy() {
		cursor.close();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter leaves the cursor on the last bound row, so point it at the clicked one
		cursor.moveToPosition(position);
		Intent intent = new Intent(this, SMSViewActivity.class);
		// smsId goes as an int and categoryId as a long; SMSViewActivity reads the long first and
		// falls back to an int.
		intent.putExtra("smsId", cursor.getInt(cursor.getColumnIndex("_id")));
		intent.putExtra("categoryId", cursor.getLong(cursor.getColumnIndex("category_id")));
		startActivity(intent);
	}

	private void showEmptyMessage() {
		getListView().setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.common_list_empty);
		tv.setVisibility(View.VISIBLE);
		tv.setText(getString(R.string.fatwa_bookmarked_list_empty));
	}

	public class SMSCursorAdapter extends CursorAdapter {
		private int rowLayoutId;
		/**
		 * Base text size taken from the first bound row; 0 means not measured yet.
		 */
		private float smsTitleTextSize = 0;
		public SMSCursorAdapter(Context context, int rowLayoutId, Cursor cursor) {
			super(context, cursor);
			this.rowLayoutId = rowLayoutId;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with no parent, so the row's own layout params from the XML root are not
			// applied.
			View rowView = inflater.inflate(rowLayoutId, null);
			bindView(rowView, context, cursor);
			return rowView;
		}

		@Override
		public void bindView(View rowView, Context context, Cursor cursor) {
			String smsBody = cursor.getString(cursor.getColumnIndex("body"));
			TextView itemNameView = (TextView) rowView.findViewById(R.common_row.name);
			// Measuring only once keeps one base size for every row, including recycled views
			// whose size applyExtraTextSize has already set.
			smsTitleTextSize = smsTitleTextSize == 0 ? itemNameView.getTextSize() : smsTitleTextSize;
			applyExtraTextSize(itemNameView, smsTitleTextSize);
			itemNameView.setText(smsBody);	
		}
	}
}
