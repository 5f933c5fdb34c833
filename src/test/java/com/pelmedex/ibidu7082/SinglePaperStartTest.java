/*
 * Checks the single-paper start screen's first content, two covers and three pages, and that
 * choosing the second issue reloads the page list with its two pages.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The single-paper build's start: settings (7), past issues (6), then the issue covers and pages. */
@RunWith(HostRunner.SinglePaper.class)
public class SinglePaperStartTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
	}

	@Test
	public void singlePaperBuildShowsIssueCoversAndChosenIssuesPages() {
		assertTrue(host.runUntil(SingleActivity.class, 20000));
		SingleActivity home = (SingleActivity) host.current;
		CoverFlow covers = (CoverFlow) home.findViewById(R.id.gallery_flow);
		ListView pages = (ListView) home.findViewById(R.id.single_small_page);
		assertEquals(2, covers.getAdapter().getCount());
		assertEquals(3, pages.getAdapter().getCount());

		// Calling onItemSelected directly with position 1 switches the issue, and the 2000 ms run
		// lets the page list reload before it is counted.
		home.onItemSelected(covers, null, 1, 1);
		host.run(2000);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals("第1版 要闻", ((ContentItem) pages.getAdapter().getItem(0)).getTitle());
	}
}
