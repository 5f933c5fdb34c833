/*
 * Login button handler: it sets the title, then opens the reader space through the activity.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class CompleteMainLoginListener implements DialogInterface.OnClickListener {

	private CompleteMainActivity activity;

	CompleteMainLoginListener(CompleteMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.setTitle("点击登录");
		activity.openReaderSpace();
	}
}
