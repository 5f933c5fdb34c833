/*
 * Feeds numbered text segments of the current news detail into a NewsContentView through its
 * addSpeechText method, one segment per handler message, then refreshes the view's text.
 */
package com.pelmedex.ibidu7082;

import android.os.Handler;
import android.os.Message;

final class NewsTextPageHandler extends Handler {

	private NewsContentView view;

	NewsTextPageHandler(NewsContentView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// msg.what is a segment number, looked up by its decimal string. Numbers above the segment
		// count are ignored. Each text is appended, then the whole accumulated text is shown.
		if (msg.what <= AppState.getInstance().getNewsDetail().getSort()) {
			AppState.getInstance();
			view.addSpeechText((String) AppState.getInstance().getNewsDetail()
					.getExtras().get(String.valueOf(msg.what)));
			// speechText is read after addSpeechText has run, so the view shows whatever that
			// method has built up so far.
			view.contentView.setText(view.speechText);
		}
	}

}
