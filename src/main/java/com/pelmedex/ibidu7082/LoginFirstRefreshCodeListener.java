/*
 * Dialog button handler that dismisses the dialog, asks LoginFirst for a new identifying code and
 * clears the code input.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginFirstRefreshCodeListener implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    LoginFirstRefreshCodeListener(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.requestNewCode();
        // Runs after requestNewCode, so the input field ends up empty for the new code.
        this.activity.identifyingCodeInput.setText(null);
    }
}
