/*
 * Tests for the complete build's browsing screens; each starts at the main tab screen after
 * launch. Static helpers build context-menu items whose getMenuInfo returns a chosen row or
 * expandable child, so menu handlers run without a long press. media counts only the rows inside a
 * HeaderViewListAdapter. ApiConfig.clientType and CompleteMiddleTabView.targets show which medium
 * was opened or listed, and the host's server and AppState shape the data.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;


import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Complete build: home lists and media-list tabs, categories, reader-space media lists, search. */
@RunWith(HostRunner.class)
public class BrowseTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
	}

	static MenuItem item(int id, final ContextMenu.ContextMenuInfo info) {
		// The anonymous subclass returns the given info, as if the item came from a long press on
		// that row.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	static AdapterView.AdapterContextMenuInfo row(int position) {
		// Only the position is meaningful; the view is null and the id is 0.
		return new AdapterView.AdapterContextMenuInfo(null, position, 0);
	}

	static int media(ListView rows) {
		// A list without an adapter counts as zero; otherwise the wrapped adapter's count leaves
		// out header and footer rows.
		return rows.getAdapter() == null ? 0 : ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void homeListsRecommendHistoryAndCollect() {
		CompleteMainActivity home = CompleteMainActivity.getInstance();
		// Recommend is shown first and lists media 101, 102 and 103.
		assertArrayEquals(new String[] { "101", "102", "103" }, CompleteMiddleTabView.targets);
		home.findViewById(R.id.history).performClick();
		// An empty history shows the single placeholder target -1, and tapping it starts nothing.
		assertArrayEquals(new String[] { "-1" }, CompleteMiddleTabView.targets);
		CompleteMiddleTabView.positionToItem(home.middleTabView, 1, 1);
		assertEquals(null, shadowOf(host.app).peekNextStartedActivity());
		home.findViewById(R.id.collect).performClick();
		assertArrayEquals(new String[] { "-1" }, CompleteMiddleTabView.targets);

		home.findViewById(R.id.recommend).performClick();
		CompleteMiddleTabView middle = home.middleTabView;
		// An x of cellWidth + 1 lands just inside the second cell, which opens medium 102.
		CompleteMiddleTabView.positionToItem(middle, middle.cellWidth + 1, 1);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		assertEquals("102", ApiConfig.clientType);
		host.current.onBackPressed();
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 5000));
		home.findViewById(R.id.history).performClick();
		assertArrayEquals(new String[] { "102" }, CompleteMiddleTabView.targets);
		home.findViewById(R.id.recommend).performClick();
		// Opening cells 0 and 1 adds 101 to the history, while 102 is not listed twice.
		for (int cell : new int[] { 0, 1 }) {
			CompleteMiddleTabView.positionToItem(middle, middle.cellWidth * cell + 1, 1);
			assertTrue(host.runUntil(OriginalActivity.class, 5000));
			host.current.onBackPressed();
			assertTrue(host.runUntil(CompleteMainTabActivity.class, 5000));
		}
		home.findViewById(R.id.history).performClick();
		assertArrayEquals(new String[] { "101", "102" }, CompleteMiddleTabView.targets);
		// After setAdSlots(null), collect lists the same 101 and 102 as history.
		AppState.getInstance().setAdSlots(null);
		home.findViewById(R.id.collect).performClick();
		assertArrayEquals(new String[] { "101", "102" }, CompleteMiddleTabView.targets);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void adFlipperFlipsOnWhenTheHomeTabEmptiesIt() {
		CompleteMainTabActivity main = (CompleteMainTabActivity) host.current;
		ViewFlipper ads = (ViewFlipper) main.findViewById(R.id.vf_flipper);
		// Two rounds show that the flipper is refilled with two views each time tab 1 is shown and
		// emptied on tab 2.
		for (int round = 0; round < 2; round++) {
			main.getTabHost().setCurrentTab(1);
			host.run(5000);
			assertEquals(2, ads.getChildCount());
			assertTrue(ads.isFlipping());
			main.getTabHost().setCurrentTab(2);
			host.run(5000);
			assertEquals(0, ads.getChildCount());
		}
		assertEquals(main, host.current);
	}

	@Test
	public void mediaListTabLoadsMoreRowsAndOpensMedium() {
		TabHost tabs = ((CompleteMainTabActivity) host.current).getTabHost();
		tabs.setCurrentTab(1);
		host.run(1500);
		MediaSortListAcitvity list = MediaSortListAcitvity.getInstance();
		ListView rows = (ListView) list.findViewById(R.id.complete_newlistview);
		assertEquals(3, rows.getCount());
		rows.performItemClick(null, 2, 0);
		assertEquals(2, rows.getCount());
		// Back on the list switches the host to tab 2 rather than leaving the screen; row 1 then
		// opens medium 103.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(2, tabs.getCurrentTab());
		rows.performItemClick(null, 1, 0);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		assertEquals("103", ApiConfig.clientType);
	}

	static ExpandableListView.ExpandableListContextMenuInfo child(int group, int child) {
		// Packs group and child into the expandable position that the menu handler unpacks.
		return new ExpandableListView.ExpandableListContextMenuInfo(null, ExpandableListView.getPackedPositionForChild(group, child), 0);
	}

	@Test
	public void categoriesShowMediaWithIconsAndAdsAndActOnThem() throws Exception {
		// Medium 101 is taken out of the media map while the category screen is built, then put
		// back.
		Object local = AppState.getInstance().getMediaMap().remove("101");
		CompleteMainActivity.getInstance().onSelected(27);
		assertTrue(host.runUntil(SortTabActivity.class, 5000));
		AppState.getInstance().getMediaMap().put("101", local);
		TabHost tabs = ((SortTabActivity) host.current).getTabHost();
		assertEquals(2, tabs.getTabWidget().getTabCount());
		ExpandableListView groups = (ExpandableListView) tabs.getCurrentView().findViewById(R.id.expand_list);
		SortActivity sort = (SortActivity) groups.getContext();
		assertEquals(2, sort.adapter.getGroupCount());
		groups.expandGroup(1);
		// The run lets group 1's icons and the ad view load before the checks.
		host.run(2000);
		host.screenshot();
		assertEquals(1, ((ViewGroup) sort.findViewById(R.id.vf_flipper)).getChildCount());
		// A width of 48 shows that the downloaded icon was decoded and stored on the item.
		assertEquals(48, ((MediaItem) sort.adapter.getChild(1, 1)).getIconBitmap().getWidth());

		// Menu item 2 shows the media intro, 3 collects and 1 opens the text edition; item 0 is
		// not handled and returns false.
		sort.onContextItemSelected(item(2, child(1, 0)));
		host.run(1500);
		assertEquals("媒体介绍", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("财经周刊每周出版，关注市场、公司与政策。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("按地区", ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(android.R.id.title)).getText());
		sort.onContextItemSelected(item(3, child(1, 1)));
		host.run(1500);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		sort.onDataReceived(PageReaderTest.cutShort("<r>"), 47, null);
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
		CompleteMainActivity.getInstance().findViewById(R.id.collect).performClick();
		// After collecting, the home collect view lists only 103.
		assertArrayEquals(new String[] { "103" }, CompleteMiddleTabView.targets);
		sort.onContextItemSelected(item(1, child(1, 1)));
		assertTrue(host.runUntil(SimpleReadList.class, 5000));
		tabs.setCurrentTab(1);
		SortActivity byContent = (SortActivity) tabs.getCurrentView().findViewById(R.id.expand_list).getContext();
		assertEquals("综合新闻", byContent.adapter.getGroup(0));
		// With group 1 expanded, flat position 2 is its first child, which opens medium 102.
		groups.performItemClick(null, 2, 0);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		assertEquals("102", ApiConfig.clientType);
		// Once group 0 is expanded too, flat position 1 is group 0's first child, and clicking it
		// leaves clientType at 102.
		groups.expandGroup(0);
		assertFalse(sort.onContextItemSelected(item(0, child(0, 0))));
		groups.performItemClick(null, 1, 0);
		assertEquals("102", ApiConfig.clientType);
	}

	@Test
	public void readerSpaceListsOrderedAndCollectedMediaAndDeletes() throws Exception {
		TabHost tabs = ((CompleteMainTabActivity) host.current).getTabHost();
		tabs.setCurrentTab(0);
		host.run(1500);
		MediaSortListAcitvity papers = MediaSortListAcitvity.getInstance();
		// Item 3 collects row 0 of the first tab's list.
		papers.onContextItemSelected(item(3, row(0)));
		host.run(1500);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		papers.onDataReceived(PageReaderTest.cutShort("<r>"), 47, null);
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
		// The paid state lets the space's ordered tab list three media.
		host.server.setPaid(ApiConfig.deviceId, true);
		CompleteMainActivity.getInstance().onSelected(10);
		assertTrue(host.runUntil(SpaceView.class, 5000));
		((SpaceView) host.current).getTabHost().setCurrentTab(2);
		host.run(1500);
		assertEquals(3, media((ListView) MediaSortListAcitvity.getInstance().findViewById(R.id.complete_newlistview)));
		((SpaceView) host.current).getTabHost().setCurrentTab(3);
		host.run(1500);
		MediaSortListAcitvity collected = MediaSortListAcitvity.getInstance();
		ListView rows = (ListView) collected.findViewById(R.id.complete_newlistview);
		assertEquals(1, media(rows));
		// Item 4 deletes the only collected medium, and reopening the space shows it stays gone.
		collected.onContextItemSelected(item(4, row(0)));
		host.run(1500);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, media(rows));
		CompleteMainActivity.getInstance().onSelected(10);
		assertTrue(host.runUntil(SpaceView.class, 5000));
		((SpaceView) host.current).getTabHost().setCurrentTab(3);
		host.run(1500);
		assertEquals(0, media((ListView) MediaSortListAcitvity.getInstance().findViewById(R.id.complete_newlistview)));
	}

	@Test
	public void searchListsMatchingMediaOrTellsOfNone() throws Exception {
		CompleteMainActivity.getInstance().onSelected(26);
		assertTrue(host.runUntil(SearchCataActivity.class, 5000));
		SearchCataActivity search = (SearchCataActivity) host.current;
		TextView input = (TextView) search.findViewById(R.id.media_name_input);
		View go = search.findViewById(R.id.search_button);
		go.performClick();
		// An empty search is refused with a toast and no request.
		assertEquals("请输入要搜索内容", ShadowToast.getTextOfLatestToast());
		input.setText("火星");
		go.performClick();
		host.run(1500);
		// A term with no matches stays on the search screen and only shows a toast.
		assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current == search);
		search.onDataReceived(PageReaderTest.cutShort("<r>"), 27, null);
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
		// A one-character term matching two media opens the result list.
		input.setText("报");
		go.performClick();
		assertTrue(host.runUntil(CompleteMediaCataListActivity.class, 5000));
		CompleteMediaCataListActivity found = (CompleteMediaCataListActivity) host.current;
		ListView rows = (ListView) found.findViewById(R.id.complete_newlistview);
		assertEquals(2, rows.getCount());
		found.onContextItemSelected(item(2, row(1)));
		host.run(1500);
		assertEquals("媒体介绍", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		found.onContextItemSelected(item(3, row(1)));
		host.run(1500);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		found.onDataReceived(PageReaderTest.cutShort("<r>"), 47, null);
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
		// Item 1 opens row 1's medium 103 as a text edition, while a plain click on row 0 opens
		// 101 in OriginalActivity.
		found.onContextItemSelected(item(1, row(1)));
		assertTrue(host.runUntil(SimpleReadList.class, 5000));
		assertEquals("103", ApiConfig.clientType);
		rows.performItemClick(null, 0, 0);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		assertEquals("101", ApiConfig.clientType);
	}
}
