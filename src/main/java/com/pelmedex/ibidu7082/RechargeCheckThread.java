/*
 * Runs one step of RechargeView's recharge polling off the UI thread and reports to the view's
 * handler. The polling flag, retryCount and progressDialog are shared with the view and its
 * listeners.
 */
package com.pelmedex.ibidu7082;

import android.os.Message;

final class RechargeCheckThread extends Thread {

	private RechargeView view;

	RechargeCheckThread(RechargeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// Waits 10 s and asks again (message 1) while retries are left; after the last one it
		// closes the progress dialog and sends message 2.
		if (view.polling && view.retryCount > 0) {
			try {
				Thread.sleep(10000);
				view.polling = false;
				view.retryCount--;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 1;
			view.handler.sendMessage(msg);
		} else if (view.retryCount == 0 && view.polling) {
			view.polling = false;
			if (view.progressDialog != null) {
				view.progressDialog.dismiss();
			}
			Message msg = new Message();
			msg.what = 2;
			view.handler.sendMessage(msg);
		}
	}
}
