/*
 * Decides once per run between retrying and giving up. With retryFlag set and retries left, it
 * waits 10 seconds, clears the flag, uses one retry and posts 1. With no retries left it clears
 * the flag and posts 2. With the flag clear it does nothing.
 */
package com.pelmedex.ibidu7082;

import android.os.Message;

final class LoginWaitThread extends Thread
{
    private LoginFirst activity;

    LoginWaitThread(final LoginFirst activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if (activity.retryFlag && activity.retriesLeft > 0)
        {
            try
            {
                Thread.sleep(10000);
                activity.retryFlag = false;
                activity.retriesLeft--;
            }
            catch (final InterruptedException e)
            {
                // An interrupt skips the flag reset and the decrement but still posts message 1
                // below.
                e.printStackTrace();
            }

            final Message msg = new Message();
            msg.what = 1;
            activity.handler.sendMessage(msg);
        }
        else if (activity.retryFlag)
        {
            activity.retryFlag = false;

            final Message msg = new Message();
            msg.what = 2;
            activity.handler.sendMessage(msg);
        }
    }
}
