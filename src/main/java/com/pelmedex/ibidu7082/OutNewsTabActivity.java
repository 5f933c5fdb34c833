/*
 * Builds a tab bar with one tab per CategoryGroup in AppState, each tab launching
 * OutNewsListActivity with its index in the "index" extra. The groups are kept in the static
 * sections array, which OutNewsListActivity.loadTab reads, so onCreate must fill it before any
 * list tab loads. Tab sizes follow AppConfig.screenHeight, the strip drawables under the tabs are
 * replaced by reflection, and onTabChanged repaints tab backgrounds and reloads the most recently
 * created list activity for the chosen tab.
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
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.reflect.Field;

public class OutNewsTabActivity extends TabActivity implements AdapterView.OnItemClickListener, TabHost.OnTabChangeListener{
	private static String logTag = "OutNewsTabActivity";
	private Context context = null;
	private View rootView = null;
	public static CategoryGroup[] sections = null;	
	private TabHost tabHost = null;
	private TabWidget tabWidget = null;   
	private TabHost.TabSpec tabSpec = null;
	private Bundle bundle = null; 
	private Intent intent = null;
	private int tabWidth = 100;
	private int tabHeight = 40;
	private Handler handler = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.out_news_tab);	
		IbiduApplication.loadBackground(this, 0);
		rootView = findViewById(R.id.root);
        rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);	
        // sections must hold at least one group, because tab 0 is selected right after the loop.
        sections = AppState.getInstance().getTabs();
        // With screenHeight 480, (480 + 30) / 3 gives 170 pixels per tab width and (480 + 30) / 9
        // gives 56 pixels of height.
        tabWidth = (AppConfig.screenHeight + 30)/3;
		tabHost = getTabHost();    
		tabWidget = tabHost.getTabWidget();    
		AppState.getInstance();
		for(int i=0; i<sections.length; i++){
    		TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab" + i);
    		tabSpec.setIndicator(sections[i].getSubtitle());		  
    		intent = new Intent(this, OutNewsListActivity.class);
    		bundle = new Bundle();
    		bundle.putInt("index", i);
    		intent.putExtras(bundle);
    		tabSpec.setContent(intent);
    		tabHost.addTab(tabSpec);
		}
        tabHost.setCurrentTab(0);
        for (int i = 0; i <tabWidget.getChildCount(); i++ ) {   
        	tabWidget.getChildAt(i).getLayoutParams().height=(AppConfig.screenHeight + 30)/9;
        	tabWidget.getChildAt(i).getLayoutParams().width=tabWidth;
        	TextView tv =	(TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);   
        	tv.setTextSize(20);
        	tv.setGravity(Gravity.CENTER);
        	tv.setTextColor(this.getResources().getColorStateList(R.drawable.tab_text_color)); 
        	try{
	        	Field leftStrip = null;
	        	Field rightStrip = null;
	        	// API level 7 and below name the strip fields mBottomLeftStrip and
	        	// mBottomRightStrip, and later levels name them mLeftStrip and mRightStrip; if
	        	// lookup fails, only the stack trace is printed and the default strips stay.
	        	if(Float.valueOf(Build.VERSION.SDK_INT)<=7.0f){
	        		leftStrip = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");   
	        		rightStrip = tabWidget.getClass().getDeclaredField("mBottomRightStrip");   
	        		if (!leftStrip.isAccessible()) leftStrip.setAccessible(true); 
	        		if (!rightStrip.isAccessible()) rightStrip.setAccessible(true);
	        		leftStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.test2));
	        		rightStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.test1));
	        	}else{ 
    		        leftStrip = tabWidget.getClass().getDeclaredField("mLeftStrip");   
    		        rightStrip = tabWidget.getClass().getDeclaredField("mRightStrip");   
    		        if (!leftStrip.isAccessible()) leftStrip.setAccessible(true); 
    		        if (!rightStrip.isAccessible()) rightStrip.setAccessible(true);
    		        leftStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.test2));
    		        rightStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.test1));
		        } 
		    } catch (Exception e) {   
		        e.printStackTrace();   
		    }
		    // Only the current tab, tab 0 at this point, gets the selected background;
		    // onTabChanged repeats this after each switch.
		    View tab = tabWidget.getChildAt( i );   
            if ( tabHost.getCurrentTab() == i )    
            	tab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_button_select));   
            else    
            	tab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_button_unselect));       
        } 
		tabHost.setOnTabChangedListener( this );
	}
	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {
		
	}
	@Override
	protected void onRestart() {
		Log.i(logTag, ">>>>>" + "onRestart");
		super.onRestart();
		// The background is loaded again on return, so a change made on another screen shows up
		// here.
		IbiduApplication.loadBackground(this, 0);
        rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);  
	}
	@Override
	public void onTabChanged(String tabId) {
		for ( int i = 0; i < tabWidget.getChildCount(); i++ ) {   
            View tab = tabWidget.getChildAt( i );   
            if ( tabHost.getCurrentTab() == i )     
            	tab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_button_select));   
            else     
            	tab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_button_unselect));   
        }
		int currentTab=tabHost.getCurrentTab();
		// getInstance returns the last OutNewsListActivity constructed, so the list in that
		// activity is refilled with the chosen tab's items and ads.
		OutNewsListActivity.getInstance().loadTab(currentTab);
	}
}
