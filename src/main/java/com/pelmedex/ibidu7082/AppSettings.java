/*
 * Loads and saves user settings through the default SharedPreferences and mirrors each value in
 * public static fields that the rest of the app reads directly. Every value is stored as a string.
 * Int fields are parsed back with Integer.parseInt, so save writes value.toString() and load
 * supplies its defaults as strings too. load must run before the int fields are read; until then
 * they hold 0 and history holds null. The history entry is a comma-joined list kept in memory and
 * on disk by saveHistory and loadHistory.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * 系统默认的设置。在这里用户也可以自行设置，主要设置两类：一类是用户
 * 的ID值等标识信息；另一类是用户自行设置的一些相关的主题，字体，天气等信息。
 *
 */
public final class AppSettings {
	//读取记录的key值
	public static String readTimeKey = "read_time";
	//默认用户第一次登陆的读取次数
	public static String readTime = "0";
	public static int updateInterval; 				// 更新的间隔
	public static int fontColor,themeColor,fontSize;// 默认的字体颜色和界面背景颜色
	
	public static int weatherCity,weatherArea,weatherCityIndex;

	private static AppSettings instance = null;

	//用户的ID值
	private static String userId = "-1";
	public static String userIdKey = "user_id";
	//存储widgetDate的一个key值
	public static String widgetDateKey = "widet_date";
	//存储dt值的key
	public static String dateKey = "dt";
	private static String upIntervalKey = "up_interva";
	private static String upNumberKey = "up_number";
	//历史访问记录的key值，记录以“,”分隔保存在SharedPreferences中
	public static String historyKey = "history";
	//主题颜色的key值
	public static String themeColorKey = "setting_theme_color";
	//缺省的字体颜色
	public static String fontColorKey = "setting_font_color";
	//缺省的字家大小
	public static String fontSizeKey = "setting_font_size";
	//缺省的天气城市
	public static String weatherCityKey = "setting_weather_city";
	//缺省的天气地区
	public static String weatherAreaKey = "setting_weather_area";
	//缺省的天气的位置
	public static String weatherCityIndexKey = "setting_weather_city_index";
	//显示的记录数
	public static int storeNumber = 20;
	public static String selectClass = "0";
	//桌面widget用到显示的日期
	public static String widgetDate = "0";
	public static String history; //用于存放历史记录
	
	/**
	 * 得到唯一的实例。
	 * @return AppSettings的一个实例化的对象
	 */
	public static synchronized AppSettings getInstance() {
		// All state is static, so this instance carries none. The synchronized lazy check only
		// ensures that a single object is ever created.
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}
	
	/**
	 * 从SharedPreferences加载设置，不存在时使用默认值。
	 */
	public static void load(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		//获取ID值，如果还没有赋值（为0），就从存储中读取
		if (ApiConfig.deviceId.equals("0")) {
			ApiConfig.deviceId = prefs.getString(userIdKey, "0");
		}
		//获取桌面widget用到的日期
		widgetDate = prefs.getString(widgetDateKey, "0");
		//如果默认字段存在就返回，否则返回默认值
		ApiConfig.deviceModel = prefs.getString(dateKey, "0");
		//获取默认的颜色和字体以及大小。
		themeColor = Integer.parseInt(prefs.getString(themeColorKey, String.valueOf(-14523750)));
		fontColor = Integer.parseInt(prefs.getString(fontColorKey, String.valueOf(-1)));
		fontSize = Integer.parseInt(prefs.getString(fontSizeKey, String.valueOf(20)));
		
		weatherCity = Integer.parseInt(prefs.getString(weatherCityKey, String.valueOf(2)));
		Log.i("setting_weather_city", weatherCity+"");
		weatherArea = Integer.parseInt(prefs.getString(weatherAreaKey, String.valueOf(0)));
		weatherCityIndex = Integer.parseInt(prefs.getString(weatherCityIndexKey, String.valueOf(0)));
		
		history = prefs.getString(historyKey, String.valueOf(-1));
		
		readTime = prefs.getString(readTimeKey, "0");

	}

	/**
	 * 保存历史访问记录，如果之前已经有访问过，就不保存。记录之间以“,”分隔。
	 * 对于historyKey以外的name，保存空字符串。
	 *
	 *@param context 当前操作所在的界面，
	 */
	public static void saveHistory(Context context,String name, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		StringBuffer sb = new StringBuffer();
		if(name.equals(historyKey)) {
			if(history != null) {
				// Both sides are wrapped in commas so that only whole entries match. With history
				// "1,12", value 2 gives ",2,", which is not in ",1,12,", so it is appended; value
				// 12 returns without writing anything.
				if(("," + history + ",").contains("," + value + ",")) {
					return ;
				}	
				// The sentinel "-1" means there is no history yet, so the first entry replaces it
				// instead of following it. History "-1" plus value a becomes "a", and value b then
				// gives "a,b".
				if(!history.equals("-1")) {
					sb.append(history);
					sb.append(",");
				}
			}
			sb.append(value);
			history = sb.toString();
		}
		editor.putString(name, sb.toString());
		editor.commit();
	}
	/**
	 * 这个函数主要是用于从本地读取历史访问记录
	 * @param context
	 */
	public static void loadHistory(Context context){
		history = PreferenceManager.getDefaultSharedPreferences(context).getString(historyKey, String.valueOf(-1));
	}
	
	/**
	 * 保存一项设置，并同步更新内存中对应的值。
	 */
	public static void save(Context context,String name
			, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Fields are updated before the write, so if parseInt throws on a non-numeric value,
		// nothing is persisted. A null value reaches value.toString() and throws after any String
		// field above has already been set to null.
		if(name.equals(widgetDateKey)) {
			widgetDate = (String)value;
		}
		if(name.equals(readTimeKey)) {
			readTime = (String)value;
		}
		if(name.equals(userIdKey)) {
			userId = (String)value;
		}
		if(name.equals(themeColorKey)) {
			themeColor = Integer.parseInt(String.valueOf(value));
		}
		if(name.equals(fontColorKey)) {
			fontColor = Integer.parseInt(String.valueOf(value));
		}
		if(name.equals(fontSizeKey)) {
			fontSize = Integer.parseInt(String.valueOf(value));
		}
		if(name.equals(weatherCityKey)) {
			weatherCity = Integer.parseInt(String.valueOf(value));
		}
		if(name.equals(weatherAreaKey)) {
			weatherArea = Integer.parseInt(String.valueOf(value));
		}	
		if(name.equals(weatherCityIndexKey)) {
			weatherCityIndex = Integer.parseInt(String.valueOf(value));
		}	
		// Keys not matched above are still written, just without a mirrored field.
		editor.putString(name, value.toString());
		editor.commit();
	}
	/**
	 * 从本地加载select_class的值。
	 * @param context
	 */
	public static void loadSelectClass(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		selectClass = prefs.getString("select_class", "0");
	}

	/**
	 * 从本地获取更新的间隔。
	 *
	 */
	public static void loadUpdateTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Stored as a string like the other settings. A missing key defaults to 1, and a
		// non-numeric value throws NumberFormatException.
		updateInterval = Integer.parseInt(prefs.getString("update_time", "1"));
	} 
	
	/**
	 * 从本地加载显示记录的数量。
	 */
	public static void loadStoreNumber(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key gives 20, the same as the field's initial value.
		storeNumber = Integer.parseInt(prefs.getString("store_number", "20"));
	}
	
	/**
	 * Writes each default through save, which sets the field again and commits it, so every reset
	 * value is persisted in its own commit. History, readTime and the id are left untouched.
	 */
	public static void resetSettings(Context context){
		//重置颜色
		themeColor = -14523750;
		AppSettings.save(context, AppSettings.themeColorKey, themeColor);
		fontColor = -1;
		AppSettings.save(context, AppSettings.fontColorKey, fontColor);
		fontSize = 20;
		AppSettings.save(context, AppSettings.fontSizeKey, fontSize);
		
		//重置天气信息，城市为2，地区为0
		weatherCity = 2;
		AppSettings.save(context, AppSettings.weatherCityKey, weatherCity);
		weatherArea = 0;
		AppSettings.save(context, AppSettings.weatherAreaKey, weatherArea);
		weatherCityIndex = 0;
		AppSettings.save(context, AppSettings.weatherCityIndexKey, weatherCityIndex);
		
		
		
	}

}
