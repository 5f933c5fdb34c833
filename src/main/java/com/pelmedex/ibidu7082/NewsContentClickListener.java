/*
 * Responds to a click on the rotating ad ViewFlipper, using the AdItem tag of its current child.
 * Type 2 opens AdvertiseViewAcitvity with the ad id. Otherwise, kind 1 acts at once according to
 * the action. Any other kind shows a wait dialog and posts an ad-click request with the view as
 * callback.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * 轮换广告项目点击响应监听器。
 */
final class NewsContentClickListener implements View.OnClickListener {
	// 内容阅读控件
	private NewsContentView view;

	/**
	 * 构造方法。
	 * 
	 * @param readNewsContentView
	 *            内容阅读控件
	 */
	NewsContentClickListener(NewsContentView readNewsContentView) {
		this.view = readNewsContentView;
	}

	@Override
	public final void onClick(View flipper) {
		AdItem ad = (AdItem) ((ViewFlipper) flipper).getCurrentView()
				.getTag();
		String adid = ad.getAdId();
		// 类型为2时打开广告页面，否则跳转外部或请求广告信息
		if (ad != null) {
			if (ad.getType() == 2) {
				Intent newIntent = new Intent();
				newIntent.putExtra("adid", adid);
				newIntent.setClass(view,
						AdvertiseViewAcitvity.class);
				view.startActivity(newIntent);
			} else {
				if (ad.getKind() == 1) {
					// 跳转外部
					switch (ad.getAction()) {
					case 1:
						DialogUtil.openUrl(ad.getUrl(), view);
						break;
					case 3:
						DialogUtil.callPhone(view, ad.getLabel());
						break;
					case 4:
						DialogUtil.sendTextMessage(ad.getLabel(),
								ad.getTarget());
						break;
					}
				} else {
					// 取得广告信息
					view.progressDialog = DialogUtil
							.createProgressDialog(
									view,
									IbiduApplication.waitDialogTitle,
									IbiduApplication.waitDialogMessage,
									view);
					view.progressDialog.show();

					// 请求广告信息
					HttpRequest httpRequest = new HttpRequest();
					httpRequest.addParam("muid",
							ApiConfig.deviceId);
					httpRequest.addParam("adid", ad
							.getAdId());
					httpRequest.addParam("pt", String
							.valueOf(2));
					// Unlike the request in AboutNewsClickListener, this one also sends ct = 400.
					httpRequest.addParam("ct",
							String.valueOf(400));
					// The request is kept on the view alongside the dialog before it starts.
					view.request = httpRequest;

					// 发送请求
					httpRequest.startRequest(ApiConfig.adClickUrl,
							view, 73);
				}
			}
		}
	}
}
