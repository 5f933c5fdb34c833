/*
 * Starts a recharge check for SimpleReadList. It passes each configured name/value pair to
 * DialogUtil.sendTextMessage and sets count to true and param to 3. It then shows a progress
 * dialog and starts a CountdownThread.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class RefreshAllListener implements DialogInterface.OnClickListener {

	private SimpleReadList list;

	RefreshAllListener(SimpleReadList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SmsConfig shareInfo = AppState.getInstance().getSmsConfig();
		// Names and values are paired by index.
		for (int i = 0; i < shareInfo.getNames().length; i++) {
			DialogUtil.sendTextMessage(shareInfo.getNames()[i], shareInfo.getValues()[i]);
		}

		list.count = true;
		list.param = 3;
		list.progressDialog = DialogUtil.createProgressDialog(list, "充值检测", "正在检测结果,请稍候...", list);
		list.progressDialog.show();
		(new CountdownThread(list)).start();
	}
}
