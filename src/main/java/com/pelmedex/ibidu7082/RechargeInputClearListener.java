/*
 * Dialog button handler for RechargeView that empties the view's verification code field and
 * closes the dialog, whichever button was pressed.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class RechargeInputClearListener implements DialogInterface.OnClickListener {

	private RechargeView view;

	RechargeInputClearListener(RechargeView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The used verification code has to be typed again for the next card.
		this.view.identifyingCodeInput.setText("");
		dialog.dismiss();
	}
}
