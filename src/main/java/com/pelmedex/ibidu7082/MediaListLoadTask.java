/*
 * Runs once per instance. onPreExecute clears the adapter, and doInBackground looks up each key on
 * the worker thread. onProgressUpdate adds found items one at a time on the UI thread.
 * onPostExecute starts a MediaIconLoadTask over the filled adapter.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Fills a MediaListAdapter with MediaItem entries looked up by key in AppState's media map, then
 * starts an MediaIconLoadTask for their images.
 */
public class MediaListLoadTask extends AsyncTask
{
    /**
     * Set only in onPostExecute; holds the icon task started for this list.
     */
    private MediaIconLoadTask loadTask;
    private MediaListAdapter adapter;
    private Bitmap placeHodlerImg;
    private Context context;

    public MediaListLoadTask(final Context ctx,
            final MediaListAdapter adapter)
    {
        Log.i("MediaListLoadTask", "MediaListLoadTask()");
        this.context = ctx;
        this.adapter = adapter;
        // Decoded once per task and shared by every item as its placeholder icon.
        this.placeHodlerImg = BitmapFactory.decodeResource(
                this.context.getResources(),
                R.drawable.zazhi);
    }

    @Override
    protected Object doInBackground(final Object[] params)
    {
        // The array handed to execute must really be a String[]. Separate arguments to the raw
        // execute arrive as an Object[] and fail this cast.
        final String[] keys = (String[]) params;

        Log.i("MediaListLoadTask", "doInBackground()");

        // Cancellation is checked before each key, so a cancelled task stops at the next key, and
        // AsyncTask then skips onPostExecute.
        for (int i = 0; (i < keys.length)
                && !this.isCancelled(); i++)
        {
            final String key = keys[i];
            // Null keys and keys missing from the media map are skipped.
            if (key != null)
            {
                final MediaItem item = (MediaItem) AppState
                        .getInstance().getMediaMap().get(key);

                if (item != null)
                {
                    // Each found item goes to the UI thread on its own, so rows appear as they are
                    // found.
                    this.publishProgress(new MediaItem[] { item });
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Object result)
    {
        Log.i("MediaListLoadTask", "onPostExecute()");

        // At most one image task runs per MediaListLoadTask: a running one is cancelled before the new
        // one starts.
        if ((this.loadTask != null)
                && (this.loadTask.getStatus() == AsyncTask.Status.RUNNING))
        {
            this.loadTask.cancel(true);
        }

        this.loadTask = new MediaIconLoadTask(this.adapter);
        // MediaIconLoadTask ignores its arguments and walks the adapter, so an empty array is
        // enough.
        this.loadTask.execute(new Void[0]);
    }

    @Override
    protected void onPreExecute()
    {
        Log.i("MediaListLoadTask", "onPreExecute()");

        // Runs on the UI thread before the scan and clears old rows, so the results replace the
        // list instead of being appended.
        if ((this.adapter != null) && !this.adapter.isEmpty())
        {
            this.adapter.clearItems();
        }
    }

    @Override
    public void onProgressUpdate(final Object[] values)
    {
        // The cast holds because doInBackground always publishes a MediaItem[].
        final MediaItem[] valsArray = (MediaItem[]) values;
        // Progress posted before a cancel can still arrive; it is dropped once the task is
        // cancelled.
        if (!this.isCancelled())
        {
            final MediaItem item = valsArray[0];

            if (item != null)
            {
                // The placeholder stays until MediaIconLoadTask loads a real icon for this item.
                item.setIconBitmap(this.placeHodlerImg);
                this.adapter.addItem(item);
                // addItem does not notify, so the redraw is requested here after each row.
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
