package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;
import com.pelmedex.stubs.WidgetHost;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(HostRunner.class)
@Config(shadows = WidgetHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

	private AppHost host;

	@Before
	public void start() throws Exception {
		host = new AppHost();
		IbiduService.tweets.clear();
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void explore() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
		int id = widgets.createWidget(IbiduWidgetProvider.class, R.layout.widget_initial_layout);
		Intent start = shadowOf(host.app).getNextStartedService();
		assertNotNull(start);
		System.out.println("service: " + start);
		Robolectric.buildService(IbiduService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		View v = widgets.getViewFor(id);
		System.out.println("title: " + ((TextView) v.findViewById(R.id.news_title)).getText());
		System.out.println("from: " + ((TextView) v.findViewById(R.id.news_from)).getText());
		System.out.println("weather: " + ((TextView) v.findViewById(R.id.weather_msg)).getText());
		System.out.println("alarms: " + shadowOf((AlarmManager) host.app.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms().size());
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
			v = widgets.getViewFor(id);
			System.out.println("title: " + ((TextView) v.findViewById(R.id.news_title)).getText());
		}
		for (int target : new int[] { R.id.widget_btn_new_blog, R.id.ivWidgetLogo, R.id.read_content }) {
			v.findViewById(target).performClick();
			Intent next = shadowOf(host.app).getNextStartedActivity();
			System.out.println("click -> " + next + " " + (next == null ? "" : next.getExtras()));
			if (target == R.id.read_content) {
				host.show(next);
				host.run(500);
				host.screenshot();
				android.widget.ListView list = (android.widget.ListView) host.current.findViewById(R.id.news_widget_list);
				System.out.println("rows " + list.getAdapter().getCount());
				list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
				host.run(1000);
				host.current.findViewById(R.id.widget_bottomButton1).performClick();
				host.run(3000);
				host.screenshot();
				host.current.findViewById(R.id.widget_bottomButton2).performClick();
				host.run(3000);
				host.screenshot();
			}
		}
	}
	@Test
	public void explore2() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
		int id = widgets.createWidget(IbiduWidgetProvider.class, R.layout.widget_initial_layout);
		Robolectric.buildService(IbiduService.class, shadowOf(host.app).getNextStartedService()).create().startCommand(0, 1);
		host.show(WeatherWidget.createWeatherIntent());
		host.run(500);
		((WeatherWidget) host.current).onSelected(16);
		host.run(500);
		android.widget.ListView list = (android.widget.ListView) host.current.findViewById(R.id.news_widget_list);
		System.out.println("rows " + list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		host.run(2000);
		host.current.findViewById(R.id.widget_bottomButton1).performClick();
		host.run(3000);
		host.screenshot();
		host.current.findViewById(R.id.widget_bottomButton2).performClick();
		host.run(3000);
		host.screenshot();
		host.show(new Intent(host.app, PaperWidget.class));
		((PaperWidget) host.current).onSelected(21);
		list = (android.widget.ListView) host.current.findViewById(R.id.news_widget_list);
		System.out.println("rows " + list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		host.run(1000);
		host.current.findViewById(R.id.widget_bottomButton1).performClick();
		host.run(3000);
		host.screenshot();
		host.current.findViewById(R.id.widget_bottomButton2).performClick();
		host.run(3000);
		host.show(new Intent(host.app, PaperWidget.class));
		((PaperWidget) host.current).onSelected(22);
		list = (android.widget.ListView) host.current.findViewById(R.id.news_widget_list);
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 0);
		host.run(3000);
		host.screenshot();
		((PaperWidget) host.current).onSelected(17);
		host.run(1000);
	}
}
