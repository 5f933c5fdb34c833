/*
 * Dialog button handler that, on any click, sets the title of the SingleActivity it was built with
 * to "cancel".
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

/**
 * 对话框取消按钮的响应。
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	
	private SingleActivity activity = null;

	CancelClickListener(SingleActivity activity) {
		this.activity = activity;
		
	}

	@Override
	/**
	 * 将SingleActivity的标题设为"cancel"。
	 */
	public final void onClick(DialogInterface dialog,
			int which) {
		this.activity.setTitle("cancel");	
	}
}
