/*
 * Displays weather held in AppState and refreshes it on demand. onCreate reads the forecasts,
 * fills the views, and then gives the bottom MenuView the menu ids with this activity as listener.
 * onSelected turns a menu id into a weather request, a help-data request, the settings or help
 * screen, or back navigation. Requests go through HttpRequest with code 21 or 24 and this activity
 * as data callback. onDataReceived parses the reply through ResponseParser, then either reads the
 * forecasts back from AppState and redraws, or opens help, and closes the progress dialog.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows today's weather plus three forecast slots from AppState pages. The bottom menu
 * refreshes, opens settings, opens help or goes back.
 */
public class WeatherActivity extends Activity implements
		DialogInterface.OnDismissListener, MenuActionListener,
		DataCallback {

	private View rootView;
	private MenuView menuView;
	private Dialog progressDialog;
	private HttpRequest request;

	// view widget
	private TextView placeText = null;
	private TextView todayDateText = null;
	private TextView date1Text = null;
	private TextView date2Text = null;
	private TextView date3Text = null;
	private TextView todayTempText = null;
	private TextView temp1Text = null;
	private TextView temp2Text = null;
	private TextView temp3Text = null;
	private TextView todayWindText = null;
	private TextView wind1Text = null;
	private TextView wind2Text = null;
	private TextView wind3Text = null;
	private TextView todayTypeText = null;
	private TextView type1Text = null;
	private TextView type2Text = null;
	private TextView type3Text = null;
	private ImageView todayImage = null;
	private ImageView image1 = null;
	private ImageView image2 = null;
	private ImageView image3 = null;
	private ImageView titleIcon = null;

	/**
	 * Entry 0 fills both the today block and slot 1; entries 1 and 2 fill slots 2 and 3. Any later
	 * entries are not shown.
	 */
	private WeatherInfo[] forecasts = null;

	/**
	 * 初始化显示控件的内容
	 */
	private void updateViews() {
		// Looks up the slot widgets again on each call. todayDateText is not among them, so
		// onCreate must assign it before the first call.
		todayImage = (ImageView) findViewById(R.id.imgWeather);
		placeText = (TextView) findViewById(R.id.place);

		todayTempText = (TextView) findViewById(R.id.TextTemperature);
		todayWindText = (TextView) findViewById(R.id.TextWind);
		todayTypeText = (TextView) findViewById(R.id.TextWeatherType);

		image1 = (ImageView) findViewById(R.id.ImageView01);
		date1Text = (TextView) findViewById(R.id.text_Date01);
		temp1Text = (TextView) findViewById(R.id.text_Temperature01);
		wind1Text = (TextView) findViewById(R.id.text_Wind01);
		type1Text = (TextView) findViewById(R.id.text_WeatherType01);

		image2 = (ImageView) findViewById(R.id.ImageView02);
		date2Text = (TextView) findViewById(R.id.text_Date02);
		temp2Text = (TextView) findViewById(R.id.text_Temperature02);
		wind2Text = (TextView) findViewById(R.id.text_Wind02);
		type2Text = (TextView) findViewById(R.id.text_WeatherType02);

		image3 = (ImageView) findViewById(R.id.ImageView03);
		date3Text = (TextView) findViewById(R.id.text_Date03);
		temp3Text = (TextView) findViewById(R.id.text_Temperature03);
		wind3Text = (TextView) findViewById(R.id.text_Wind03);
		type3Text = (TextView) findViewById(R.id.text_WeatherType03);
		// A null or empty array leaves every widget as the layout defines it. A shorter array
		// fills only the leading slots, and a null entry leaves its slot untouched.
		if (forecasts != null && forecasts.length > 0) {
			if (forecasts[0] != null) {
				int icon = iconForWeather(forecasts[0].getImgType());
				todayImage.setImageResource(icon);
				image1.setImageResource(icon);
				placeText.setText(forecasts[0].getCity());
				todayDateText.setText(forecasts[0].getDateTime());
				date1Text.setText(forecasts[0].getDateTime());
				todayTempText.setText(forecasts[0].getTemperature());
				temp1Text.setText(forecasts[0].getTemperature());
				todayWindText.setText(forecasts[0].getWindType());
				wind1Text.setText(forecasts[0].getWindType());
				todayTypeText.setText(forecasts[0].getWeatherType());
				type1Text.setText(forecasts[0].getWeatherType());
			}
			if (forecasts.length > 1 && forecasts[1] != null) {
				int icon = iconForWeather(forecasts[1].getImgType());
				image2.setImageResource(icon);
				date2Text.setText(forecasts[1].getDateTime());
				temp2Text.setText(forecasts[1].getTemperature());
				wind2Text.setText(forecasts[1].getWindType());
				type2Text.setText(forecasts[1].getWeatherType());
			}
			if (forecasts.length > 2 && forecasts[2] != null) {
				int icon = iconForWeather(forecasts[2].getImgType());
				image3.setImageResource(icon);
				date3Text.setText(forecasts[2].getDateTime());
				temp3Text.setText(forecasts[2].getTemperature());
				wind3Text.setText(forecasts[2].getWindType());
				type3Text.setText(forecasts[2].getWeatherType());
			}
		}
	}

	/**
	 * Maps image types 1 to 6 to icons; any other value returns 0.
	 */
	private static int iconForWeather(int imgType) {
		int id = 0;
		switch (imgType) {
		case 1:
			id = R.drawable.sun;
			break;
		case 2:
			id = R.drawable.cloudy;
			break;
		case 3:
			id = R.drawable.thunder_rain;
			break;
		case 4:
			id = R.drawable.rain;
			break;
		case 5:
			id = R.drawable.snow;
			break;
		case 6:
			id = R.drawable.cloudy_more;
			break;
		}
		return id;
	}

	private int[] extraMenuIds = { 4, 17 };

	/**
	 * These are the ids given to MenuView, and onSelected handles each of them: 24 and 28 go back,
	 * 4 refreshes the weather, 17 opens settings and 8 opens help.
	 */
	private int[] menuIds = { 24, 4, 17, 8, 28 };

	@Override
	public final void onSelected(int which) {
		switch (which) {
		case 8: {
			// If help data is already in AppState, help opens at once with tab_id "8". Otherwise
			// the data is fetched first, and onDataReceived then opens help with tab_id "0".
			if (AppState.getInstance().getHelpAbout() != null) {
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("tab_id", String.valueOf(which));
				// 放入Bundle
				it.putExtras(bundle);
				it.setClass(WeatherActivity.this, HelpTabActivity.class);
				startActivity(it);
			} else {
				// 请求AboutUs
				this.progressDialog = DialogUtil.createProgressDialog(
						WeatherActivity.this,
						IbiduApplication.waitDialogTitle,
						IbiduApplication.waitDialogMessage, this);
				this.progressDialog.show();

				this.request = new HttpRequest();
				// 24 is the code that onDataReceived matches to handle this reply.
				this.request.startRequest(ApiConfig.helpAboutUrl,
						this,
						24);
			}
		}
			break;
		case 4: {
			// 发出请求
			this.progressDialog = DialogUtil.createProgressDialog(this,
					IbiduApplication.waitDialogTitle,
					IbiduApplication.waitDialogMessage, this);
			this.progressDialog.show();

			this.request = new HttpRequest();
			// The request carries the device id as muid and the configured weather city as aid;
			// code 21 marks the reply as weather for onDataReceived.
			this.request.addParam("muid", ApiConfig.deviceId);
			this.request.addParam("aid",
					String.valueOf(AppSettings.weatherCity));
			this.request.startRequest(ApiConfig.weatherReadUrl,
					this,
					21);
		}
			break;
		case 17: {
			Intent intent = new Intent();
			intent.setClass(this, SetActivity.class);
			startActivity(intent);
		}
			break;
		case 24:
		case 28:
			// Activity's own default Back handling runs.
			super.onBackPressed();
			break;
		}
	}

	@Override
	public final void onDataReceived(byte[] data, int responseCode,
			Object appendix) {
		// Null or empty data, or an unknown code, skips both the parsing and the dialog dismissal
		// below.
		if (data != null && data.length > 0) {
			switch (responseCode) {
			case 24: {
				try {
					ResponseParser.getInstance();
					// A parse failure is only printed; help still opens with whatever AppState
					// holds.
					ResponseParser.parseAbout(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("tab_id", String.valueOf(0));
				// 放入Bundle
				it.putExtras(bundle);
				it.setClass(WeatherActivity.this, HelpTabActivity.class);
				startActivity(it);
				if (this.progressDialog != null) {
					this.progressDialog.dismiss();
				}
			}
				break;
			case 21: {
				try {
					ResponseParser.getInstance();
					ResponseParser.parseWs(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Forecasts are re-read from AppState even when parsing threw, so a failed parse
				// redraws whatever AppState already held.
				forecasts = AppState.getInstance().getWeatherForecasts();
				updateViews();
				if (this.progressDialog != null) {
					this.progressDialog.dismiss();
				}
			}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_view);

		IbiduApplication
				.loadBackground(this, 0);
		rootView = findViewById(R.id.root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);

		this.titleIcon = (ImageView) findViewById(R.id.titleIcon);
		titleIcon.setImageResource(R.drawable.title_icon1);
		this.forecasts = AppState.getInstance().getWeatherForecasts();
		// Assigned here, before updateViews, because updateViews writes to this view but never
		// looks it up.
		this.todayDateText = (TextView) findViewById(R.id.today_date);
		updateViews();

		/* 获取底部menu的menuView并用setlistener把自己赋予menuView */
		this.menuView = (MenuView) findViewById(R.id.gridview);
		this.menuView.setListener(WeatherActivity.this);

		// 设置其Item
		this.menuView.setItems(menuIds);

	}

	// Back取消请求
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only the most recent request is held, so only that one can be cancelled.
		if (this.request != null) {
			this.request.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onRestart() {
		// Reloads the background so that changes made while this activity was stopped show on
		// return, and closes any progress dialog that is still showing.
		Log.i("WeatherActivity", ">>>>>" + "onRestart");
		super.onRestart();
		IbiduApplication
				.loadBackground(this, 0);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

}
