/*
 * Handles a tap on SimpleReadList's ad flipper by acting on the AdItem of the page shown. Type 2
 * opens AdvertiseViewAcitvity with its ad id, and kind 1 runs the ad's own action on the device.
 * Any other ad is posted to the ad-click URL with request code 73 behind a progress dialog.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

final class ReadListPurchaseListener implements View.OnClickListener {

	private SimpleReadList list;

	ReadListPurchaseListener(SimpleReadList list) {
		this.list = list;
	}

	public final void onClick(View v) {
		// The shown child of the subscription dialog's flipper carries its AdItem as tag.
		AdItem item = (AdItem) ((ViewFlipper) v).getCurrentView().getTag();
		if (item == null) {
			return;
		}
		// Type is tested before kind, so a type-2 ad opens the ad screen even when its kind is 1.
		if (item.getType() == 2) {
			Intent intent = new Intent();
			intent.putExtra("adid", item.getAdId());
			intent.setClass(list, AdvertiseViewAcitvity.class);
			list.startActivity(intent);
		} else if (item.getKind() == 1) {
			// Actions other than 3, 1 and 4 run nothing, yet the article is still unlocked below.
			switch (item.getAction()) {
			case 3:
				DialogUtil.callPhone(list, item.getLabel());
				break;
			case 1:
				DialogUtil.openUrl(item.getUrl(), list);
				break;
			case 4:
				DialogUtil.sendTextMessage(item.getLabel(), item.getTarget());
				break;
			}

			// Acting on the ad unlocks the article, as an ad reply (73) does, and closes the
			// subscription dialog.
			AppState.getInstance().setUpdated(true);
			if (list.alerClick != null && list.alerClick.isShowing()) {
				list.alerClick.dismiss();
			}
		} else {
			list.progressDialog = DialogUtil.createProgressDialog(list, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, list);
			list.progressDialog.show();
			HttpRequest request = new HttpRequest();
			request.addParam("muid", ApiConfig.deviceId);
			request.addParam("adid", item.getAdId());
			request.addParam("pt", String.valueOf(2));
			request.addParam("ct", String.valueOf(400));
			list.request = request;
			request.startRequest(ApiConfig.adClickUrl, list, 73);
		}
	}
}
