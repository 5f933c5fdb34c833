/*
 * Starts a recharge check in RechargeView. It passes every configured name/value pair to
 * DialogUtil.sendTextMessage and arms polling with three retries. It then shows a progress dialog
 * and starts a RechargeCheckThread.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class RechargeCheckListener implements DialogInterface.OnClickListener {

	private RechargeView view;

	RechargeCheckListener(RechargeView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SmsConfig shareInfo = AppState.getInstance().getSmsConfig();
		// Names and values are paired by index.
		for (int i = 0; i < shareInfo.getNames().length; i++) {
			DialogUtil.sendTextMessage(shareInfo.getNames()[i], shareInfo.getValues()[i]);
		}
		// Both fields are set before the thread starts, because the thread reads them at once.
		this.view.polling = true;
		this.view.retryCount = 3;
		this.view.progressDialog = DialogUtil.createProgressDialog(this.view, "充值检测", "正在检测结果,请稍候...", this.view);
		this.view.progressDialog.show();
		(new RechargeCheckThread(this.view)).start();
	}
}
