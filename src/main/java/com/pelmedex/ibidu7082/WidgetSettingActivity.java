/*
 * Builds the widget settings screen in code. One category holds a multi-select channel list filled
 * from WidgetDatabase.queryOptions and three single-choice lists for push mode, update interval
 * and stored item count, backed by array resources. The ListPreferences keep their choices under
 * update_type, update_time and store_number, with defaults "0", "1" and "20".
 */
package com.pelmedex.ibidu7082;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class WidgetSettingActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		
		PreferenceCategory category = new PreferenceCategory(this);
		category.setTitle("资讯推送");
		root.addPreference(category);

		Cursor c = WidgetDatabase.queryOptions();
		// The activity manages the cursor's lifecycle, so it is not closed here.
		startManagingCursor(c);

		// Each row gives one entry: names become the labels and ids the stored values. With no
		// rows both arrays are empty and the loop does not run.
		int count = c.getCount();
		CharSequence[] entries = new CharSequence[count];
		CharSequence[] entryValues = new CharSequence[count];
		//当前第一个

		c.moveToFirst();
		for (int i = 0; i < count; i++) {
			entries[i] = c.getString(c.getColumnIndexOrThrow("name"));
			entryValues[i] = c.getString(c.getColumnIndexOrThrow("id"));

			c.moveToNext();
		}
		//多选
		MutiSelectListPreference update_channel = new MutiSelectListPreference(this);
		update_channel.setEntries(entries);
		update_channel.setEntryValues(entryValues);
		// The default "0" is passed as a string, whatever ids the rows above supplied.
		update_channel.setDefaultValue("0");
		update_channel.setDialogTitle("选择频道");
		update_channel.setKey("select_class");
		update_channel.setTitle("频道定制");
		update_channel.setSummary("选择你感兴趣的资讯频道");
		category.addPreference(update_channel);

		ListPreference update_type = new ListPreference(this);
		update_type.setEntries(R.array.update_types);
		update_type.setEntryValues(R.array.update_type_values);
		update_type.setDefaultValue("0");
		update_type.setDialogTitle("推送方式");
		update_type.setKey("update_type");
		update_type.setTitle("推送方式");
		update_type.setSummary("获取标题和摘要的方式");
		category.addPreference(update_type);

		ListPreference update_time = new ListPreference(this);
		update_time.setEntries(R.array.update_intervals);
		update_time.setEntryValues(R.array.update_interval_values);
		update_time.setDefaultValue("1");
		update_time.setDialogTitle("推送时间");
		update_time.setKey("update_time");
		update_time.setTitle("推送时间");
		update_time.setSummary("两次更新间隔时间");
		category.addPreference(update_time);

		ListPreference store_number = new ListPreference(this);
		store_number.setEntries(R.array.store_numbers);
		store_number.setEntryValues(R.array.store_number_values);
		store_number.setDefaultValue("20");
		store_number.setDialogTitle("储存数量");
		store_number.setKey("store_number");
		store_number.setTitle("储存数量");
		store_number.setSummary("每种资讯的最大存储条数");
		category.addPreference(store_number);
		
		setPreferenceScreen(root);
	}
}
