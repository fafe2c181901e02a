/*
 * Pages through one category's messages with a ViewPager, backed by a single cursor. The adapter,
 * the page listener and each action move that cursor before reading, so its row is whatever the
 * last move set. The counter counts from the end: page p of N shows N - p. The action bar is
 * rebuilt on every page change so the favorite icon matches the new row. Zoom calls
 * notifyDataSetChanged, and POSITION_NONE then forces every page to be rebuilt at the new size.
 */
package com.fenrenex.rasael.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrenex.lib.actionbar.ActionBar;
import com.fenrenex.rasael.CommonActivity;
import com.fenrenex.rasael.R;
import com.fenrenex.rasael.dao.RasaelDao;
import com.fenrenex.rasael.utils.ZoomInOutAction;

public class SMSViewActivity extends CommonActivity {
	
	/**
	 * Row count is fixed at onCreate and serves as the adapter's page count. Rows added later are
	 * not paged.
	 */
	private int categorySMSCount;
	private ViewPager pager;
	private SMSPagerAdapter pagerAdapter;
	private RasaelDao rasaelDao;
	private Cursor cursor;
	private ActionBar actionBar;
	private long categoryId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.item_view);
		rasaelDao = new RasaelDao(this);
		// Callers may put categoryId as a long or an int. A getLong on an int extra yields 0,
		// which triggers the int read.
		categoryId = getIntent().getExtras().getLong("categoryId");
		if (categoryId == 0) {
			categoryId = getIntent().getExtras().getInt("categoryId");
		}
		// 0 or absent means no particular message was asked for.
		int smsId = getIntent().getExtras().getInt("smsId");
		cursor = rasaelDao.getSMSByCategory(categoryId, true);
		Cursor categoryCursor = rasaelDao.getCategoryById(categoryId);
		categorySMSCount = cursor.getCount();
		pagerAdapter = new SMSPagerAdapter();
		pager = (ViewPager) findViewById(R.item_view.pager);
		pager.setAdapter(pagerAdapter);
		if (smsId > 0) {
			// Example: with 10 messages and position 3, the counter shows 10 - 3 = 7.
			int position = rasaelDao.getSMSPositionInCategory(cursor, smsId);
			pager.setCurrentItem(position);
			updateCounter(categorySMSCount - position);
			// Puts the cursor back on the shown row, since instantiateItem moves it for every page
			// it builds.
			cursor.moveToPosition(position);
		} else {
			// Without a message id, opens the last page, which the reversed counter shows as 1.
			pager.setCurrentItem(categorySMSCount - 1);
			updateCounter(1);
			cursor.moveToLast();
		}
		// Read once for the title and then closed; only the message cursor stays open.
		categoryCursor.moveToFirst();
		setTitle(categoryCursor.getString(categoryCursor.getColumnIndex("name")));
		categoryCursor.close();
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				cursor.moveToPosition(position);
				updateCounter(categorySMSCount - position);
				// Rebuilt because the favorite icon is chosen when its action is built.
				reinitActionBar();
			}

			private void reinitActionBar() {
				actionBar.reset();
				initActionBar();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The pager null check in initActionBar makes any earlier call add no actions; this call
		// comes after the pager is set.
		initActionBar();
	}
	
	@Override
	protected void onDestroy() {
		cursor.close();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Example: counter 7 of 10 gives "<counter text> 7 <from text> 10".
	 */
	private void updateCounter(int current) {
		TextView counterView = (TextView) findViewById(R.item_view.item_counter);
		String counterMsg = getString(R.string.fatwa_counter_fatwa) + " " + current + 
				" " + getString(R.string.fatwa_counter_from) + " " + categorySMSCount;
		counterView.setText(counterMsg);
	}
	
	/**
	 * Base size from the first page built. Zoom changes are applied on top of it, not on an
	 * already resized view.
	 */
	private float bodyViewTextSize = 0;
	private void populateSMSView(View mainLayout) {
		TextView smsBodyView = (TextView) mainLayout.findViewById(R.fatwa_view.question);
		bodyViewTextSize = bodyViewTextSize == 0 ? smsBodyView.getTextSize() : bodyViewTextSize;
		applyExtraTextSize(smsBodyView, bodyViewTextSize);
		// Reads whatever row the cursor is on, so the caller must position it first, as
		// instantiateItem does.
		String body = cursor.getString(cursor.getColumnIndex("body"));
		smsBodyView.setText(body);
	}
	
	@Override
	public ActionBar initActionBar() {
		// reinitActionBar resets this bar before calling here, so actions are not added twice.
		actionBar = (ActionBar) findViewById(R.main.actionbar);
		if (pager != null) {
			actionBar.addAction(new ZoomInOutAction(this, ZoomInOutAction.ZOOM_IN) {
				@Override
				protected void afterNewTextSizeCalculated(float newTextSize) {
					resetViewFonts();
				}
			});
			actionBar.addAction(new ZoomInOutAction(this, ZoomInOutAction.ZOOM_OUT) {
				@Override
				protected void afterNewTextSizeCalculated(float newTextSize) {
					resetViewFonts();
				}
			});
			
			actionBar.addAction(new SMSViewAction() {
				public void onClick(View actionView) {
					super.onClick(actionView);
					ImageView iconView = (ImageView) actionView.findViewById(R.actionbar_action.icon);
					int smsId = cursor.getInt(cursor.getColumnIndex("_id"));
					
					// Asks for the opposite of the current flag. Only on success is the cursor
					// requeried and set back to the current page before the icon is chosen again.
					boolean done = rasaelDao.toggleFavoriteSMS(smsId, !isSMSFavorite());
					if (done) {
						cursor.requery();
						cursor.moveToPosition(pager.getCurrentItem());
						boolean isFavorite = isSMSFavorite();
						if (isFavorite) {
							iconView.setImageResource(R.drawable.ic_action_bar_bookmark_on);
						} else {
							iconView.setImageResource(R.drawable.ic_action_bar_bookmark_off);
						}
					}
				}
				
				private boolean isSMSFavorite() {
					// Any value above 0 counts as favorite.
					int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
					return favorite > 0;
				}
				
				public int getIconResId() {
					return isSMSFavorite() ? 
							R.drawable.ic_action_bar_bookmark_on : R.drawable.ic_action_bar_bookmark_off;
				}
			});
			
			actionBar.addAction(new SMSViewAction() {
				public void onClick(View actionView) {
					super.onClick(actionView);
					String body = cursor.getString(cursor.getColumnIndex("body"));
					// Uses the android.text ClipboardManager, which copies plain text only.
					ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cm.setText(body);
					Toast.makeText(SMSViewActivity.this, R.string.fatwa_copied, Toast.LENGTH_LONG).show();
				}
				
				public int getIconResId() {
					return R.drawable.ic_action_bar_copy;
				}
			});

			actionBar.addAction(new SMSViewAction() {
				public void onClick(View actionView) {
					super.onClick(actionView);
					String smsBody = cursor.getString(cursor.getColumnIndex("body"));
					final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					// Puts the message body, a blank line, then a footer naming the app and its
					// URL.
					String shareBody = smsBody + "\n\n" + 
												getString(R.string.fatwa_share_footer_1)	
												+ " " + getString(R.string.app_name)
												+ " " + getString(R.string.fatwa_share_footer_2)
												+ " " + getString(R.string.app_url);
					
					
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, getString(R.string.fatwa_share_chooser_title)));
				}
				
				public int getIconResId() {
					return R.drawable.ic_action_bar_share;
				}
			});
			
			actionBar.addAction(new SMSViewAction() {
				public void onClick(View actionView) {
					super.onClick(actionView);
					String smsBody = cursor.getString(cursor.getColumnIndex("body"));
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.putExtra("sms_body", smsBody); 
					// The sms_body extra with the mms-sms type hands the text to messaging apps as
					// a draft.
					sendIntent.setType("vnd.android-dir/mms-sms");
					startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
				}
				
				public int getIconResId() {
					return R.drawable.ic_actionbar_messaging;
				}
			});
		}
		return actionBar;
	}
	
	private void resetViewFonts() {
		pagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Both the constructor and onClick move the cursor to the current page, so getIconResId and
	 * click handlers read the shown row, not the row of the last page built.
	 */
	private abstract class SMSViewAction implements ActionBar.Action {
		public SMSViewAction() {
			cursor.moveToPosition(pager.getCurrentItem());
		}
		@Override
		public void onClick(View actionView) {
			cursor.moveToPosition(pager.getCurrentItem());
		}
		
		@Override
		public String getTxt() {
			return null;
		}
	}
	
	private class SMSPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return categorySMSCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's view is its own key object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View currentView = LayoutInflater.from(SMSViewActivity.this).inflate(R.layout.item_view_page, null);
			cursor.moveToPosition(position);
			populateSMSView(currentView);
			container.addView(currentView, 0);
			return currentView;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which is
			// how a zoom reaches pages already on screen.
			return POSITION_NONE;
		}
	}
}
