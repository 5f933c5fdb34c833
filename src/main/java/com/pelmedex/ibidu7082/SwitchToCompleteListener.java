/*
 * Dialog button handler that ignores which button was pressed and the dialog itself. It shows a
 * wait dialog owned by the SingleActivity, then requests the mixIndex URL with the device id, the
 * app version, a fixed ct of "400" and the URL-encoded device model. The reply returns to the
 * activity under request code 2, and the request is kept in pendingRequest.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

import java.net.URLEncoder;

/**
 * 对话框“毕读”按钮的响应，显示等待框并调用mixIndex接口。
 */
final class SwitchToCompleteListener implements DialogInterface.OnClickListener
{
	
	private SingleActivity activity=null;

	SwitchToCompleteListener(SingleActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * 按下“毕读”就直接调用mixIndex的接口，
	 * 向HttpRequest里面出入相应的参数值以进行调用。
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		// 先创建进度条Dialog
	    this.activity.progressDialog = DialogUtil.createProgressDialog(this.activity, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this.activity);
	    this.activity.progressDialog.show();

		HttpRequest request = new HttpRequest();
		request.addParam("muid", ApiConfig.deviceId);
		request.addParam("version", ApiConfig.appVersionName );
		request.addParam("ct", "400");
		request.addParam("dt", URLEncoder.encode(ApiConfig.deviceModel));
						
		this.activity.pendingRequest = request;
		request.startRequest(ApiConfig.mixIndexUrl, this.activity, 2);
	}
}
