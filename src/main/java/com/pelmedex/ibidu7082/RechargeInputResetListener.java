/*
 * Behaves the same as RechargeInputClearListener: it clears RechargeView's verification code field
 * and then dismisses the dialog, ignoring the button index.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class RechargeInputResetListener implements DialogInterface.OnClickListener {

	private RechargeView view;

	RechargeInputResetListener(RechargeView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The used verification code has to be typed again for the next card.
		this.view.identifyingCodeInput.setText("");
		dialog.dismiss();
	}
}
