package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {

	private SingleMainActivity activity;

	ExitCancelListener(SingleMainActivity context) {
		this.activity = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only changes the title, so the app keeps running.
		this.activity.setTitle("cancel");
	}
}
