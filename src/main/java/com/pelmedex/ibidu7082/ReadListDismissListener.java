/*
 * Dialog handler attached to SimpleReadList; its buttons simply close the dialog without touching
 * the list's state.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses the dialog, whichever button was pressed.
 */
final class ReadListDismissListener implements DialogInterface.OnClickListener {

	private SimpleReadList list;

	ReadListDismissListener(SimpleReadList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
