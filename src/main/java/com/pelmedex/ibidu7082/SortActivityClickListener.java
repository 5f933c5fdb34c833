/*
 * Handles taps on a SortActivity ad ViewFlipper using the AdItem tagged on the shown child. A type
 * 2 ad opens AdvertiseViewAcitvity with its id. A kind 1 ad acts at once by phone, URL or text.
 * Any other ad sends a click request with a progress dialog showing.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

final class SortActivityClickListener implements View.OnClickListener {

    private SortActivity activity;

    SortActivityClickListener(final SortActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The tapped view must be a ViewFlipper, and the tap does nothing if the child now shown
        // carries no tag.
        AdItem item = (AdItem) ((ViewFlipper) v).getCurrentView().getTag();
        if (item != null) {
            String adId = item.getAdId();
            if (item.getType() == 2) {
                Intent intent = new Intent();
                intent.putExtra("adid", adId);
                intent.setClass(this.activity, AdvertiseViewAcitvity.class);
                this.activity.startActivity(intent);
            } else if (item.getKind() == 1) {
                // Action 3 calls the label, 1 opens the URL and 4 texts label and target; unknown
                // actions do nothing.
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
                this.activity.dialog = DialogUtil.createProgressDialog(this.activity, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this.activity);
                this.activity.dialog.show();
                HttpRequest request = new HttpRequest();
                request.addParam("muid", ApiConfig.deviceId);
                request.addParam("adid", item.getAdId());
                request.addParam("pt", String.valueOf(2));
                request.addParam("ct", String.valueOf(400));
                // The request is kept on the activity, and the activity handles its result with
                // request code 73.
                this.activity.request = request;
                request.startRequest(ApiConfig.adClickUrl, this.activity, 73);
            }
        }
    }
}
