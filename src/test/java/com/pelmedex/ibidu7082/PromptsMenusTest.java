/*
 * Checks what the complete build's home shows on start: an update prompt chosen from the release
 * and least versions the stub server reports, then a login prompt when the device id is "-1". It
 * also covers the exit dialog and every home menu item. home sets the versions before launching
 * and waits for the tab activity. click presses one dialog button, idles the main looper and
 * returns the next activity the app started.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The complete home's start-up prompts (update, login), exit dialog and menu items. */
@RunWith(HostRunner.class)
public class PromptsMenusTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		AppState.getInstance().getItemData().setPosition(0);
	}

	@After
	public void stop() {
		// ApiConfig.deviceId is static and one test sets it to "-1", so it is put back to "0"
		// after every test to keep the login prompt out of the others.
		ApiConfig.deviceId = "0";
	}

	private CompleteMainActivity home(String release, String least) {
		host.server.setRelease(release, least);
		host.launch();
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
		return CompleteMainActivity.getInstance();
	}

	private Intent click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(host.app).getNextStartedActivity();
	}

	@Test
	public void optionalUpdateOpensTheDownloadOrGoesOnToTheLoginPrompt() {
		// Release 3.1.0 above least 3.0.0 gives the optional prompt, and the "-1" device id makes
		// the login prompt follow once it is declined.
		ApiConfig.deviceId = "-1";
		home("3.1.0", "3.0.0");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,是否下载更新?", shadowOf(update).getMessage());
		assertEquals("http://www.newsreader.example/download/ibidu.apk", click(update, AlertDialog.BUTTON_POSITIVE).getDataString());
		// Both buttons are pressed on the same dialog object; after the negative one, the latest
		// dialog is the login prompt.
		click(update, AlertDialog.BUTTON_NEGATIVE);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有登录,是否现在登录?", shadowOf(login).getMessage());
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntil(SpaceView.class, 5000));
	}

	@Test
	public void forcedUpdateRefusedQuits() {
		// With least 3.1 instead of 3.0.0, the prompt asks for the update rather than offering it,
		// and refusing finishes the tab activity.
		home("4.0", "3.1");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,请下载更新?", shadowOf(update).getMessage());
		click(update, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(CompleteMainTabActivity.getInstance().isFinishing());
	}

	@Test
	public void exitDialogStaysOrQuits() {
		// Release 3.0.4 with least 3.0.0 and the default device id raise no prompt, so the first
		// dialog seen is the exit one.
		CompleteMainActivity home = home("3.0.4", "3.0.0");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		// Keys other than back are not consumed by the home.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Menu item 7 opens the exit dialog as well. Confirming it finishes the tab activity,
		// which is host.current after the 500 ms run.
		home.onSelected(7);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		host.run(500);
		assertTrue(host.current.isFinishing() && host.current == CompleteMainTabActivity.getInstance());
	}

	@Test
	public void everyHomeMenuItemReachesItsScreen() {
		CompleteMainActivity home = home("3.0.4", "3.0.0");
		// Each pair is a menu item and the activity it must reach within 5 s. The item number is
		// the assertion message, so a failure names the item.
		Object[][] items = { { 23, WeatherActivity.class }, { 22, OutNewsTabActivity.class }, { 21, YouHuiViewActivity.class },
				{ 10, SpaceView.class }, { 26, SearchCataActivity.class }, { 27, SortTabActivity.class }, { 17, SetActivity.class } };
		for (Object[] item : items) {
			home.onSelected((Integer) item[0]);
			assertTrue(item[0] + "", host.runUntil(((Class<?>) item[1]).asSubclass(Activity.class), 5000));
		}
		// Help items select tabs of HelpTabActivity: item 8 gives tab 0, 6 gives 1, 3 gives 2 and
		// 5 gives 3.
		int[][] help = { { 8, 0 }, { 6, 1 }, { 3, 2 }, { 5, 3 } };
		for (int[] item : help) {
			home.onSelected(item[0]);
			host.run(1500);
			assertEquals(item[1], ((HelpTabActivity) host.current).getTabHost().getCurrentTab());
		}
		// Item 25 shows the popup. Item 15 hides it and starts an ACTION_SENDTO intent whose
		// sms_body is R.string.recommand.
		home.onSelected(25);
		assertTrue(home.popupWindow.isShowing());
		home.onSelected(15);
		assertFalse(home.popupWindow.isShowing());
		Intent sms = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(host.app.getString(R.string.recommand), sms.getStringExtra("sms_body"));
	}
}
