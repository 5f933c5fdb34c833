/*
 * Confirm handler for SimpleReadList that shows a progress dialog first and then calls
 * checkRechargeResult on the list.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class RetestConfirmListener implements DialogInterface.OnClickListener {

	private SimpleReadList list;

	RetestConfirmListener(SimpleReadList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
		list.progressDialog = DialogUtil.createProgressDialog(list, "充值检测", "正在检测结果,请稍候...", list);
		list.progressDialog.show();
		list.checkRechargeResult();
	}
}
