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
		// Only message 1 does any work. It builds the tabs on this handler's thread.
		switch (msg.what) {
		case 1:
			activity.initTabView();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
