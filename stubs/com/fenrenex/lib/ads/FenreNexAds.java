/*
 * Stand-in for the maker's ad library, which is not rebuilt here: it sets up no ad.
 */
package com.fenrenex.lib.ads;

import android.app.Activity;

public class FenreNexAds {

	public static void init(Activity activity) {
	}
}
