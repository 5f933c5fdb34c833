/*
 * Walks the adapter by position on the worker thread. For each MediaItem it builds an image URL,
 * tries the cached file, fetches over the network on a miss and sets the icon on the item.
 * onDataReceived, onPreExecute and onPostExecute do no loading work.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.InputSource;

/**
 * Loads icons for every adapter item in the background. It reads the local cache first and the
 * network second, and publishes progress per loaded icon so the list redraws as icons arrive.
 */
public class MediaIconLoadTask extends AsyncTask implements DataCallback {
	private static final String TAG = MediaIconLoadTask.class.getSimpleName();
	private MediaListAdapter adapter;

	public MediaIconLoadTask(MediaListAdapter adapter) {
		Log.i(TAG, "ImageLoadTask()");
		this.adapter = adapter;
	}

	@Override
	public final void onDataReceived(byte[] data, int categoryType, Object object) {
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		Log.i(TAG, "doInBackground()");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 16;
		Bitmap bitmap;
		StringBuffer url;
		MediaItem item;
		// getCount is read again on every pass, so items added or removed while the task runs
		// change how far it goes.
		for (int i = 0; i < adapter.getCount(); i++) {
			// Cancellation is checked once per item, so a cancelled task stops before the next
			// item, not in the middle of a fetch.
			if (!isCancelled()) {
				item = (MediaItem) adapter.getItem(i);
				// 图片请求地址
				url = new StringBuffer(ApiConfig.mediaEditionPicUrl);
				// Only mid varies per item. The other values are read from ApiConfig and AppConfig
				// each time a URL is built, and the query is appended directly to
				// mediaEditionPicUrl.
				url.append("me=0");
				url.append("&muid=" + ApiConfig.deviceId);
				url.append("&pt=3&nids=-1");
				url.append("&lid=" + ApiConfig.lastRequestTime);
				url.append("&st=" + AppConfig.defaultChannelId);
				url.append("&ct=" + AppConfig.defaultLimit);
				url.append("&g=" + AppConfig.defaultPage);
				url.append("&mid=" + item.getMediaId());
				// Cache path is cacheDir/img/<media id>. decodeFile yields null for a missing or
				// undecodable file, which triggers the network fetch.
				bitmap = BitmapFactory.decodeFile(IbiduApplication.cacheDir
						+ File.separator + "img" + File.separator
						+ item.getMediaId());
				if (bitmap == null) {
					Log.i(TAG,
							IbiduApplication.cacheDir + File.separator + "img"
									+ File.separator + item.getMediaId());
					bitmap = fetchBitmap(url.toString(),
							item.getMediaId());
				}
				if (bitmap != null) {
					item.setIconBitmap(bitmap);
					// Items whose icon could not be loaded keep their current bitmap and trigger
					// no redraw.
					publishProgress();
				}
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * The response is a 4-byte big-endian length followed by the image bytes. It returns null for
	 * a zero, negative or too-large length and on any exception. Image bytes are written to the
	 * img cache under name before decoding.
	 */
	private static Bitmap fetchBitmap(String url, String name) {
		Log.i("GetImage===============", "" + url);
		Bitmap bitmap = null;
		try {
			URL aURL = new URL(url);
			// InputSource only wraps the stream; getByteStream returns the same stream that
			// openStream produced.
			InputSource myStreamReader = new InputSource(aURL.openStream());
			InputStream inputStream = myStreamReader.getByteStream();
			byte[] block = new byte[1024];
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while (true) {
				// read returns -1 at the end of the stream, and any count of 0 or less ends the
				// loop.
				int count = inputStream.read(block, 0, block.length);
				if (count > 0) {
					byteArrayOutputStream.write(block, 0, count);
				} else {
					break;
				}
			}
			byte[] areadFile = byteArrayOutputStream.toByteArray();
			ByteArrayInputStream b = new ByteArrayInputStream(areadFile);
			DataInputStream di = new DataInputStream(b);
			// A reply of fewer than four bytes makes readInt throw, and the catch turns that into
			// null.
			int imgsize = di.readInt();
			if (imgsize == 0) {
				return null;
			}
			// Rejects a length larger than the bytes left, e.g. a header of 5000 followed by only
			// 3000 bytes.
			if (imgsize < 0 || imgsize > di.available()) {
				return null;
			}
			byte[] imgBytes = new byte[imgsize];
			// The source is in memory and available() was checked against imgsize, so this single
			// read fills the whole array. Trailing bytes are ignored.
			di.read(imgBytes);
			// The bytes are saved before decoding, so bytes that fail to decode are still cached.
			// decodeFile then yields null the next time, and the image is fetched again.
			DialogUtil.saveFile("img", name, imgBytes);
			return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
		} catch (Exception e) {
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Object result) { 
		Log.i(TAG, "onPostExecute()");
	}

	@Override
	protected void onPreExecute() {
		Log.i(TAG, "onPreExecute()");
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		// Runs on the UI thread. The adapter redraws rows with the icons set in doInBackground.
		if (!isCancelled()) {
			adapter.notifyDataSetChanged();
		}
	}
}
