/*
 * Handles a click on the ad flipper of YouHuiViewActivity. The ad shown at that moment is read
 * from its view tag and routed one of three ways. Type 2 opens AdvertiseViewAcitvity. Kind 1 runs
 * a direct action on the device. Any other ad is posted to the server while a wait dialog shows.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

final class AdClickListener implements View.OnClickListener {

    private YouHuiViewActivity activity;

    AdClickListener(final YouHuiViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The tag of the current flipper child is the AdItem bound to it. A child without a tag
        // makes the click do nothing.
        AdItem item = (AdItem) ((ViewFlipper) v).getCurrentView().getTag();
        if (item != null) {
            // Type is checked before kind, so a type-2 ad never runs a kind-1 action.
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
                // The activity is both the dialog's owner and its listener. The dialog is stored
                // on the activity so the reply handler can close it.
                this.activity.dialog = DialogUtil.createProgressDialog(this.activity, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this.activity);
                this.activity.dialog.show();
                HttpRequest request = new HttpRequest();
                request.addParam("muid", ApiConfig.deviceId);
                request.addParam("adid", item.getAdId());
                request.addParam("pt", String.valueOf(2));
                request.addParam("ct", String.valueOf(400));
                // The request is kept on the activity before it starts. The reply arrives at the
                // activity under request code 73.
                this.activity.request = request;
                request.startRequest(ApiConfig.adClickUrl, this.activity, 73);
            }
        }
    }
}
