/*
 * Confirm button of an exit dialog. It marks the title, then hands over to
 * CompleteMainActivity.exitApp.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class CompleteMainActionListener implements DialogInterface.OnClickListener {

	private CompleteMainActivity activity;

	CompleteMainActionListener(CompleteMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.setTitle("点击ok");
		CompleteMainActivity.exitApp(activity);
	}
}
