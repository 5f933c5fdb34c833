/*
 * Dialog button listener that starts a recharge check. It sends one text message for each SMS
 * config entry, marks the view as checking, shows a progress dialog and starts a DelayThread on
 * the view.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class OriginalEditionRechargeListener implements DialogInterface.OnClickListener {

    private OriginalEditionView view;

    OriginalEditionRechargeListener(final OriginalEditionView v) {
        this.view = v;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        SmsConfig shareInfo = AppState.getInstance().getSmsConfig();
        // Entry i pairs names[i] with values[i], so the values array must be at least as long as
        // the names array.
        for (int i = 0; i < shareInfo.getNames().length; i++) {
            DialogUtil.sendTextMessage(shareInfo.getNames()[i], shareInfo.getValues()[i]);
        }

        // isChecking is set before the progress dialog and the thread start.
        this.view.isChecking = true;
        OriginalEditionView.access$1100(this.view);
        this.view.progressDialog = DialogUtil.createProgressDialog(this.view.context, "充值检测", "正在检测结果,请稍候...", this.view);
        this.view.progressDialog.show();
        (new DelayThread(this.view)).start();
    }
}
