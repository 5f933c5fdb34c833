/*
 * Background thread that paces a retry check on an OriginalEditionView. While the view is checking
 * and has retries left, it sleeps ten seconds, clears the checking flag, uses up one retry and
 * posts message 1 to the view's handler. When no retries are left, it clears the flag, dismisses
 * any progress dialog and posts message 2.
 */
package com.pelmedex.ibidu7082;

import android.os.Message;

final class DelayThread extends Thread
{
    private OriginalEditionView view;

    DelayThread(final OriginalEditionView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {

        if ((view.isChecking) & (view.retryCount > 0))
        {
            try
            {
                Thread.sleep(10000);
                view.isChecking = false;
                view.retryCount--;
            }
            catch (final InterruptedException e)
            {
                // If the sleep is interrupted, the flag and retry count stay as they were, but
                // message 1 is still posted below.
                e.printStackTrace();
            }

            final Message msg = new Message();
            msg.what = 1;
            view.handler.sendMessage(msg);
        }
        else if ((view.retryCount == 0) && view.isChecking)
        {
            view.isChecking = false;

            if (view.progressDialog != null)
            {
                view.progressDialog.dismiss();
            }

            final Message msg = new Message();
            msg.what = 2;
            view.handler.sendMessage(msg);
        }
    }
}
