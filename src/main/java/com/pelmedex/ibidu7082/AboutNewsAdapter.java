/*
 * Shows a list of news rows by title, one text row per item. The items list is held by reference
 * and read on every call. Adding to or removing from that list is therefore seen after the next
 * notifyDataSetChanged.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/** The titles of a list of news rows (HashMaps with a "title"), for related news and favourites. */
class AboutNewsAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Raw list of HashMap rows. Each row must map "title" to a String, or the casts in getView
	 * throw ClassCastException.
	 */
	private List items;

	public AboutNewsAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed position rather than the row, so callers must look the row up in items
		// themselves.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused. The row reads text1
		// from simple_read_list_item_layout.
		LinearLayout view = (LinearLayout) View.inflate(context,
				R.layout.simple_read_list_item_layout, null);
		TextView title = (TextView) view.findViewById(R.id.text1);
		title.setText((String) ((HashMap) items.get(position)).get("title"));
		return view;
	}
}
