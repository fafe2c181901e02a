/*
 * Builds a horizontal strip of tappable actions inside a custom LinearLayout that is inflated from
 * XML. The constructor reads the fill_mode and rounded_corner attributes once, creates an inner
 * layout to hold every action, and gives that layout a background matching the corner style. Each
 * addAction inflates one action view, sets its text, icon, separator, padding and click
 * forwarding, and inserts it into the inner layout. It then re-skins every button so that only the
 * current first and last carry the rounded selectors. The update methods reach existing action
 * views by their child index in that inner layout.
 */
package com.fenrenex.lib.actionbar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ActionBar extends LinearLayout {

	/**
	 * Kept so that the resource-id overload of updateActionText can resolve strings.
	 */
	private Context mContext;
	/**
	 * PANEL_FILL_PARENT stretches the inner layout and gives each action equal weight; any other
	 * value is handled as wrap content.
	 */
	private int fillMode;
	/**
	 * Only PANEL_ROUNDED_TOP and PANEL_ROUNDED_BOTTOM change drawables; any other value gives the
	 * plain bar background and leaves the first and last buttons with their inflated background.
	 */
	private int roundedCorners;
	public final static int PANEL_FILL_PARENT = 1;
	public final static int PANEL_WRAP_CONTENT = 2;
	public final static int PANEL_ROUNDED_NONE = 1;
	public final static int PANEL_ROUNDED_TOP = 2;
	public final static int PANEL_ROUNDED_BOTTOM = 3;

	private LayoutInflater inflater;

	/**
	 * Parent of every action view; its child indexes are the positions used by addAction,
	 * getActionAt and the update methods.
	 */
	private LinearLayout mainLayout;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		inflater = LayoutInflater.from(context);

		setGravity(Gravity.CENTER);

		// The attributes are read with a null namespace, so they must appear unprefixed in the
		// XML, and missing ones fall back to full width and square corners. attrs is dereferenced
		// here, so the view has to come from layout inflation.
		fillMode = attrs.getAttributeIntValue(null, "fill_mode", PANEL_FILL_PARENT);
		roundedCorners = attrs.getAttributeIntValue(null, "rounded_corner", PANEL_ROUNDED_NONE);

		mainLayout = new LinearLayout(context);
		// Runs after roundedCorners is read, because the background choice depends on it.
		applyActionBarBackground();

		LinearLayout.LayoutParams params;
		// In fill mode the inner layout takes weight 1 and fills this view; otherwise it wraps and
		// is centred by the gravity set above.
		if (fillMode == PANEL_FILL_PARENT) {
			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
		} else {
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		addView(mainLayout, params);
	}

	public void reset() {
		// Only the action views go; the inner layout keeps its background, so new actions start
		// again at index 0.
		mainLayout.removeAllViews();
	}

	/**
	 * A null position appends; otherwise the view is inserted at that child index, which has to
	 * lie between 0 and the current count, and later actions shift right.
	 */
	public void addAction(final Action action, Integer position) {
		View actionView = inflater.inflate(R.layout.actionbar_action, mainLayout, false);
		ImageView iconView = (ImageView) actionView.findViewById(R.actionbar_action.icon);
		TextView txtView = (TextView) actionView.findViewById(R.actionbar_action.txt);
		View clickableAction = actionView.findViewById(R.actionbar_action.button);

		// Dimensions come back as float pixels and are truncated to int.
		int paddingLeftRight = (int) getResources().getDimension(R.dimen.actionbar_padding_right_left);
		int paddingTopBottom = (int) getResources().getDimension(R.dimen.actionbar_padding_top_bottom);

		// text
		if (action.getTxt() != null) {
			txtView.setText(action.getTxt());
		} else {
			txtView.setVisibility(View.GONE);
			// Icon-only actions get their own vertical padding, since the text line is gone.
			paddingTopBottom = (int) getResources().getDimension(R.dimen.actionbar_padding_top_bottom_empty_text);
		}

		// image
		if (action.getIconResId() > 0) {
			iconView.setImageResource(action.getIconResId());
		}

		// separator
		if (position == null) {
			// The count is taken before insertion, so appending to three existing actions gives
			// position 3, and the very first action lands at 0.
			position = getActionsCount();
		}
		// Every action except the one at index 0 shows its separator, so the one pushed from 0 to 1
		// shows its own.
		if (position != 0) {
			View separator = actionView.findViewById(R.actionbar_action.separator);
			separator.setVisibility(View.VISIBLE);
		} else if (getActionsCount() > 0) {
			getActionAt(0).findViewById(R.actionbar_action.separator).setVisibility(View.VISIBLE);
		}

		// on click
		clickableAction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				action.onClick(v);
			}
		});

		// add to panel
		LinearLayout.LayoutParams params;
		if (fillMode == PANEL_FILL_PARENT) {
			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
		} else {
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// no text aspect ratio
			if (action.getTxt() == null) {
				// Only in wrap mode does an icon-only action get narrower side padding; in fill
				// mode its weight decides the width.
				paddingLeftRight = (int) getResources().getDimension(R.dimen.actionbar_padding_right_left_empty_text);
			}
		}

		clickableAction.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);

		mainLayout.addView(actionView, position, params);
		// Must run after insertion, because which views are first and last depends on the new
		// child count.
		updateActionsBackground();
	}

	/**
	 * Recomputes every button's selector from its index: a lone action gets the first-last
	 * drawable, index 0 gets the first one, the last index gets the last one, and the rest get
	 * default_selector. With three actions and PANEL_ROUNDED_TOP, index 0 gets top_selector_first,
	 * index 1 gets default_selector and index 2 gets top_selector_last.
	 */
	private void updateActionsBackground() {
		int actionsNum = mainLayout.getChildCount();
		for (int i = 0; i < actionsNum; i++) {
			View clickableAction = mainLayout.getChildAt(i).findViewById(R.actionbar_action.button);

			if (i == 0 && i == (actionsNum - 1)) {// first and last item
				if (roundedCorners == PANEL_ROUNDED_BOTTOM) {
					clickableAction.setBackgroundResource(R.drawable.bottom_selector_first_last);
				} else if (roundedCorners == PANEL_ROUNDED_TOP) {
					clickableAction.setBackgroundResource(R.drawable.top_selector_first_last);
				}
			} else if (i == 0) {// first item
				if (roundedCorners == PANEL_ROUNDED_BOTTOM) {
					clickableAction.setBackgroundResource(R.drawable.bottom_selector_first);
				} else if (roundedCorners == PANEL_ROUNDED_TOP) {
					clickableAction.setBackgroundResource(R.drawable.top_selector_first);
				}
			} else if (i == (actionsNum - 1)) {// last item
				if (roundedCorners == PANEL_ROUNDED_BOTTOM) {
					clickableAction.setBackgroundResource(R.drawable.bottom_selector_last);
				} else if (roundedCorners == PANEL_ROUNDED_TOP) {
					clickableAction.setBackgroundResource(R.drawable.top_selector_last);
				}
			} else {// middle item
				clickableAction.setBackgroundResource(R.drawable.default_selector);
			}
		}
	}

	public void addAction(final Action action) {
		addAction(action, null);
	}

	private int getActionsCount() {
		return mainLayout.getChildCount();
	}

	/**
	 * The choice depends on roundedCorners: top or bottom picks the matching rounded drawable, and
	 * anything else gets the plain bar background.
	 */
	public void applyActionBarBackground() {
		if (roundedCorners == PANEL_ROUNDED_BOTTOM) {
			mainLayout.setBackgroundResource(R.drawable.bottom_rounded);
		} else if (roundedCorners == PANEL_ROUNDED_TOP) {
			mainLayout.setBackgroundResource(R.drawable.top_rounded);
		} else {
			mainLayout.setBackgroundResource(R.drawable.actionbar_bg);
		}
	}

	/**
	 * Returns the whole inflated action view, not its button; the update methods search inside it
	 * for the text and icon views.
	 */
	public View getActionAt(int index) {
		return mainLayout.getChildAt(index);
	}

	public void updateActionText(int actionPosition, String text) {
		View action = getActionAt(actionPosition);
		TextView tv = (TextView) action.findViewById(R.actionbar_action.txt);
		tv.setText(text);
	}

	public void updateActionText(int actionPosition, int textResId) {
		updateActionText(actionPosition, mContext.getString(textResId));
	}

	public void updateActionIcon(int actionPosition, int imgResId) {
		View action = getActionAt(actionPosition);
		ImageView iv = (ImageView) action.findViewById(R.actionbar_action.icon);
		iv.setImageResource(imgResId);
	}

	/**
	 * addAction reads the icon id and text once, when it builds the view, and later forwards each
	 * tap on the button to onClick.
	 */
	public interface Action {

		/**
		 * Will be visible on the left of the Text or centered if Text is null
		 */
		public int getIconResId();

		/**
		 * Will be visible on the right of the Icon
		 */
		public String getTxt();

		public void onClick(View view);
	}

	/**
	 * Used for Actions which start Activities (as: Intent). Those won't need the View argument.
	 */
	public static class IntentAction implements Action {

		private int imageResId;
		private String txt;
		private Context context;
		private Class<?> togoActivityClass;
		private Integer[] flags;

		/**
		 * The flags array is stored as given, and each entry is added to the Intent on every
		 * click.
		 */
		public IntentAction(Context context, Class<?> togoActivityClass, int imageResId, String txt, Integer... flags) {
			this.imageResId = imageResId;
			this.txt = txt;
			this.togoActivityClass = togoActivityClass;
			this.context = context;
			this.flags = flags;
		}

		public IntentAction(Context context, Class<?> togoActivityClass, int imageResId, int txtResId, Integer... flags) {
			// A text resource id of 0 or less means no text, which makes an icon-only action.
			this(context, togoActivityClass, imageResId, txtResId > 0 ? context.getString(txtResId) : null, flags);
		}

		@Override
		public int getIconResId() {
			return imageResId;
		}

		@Override
		public String getTxt() {
			return txt;
		}

		@Override
		public void onClick(View actionView) {
			// A new explicit Intent is built on each click, so flags never pile up across taps.
			Intent intent = new Intent(context, togoActivityClass);

			// add flags
			if (flags != null) {
				for (Integer flag : flags) {
					intent.addFlags(flag);
				}
			}

			// Any exception while starting the activity becomes a short toast instead of leaving
			// the click handler.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context, "activity not found", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
