/*
 * Handles taps on an ad ViewFlipper in OutNewsListActivity using the AdItem tagged on the child
 * now shown. A type 2 ad opens AdvertiseViewAcitvity with its id. A kind 1 ad triggers a phone
 * call, a URL or a text message directly. Any other ad posts a click to ApiConfig.adClickUrl
 * behind a progress dialog.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

final class OutNewsListClickListener implements View.OnClickListener {

    private OutNewsListActivity activity;

    OutNewsListClickListener(final OutNewsListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // A tap on anything other than a ViewFlipper throws ClassCastException; a current child
        // without a tag makes the tap do nothing.
        AdItem item = (AdItem) ((ViewFlipper) v).getCurrentView().getTag();
        if (item != null) {
            String id = item.getAdId();
            if (item.getType() == 2) {
                Intent intent = new Intent();
                intent.putExtra("adid", id);
                intent.setClass(this.activity, AdvertiseViewAcitvity.class);
                this.activity.startActivity(intent);
            } else {
                if (item.getKind() == 1) {
                    // Action 3 dials the label, 1 opens the URL and 4 texts label and target;
                    // other action values do nothing.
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
                    this.activity.progressDialog = DialogUtil.createProgressDialog(this.activity, IbiduApplication.waitDialogTitle,
                            IbiduApplication.waitDialogMessage, this.activity);
                    this.activity.progressDialog.show();
                    HttpRequest request = new HttpRequest();
                    request.addParam("muid", ApiConfig.deviceId);
                    request.addParam("adid", item.getAdId());
                    // pt is sent as 2 and ct as 400, both as decimal strings.
                    request.addParam("pt", String.valueOf(2));
                    request.addParam("ct", String.valueOf(400));
                    // The activity keeps the request and receives its result under request code
                    // 73.
                    this.activity.request = request;
                    request.startRequest(ApiConfig.adClickUrl, this.activity, 73);
                }
            }
        }
    }
}
