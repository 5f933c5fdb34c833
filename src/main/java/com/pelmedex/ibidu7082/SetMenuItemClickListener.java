/*
 * Dispatches taps on SetActivity's settings list. The city row opens WeatherSetView, and each
 * colour row opens a ColorPickerDialog seeded with the current colour. The font size row is handed
 * to the activity, and the last row asks for confirmation before resetting.
 */
package com.pelmedex.ibidu7082;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SetMenuItemClickListener implements AdapterView.OnItemClickListener {

	private SetActivity activity;

	SetMenuItemClickListener(final SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows follow SettingsAdapter's labels: city, theme colour, font colour, font size, reset.
		switch (position) {
		case 0:
			Intent intent = new Intent();
			intent.setClass(activity, WeatherSetView.class);
			activity.startActivity(intent);
			break;
		case 1:
			activity.titleColorPicker = new ColorPickerDialog(activity, "主题颜色",
					AppSettings.themeColor, activity, "title_color");
			// Both fields end up pointing to the same picker dialog.
			activity.titleColorDialog = activity.titleColorPicker;
			activity.titleColorDialog.show();
			break;
		case 2:
			activity.fontColorPicker = new ColorPickerDialog(activity, "字体颜色",
					AppSettings.fontColor, activity, "font_color");
			activity.fontColorDialog = activity.fontColorPicker;
			activity.fontColorDialog.show();
			break;
		case 3:
			activity.showFontSizeDialog();
			break;
		case 4:
			// Only the positive button resets, through SetActivityResetListener.
			new AlertDialog.Builder(activity)
					.setTitle("恢复默认")
					.setMessage("确定恢复默认设置吗？")
					.setPositiveButton("确定", new SetActivityResetListener(activity))
					.setNegativeButton("取消", new SetActivityNoopListener(activity))
					.show();
			break;
		// Positions beyond 4 are ignored.
		default:
			break;
		}
	}
}
