/*
 * Dialog that hosts a ColorPickerView. The view is built in onCreate from the title and initial
 * colour given to the constructor. Picks travel through ColorPickForwarder to listener, tagged
 * with colorKey.
 */
package com.pelmedex.ibidu7082;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Shows a ColorPickerView; the picked colour goes to listener under colorKey.
 */
final class ColorPickerDialog extends Dialog {
	/**
	 * Package-visible so ColorPickForwarder can read listener and colorKey.
	 */
	ResultCallback listener;
	String colorKey;
	private String title;
	private int initialColor;

	ColorPickerDialog(Context context, String title, int initialColor,
			ResultCallback listener, String colorKey) {
		super(context);
		this.title = title;
		this.initialColor = initialColor;
		this.listener = listener;
		this.colorKey = colorKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(title);
		// AppConfig.screenHeight is read when the dialog is first created, so it must already hold
		// the real screen height.
		setContentView(new ColorPickerView(getContext(), new ColorPickForwarder(this),
				initialColor, AppConfig.screenHeight));
	}
}
