/*
 * Fetches one image per row of a PageInfoAdapter in a background AsyncTask and attaches it to that
 * row's ContentItem. doInBackground builds each request from shared static config, downloadBitmap
 * reads a length-prefixed body and decodes it, and every success calls publishProgress so
 * onProgressUpdate refreshes the list on the UI thread. Cancelling stops the loop before the next
 * row and keeps pending refreshes from running.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.InputSource;

/**
 * Downloads one image per adapter row, in order, on the background thread, and stores it on the
 * row's ContentItem. A row whose download fails keeps its old image.
 */
public class PageImageLoadTask extends AsyncTask
        implements DataCallback
{
    private static final String TAG = PageImageLoadTask.class
            .getSimpleName();
    /**
     * Supplies both the row count and the ContentItem that is written for each row.
     */
    private PageInfoAdapter adapter;

    public PageImageLoadTask(final PageInfoAdapter adapter)
    {
        Log.i(PageImageLoadTask.TAG, "ImageLoadTask()");
        this.adapter = adapter;
    }

    /**
     * Returns null on any exception, on a length of zero or less, or on a length larger than the
     * bytes received.
     */
    private static Bitmap downloadBitmap(final String url)
    {
        Bitmap result = null;

        try
        {
            final URL imageUrl = new URL(url);
            // getByteStream hands back the stream just opened, so the body is read as raw bytes
            // with no character decoding.
            final InputStream is = new InputSource(imageUrl
                    .openStream()).getByteStream();
            // Each read uses a 1 KB buffer; bodies of any size collect in baos.
            final byte[] buf = new byte[1024];
            int i = 0;
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Reads the whole body into memory. The loop stops at the first read that returns 0 or
            // -1.
            while ((i = is.read(buf, 0, buf.length)) > 0)
            {
                baos.write(buf, 0, i);
            }
            is.close();

            // response body: 4-byte image length followed by the image bytes
            final byte[] b = baos.toByteArray();
            final ByteArrayInputStream bais = new ByteArrayInputStream(
                    b);
            final DataInputStream dis = new DataInputStream(bais);
            // readInt is big-endian: bytes 00 00 04 00 give 1024, so 1024 image bytes must follow.
            final int length = dis.readInt();

            // On a ByteArrayInputStream, available() is exactly the bytes left, so this rejects
            // truncated bodies.
            if ((length <= 0) || (length > dis.available()))
            {
                return null;
            }

            final byte[] bimage = new byte[length];
            // A single read fills the array, because the length check ensured that many bytes are
            // already in memory.
            dis.read(bimage);

            // decodeByteArray returns null when the bytes are not a decodable image, so that case
            // also ends in null.
            result = BitmapFactory.decodeByteArray(bimage, 0,
                    bimage.length);
        }
        catch (final Exception ex)
        {
            // result is still null here, so any failure returns null: a bad URL, a network error,
            // or a body under 4 bytes, where readInt throws EOFException.
            return result;
        }
        return result;
    }

    /**
     * This DataCallback method does nothing; this task gets its bytes only from downloadBitmap.
     */
    @Override
    public final void onDataReceived(final byte[] data, final int flag,
            final Object obj)
    {
    }

    @Override
    protected Object doInBackground(final Object[] params)
    {
        Log.i(PageImageLoadTask.TAG, "doInBackground()");
        final BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 16;

        // getCount is read again on every pass and cancellation is checked before each row, so a
        // cancelled task stops before its next download.
        for (int i = 0; (i < this.adapter.getCount())
                && !this.isCancelled(); i++)
        {
            // Each row must hold a ContentItem, or this cast throws ClassCastException.
            final ContentItem item = (ContentItem) this.adapter
                    .getItem(i);

            // Requests differ only in me, the 1-based row number (row 0 gives me=1). Every other
            // parameter comes from shared static config.
            final StringBuffer url = new StringBuffer(
                    ApiConfig.mediaEditionPicUrl);
            // nids=-1 and pt=1 are the same on every request.
            url.append("&nids=-1");
            url.append("&pt=1");

            url.append("&lid=").append(ApiConfig.lastRequestTime);
            url.append("&muid=").append(ApiConfig.deviceId);

            url.append("&mid=").append(ApiConfig.clientType);
            url.append("&miid=").append(SingleActivity.selectedItemId);

            url.append("&st=").append(AppConfig.defaultChannelId);
            url.append("&ct=").append(AppConfig.defaultLimit);

            url.append("&g=").append(AppConfig.defaultPage);

            url.append("&me=").append(i + 1);

            // Downloads run one after another on this thread, so a slow row delays every later
            // row.
            final Bitmap bitmap = PageImageLoadTask
                    .downloadBitmap(url.toString());

            // Failed downloads are skipped silently; only a success triggers a redraw.
            if (bitmap != null)
            {
                item.setImage(bitmap);
                // The empty Void array carries nothing; the call only schedules onProgressUpdate.
                this.publishProgress(new Void[0]);
            }
        }

        // No result is handed on; onPostExecute only logs.
        return null;
    }

    @Override
    protected void onPostExecute(final Object result)
    {
        Log.i(PageImageLoadTask.TAG, "onPostExecute()");
    }

    @Override
    protected void onPreExecute()
    {
        Log.i(PageImageLoadTask.TAG, "onPreExecute()");
    }

    @Override
    public void onProgressUpdate(final Object[] values)
    {
        // Runs on the UI thread, so the adapter is only notified from there.
        if (!this.isCancelled())
        {
            // notifyDataSetChanged redraws all visible rows, not only the one whose image changed.
            this.adapter.notifyDataSetChanged();
        }
    }
}
