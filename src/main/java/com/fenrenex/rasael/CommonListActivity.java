/*
 * List-screen counterpart of the plain activity base, built on ListActivity so list screens get
 * the same frame of title, action bar, ad banner and home logo. Subclasses pass their layout id to
 * the two-argument onCreate. It inflates the frame and the given layout into the wrapper before
 * setContentView, and the lookups that follow depend on that content being set. Title calls write
 * into the frame's title view, and a stored preference can enlarge text views.
 */
package com.fenrenex.rasael;

import android.app.ListActivity;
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

public class CommonListActivity extends ListActivity {

	/**
	 * There is no override of the one-argument onCreate, so a subclass has to call this one or the
	 * frame, actions and ads are never set up.
	 */
	protected void onCreate(Bundle savedInstanceState, int layoutResourceId) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);

		ViewGroup mainLayout = (ViewGroup) inflater.inflate(R.layout.main, null);

		// wrapper
		ViewGroup contentWrapper = (ViewGroup) mainLayout.findViewById(R.main.wrapper);
		// With the wrapper as root, the inflated layout is added to it right away.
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
				Intent intent = new Intent(CommonListActivity.this, HomeActivity.class);
				// An existing home activity is brought forward with everything above it cleared,
				// instead of a second copy being started.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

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

	private void initAds(ViewGroup mainLayout) {
		AdView adView = new AdView(this, AdSize.SMART_BANNER, getString(R.string.ads_admob_mediation_id));
		AdRequest adRequest = new AdRequest();

		mainLayout.addView(adView);
		adView.loadAd(adRequest);
	}

	protected ActionBar initActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.main.actionbar);

		// The order of these calls fixes the action indexes: About at 0, search at 1, favourites
		// at 2 and the category list at 3.
		actionBar.addAction(new ActionBar.IntentAction(this, AboutActivity.class, R.drawable.ic_action_bar_info, null));
		actionBar.addAction(new SearchAction());
		actionBar.addAction(new ActionBar.IntentAction(this, FavoriteSMSListActivity.class, R.drawable.ic_action_bar_bookmark_on, null));
		actionBar.addAction(new ActionBar.IntentAction(this, CategoryListActivity.class, R.drawable.ic_action_bar_list, null, Intent.FLAG_ACTIVITY_CLEAR_TOP));

		return actionBar;
	}

	protected void applyExtraTextSize(TextView textView, float size) {
		SharedPreferences settings = getSharedPreferences(RasaelApplication.PREFS_NAME, MODE_PRIVATE);
		float textExtraSize = settings.getFloat(ZoomInOutAction.DEFAULT_FONT_PREF, 0);

		// A zero offset, which is also the default, leaves the size alone; otherwise the size is
		// set in pixels, so a base of 18 with an offset of 6 gives 24 px.
		if (textExtraSize != 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + textExtraSize);
		}
	}

	private class SearchAction implements ActionBar.Action {

		@Override
		public void onClick(View actionView) {
			onSearchRequested();
		}

		@Override
		public int getIconResId() {
			return R.drawable.ic_action_bar_search;
		}

		@Override
		public String getTxt() {
			return null;
		}
	}
}
