package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;

import android.app.Instrumentation;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Complete build: home lists and media-list tabs, categories, reader-space media lists, search. */
@RunWith(HostRunner.class)
public class BrowseTest {

	private AppHost host;

	@Before
	public void start() throws Exception {
		host = new AppHost();
		host.launch();
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
	}

	@After
	public void stop() {
		host.stop();
	}

	static MenuItem item(int id, final ContextMenu.ContextMenuInfo info) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	static AdapterView.AdapterContextMenuInfo row(int position) {
		return new AdapterView.AdapterContextMenuInfo(null, position, 0);
	}

	@Test
	public void homeListsRecommendHistoryAndCollect() {
		CompleteMainActivity home = CompleteMainActivity.getInstance();
		assertArrayEquals(new String[] { "101", "102", "103" }, CompleteMiddleTabView.targets);
		home.findViewById(R.id.history).performClick();
		assertArrayEquals(new String[] { "-1" }, CompleteMiddleTabView.targets);
		home.findViewById(R.id.collect).performClick();
		assertArrayEquals(new String[] { "-1" }, CompleteMiddleTabView.targets);

		home.findViewById(R.id.recommend).performClick();
		CompleteMiddleTabView middle = home.middleTabView;
		CompleteMiddleTabView.positionToItem(middle, middle.cellWidth + 1, 1);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		assertEquals("102", ApiConfig.clientType);
		new Instrumentation().callActivityOnRestart(CompleteMainTabActivity.getInstance());
		home.findViewById(R.id.history).performClick();
		assertArrayEquals(new String[] { "102" }, CompleteMiddleTabView.targets);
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
		rows.performItemClick(null, 1, 0);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		assertEquals("103", ApiConfig.clientType);
	}
}
