/*
 * Dialog button handler for FanKuiActivity that empties the activity's advice text box when
 * pressed; the dialog and the button index are not used.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

	private FanKuiActivity activity;

	OkClickListener(final FanKuiActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The sent advice is cleared so it is not submitted twice.
		activity.adviceEdit.setText("");
	}
}
