/*
 * Four-tab help screen with tabs for help text, about, the feedback form and the version line,
 * each tab hosting its own activity. The help, about and version tabs get their text through a
 * "content" extra built from AppState. onCreate maps the "tab_id" extra to the starting tab,
 * builds and adds the tabs, and then sizes and styles each tab indicator. It also swaps
 * TabWidget's private strip drawables through reflection. onTabChanged repaints the selected and
 * unselected backgrounds, and onCreate calls it once at the end.
 */
package com.pelmedex.ibidu7082;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.reflect.Field;

public class HelpTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	private static String TAG = "HelpTabActivity";
	private Context context = null;
	private View rootView = null;

	private TabHost tabHost = null;
	private TabWidget tabWidget = null;
	private TabHost.TabSpec tabSpec = null;
	private Bundle bundle = null;
	private Intent intent = null;

	private int tabWidth = 100;
	private int defaultTabHeight = 40;

	private Handler handler = null;
	private String[] tabTitles = null;
	private int selectedTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.help_about_layout);

		// tab_id is a string extra parsed as an int: 8 opens help, 6 about, 3 feedback and 5
		// update. Any other number leaves tab 0, while parseInt throws on a non-numeric value.
		String tabId = getIntent().getExtras().getString("tab_id");
		switch (Integer.parseInt(tabId)) {
		case 8:
			this.selectedTab = 0;
			break;
		case 6:
			this.selectedTab = 1;
			break;
		case 3:
			this.selectedTab = 2;
			break;
		case 5:
			this.selectedTab = 3;
			break;
		}

		// An isUpdate of 0 reuses the shared background drawable if one is already built.
		IbiduApplication.loadBackground(this, 0);
		this.rootView = findViewById(R.id.root);
		this.rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		// With a screen height of 800, each tab is (800 + 30) / 3 = 276 wide. The indicator height
		// set below is (800 + 30) / 9 = 92.
		tabWidth = (AppConfig.screenHeight + 30) / 3;

		tabTitles = new String[] { getResources().getString(R.string.help),
				getResources().getString(R.string.about),
				getResources().getString(R.string.feedback),
				getResources().getString(R.string.update), };

		tabHost = getTabHost();
		tabWidget = tabHost.getTabWidget();

		// getFirst feeds the help tab, and getSecond feeds the about tab.
		String helpText = AppState.getInstance().getHelpAbout().getFirst();

		Log.i("help", helpText);
		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab0");
		tab1.setIndicator(tabTitles[0]);
		intent = new Intent(HelpTabActivity.this, NormalTextActivity.class);
		bundle = new Bundle();
		bundle.putString("content", helpText);
		intent.putExtras(bundle);
		tab1.setContent(intent);

		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab1");
		tab2.setIndicator(tabTitles[1]);
		intent = new Intent(HelpTabActivity.this, AboutActivity.class);
		bundle = new Bundle();
		bundle.putString("content", AppState.getInstance().getHelpAbout().getSecond());
		intent.putExtras(bundle);
		tab2.setContent(intent);

		TabHost.TabSpec tab3 = tabHost.newTabSpec("tab2");
		tab3.setIndicator(tabTitles[2]);
		intent = new Intent(HelpTabActivity.this,FanKuiActivity.class);
		tab3.setContent(intent);

		TabHost.TabSpec tab4 = tabHost.newTabSpec("tab3");
		tab4.setIndicator(tabTitles[3]);
		intent = new Intent(HelpTabActivity.this, NormalTextActivity.class);
		bundle = new Bundle();
		bundle.putString("content", getResources().getString(R.string.version)
				+ AppState.getInstance().getItemData().getVersion());
		intent.putExtras(bundle);
		tab4.setContent(intent);

		// Tabs are added in this order, so their indices match the selectedTab values chosen from
		// tab_id.
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);
		tabHost.addTab(tab4);

		// The current tab is set before the styling loop so that the loop can paint the selected
		// background on the right indicator.
		tabHost.setCurrentTab(selectedTab);

		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).getLayoutParams().height = (AppConfig.screenHeight + 30) / 9;
			tabWidget.getChildAt(i).getLayoutParams().width = tabWidth;
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);

			tv.setTextSize(20);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(this.getResources().getColorStateList(
					R.drawable.tab_text_color));

			try {
				// SDK versions up to 7 name the strip fields mBottomLeftStrip and
				// mBottomRightStrip, while later ones use mLeftStrip and mRightStrip. If a field
				// is missing, the exception is logged and the widget keeps its own strips. The
				// same fields are set again on each pass of the loop.
				if (Float.valueOf(Build.VERSION.SDK_INT) <= 7f) {
					Field leftStrip = tabWidget.getClass().getDeclaredField(
							"mBottomLeftStrip");
					Field rightStrip = tabWidget.getClass().getDeclaredField(
							"mBottomRightStrip");

					if (!leftStrip.isAccessible()) {
						leftStrip.setAccessible(true);
					}
					if (!rightStrip.isAccessible()) {
						rightStrip.setAccessible(true);
					}

					leftStrip.set(this.tabWidget, this.getResources()
							.getDrawable(R.drawable.test2));
					rightStrip.set(this.tabWidget, this.getResources()
							.getDrawable(R.drawable.test1));
				} else {
					Field leftStrip = tabWidget.getClass().getDeclaredField(
							"mLeftStrip");
					Field rightStrip = tabWidget.getClass().getDeclaredField(
							"mRightStrip");

					if (!leftStrip.isAccessible()) {
						leftStrip.setAccessible(true);
					}
					if (!rightStrip.isAccessible()) {
						rightStrip.setAccessible(true);
					}

					leftStrip.set(this.tabWidget, this.getResources()
							.getDrawable(R.drawable.test2));
					rightStrip.set(this.tabWidget, this.getResources()
							.getDrawable(R.drawable.test1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			View view = tabWidget.getChildAt(i);
			if (tabHost.getCurrentTab() == i) {
				view.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_select));
			} else {
				view.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_unselect));
			}
		}
		tabHost.setOnTabChangedListener(this);
		// The argument is not read: onTabChanged always asks tabHost for the current tab.
		this.onTabChanged(String.valueOf(this.selectedTab));
	}

	@Override
	public void onTabChanged(String tabId) {
		// Every indicator is repainted on each change, so exactly the current one shows the
		// selected drawable.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View view = tabWidget.getChildAt(i);
			if (tabHost.getCurrentTab() == i) {
				view.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_select));
			} else {
				view.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tab_button_unselect));
			}
		}
	}
}
