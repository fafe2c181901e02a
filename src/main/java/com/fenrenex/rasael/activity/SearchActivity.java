/*
 * Shows the results of a search query as a list in which each row may carry a category header, a
 * matching message body, or both. onCreate reads the query from an ACTION_SEARCH intent and calls
 * run(). run() asks RasaelDao.searchCategoriesAndSMS for row maps, installs a SearchSimpleAdapter
 * over them and signals the handler; a null result instead makes the handler show the empty-list
 * message. Tapping a category header opens SMSViewActivity filtered by that category, while
 * tapping a row opens it at that row's message. The zoom actions only refresh the adapter, so
 * getView reapplies text sizes from the base sizes it captured first.
 */
package com.fenrenex.rasael.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenrenex.lib.actionbar.ActionBar;
import com.fenrenex.rasael.CommonListActivity;
import com.fenrenex.rasael.R;
import com.fenrenex.rasael.dao.RasaelDao;
import com.fenrenex.rasael.utils.ZoomInOutAction;

import java.util.List;
import java.util.Map;

public class SearchActivity extends CommonListActivity implements Runnable {

	/**
	 * run() reads searchToken and fills searchResults, which onListItemClick later indexes by list
	 * position, so the token must be set before run() is called.
	 */
	private String searchToken;
	private RasaelDao rasaelDao;
	private List<Map<String, Object>> searchResults;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.common_list);
		if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
			searchToken = getIntent().getStringExtra(SearchManager.QUERY);
			setTitle(getString(R.string.search_results_page) + " "
					+ searchToken);
			Thread thread = new Thread(this);
			// run() is invoked directly rather than through start(), so the search and
			// setListAdapter happen on the current thread before onCreate returns.
			thread.run();
		}
	}

	@Override
	protected ActionBar initActionBar() {
		ActionBar actionBar = super.initActionBar();

		// After the text size changes, the adapter, if a search set one, is refreshed so that
		// getView applies the new size to the visible rows.
		actionBar.addAction(new ZoomInOutAction(this, ZoomInOutAction.ZOOM_IN) {
			@Override
			protected void afterNewTextSizeCalculated(float newTextSize) {
				if (getListAdapter() != null) {
					((SimpleAdapter) getListAdapter()).notifyDataSetChanged();
				}
			}

		}, 1);

		actionBar.addAction(new ZoomInOutAction(this, ZoomInOutAction.ZOOM_OUT) {
			@Override
			protected void afterNewTextSizeCalculated(float newTextSize) {
				if (getListAdapter() != null) {
					((SimpleAdapter) getListAdapter()).notifyDataSetChanged();
				}
			}

		}, 1);

		return actionBar;
	}

	@Override
	public void run() {
		rasaelDao = new RasaelDao(this);
		searchResults = rasaelDao.searchCategoriesAndSMS(searchToken);
		// searchCategoriesAndSMS returns null only when its cursor has no rows, so any non-null
		// list holds at least one row.
		if (searchResults == null) {
			handler.sendEmptyMessage(0);
		} else {
			// The from/to arrays bind category_name and sms_body to the row's two text views;
			// getView then hides whichever part the row map leaves out.
			setListAdapter(new SearchSimpleAdapter(this, searchResults,
					R.layout.search_row, new String[] { "category_name",
							"sms_body" }, new int[] {
							R.search_row.category_name,
							R.search_row.zekr_description }));
			registerForContextMenu(getListView());
			handler.sendEmptyMessage(1);
		}
	}

	public class SearchSimpleAdapter extends SimpleAdapter {

		private List<Map<String, Object>> searchResults;

		/**
		 * Base sizes in pixels; 0 means a size has not been captured yet, and it is taken from the
		 * first row that shows that view.
		 */
		private float categoryNameTextSize = 0;
		private float smsBodyTextSize = 0;

		public SearchSimpleAdapter(Context context,
				List<Map<String, Object>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
			this.searchResults = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = super.getView(position, convertView, parent);
			// searchResults is the same list handed to the superclass, so position indexes the map
			// that super.getView just bound.
			Map<String, Object> currentRowData = searchResults.get(position);

			View categoryContainerView = rowView
					.findViewById(R.search_row.category_name_with_separator);

			TextView categoryNameView = (TextView) rowView
					.findViewById(R.search_row.category_name);

			TextView smsBodyView = (TextView) rowView
					.findViewById(R.search_row.zekr_description);

			long categoryId = (Long) currentRowData.get("_id");
			String categoryName = (String) currentRowData.get("category_name");

			// category_name is left out of every row after the first in a run of rows with the
			// same category. For example, category 7 with three matching messages gives one header
			// row followed by two bare message rows.
			if (currentRowData.get("category_name") == null) {
				categoryContainerView.setVisibility(View.GONE);
			} else {
				categoryContainerView.setVisibility(View.VISIBLE);
				// A fresh listener is set on each bind because convertView may be a recycled row
				// that last showed another category.
				categoryContainerView
						.setOnClickListener(new CategoryOnClickListner(
								categoryId, categoryName));
				categoryContainerView
						.setOnLongClickListener(new CategoryOnLongClickListner());
				if (categoryNameTextSize == 0) {
					// since we will extra text sizes to this text view every
					// time that it has a relative size
					// we use the very first time as the base text size.
					categoryNameTextSize = categoryNameView.getTextSize();
				}
				applyExtraTextSize(categoryNameView, categoryNameTextSize);
			}

			// sms_id is left out when the row matched only by category name, so the row shows just
			// the category header.
			if (currentRowData.get("sms_id") == null) {
				// no sms to show
				rowView.findViewById(R.search_row.category_name_separator_bottom)
						.setVisibility(View.GONE);
				smsBodyView.setVisibility(View.GONE);
			} else {
				rowView.findViewById(R.search_row.category_name_separator_bottom)
						.setVisibility(View.VISIBLE);
				smsBodyView.setVisibility(View.VISIBLE);

				if (smsBodyTextSize == 0) {
					// since we will extra text sizes to this text view every
					// time that it has a relative size
					// we use the very first time as the base text size.
					smsBodyTextSize = smsBodyView.getTextSize();
				}

				applyExtraTextSize(smsBodyView,
						smsBodyTextSize);
			}

			return rowView;
		}
	}

	public class CategoryOnClickListner implements View.OnClickListener {
		private long categoryId;
		private String categoryName;

		public CategoryOnClickListner(long categoryId, String categoryName) {
			this.categoryId = categoryId;
			this.categoryName = categoryName;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SearchActivity.this,
					SMSViewActivity.class);

			// start a category filtered sms view
			intent.putExtra("categoryId", categoryId);
			intent.putExtra("categoryName", categoryName);
			startActivity(intent);
		}
	}

	public class CategoryOnLongClickListner implements
			View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			// consume the long click and close the context menu
			closeContextMenu();
			return true;
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// populateSearchRow stores sms_id as an Integer and _id as a Long, so these casts must
		// match those types.
		int smsId = (Integer) searchResults.get(position).get("sms_id");
		long categoryId = (Long) searchResults.get(position).get("_id");
		Intent intent = new Intent(SearchActivity.this, SMSViewActivity.class);
		intent.putExtra("smsId", smsId);
		intent.putExtra("categoryId", categoryId);
		startActivity(intent);
	}

	/**
	 * Hides the list and shows the shared empty view, with the query appended in double quotes.
	 */
	private void showEmptyListMessage() {
		getListView().setVisibility(View.GONE);
		TextView emptyListView = (TextView) findViewById(R.id.common_list_empty);
		emptyListView.setVisibility(View.VISIBLE);
		emptyListView.setText(getString(R.string.common_list_empty) + " \""
				+ searchToken + "\"");
	}

	/**
	 * Only message 0 is acted on; message 1, sent after an adapter is set, leaves the list as it
	 * is.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 0) {
				showEmptyListMessage();
			}
		}
	};

}
