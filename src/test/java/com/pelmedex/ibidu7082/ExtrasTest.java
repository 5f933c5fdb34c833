/*
 * Opens weather, promotions, ads, help and feedback, and settings from the complete home's menu
 * ids, then asserts on views, started intents, toasts, dialogs, preferences and AppSettings
 * statics. Each test starts from the main tab screen reached after launch. The started helper pops
 * one intent per call, so the order of clicks must match the order of checks. Several tests draw
 * views into bitmaps and compare pixels, which needs native graphics mode on those tests.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Weather, promotions, ads, help and feedback, settings: opened from the complete home's menus. */
@RunWith(HostRunner.class)
public class ExtrasTest {

	@Rule
	public final AppHost host = new AppHost();
	/**
	 * Set in start and used by every test as the source of menu and ad clicks.
	 */
	private CompleteMainActivity home;

	@Before
	public void start() {
		host.launch();
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
		home = CompleteMainActivity.getInstance();
	}

	/**
	 * Idles the main looper so posted click work runs, then removes and returns the next started
	 * intent; each call consumes one, so a click that starts nothing leaves a stale intent for the
	 * next check.
	 */
	private Intent started() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(host.app).getNextStartedActivity();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void weatherOfTheSetCityAndRefreshForTheCityChosenOnTheMap() {
		// Id 23 on the home must lead to WeatherActivity, and the fixed place, date and wind texts
		// come from the default city's reply.
		home.onSelected(23);
		assertTrue(host.runUntil(WeatherActivity.class, 5000));
		WeatherActivity weather = (WeatherActivity) host.current;
		View root = weather.getWindow().getDecorView();
		assertEquals("北京", text(root, R.id.place));
		assertEquals("12月15日", text(root, R.id.today_date));
		assertEquals("微风", text(root, R.id.text_Wind02));
		assertEquals("北风2级", text(root, R.id.text_Wind03));

		// Weather's own menu id 17 opens settings, and row 0 of that list leads to the city
		// chooser.
		weather.onSelected(17);
		assertTrue(host.runUntil(SetActivity.class, 5000));
		((SetActivity) host.current).listView.performItemClick(null, 0, 0);
		assertTrue(host.runUntil(WeatherSetView.class, 5000));
		WeatherSetView set = (WeatherSetView) host.current;
		Spinner provinces = (Spinner) set.findViewById(R.id.spinner1);
		SetMapView map = (SetMapView) set.findViewById(R.id.setmapview);
		// A single 120 by 100 bitmap is reused for every map drawing, so each draw must repaint
		// both sample points.
		Bitmap shown = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
		// Choosing province 1 fills the city spinner and moves the highlight on the map to the
		// left sample point; province 4 later moves it to the right one.
		provinces.setSelection(1);
		host.run(300);
		assertEquals("上海", ((Spinner) set.findViewById(R.id.spinner2)).getSelectedItem());
		map.draw(new Canvas(shown));
		assertEquals(0xff229955, shown.getPixel(30, 8));
		assertEquals(Color.WHITE, shown.getPixel(90, 8));
		provinces.setSelection(4);
		host.run(300);
		map.draw(new Canvas(shown));
		assertEquals(0xff229955, shown.getPixel(90, 8));
		assertEquals(Color.WHITE, shown.getPixel(30, 8));
		Spinner cities = (Spinner) set.findViewById(R.id.spinner2);
		assertEquals(4, cities.getCount());
		// Switching to province 2 must refill the city spinner, so the selected city changes
		// without a separate city pick.
		provinces.setSelection(2);
		host.run(300);
		assertEquals("天津", cities.getSelectedItem());
		// Back saves the choice both to the static AppSettings.weatherCity and, as a string, to
		// default shared preferences; both read 4 here.
		set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(4, AppSettings.weatherCity);
		assertEquals("4", PreferenceManager.getDefaultSharedPreferences(set).getString(AppSettings.weatherCityKey, null));

		// Weather's menu id 4 refreshes for the saved city, and the place and temperature texts
		// must change.
		weather.onSelected(4);
		host.run(2000);
		assertEquals("天津", text(root, R.id.place));
		assertEquals("-6~1℃", text(root, R.id.text_Temperature03));
		// The same weather menu also reaches help, through id 8.
		weather.onSelected(8);
		assertTrue(host.runUntil(HelpTabActivity.class, 5000));
	}

	@Test
	public void promotionTabsRowsAndOfferButtons() {
		// Id 21 opens promotions with two tabs; tab 0 has two rows, tab 1 one row, and each tab
		// keeps exactly one ad in the flipper.
		home.onSelected(21);
		assertTrue(host.runUntil(YouHuiViewActivity.class, 5000));
		YouHuiViewActivity promos = (YouHuiViewActivity) host.current;
		ListView rows = (ListView) promos.findViewById(R.id.youhui_list);
		ViewFlipper ads = (ViewFlipper) promos.findViewById(R.id.vf_flipper);
		assertEquals(2, promos.tabWidget.getTabCount());
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(1, ads.getChildCount());
		// Switching tabs reloads the rows, which is why each switch waits 1.5 seconds before
		// counting them.
		promos.tabHost.setCurrentTab(1);
		host.run(1500);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(1, ads.getChildCount());
		// Clicking the flipper opens its ad link as a view intent.
		ads.performClick();
		assertEquals("http://www.shop.example/winter", started().getDataString());
		promos.tabHost.setCurrentTab(0);
		host.run(1500);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(1, ads.getChildCount());

		// Row 1 has no image, so its image view is GONE and its two buttons place a call and
		// prefill an SMS from the title and content joined by a newline.
		rows.performItemClick(null, 1, 1);
		assertTrue(host.runUntil(YouhuiContent.class, 5000));
		View offer = host.current.getWindow().getDecorView();
		assertEquals("周末亲子烘焙课堂，电话预约。", text(offer, R.id.youhui_content));
		assertEquals("拨打电话", text(offer, R.id.youhui_bottomButton1));
		offer.findViewById(R.id.youhui_bottomButton1).performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02088880000", call.getDataString());
		offer.findViewById(R.id.youhui_bottomButton2).performClick();
		assertEquals("烘焙课堂\n周末亲子烘焙课堂，电话预约。", started().getStringExtra("sms_body"));
		assertEquals(View.GONE, offer.findViewById(R.id.youhui_image).getVisibility());

		// Row 0 has an image and its first button opens a link instead of calling.
		rows.performItemClick(null, 0, 0);
		assertTrue(host.runUntil(YouhuiContent.class, 5000));
		offer = host.current.getWindow().getDecorView();
		assertEquals(View.VISIBLE, offer.findViewById(R.id.youhui_image).getVisibility());
		offer.findViewById(R.id.youhui_bottomButton1).performClick();
		assertEquals("http://www.food.example/", started().getDataString());
		// With the app's news entry cleared, opening an offer by id must finish straight away
		// instead of showing an empty screen.
		AppState.getInstance().setNewsEntry(null);
		host.show(new Intent(host.app, YouhuiContent.class).putExtra("image_type", "1").putExtra("youhui_id", "301"));
		assertTrue(host.current.isFinishing());
	}

	@Test
	public void adTilesOpenTheLinkCallOrTheAdPlayer() {
		// The three home ad tiles cover three cases: a link, a phone number, and the ad player.
		home.findViewById(R.id.ad1).performClick();
		assertEquals("http://www.shop.example/winter", started().getDataString());
		home.findViewById(R.id.ad2).performClick();
		assertEquals("tel:4008001234", started().getDataString());
		home.findViewById(R.id.ad3).performClick();
		assertTrue(host.runUntil(AdvertiseViewAcitvity.class, 5000));
		AdvertiseView player = (AdvertiseView) host.current.findViewById(R.id.advertise);
		assertEquals(View.VISIBLE, player.getVisibility());
		// The target button appears only after the player has run for a while, so four seconds
		// pass before it is read.
		host.run(4000);
		View button = host.current.findViewById(R.id.target_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals("http://www.travel.example/", started().getDataString());
	}

	/** Program ads (73, as a kind-0 tile asks for them) with an empty picture slot, or in mode 7 with no pictures. */
	@Test
	public void adProgramsWithoutPicturesOpenInThePlayer() {
		// Each pair is an ad id and the link its target button must open.
		String[][] ads = { { "207", "http://www.garden.example/" }, { "208", "http://www.music.example/" } };
		for (String[] ad : ads) {
			HttpRequest request = new HttpRequest();
			request.addParam("muid", ApiConfig.deviceId);
			request.addParam("adid", ad[0]);
			request.addParam("pt", "2");
			request.addParam("ct", "400");
			// The request is started with home as its callback and code 73, so the reply follows
			// the same route as one from an ad tile.
			request.startRequest(ApiConfig.adClickUrl, home, 73);
			assertTrue(host.runUntil(AdvertiseViewAcitvity.class, 5000));
			host.current.findViewById(R.id.target_button).performClick();
			assertEquals(ad[1], started().getDataString());
			// Finishing the player and waiting for the main tab screen returns each pass of the
			// loop to the same starting state.
			host.current.finish();
			assertTrue(host.runUntil(CompleteMainTabActivity.class, 5000));
		}
	}

	@Test
	public void videoAdOfAnAreaPlaysInTheVideoView() {
		// Id 27 opens the area tabs; the loop expands every group of every tab until a flipper
		// child tagged with an ad of type 2 appears, then clicks it.
		home.onSelected(27);
		assertTrue(host.runUntil(SortTabActivity.class, 5000));
		TabHost tabs = ((SortTabActivity) host.current).getTabHost();
		View played = null;
		for (int t = 0; t < tabs.getTabWidget().getTabCount() && played == null; t++) {
			tabs.setCurrentTab(t);
			View page = tabs.getCurrentView();
			ExpandableListView groups = (ExpandableListView) page.findViewById(R.id.expand_list);
			for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount() && played == null; g++) {
				groups.expandGroup(g);
				host.run(1500);
				ViewFlipper ads = (ViewFlipper) page.findViewById(R.id.vf_flipper);
				for (int i = 0; i < ads.getChildCount(); i++) {
					// Type 2 marks the video ad. The inner loop keeps going after a match but
					// still ends with that child displayed and clicked.
					if (((AdItem) ads.getChildAt(i).getTag()).getType() == 2) {
						ads.setDisplayedChild(i);
						ads.performClick();
						played = ads;
					}
				}
			}
		}
		assertTrue(host.runUntil(AdvertiseViewAcitvity.class, 5000));
		VideoView video = (VideoView) host.current.findViewById(R.id.videoView);
		assertEquals(View.VISIBLE, host.current.findViewById(R.id.video_ad).getVisibility());
		assertEquals("http://ads.newsreader.example/plat/video/205.3gp", shadowOf(video).getVideoURIString());
		host.current.findViewById(R.id.target_button).performClick();
		assertEquals("http://www.film.example/", started().getDataString());
		// A playback error on the video view must show the network-error toast instead of
		// crashing.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpAboutVersionTabsAndFeedbackSent() {
		// Id 6 opens help on tab 1, not tab 0; tabs 0 and 3 show the usage text and the version.
		home.onSelected(6);
		assertTrue(host.runUntil(HelpTabActivity.class, 5000));
		HelpTabActivity help = (HelpTabActivity) host.current;
		assertEquals(1, help.getTabHost().getCurrentTab());
		assertEquals("新闻速览 3.0.4", text(help.getTabHost().getCurrentView(), R.id.line1));
		assertEquals("WAP:wap.newsportal.example", text(help.getTabHost().getCurrentView(), R.id.line3));
		help.getTabHost().setCurrentTab(0);
		assertTrue(text(help.getTabHost().getCurrentView(), R.id.help_text).startsWith("打开报刊后左右滑动翻页"));
		help.getTabHost().setCurrentTab(3);
		assertEquals("当前版本：3.0.4", text(help.getTabHost().getCurrentView(), R.id.help_text));

		help.getTabHost().setCurrentTab(2);
		View submit = help.getTabHost().getCurrentView().findViewById(R.id.submit_button);
		// The submit button's context is the feedback activity embedded in the tab, which gives
		// access to its edit fields.
		FanKuiActivity feedback = (FanKuiActivity) submit.getContext();
		feedback.phoneNumberEdit.setText("13800000000");
		feedback.adviceEdit.setText("字体再大一些");
		submit.performClick();
		host.run(1500);
		// The test server records each feedback post as a string array, with the advice text at
		// index 2.
		assertEquals(1, host.server.feedback().size());
		assertEquals("字体再大一些", host.server.feedback().get(0)[2]);
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提交成功,谢谢您的参与", shadowOf(thanks).getMessage());
		// Confirming the thanks dialog clears the advice field, and that work runs only once the
		// looper is idled.
		thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", feedback.adviceEdit.getText().toString());

		// A second submit with the advice now empty must not post again, yet it still shows the
		// same thanks message.
		submit.performClick();
		host.run(1500);
		assertEquals(1, host.server.feedback().size());
		assertEquals("提交成功,谢谢您的参与", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void settingsSaveFontAndColoursAndResetThem() {
		home.onSelected(17);
		assertTrue(host.runUntil(SetActivity.class, 5000));
		SetActivity set = (SetActivity) host.current;
		// Row 3 opens the font size dialog; seek position 2 must map to size 14.
		set.listView.performItemClick(null, 3, 3);
		AlertDialog size = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) size.findViewById(R.id.seek)).setProgress(2);
		size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(14, AppSettings.fontSize);

		// Kept so the test can later prove the theme change replaced the shared background
		// drawable.
		Object background = IbiduApplication.backgroundDrawable;
		set.listView.performItemClick(null, 1, 1);
		// The picker's first content child is drawn into a bitmap so the colour under the touch
		// point can be compared later.
		View picker = ((ViewGroup) set.titleColorPicker.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shades = Bitmap.createBitmap(512, 366, Bitmap.Config.ARGB_8888);
		picker.draw(new Canvas(shades));
		// The first touch picks a colour and the second, lower down, confirms it and closes the
		// picker.
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 110, 161, 0));
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 330, 0));
		assertFalse(set.titleColorPicker.isShowing());
		// The theme colour must move away from its default and land within 3 per channel of the
		// pixel drawn under the first touch.
		assertTrue(AppSettings.themeColor != -14523750);
		int shown = shades.getPixel(110, 161);
		assertEquals(Color.red(shown), Color.red(AppSettings.themeColor), 3);
		assertEquals(Color.green(shown), Color.green(AppSettings.themeColor), 3);
		assertEquals(Color.blue(shown), Color.blue(AppSettings.themeColor), 3);
		assertEquals(String.valueOf(AppSettings.themeColor), PreferenceManager.getDefaultSharedPreferences(set).getString(AppSettings.themeColorKey, null));
		// The root background must be the new shared drawable itself, not a copy.
		assertNotSame(background, IbiduApplication.backgroundDrawable);
		assertTrue(set.findViewById(R.id.root).getBackground() == IbiduApplication.backgroundDrawable);
		set.listView.performItemClick(null, 2, 2);
		// Row 2 opens the font colour chooser, and its result arrives through onResult under the
		// key font_color.
		set.onResult("font_color", 0xffff0000);
		assertEquals(0xffff0000, AppSettings.fontColor);
		assertEquals(String.valueOf(0xffff0000), PreferenceManager.getDefaultSharedPreferences(set).getString(AppSettings.fontColorKey, null));

		// Row 4 resets size, font colour and theme to their defaults after confirmation.
		set.listView.performItemClick(null, 4, 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, AppSettings.fontSize);
		assertEquals(-1, AppSettings.fontColor);
		assertEquals(-14523750, AppSettings.themeColor);
	}

	@Test
	public void colourGridMovesItsHighlightWithTheDpad() {
		// Starts the grid on index 2 so a right press has a neighbour to move to; the check only
		// shows that the press redraws the grid.
		TitleColorSet colours = (TitleColorSet) host.show(new Intent(host.app, TitleColorSet.class).putExtra("index", 2));
		View grid = colours.findViewById(R.id.colorsetview);
		shadowOf(grid).clearWasInvalidated();
		colours.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(shadowOf(grid).wasInvalidated());
	}
}
