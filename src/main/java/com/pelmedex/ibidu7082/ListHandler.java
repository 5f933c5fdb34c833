/*
 * Routes messages to a SimpleReadList on the handler's thread: what 1 checks the recharge result,
 * 2 reports it incomplete, others are ignored.
 */
package com.pelmedex.ibidu7082;

import android.os.Handler;
import android.os.Message;

final class ListHandler extends Handler {

	private SimpleReadList list;

	ListHandler(SimpleReadList list) {
		this.list = list;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		case 1:
			list.checkRechargeResult();
			return;
		case 2:
		}
		list.showRechargeIncomplete();
	}
}
