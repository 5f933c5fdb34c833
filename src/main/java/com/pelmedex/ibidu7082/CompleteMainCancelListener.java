/*
 * Cancel button handler whose only effect is to change the activity title.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class CompleteMainCancelListener implements DialogInterface.OnClickListener {

	private CompleteMainActivity activity;

	CompleteMainCancelListener(CompleteMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.setTitle("cancel");
	}
}
