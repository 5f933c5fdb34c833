/*
 * Handles a dialog button by passing the session token and account to DialogUtil.sendTextMessage.
 * It then sets up retry state on the LoginFirst activity, shows a registration progress dialog and
 * starts a LoginWaitThread on that activity.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginFirstRegisterListener implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    LoginFirstRegisterListener(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        DialogUtil.sendTextMessage(SessionState.getInstance().getToken(), SessionState.getInstance().getAccount());
        this.activity.retryFlag = true;
        // The count is reset to 3 on every click, so a repeated registration starts with the full
        // number of retries.
        this.activity.retriesLeft = 3;
        this.activity.dialog = DialogUtil.createProgressDialog(this.activity, "注册", "正在注册,请稍候...", this.activity);
        this.activity.dialog.show();
        (new LoginWaitThread(this.activity)).start();
    }
}
