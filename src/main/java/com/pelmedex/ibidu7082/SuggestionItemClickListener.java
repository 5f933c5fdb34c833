/*
 * Item click handler that ignores the tapped position and id. It opens OriginalActivity for the
 * pending-list entry at the activity's selectedIndex, passing that item's id as "me" and the
 * current ApiConfig.channelId as "miid".
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the page selected in the gallery, which holds the tapped article, as SingleActivity.onItemClick does.
 */
final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

	private SingleMainActivity activity;

	SuggestionItemClickListener(SingleMainActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentItem item = (ContentItem) AppState.getInstance().getPendingList().elementAt(activity.selectedIndex);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("me", item.getId());
		bundle.putString("miid", ApiConfig.channelId);
		intent.putExtras(bundle);
		// CLEAR_TOP brings back an OriginalActivity already in the task and closes the activities
		// above it, instead of stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, OriginalActivity.class);
		activity.startActivity(intent);
	}
}
