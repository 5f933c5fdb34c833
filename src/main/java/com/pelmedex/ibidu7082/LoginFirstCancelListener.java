/*
 * Dialog button listener whose only action is to dismiss the clicked dialog, whatever button index
 * is passed.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginFirstCancelListener implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    LoginFirstCancelListener(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
    }
}
