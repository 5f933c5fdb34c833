/*
 * Walks the menus of the page reader, the text edition, an article and its related and comment
 * screens, asserting that each item reaches its activity. reaches wraps onSelected and a 5 s
 * runUntil and uses the item number as the failure message. The walk is one chain, and the kept
 * references (text, related) are used again after newer screens have opened.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The reading screens' menus: page reader, text edition and article, each item reaching its screen or request. */
@RunWith(HostRunner.class)
public class ReaderMenusTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
	}

	private void reaches(MenuActionListener screen, int item, Class<? extends Activity> target) {
		screen.onSelected(item);
		assertTrue(item + "", host.runUntil(target, 5000));
	}

	@Test
	public void readerTextEditionAndArticleMenusReachTheirScreens() {
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
		CoverFlow covers = (CoverFlow) CompleteMainActivity.getInstance().findViewById(R.id.gallery_flow);
		// Clicking cover 0 with a null view is enough to open the page reader here, with up to 8 s
		// allowed.
		covers.performItemClick(null, 0, 0);
		assertTrue(host.runUntil(OriginalActivity.class, 8000));
		OriginalActivity reader = (OriginalActivity) host.current;
		reaches(reader, 2, IssueListActivity.class);
		reaches(reader, 17, SetActivity.class);
		// Item 15 opens no screen to wait for, so the check reads the sms_body extra of the intent
		// it started.
		reader.onSelected(15);
		assertEquals(host.app.getString(R.string.recommand), shadowOf(host.app).getNextStartedActivity().getStringExtra("sms_body"));
		reaches(reader, 18, SimpleReadList.class);

		SimpleReadList text = (SimpleReadList) host.current;
		reaches(text, 2, IssueListActivity.class);
		reaches(text, 17, SetActivity.class);
		text.onSelected(15);
		assertEquals(host.app.getString(R.string.recommand), shadowOf(host.app).getNextStartedActivity().getStringExtra("sms_body"));
		ListView titles = (ListView) text.findViewById(R.id.listview);
		titles.performItemClick(null, 0, 0);
		assertTrue(host.runUntil(NewsContentView.class, 5000));
		NewsContentView article = (NewsContentView) host.current;
		reaches(article, 17, SetActivity.class);
		reaches(article, 13, NewsCommentListActivity.class);
		reaches(article, 14, AboutNewsActivity.class);
		AboutNewsActivity related = (AboutNewsActivity) host.current;
		reaches(related, 13, NewsCommentListActivity.class);
		NewsCommentListActivity comments = (NewsCommentListActivity) host.current;
		reaches(comments, 14, AboutNewsActivity.class);
		reaches(comments, 12, NewsContentView.class);
		reaches(related, 12, NewsContentView.class);
		// Item 16 from the text edition leads back to the page reader.
		reaches(text, 16, OriginalActivity.class);
		// Item 28 must finish this reader, and within 500 ms some other activity must be current.
		Activity original = host.current;
		((OriginalActivity) original).onSelected(28);
		host.run(500);
		assertTrue(original.isFinishing() && host.current != original);
	}
}
