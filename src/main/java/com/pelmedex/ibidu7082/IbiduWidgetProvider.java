package com.pelmedex.ibidu7082;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Home-screen widget provider. Its only work is starting IbiduService while no tweets are loaded
 * and stopping that service when the last widget is removed.
 */
public class IbiduWidgetProvider extends AppWidgetProvider {

    private Intent serviceIntent;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.i(IbiduWidgetProvider.class.getSimpleName(), "=========================================================onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        Log.i(IbiduWidgetProvider.class.getSimpleName(), "=========================================================onDisabled");
        // The host sends this when the last widget is removed; the others keep the service's rotation.
        context.stopService(new Intent(context, IbiduService.class));
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        Log.i(IbiduWidgetProvider.class.getSimpleName(), "=========================================================onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(IbiduWidgetProvider.class.getSimpleName(), "=========================================================OnReceive");
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i(IbiduWidgetProvider.class.getSimpleName(), "=========================================================onUpdate");

        final int N = appWidgetIds.length;
        // The loop runs once per widget id. A startService call for a service that is already
        // running does not create a second instance.
        for (int i = 0; i < N; i++) {
            // start the service only when it has no data yet
            if (IbiduService.tweets == null || IbiduService.tweets.isEmpty()) {
                serviceIntent = new Intent(context, IbiduService.class);
                context.startService(serviceIntent);
            }

            System.out.println("get data over");
        }
    }
}
