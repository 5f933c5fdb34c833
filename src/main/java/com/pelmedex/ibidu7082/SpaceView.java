/*
 * Builds a full-screen tab screen whose layout depends on the "im" extra. A value of 0 gives
 * account, recharge and news tabs; any other value adds order and collect list tabs between
 * recharge and news. The history_news or history_media extra picks the initially selected tab, and
 * in the five-tab layout also scrolls the horizontal tab strip. Every indicator is sized and
 * styled the same way, with the strip drawables set through reflection. The activity then
 * registers itself as tab listener and calls onTabChanged once, so the initial tab is painted and
 * refreshed through the same path used for later switches.
 */
package com.pelmedex.ibidu7082;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.reflect.Field;

public class SpaceView extends TabActivity implements OnTabChangeListener {

	private View rootView;
	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Five titles by default; the three-tab layout replaces the array, so there index 2 is the
	 * news title.
	 */
	private String[] tabTitles = {"账户","充值","订阅","收藏","新闻"};
	private Bundle extras;
	/**
	 * pageType stays 0 when the intent has no extras, which selects the three-tab layout.
	 */
	private int pageType = 0;
	private int tabWidth = 100;
	private int tabHeight = 40;
	private int currentTab;
	private boolean historyNews = false;
	private boolean historyMedia = false;
	private HorizontalScrollView scrollView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws; the fullscreen
		// flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.space_tab);

		IbiduApplication
				.loadBackground(this, 0);
		rootView = findViewById(R.id.root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);

		extras = getIntent().getExtras();
		if (extras != null) {
			// 页面类型
			pageType = extras.getInt("im");
			// Only the history flag that matches the layout is read: history_news for the
			// three-tab page and history_media for the five-tab one. A missing key reads as false.
			if(pageType == 0)
            {
            	historyNews = extras.getBoolean("history_news");
            }else{
            	historyMedia = extras.getBoolean("history_media");
            }
		}
		
		if(pageType == 0)
		{
			tabTitles = new String[3];
			tabTitles[0] ="账户";
			tabTitles[1] ="充值";
			tabTitles[2] ="新闻";
		}

		scrollView =(HorizontalScrollView)findViewById(R.id.horScrollView);

		// Each tab is a third of (screenHeight + 30) wide; with screenHeight 600 a tab is 630 / 3
		// = 210 wide, and five tabs span 1050.
		tabWidth = (AppConfig.screenHeight+30)/3;
		tabHost = getTabHost();// The activity TabHost
		tabWidget = tabHost.getTabWidget();

		if (pageType == 0) {
			TabSpec spec1 = tabHost.newTabSpec("account");
			Intent intent1 = new Intent(this, LoginFirst.class);
			spec1.setIndicator(tabTitles[0]).setContent(intent1);
			tabHost.addTab(spec1);

			TabSpec spec2 = tabHost.newTabSpec("recharge");
			Intent intent2 = new Intent(this, RechargeView.class);
			spec2.setIndicator(tabTitles[1]).setContent(intent2);
			tabHost.addTab(spec2);

			TabSpec spec3 = tabHost.newTabSpec("news");
			Intent intent3 = new Intent(this, CollectNewsAcitvity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("pageType", pageType);
			intent3.putExtras(bundle);
			spec3.setIndicator(tabTitles[2]).setContent(intent3);
			tabHost.addTab(spec3);
			
			if(historyNews)
			{
				// Index 2 is the news tab in this layout. Otherwise currentTab keeps its default
				// 0, the account tab.
				currentTab = 2;
			}
			tabHost.setCurrentTab(currentTab);
		}
		else
		{			
			TabSpec spec1 = tabHost.newTabSpec("account");
			Intent intent1 = new Intent(this, LoginFirst.class);
			spec1.setIndicator(tabTitles[0]).setContent(intent1);
			tabHost.addTab(spec1);
			
			TabSpec spec2 = tabHost.newTabSpec("recharge");
			Intent intent2 = new Intent(this, RechargeView.class);
			spec2.setIndicator(tabTitles[1]).setContent(intent2);
			tabHost.addTab(spec2);

			// The order tab lists the AppState names with type 2, and the collect tab below lists
			// the keywords with type 1; both turn the ad off. onTabChanged reloads from these same
			// id sources when either tab is selected.
			String[] ids = AppState.getInstance().getNames();
			Intent intent3 = new Intent(this, MediaSortListAcitvity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("ids", ids);
			bundle.putBoolean("showAd", false);
			bundle.putInt("type", 2);
			intent3.putExtras(bundle);
			TabSpec spec3 = tabHost.newTabSpec("order");
			spec3.setIndicator(tabTitles[2]);
			spec3.setContent(intent3);
			tabHost.addTab(spec3);

			String[] ids1 = AppState.getInstance().getKeywords();
			Intent intent4 = new Intent(this, MediaSortListAcitvity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putStringArray("ids", ids1);
			bundle1.putBoolean("showAd", false);// 不需要显示广告
			bundle1.putInt("type", 1);
			intent4.putExtras(bundle1);
			TabSpec spec4 = tabHost.newTabSpec("collect");
			spec4.setIndicator(tabTitles[3]);
			spec4.setContent(intent4);
			tabHost.addTab(spec4);
			
			Intent intent5 = new Intent(this, CollectNewsAcitvity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putInt("pageType", pageType);
			intent5.putExtras(bundle5);
			TabSpec spec5 = tabHost.newTabSpec("news");
			spec5.setIndicator(tabTitles[4]);
			spec5.setContent(intent5);
			tabHost.addTab(spec5);

			if(historyMedia)
			{
				// Index 3 is the collect tab. The scroll offset is half of the strip's overflow
				// past screenHeight: with screenHeight 600 and tabWidth 210, (1050 - 600) >> 1 =
				// 225. The vertical scroll position is kept unchanged.
				currentTab = 3;
				scrollView.smoothScrollTo((tabWidth*5-AppConfig.screenHeight)>>1, scrollView.getScrollY());
			}
			tabHost.setCurrentTab(currentTab);
		}
		
		// 自定义tab样式
		int count = tabWidget.getChildCount();
		for (int i = 0; i < count; i++) {
			// Uses the same height formula as SortTabActivity, plus the fixed width tabWidth that
			// the scroll offset above is computed from.
			tabWidget.getChildAt(i).getLayoutParams().height =  ((AppConfig.screenHeight+30)/9);
			tabWidget.getChildAt(i).getLayoutParams().width = tabWidth;
			final TextView tv = (TextView) tabWidget.getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextSize(20f);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(this.getResources().getColorStateList(
					R.drawable.tab_text_color));
			try {
				// Uses the same API-level switch between strip field names as SortTabActivity; any
				// failure is printed and styling continues.
				if ((Float.valueOf(Build.VERSION.SDK_INT)) <= 7f) {
					Field leftStripDrawable = tabWidget.getClass()
							.getDeclaredField("mBottomLeftStrip");
					Field rightStripDrawable = tabWidget.getClass()
							.getDeclaredField("mBottomRightStrip");

					if (!leftStripDrawable.isAccessible()) {
						leftStripDrawable.setAccessible(true);
					}
					if (!rightStripDrawable.isAccessible()) {
						rightStripDrawable.setAccessible(true);
					}

					leftStripDrawable.set(tabWidget, this.getResources()
							.getDrawable(R.drawable.test2));
					rightStripDrawable.set(tabWidget, this.getResources()
							.getDrawable(R.drawable.test1));
				} else {
					Field leftStripDrawable = tabWidget.getClass()
							.getDeclaredField("mLeftStrip");
					Field rightStripDrawable = tabWidget.getClass()
							.getDeclaredField("mRightStrip");

					if (!leftStripDrawable.isAccessible()) {
						leftStripDrawable.setAccessible(true);
					}
					if (!rightStripDrawable.isAccessible()) {
						rightStripDrawable.setAccessible(true);
					}

					leftStripDrawable.set(tabWidget, this.getResources()
							.getDrawable(R.drawable.test2));
					rightStripDrawable.set(tabWidget, this.getResources()
							.getDrawable(R.drawable.test1));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			View tab = tabWidget.getChildAt(i);
			if (tabHost.getCurrentTab() == i) {
				tab.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_select));
			} else {
				tab.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_unselect));
			}
		}

		// The listener is attached after setCurrentTab, so the initial selection never calls it;
		// the explicit call below does that instead. Its argument is ignored, because onTabChanged
		// reads the current tag from tabHost.
		tabHost.setOnTabChangedListener(this);
		onTabChanged(String.valueOf(this.currentTab));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Repaints every tab and reloads the order or collect list from fresh AppState ids. The tag
	 * checks sit inside the loop, so they run once per tab child.
	 */
	@Override
	public void onTabChanged(String tabId) {
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View tab = tabWidget.getChildAt(i);			
			if (tabHost.getCurrentTab() == i) {
				tab.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_select));
			} else {
				tab.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_unselect));
			}
			
			// The selection comes from tabHost, not from tabId. In the three-tab layout no tab is
			// tagged "order" or "collect", so only the backgrounds change.
			String currentTag = tabHost.getCurrentTabTag();
			if (currentTag.equals("order")) {
	                	// Reaches the list through MediaSortListAcitvity's static getInstance()
	                	// rather than through the tab's content.
	                	MediaSortListAcitvity.getInstance().updateDataFromIds(AppState.getInstance().getNames());
	        }
	        
	        if (currentTag.equals("collect")) {
	                	MediaSortListAcitvity.getInstance().updateDataFromIds(AppState.getInstance().getKeywords());
	        }
	        
	        currentTag.equals("news");
						
		}
	}

	

}
