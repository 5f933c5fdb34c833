/*
 * Holds process-wide UI and content state in one lazily created instance that screens read and
 * write through getters and setters, and routes navigation requests to activities. Many fields are
 * plain references that stay null until a setter runs. In contrast, extraMap, stateMap, cacheMap,
 * pendingList and itemData are created on first get, so those getters never return null. A page
 * stack records page numbers for pushPage and popPage, and navigate keeps the last caller activity
 * and context it was given.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public final class AppState {

	/**
	 * Single shared instance, created by the first getInstance call and never reassigned
	 * afterwards.
	 */
	private static AppState instance;
	private Vector recentList;
	private String title;
	private int tabIndex;
	private Hashtable stateMap;
	private WeatherInfo[] weatherForecasts;
	private ListConfig[] sections;
	private ChannelItem[] columns;
	private Hashtable mediaMap;
	private Hashtable optionMap;
	/**
	 * Set by navigate on each call and kept afterwards, so the singleton holds the last caller's
	 * context and activity until the next navigate.
	 */
	private Context context;
	private Activity activity;
	private Hashtable settingsMap;
	private Vector itemList;
	private CategoryGroup currentGroup;
	private Hashtable cacheMap;
	private Vector pendingList;
	private int selectedIndex;
	private Hashtable extraMap;
	private Hashtable chapters;
	private Hashtable subChapters;
	private CategoryGroup[] tabs;
	private Vector historyList;
	private int[] indexes;
	private ItemData accountInfo;
	private String[] names;
	private String[] keywords;
	private CategoryGroup[] extraGroups;
	/**
	 * Created lazily by getItemData; it has no setter, so once created the same object is always
	 * returned.
	 */
	private ItemData itemData = null;
	/**
	 * These flags default to false and change only through their setters; nothing in this class
	 * reads them to decide anything.
	 */
	private boolean loaded = false;
	private ProgramItem adProgram = null;
	private Tile[] tiles = null;
	private String[] tags = null;
	/**
	 * Public and without accessors, so other code reads and writes it directly.
	 */
	public String[] labels = null;
	/**
	 * Integers pushed by pushPage, last in first out; popPage removes from the top.
	 */
	private Stack pageStack = new Stack();
	/**
	 * Last page pushed or popped; a pop on an empty stack leaves it unchanged.
	 */
	private int currentPage = 0;
	private boolean finished = false;
	private boolean updated = false;
	private NewsItem newsDetail = null;
	private Issue issueDetail = null;
	private ItemData spaceInfo = null;
	private Issue[] bannerSlots = null;
	private Issue[] adSlots = null;
	private NewsItem[] banners = null;
	private NewsItem[] imageSlots = null;
	private NewsEntry newsEntry = null;
	private Pair helpAbout = null;
	private SmsConfig smsConfig = null;
	private MessageState messageState = null;
	/**
	 * Starts at 0 and changes only through setState.
	 */
	private int state = 0;

	/**
	 * Synchronized so that two threads making the first call at once still share one instance.
	 */
	public static synchronized AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	public final Tile[] getTiles() {
		return this.tiles;
	}

	public final ItemData getAccountInfo() {
		return this.accountInfo;
	}

	public final String[] getNames() {
		return this.names;
	}

	public final CategoryGroup[] getExtraGroups() {
		return this.extraGroups;
	}

	public final String[] getKeywords() {
		return this.keywords;
	}

	/**
	 * Null until setRecentList runs; unlike the pending list it is not created on demand.
	 */
	public final Vector getRecentList() {
		return this.recentList;
	}

	public final String getTitle() {
		return this.title;
	}

	public final int getTabIndex() {
		return this.tabIndex;
	}

	public final boolean isUpdated() {
		return this.updated;
	}

	/**
	 * Capacity 1 is only the initial size; the table grows as entries are added.
	 */
	public final Hashtable getExtraMap() {
		if (extraMap == null) {
			extraMap = new Hashtable(1);
		}
		return this.extraMap;
	}

	/**
	 * Pushing also makes the page current, so a following popPage returns this same page, not the
	 * one before it.
	 */
	public final void pushPage(int page) {
		this.pageStack.push(new Integer(page));
		this.currentPage = page;
	}

	// Maps the destination code to a screen id, then opens the matching activity.
	public final void navigate(Activity callerActivity, Context parentContext, byte destination) {
		// Stored before the switch so the branches below use the fields; with a null
		// callerActivity every branch opens nothing.
		this.activity = callerActivity;
		this.context = parentContext;
		IntHolder tabGroup = new IntHolder(-1);
		Intent intent;
		// Only codes 2 and 7 are mapped: 2 goes to screen 9 and 7 to screen 8. Any other code
		// keeps screen -1, which opens nothing.
		switch (destination) {
		// Code 2 leads to CompleteMainTabActivity and code 7 to SingleActivity, and both of those
		// branches finish the caller.
		case 2:
			tabGroup = new IntHolder(9);
			break;
		case 7:
			tabGroup = new IntHolder(8);
			break;
		}
		// Each branch builds an explicit intent for one activity class and starts it from the
		// stored context.
		switch (tabGroup.getValue()) {
		case 0:
			if (this.activity != null) {
				intent = new Intent();
				// An existing OriginalActivity on the back stack is brought forward and the activities
				// above it are closed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this.context, OriginalActivity.class);
				// startActivity is called on the stored context; the activity is only checked for
				// null, except in the branches that finish it.
				this.context.startActivity(intent);
			}
			break;
		case 1:
			if (this.activity != null) {
				intent = new Intent();
				intent.setClass(this.context, SimpleReadList.class);
				this.context.startActivity(intent);
			}
			break;
		case 3:
			if (this.activity != null) {
				intent = new Intent();
				intent.setClass(this.context, SetActivity.class);
				this.context.startActivity(intent);
			}
			break;
		case 4:
			if (this.activity != null) {
				intent = new Intent();
				intent.setClass(this.context, SpaceView.class);
				this.context.startActivity(intent);
			}
			break;
		case 6:
			if (this.activity != null) {
				intent = new Intent();
				intent.setClass(this.context, YouHuiViewActivity.class);
				this.context.startActivity(intent);
			}
			break;
		case 7:
			if (this.activity != null) {
				intent = new Intent();
				intent.setClass(this.context, IssueListActivity.class);
				this.context.startActivity(intent);
			}
			break;
		case 8:
			if (this.activity != null) {
				intent = new Intent();
				intent.setClass(this.context, SingleActivity.class);
				this.context.startActivity(intent);
				// Finishing the caller after starting the new screen removes it from the back
				// stack, so Back does not return to it; screen 9 does the same.
				this.activity.finish();
			}
			break;
		case 9:
			if (this.activity != null) {
				intent = new Intent();
				intent.setClass(this.context, CompleteMainTabActivity.class);
				this.context.startActivity(intent);
				this.activity.finish();
			}
			break;
		case 10:
			if (this.activity != null) {
				intent = new Intent();
				intent.setClass(this.context, LoginFirst.class);
				this.context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Like every setter here, this stores the given reference as is, so the caller's object stays
	 * shared with the singleton.
	 */
	public final void setAccountInfo(ItemData accountInfo) {
		this.accountInfo = accountInfo;
	}

	public final void setCurrentGroup(CategoryGroup currentGroup) {
		this.currentGroup = currentGroup;
	}

	public final void setAdProgram(ProgramItem adProgram) {
		this.adProgram = adProgram;
	}

	public final void setNewsDetail(NewsItem newsDetail) {
		this.newsDetail = newsDetail;
	}

	public final void setIssueDetail(Issue issueDetail) {
		this.issueDetail = issueDetail;
	}

	public final void setSpaceInfo(ItemData spaceInfo) {
		this.spaceInfo = spaceInfo;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setCacheMap(Hashtable cacheMap) {
		this.cacheMap = cacheMap;
	}

	public final void setItemList(Vector itemList) {
		this.itemList = itemList;
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final void setIndexes(int[] indexes) {
		this.indexes = indexes;
	}

	public final void setChapters(Hashtable chapters) {
		this.chapters = chapters;
	}

	public final void setTabs(CategoryGroup[] tabs) {
		this.tabs = tabs;
	}

	public final void setWeatherForecasts(WeatherInfo[] weatherForecasts) {
		this.weatherForecasts = weatherForecasts;
	}

	public final void setSections(ListConfig[] sections) {
		this.sections = sections;
	}

	public final void setColumns(ChannelItem[] columns) {
		this.columns = columns;
	}

	public final void setTiles(Tile[] tiles) {
		this.tiles = tiles;
	}

	public final void setTags(String[] tags) {
		this.tags = tags;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final void setMediaMap(Hashtable mediaMap) {
		this.mediaMap = mediaMap;
	}

	public final void setPendingList(Vector pendingList) {
		this.pendingList = pendingList;
	}

	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public final void setSubChapters(Hashtable subChapters) {
		this.subChapters = subChapters;
	}

	public final void setExtraGroups(CategoryGroup[] extraGroups) {
		this.extraGroups = extraGroups;
	}

	public final void setNames(String[] names) {
		this.names = names;
	}

	public final String[] getTags() {
		return this.tags;
	}

	public final void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public final void setOptionMap(Hashtable optionMap) {
		this.optionMap = optionMap;
	}

	public final void setHistoryList(Vector historyList) {
		this.historyList = historyList;
	}

	public final void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}

	public final boolean isFinished() {
		return this.finished;
	}

	/**
	 * Created on first use with initial capacity 3; later calls return the same table.
	 */
	public final Hashtable getStateMap() {
		if (stateMap == null) {
			stateMap = new Hashtable(3);
		}
		return this.stateMap;
	}

	public final void setSettingsMap(Hashtable settingsMap) {
		this.settingsMap = settingsMap;
	}

	public final void setRecentList(Vector recentList) {
		this.recentList = recentList;
	}

	/**
	 * Returns -1 on an empty stack. Example: after pushPage(3) and pushPage(5), three calls return
	 * 5, then 3, then -1, with currentPage still 3.
	 */
	public final int popPage() {
		int page;
		if (this.pageStack.empty()) {
			page = -1;
		} else {
			// The popped Integer is unboxed into currentPage before being returned.
			this.currentPage = (Integer) this.pageStack.pop();
			page = this.currentPage;
		}
		return page;
	}

	public final WeatherInfo[] getWeatherForecasts() {
		return this.weatherForecasts;
	}

	public final NewsItem getNewsDetail() {
		return this.newsDetail;
	}

	public final Issue getIssueDetail() {
		return this.issueDetail;
	}

	public final ItemData getSpaceInfo() {
		return this.spaceInfo;
	}

	public final Vector getItemList() {
		return this.itemList;
	}

	public final CategoryGroup getCurrentGroup() {
		return this.currentGroup;
	}

	/**
	 * Unlike getMediaMap, this creates an empty table when none is set, including after
	 * setCacheMap(null).
	 */
	public final Hashtable getCacheMap() {
		if (cacheMap == null) {
			cacheMap = new Hashtable();
		}
		return this.cacheMap;
	}

	public final ItemData getItemData() {
		if (itemData == null) {
			itemData = new ItemData();
		}
		return this.itemData;
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * Also recreated empty after setPendingList(null).
	 */
	public final Vector getPendingList() {
		if (pendingList == null) {
			pendingList = new Vector();
		}
		return this.pendingList;
	}

	public final ListConfig[] getSections() {
		return this.sections;
	}

	public final ChannelItem[] getColumns() {
		return this.columns;
	}

	/**
	 * Stays null until set; WidgetDatabase.loadMediaCache uses that null to decide whether to read
	 * the medias table.
	 */
	public final Hashtable getMediaMap() {
		return this.mediaMap;
	}

	public final Hashtable getOptionMap() {
		return this.optionMap;
	}

	public final Hashtable getSettingsMap() {
		return this.settingsMap;
	}

	public final Hashtable getChapters() {
		return this.chapters;
	}

	public final Hashtable getSubChapters() {
		return this.subChapters;
	}

	public final ProgramItem getAdProgram() {
		return this.adProgram;
	}

	public final Vector getHistoryList() {
		return this.historyList;
	}

	public final CategoryGroup[] getTabs() {
		return this.tabs;
	}

	public final void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public final Issue[] getBannerSlots() {
		return this.bannerSlots;
	}

	public final void setBannerSlots(Issue[] bannerSlots) {
		this.bannerSlots = bannerSlots;
	}

	public final Issue[] getAdSlots() {
		return this.adSlots;
	}

	public final void setAdSlots(Issue[] adSlots) {
		this.adSlots = adSlots;
	}

	public final NewsItem[] getBanners() {
		return this.banners;
	}

	public final void setBanners(NewsItem[] banners) {
		this.banners = banners;
	}

	public final NewsItem[] getImageSlots() {
		return this.imageSlots;
	}

	public final void setImageSlots(NewsItem[] imageSlots) {
		this.imageSlots = imageSlots;
	}

	public final NewsEntry getNewsEntry() {
		return this.newsEntry;
	}

	public final void setNewsEntry(NewsEntry newsEntry) {
		this.newsEntry = newsEntry;
	}

	public final Pair getHelpAbout() {
		return this.helpAbout;
	}

	public final void setHelpAbout(Pair helpAbout) {
		this.helpAbout = helpAbout;
	}

	public final SmsConfig getSmsConfig() {
		return this.smsConfig;
	}

	public final void setSmsConfig(SmsConfig smsConfig) {
		this.smsConfig = smsConfig;
	}

	public final MessageState getMessageState() {
		return this.messageState;
	}

	public final void setMessageState(MessageState messageState) {
		this.messageState = messageState;
	}

	public final int getState() {
		return this.state;
	}

	public final void setState(int state) {
		this.state = state;
	}
}
