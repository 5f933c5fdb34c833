/*
 * Dialog button listener that dismisses the dialog that delivered the click, whatever button index
 * it receives.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginFirstDismissListener implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    LoginFirstDismissListener(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
