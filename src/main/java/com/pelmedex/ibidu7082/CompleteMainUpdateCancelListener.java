/*
 * Declines an optional update, resets the update flags in AppState's item data, then moves on to
 * the login prompt.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class CompleteMainUpdateCancelListener implements DialogInterface.OnClickListener {

	private CompleteMainActivity activity;

	CompleteMainUpdateCancelListener(CompleteMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.setTitle("点击取消");
		// Declining the optional update clears it (position -1 makes the parser skip later
		// update tags), then the login prompt is offered, as in CancelListener.
		AppState.getInstance().getItemData().setSelected(false);
		AppState.getInstance().getItemData().setPosition(-1);
		activity.showLoginPromptIfNeeded();
	}
}
