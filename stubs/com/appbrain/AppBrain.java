/*
 * Stand-in for the AppBrain ad service, which is not rebuilt here. It keeps the calls the app makes
 * and shows no ad.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {

	private static final Ads ADS = new Ads();

	public static void initApp(Context context) {
	}

	public static Ads getAds() {
		return ADS;
	}

	public static class Ads {

		/**
		 * No interstitial is ever loaded, so none is shown.
		 */
		public boolean showInterstitial(Context context) {
			return false;
		}
	}
}
