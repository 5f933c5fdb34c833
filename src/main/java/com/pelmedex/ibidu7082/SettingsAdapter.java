/*
 * Feeds a settings list with five fixed rows, choosing one of two row layouts by position. Value
 * text and swatch colors are read from AppSettings, AppConfig and the hosting SetActivity each
 * time a row is drawn, so the list shows changes only after it redraws.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class SettingsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Row positions follow this order, and getView branches on those positions, so reordering
	 * labels needs matching changes there.
	 */
	private String[] labels = { "天气设置", "主题颜色", "字体颜色", "字体大小", "恢复默认" };

	public SettingsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int index) {
		return labels[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Each position from 0 to 4 reaches one branch below, so holder is set before use;
		// convertView is replaced by a fresh inflation on every call.
		SettingsItemHolder holder = null;
		View view = convertView;

		// Rows 0, 3 and 4 show a text value; rows 1 and 2 show a color swatch.
		if (index == 0 || index == 3 || index == 4) {
			view = LayoutInflater.from(context).inflate(
					R.layout.set_item_view1, null);
			holder = new SettingsItemHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.set_function);
			holder.valueView = (TextView) view.findViewById(R.id.current_value);
			holder.rightIconView = (ImageView) view
					.findViewById(R.id.set_right_icon);
		} else if (index == 1 || index == 2) {
			view = LayoutInflater.from(context).inflate(
					R.layout.set_item_view2, null);
			holder = new SettingsItemHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.set_function);
			holder.colorView = (ImageView) view.findViewById(R.id.set_color_rect);
			holder.rightIconView = (ImageView) view
					.findViewById(R.id.set_right_icon);
		}

		holder.titleView.setText(labels[index]);

		if (index == 0) {
			// Looks up the city name first by area index, then by city index within that area.
			holder.valueView.setText(AppConfig.cities[AppSettings.weatherArea][AppSettings.weatherCityIndex]);
		} else if (index == 3) {
			// The context must be a SetActivity; its fontSize field supplies the number shown.
			holder.valueView.setText(String.valueOf(((SetActivity) context).fontSize));
		}
		
		if(index == 1) {
			holder.colorView.setBackgroundColor(AppSettings.themeColor);
		} else if (index == 2) {
			holder.colorView.setBackgroundColor(AppSettings.fontColor);
		}

		holder.rightIconView.setImageResource(R.drawable.set_right_icon1);

		return view;
	}

}
