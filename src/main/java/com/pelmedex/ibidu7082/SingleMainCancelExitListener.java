/*
 * Cancel button handler for SingleMainActivity that sets a title and then calls
 * closeShortCutAndFinish on the activity.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class SingleMainCancelExitListener implements DialogInterface.OnClickListener {

	private SingleMainActivity activity;

	SingleMainCancelExitListener(SingleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancelling here ends the whole app, not just the dialog.
		activity.setTitle("点击取消退出应用程序");
		SingleMainActivity.closeShortCutAndFinish(activity);
	}

}
