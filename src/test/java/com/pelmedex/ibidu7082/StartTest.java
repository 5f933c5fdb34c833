/*
 * Launches the app before each test, runs it for up to 20 seconds until the tab screen shows, and
 * checks its three tabs, which tab is selected and its title, and the main screen's three-item
 * cover flow.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;
import android.widget.TextView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The complete build's start: splash, media config (2), then the home tabs with the media cover flow. */
@RunWith(HostRunner.class)
public class StartTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
	}

	@Test
	public void completeBuildOpensHomeTabsWithMediaCoverFlow() {
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
		TabHost tabs = ((CompleteMainTabActivity) host.current).getTabHost();
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals("首页", ((TextView) tabs.getTabWidget().getChildTabViewAt(2).findViewById(android.R.id.title)).getText());
		// Tab indexes start at zero, so 2 is the third tab, the one whose title is checked above.
		assertEquals(2, tabs.getCurrentTab());
		CoverFlow covers = (CoverFlow) CompleteMainActivity.getInstance().findViewById(R.id.gallery_flow);
		assertEquals(3, covers.getAdapter().getCount());
	}
}
