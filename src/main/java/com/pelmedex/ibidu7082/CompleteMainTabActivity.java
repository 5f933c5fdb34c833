/*
 * Hosts the main tab screen: onCreate builds one tab per banner slot from AppState, skipping slots
 * whose count is 1 or 2, sizes and styles the tab labels, then registers itself as the tab change
 * listener. onTabChanged repaints the tab backgrounds and acts on the count of the slot one past
 * the current tab index. For a count of -1 it refreshes the middle tab; for a count of 0 it pushes
 * the slot's table to the media list and sends one HTTP ad request per ad id. Each ad reply comes
 * back through onDataReceived, which adds an image or text view to the shared ad flipper. The
 * constructor stores the newest instance in a static field that getInstance returns.
 */
package com.pelmedex.ibidu7082;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.util.Hashtable;

public class CompleteMainTabActivity extends TabActivity implements
		DialogInterface.OnDismissListener, TabHost.OnTabChangeListener,
		DataCallback {

	private static String TAG = "CompleteMainTabActivity";

	/**
	 * Set by every constructor call, so it holds the most recently constructed activity.
	 */
	private static CompleteMainTabActivity instance;
	private Context context = null;

	public CompleteMainTabActivity() {

		this.instance = this;
	}

	/**
	 * Returns the stored instance; a new one is built only when none has been constructed yet.
	 */
	public synchronized static CompleteMainTabActivity getInstance() {

		if (instance == null) {
			instance = new CompleteMainTabActivity();
		}
		return instance;
	}

	private static final void log(String message) {
		Log.i(TAG, ">>>>>" + message);
	}

	private View rootView = null;

	private HorizontalScrollView scrollView;

	/**
	 * onDismiss cancels this request when a dialog closes; null means there is nothing to cancel.
	 */
	HttpRequest pendingRequest;
	Dialog dialog = null;
	/** TabHost */
	private TabHost tabHost = null;
	/** TabWidget */
	private TabWidget tabWidget = null;
	/** TabSpec */
	private TabHost.TabSpec tabSpec = null;
	/** Bundle */
	private Bundle tabExtras = null;
	/** Intent */
	private Intent tabIntent = null;
	/** width */
	private int tabWidthUnit = 100;
	private int tabHeightUnit = 40;

	/**
	 * Banner slots from AppState; onTabChanged and onDataReceived pair tab index n with entry n +
	 * 1.
	 */
	private Issue[] topTabDatas = null;
	private Hashtable mediaMap = null;
	private Hashtable settingsMap = null;
	private Hashtable optionMap = null;

	private Handler handler = null;

	/**
	 * Index of the tab to select; onCreate sets it to 2 when a slot of count -1 is present.
	 */
	private int currentTab = 0;
	/**
	 * Rotating ad area; children are added one per ad reply and cleared on each tab change.
	 */
	private ViewFlipper adFlipper = null;

	private static Issue[] sideTabs = null;
	private static Issue[] sideTabsCache = null;

	/**
	 * Async received data.
	 */
	public final void onDataReceived(byte[] data, int type, Object key) {

		// Empty or null payloads are ignored for every request type.
		if ((data != null) && (data.length > 0)) {
			switch (type) {

			// Type 72 is the per-ad request sent from onTabChanged.
			case 72:
				try {
					ResponseParser.getInstance();
					ResponseParser.parseAdData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The cache is keyed by key.toString(); onTabChanged tags each ad request with its
				// ad id.
				AdItem adItem = (AdItem) AppState.getInstance().getCacheMap()
						.get(key.toString());

				if (adItem != null) {
					if (adFlipper != null) {
						// Ads of type 0 show their subtitle as text; any other type shows the ad
						// bitmap stretched to fill the flipper.
						if (adItem.getType() != 0) {
							ImageView imageView = new ImageView(this);
							imageView.setImageBitmap(adItem.getImage());
							imageView.setTag(adItem);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							adFlipper.addView(imageView);
						} else {
							TextView tview = new TextView(this);
							tview.setTag(adItem);
							tview.setText(adItem.getSubtitle());
							adFlipper.addView(tview);

						}
						// The flipper is shown only while the current tab's slot is not of count
						// -1, so a reply that arrives after switching to that tab keeps it hidden.
						if (topTabDatas[tabHost.getCurrentTab() + 1].getCount() != -1) {
							adFlipper.setVisibility(View.VISIBLE);
						} else {
							adFlipper.setVisibility(View.GONE);
						}

					}
				}

				break;
			case 73:
				try {
					ResponseParser.getInstance();
					ResponseParser.parseAds(data);
				} catch (Exception e) {
					e.printStackTrace();
					// On a parse failure the switch ends here and the ad screen is not opened.
					break;
				}
				Intent intent = new Intent();
				intent.setClass(CompleteMainTabActivity.this,
						AdvertiseViewAcitvity.class);
				startActivity(intent);
				break;

			}
		}

	}

	public final void selectDefaultTab() {
		// Index 2 is the same start tab that onCreate uses for a count -1 slot.
		currentTab = 2;
		tabHost.setCurrentTab(currentTab);
		// Scrolls so that a strip five tab widths wide is centered in screenHeight pixels; with
		// the 170 px width from onCreate's 480 example, (850 - 480) >> 1 = 185.
		scrollView.smoothScrollTo((tabWidthUnit * 5 - AppConfig.screenHeight) >> 1,
				scrollView.getScrollY());
		// Called directly so the backgrounds and ad requests follow the newly selected tab.
		onTabChanged(String.valueOf(currentTab));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;

		// Example: screenHeight 480 gives (480 + 30) / 3 = 170 px per tab. The tab label loop below
		// gives each tab (480 + 30) / 9 = 56 px of height.
		tabWidthUnit = (AppConfig.screenHeight + 30) / 3;
		setContentView(R.layout.complete_main_tab);

		IbiduApplication.loadBackground(this, 0);
		rootView = findViewById(R.id.root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);

		this.scrollView = ((HorizontalScrollView) findViewById(R.id.horScrollView));

		// init
		if (topTabDatas == null) {
			topTabDatas = AppState.getInstance().getBannerSlots();
		}
		if (mediaMap == null) {
			mediaMap = AppState.getInstance().getMediaMap();
		}
		if (settingsMap == null) {
			settingsMap = AppState.getInstance().getSettingsMap();
		}
		if (optionMap == null) {
			optionMap = AppState.getInstance().getOptionMap();
		}
		if (this.tabHost == null) {
			this.tabHost = getTabHost();
		}
		if (this.tabWidget == null) {
			this.tabWidget = this.tabHost.getTabWidget();
		}

		// set tabwidget
		topTabDatas = AppState.getInstance().getBannerSlots();
		log("this.topTabDatas=================="
				+ (this.topTabDatas == null));

		int type;
		// Slots with count 1 or 2 get no tab, so the tab list can be shorter than topTabDatas.
		for (int i = 0; i < topTabDatas.length; i++) {
			type = topTabDatas[i].getCount();
			if ((type != 1) && (type != 2)) {
				// The tab tag is the slot's count as a string, so tags repeat when several slots
				// share a count.
				tabSpec = this.tabHost.newTabSpec(String.valueOf(type));
				tabSpec.setIndicator(topTabDatas[i].getTitle());
				switch (type) {
				case -1:
					// A count -1 slot becomes the start tab at index 2 and shows
					// CompleteMainActivity.
					currentTab = 2;
					tabIntent = new Intent(this, CompleteMainActivity.class);
					tabSpec.setContent(tabIntent);
					break;
				case 0:
					String[] slotUrls = topTabDatas[i].getUrls();

					String[][] tables = topTabDatas[i].getTable();
					tabIntent = new Intent(this,
							MediaSortListAcitvity.class);
					tabExtras = new Bundle();
					// The list gets the first row of the slot's table when there is one, else the
					// slot's url list.
					if (tables != null) {
						tabExtras.putStringArray("ids", tables[0]);
					} else {
						tabExtras.putStringArray("ids", slotUrls);
					}

					tabIntent.putExtras(tabExtras);
					tabSpec.setContent(tabIntent);
					break;

				}
				this.tabHost.addTab(tabSpec);
			}
		}

		this.tabHost.setCurrentTab(currentTab);
		scrollView.smoothScrollTo((tabWidthUnit * 5 - AppConfig.screenHeight) >> 1,
				scrollView.getScrollY());
		// beautify tab labels
		for (int i = 0; i < this.tabWidget.getChildCount(); i++) {
			this.tabWidget.getChildAt(i).getLayoutParams().height = (AppConfig.screenHeight + 30) / 9;
			this.tabWidget.getChildAt(i).getLayoutParams().width = tabWidthUnit;
			final TextView tv = (TextView) this.tabWidget.getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextSize(20);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(this.getResources().getColorStateList(
					R.drawable.tab_text_color));
			// Reflection errors are swallowed, so a missing field leaves the widget's default
			// strip drawables and the loop goes on. With SDK_INT up to 7 the fields set are
			// mBottomLeftStrip and mBottomRightStrip; on later levels they are mLeftStrip and
			// mRightStrip.
			try {
				float f = Float.valueOf(Build.VERSION.SDK_INT);
				if (f <= 7f) {
					Field left = this.tabWidget.getClass().getDeclaredField(
							"mBottomLeftStrip");
					Field right = this.tabWidget.getClass().getDeclaredField(
							"mBottomRightStrip");
					if (!left.isAccessible()) {
						left.setAccessible(true);
					}
					if (!right.isAccessible()) {
						right.setAccessible(true);
					}
					left.set(this.tabWidget, this.getResources().getDrawable(
							R.drawable.test2));
					right.set(this.tabWidget, this.getResources().getDrawable(
							R.drawable.test1));
				} else {
					Field left = this.tabWidget.getClass().getDeclaredField(
							"mLeftStrip");
					Field right = this.tabWidget.getClass().getDeclaredField(
							"mRightStrip");
					if (!left.isAccessible()) {
						left.setAccessible(true);
					}
					if (!right.isAccessible()) {
						right.setAccessible(true);
					}
					left.set(this.tabWidget, this.getResources().getDrawable(
							R.drawable.test2));
					right.set(this.tabWidget, this.getResources().getDrawable(
							R.drawable.test1));
				}

			} catch (Exception e) {

			}
			final View v = this.tabWidget.getChildAt(i);
			// At first only the current tab is marked as selected; onTabChanged repeats this on
			// each switch.
			if (tabHost.getCurrentTab() == i) {
				v.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_select));
			} else {
				v.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_unselect));
			}

		}

		// The first onTabChanged below requests the start tab's ads, so the flipper is needed first.
		adFlipper = (ViewFlipper) this.findViewById(R.id.vf_flipper);
		adFlipper.setOnClickListener(new AdFlipperClickListener(this));

		this.tabHost.setOnTabChangedListener(this);
		onTabChanged(String.valueOf(currentTab));

		// The flipper stays hidden until an ad arrives.
		adFlipper.setVisibility(View.GONE);

	}

	public void onDismiss(DialogInterface dialog) {
		if (pendingRequest != null) {
			pendingRequest.cancel();
		}
	}

	/**
	 * restart
	 */
	protected void onRestart() {
		super.onRestart();

		IbiduApplication.loadBackground(this, 0);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);

		// clientType must be a numeric string here, because parseInt throws otherwise; the value
		// is saved to history unless it parses to 0.
		if ((ApiConfig.clientType != null)
				&& (Integer.parseInt(ApiConfig.clientType) != 0)) {
			AppSettings.saveHistory(this, AppSettings.historyKey, ApiConfig.clientType);
		}
		// Closes any dialog left open when the activity went to the background.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** on TabChanged */
	public void onTabChanged(String tabId) {
		log("tabId====================" + tabId);
		// Needs the tabHost, tabWidget and topTabDatas set up by onCreate; the tabId argument is
		// only logged.
		final TabWidget tw = CompleteMainTabActivity.this.tabWidget;
		for (int i = 0; i < tw.getChildCount(); i++) {
			final View v = tw.getChildAt(i);
			if (tabHost.getCurrentTab() == i) {
				log("tab===index====================" + i);
				v.setBackgroundDrawable(CompleteMainTabActivity.this
						.getResources().getDrawable(R.drawable.tab_button_select));
			} else {
				v.setBackgroundDrawable(CompleteMainTabActivity.this
						.getResources().getDrawable(
								R.drawable.tab_button_unselect));
			}
		}

		// Reads the slot one past the current tab index, the same pairing onDataReceived uses, so
		// topTabDatas must hold at least current index + 2 entries.
		int type = topTabDatas[tabHost.getCurrentTab() + 1].getCount();
		log("type================================================="
				+ type);
		switch (type) {
		case -1:
			if (adFlipper != null) {
				adFlipper.removeAllViews();
				adFlipper.setVisibility(View.GONE);
			}
			// A count -1 tab holds the middle view, so its labels are reloaded through the static
			// CompleteMainActivity instance.
			CompleteMainActivity.getInstance().refreshMiddleTab();
			break;
		case 0:

			int cIndex = tabHost.getCurrentTab();

			String urls[][] = topTabDatas[tabHost.getCurrentTab() + 1]
					.getTable();
			String[] ads = topTabDatas[tabHost.getCurrentTab() + 1].getExtras();
			// The media list activity is reached through its static instance and given the slot's
			// table.
			MediaSortListAcitvity.getInstance()
					.updateDataFromPages(urls);

			if (adFlipper != null) {
				// Old ads are removed before new requests go out, so each tab shows only its own
				// ads.
				adFlipper.removeAllViews();
				adFlipper.setVisibility(View.GONE);
			}

			if (ads != null && ads.length > 0) {
				HttpRequest request = null;

				for (int i = 0; i < ads.length; i++) {

					if (ads[i].equals("-1")) {
						// This section does not include the advertising
						continue;
					}

					request = new HttpRequest();
					request.addParam("muid", ApiConfig.deviceId);
					request.addParam("adid", ads[i]);
					request.addParam("pt", String.valueOf(1));
					request.addParam("ct", String.valueOf(400));
					request.tag = (ads[i]);
					// Replies come back through onDataReceived with type 72, one per requested ad
					// id.
					request.startRequest(ApiConfig.adClickUrl, this, 72);

				}
				// Flipping starts only when more than one id is listed; "-1" entries count toward
				// this even though they send no request. Each view stays 4000 ms and slides left.
				if (ads.length > 1 && adFlipper != null) {
					adFlipper.startFlipping();
					adFlipper.setFlipInterval(4000);

					adFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_left_out));
					adFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_left_in));
				}
			}
			break;
		default:
			break;
		}
	}

}
