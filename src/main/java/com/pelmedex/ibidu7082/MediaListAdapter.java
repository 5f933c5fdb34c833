/*
 * Holds MediaItem rows in an ArrayList and binds each to complete_medialist_item. addItem and
 * removeItem change the list without notifying, so callers such as MediaListLoadTask call
 * notifyDataSetChanged themselves. clearItems notifies on its own.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Media list rows, laid out like SortExpandableAdapter's child rows.
 */
public final class MediaListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Must hold only MediaItem, since getView casts every entry.
	 */
	private ArrayList items = new ArrayList();

	public MediaListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public final void addItem(MediaItem item) {
		items.add(item);
	}

	public final void removeItem(int position) {
		// Takes an index, so later positions shift down by one. An index outside the list throws.
		items.remove(position);
	}

	public final void clearItems() {
		items.clear();
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as is. Every field below is set again, so no values from its
		// previous item remain.
		if (view == null) {
			view = inflater.inflate(R.layout.complete_medialist_item, parent, false);
		}
		MediaItem item = (MediaItem) items.get(position);
		((ImageView) view.findViewById(R.id.img)).setImageBitmap(item.getIconBitmap());
		((TextView) view.findViewById(R.id.media_title)).setText(item.getMediaName());
		((TextView) view.findViewById(R.id.page_number)).setText(item.getPageNumber());
		((TextView) view.findViewById(R.id.update_time)).setText(item.getUpdateTime());
		((TextView) view.findViewById(R.id.type1)).setText(item.getMediaType());
		((TextView) view.findViewById(R.id.type2)).setText(item.getPeriodType());
		((TextView) view.findViewById(R.id.read_times)).setText(item.getReadTimes());
		((TextView) view.findViewById(R.id.collec_times)).setText(item.getCollectTimes());
		return view;
	}
}
