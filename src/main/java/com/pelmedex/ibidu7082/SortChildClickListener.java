/*
 * Opens OriginalActivity for a tapped media child by writing the media id into
 * ApiConfig.clientType and channel "0" into ApiConfig.channelId before the activity starts.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

final class SortChildClickListener implements ExpandableListView.OnChildClickListener {

    private SortActivity activity;

    SortChildClickListener(final SortActivity activity) {
        this.activity = activity;
    }

    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent();
        MediaItem item = (MediaItem) activity.adapter.getChild(groupPosition, childPosition);
        // A child whose id is missing from the media map is null and opens nothing.
        if (item == null) {
            return false;
        }
        ApiConfig.clientType = item.getMediaId();
        ApiConfig.channelId = "0";
        // With FLAG_ACTIVITY_CLEAR_TOP, an OriginalActivity already in the task is brought forward
        // and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this.activity, OriginalActivity.class);
        this.activity.startActivity(intent);
        // Returning false tells the list that the click was not consumed, in both the open and the
        // no-item cases.
        return false;
    }
}
