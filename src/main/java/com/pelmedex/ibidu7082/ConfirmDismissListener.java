/*
 * Closes SimpleReadList's login dialog together with the dialog whose button was pressed.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnClickListener {

	private SimpleReadList list;

	ConfirmDismissListener(SimpleReadList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Closes the login dialog as well as the clicked one.
		list.loginDialog.dismiss();
		dialog.dismiss();
	}
}
