/*
 * Appends each numbered text segment of the current news detail to a WidgetNewsContent view as its
 * handler message arrives, then shows the whole text.
 */
package com.pelmedex.ibidu7082;

import android.os.Handler;
import android.os.Message;

final class NewsContentHandler extends Handler {

	private WidgetNewsContent view;

	NewsContentHandler(WidgetNewsContent view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what <= AppState.getInstance().getNewsDetail().getSort()) {
			// Segment msg.what is looked up under its decimal string key (for example 3 under "3")
			// and added to the text kept on the view.
			view.content = view.content + (String) AppState.getInstance().getNewsDetail()
					.getExtras().get(String.valueOf(msg.what));
			view.contentView.setText(view.content);
		}
	}

}
