/*
 * Shows a splash screen that plays two logo animations and then, when a subclass asks, opens the
 * home activity. onCreate sets the layout and starts both animations. When the text animation
 * ends, the loading view appears and onAnimationFinished hands control to the subclass. The
 * subclass calls goToHome with a target class, which is stored and later used by run to start that
 * activity with a fade and finish the splash. onDestroy removes a run that has not fired yet.
 */
package com.fenrenex.lib.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public abstract class FenreNexSplashActivity extends Activity implements Runnable {

	private final static int SPLASH_DELAY = 1500;

	private Class<? extends Activity> homeActivityClass;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		makeAnimation();
	}

	/**
	 * Contiene il logo iniziale che si incrocia in trasparenza con quello che rappresenta il nome dell'app
	 */
	private void makeAnimation() {
		final ImageView logo = (ImageView) findViewById(R.splash.logo_icon);
		final ImageView logoText = (ImageView) findViewById(R.splash.logo_icon_text);
		
		Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_icon_anim);
		logo.startAnimation(logoAnimation);
		// Fill-after keeps each view on its final animation frame instead of snapping back once
		// the animation ends.
		logoAnimation.setFillEnabled(true);
		logoAnimation.setFillAfter(true);
		
		Animation logoTextAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_icon_text_anim);
		logoText.startAnimation(logoTextAnimation);
		logoTextAnimation.setFillEnabled(true);
		logoTextAnimation.setFillAfter(true);
		logoTextAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// As the text animation begins, the icon switches to the full logo and the hidden
				// text view becomes visible.
				logo.setImageResource(R.drawable.fenrenex_logo);
				logoText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.splash.loading).setVisibility(View.VISIBLE);
				onAnimationFinished();
			}
		});
	}

	/**
	 * Called on the main thread once the text animation ends; a subclass can call goToHome from
	 * here to schedule the move to its home screen.
	 */
	protected abstract void onAnimationFinished();

	@Override
	public void run() {
		startActivity(new Intent(this, homeActivityClass));
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// finish removes the splash, so back navigation does not return to it.
		finish();
	}

	/**
	 * overload metodo per disabilitare la ricerca
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	protected void goToHome(Class<? extends Activity> homeActivityClass) {
		this.homeActivityClass = homeActivityClass;
		// The Handler posts to the main looper; run executes 1500 ms later, unless the splash is
		// destroyed first.
		handler.postDelayed(this, SPLASH_DELAY);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(this);
		super.onDestroy();
	}
}
