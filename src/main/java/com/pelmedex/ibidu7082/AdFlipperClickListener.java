/*
 * Handles clicks on the ad flipper of CompleteMainTabActivity. It uses the same three-way routing
 * as the other ad click listeners. Type 2 opens the ad screen, kind 1 runs a phone, link or text
 * action, and other ads are reported to adClickUrl. The outcome depends only on the AdItem tagged
 * on the flipper's current child.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

final class AdFlipperClickListener implements View.OnClickListener {

	private CompleteMainTabActivity activity;

	AdFlipperClickListener(final CompleteMainTabActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The shown flipper child carries its AdItem as tag.
		AdItem item = (AdItem) ((ViewFlipper) v).getCurrentView().getTag();
		// A child with no tag, for example one not yet bound, makes the click do nothing.
		if (item != null) {
			// Type 2 opens the in-app ad screen with the ad id as the adid extra.
			if (item.getType() == 2) {
				Intent intent = new Intent();
				intent.putExtra("adid", item.getAdId());
				intent.setClass(this.activity, AdvertiseViewAcitvity.class);
				this.activity.startActivity(intent);
			} else if (item.getKind() == 1) {
				switch (item.getAction()) {
					case 3:
						DialogUtil.callPhone(this.activity, item.getLabel());
						break;
					case 1:
						DialogUtil.openUrl(item.getUrl(), this.activity);
						break;
					case 4:
						DialogUtil.sendTextMessage(item.getLabel(), item.getTarget());
						break;
				}
			} else {
				// Other kinds post the click to adClickUrl behind a progress dialog; reply 73 opens
				// the ad screen.
				this.activity.dialog = DialogUtil.createProgressDialog(this.activity, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this.activity);
				this.activity.dialog.show();
				HttpRequest request = new HttpRequest();
				request.addParam("muid", ApiConfig.deviceId);
				request.addParam("adid", item.getAdId());
				request.addParam("pt", String.valueOf(2));
				request.addParam("ct", String.valueOf(400));
				// The request is stored in pendingRequest before it starts, so the activity can
				// reach it while the dialog is showing.
				this.activity.pendingRequest = request;
				request.startRequest(ApiConfig.adClickUrl, this.activity, 73);
			}
		}
	}
}
