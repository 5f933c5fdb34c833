/*
 * Dialog button handler that dismisses the dialog and then switches LoginFirst to page 3.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginFirstUserInfoListener implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    LoginFirstUserInfoListener(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.showPage(3);
    }
}
