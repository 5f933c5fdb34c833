/*
 * Service behind the home-screen news widget. onStart builds the feed URL from settings and device
 * fields and parses the download on a new thread. It then empties the cached news list so the next
 * rotation reloads it from the database. It also sets a wake-up alarm that delivers the same
 * intent again. run fills the news list from the database when it is empty, moves one item forward
 * and pushes the item, the latest weather and click intents to the provider's widgets.
 */
package com.pelmedex.ibidu7082;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;

/**
 * Fetches home data on a worker thread on each start, re-arms an alarm to start again later, and
 * rotates widget news every 5 seconds on a Handler.
 */
public class IbiduService extends Service implements Runnable {

	/**
	 * onStart overwrites this value before anything reads it, so only baseUrl shapes the request.
	 */
	private String widgetUrl = "http://www.widgetnews.example/client/desktop.html?aid=2&muid=49267&dt=1292986334171&ts=1&sc=1&dzpd=0&ct=100&st=3&lid=-1";
	private String baseUrl = "http://www.widgetnews.example/client/desktop.html?";
	/**
	 * Static fields, shared by every instance of the service. tweetIndex is the position of the
	 * item currently shown in tweets.
	 */
	private static int tweetIndex = 0;
	/**
	 * A raw list of WidgetNewsItem, read and emptied on the main thread.
	 */
	public static List tweets = new ArrayList();
	private static List weatherList = new ArrayList();

	private Handler handler = new Handler();
	/**
	 * Set once the 5-second loop has been posted, so repeated starts of the same instance do not
	 * stack extra callbacks.
	 */
	private boolean scheduled = false;

	/**
	 * Each row is inserted at the front, so get(0) is the last row of the latest query.
	 */
	private static void loadWeather() {
		// Cleared first so the list holds only the rows of this query.
		weatherList.clear();
		Cursor weatherCursor = WidgetDatabase.queryWeather();
		if (weatherCursor != null && weatherCursor.moveToFirst()) {
			do {
				WeatherInfo weather = DataTable.cursorToWeather(weatherCursor);
				weatherList.add(0, weather);
			} while (weatherCursor.moveToNext());
		}
		weatherCursor.close();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Removing the callback ends the 5-second loop. Without it the Handler would keep
		// reposting run.
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("IbiduService", "======================================onStart");
		super.onStart(intent, startId);
		Log.i("IbiduService", "======================================getData");
		// Parameters in order: aid is the weather city, muid the device id, dt the widget date,
		// sc=1, ct=100, ts=1, lid the last request time, and dzpd the selected class.
		StringBuffer uri = new StringBuffer(baseUrl).append("aid=")
				.append(AppSettings.weatherCity).append("&muid=")
				.append(ApiConfig.deviceId).append("&dt=")
				.append(AppSettings.widgetDate).append("&sc=1&ct=" + 100)
				.append("&ts=1").append("&lid=")
				.append(ApiConfig.lastRequestTime).append("&dzpd=");

		// Loading selectClass just before it is appended makes the URL carry the current stored
		// value.
		AppSettings.loadSelectClass(this);
		widgetUrl = uri.append(AppSettings.selectClass)
					.append("&g=" + AppConfig.defaultPage).toString();
		Log.i("IbiduService", widgetUrl);
		// The feed is read on a worker thread: the platform refuses network on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(widgetUrl);
					InputStream is = new InputSource(url.openStream()).getByteStream();
					byte[] buffer = new byte[1024];
					ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
					int len;
					// Reads in 1024-byte chunks until read returns -1: a 2500-byte body arrives as
					// 1024, 1024 and 452.
					while ((len = is.read(buffer, 0, buffer.length)) > 0) {
						byteArrayOS.write(buffer, 0, len);
					}
					byte[] data = byteArrayOS.toByteArray();
					if (data != null) {
						ResponseParser.getInstance();
						ResponseParser.parseHomeData(data);
						// These values are stored only after parsing returns. An exception skips
						// both saves and the list clear.
						AppSettings.save(IbiduService.this, AppSettings.userIdKey,
								ApiConfig.deviceId);
						AppSettings.save(IbiduService.this, AppSettings.widgetDateKey,
								ApiConfig.screenSize);
						// The rotation reads the list on the main thread, so it is emptied there.
						handler.post(new Runnable() {
							public void run() {
								tweets.clear();
							}
						});
					}
				} catch (Exception e) {
					// Network or parse failures are only logged. tweets keeps its items, so the
					// widget goes on rotating the old news.
					e.printStackTrace();
				}
			}
		}.start();

		// Schedule the next update after the chosen interval.
		long now = System.currentTimeMillis();
		// Refreshes updateInterval from storage before the switch reads it.
		AppSettings.loadUpdateTime(this);
		long interval;
		switch (AppSettings.updateInterval) {
		case 0:
			// 30 minutes
			interval = 1800000;
			break;
		case 1:
			// 1 hour
			interval = 3600000;
			break;
		case 2:
			// 2 hours
			interval = 7200000;
			break;
		case 3:
			// 4 minutes
			interval = 240000;
			break;
		case 4:
			// 24 hours
			interval = 3600000 * 24;
			break;
		case 5:
			// 24 hours
			interval = 3600000 * 24;
			break;
		default:
			// 1 hour
			interval = 3600000;
			break;
		}
		// The PendingIntent wraps the same intent with request code 0, so setting it again
		// replaces the earlier alarm rather than adding a second one.
		PendingIntent pending = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		// An absolute wall-clock time that wakes the device when it is due.
		alarm.set(AlarmManager.RTC_WAKEUP, now + interval, pending);
		if (!scheduled) {
			handler.postDelayed(this, 5000);
			scheduled = true;
		}
	}

	@Override
	public void run() {
		Log.i("IbiduService", "======================================run");
		WidgetNewsItem tweet = null;
		RemoteViews updateViews = null;
		// Refills from the database whenever the list is empty. Items come in type order 2, then
		// 0, then 1, and the index restarts at 0.
		if (tweets == null || tweets.size() == 0) {
			if (tweets == null) {
				tweets = new ArrayList();
			} else {
				tweets.clear();
			}
			Cursor cursor = WidgetDatabase.queryWidgetsByType(2);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					WidgetNewsItem news = DataTable.cursorToNews(cursor);
					tweets.add(news);
				} while (cursor.moveToNext());
			}
			cursor.close();
			cursor = WidgetDatabase.queryWidgetsByType(0);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					WidgetNewsItem news = DataTable.cursorToNews(cursor);
					tweets.add(news);
				} while (cursor.moveToNext());
			}
			cursor.close();
			cursor = WidgetDatabase.queryWidgetsByType(1);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					WidgetNewsItem news = DataTable.cursorToNews(cursor);
					tweets.add(news);
				} while (cursor.moveToNext());
			}
			cursor.close();

			Log.d("IbiduService", "Tweets size " + tweets.size());
			tweetIndex = 0;
		}
		if (tweets.isEmpty() || tweets.size() == 0) {
			// With no news, the initial layout is pushed without text or click intents.
			updateViews = new RemoteViews(getPackageName(),
					R.layout.widget_initial_layout);
		} else {
			// The index moves forward before the read: with 3 items, the items shown after a
			// reload are 1, 2, 0, 1 and so on.
			tweetIndex++;
			if (tweetIndex >= tweets.size() || tweetIndex < 0)
				tweetIndex = 0;
			tweet = (WidgetNewsItem) tweets.get(tweetIndex);
			updateViews = new RemoteViews(getPackageName(),
					R.layout.widget_initial_layout);
			// Weather is read from the database again on every tick, and the first entry of the
			// list is shown.
			loadWeather();
			if (!weatherList.isEmpty()) {
				WeatherInfo weather = (WeatherInfo) weatherList.get(0);
				// An image type outside 1 to 6 leaves the resource id at 0.
				int weatherIcon = 0;
				switch (weather.getImgType()) {
				case 1:
					weatherIcon = R.drawable.sun;
					break;
				case 2:
					weatherIcon = R.drawable.cloudy;
					break;
				case 3:
					weatherIcon = R.drawable.thunder_rain;
					break;
				case 4:
					weatherIcon = R.drawable.rain;
					break;
				case 5:
					weatherIcon = R.drawable.snow;
					break;
				case 6:
					weatherIcon = R.drawable.cloudy_more;
					break;
				default:
					break;
				}
				updateViews.setImageViewResource(R.id.widget_btn_new_blog,
						weatherIcon);
				updateViews.setTextViewText(R.id.weather_msg,
						(weather.getCity() + " " + weather.getWeatherType()
								+ " " + weather.getWindType() + " " + weather
								.getTemperature().trim()));
			}
			updateViews.setTextViewText(R.id.news_title, tweet.title);
			// The Chinese word means "from", so the line reads as the two date fields followed by
			// "from" and the source name.
			updateViews.setTextViewText(R.id.news_from, tweet.d1 + " " + tweet.d2
					+ "来自" + tweet.sName);
			// Clicking the weather icon opens the weather screen. Clicking the item opens it for
			// reading. Clicking the logo opens the app's loading screen.
			updateViews
					.setOnClickPendingIntent(R.id.widget_btn_new_blog,
							PendingIntent.getActivity(this, 0,
									WeatherWidget.createWeatherIntent(),
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			updateViews
					.setOnClickPendingIntent(R.id.read_content,
							PendingIntent.getActivity(
									this,
									0,
									PaperWidget.createReadIntent(tweet.type,
											tweet.id, tweet.nid),
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			updateViews
					.setOnClickPendingIntent(R.id.ivWidgetLogo,
							PendingIntent.getActivity(this, 0,
									LoadingActivity.createWidgetIntent(),
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		ComponentName widget = new ComponentName(this, IbiduWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		// Updating through the provider's ComponentName sends the views to every widget instance
		// of IbiduWidgetProvider.
		manager.updateAppWidget(widget, updateViews);
		// Reposts itself every 5000 ms until the service is destroyed.
		handler.postDelayed(this, 5000);
	}
}
