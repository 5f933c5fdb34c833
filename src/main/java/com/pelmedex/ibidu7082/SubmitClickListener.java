/*
 * Click handler for the feedback submit button. It copies the phone and advice text into the
 * FanKuiActivity's fields, shows a wait dialog owned by the activity, and posts both values
 * URL-encoded with the device id to the feedback URL. The request is kept in the activity's
 * request field, and its reply returns to the activity under request code 44.
 */
package com.pelmedex.ibidu7082;

import android.view.View;

import java.net.URLEncoder;

final class SubmitClickListener implements View.OnClickListener {

	private FanKuiActivity activity;

	SubmitClickListener(final FanKuiActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.phoneNumber = activity.phoneNumberEdit.getText().toString();
		activity.adviceText = activity.adviceEdit.getText().toString();
		activity.progressDialog = DialogUtil.createProgressDialog(activity,
				IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, activity);
		activity.progressDialog.show();
		HttpRequest request = new HttpRequest();
		request.addParam("muid", ApiConfig.deviceId);
		request.addParam("pn", URLEncoder.encode(activity.phoneNumber));
		request.addParam("cstr", URLEncoder.encode(activity.adviceText));
		activity.request = request;
		request.startRequest(ApiConfig.feedbackAddUrl, activity, 44);
	}
}
