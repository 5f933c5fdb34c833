/*
 * Places the home-screen widget through Robolectric's widget manager and runs IbiduService on the
 * start that the provider queues. The tests then check the widget's rotating news, its alarm, what
 * removing it does and the screens its buttons open. Each test resets WidgetDatabase's singleton
 * and the service's static news list. It also wraps the JVM-wide ProxySelector so the thread that
 * fetches desktop.html can be found and joined. tick moves the main looper on five seconds, and
 * fireAlarm replays the scheduled alarm as a second start of the same service.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;
import com.pelmedex.stubs.WidgetHost;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

/** The home-screen widget (30) and its screens (31), as the host runs them. */
@RunWith(HostRunner.class)
@Config(shadows = WidgetHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

	@Rule
	public final AppHost host = new AppHost();
	private ShadowAppWidgetManager widgets;
	private ShadowAlarmManager alarms;
	private ServiceController<IbiduService> service;
	private int widget;
	/**
	 * This is the selector in place before the test. The wrapper delegates to it, and stop puts it
	 * back, because setDefault changes the selector for the whole JVM.
	 */
	private final ProxySelector proxies = ProxySelector.getDefault();
	/** The thread that reads the widget feed: the proxy is looked up on the reading thread. */
	private volatile Thread feedReader;

	@Before
	public void start() throws Exception {
		// a fresh process: the app's statics hold no earlier test's database or news
		Field f = WidgetDatabase.class.getDeclaredField("instance");
		// The field is private, so it is cleared by reflection before getInstance is called with
		// this test's application.
		f.setAccessible(true);
		f.set(null, null);
		IbiduApplication.dbHelper = WidgetDatabase.getInstance(host.app);
		IbiduService.tweets.clear();
		widgets = shadowOf(AppWidgetManager.getInstance(host.app));
		alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only the feed request is recorded, so other connections the app opens leave
				// feedReader alone; every lookup still goes to the earlier selector, and the
				// volatile field lets the test thread see the write.
				if (uri.getPath().endsWith("desktop.html")) {
					feedReader = Thread.currentThread();
				}
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void stop() {
		ProxySelector.setDefault(proxies);
		if (service != null) {
			service.destroy();
		}
	}

	/** The host places the widget (APPWIDGET_UPDATE) and starts the service the provider asks for. */
	private void placeWidget() throws InterruptedException {
		// createWidget delivers the update to the provider; the service start that the provider
		// queues is taken and used to build the service, with start id 1.
		widget = widgets.createWidget(IbiduWidgetProvider.class, R.layout.widget_initial_layout);
		Intent start = shadowOf(host.app).getNextStartedService();
		service = Robolectric.buildService(IbiduService.class, start).create().startCommand(0, 1);
		awaitFeed();
	}

	/**
	 * The service reads the feed on a thread of its own (the platform refuses network on the main
	 * thread); the host's main thread runs what it posts back once it ends.
	 */
	private void awaitFeed() throws InterruptedException {
		// Polls up to 100 times at 50 ms each, about five seconds, until the proxy lookup names
		// the reading thread.
		for (int i = 0; i < 100 && feedReader == null; i++) {
			Thread.sleep(50);
		}
		assertNotEquals(Looper.getMainLooper().getThread(), feedReader);
		// Waits up to ten seconds for the fetch thread to end. It then clears the field so the
		// next fetch is found afresh, and idles the main looper so that what the thread posted
		// back runs.
		feedReader.join(10000);
		feedReader = null;
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tick() {
		// Advances the main looper's clock five seconds and runs whatever falls due; the tests use
		// it to step the widget's title rotation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The next start the alarm delivers, as the host would. */
	private void fireAlarm() throws InterruptedException {
		// Fires the earliest scheduled alarm, hands the start it queued to the same service with
		// start id 2, and waits for that fetch.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		service.withIntent(shadowOf(host.app).getNextStartedService()).startCommand(0, 2);
		awaitFeed();
	}

	private ListView list() {
		return (ListView) host.current.findViewById(R.id.news_widget_list);
	}

	private void open(int row) {
		// The adapter builds the clicked row's view, which is passed with position row and id 0;
		// the article screen must then appear within three seconds.
		list().performItemClick(list().getAdapter().getView(row, null, list()), row, 0);
		assertTrue(host.runUntil(WidgetNewsContent.class, 3000));
	}

	private void press(int button, Class<? extends android.app.Activity> next) {
		host.current.findViewById(button).performClick();
		assertTrue(host.runUntil(next, 8000));
	}

	@Test
	public void widgetShowsRotatingFeedNewsWithWeatherAndItsClicksOpenTheScreens() throws Exception {
		placeWidget();
		// The next alarm must be one hour (3600000 ms) from now, give or take one second.
		assertEquals(3600000, alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 1000);
		tick();
		View view = widgets.getViewFor(widget);
		assertEquals("北京 晴 北风3级 -6~3℃", text(view, R.id.weather_msg));
		String first = text(view, R.id.news_title);
		assertEquals("2026-12-15 08:00来自城市晨报", text(view, R.id.news_from));
		tick();
		assertNotEquals(first, text(widgets.getViewFor(widget), R.id.news_title));
		// while news is loaded another update starts nothing; the alarm's fetch adds no repeated rows
		widgets.createWidget(IbiduWidgetProvider.class, R.layout.widget_initial_layout);
		assertNull(shadowOf(host.app).getNextStartedService());
		fireAlarm();
		tick();
		// Twelve rows is the count the test expects when the alarm's fetch repeats none of the
		// rows that placeWidget loaded.
		assertEquals(12, IbiduService.tweets.size());

		view = widgets.getViewFor(widget);
		view.findViewById(R.id.widget_btn_new_blog).performClick();
		// The weather button starts an activity by its action; the logo's intent is implicit and
		// must resolve to LoadingActivity.
		assertEquals("com.pelmedex.widget.WEATHER", shadowOf(host.app).getNextStartedActivity().getAction());
		view.findViewById(R.id.ivWidgetLogo).performClick();
		assertEquals(LoadingActivity.class.getName(), host.app.getPackageManager()
				.resolveActivity(shadowOf(host.app).getNextStartedActivity(), 0).activityInfo.name);
		String title = text(view, R.id.news_title);
		view.findViewById(R.id.read_content).performClick();
		// The read button's intent is shown through the host; the list that opens must hold the
		// widget's title at its selected position.
		host.show(shadowOf(host.app).getNextStartedActivity());
		PaperListAdapter rows = (PaperListAdapter) list().getAdapter();
		assertEquals(title, ((WidgetNewsItem) rows.getItem(rows.getSelectedPosition())).title);
	}

	/**
	 * Each removal is a broadcast to a fresh receiver; the host sends APPWIDGET_DISABLED after the
	 * last one.
	 */
	@Test
	public void removingTheLastWidgetStopsTheServiceAndItsRotation() throws Exception {
		placeWidget();
		tick();
		// With a second widget in place, deleting it is not the last removal, so it must stop
		// nothing.
		int second = widgets.createWidget(IbiduWidgetProvider.class, R.layout.widget_initial_layout);
		new IbiduWidgetProvider().onReceive(host.app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second));
		assertNull(shadowOf(host.app).getNextStoppedService());
		new IbiduWidgetProvider().onReceive(host.app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
		new IbiduWidgetProvider().onReceive(host.app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(IbiduService.class.getName(), shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
		// Robolectric only records the stop request, so the service is destroyed here and the
		// field cleared; the title on show must then stay unchanged through a tick.
		service.destroy();
		service = null;
		String shown = text(widgets.getViewFor(widget), R.id.news_title);
		tick();
		assertEquals(shown, text(widgets.getViewFor(widget), R.id.news_title));
	}

	@Test
	public void weatherAndListScreensOpenStoredItemsAndTheirLists() throws Exception {
		AppSettings.save(host.app, AppSettings.weatherCityKey, 3);
		placeWidget();
		host.show(WeatherWidget.createWeatherIntent());
		View screen = host.current.getWindow().getDecorView();
		assertEquals("上海", text(screen, R.id.place_widget));
		assertEquals("东风3级", text(screen, R.id.text_Wind02));
		assertEquals("微风", text(screen, R.id.text_Wind03));

		// papers: the article's full text, then the paper's text edition
		((WeatherWidget) host.current).onSelected(16);
		// Menu id 16 on the weather screen must lead to the papers list, which must have four
		// rows.
		assertTrue(host.runUntil(PaperWidget.class, 2000));
		assertEquals(4, list().getCount());
		open(0);
		String summary = text(host.current.getWindow().getDecorView(), R.id.widget_textview);
		host.current.findViewById(R.id.widget_bottomButton1).performClick();
		host.run(3000);
		// The first button must bring a longer text than the summary first shown; the second must
		// open the text edition with the paper's medium in ApiConfig.clientType.
		assertTrue(text(host.current.getWindow().getDecorView(), R.id.widget_textview).length() > summary.length());
		press(R.id.widget_bottomButton2, SimpleReadList.class);
		assertEquals("101", ApiConfig.clientType);

		// outside news with a picture, then the outside-news tabs
		host.show(new Intent(host.app, PaperWidget.class));
		((PaperWidget) host.current).onSelected(22);
		open(4);
		assertEquals(View.VISIBLE, host.current.findViewById(R.id.widget_news_image).getVisibility());
		press(R.id.widget_bottomButton2, OutNewsTabActivity.class);

		// offers: the offer's details, then the offers' tabs
		host.show(new Intent(host.app, PaperWidget.class));
		((PaperWidget) host.current).onSelected(21);
		open(0);
		host.current.findViewById(R.id.widget_bottomButton1).performClick();
		host.run(3000);
		assertEquals(View.GONE, host.current.findViewById(R.id.widget_bottomButton1).getVisibility());
		press(R.id.widget_bottomButton2, YouHuiViewActivity.class);
	}

	@Test
	public void settingsChosenOverTheOptionTableGoWithTheNextFetch() throws Exception {
		placeWidget();
		// The settings change falls between this alarm fetch and the one at the end, and only the
		// later fetch is checked.
		fireAlarm();
		host.show(WeatherWidget.createWeatherIntent());
		((WeatherWidget) host.current).onSelected(17);
		assertTrue(host.runUntil(WidgetSettingActivity.class, 2000));
		ListView prefs = ((PreferenceActivity) host.current).getListView();
		// Position 1 opens a dialog with two choices; the first is picked and confirmed.
		prefs.performItemClick(null, 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, dialog.getListView().getCount());
		dialog.getListView().performItemClick(null, 0, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(100);
		prefs.performItemClick(null, 3, 0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(3);
		// the dismissal ListPreference posts to the dialog's window, which this host leaves queued
		dialog.dismiss();
		host.run(100);

		fireAlarm();
		// The last line logged under tag IbiduService is taken as the fetched URL. It must carry
		// dzpd=2, and the next alarm must now be four minutes (240000 ms) away.
		String url = ShadowLog.getLogsForTag("IbiduService").get(ShadowLog.getLogsForTag("IbiduService").size() - 1).msg;
		assertTrue(url, url.contains("&dzpd=2&"));
		assertEquals(240000, alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 1000);
	}

	@Test
	public void unreachableFeedLeavesTheLoadingWidgetAndKeepsTheAlarm() throws Exception {
		// Stops the server before the widget is placed, so the feed cannot be fetched.
		host.stop();
		// The reading thread is still found, because the proxy is looked up before the connection
		// fails.
		placeWidget();
		tick();
		assertEquals("正在加载…", text(widgets.getViewFor(widget), R.id.news_title));
		assertFalse(alarms.getScheduledAlarms().isEmpty());
		assertEquals(0, IbiduService.tweets.size());
		host.show(WeatherWidget.createWeatherIntent());
		assertEquals("", text(host.current.getWindow().getDecorView(), R.id.place_widget));
		((WeatherWidget) host.current).onSelected(22);
		assertTrue(host.runUntil(PaperWidget.class, 2000));
		assertEquals(0, list().getCount());
	}
}
