/*
 * On click, shows a progress dialog on the RechargeView and starts an HTTP request to the
 * order-content read URL with the view as the second argument.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class RechargeClickListener implements DialogInterface.OnClickListener
{
    private RechargeView view;

    RechargeClickListener(final RechargeView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        view.progressDialog = DialogUtil.createProgressDialog(view,
                "充值检测",
                "正在检测结果,请稍候...",
                view);

        view.progressDialog.show();

        // The request carries the device id, a mid fixed at "0", the city code and the language.
        // It is stored on the view before it starts, and 52 is passed as the third argument of
        // startRequest.
        final HttpRequest request = new HttpRequest();
        request.addParam("muid", ApiConfig.deviceId);
        request.addParam("mid", "0");
        request.addParam("pid", ApiConfig.cityCode);
        request.addParam("aid", ApiConfig.language);
        view.httpTask = request;

        request.startRequest(ApiConfig.orderContentReadUrl, view,
                52);
    }
}
