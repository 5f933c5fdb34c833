/*
 * Button listener for a confirmation dialog: any click sets the activity's title, then passes the
 * activity to SingleMainActivity.closeShortCutAndFinish.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	private SingleMainActivity activity;

	ExitConfirmListener(SingleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.setTitle("点击ok");

		SingleMainActivity.closeShortCutAndFinish(activity);
	}
}
