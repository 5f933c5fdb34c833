/*
 * Dialog button listener that shows a new recharge progress dialog on the view and then asks again
 * for the recharge status.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class OriginalEditionRetryListener implements DialogInterface.OnClickListener {

    private OriginalEditionView view;

    OriginalEditionRetryListener(final OriginalEditionView v) {
        this.view = v;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The new dialog replaces the one the view held in progressDialog before the status
        // request starts.
        this.view.progressDialog = DialogUtil.createProgressDialog(this.view.context, "充值检测", "正在检测结果,请稍候...", this.view);
        this.view.progressDialog.show();
        this.view.requestRechargeStatus();
    }
}
