package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the first page of the tapped issue, as OpenItemListener does for SingleActivity.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private SingleMainActivity activity;

	GalleryItemClickListener(SingleMainActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentItem item = (ContentItem) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("me", 1);
		bundle.putString("miid", String.valueOf(item.getId()));
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, OriginalActivity.class);
		activity.startActivity(intent);
	}
}
