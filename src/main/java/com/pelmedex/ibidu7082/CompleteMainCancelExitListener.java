/*
 * Button handler that also ends in exitApp after setting the title, so cancelling and confirming
 * here both quit.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class CompleteMainCancelExitListener implements DialogInterface.OnClickListener {

	private CompleteMainActivity activity;

	CompleteMainCancelExitListener(CompleteMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.setTitle("点击取消退出应用程序");
		CompleteMainActivity.exitApp(activity);
	}
}
