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

/**
 * Static access to the widget, weather, media and option tables. dbHelper is set only by the
 * constructor, so getInstance must run before any static method is used, and the first context
 * passed is kept for the life of the process.
 */
public final class WidgetDatabase {
	private Context context;
	private static IbiduDatabaseHelper dbHelper = null;
	private static WidgetDatabase instance = null;

	private WidgetDatabase(Context paramContext) {
		this.context = paramContext;
		dbHelper = new IbiduDatabaseHelper(paramContext);
	}

	/**
	 * Deletes every weather row.
	 */
	public static int clearWeather() {
		return dbHelper.getReadableDatabase().delete("weather", null, null);
	}

	/**
	 * Writes each media under its name in one transaction. Null or empty input returns 0 without
	 * opening the database.
	 */
	public static int insertMedias(Hashtable paramHashtable) {
		int i = 0;
		if ((paramHashtable == null) || (paramHashtable.size() == 0))
			return i;

		SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
		try {

			localSQLiteDatabase.beginTransaction();

			Iterator localIterator = paramHashtable.entrySet().iterator();

			while (localIterator.hasNext()) {

				Map.Entry localEntry = (Map.Entry) localIterator.next();
				Object localObject1 = (MediaItem) localEntry.getValue();

				// Any row with the same mid is removed first, so each media name keeps at most one
				// row.
				String str3 = "DELETE FROM medias WHERE mid IN  (SELECT mid FROM medias WHERE mid = ?)";
				dbHelper.getReadableDatabase().execSQL(str3,
						new Object[] { ((MediaItem) localObject1).getMediaId() });

				ContentValues localContentValues = new ContentValues();
				localContentValues.put("mid", ((MediaItem) localObject1).getMediaId());
				localContentValues.put("medianame", ((MediaItem) localObject1).getMediaName());
				localContentValues.put("pagenumber", ((MediaItem) localObject1).getPageNumber());
				localContentValues.put("time", ((MediaItem) localObject1).getUpdateTime());

				localContentValues.put("mediatype", ((MediaItem) localObject1).getMediaType());
				localContentValues.put("periodtype", ((MediaItem) localObject1).getPeriodType());
				localContentValues.put("readtimes", ((MediaItem) localObject1).getReadTimes());
				localContentValues.put("collecttimes", ((MediaItem) localObject1).getCollectTimes());

				// A failed insert is logged and skipped but does not abort the transaction. The
				// return value counts only the rows that were inserted.
				if (-1L == localSQLiteDatabase.insert("medias", null, localContentValues)) {
					Log.e("IbiduDatabase", "cann't insert the tweet : " + localObject1.toString());
					continue;
				}
				i++;
				Log.v("TAG", "Insert Status");
			}
			localSQLiteDatabase.setTransactionSuccessful();
		} finally {
			localSQLiteDatabase.endTransaction();
		}

		return i;
	}

	public static int insertOptions(List paramList) {
		int i = 0;
		if ((paramList == null) || (paramList.size() == 0))
			return i;

		SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
		try {
			localSQLiteDatabase.beginTransaction();
			localSQLiteDatabase.delete("option", null, null);

			// Rows are written from the last list element to the first, so the first element is
			// inserted last.
			for (int j = -1 + paramList.size(); j >= 0; j--) {
				SortItem localNewsItem2 = (SortItem) paramList.get(j);
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("id", localNewsItem2.id);
				localContentValues.put("name", localNewsItem2.name);
				localContentValues.put("sel", localNewsItem2.selected);

				if (-1L == localSQLiteDatabase.insert("option", null,
						localContentValues)) {
					Log.e("IbiduDatabase",
							"cann't insert the tweet : "
									+ localNewsItem2.toString());
				} else {
					i++;
					Log.v("TAG", "Insert Status");
				}
			}
			localSQLiteDatabase.setTransactionSuccessful();
		} finally {
			localSQLiteDatabase.endTransaction();
		}
		return i;
	}

	/**
	 * Returns at most 10 rows of one type, highest _id first.
	 */
	public static Cursor queryWidgetsByType(int paramInt) {
		SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase.query("widget",
				DataTable.newsColumns, "type=" + paramInt, null, null, null,
				"_id DESC", "10");

		if (localCursor == null)
			localCursor = null;
		return localCursor;
	}

	public static synchronized WidgetDatabase getInstance(Context paramContext) {
		if (instance == null)
			instance = new WidgetDatabase(paramContext);
		return instance;
	}

	public static int insertWeather(List paramList) {
		int i = 0;
		if ((paramList == null) || (paramList.size() == 0))
			return i;

		SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
		try {
			localSQLiteDatabase.beginTransaction();

			// Same reverse order as insertOptions.
			for (int j = -1 + paramList.size(); j >= 0; j--) {
				WeatherInfo localWeather = (WeatherInfo) paramList.get(j);
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("dateTime", localWeather.getDateTime());
				localContentValues.put("weatherType", localWeather.getWeatherType());
				localContentValues.put("weatherWindType", localWeather.getWindType());
				localContentValues.put("weatherTemperature",
						localWeather.getTemperature());

				localContentValues.put("weatherCity", localWeather.getCity());
				localContentValues.put("weatherImgType",
						Integer.valueOf(localWeather.getImgType()));
				if (-1L == localSQLiteDatabase.insert("weather", null,
						localContentValues)) {
					Log.e("IbiduDatabase",
							"cann't insert the tweet : "
									+ localWeather.toString());
				} else {
					i++;
					Log.v("TAG", "Insert Status");
				}
			}
			localSQLiteDatabase.setTransactionSuccessful();
		} finally {
			localSQLiteDatabase.endTransaction();
		}
		return i;
	}

	/**
	 * Reads the medias table only while the shared media map is null, keyed by media name. An
	 * empty table still yields an empty map, so the table is not read again, and later
	 * insertMedias calls do not update this map.
	 */
	public static void loadMediaCache() {
		if (AppState.getInstance().getMediaMap() == null) {
			Hashtable map0;
			Cursor localCursor ;
			localCursor = dbHelper.getReadableDatabase().query("medias",
					DataTable.mediaColumns, null, null, null, null, null);
			map0 = new Hashtable();
			if ((localCursor!=null)&&(localCursor.moveToFirst()))
			{
				do
				{
					MediaItem media0 = DataTable.cursorToMedia(localCursor);
					map0.put(media0.getMediaId(), media0);
				}
				while (localCursor.moveToNext());
			}
			localCursor.close();
			AppState.getInstance().setMediaMap(map0);
		}
	}

	public static int insertWidgets(List newsList) {

		int i = 0;
		if ((newsList == null) || (newsList.size() == 0))
			return i;

		SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
		try {
			localSQLiteDatabase.beginTransaction();

			// Same reverse order as insertOptions.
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

				if (-1L == localSQLiteDatabase.insert("widget", null,
						contentValue)) {
					Log.e("IbiduDatabase", "cann't insert the tweet : "
							+ newsItem.toString());

				} else {
					i++;
					Log.v("TAG", "Insert Status");
				}
			}
			localSQLiteDatabase.setTransactionSuccessful();
		} finally {
			localSQLiteDatabase.endTransaction();
		}
		return i;
	}

	/**
	 * Returns every row of type 0, with no ordering or limit, unlike queryWidgetsByType.
	 */
	public static Cursor queryWidgetsType0() {
		SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase.query("widget",
				DataTable.newsColumns, "type=0", null, null, null, null);

		return localCursor;
	}

	public static Cursor queryWidgetsType1() {
		SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase.query("widget",
				DataTable.newsColumns, "type=1", null, null, null, null);

		return localCursor;
	}

	public static Cursor queryWidgetsType2() {
		SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase.query("widget",
				DataTable.newsColumns, "type=2", null, null, null, null);

		return localCursor;
	}

	public static Cursor queryWeather() {
		SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase.query("weather",
				DataTable.weatherColumns, null, null, null, null, null);

		return localCursor;
	}

	public static Cursor queryOptions() {
		SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase.query("option",
				DataTable.sortColumns, null, null, null, null, null);

		return localCursor;
	}

	// Keeps only the newest storeNumber rows of the given widget type.
	public final void trimWidgets(int paramInt) {
		AppSettings.loadStoreNumber(this.context);
		SQLiteDatabase localSQLiteDatabase1 = dbHelper.getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase1.query("widget",
				DataTable.newsColumns, "type=" + paramInt, null, null, null,
				null);
		if (localCursor != null) {
			// Trims only when the type holds more rows than storeNumber and storeNumber is at
			// least 20. With a smaller setting, every row is kept.
			if ((AppSettings.storeNumber < localCursor.getCount())
					&& (AppSettings.storeNumber >= 20)) {
				// Deletes the lowest _id rows first. With 35 rows and storeNumber 30, the subquery
				// selects 5.
				String str = "DELETE FROM widget WHERE _id IN  (SELECT _id FROM widget WHERE type = "
						+ paramInt
						+ "  ORDER BY _id ASC LIMIT "
						+ (localCursor.getCount() - AppSettings.storeNumber)
						+ ")";
				Log.i("IbiduDatabase", str);
				localSQLiteDatabase1.execSQL(str);

			}
			localCursor.close();
		}
	}
}
