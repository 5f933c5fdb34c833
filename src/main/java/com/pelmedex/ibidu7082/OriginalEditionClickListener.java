/*
 * Reacts to a tap on an ad ViewFlipper by reading the AdItem tagged on the child that is currently
 * shown. A type 2 ad opens AdvertiseViewAcitvity with the ad id. A kind 1 ad runs a phone, URL or
 * text action directly. Any other ad sends a click request to ApiConfig.adClickUrl while a
 * progress dialog is shown.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

final class OriginalEditionClickListener implements View.OnClickListener {

    private OriginalEditionView view;

    OriginalEditionClickListener(final OriginalEditionView v) {
        this.view = v;
    }

    public final void onClick(View v) {
        // The view must be a ViewFlipper, otherwise the cast throws; a current child with no tag
        // gives null, and the tap does nothing.
        AdItem item = (AdItem) ((ViewFlipper) v).getCurrentView().getTag();
        if (item != null) {
            String id = item.getAdId();
            if (item.getType() == 2) {
                Intent intent = new Intent();
                // The ad id is passed under the extra key "adid".
                intent.putExtra("adid", id);
                intent.setClass(this.view.context, AdvertiseViewAcitvity.class);
                this.view.context.startActivity(intent);
            } else {
                if (item.getKind() == 1) {
                    // Action 3 calls the label as a phone number, 1 opens the ad URL and 4 sends a
                    // text built from label and target; any other value runs none of these.
                    switch (item.getAction()) {
                        case 3:
                            DialogUtil.callPhone(this.view.context, item.getLabel());
                            break;
                        case 1:
                            DialogUtil.openUrl(item.getUrl(), this.view.context);
                            break;
                        case 4:
                            DialogUtil.sendTextMessage(item.getLabel(), item.getTarget());
                            break;
                    }

                    OriginalEditionView.access$600(this.view);
                    // This closing step runs after every kind 1 tap, whatever the action value;
                    // the null check covers a view that never built a recharge dialog.
                    if (this.view.rechargeDialog != null) {
                        if (this.view.rechargeDialog.isShowing()) {
                            this.view.rechargeDialog.dismiss();
                        }
                    }
                } else {
                    this.view.progressDialog = DialogUtil.createProgressDialog(this.view.context, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage,
                            this.view);
                    this.view.progressDialog.show();
                    HttpRequest request = new HttpRequest();
                    request.addParam("muid", ApiConfig.deviceId);
                    request.addParam("adid", item.getAdId());
                    request.addParam("pt", String.valueOf(2));
                    request.addParam("ct", String.valueOf(400));
                    // The request is stored on the view before it starts, and the view receives
                    // the result under request code 73.
                    this.view.currentRequest = request;
                    request.startRequest(ApiConfig.adClickUrl, this.view, 73);
                }
            }
        }
    }
}
