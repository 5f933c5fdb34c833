/*
 * Dialog button handler whose only effect is to set the activity's title text.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class CancelTitleListener implements DialogInterface.OnClickListener {

	private CompleteMainActivity activity;

	CancelTitleListener(CompleteMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.setTitle("点击取消");
	}
}
