/*
 * Dialog button handler for RechargeView that places a call to the session's stored label number
 * and then closes the dialog.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class RechargeCallListener implements DialogInterface.OnClickListener {

	private RechargeView view;

	RechargeCallListener(RechargeView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The user agreed to the call to the number the card reply gave.
		DialogUtil.callPhone(this.view, SessionState.getInstance().getLabel());
		dialog.dismiss();
	}
}
