/*
 * Feedback screen that collects a phone number and advice text and hands the submit click to
 * SubmitClickListener. The server reply comes back through DataCallback. A non-empty reply tagged
 * 44 shows a thank-you dialog and closes the progress dialog. When a dialog reports its dismissal
 * to this activity, any pending request is cancelled.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FanKuiActivity extends Activity implements DialogInterface.OnDismissListener,
		DataCallback {
	private Button submitButton = null;
	private TextView pageNumberText = null;
	EditText phoneNumberEdit = null;
	String phoneNumber = null;
	private TextView adviceLabel = null;
	EditText adviceEdit = null;
	String adviceText = null;
	HttpRequest request;
	Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tickling);

		pageNumberText = (TextView) findViewById(R.id.page_number);

		phoneNumberEdit = (EditText) findViewById(R.id.entry_phone_number);

		adviceLabel = (TextView) findViewById(R.id.advice);

		adviceEdit = (EditText) findViewById(R.id.entry_advice);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	public final void onDataReceived(byte[] data, int requestTag,
			Object customData) {
		// A null or empty reply, or any other tag, does nothing, and in that case the progress
		// dialog stays up.
		if (data != null && data.length > 0) {
			switch (requestTag) {
			case 44:
				// The message tells the user the submission succeeded and thanks them for taking
				// part. The button's action is handled by OkClickListener.
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("")
						.setMessage("提交成功,谢谢您的参与")
						.setPositiveButton("确定", new OkClickListener(this))
						.create();
				dialog.show();

				if (this.progressDialog != null) {
					this.progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// request is null until something has been sent, so the null check lets a dismissal happen
		// safely before any submission.
		if (this.request != null)
			this.request.cancel();
	}
}
