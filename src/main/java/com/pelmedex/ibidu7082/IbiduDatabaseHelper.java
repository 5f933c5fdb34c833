/*
 * Opens version 1 of ibidu.db. On first creation it builds four tables, each with an autoincrement
 * _id followed by one TEXT column per name in a DataTable array.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the widget, weather, medias and option tables from the column lists in DataTable.
 */
public final class IbiduDatabaseHelper extends SQLiteOpenHelper {

	IbiduDatabaseHelper(Context context) {
		super(context, "ibidu.db", null, 1);
	}

	/**
	 * Each name adds ", name TEXT", so {"a","b"} gives ", a TEXT, b TEXT" after the _id column. An
	 * empty array adds nothing.
	 */
	private static String columns(String[] names) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.length; i++) {
			sb.append(", ").append(names[i]).append(" TEXT");
		}
		return sb.toString();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE widget (_id INTEGER PRIMARY KEY AUTOINCREMENT" + columns(DataTable.newsColumns) + ")");
		db.execSQL("CREATE TABLE weather (_id INTEGER PRIMARY KEY AUTOINCREMENT" + columns(DataTable.weatherColumns) + ")");
		db.execSQL("CREATE TABLE medias (_id INTEGER PRIMARY KEY AUTOINCREMENT" + columns(DataTable.mediaColumns) + ")");
		db.execSQL("CREATE TABLE option (_id INTEGER PRIMARY KEY AUTOINCREMENT" + columns(DataTable.sortColumns) + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
