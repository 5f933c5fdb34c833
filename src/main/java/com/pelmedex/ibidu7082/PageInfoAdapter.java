/*
 * Shows the titles of AppState's pending ContentItem list in a plain Android list, one text row
 * per item.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

/**
 * Page titles of the issue last read by parseSettings (AppState's pending list of ContentItem).
 */
public final class PageInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Fetched once in the constructor. Later changes to this same Vector are seen, but a different
	 * list placed in AppState afterwards is not.
	 */
	private Vector items;

	public PageInfoAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = AppState.getInstance().getPendingList();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are plain positions, so an id changes when items shift.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// The root of simple_list_item_1 is a TextView, which is what makes the cast below
			// work.
			view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) view).setText(((ContentItem) items.get(position)).getTitle());
		return view;
	}
}
