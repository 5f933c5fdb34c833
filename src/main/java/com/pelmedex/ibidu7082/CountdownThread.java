/*
 * One-shot thread that drives SimpleReadList's retry polling through its handler. Each start does
 * at most one step, and count must be true for a step to run. Message 1 asks for another poll;
 * message 2 means the retries are used up.
 */
package com.pelmedex.ibidu7082;

import android.os.Message;

final class CountdownThread extends Thread {

	private SimpleReadList list;

	CountdownThread(SimpleReadList list) {
		this.list = list;
	}

	/**
	 * For example, param 2 gives two runs that each sleep and send message 1, and then a run with
	 * param 0 sends message 2. A negative param does nothing.
	 */
	public final void run() {
		// While checking with retries left: wait 10 s, then message 1 polls again.
		if (list.count && list.param > 0) {
			try {
				Thread.sleep(10000);
				list.count = false;
				list.param--;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// If the sleep is interrupted, count and param stay unchanged but message 1 is still
			// sent.
			Message msg = new Message();
			msg.what = 1;
			list.handler.sendMessage(msg);
		} else if (list.param == 0 && list.count) {
			// Retries used up: close the progress dialog and send message 2.
			list.count = false;

			// The dialog may not exist yet, so it is checked before dismissing.
			if (list.progressDialog != null) {
				list.progressDialog.dismiss();
			}

			Message msg = new Message();
			msg.what = 2;
			list.handler.sendMessage(msg);
		}
	}
}
