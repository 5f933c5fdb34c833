/*
 * Opens OriginalActivity for the entry tapped in the activity's cover-flow list. It reads that
 * entry from the adapter, puts a fixed "me" value of 1 and the entry's author as "miid" into the
 * intent extras, and launches with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class OpenItemListener implements AdapterView.OnItemClickListener
{
    private SingleActivity activity;

    OpenItemListener(final SingleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,
            final View view, final int position, final long id)
    {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();

        // The adapter item at that position must be an ArticleInfo, or this cast throws.
        final ArticleInfo item = (ArticleInfo) activity.coverFlowAdapter
                .getItem(position);

        bundle.putInt("me", 1);
        bundle.putString("miid", item.getAuthor());
        intent.putExtras(bundle);

        // With CLEAR_TOP, if OriginalActivity is already in the task, the activities above it are
        // closed rather than left stacked above the launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, OriginalActivity.class);

        // Start OriginalActivity
        activity.startActivity(intent);
    }
}
