/*
 * Stand-in for the Google AdMob ad request, which is not rebuilt here.
 */
package com.google.ads;

public class AdRequest {
}
