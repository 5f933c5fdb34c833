/*
 * Handles messages for IssueListActivity. Message 0 rebuilds the issue items and then tells the
 * adapter to redraw, and other codes are ignored.
 */
package com.pelmedex.ibidu7082;

import android.os.Handler;
import android.os.Message;

final class IssueListHandler extends Handler {

	private IssueListActivity activity;

	IssueListHandler(IssueListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			IssueListActivity.buildIssueItems(activity);
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
