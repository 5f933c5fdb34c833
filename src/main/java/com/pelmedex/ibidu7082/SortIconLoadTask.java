/*
 * Background task that walks the children of one group in a SortExpandableAdapter. For each media
 * item it builds an icon request URL from ApiConfig and AppConfig values, downloads a
 * length-prefixed image and stores the decoded Bitmap on the item. Each stored icon calls
 * publishProgress, so onProgressUpdate on the UI thread refreshes the adapter as icons arrive
 * rather than once at the end. Cancelling stops the loop before the next child and also suppresses
 * any refresh still queued.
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
 * Loads icons for the children of one group of a SortExpandableAdapter. It always fetches from the
 * network and neither reads nor writes the file cache.
 */
public class SortIconLoadTask extends AsyncTask {
	private static final String TAG = SortIconLoadTask.class.getSimpleName();
	private SortExpandableAdapter adapter;
	/**
	 * Group whose children are fetched; it is passed unchanged to getChildrenCount and getChild.
	 */
	private int groupIndex;

	public SortIconLoadTask(SortExpandableAdapter adapter, int groupPosition) {
		Log.i(TAG, "ImageLoadTask()");
		this.adapter = adapter;
		this.groupIndex = groupPosition;
	}

	/**
	 * Expects the same response layout as the icon fetch in MediaIconLoadTask: a 4-byte length, then
	 * image bytes. It returns null on a bad length or any exception.
	 */
	private static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL aURL = new URL(url);
			InputSource myStreamReader = new InputSource(aURL.openStream());
			InputStream inputStream = myStreamReader.getByteStream();
			// The whole response is read into memory in 1 KB blocks before parsing, so available()
			// below counts every byte after the length prefix.
			byte[] block = new byte[1024];
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while (true) {
				// read returns -1 at end of stream; a 0 also ends the loop, because only positive
				// counts are copied.
				int count = inputStream.read(block, 0, block.length);
				if (count > 0) {
					byteArrayOutputStream.write(block, 0, count);
				} else {
					break;
				}
			}
			inputStream.close();
			byte[] areadFile = byteArrayOutputStream.toByteArray();
			ByteArrayInputStream b = new ByteArrayInputStream(areadFile);
			DataInputStream di = new DataInputStream(b);
			// The first four bytes are read big-endian, so bytes 00 00 01 00 give 256.
			int imgsize = di.readInt();
			// A zero length means the response carries no image.
			if (imgsize == 0) {
				return null;
			}
			// Rejects a length larger than the bytes actually received.
			if (imgsize < 0 || imgsize > di.available()) {
				return null;
			}
			byte[] imgBytes = new byte[imgsize];
			// The byte-array stream already holds all remaining data and imgsize is at most
			// available(), so this single read fills imgBytes; any bytes past imgsize are ignored.
			di.read(imgBytes);
			// decodeByteArray returns null for bytes it cannot decode, and the caller treats that
			// like a failed download.
			return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
		} catch (Exception e) {
		}
		// Reached only after an exception, when bitmap is still null.
		return bitmap;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		Log.i(TAG, "doInBackground()");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 16;
		Bitmap bitmap;
		MediaItem mediaItem;
		StringBuffer url;
		// The child count is read from the adapter on every pass, and cancellation is checked once
		// per child.
		for (int i = 0; i < adapter.getChildrenCount(groupIndex); i++) {
			if (!isCancelled()) {
				mediaItem = (MediaItem) adapter.getChild(groupIndex, i);
				// Children whose id is not found in the media map are null and are skipped.
				if (mediaItem != null) {
					// 图片请求地址
					url = new StringBuffer(ApiConfig.mediaEditionPicUrl);
					// Values are appended without URL encoding, so each goes into the query
					// exactly as stored in ApiConfig, AppConfig or the media item.
					url.append("me=0");
					url.append("&muid=" + ApiConfig.deviceId);
					url.append("&pt=3&nids=-1");
					url.append("&lid=" + ApiConfig.lastRequestTime);
					url.append("&st=" + AppConfig.defaultChannelId);
					url.append("&ct=" + AppConfig.defaultLimit);
					url.append("&g=" + AppConfig.defaultPage);
					url.append("&mid=" + mediaItem.getMediaId());
					bitmap = downloadBitmap(url.toString());
					Log.i("url.toString()====================", url.toString());
					if (bitmap != null) {
						mediaItem.setIconBitmap(bitmap);
						// Fires once per icon found; with no arguments, onProgressUpdate receives
						// an empty array.
						publishProgress();
					}
				}
			} else {
				// Both the cancelled and the finished paths return null, so onPostExecute cannot
				// tell them apart.
				return null;
			}
		}
		return null;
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
		// Runs on the UI thread and redraws the list with the icons set so far.
		if (!isCancelled()) {
			adapter.notifyDataSetChanged();
		}
	}
}
