/*
 * Stand-in for the Google AdMob banner, which is not rebuilt here: an empty view in the banner's
 * place that never loads an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		// no ad is ever loaded, so the banner takes no room
		setVisibility(GONE);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
