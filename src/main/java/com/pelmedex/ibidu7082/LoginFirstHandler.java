/*
 * Handles the messages that LoginWaitThread posts. Message 1 submits the registration again.
 * Message 2 closes the activity's dialog if one exists and shows a "Registration failed" alert,
 * whose OK button uses LoginFirstDismissListener.
 */
package com.pelmedex.ibidu7082;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class LoginFirstHandler extends Handler {

    private LoginFirst activity;

    LoginFirstHandler(final LoginFirst activity) {
        // super() binds the handler to the looper of the constructing thread, so dialogs shown
        // here appear on whichever thread created it.
        super();
        this.activity = activity;
    }

    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.submitRegistration();
                break;
            case 2:
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                }
                new AlertDialog.Builder(this.activity).setTitle("注册").setMessage("注册失败")
                .setPositiveButton("确定", new LoginFirstDismissListener(this.activity))
                .create().show();
                break;
        }
    }
}
