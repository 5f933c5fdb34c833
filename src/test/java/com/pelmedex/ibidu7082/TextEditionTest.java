/*
 * Opens the text-edition list by setting the medium and issue in ApiConfig's statics and showing
 * the screen through the host. The tests then check its rows, the article a row opens and where
 * menu items lead.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The text edition SimpleReadList (3): the titles of all pages of the issue, a title opens the article, the menu's routes. */
@RunWith(HostRunner.class)
public class TextEditionTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
	}

	/** Opens the text edition of a medium as the media lists' "simple" item does. */
	static SimpleReadList textEdition(AppHost host, String mid) {
		return textEdition(host, mid, "0");
	}

	/** The same for the issue miid of the medium ("0": its newest). */
	static SimpleReadList textEdition(AppHost host, String mid, String miid) {
		// Each test starts from the launch screen, so the helper first lets the start-up sequence
		// reach the tab screen, for up to 20 seconds, before it sets the statics and shows the
		// list.
		if (host.current instanceof LoadingActivity) {
			assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
		}
		ApiConfig.clientType = mid;
		ApiConfig.channelId = miid;
		host.show(new Intent(host.app, SimpleReadList.class));
		host.run(2000);
		return (SimpleReadList) host.current;
	}

	@Test
	public void listsTheTitlesOfAllPagesAndATitleOpensItsArticle() {
		SimpleReadList list = textEdition(host, "102");
		ListView rows = (ListView) list.findViewById(R.id.listview);
		assertEquals(2, rows.getCount());
		// Position 1 is the second of the two rows.
		rows.performItemClick(null, 1, 1);
		assertTrue(host.runUntil(NewsContentView.class, 10000));
		assertEquals("新能源车企扩产", ((TextView) host.current.findViewById(R.id.news_title)).getText());
		assertEquals("多家新能源车企宣布明年扩产计划。", ((NewsContentView) host.current).contentView.getText().toString());
	}

	@Test
	public void menuRoutesToOriginalEditionIssuesSettingsAndRecommend() {
		SimpleReadList list = textEdition(host, "101");
		// Paired by index: menu id 16 must start the original edition, 2 the issue list and 17
		// settings.
		int[] ids = { 16, 2, 17 };
		Class<?>[] screens = { OriginalActivity.class, IssueListActivity.class, SetActivity.class };
		for (int i = 0; i < ids.length; i++) {
			list.onSelected(ids[i]);
			// getNextStartedActivity takes the intent off Robolectric's queue, so each round
			// checks only the start that its own selection caused.
			assertEquals(screens[i].getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
		}
		list.onSelected(15);
		Intent sms = shadowOf(host.app).getNextStartedActivity();
		assertEquals(list.getString(R.string.recommand), sms.getStringExtra("sms_body"));
	}
}
