/*
 * Splash screen that reads start-up values from the "info" asset, then drives the first server
 * requests and hands off to another screen. onCreate records swapped screen dimensions, scales a
 * shared background bitmap, loads settings and schedules a splash task three seconds later.
 * startRequests picks a request by client type, and onDataReceived chains the replies: 7 saves
 * settings and asks for the issue list (6), 6 fills loadedItems from the first history page, and 2
 * parses the media configuration. Both 6 and 2 end in AppState.navigate. Keys and touches are
 * consumed while the screen shows.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity implements DataCallback {

    /**
     * Static, so the page background is decoded and scaled once and then reused by later
     * instances.
     */
    private static Bitmap background = null;
    /**
     * Articles from the first history page after a reply to request 6; cleared on each such reply.
     */
    public static List loadedItems = new ArrayList();

    private Handler handler = null;
    /**
     * Runs splashTask; cancelled on back and in onDestroy so the task does not fire after the
     * screen is gone.
     */
    private Timer timer = new Timer();
    private TimerTask splashTask;

    public LoadingActivity() {
        splashTask = new SplashTimerTask(this);
        handler = new Handler();
    }

    public static Intent createWidgetIntent() {
        Intent intent = new Intent("com.pelmedex.widget.ibidu");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // Sends the first request once the network is available
    static void startRequests(LoadingActivity activity) {
        // Without a network only a long toast is shown and no request is sent. For example,
        // clientType "0" sends the mixed index request with id 2 and the URL-encoded device model,
        // while any other value such as "5" sends the single index request with id 7 for that
        // client and channel.
        if (!DialogUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity, "\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7edc\u8bf7\u786e\u8ba4\u540e\u91cd\u8bd5!",
                    Toast.LENGTH_LONG).show();
        } else if (!ApiConfig.clientType.equals("0")) {
            HttpRequest hr = new HttpRequest();
            hr.addParam("mid", ApiConfig.clientType);
            hr.addParam("muid", ApiConfig.deviceId);
            hr.addParam("miid", ApiConfig.channelId);
            hr.addParam("version", ApiConfig.appVersionName);
            hr.addParam("ct", "400");
            hr.startRequest(ApiConfig.singleIndexUrl, activity, 7);
        } else {
            HttpRequest hr = new HttpRequest();
            hr.addParam("muid", ApiConfig.deviceId);
            hr.addParam("version", ApiConfig.appVersionName);
            hr.addParam("ct", "400");
            hr.addParam("dt", URLEncoder.encode(ApiConfig.deviceModel));
            hr.startRequest(ApiConfig.mixIndexUrl, activity, 2);
        }
    }

    @Override
    public final void onDataReceived(byte[] result, int requestId, Object tag) {
        if (result != null && result.length > 0) {
            switch (requestId) {
                case 7:
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseSettings(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // save settings
                    AppSettings.save(this, AppSettings.userIdKey, ApiConfig.deviceId);

                    // request issue list
                    HttpRequest hr = new HttpRequest();
                    hr.addParam("muid", ApiConfig.deviceId);
                    hr.addParam("mid", ApiConfig.clientType);
                    // Id 6 sends the issue list reply to case 6 below, so a start-up with a
                    // non-"0" client type runs 7 and then 6.
                    hr.startRequest(ApiConfig.passIssueUrl, this, 6);
                    break;
                case 2:
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseMediaConfig(result);
                        AppSettings.save(this, AppSettings.dateKey, ApiConfig.deviceModel);
                        // The media cache is loaded only when no media map is present yet.
                        if (AppState.getInstance().getMediaMap() == null) {
                            WidgetDatabase.loadMediaCache();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppSettings.save(this, AppSettings.userIdKey, ApiConfig.deviceId);
                    AppSettings.save(this, AppSettings.readTimeKey, AppSettings.readTime);

                    AppState.getInstance().navigate(this, this, (byte) 2);
                    break;
                case 6: {
                    loadedItems.clear();
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parsePageItems(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only element 0 of the history list is copied; a null or empty first page
                    // leaves loadedItems empty before navigating.
                    ArticleInfo[] favorites = (ArticleInfo[]) AppState.getInstance().getHistoryList().elementAt(0);
                    if (favorites != null && favorites.length > 0)
                        for (int i = 0; i < favorites.length; i++) {
                            loadedItems.add(favorites[i]);
                        }
                    AppState.getInstance().navigate(this, this, (byte) 7);
                }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Every reader takes screenHeight as the width and screenWidth as the height.
        AppConfig.screenWidth = metrics.heightPixels;
        AppConfig.screenHeight = metrics.widthPixels;
        if (background == null) {
            background = BitmapFactory.decodeResource(this.getResources(), R.drawable.page_bg);
            // Example: a 480x800 portrait display gives screenWidth 800 and screenHeight 480, so a
            // decoded bitmap that is not already 480 wide and 800 high is scaled to exactly
            // 480x800.
            if (background.getWidth() != AppConfig.screenHeight || background.getHeight() != AppConfig.screenWidth) {
                background = Bitmap.createScaledBitmap(background, AppConfig.screenHeight, AppConfig.screenWidth, true);
            }
        }

        final Window window = LoadingActivity.this.getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.enter_layout);

        try {
            InputStream is = this.getAssets().open("info");
            // The whole asset is read in one call sized by available(). Its text is split on
            // commas into device id, last request time, version name and client type, in that
            // order.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String id = new String(buffer);
            String[] idArray = DialogUtil.splitString(id, ",");
            // A non-empty split must hold at least four fields, because indexes 1 to 3 are read
            // without a length check. An id of "0" leaves the device id to the stored settings.
            if (idArray != null && idArray.length > 0) {
                if (!idArray[0].equals("0"))
                    ApiConfig.deviceId = idArray[0];
                else
                    AppSettings.load(this);
                ApiConfig.lastRequestTime = idArray[1];
                ApiConfig.appVersionName = idArray[2];
                ApiConfig.clientType = idArray[3];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Settings are loaded again here, whatever the asset held.
        AppSettings.load(this);
        AppState.getInstance().getItemData().setVersion(ApiConfig.appVersionName);
        // Runs splashTask once, three thousand milliseconds after creation.
        timer.schedule(splashTask, 3000);
    }

    final Handler uiHandler = new LoadingHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                timer.cancel();
                this.finish();
                break;
        }
        // Returning true consumes every key; only back has an effect, stopping the timer and
        // closing the splash.
        return true;
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
