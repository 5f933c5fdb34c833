/*
 * In the background, walks the adapter's rows, builds a picture request URL for each row from
 * ApiConfig and AppConfig values plus a row-specific parameter, and fetches it through loadBitmap.
 * Each decoded bitmap is stored on its item, and publishProgress makes onProgressUpdate refresh
 * the adapter on the UI thread. Cancellation is checked before every row and before every refresh,
 * so a cancelled task stops after the current download. Rows whose image fails keep whatever
 * bitmap they already had.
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
 * Downloads one image per adapter row and refreshes the adapter after each image that decodes.
 * Mode 1 expects ContentItem rows and mode 2 MediaItem rows. Any other mode does nothing.
 */
public final class ListImageLoadTask extends AsyncTask {
	private final static String TAG = MediaIconLoadTask.class.getSimpleName();
	private CoverAdapter adapter;
	/**
	 * Set once by the constructor; doInBackground casts every row according to it, so it must
	 * match the adapter's contents or the cast fails.
	 */
	private int mode = 0;

	public ListImageLoadTask(CoverAdapter adapter, int mode) {
		Log.i(TAG, "ImageLoadTask()");
		this.adapter = adapter;
		this.mode = mode;
	}
	
	/**
	 * Downloads the whole response into memory in 1 KB chunks before parsing, so the length check
	 * can compare against the full body.
	 */
	private static Bitmap loadBitmap(String urlString) {
		Bitmap resultBitmap = null;
		try {
			URL newurl = new URL(urlString);
			InputSource is = new InputSource(newurl.openStream());
			InputStream reader = is.getByteStream();
			byte buff[] = new byte[1024];
			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			int len = 0;

			while ((len = reader.read(buff, 0, buff.length)) > 0) {
				outSteam.write(buff, 0, len);
			}
			reader.close();

			byte[] data = outSteam.toByteArray();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(data);

			DataInputStream dataInputStream = new DataInputStream(inputStream);

			// The body must start with a big-endian four-byte length followed by that many image
			// bytes. A length of zero or less or larger than the bytes received, an undecodable
			// image or any exception yields null.
			int iconLength = dataInputStream.readInt();
			// Example: a body of 4 + 500 bytes whose header says 600 gives available() of 500 and
			// returns null; a header of 500 is read in full.
			if (iconLength <= 0 || iconLength > dataInputStream.available()) {
				return null;
			}
			byte[] iconByte = new byte[iconLength];

			// Because iconLength is at most what remains in the in-memory stream, this single read
			// fills the whole array.
			dataInputStream.read(iconByte);

			resultBitmap = BitmapFactory.decodeByteArray(iconByte, 0,
					iconByte.length);

		} catch (Exception e) {
			return resultBitmap;
		}

		return resultBitmap;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		Log.i(TAG, "doInBackground()");

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 16;
		switch(mode) {
		case 1:
			for (int i = 0; i < adapter.getCount() && !isCancelled(); i++) {
				ContentItem item = (ContentItem) adapter.getItem(i);
				StringBuffer urlString = new StringBuffer(ApiConfig.mediaEditionPicUrl);
					urlString.append("&nids=-1");
					urlString.append("&pt=1");
					urlString.append("&lid=");
					urlString.append(ApiConfig.lastRequestTime);
					urlString.append("&muid=");
					urlString.append(ApiConfig.deviceId);
					urlString.append("&mid=");
					urlString.append(ApiConfig.clientType);
					urlString.append("&miid=");
					urlString.append(ApiConfig.channelId);
					urlString.append("&st=");
					urlString.append(AppConfig.defaultChannelId);
					urlString.append("&ct=");
					urlString.append(AppConfig.defaultLimit);
					urlString.append("&g=");
					urlString.append(AppConfig.defaultPage);
					urlString.append("&me=");
					// me is the 1-based row position, so row 0 requests picture 1.
					urlString.append(i + 1);
				
				Bitmap bitmap = loadBitmap(urlString.toString());
				// A null result skips both the update and the refresh, leaving the row's existing
				// image in place.
				if(bitmap != null) {
					item.setImage(bitmap);
					publishProgress();
				}
			}
			break;
		case 2:
			for (int i = 0; i < adapter.getCount() && !isCancelled(); i++) {
				MediaItem item = (MediaItem) adapter.getItem(i);
				StringBuffer urlString = new StringBuffer(ApiConfig.mediaEditionPicUrl);
					urlString.append("me=0");
					urlString.append("&nids=-1");
					urlString.append("&pt=1");
					urlString.append("&lid=");
					urlString.append(ApiConfig.lastRequestTime);
					urlString.append("&muid=");
					urlString.append(ApiConfig.deviceId);
					urlString.append("&mid=");
					// Here each row's own media id goes into mid, and st, ct and g are fixed at 3,
					// 100 and 1.
					urlString.append(item.getMediaId());
					urlString.append("&st=");
					urlString.append(3);
					urlString.append("&ct=");
					urlString.append(100);
					urlString.append("&g=");
					urlString.append(1);
				
				Bitmap bitmap = loadBitmap(urlString.toString());
				if(bitmap != null) {
					item.setCoverBitmap(bitmap);
					publishProgress();
				}
			}
			break;
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Log.i(TAG, "onPostExecute()");
	}

	@Override
	protected final void onPreExecute() {
		Log.i(TAG, "onPreExecute()");
	}

	@Override
	public final void onProgressUpdate(Object... args) {
		// Once the task is cancelled, queued progress no longer refreshes the list.
		if (!isCancelled()) {
			this.adapter.notifyDataSetChanged();
		}
	}
}
