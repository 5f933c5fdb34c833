/*
 * Opens the page reader from the first home cover and tests page loading, turning, the file cache,
 * box selection, the paid gate, failed replies, saving and the popup menu. Pages are numbered 1 to
 * 3 through reader.pageIndex, and the first article id of ResponseParser.currentMe shows which
 * page is loaded. Page images are cached as PNG files under the issue's folder in the cache
 * directory and read back on later visits. Turns load asynchronously, so most steps wait about 1.5
 * seconds before reading state.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The page reader (26, 8, 25), opened from the complete home's cover flow; past issues (6). */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageReaderTest {

	@Rule
	public final AppHost host = new AppHost();
	private OriginalActivity reader;
	private OriginalEditionView view;

	@Before
	public void openReaderFromHomeCover() {
		host.launch();
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
		CoverFlow covers = (CoverFlow) CompleteMainActivity.getInstance().findViewById(R.id.gallery_flow);
		// Cover 0 opens channel 1011, whose page images the cached helper looks up.
		covers.performItemClick(covers.getChildAt(0), 0, 0);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		reader = (OriginalActivity) host.current;
		view = reader.editionView;
	}

	private String firstArticle() {
		return ResponseParser.currentMe.getItems()[0].getNid();
	}

	private File cached(int page) {
		return new File(IbiduApplication.cacheDir, "101/1011/" + page + ".png");
	}

	/**
	 * Sends events straight to the edition view with matching down and event times, bypassing
	 * dispatch and focus.
	 */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A reply framed as the stand-in's (length and zlib block) whose XML stops after the given start. */
	static byte[] cutShort(String start) throws IOException {
		// Compresses the given text with zlib and puts a 4-byte big-endian length before it, so a
		// reply that is framed correctly can still carry XML that stops short.
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		DeflaterOutputStream zip = new DeflaterOutputStream(packed);
		zip.write(start.getBytes("UTF-8"));
		zip.close();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// The length counts compressed bytes, which is why it is written only after the deflater
		// is closed.
		new DataOutputStream(reply).writeInt(packed.size());
		packed.writeTo(reply);
		return reply.toByteArray();
	}

	@Test
	public void pagesLoadTurnAndAreReadBackFromTheFileCache() throws Exception {
		assertEquals("10111", firstArticle());
		assertNotNull(ResponseParser.currentMe.getImage());
		// The first page is cached under index 0, while the next page is expected under index 2.
		assertTrue(cached(0).length() > 0);

		reader.onSelected(1);
		host.run(1500);
		assertEquals("10121", firstArticle());
		assertTrue(cached(2).length() > 0);
		// Overwriting the cached page with a blue PNG shows that returning to that page reads the
		// file, not the network.
		Bitmap mark = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		mark.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(cached(2), false);
		mark.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		reader.onSelected(0);
		host.run(1500);
		assertEquals("10111", firstArticle());
		reader.onSelected(1);
		host.run(1500);
		assertEquals("10121", firstArticle());
		assertEquals(Color.BLUE, ResponseParser.currentMe.getImage().getPixel(100, 100));
	}

	@Test
	public void menuTurnsStopAtFirstAndLastPage() {
		// A turn before page 1 or after page 3 shows a toast and leaves pageIndex unchanged.
		reader.onSelected(0);
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		assertEquals(1, reader.pageIndex);
		reader.onSelected(1);
		host.run(1500);
		reader.onSelected(1);
		host.run(1500);
		assertEquals("10131", firstArticle());
		reader.onSelected(1);
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(3, reader.pageIndex);
	}

	@Test
	public void curlFollowsTheFingerAndTurnsThePage() {
		// Dragging left from 300 to 120 puts turnState at 2, and the curl point follows the finger
		// to x 120.
		touch(MotionEvent.ACTION_DOWN, 300, 400);
		touch(MotionEvent.ACTION_MOVE, 200, 350);
		touch(MotionEvent.ACTION_MOVE, 120, 330);
		assertEquals(2, OriginalEditionView.turnState);
		assertEquals(120f, view.mTouch.x, 0.5f);
		touch(MotionEvent.ACTION_UP, 120, 330);
		host.run(2000);
		// Releasing and letting the animation run moves to page 2 and loads its articles.
		assertEquals(2, reader.pageIndex);
		assertEquals("10121", firstArticle());

		reader.onSelected(0);
		host.run(1500);
		// A rightward drag on page 1 cannot turn back, so it shows a toast with the page number.
		touch(MotionEvent.ACTION_DOWN, 20, 400);
		touch(MotionEvent.ACTION_MOVE, 150, 380);
		touch(MotionEvent.ACTION_UP, 150, 380);
		assertEquals("已经是第1页", ShadowToast.getTextOfLatestToast());
		assertEquals(1, reader.pageIndex);
	}

	@Test
	public void jumpDialogListsPagesAndOpensTheChosenOne() {
		// Id 19 opens a list of all three pages, and choosing index 2 loads page 3.
		reader.onSelected(19);
		host.run(1500);
		AlertDialog jump = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView pages = jump.getListView();
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals("第3版 文化", pages.getAdapter().getItem(2));
		pages.performItemClick(null, 2, 2);
		host.run(1500);
		assertEquals(3, reader.pageIndex);
		assertEquals("10131", firstArticle());
	}

	@Test
	public void articleBoxIsChosenByTapOrDpadAndOpensOnSecondTap() {
		// The first tap at this point selects box 1. The D-pad moves the selection down to 0 and
		// back up to 1, and a second tap on the selected box opens its article, whose nid travels
		// in a bundle extra.
		tap(100, 150);
		assertEquals(1, view.selectedIndex);
		view.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, null);
		assertEquals(0, view.selectedIndex);
		view.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, null);
		assertEquals(1, view.selectedIndex);
		tap(100, 150);
		assertTrue(host.runUntil(NewsContentView.class, 3000));
		assertEquals("10112", host.current.getIntent().getBundleExtra("android.intent.extra.newsTitle").getString("nid"));
	}

	@Test
	public void paidPageArticleStaysBehindTheGate() {
		reader.onSelected(1);
		host.run(1500);
		// On page 2 a second tap on the top box raises the login dialog instead of opening the
		// article.
		tap(100, 60);
		tap(100, 60);
		host.run(500);
		assertNotNull(view.loginDialog);
		assertTrue(view.loginDialog.isShowing());
		assertFalse(host.current instanceof NewsContentView);
	}

	@Test
	public void pageReplyWithoutImageCachesNothingAndEndsLoading() {
		reader.onSelected(1);
		// A reply of four zero bytes under code 8 has no image. It must leave the image null,
		// write no cache file and hide the progress bar.
		view.onDataReceived(new byte[] { 0, 0, 0, 0 }, 8, null);
		assertNull(ResponseParser.currentMe.getImage());
		assertFalse(cached(2).exists());
		assertEquals(View.GONE, reader.progressBar.getVisibility());
	}

	@Test
	public void pageTurnWithoutAReplyOrWithOneCutShortEndsLoading() throws Exception {
		// With the host stopped the page request gets no reply, yet loading must still end and
		// taps must still select boxes.
		host.stop();
		reader.onSelected(1);
		host.run(1500);
		assertEquals(View.GONE, reader.progressBar.getVisibility());
		tap(100, 150);
		assertEquals(1, view.selectedIndex);
		reader.onSelected(1);
		// Code 26 with a well-framed reply whose XML stops after the root start tag must also end
		// loading.
		view.onDataReceived(cutShort("<r>"), 26, null);
		assertEquals(View.GONE, reader.progressBar.getVisibility());
	}

	@Test
	public void backKeyLeavesTheReaderWhileThePageHasFocus() {
		// Back must finish the reader even while the edition view holds focus and sees the key
		// first.
		assertTrue(view.requestFocusFromTouch());
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(reader.isFinishing());
	}

	@Test
	public void savePageWritesThePageShownEvenFromTheCache() throws Exception {
		// Goes to page 3 and back to page 2, so page 2 comes from the cache; saving must write
		// exactly the cached file's bytes.
		reader.onSelected(1);
		host.run(1500);
		reader.onSelected(1);
		host.run(1500);
		reader.onSelected(0);
		host.run(1500);
		reader.onSelected(20);
		File saved = new File(IbiduApplication.cacheDir, "10110112.png");
		assertTrue(Arrays.equals(Files.readAllBytes(cached(2).toPath()), Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void popupMenuRoutes() {
		reader.onSelected(25);
		assertTrue(reader.menuWindow.isShowing());
		// The ids are paired by index with the expected target; a null target means a mail intent,
		// with ACTION_SENDTO, instead of an activity.
		int[] ids = { 18, 2, 17, 15 };
		String[] to = { SimpleReadList.class.getName(), IssueListActivity.class.getName(), SetActivity.class.getName(), null };
		for (int i = 0; i < ids.length; i++) {
			reader.onSelected(ids[i]);
			Intent next = shadowOf(host.app).getNextStartedActivity();
			if (to[i] != null) {
				assertEquals(to[i], next.getComponent().getClassName());
			} else {
				assertEquals(Intent.ACTION_SENDTO, next.getAction());
			}
		}
		// Any of these choices dismisses the popup.
		assertFalse(reader.menuWindow.isShowing());
	}

	@Test
	public void pastIssueListReopensReaderOnChosenIssue() {
		// Id 2 lists two past issues, and choosing the second reopens the reader on channel 1010.
		reader.onSelected(2);
		assertTrue(host.runUntil(IssueListActivity.class, 3000));
		ListView issues = (ListView) host.current.findViewById(R.id.listview);
		assertEquals(2, issues.getAdapter().getCount());
		issues.performItemClick(null, 1, 1);
		assertTrue(host.runUntil(OriginalActivity.class, 3000));
		assertEquals("1010", ApiConfig.channelId);
		assertEquals("10101", firstArticle());
	}
}
