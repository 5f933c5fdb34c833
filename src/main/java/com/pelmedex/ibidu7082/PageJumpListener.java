/*
 * Handles a pick in OriginalActivity's page list dialog: it stores the chosen page number, shows
 * the progress bar and loads that page for the activity's miId.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;
import android.widget.ProgressBar;

final class PageJumpListener implements DialogInterface.OnClickListener {

	private OriginalActivity activity;

	PageJumpListener(OriginalActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The chosen title's page number is the url of the same pageList entry.
		ChannelItem item = (ChannelItem) activity.pageList.elementAt(which);
		// parseInt throws NumberFormatException when the url is not a plain integer, before the
		// progress bar appears.
		activity.pageIndex = Integer.parseInt(item.getUrl());
		activity.progressBar.setVisibility(ProgressBar.VISIBLE);
		activity.editionView.loadOriginalPage(activity.pageIndex, activity.miId);
		dialog.dismiss();
	}
}
