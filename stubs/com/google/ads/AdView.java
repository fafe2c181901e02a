/*
 * Stand-in for the Google AdMob banner, which is not rebuilt here: an empty view that takes the
 * banner's place and never loads an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
