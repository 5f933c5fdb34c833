/*
 * Update confirm handler. It passes the string from getTime() of AppState's item data to
 * DialogUtil.openUrl as the address.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class CompleteMainOkListener implements DialogInterface.OnClickListener {

	private CompleteMainActivity activity;

	CompleteMainOkListener(CompleteMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.setTitle("点击ok");
		DialogUtil.openUrl(AppState.getInstance().getItemData().getTime(), activity);
	}
}
