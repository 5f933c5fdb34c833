/*
 * Button handler in SingleMainActivity that shows a wait dialog and posts the device id, app
 * version, ct 400 and device model to ApiConfig.mixIndexUrl.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

import java.net.URLEncoder;

final class SingleMainSwitchToCompleteListener implements DialogInterface.OnClickListener {

	private SingleMainActivity activity;

	SingleMainSwitchToCompleteListener(SingleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The activity acts as both the dismiss listener and the response receiver. The request is
		// stored on it before it starts. The 2 is passed to startRequest unchanged.
		activity.progressDialog = DialogUtil.createProgressDialog(activity,
				IbiduApplication.waitDialogTitle,
				IbiduApplication.waitDialogMessage, activity);
		activity.progressDialog.show();
		HttpRequest req = new HttpRequest();
		req.addParam("muid", ApiConfig.deviceId);
		req.addParam("version", ApiConfig.appVersionName);
		req.addParam("ct", "400");
		activity.request = req;
		// dt is URL-encoded here, while the other values are added as they are.
		req.addParam("dt", URLEncoder.encode(ApiConfig.deviceModel));
		req.startRequest(ApiConfig.mixIndexUrl, activity, 2);
	}

}
