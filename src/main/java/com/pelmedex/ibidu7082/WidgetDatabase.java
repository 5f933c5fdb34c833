/*
 * Stores widget news, weather, sort options and media records in SQLite tables. It reads them back
 * as cursors or, for media, into the shared AppState media map. All methods but trimWidgets are
 * static and use the helper made by the private constructor, so getInstance(context) must run once
 * before any of them or dbHelper is still null. Each insert method returns 0 for null or empty
 * input. Otherwise it writes inside one transaction and returns how many rows were inserted,
 * logging and skipping rows the database rejects.
 */
package com.pelmedex.ibidu7082;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class WidgetDatabase {
	private Context context;
	/**
	 * Static and set only by the constructor; since getInstance builds that once, the helper
	 * belongs to the first context passed in.
	 */
	private static IbiduDatabaseHelper dbHelper = null;
	private static WidgetDatabase instance = null;

	private WidgetDatabase(Context context) {
		this.context = context;
		dbHelper = new IbiduDatabaseHelper(context);
	}

	/**
	 * Deletes every weather row; insertWeather only appends, so clearing first is how callers
	 * replace the stored forecast.
	 */
	public static int clearWeather() {
		return dbHelper.getReadableDatabase().delete("weather", null, null);
	}

	public static int insertMedias(Hashtable medias) {
		int i = 0;
		if ((medias == null) || (medias.size() == 0))
			return i;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

			db.beginTransaction();

			Iterator iterator = medias.entrySet().iterator();

			while (iterator.hasNext()) {

				Map.Entry entry = (Map.Entry) iterator.next();
				MediaItem media = (MediaItem) entry.getValue();

				// Removing any row with the same mid first makes the insert below act as a
				// replace, so re-sending a media id does not add a second row for it.
				String sql = "DELETE FROM medias WHERE mid IN  (SELECT mid FROM medias WHERE mid = ?)";
				dbHelper.getReadableDatabase().execSQL(sql,
						new Object[] { media.getMediaId() });

				ContentValues values = new ContentValues();
				values.put("mid", media.getMediaId());
				values.put("medianame", media.getMediaName());
				values.put("pagenumber", media.getPageNumber());
				values.put("time", media.getUpdateTime());

				values.put("mediatype", media.getMediaType());
				values.put("periodtype", media.getPeriodType());
				values.put("readtimes", media.getReadTimes());
				values.put("collecttimes", media.getCollectTimes());

				// A rejected row is logged and skipped without undoing the others, and the
				// transaction is still marked successful.
				if (-1L == db.insert("medias", null, values)) {
					Log.e("IbiduDatabase", "cann't insert the tweet : " + media.toString());
					continue;
				}
				i++;
				Log.v("TAG", "Insert Status");
			}
			// Reached only if no exception escaped the loop; otherwise endTransaction in the
			// finally block rolls back every delete and insert.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return i;
	}

	public static int insertOptions(List options) {
		int i = 0;
		if ((options == null) || (options.size() == 0))
			return i;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			// The whole option table is replaced; clearing inside the same transaction means a
			// failure restores the old rows. A null or empty list returns before this and leaves
			// the table as it was.
			db.delete("option", null, null);

			// Walks the list from its last element to its first, so the list's first option is
			// inserted last; the weather and widget inserts do the same.
			for (int j = -1 + options.size(); j >= 0; j--) {
				SortItem option = (SortItem) options.get(j);
				ContentValues values = new ContentValues();
				values.put("id", option.id);
				values.put("name", option.name);
				values.put("sel", option.selected);

				if (-1L == db.insert("option", null,
						values)) {
					Log.e("IbiduDatabase",
							"cann't insert the tweet : "
									+ option.toString());
				} else {
					i++;
					Log.v("TAG", "Insert Status");
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return i;
	}

	public static Cursor queryWidgetsByType(int type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Returns at most 10 rows of one type, highest _id first.
		Cursor cursor = db.query("widget",
				DataTable.newsColumns, "type=" + type, null, null, null,
				"_id DESC", "10");

		if (cursor == null)
			cursor = null;
		return cursor;
	}

	/**
	 * Synchronized so the helper is built once; the context given on later calls is ignored.
	 */
	public static synchronized WidgetDatabase getInstance(Context context) {
		if (instance == null)
			instance = new WidgetDatabase(context);
		return instance;
	}

	public static int insertWeather(List weathers) {
		int i = 0;
		if ((weathers == null) || (weathers.size() == 0))
			return i;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();

			for (int j = -1 + weathers.size(); j >= 0; j--) {
				WeatherInfo weather = (WeatherInfo) weathers.get(j);
				ContentValues values = new ContentValues();
				values.put("dateTime", weather.getDateTime());
				values.put("weatherType", weather.getWeatherType());
				values.put("weatherWindType", weather.getWindType());
				values.put("weatherTemperature",
						weather.getTemperature());

				values.put("weatherCity", weather.getCity());
				values.put("weatherImgType",
						Integer.valueOf(weather.getImgType()));
				if (-1L == db.insert("weather", null,
						values)) {
					Log.e("IbiduDatabase",
							"cann't insert the tweet : "
									+ weather.toString());
				} else {
					i++;
					Log.v("TAG", "Insert Status");
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return i;
	}

	public static void loadMediaCache() {
		// Runs only while AppState has no media map, so later calls keep the cached table even if
		// the medias table changes; setting the map back to null forces a reload.
		if (AppState.getInstance().getMediaMap() == null) {
			Hashtable mediaMap;
			Cursor cursor ;
			cursor = dbHelper.getReadableDatabase().query("medias",
					DataTable.mediaColumns, null, null, null, null, null);
			mediaMap = new Hashtable();
			if ((cursor!=null)&&(cursor.moveToFirst()))
			{
				do
				{
					MediaItem media = DataTable.cursorToMedia(cursor);
					// Keyed by media id; if two rows share an id, the later row read replaces the
					// earlier one.
					mediaMap.put(media.getMediaId(), media);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
			AppState.getInstance().setMediaMap(mediaMap);
		}
	}

	public static int insertWidgets(List newsList) {

		int i = 0;
		if ((newsList == null) || (newsList.size() == 0))
			return i;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();

			for (int j = -1 + newsList.size(); j >= 0; j--) {
				WidgetNewsItem newsItem = (WidgetNewsItem) newsList.get(j);

				ContentValues contentValue = new ContentValues();
				contentValue.put("id", newsItem.id);
				contentValue.put("sName", newsItem.sName);
				contentValue.put("d1", newsItem.d1);
				contentValue.put("d2", newsItem.d2);

				contentValue.put("t", newsItem.t);
				contentValue.put("type", newsItem.type);
				contentValue.put("mid", newsItem.mid);
				contentValue.put("nid", newsItem.nid);

				contentValue.put("title", newsItem.title);
				contentValue.put("content", newsItem.content);

				if (-1L == db.insert("widget", null,
						contentValue)) {
					Log.e("IbiduDatabase", "cann't insert the tweet : "
							+ newsItem.toString());

				} else {
					i++;
					Log.v("TAG", "Insert Status");
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return i;
	}

	/**
	 * Unlike queryWidgetsByType, these three fixed-type queries return every row of their type
	 * with no ORDER BY, so row order is not defined.
	 */
	public static Cursor queryWidgetsType0() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("widget",
				DataTable.newsColumns, "type=0", null, null, null, null);
	}

	public static Cursor queryWidgetsType1() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("widget",
				DataTable.newsColumns, "type=1", null, null, null, null);
	}

	public static Cursor queryWidgetsType2() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("widget",
				DataTable.newsColumns, "type=2", null, null, null, null);
	}

	public static Cursor queryWeather() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("weather",
				DataTable.weatherColumns, null, null, null, null, null);
	}

	public static Cursor queryOptions() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("option",
				DataTable.sortColumns, null, null, null, null, null);
	}

	// Keeps only the newest storeNumber rows of the given widget type.
	public final void trimWidgets(int type) {
		// Loaded first so the comparison below uses the limit stored for this context.
		AppSettings.loadStoreNumber(this.context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("widget",
				DataTable.newsColumns, "type=" + type, null, null, null,
				null);
		if (cursor != null) {
			// Trims only when this type has more rows than the limit and the limit is at least 20;
			// a limit below 20 turns trimming off. Example: limit 30 with 45 rows deletes the 15
			// rows with the lowest _id.
			if ((AppSettings.storeNumber < cursor.getCount())
					&& (AppSettings.storeNumber >= 20)) {
				String sql = "DELETE FROM widget WHERE _id IN  (SELECT _id FROM widget WHERE type = "
						+ type
						+ "  ORDER BY _id ASC LIMIT "
						+ (cursor.getCount() - AppSettings.storeNumber)
						+ ")";
				Log.i("IbiduDatabase", sql);
				db.execSQL(sql);

			}
			cursor.close();
		}
	}
}
