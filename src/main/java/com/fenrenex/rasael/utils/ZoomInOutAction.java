/*
 * Action bar button that steps a stored text size up or down and persists it. A click reads the
 * size from the app's private preferences and adds or subtracts one step. Only if the result stays
 * within the min/max bounds does it save the new size and then pass it to the subclass hook
 * afterNewTextSizeCalculated. The bounds and step come from dimension resources read in the
 * constructor.
 */
package com.fenrenex.rasael.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.fenrenex.lib.actionbar.ActionBar;
import com.fenrenex.rasael.R;
import com.fenrenex.rasael.RasaelApplication;

public abstract class ZoomInOutAction implements ActionBar.Action{

	public static final int ZOOM_IN = 0;
	public static final int ZOOM_OUT = 1;
	
	/**
	 * Static, so every new instance overwrites the bounds and step for all instances.
	 */
	private static float stepZoomSize;

	private static float minZoomSize;

	private static float maxZoomSize;

	public static final String DEFAULT_FONT_PREF = "default-font-size";

	
	private Context context;

	private int zoomInOrOut;
	public ZoomInOutAction(Context context, int zoomInOrOut) {
		this.zoomInOrOut = zoomInOrOut;
		this.context = context;
		maxZoomSize = context.getResources().getDimension(R.dimen.zoom_text_max_size);
		minZoomSize = context.getResources().getDimension(R.dimen.zoom_text_min_size);
		stepZoomSize = context.getResources().getDimension(R.dimen.zoom_step_size);
	}
	
	@Override
	public int getIconResId() {
		return zoomInOrOut == ZOOM_IN ? R.drawable.ic_action_bar_zoom_in : R.drawable.ic_action_bar_zoom_out;
	}

	@Override
	public void onClick(View currentView) {
		// With no stored size this reads 0, so the first zoom in saves exactly one step, provided
		// that step does not exceed the maximum.
		float textSize = getCurrentZoomPreference();
		if (zoomInOrOut == ZOOM_IN && (textSize + stepZoomSize) <= maxZoomSize) {
			saveCurrentZoomToPreferences(textSize + stepZoomSize);
			afterNewTextSizeCalculated(textSize + stepZoomSize);
		} else if (zoomInOrOut == ZOOM_OUT && (textSize - stepZoomSize) >= minZoomSize){
			saveCurrentZoomToPreferences(textSize - stepZoomSize);
			afterNewTextSizeCalculated(textSize - stepZoomSize);
		}
	}
	
	private float getCurrentZoomPreference() {
		SharedPreferences settings = context.getSharedPreferences(RasaelApplication.PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getFloat(DEFAULT_FONT_PREF, 0.0f);
	}
	
	protected void saveCurrentZoomToPreferences(float size) { 
		SharedPreferences settings = context.getSharedPreferences(RasaelApplication.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();             
		editor.putFloat(DEFAULT_FONT_PREF, size);              
		// commit writes synchronously, so the value is stored before the hook runs.
		editor.commit();
	}

	protected abstract void afterNewTextSizeCalculated(float newSize);

	@Override
	public String getTxt() {
		return null;
	}
}
