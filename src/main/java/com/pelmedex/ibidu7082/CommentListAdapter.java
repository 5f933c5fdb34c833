/*
 * Lists a news item's comments in two-line rows. Both the count and the rows are read live from
 * activity.comments, so the adapter always reflects that list.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

final class CommentListAdapter extends BaseAdapter {

	private Context context;

	private NewsCommentListActivity activity;

	public CommentListAdapter(NewsCommentListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// The count follows the activity's list on each call. Changes show after
		// notifyDataSetChanged.
		return activity.comments.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position, not the row.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each row shows the comment's author over its text.
		View view = View.inflate(context, android.R.layout.simple_list_item_2, null);
		TextView title = (TextView) view.findViewById(android.R.id.text1);
		title.setText((String) ((HashMap) activity.comments.get(position)).get("title"));
		TextView message = (TextView) view.findViewById(android.R.id.text2);
		message.setText((String) ((HashMap) activity.comments.get(position)).get("message"));
		return view;
	}
}
