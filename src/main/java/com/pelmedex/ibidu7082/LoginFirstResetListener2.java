package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginFirstResetListener2 implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    LoginFirstResetListener2(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.reset();
        // Runs after reset, so the input field ends up empty whatever reset left in it.
        this.activity.identifyingCodeInput.setText(null);
    }
}
