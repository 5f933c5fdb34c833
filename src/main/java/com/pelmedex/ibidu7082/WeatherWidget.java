/*
 * Shows cached weather for up to three days and a menu grid that switches to other widget screens.
 * onCreate reads every row from WidgetDatabase.queryWeather into the shared static weatherList,
 * inserting each row at the front so the last row read becomes today. It then fills the
 * current-weather block and the first forecast row from position 0, and the next two rows from
 * positions 1 and 2, choosing each icon through getWeatherIcon. Menu picks come back through
 * onSelected, which either restarts PaperWidget with a layoutType extra and finishes this screen,
 * or opens WidgetSettingActivity.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WeatherWidget extends Activity implements DialogInterface.OnDismissListener,
		MenuActionListener, DataCallback {

	/**
	 * Builds an intent for the widget weather action string; FLAG_ACTIVITY_CLEAR_TOP brings an
	 * existing instance forward and removes the activities above it, instead of stacking a new
	 * copy.
	 */
	public static Intent createWeatherIntent() {
		Intent intent = new Intent("com.pelmedex.widget.WEATHER");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	private View rootView;
	/**
	 * Static, so the list outlives one instance; onCreate clears it before reloading, otherwise
	 * rows from a previous visit would pile up.
	 */
	private static List<WeatherInfo> weatherList = new ArrayList<WeatherInfo>();
	private TextView placeView = null;
	private TextView weatherNameView = null;

	private ImageView weatherImage1 = null;
	private TextView dateView1 = null;
	private TextView temperatureView1 = null;
	private TextView windView1 = null;
	private TextView weatherTypeView1 = null;

	private ImageView weatherImage2 = null;
	private TextView dateView2 = null;
	private TextView temperatureView2 = null;
	private TextView windView2 = null;
	private TextView weatherTypeView2 = null;

	private ImageView weatherImage3 = null;
	private TextView dateView3 = null;
	private TextView temperatureView3 = null;
	private TextView windView3 = null;
	private TextView weatherTypeView3 = null;

	private ImageView weatherImage4 = null;
	private TextView temperatureView4 = null;
	private TextView windView4 = null;
	private TextView weatherTypeView4 = null;

	/**
	 * Values handed to MenuView.setItems; onSelected acts on 21, 22, 16 and 17.
	 */
	private int[] menuIds = new int[] { 23, 16, 22, 21, 17 };
	private MenuView gridView;
	private int layoutType;
	private static List reserveListA = new ArrayList();
	private static List reserveListB = new ArrayList();
	private static List reserveListC = new ArrayList();
	private List spareList = new ArrayList();
	private ImageView spareImage = null;
	
	/**
	 * Maps image types 1 through 6 to their drawables; any other value returns 0, and the caller
	 * passes that straight to setImageResource.
	 */
	private static int getWeatherIcon(int imgType) {
		int weatherIcon = 0;
		switch (imgType) {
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
		}

		return weatherIcon;

	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.weather_widget);
		
		IbiduApplication.loadBackground(this,0);
		
		rootView = findViewById(R.id.widget_root);
		
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		
		Cursor cursor = WidgetDatabase.queryWeather();
		
		weatherList.clear();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				WeatherInfo info = DataTable.cursorToWeather(cursor);
				// Inserting at index 0 reverses cursor order: rows A, B, C read in that order
				// become C, B, A, so the row read last is shown as today.
				weatherList.add(0, info);
			} while (cursor.moveToNext());
		}
		// The cursor is closed even when it held no rows, because a failed moveToFirst skips only
		// the loop.
		if (cursor != null)
			cursor.close(); 
		Log.i("WeatherActivity", "weatherList============================================" + weatherList.size());
		weatherNameView = (TextView) findViewById(R.id.weather_name);
		weatherNameView.setText("示例悦读-天气");
		weatherImage1 = (ImageView) findViewById(R.id.imgWeather);
		placeView = (TextView) findViewById(R.id.place_widget); // 地点
		temperatureView1 = (TextView) findViewById(R.id.TextTemperature);// 气温
		windView1 = (TextView) findViewById(R.id.TextWind);// 风速
		weatherTypeView1 = (TextView) findViewById(R.id.TextWeatherType);// 天气

		weatherImage2 = (ImageView) findViewById(R.id.ImageView01);//天气图片
		dateView1 = (TextView) findViewById(R.id.text_Date01);//日期
		temperatureView2 = (TextView) findViewById(R.id.text_Temperature01);// 气温
		windView2 = (TextView) findViewById(R.id.text_Wind01);// 风速
		weatherTypeView2 = (TextView) findViewById(R.id.text_WeatherType01);// 天气
		// 下一天
		weatherImage3 = (ImageView) findViewById(R.id.ImageView02);
		dateView2 = (TextView) findViewById(R.id.text_Date02);// 日期
		temperatureView3 = (TextView) findViewById(R.id.text_Temperature02);// 气温
		windView3 = (TextView) findViewById(R.id.text_Wind02);// 风速
		weatherTypeView3 = (TextView) findViewById(R.id.text_WeatherType02);// 天气
		// 下一天
		weatherImage4 = (ImageView) findViewById(R.id.ImageView03);
		dateView3 = (TextView) findViewById(R.id.text_Date03);// 日期
		temperatureView4 = (TextView) findViewById(R.id.text_Temperature03);// 气温
		windView4 = (TextView) findViewById(R.id.text_Wind03);// 风速
		weatherTypeView4= (TextView) findViewById(R.id.text_WeatherType03);// 天气
		// Each slot is filled only if the list reaches that position, so with one row only today's
		// views change and the later rows keep their layout defaults.
		if (weatherList != null && weatherList.size() > 0) {
			if (weatherList.get(0) != null) {
				int weatherIcon = getWeatherIcon(weatherList.get(0).getImgType());
				weatherImage1.setImageResource(weatherIcon);

				// Today's record feeds two sets of views: the large current-weather block and the
				// first forecast row.
				weatherImage2.setImageResource(weatherIcon);
				placeView.setText(weatherList.get(0).getCity());
				// Replaces the title set a few lines earlier, so the text shown depends on whether
				// any weather row exists.
				weatherNameView.setText("示例读报-天气");
				dateView1.setText(weatherList.get(0).getDateTime());
				temperatureView1.setText(weatherList.get(0).getTemperature());
				
				temperatureView2.setText(weatherList.get(0).getTemperature());
				windView1.setText(weatherList.get(0).getWindType());
				windView2.setText(weatherList.get(0).getWindType());
				weatherTypeView1.setText(weatherList.get(0).getWeatherType());
				weatherTypeView2.setText(weatherList.get(0).getWeatherType());

			}

			if (weatherList.size() > 1 && weatherList.get(1) != null) {
				int weatherIcon = getWeatherIcon(weatherList.get(1).getImgType());
				weatherImage3.setImageResource(weatherIcon);

				dateView2.setText(weatherList.get(1).getDateTime());
				temperatureView3.setText(weatherList.get(1).getTemperature());
				windView3.setText(weatherList.get(1).getWindType());
				weatherTypeView3.setText(weatherList.get(1).getWeatherType());
			}

			if (weatherList.size() > 2 && weatherList.get(2) != null) {
				int weatherIcon = getWeatherIcon(weatherList.get(2).getImgType());
				
				weatherImage4.setImageResource(weatherIcon);

				dateView3.setText(weatherList.get(2).getDateTime());
				temperatureView4.setText(weatherList.get(2).getTemperature());
				windView4.setText(weatherList.get(2).getWindType());
				weatherTypeView4.setText(weatherList.get(2).getWeatherType());
			}

		}

		// The grid reports taps back to onSelected through this activity as its
		// MenuActionListener.
		gridView = (MenuView) this.findViewById(R.id.gridview);
		gridView.setListener(this);
		gridView.setItems(menuIds);

	}

	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}
	
	@Override
	public final void onSelected(int position) {

		// Cases 21, 22 and 16 restart PaperWidget with layoutType 1, 0 and 2 and finish this
		// screen; 17 opens settings on top without finishing; any other value does nothing.
		switch (position) {
		case 21:
			layoutType = 1;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("layoutType", layoutType);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, PaperWidget.class);
			startActivity(intent);
			finish();
			break;
		case 22:
			layoutType = 0;
			Intent intent1 = new Intent();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("layoutType", layoutType);
			intent1.putExtras(bundle1);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.setClass(this, PaperWidget.class);
			startActivity(intent1);
			finish();
			break;
		case 16:
			layoutType = 2;
			Intent intent2 = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("layoutType", layoutType);
			intent2.putExtras(bundle2);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2.setClass(this, PaperWidget.class);
			startActivity(intent2);
			finish();
			break;
		case 17:
			startActivity(new Intent().setClass(this, WidgetSettingActivity.class));
			break;

		}

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
        switch (keyCode) 
        { 
            // Back finishes the activity directly; every key, Back included, returns false without
            // reaching super.onKeyDown.
            case KeyEvent.KEYCODE_BACK: 
            	finish();
        } 
        return false; 
    } 

	@Override
	public final void onDataReceived(byte[] data, int requestCode, Object tag) {
		
	} 
}
