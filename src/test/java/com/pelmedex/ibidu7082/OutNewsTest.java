/*
 * Opens the outside news section from the complete home and checks its group tabs, row counts and
 * how rows open articles. A row opens the article view, where comments are always refused, and
 * that refusal must hold after the related-news screen opens the article again. Every step waits
 * on host.runUntil, because each screen loads its data before it can be read.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Outside news (23): a tab per group, a row opens the article with comments off, kept on the way back. */
@RunWith(HostRunner.class)
public class OutNewsTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
	}

	private ListView rows(TabHost tabs) {
		return (ListView) tabs.getCurrentView().findViewById(R.id.out_news_list);
	}

	@Test
	public void tabsListTheirGroupsAndARowOpensTheArticleWithCommentsOff() {
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
		// Id 22 on the home opens the outside news tabs.
		CompleteMainActivity.getInstance().onSelected(22);
		assertTrue(host.runUntil(OutNewsTabActivity.class, 10000));
		TabHost tabs = ((OutNewsTabActivity) host.current).getTabHost();
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertEquals("财经要闻", ((TextView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title)).getText());
		// Each tab holds its own list: three rows in tab 0 and two in tab 1, reloaded on each
		// switch.
		assertEquals(3, rows(tabs).getCount());
		tabs.setCurrentTab(1);
		host.run(1000);
		assertEquals(2, rows(tabs).getCount());
		tabs.setCurrentTab(0);
		host.run(1000);

		rows(tabs).performItemClick(null, 1, 1);
		assertTrue(host.runUntil(NewsContentView.class, 10000));
		assertEquals("年终市场回顾", ((TextView) host.current.findViewById(R.id.news_title)).getText());
		((NewsContentView) host.current).onSelected(13);
		assertEquals("此新闻不允许被评论", ShadowToast.getTextOfLatestToast());

		((NewsContentView) host.current).onSelected(14);
		assertTrue(host.runUntil(AboutNewsActivity.class, 10000));
		((AboutNewsActivity) host.current).onSelected(12);
		assertTrue(host.runUntil(NewsContentView.class, 10000));
		ShadowToast.reset();
		((NewsContentView) host.current).onSelected(13);
		host.run(2000);
		assertEquals("此新闻不允许被评论", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current instanceof NewsContentView);
	}
}
