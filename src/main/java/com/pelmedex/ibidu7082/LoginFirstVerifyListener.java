package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginFirstVerifyListener implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    LoginFirstVerifyListener(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.showPage(3);
    }
}
