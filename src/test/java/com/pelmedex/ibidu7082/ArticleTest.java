/*
 * Tests for the article screen and the screens reached from it. Each test starts from a medium's
 * text edition, opened through TextEditionTest.textEdition, and a row click. Menu choices are
 * driven with onSelected, and a cut-short reply is fed straight to onDataReceived to check that a
 * failed request shows the network error toast without losing state. The favourites part reaches
 * the space from the home menu and works on the list in its fifth tab, whose click listener is the
 * CollectNewsAcitvity.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The article (4, 10, 37), its comments (29, 11), related news (29), collect (9) and the favourites (22, 49). */
@RunWith(HostRunner.class)
public class ArticleTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
	}

	/** Opens row i of the medium's text edition. */
	private NewsContentView article(String mid, int i) {
		return article(mid, "0", i);
	}

	private NewsContentView article(String mid, String miid, int i) {
		// Clicks row i with both position and id set to i, then waits up to 10000 for the article
		// screen.
		SimpleReadList list = TextEditionTest.textEdition(host, mid, miid);
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, i, i);
		assertTrue(host.runUntil(NewsContentView.class, 10000));
		return (NewsContentView) host.current;
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Whether the screen leaves the volume-up key to the system. */
	private static boolean leavesVolumeKey(Activity screen) {
		// onKeyDown returns true when the screen consumes the key, so false means the system still
		// gets the volume key.
		return !screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
	}

	@Test
	public void articleShowsAllTextPagesAndItsPictureReadsAloudAndOpensTheBigPicture() {
		NewsContentView news = article("101", 3);
		String body = "市图书馆自下周起每晚开放至二十一时。新增的自习区提供两百个座位。";
		// The shown body is all text pages joined, with no page breaks between them.
		assertEquals(body, news.contentView.getText().toString());
		assertEquals(View.VISIBLE, news.findViewById(R.id.news_image).getVisibility());
		news.findViewById(R.id.audio).performClick();
		// Read-aloud speaks the title, a comma, then the whole body.
		assertEquals("市图书馆延长开放时间," + body, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		news.findViewById(R.id.news_image).performClick();
		assertTrue(host.runUntil(NewsImageActivity.class, 10000));
		// The big picture is handed to NewsImageActivity through the static newsImage field.
		assertNotNull(NewsContentView.newsImage);
		news.onSelected(17);
		assertEquals(SetActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(leavesVolumeKey(news));
	}

	@Test
	public void commentsAreReadAndPostedAnEmptyOneIsRefusedAndAnArticleWithoutHasNone() throws Exception {
		NewsContentView news = article("101", 0);
		// Row 0 has no picture, so its image view is gone.
		assertEquals(View.GONE, news.findViewById(R.id.news_image).getVisibility());
		news.onSelected(13);
		assertTrue(host.runUntil(NewsCommentListActivity.class, 10000));
		NewsCommentListActivity comments = (NewsCommentListActivity) host.current;
		ListView rows = (ListView) comments.findViewById(R.id.comment_listview);
		// Two comments already exist; an empty post is refused with a toast and no request.
		assertEquals(2, rows.getCount());
		comments.findViewById(R.id.confirm_button).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((TextView) comments.findViewById(R.id.coment_input)).setText("希望 & 期待");
		// A space and an ampersand in the text check that the posted comment comes back unchanged.
		comments.findViewById(R.id.confirm_button).performClick();
		host.run(2000);
		assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
		// A successful post appends the comment as the third row and clears the input.
		assertEquals(3, rows.getCount());
		assertEquals("希望 & 期待", text(rows.getAdapter().getView(2, null, rows), android.R.id.text2));
		assertEquals("", text(comments.getWindow().getDecorView(), R.id.coment_input));

		// Going back to the article and reopening the comments shows that the posted comment was
		// kept on the server.
		comments.onSelected(12);
		assertTrue(host.runUntil(NewsContentView.class, 10000));
		assertEquals("新区地铁线路今日开通", text(host.current.getWindow().getDecorView(), R.id.news_title));
		((NewsContentView) host.current).onSelected(13);
		assertTrue(host.runUntil(NewsCommentListActivity.class, 10000));
		assertEquals(3, ((ListView) host.current.findViewById(R.id.comment_listview)).getCount());
		comments = (NewsCommentListActivity) host.current;
		((TextView) comments.findViewById(R.id.coment_input)).setText("再来一条");
		comments.findViewById(R.id.confirm_button).performClick();
		// A truncated reply for request 11 makes the post fail; the input keeps its text so it can
		// be sent again.
		comments.onDataReceived(PageReaderTest.cutShort("<r>"), 11, null);
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
		assertEquals("再来一条", text(comments.getWindow().getDecorView(), R.id.coment_input));
		assertTrue(leavesVolumeKey(comments));

		// Row 1's article has no comments at all.
		article("101", 1).onSelected(13);
		assertTrue(host.runUntil(NewsCommentListActivity.class, 10000));
		assertEquals(0, ((ListView) host.current.findViewById(R.id.comment_listview)).getCount());
	}

	@Test
	public void relatedNewsListsTheIssuesOtherArticlesAndOpensOneAndTheOnlyArticleOfAnIssueHasNone() {
		// Related news for row 0 lists the other three articles of the issue, and clicking one
		// opens it.
		article("101", 0).onSelected(14);
		assertTrue(host.runUntil(AboutNewsActivity.class, 10000));
		ListView rows = (ListView) host.current.findViewById(R.id.listview);
		assertEquals(3, rows.getCount());
		assertEquals("冬季供暖全面启动", text(rows.getAdapter().getView(0, null, rows), R.id.text1));
		assertTrue(leavesVolumeKey(host.current));
		rows.performItemClick(null, 2, 2);
		assertTrue(host.runUntil(NewsContentView.class, 10000));
		assertEquals("市图书馆延长开放时间", text(host.current.getWindow().getDecorView(), R.id.news_title));

		// Edition 1020 of medium 102 has a single article, so its related list is empty.
		article("102", "1020", 0).onSelected(14);
		assertTrue(host.runUntil(AboutNewsActivity.class, 10000));
		assertEquals(0, ((ListView) host.current.findViewById(R.id.listview)).getCount());
	}

	@Test
	public void articlesAreCollectedFromThreeScreensAndTheFavouritesOpenAndDeleteThem() throws Exception {
		// Collect is onSelected(11) on the article, comment and related screens alike; after each
		// one, a cut-short reply for request 9 checks the failure toast.
		article("101", 1).onSelected(11);
		host.run(1500);
		assertEquals("收藏新闻成功", ShadowToast.getTextOfLatestToast());
		((NewsContentView) host.current).onDataReceived(PageReaderTest.cutShort("<r>"), 9, null);
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
		((NewsContentView) host.current).onSelected(14);
		assertTrue(host.runUntil(AboutNewsActivity.class, 10000));
		ListView related = (ListView) host.current.findViewById(R.id.listview);
		related.performItemClick(null, 2, 2);
		assertTrue(host.runUntil(NewsContentView.class, 10000));
		((NewsContentView) host.current).onSelected(13);
		assertTrue(host.runUntil(NewsCommentListActivity.class, 10000));
		// The toast is reset so the next success toast really comes from this screen and is not
		// left over from the article.
		ShadowToast.reset();
		((NewsCommentListActivity) host.current).onSelected(11);
		host.run(1500);
		assertEquals("收藏新闻成功", ShadowToast.getTextOfLatestToast());
		((NewsCommentListActivity) host.current).onDataReceived(PageReaderTest.cutShort("<r>"), 9, null);
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
		((NewsCommentListActivity) host.current).onSelected(14);
		assertTrue(host.runUntil(AboutNewsActivity.class, 10000));
		ShadowToast.reset();
		((AboutNewsActivity) host.current).onSelected(11);
		host.run(1500);
		assertEquals("收藏新闻成功", ShadowToast.getTextOfLatestToast());
		((AboutNewsActivity) host.current).onDataReceived(PageReaderTest.cutShort("<r>"), 9, null);
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());

		CompleteMainActivity.getInstance().onSelected(10);
		assertTrue(host.runUntil(SpaceView.class, 10000));
		TabHost tabs = ((SpaceView) host.current).getTabHost();
		// Tab 4 of the space is the favourites list, holding the two articles collected above.
		tabs.setCurrentTab(4);
		ListView rows = (ListView) tabs.getCurrentView().findViewById(R.id.listview);
		// The list's click listener is the favourites activity, which gives the test its menu and
		// reply handlers.
		CollectNewsAcitvity favourites = (CollectNewsAcitvity) rows.getOnItemClickListener();
		assertEquals(2, rows.getCount());
		assertEquals("冬季供暖全面启动", text(rows.getAdapter().getView(0, null, rows), R.id.text1));
		// Context item 1 on row 0 is the delete; the menu info is supplied because no real long
		// press happens.
		MenuItem delete = new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
		favourites.onContextItemSelected(delete);
		host.run(1500);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows.getCount());
		favourites.onContextItemSelected(delete);
		// An empty reply for request 49 makes the second delete fail: the wait dialog closes, an
		// error toast shows and the row stays.
		favourites.onDataReceived(new byte[0], 49, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows.getCount());
		// The remaining favourite still opens its article.
		rows.performItemClick(null, 0, 0);
		assertTrue(host.runUntil(NewsContentView.class, 10000));
		assertEquals("市图书馆延长开放时间", text(host.current.getWindow().getDecorView(), R.id.news_title));
	}
}
