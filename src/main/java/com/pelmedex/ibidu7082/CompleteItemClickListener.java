/*
 * Opens OriginalActivity for the media chosen in the main screen's cover flow. The choice is
 * passed on through static ApiConfig fields.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CompleteItemClickListener implements AdapterView.OnItemClickListener {

	private CompleteMainActivity activity;

	CompleteItemClickListener(CompleteMainActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position is looked up in coverFlowAdapter, so this listener must sit on the view
		// backed by that adapter.
		MediaItem item = (MediaItem) activity.coverFlowAdapter.getItem(position);
		// The chosen media is handed on through static ApiConfig fields, as in
		// CompleteMediaCataListActivity.onItemClick.
		ApiConfig.clientType = item.getMediaId();
		ApiConfig.channelId = "0";
		// CLEAR_TOP reuses an OriginalActivity already on the stack and finishes any activities
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, OriginalActivity.class);
		activity.startActivity(intent);
	}
}
