/*
 * A provider-addressed update is sent to every widget id of that provider, as on a device.
 */
package com.pelmedex.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Part of the stand-in Android host: Robolectric's widget host, which also takes an update addressed
 * to a provider (as the home screen's AppWidgetService does: every widget of that provider gets the
 * views). Use with @Config(shadows = WidgetHost.class).
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
