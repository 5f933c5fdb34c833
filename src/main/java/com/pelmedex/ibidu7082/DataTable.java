/*
 * Turns the current row of a database cursor into a WeatherInfo, WidgetNewsItem or MediaItem,
 * reading each column by the names in the matching public column array. Each converter returns
 * null and logs a warning when the cursor is null or has no rows. Otherwise it moves a cursor that
 * is not yet on a row to its first row and reads whatever row the cursor is on, leaving the
 * position where it is so a caller can step through rows and convert each one. The class also
 * inherits the _ID and _COUNT constants from BaseColumns.
 */
package com.pelmedex.ibidu7082;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

public final class DataTable implements BaseColumns {

    /**
     * Column names for news rows; cursorToNews reads indexes 0 to 9, so reordering this array
     * changes which column feeds which field.
     */
    public static final String[] newsColumns = { "id", "sName", "d1", "d2", "t", "type", "mid", "nid", "title", "content" };

    /**
     * Column names for weather rows; cursorToWeather reads index 0 for dateTime, 1 weatherType, 2
     * windType, 3 temperature, 4 city and 5 imgType.
     */
    public static final String[] weatherColumns = { "dateTime", "weatherType", "weatherWindType", "weatherTemperature", "weatherCity", "weatherImgType" };

    /**
     * Column names for media rows; index 2 is pagenumber and 3 is time, and cursorToMedia picks
     * each one by index, not by its place in this list.
     */
    public static final String[] mediaColumns = { "mid", "medianame", "pagenumber", "time", "mediatype", "periodtype", "readtimes", "collecttimes" };

    public static final String[] sortColumns = { "id", "name", "sel" };

    public static WeatherInfo cursorToWeather(final Cursor cur) {
        WeatherInfo item = null;
        // The row-count check comes first, so the moveToFirst below always has a row to move to.
        if (cur == null || cur.getCount() == 0) {
            Log.w("DataTable", "Cann't parse Cursor, bacause cursor is null or empty.");
        } else {
            // Position -1 means before the first row, where a fresh query result starts; a cursor
            // already on a row is read at that row.
            if (-1 == cur.getPosition()) {
                cur.moveToFirst();
            }

            item = new WeatherInfo();
            item.setDateTime(cur.getString(cur.getColumnIndex(weatherColumns[0])));
            item.setCity(cur.getString(cur.getColumnIndex(weatherColumns[4])));
            // The column must hold decimal integer text, for example "12" gives 12; null or other
            // text makes Integer.parseInt throw NumberFormatException, which this method does not
            // catch.
            item.setImgType(Integer.parseInt(cur.getString(cur.getColumnIndex(weatherColumns[5]))));
            item.setTemperature(cur.getString(cur.getColumnIndex(weatherColumns[3])));
            item.setWeatherType(cur.getString(cur.getColumnIndex(weatherColumns[1])));
            item.setWindType(cur.getString(cur.getColumnIndex(weatherColumns[2])));
        }

        return item;
    }

    public static WidgetNewsItem cursorToNews(final Cursor cur) {
        WidgetNewsItem item = null;
        if (cur == null || cur.getCount() == 0) {
            Log.w("DataTable", "Cann't parse Cursor, bacause cursor is null or empty.");
        } else {
            // A fresh cursor is moved to row 0, while a cursor on row 3 stays there and row 3 is
            // converted.
            if (-1 == cur.getPosition()) {
                cur.moveToFirst();
            }

            item = new WidgetNewsItem();
            item.id = (cur.getString(cur.getColumnIndex(newsColumns[0])));
            item.sName = (cur.getString(cur.getColumnIndex(newsColumns[1])));
            item.d1 = (cur.getString(cur.getColumnIndex(newsColumns[2])));
            item.d2 = (cur.getString(cur.getColumnIndex(newsColumns[3])));
            item.t = (cur.getString(cur.getColumnIndex(newsColumns[4])));
            item.type = (cur.getString(cur.getColumnIndex(newsColumns[5])));
            item.mid = (cur.getString(cur.getColumnIndex(newsColumns[6])));
            item.nid = (cur.getString(cur.getColumnIndex(newsColumns[7])));
            item.title = (cur.getString(cur.getColumnIndex(newsColumns[8])));
            item.content = (cur.getString(cur.getColumnIndex(newsColumns[9])));
        }

        return item;
    }

    public static MediaItem cursorToMedia(final Cursor cur) {
        MediaItem item = null;
        if (cur == null || cur.getCount() == 0) {
            Log.w("DataTable", "Cann't parse Cursor, bacause cursor is null or empty.");
        } else {
            if (-1 == cur.getPosition()) {
                cur.moveToFirst();
            }

            item = new MediaItem();
            item.setMediaId((cur.getString(cur.getColumnIndex(mediaColumns[0]))));
            item.setMediaName((cur.getString(cur.getColumnIndex(mediaColumns[1]))));
            // Each field is read by its column name, so the order of these reads does not matter.
            item.setUpdateTime((cur.getString(cur.getColumnIndex(mediaColumns[3]))));
            item.setMediaType((cur.getString(cur.getColumnIndex(mediaColumns[4]))));
            item.setPeriodType((cur.getString(cur.getColumnIndex(mediaColumns[5]))));
            item.setPageNumber((cur.getString(cur.getColumnIndex(mediaColumns[2]))));
            item.setReadTimes((cur.getString(cur.getColumnIndex(mediaColumns[6]))));
            item.setCollectTimes((cur.getString(cur.getColumnIndex(mediaColumns[7]))));
        }

        return item;
    }
}
