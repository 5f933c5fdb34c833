/*
 * Handles a click on a ViewFlipper: it reads the ad id stored as the tag of the flipper's current
 * child, shows a wait dialog on the activity, and starts an HTTP request to the ad-click URL. The
 * activity also serves as the request callback.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.ViewFlipper;

/**
 * 历史内容、相关内容点击事件监听器。
 */
final class AboutNewsClickListener implements View.OnClickListener {
	// 关连内容或历史内容阅读窗体
	private AboutNewsActivity activity;

	/**
	 * 构造方法。
	 * 
	 * @param aboutNewsActivity
	 *            关连内容或历史内容阅读窗体
	 */
	AboutNewsClickListener(AboutNewsActivity aboutNewsActivity) {
		this.activity = aboutNewsActivity;
	}

	@Override
	public final void onClick(View flipper) {
		// The current child's tag must be a String, or this cast throws.
		String adid = (String) ((ViewFlipper) flipper).getCurrentView()
				.getTag();
		// 取得广告信息
		activity.progressDialog = DialogUtil.createProgressDialog(activity,
				IbiduApplication.waitDialogTitle,
				IbiduApplication.waitDialogMessage, activity);
		activity.progressDialog.show();
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.addParam("muid", ApiConfig.deviceId);
		httpRequest.addParam("adid", adid);
		httpRequest.addParam("pt", String.valueOf(2));
		// The request is stored on the activity before it starts, so the activity holds both the
		// dialog and the request it waits on.
		activity.request = httpRequest;
		httpRequest.startRequest(ApiConfig.adClickUrl, activity,
				73);
	}
}
