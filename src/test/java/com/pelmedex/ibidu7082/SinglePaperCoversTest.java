/*
 * Checks that the single-paper start screen's cover flow and page list both open the page reader
 * at the right place. start launches, waits for SingleActivity and keeps the home and its cover
 * flow for the tests. After opening, the reader's pageIndex and the first item id in
 * ResponseParser.currentMe show which issue or page was loaded.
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
import org.robolectric.annotation.GraphicsMode;

/** The single-paper home: issue covers (8) and the chosen issue's pages open the page reader. */
@RunWith(HostRunner.SinglePaper.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SinglePaperCoversTest {

	@Rule
	public final AppHost host = new AppHost();
	private SingleActivity home;
	private CoverFlow covers;

	@Before
	public void start() {
		host.launch();
		assertTrue(host.runUntil(SingleActivity.class, 20000));
		home = (SingleActivity) host.current;
		covers = (CoverFlow) home.findViewById(R.id.gallery_flow);
	}

	@Test
	public void issueCoverOpensThatIssueInTheReader() {
		// Cover adapter item 1 is an ArticleInfo whose thumbnail is 220 pixels high.
		ArticleInfo issue = (ArticleInfo) covers.getAdapter().getItem(1);
		assertEquals(220, issue.getThumbnail().getHeight());
		// the cover draws the issue's title (its name after the app's name) and its date below
		assertEquals(ApiConfig.appName + "第5011期", issue.getName());
		assertEquals("2026-12-14", issue.getLink());
		covers.performItemClick(covers.getChildAt(1), 1, 1);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		assertEquals(1, ((OriginalActivity) host.current).pageIndex);
		assertEquals("10101", ResponseParser.currentMe.getItems()[0].getNid());
	}

	@Test
	public void pageOfTheChosenIssueOpensInTheReader() {
		ListView pages = (ListView) home.findViewById(R.id.single_small_page);
		pages.performItemClick(null, 1, 1);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		// Row 1 of the page list gives pageIndex 2, one more than the row, whereas cover 1 above
		// gives pageIndex 1.
		assertEquals(2, ((OriginalActivity) host.current).pageIndex);
		assertEquals("10121", ResponseParser.currentMe.getItems()[0].getNid());
	}
}
