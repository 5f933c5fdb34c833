package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

import java.net.URLEncoder;

/**
 * 对话框确认按钮的响应，显示等待框并调用mixIndex接口。
 */
final class SwitchToCompleteListener implements DialogInterface.OnClickListener
{
	
	private SingleActivity activity=null;

	SwitchToCompleteListener(SingleActivity paramSingleActivity)
	{
		this.activity = paramSingleActivity;
	}
	/**
	 * 按下确定就直接调用mixIndex的接口，
	 * 向HttpRequest里面出入相应的参数值以进行调用。
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// 先创建进度条Dialog
		SingleActivity singleActivity = this.activity;
	    String str1 = IbiduApplication.waitDialogTitle;
	    String str2 = IbiduApplication.waitDialogMessage;
	    SingleActivity localSingleActivity = this.activity;
	    singleActivity.progressDialog = DialogUtil.createProgressDialog(singleActivity, str1, str2, localSingleActivity);
	    this.activity.progressDialog.show();

		HttpRequest localHttpRequest = new HttpRequest();
		localHttpRequest.addParam("muid", ApiConfig.deviceId);
		localHttpRequest.addParam("version", ApiConfig.appVersionName );
		localHttpRequest.addParam("ct", "400");
		localHttpRequest.addParam("dt", URLEncoder.encode(ApiConfig.deviceModel));
						
		this.activity.pendingRequest = localHttpRequest;
		localHttpRequest.startRequest(ApiConfig.mixIndexUrl, this.activity, 2);
	}
}
