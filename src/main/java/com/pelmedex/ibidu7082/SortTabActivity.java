/*
 * Builds a tab screen whose tabs come from AppState banner slots. Each slot with count 2 becomes a
 * content tab and each slot with count 1 becomes a region tab; both host SortActivity with the
 * count passed as the "type" extra. For each such slot, pickSorts resolves the slot's url ids
 * against a settings or option map and stores the result in the public static regionSorts or
 * contentSorts array. After the tabs are added, onCreate styles every tab indicator, sets the
 * strip drawables through reflection, paints the first tab as selected, and hands later tab
 * switches to TabHighlightListener.
 */
package com.pelmedex.ibidu7082;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

public class SortTabActivity extends TabActivity implements OnTabChangeListener
{	
	/**
	 * These are static, so they outlive this activity instance. Each onCreate overwrites one only
	 * when it meets a slot of the matching type; otherwise it keeps its earlier value.
	 */
	public static Issue[] regionSorts = null;
	public static Issue[] contentSorts = null;	
	private View rootView = null;
	TabHost tabHost = null;
	TabWidget tabWidget = null;
	private TabSpec tabSpec = null;
	private Bundle extras = null;
	private Intent intent = null;
	private Hashtable regionIndex = null;
	private Hashtable contentIndex = null;	
	private Issue[] sortItems = null;
	private int itemHeight = 40;
	
	/**
	 * Resolves ids to entries of allSorts, keeping id order and dropping ids that have no entry.
	 * Null or empty ids give null, while a null map or no matches give an empty array. For
	 * example, ids {"a","b","c"} against a map holding only "a" and "c" yields [A, C].
	 */
	private static Issue[] pickSorts(String[] ids, Hashtable allSorts)
	{
		Issue[] items = null;
		if(ids != null && ids.length != 0)
		{
			Vector sorts = new Vector();
			for(int i = 0; i < ids.length; i++)
			{
				Issue info = null;
				if(allSorts != null)
				{
					info = (Issue)allSorts.get(ids[i]);
				}
				if(info != null)
				{
					sorts.addElement(info);
				}
			}
			items = new Issue[sorts.size()];
			sorts.copyInto(items);
		}
		else
		{	items = null;
		}
		return items;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_tab);
        //背景图片
		IbiduApplication.loadBackground(this, 0);
		rootView = findViewById(R.id.root);	
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		
        // A new instance starts with these fields null, so every onCreate fetches fresh data from
        // AppState.
        if(sortItems == null)
        {
        	sortItems = AppState.getInstance().getBannerSlots();
        }
        
        if(regionIndex == null)
        {
        	regionIndex = AppState.getInstance().getSettingsMap();
        }
        if(contentIndex == null)
        {
        	contentIndex = AppState.getInstance().getOptionMap();
        }
        if(tabHost == null)
        {
        	tabHost = getTabHost();// The activity TabHost
        }
        if(tabWidget == null)
        {
        	tabWidget = tabHost.getTabWidget();
        }
        for(int s = 0; s < sortItems.length; s++)
        {
        	// getCount() picks the tab kind: 2 adds a content tab tagged "2", 1 adds a region tab
        	// tagged "1", and any other value adds no tab. A second slot with the same count adds
        	// another tab with the same tag and replaces the static array filled by the first.
        	int type = sortItems[s].getCount();
        	if(type == 2)
        	{
        		tabSpec = tabHost.newTabSpec("2");// Create a new TabSpec using tab host
        		tabSpec.setIndicator("按内容");
        		intent = new Intent(this, SortActivity.class);// Initialize a Intent
        		extras = new Bundle();
        		extras.putInt("type", type);
        		intent.putExtras(extras);
        		
        		SortTabActivity.contentSorts = SortTabActivity.pickSorts(sortItems[s].getUrls(),contentIndex);
        		
        		tabSpec.setContent(intent);// Add the intent to tab specification
        		tabHost.addTab(tabSpec);// Add TabSpec to TabHost
        	}
        	if(type == 1)
        	{
        		tabSpec = tabHost.newTabSpec("1");// Create a new TabSpec using tab host
        		tabSpec.setIndicator("按地区");
        		intent = new Intent(this, SortActivity.class);// Initialize a Intent
        		extras = new Bundle();
        		extras.putInt("type", type);
        		intent.putExtras(extras);
        		
        		SortTabActivity.regionSorts = SortTabActivity.pickSorts(sortItems[s].getUrls(), regionIndex);
        		
        		tabSpec.setContent(intent);// Add the intent to tab specification
        		tabHost.addTab(tabSpec);// Add TabSpec to TabHost
        	}
        }
        
        // Tab 0 is selected before the styling loop so that getCurrentTab() below can decide which
        // indicator gets the selected background.
        tabHost.setCurrentTab(0);
        
        //自定义tab样式
        int count = tabWidget.getChildCount();
        for(int i = 0;i < count;i++)
        {
            // Indicator height scales with the configured screen height using integer division; a
            // screenHeight of 600 gives (600 + 30) / 9 = 70 pixels.
            tabWidget.getChildAt(i).getLayoutParams().height = ((AppConfig.screenHeight+30)/9);
            final TextView tv = (TextView)tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(20f);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(this.getResources().getColorStateList(R.drawable.tab_text_color));
            try
            {
            	// API level 7 and below use the field names mBottomLeftStrip and
            	// mBottomRightStrip, and later levels use mLeftStrip and mRightStrip. Both pairs
            	// are private fields of the TabWidget class, read through getDeclaredField.
            	if((Float.valueOf(Build.VERSION.SDK_INT))<=7f)
            	{
	                Field leftStripDrawable = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");
	                Field rightStripDrawable = tabWidget.getClass().getDeclaredField("mBottomRightStrip");
	                
	                // setAccessible is needed before writing a private field; without it, set
	                // throws IllegalAccessException.
	                if (!leftStripDrawable.isAccessible())
	                {
	                    leftStripDrawable.setAccessible(true);
	                }
	                if (!rightStripDrawable.isAccessible())
	                {
	                    rightStripDrawable.setAccessible(true);
	                }
	                
	                // These fields belong to the widget, not to tab i, so each loop pass writes
	                // the same two drawables again.
	                leftStripDrawable.set(this.tabWidget, this.getResources().getDrawable(R.drawable.test2));
	                rightStripDrawable.set(this.tabWidget, this.getResources().getDrawable(R.drawable.test1));
            	}
            	else
            	{
                    Field leftStripDrawable = tabWidget.getClass().getDeclaredField("mLeftStrip");
                    Field rightStripDrawable = tabWidget.getClass().getDeclaredField("mRightStrip");
                    
                    if (!leftStripDrawable.isAccessible())
                    {
                        leftStripDrawable.setAccessible(true);
                    }
                    if (!rightStripDrawable.isAccessible())
                    {
                        rightStripDrawable.setAccessible(true);
                    }
                    
                    leftStripDrawable.set(this.tabWidget, this.getResources().getDrawable(R.drawable.test2));
                    rightStripDrawable.set(this.tabWidget, this.getResources().getDrawable(R.drawable.test1));
            		
            	}
            }
            catch (Exception e)
            {
                // A reflection failure is only printed, and the loop still sets this tab's
                // background below.
                e.printStackTrace();
            }
            View tab = tabWidget.getChildAt(i);            
            // This paints only the initial backgrounds. Later switches go to TabHighlightListener,
            // not to this class's onTabChanged.
            if(tabHost.getCurrentTab() == i)
            {
            	tab.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_button_select));
            }
            else
            {
            	tab.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_button_unselect));
            }
        }              
        
        // The listener is registered after the initial painting, so the setCurrentTab(0) above
        // does not pass through it.
        tabHost.setOnTabChangedListener(new TabHighlightListener(this));
       
    }	

	/**
	 * Empty, because the host is given TabHighlightListener instead of this activity.
	 */
	@Override
	public void onTabChanged(String tabId)
	{
    }
}
