/*
 * Runs recharge steps on the thread whose looper this Handler was created on: message 1 asks for
 * the recharge status and message 2 shows the result.
 */
package com.pelmedex.ibidu7082;

import android.os.Handler;
import android.os.Message;

final class OriginalEditionHandler extends Handler {

    private OriginalEditionView view;

    OriginalEditionHandler(final OriginalEditionView v) {
        super();
        this.view = v;
    }

    public final void handleMessage(final Message msg) {

        // Message codes other than 1 and 2 are ignored.
        switch (msg.what) {
            case 1:
                this.view.requestRechargeStatus();
                break;
            case 2:
                this.view.showRechargeResult();
                break;
        }
    }
}
