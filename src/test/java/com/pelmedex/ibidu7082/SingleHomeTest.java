/*
 * Runs under HostRunner.SinglePaper with Robolectric's native graphics mode and covers the
 * single-paper build's category home and exit dialog. Each test launches and waits for
 * SingleActivity before showing SingleMainActivity or pressing back on the start screen. tap turns
 * a shortcut index into a touch point and sends a down and an up. The category test checks the
 * gallery pages, the suggestion list, two shortcuts and the extras the reader opens with. The exit
 * tests check that the neutral button reaches the complete build's three-tab home.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Single-paper build: the category home SingleMainActivity (started by the host) and the exit dialog's switch to the complete build. */
@RunWith(HostRunner.SinglePaper.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleHomeTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
		assertTrue(host.runUntil(SingleActivity.class, 20000));
	}

	/**
	 * x is the centre of slot item: left padding, plus the widths of the slots before it, plus
	 * half a width. For example, padding 0 and itemWidth 80 give 0 + 240 + 40 = 280 for item 3.
	 * The up follows the down by 50 ms at the same point, y = 5.
	 */
	static void tap(ShortCutView bar, int item) {
		float x = bar.getPaddingLeft() + bar.itemWidth * item + bar.itemWidth / 2;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}

	@Test
	public void categoryHomeShowsPagesTheirArticlesAndShortcuts() {
		SingleMainActivity home = (SingleMainActivity) host.show(new Intent(host.app, SingleMainActivity.class));
		host.run(1500);
		Gallery gallery = (Gallery) home.findViewById(R.id.myGallery);
		ListView suggestions = (ListView) home.findViewById(R.id.suggestion_list);
		assertEquals(3, gallery.getAdapter().getCount());
		// Calling the selection listener directly with position 0 fills the suggestion list with
		// that page's two articles.
		home.onItemSelected(gallery, null, 0, 0);
		host.run(500);
		host.screenshot();
		assertEquals(2, suggestions.getAdapter().getCount());
		assertEquals("新区地铁线路今日开通", suggestions.getAdapter().getItem(0));

		ShortCutView bar = (ShortCutView) home.findViewById(R.id.toolbar_layout);
		bar.requestFocus();
		tap(bar, 3);
		// The hint shows the caption of menu item 21, and the tap goes on to YouHuiViewActivity,
		// the screen item 21 reaches from the complete home's menu.
		assertEquals(IbiduApplication.menuItems[21].caption, ((TextView) bar.hintWindow.getContentView()).getText());
		assertTrue(host.runUntil(YouHuiViewActivity.class, 5000));
		host.show(new Intent(host.app, SingleMainActivity.class));
		home = (SingleMainActivity) host.current;
		// Shortcut 1 leads to OutNewsTabActivity, which menu item 22 reaches in the menu tests.
		tap((ShortCutView) home.findViewById(R.id.toolbar_layout), 1);
		assertTrue(host.runUntil(OutNewsTabActivity.class, 5000));

		// Page 2's first suggestion opens the reader with extra me 3 and miid 1011. Gallery
		// position 1 below gives me 2, so me is the position plus one in both cases.
		home.onItemSelected((Gallery) home.findViewById(R.id.myGallery), null, 2, 2);
		suggestions = (ListView) home.findViewById(R.id.suggestion_list);
		suggestions.performItemClick(null, 0, 0);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		Intent opened = host.current.getIntent();
		assertEquals(3, opened.getIntExtra("me", 0));
		assertEquals("1011", opened.getStringExtra("miid"));
		home = (SingleMainActivity) host.show(new Intent(host.app, SingleMainActivity.class));
		gallery = (Gallery) home.findViewById(R.id.myGallery);
		gallery.performItemClick(null, 1, 0);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		assertEquals(2, host.current.getIntent().getIntExtra("me", 0));
	}

	@Test
	public void singlePaperHomesExitDialogSwitchesToCompleteBuild() {
		// A back key with a null event on the start screen raises the exit dialog, and its neutral
		// button opens the complete build.
		host.current.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 8000));
		// Three tabs identify the complete build's home.
		assertEquals(3, ((CompleteMainTabActivity) host.current).getTabHost().getTabWidget().getTabCount());
	}

	@Test
	public void exitDialogStaysOrSwitchesToCompleteBuild() {
		SingleMainActivity home = (SingleMainActivity) host.show(new Intent(host.app, SingleMainActivity.class));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps the home open. The second back press must bring up the same
		// dialog object, because its neutral button is then pressed without fetching the latest
		// dialog again.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(!home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 8000));
		assertTrue(home.isFinishing());
		assertEquals(3, ((CompleteMainTabActivity) host.current).getTabHost().getTabWidget().getTabCount());
	}
}
