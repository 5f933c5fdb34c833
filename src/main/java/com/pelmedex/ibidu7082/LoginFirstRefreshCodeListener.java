package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginFirstRefreshCodeListener implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    LoginFirstRefreshCodeListener(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.reset();
        // Runs after reset, so the input field ends up empty whatever reset left in it.
        this.activity.identifyingCodeInput.setText(null);
    }
}
