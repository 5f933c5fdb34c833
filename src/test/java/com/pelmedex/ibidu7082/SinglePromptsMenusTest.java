/*
 * Follows the pattern of PromptsMenusTest on SingleActivity: the same home helper, version
 * strings, prompts and resets of the item position and the static device id. Here a refused forced
 * update finishes the home itself. The menu includes item 2 (IssueListActivity) instead of the
 * complete home's search, sort and popup items.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The single-paper home's start-up prompts, exit dialog and menu items. */
@RunWith(HostRunner.SinglePaper.class)
public class SinglePromptsMenusTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		AppState.getInstance().getItemData().setPosition(0);
	}

	@After
	public void stop() {
		ApiConfig.deviceId = "0";
	}

	private SingleActivity home(String release, String least) {
		host.server.setRelease(release, least);
		host.launch();
		assertTrue(host.runUntil(SingleActivity.class, 20000));
		return (SingleActivity) host.current;
	}

	@Test
	public void forcedUpdateOpensTheDownloadOrQuits() {
		SingleActivity home = home("4.0", "3.1");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,请下载更新?", shadowOf(update).getMessage());
		// Both buttons are pressed on one dialog: positive starts the download intent, then
		// negative finishes the home.
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.newsreader.example/download/ibidu.apk", shadowOf(host.app).getNextStartedActivity().getDataString());
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void loginPromptOpensTheReadersSpace() {
		// The "-1" device id raises the login prompt directly, since 3.0.4 over least 3.0.0 brings
		// no update prompt first.
		ApiConfig.deviceId = "-1";
		home("3.0.4", "3.0.0");
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有登录,是否现在登录?", shadowOf(login).getMessage());
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntil(SpaceView.class, 5000));
	}

	@Test
	public void everyMenuItemReachesItsScreenAndExitDialogStaysOrQuits() {
		SingleActivity home = home("3.0.4", "3.0.0");
		Object[][] items = { { 22, OutNewsTabActivity.class }, { 21, YouHuiViewActivity.class }, { 10, SpaceView.class },
				{ 23, WeatherActivity.class }, { 2, IssueListActivity.class }, { 17, SetActivity.class } };
		for (Object[] item : items) {
			home.onSelected((Integer) item[0]);
			assertTrue(item[0] + "", host.runUntil(((Class<?>) item[1]).asSubclass(Activity.class), 5000));
		}
		// The help items select the same HelpTabActivity tabs as in the complete build, only in
		// another order: 5 gives tab 3, 8 gives 0, 6 gives 1 and 3 gives 2.
		int[][] help = { { 5, 3 }, { 8, 0 }, { 6, 1 }, { 3, 2 } };
		for (int[] item : help) {
			home.onSelected(item[0]);
			host.run(1500);
			assertEquals(item[1], ((HelpTabActivity) host.current).getTabHost().getCurrentTab());
		}
		home.onSelected(15);
		Intent sms = shadowOf(host.app).getNextStartedActivity();
		assertEquals(host.app.getString(R.string.recommand), sms.getStringExtra("sms_body"));

		// Item 7 opens the exit dialog. The negative button leaves the home running, then the
		// positive button on the same dialog finishes it.
		home.onSelected(7);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
