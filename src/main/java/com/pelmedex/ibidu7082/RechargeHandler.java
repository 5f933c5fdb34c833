/*
 * Handler that routes recharge messages to the view: code 1 asks it to request the recharge result
 * again, code 2 shows the result, and any other code is ignored.
 */
package com.pelmedex.ibidu7082;

import android.os.Handler;
import android.os.Message;

final class RechargeHandler extends Handler
{
    private RechargeView view;

    RechargeHandler(final RechargeView view)
    {
        this.view = view;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            case 1:
                view.requestRechargeResult();
                break;

            case 2:
                view.showRechargeResult();
                break;

            default:
                break;
        }
    }
}
