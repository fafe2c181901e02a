/*
 * Builds an about screen that appends the installed version name to the version label and turns
 * buttons and logo images into launchers for outgoing intents: share text, a feedback mail, a
 * store search, this app's store page and three web links. Every click wraps its intent in a
 * chooser titled with the same string resource. One version lookup serves both the label and the
 * feedback mail subject.
 */
package com.fenrenex.rasael.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenex.rasael.CommonActivity;
import com.fenrenex.rasael.R;

public class AboutActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id goes to the base class's two-argument onCreate rather than to
		// setContentView here.
		super.onCreate(savedInstanceState, R.layout.about);
		setTitle(R.string.about_title);
		
		TextView appVersion = (TextView) findViewById(R.about.app_version);
		// Appends to the text the layout already holds, e.g. "Version" + " " + "1.2" gives
		// "Version 1.2". A failed lookup leaves a trailing space, and a null version name shows as
		// "null".
		appVersion.setText(appVersion.getText() + " " + getAppVersionName());
		
		Button shareButton = (Button) findViewById(R.about.button_share);
		Button feedbackButton = (Button) findViewById(R.about.button_feedback);
		Button appsButton = (Button) findViewById(R.about.button_apps);
		Button rateButton = (Button) findViewById(R.about.button_rate);
		
		ImageView fenreNexLogo = (ImageView) findViewById(R.about.fenrenex_icon);
		ImageView twitterLogo = (ImageView) findViewById(R.about.twitter_icon);
		ImageView facebookLogo = (ImageView) findViewById(R.about.facebook_icon);

		// Each image gets its own listener instance holding its URL string.
		fenreNexLogo.setOnClickListener(new LinkOnClickListner(getString(R.string.fenrenex_url)));
		twitterLogo.setOnClickListener(new LinkOnClickListner(getString(R.string.twitter_url)));
		facebookLogo.setOnClickListener(new LinkOnClickListner(getString(R.string.facebook_url)));
		
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				// Joins four strings with single spaces, ending with the app's URL so the
				// recipient gets a link.
				String shareBody = getString(R.string.about_share_body_1)	
											+ " " + getString(R.string.app_name)
											+ " " + getString(R.string.about_share_body_2)
											+ " " + getString(R.string.app_url);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.about_share_subject));
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				// createChooser makes the picker appear on every click, even when the user has set
				// a default handler.
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.fatwa_share_chooser)));
			}
		});
		
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI narrows the handlers to mail apps.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				// Example: title "Feedback", app "Rasael" and version "1.2" give the subject
				// "Feedback Rasael v1.2".
				String msg = getString(R.string.about_feedback_title)
											+ " " + getString(R.string.app_name)
											+ " v" + getAppVersionName();
				intent.setData(Uri.parse("mailto:feedback@publisher.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, msg);		
				startActivity(Intent.createChooser(intent, getString(R.string.fatwa_share_chooser)));
			}
		});
		
		appsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						   Uri.parse("market://search?q=pub:\"SamplePublisher\""));
				startActivity(Intent.createChooser(intent, getString(R.string.fatwa_share_chooser)));
			}
		});
		
		rateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The app's own package name makes this open this app's store listing.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						   Uri.parse("market://details?id="+getPackageName()));
				startActivity(Intent.createChooser(intent, getString(R.string.fatwa_share_chooser)));			}
		});
	}

	/**
	 * Returns "" when the package lookup throws NameNotFoundException. It returns null if the
	 * package has no version name.
	 */
	private String getAppVersionName() {
		String versionName = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return versionName;
	}

	/**
	 * Inner class so that click handling can use the activity's startActivity and getString. The
	 * URL stays a string until a click parses it.
	 */
	private class LinkOnClickListner implements View.OnClickListener {

		private String mURL;
		
		public LinkOnClickListner(String URL) {
			mURL = URL;
		}

		@Override
		public void onClick(View v) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mURL));
			startActivity(Intent.createChooser(browserIntent, getString(R.string.fatwa_share_chooser)));
		}
		
	}

}
