package com.pelmedex.ibidu7082;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {
	private LoadingActivity activity;

	LoadingHandler(LoadingActivity loadingActivity) {
		this.activity = loadingActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only message 1 does any work. It sends the first requests on this handler's thread.
		switch (msg.what) {
		case 1:
			LoadingActivity.startRequests(activity);
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
