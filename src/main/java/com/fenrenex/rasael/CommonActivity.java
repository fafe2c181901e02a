/*
 * Base activity that wraps a subclass layout in a shared frame with a title, action bar, ad banner
 * and home logo. A subclass calls the two-argument onCreate with its layout id. That method
 * inflates the frame, inflates the given layout into its wrapper and sets the frame as content.
 * Only then does it look up the action bar, ad container and logo, because findViewById needs the
 * content in place. setTitle is redirected to the frame's title text, and applyExtraTextSize adds
 * a stored font offset to a text view.
 */
package com.fenrenex.rasael;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.fenrenex.lib.actionbar.ActionBar;
import com.fenrenex.rasael.activity.AboutActivity;
import com.fenrenex.rasael.activity.CategoryListActivity;
import com.fenrenex.rasael.activity.FavoriteSMSListActivity;
import com.fenrenex.rasael.activity.HomeActivity;
import com.fenrenex.rasael.utils.ZoomInOutAction;

public class CommonActivity extends Activity {

	/**
	 * A subclass must call this from its own onCreate; the one-argument onCreate is not overridden
	 * here, so nothing in the frame is built without this call.
	 */
	protected void onCreate(Bundle savedInstanceState, int layoutResourceId) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);

		ViewGroup mainLayout = (ViewGroup) inflater.inflate(R.layout.main, null);

		// wrapper
		ViewGroup contentWrapper = (ViewGroup) mainLayout.findViewById(R.main.wrapper);
		// Passing the wrapper as root attaches the subclass layout to it directly.
		inflater.inflate(layoutResourceId, contentWrapper);

		// this
		setContentView(mainLayout);
		initActionBar();

		// ads
		initAds((ViewGroup) mainLayout.findViewById(R.main.ads));

		ImageView iv = (ImageView) findViewById(R.main.title_logo);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CommonActivity.this, HomeActivity.class);
				// CLEAR_TOP removes any activities above an existing home instance instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	private void initAds(ViewGroup mainLayout) {
		AdView adView = new AdView(this, AdSize.SMART_BANNER, getString(R.string.ads_admob_mediation_id));
		AdRequest adRequest = new AdRequest();

		mainLayout.addView(adView);
		adView.loadAd(adRequest);
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView tv = (TextView) findViewById(R.main.titleText);
		tv.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	protected ActionBar initActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.main.actionbar);

		// Actions are appended in this order, so index 0 is About and index 3 is the category
		// list; indexes passed to ActionBar's update methods follow it.
		actionBar.addAction(new ActionBar.IntentAction(this, AboutActivity.class, R.drawable.ic_action_bar_info, null));
		actionBar.addAction(new SearchAction());
		actionBar.addAction(new ActionBar.IntentAction(this, FavoriteSMSListActivity.class, R.drawable.ic_action_bar_bookmark_on, null));
		actionBar.addAction(new ActionBar.IntentAction(this, CategoryListActivity.class, R.drawable.ic_action_bar_list, null, Intent.FLAG_ACTIVITY_CLEAR_TOP));

		return actionBar;
	}

	protected void applyExtraTextSize(TextView textView, float size) {
		SharedPreferences settings = getSharedPreferences(RasaelApplication.PREFS_NAME, MODE_PRIVATE);
		float textExtraSize = settings.getFloat(ZoomInOutAction.DEFAULT_FONT_PREF, 0);

		// The stored offset defaults to 0, and then the view keeps its current size; otherwise
		// base plus offset is set in raw pixels, so size 20 with offset 4 gives 24 px.
		if (textExtraSize != 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + textExtraSize);
		}
	}

	private class SearchAction implements ActionBar.Action {

		@Override
		public int getIconResId() {
			return R.drawable.ic_action_bar_search;
		}

		@Override
		public String getTxt() {
			return null;
		}

		@Override
		public void onClick(View actionView) {
			onSearchRequested();
		}
	}
}
