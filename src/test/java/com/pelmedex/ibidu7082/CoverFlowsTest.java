/*
 * Drives the complete build's home through AppHost and checks its cover flows and the media list
 * icons. Before each test it waits up to 20 seconds for the main tab screen. The shared helper
 * needs exactly three adapter items, each with a cover bitmap 220 pixels tall, so covers must be
 * downloaded before a test clicks them or reads the selection. Results come back through static
 * state (ApiConfig, ResponseParser.currentMe) and the file cache, so each assertion relies on the
 * earlier click finishing first.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The complete build's media cover flows (home, CoverFlowActivity) and the media list icons (8). */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverFlowsTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
	}

	/**
	 * Fails unless every cover was fetched and decoded; a missing bitmap throws on getHeight
	 * rather than failing the assertion.
	 */
	private static void assertCoversDownloaded(CoverFlow covers) {
		assertEquals(3, covers.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(220, ((MediaItem) covers.getAdapter().getItem(i)).getCoverBitmap().getHeight());
		}
	}

	@Test
	public void homeCoverOfAMediumOpensItsNewestIssueInTheReader() {
		CoverFlow covers = (CoverFlow) CompleteMainActivity.getInstance().findViewById(R.id.gallery_flow);
		assertCoversDownloaded(covers);
		// Position 1 is the second of the three covers; opening it must switch the client type and
		// channel and load an issue whose first item id extends the channel id.
		covers.performItemClick(covers.getChildAt(1), 1, 1);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		assertEquals("102", ApiConfig.clientType);
		assertEquals("1021", ApiConfig.channelId);
		assertEquals("10211", ResponseParser.currentMe.getItems()[0].getNid());
	}

	@Test
	public void coverFlowScreenShowsTheHomeMediaCovers() {
		host.show(new Intent(host.app, CoverFlowActivity.class));
		host.run(2000);
		CoverFlow covers = (CoverFlow) host.current.findViewById(R.id.gallery_flow);
		assertCoversDownloaded(covers);
		// The cover-flow screen opens with the middle of the three covers selected, not the first.
		assertEquals(1, covers.getSelectedItemPosition());
	}

	@Test
	public void mediaListIconsAreDownloadedAndKeptInTheFileCache() {
		host.show(new Intent(host.app, CompleteMediaCataListActivity.class).putExtra("ids", new String[] { "102", "103" }));
		host.run(2000);
		ListView list = (ListView) host.current.findViewById(R.id.complete_newlistview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(48, ((MediaItem) list.getAdapter().getItem(1)).getIconBitmap().getWidth());
		// Icons must also be written to disk under img/ in the cache directory, keyed by media id,
		// not only held in memory.
		assertTrue(new File(IbiduApplication.cacheDir, "img/103").length() > 0);
	}
}
