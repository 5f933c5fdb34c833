/*
 * Dialog button handler for RechargeView whose only effect is closing the dialog it belongs to.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class RechargeDismissListener implements DialogInterface.OnClickListener {

	private RechargeView view;

	RechargeDismissListener(RechargeView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
