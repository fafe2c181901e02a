/*
 * Shows the home screen and fills its action bar with four actions: about, search, favorites and
 * category list. Ads are initialised only on Froyo or later. Back shows an interstitial and then
 * finishes.
 */
package com.fenrenex.rasael.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.appbrain.AppBrain;
import com.fenrenex.lib.actionbar.ActionBar;
import com.fenrenex.lib.ads.FenreNexAds;
import com.fenrenex.rasael.R;

public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		initActionBar();
		// FenreNexAds.init runs only on API 8 (Froyo) and above; older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			FenreNexAds.init(this);
		}
	}
	
	protected ActionBar initActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.home.actionbar);
		actionBar.addAction(new ActionBar.IntentAction(this, AboutActivity.class, R.drawable.ic_action_bar_info, null));
		actionBar.addAction(new SearchAction());
		actionBar.addAction(new ActionBar.IntentAction(this, FavoriteSMSListActivity.class, R.drawable.ic_action_bar_bookmark_on, null));
		actionBar.addAction(new ActionBar.IntentAction(this, CategoryListActivity.class, R.drawable.ic_action_bar_list, null));
		
		return actionBar;
	}
	
	@Override
	public void onBackPressed() {
		// The interstitial is requested and the activity finishes right away.
		AppBrain.getAds().showInterstitial(this);
		finish();
	}
	
	/**
	 * Opens the system search through onSearchRequested and shows an icon with null text.
	 */
	private class SearchAction implements ActionBar.Action {
		@Override
		public void onClick(View actionView) {
			HomeActivity.this.onSearchRequested();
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
