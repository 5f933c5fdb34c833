/*
 * Starts password recovery from LoginFirst. It passes the session's region and area to
 * DialogUtil.sendTextMessage and shows a progress dialog. It then posts the device id to the
 * message-and-status URL with request code 69.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class PasswordRecoveryListener implements DialogInterface.OnClickListener {

    private LoginFirst activity;

    PasswordRecoveryListener(final LoginFirst activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        DialogUtil.sendTextMessage(SessionState.getInstance().getRegion(), SessionState.getInstance().getArea());
        this.activity.dialog = DialogUtil.createProgressDialog(this.activity, "找回密码", "正在找回密码,请稍候...", this.activity);
        this.activity.dialog.show();
        HttpRequest r = new HttpRequest();
        r.addParam("muid", ApiConfig.deviceId);
        r.startRequest(ApiConfig.isMsgAndStatusUrl, this.activity, 69);
    }
}
