/*
 * Carries the drawing thread's finish signal to the thread that created the handler. There it
 * calls the view's AdFinishListener.
 */
package com.pelmedex.ibidu7082;

import android.os.Handler;
import android.os.Message;

final class AdvertiseViewHandler extends Handler {
	private AdvertiseView view;

	AdvertiseViewHandler(AdvertiseView advertiseView) {
		this.view = advertiseView;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Message 0 is sent by the drawing thread when the ad has finished.
		switch (msg.what) {
		case 0:
			// The view's listener must be set before the ad ends, or this line throws
			// NullPointerException.
			view.listener.onResult();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
