/*
 * Dialog button handler that dismisses the dialog and then has DialogUtil.callPhone dial the label
 * currently held by SessionState.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginFirstCallServiceListener implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    LoginFirstCallServiceListener(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DialogUtil.callPhone(this.activity, SessionState.getInstance().getLabel());
    }
}
