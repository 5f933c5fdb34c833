package com.pelmedex.ibidu7082;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

final class AboutNewsAdapter extends BaseAdapter {

	private Context context;

	private AboutNewsActivity activity;

	public AboutNewsAdapter(AboutNewsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return activity.newsList.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) View.inflate(context,
				R.layout.simple_read_list_item_layout, null);
		TextView title = (TextView) view.findViewById(R.id.text1);
		title.setText((String) ((HashMap) activity.newsList.get(position)).get("title"));
		return view;
	}
}
