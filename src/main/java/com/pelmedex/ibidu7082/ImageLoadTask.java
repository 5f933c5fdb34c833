/*
 * Each id passed to execute is looked up in AppState's media map, and null or unknown ids are
 * skipped. A loaded icon is stored on its MediaItem. An empty progress update then makes
 * onProgressUpdate call owner.refresh on the UI thread.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the icons of the media whose ids are passed to execute, from the img cache or else from
 * the network, and asks the owner to refresh after each icon.
 */
public class ImageLoadTask extends AsyncTask {
	private IconRefreshable owner;

	public ImageLoadTask(IconRefreshable owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		MediaItem item;
		Bitmap bitmap;
		for (int i = 0; i < params.length && !isCancelled(); i++) {
			if (params[i] == null) {
				continue;
			}
			item = (MediaItem) AppState.getInstance().getMediaMap().get(params[i]);
			if (item == null) {
				continue;
			}
			// A missing or undecodable cached file gives null, which falls through to the network
			// fetch.
			bitmap = BitmapFactory.decodeFile(IbiduApplication.cacheDir + File.separator + "img"
					+ File.separator + item.getMediaId());
			if (bitmap == null) {
				// The query is appended directly to mediaEditionPicUrl, and only mid differs
				// between items.
				StringBuffer url = new StringBuffer(ApiConfig.mediaEditionPicUrl);
				url.append("me=0");
				url.append("&muid=" + ApiConfig.deviceId);
				url.append("&pt=3&nids=-1");
				url.append("&lid=" + ApiConfig.lastRequestTime);
				url.append("&st=" + AppConfig.defaultChannelId);
				url.append("&ct=" + AppConfig.defaultLimit);
				url.append("&g=" + AppConfig.defaultPage);
				url.append("&mid=" + item.getMediaId());
				bitmap = fetchBitmap(url.toString(), item.getMediaId());
			}
			if (bitmap != null) {
				item.setIconBitmap(bitmap);
				// An icon that cannot be loaded publishes nothing, so owner is not refreshed for
				// it.
				publishProgress();
			}
		}
		return null;
	}

	/**
	 * The reply is a 4-byte length followed by the image bytes, which are saved to the img cache.
	 */
	private static Bitmap fetchBitmap(String url, String name) {
		try {
			InputStream inputStream = new URL(url).openStream();
			byte[] block = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count;
			while ((count = inputStream.read(block, 0, block.length)) > 0) {
				out.write(block, 0, count);
			}
			inputStream.close();
			DataInputStream di = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
			// readInt takes the first four bytes as a big-endian length. With 3000 bytes left, a
			// length of 5000 or 0 returns null, while 2000 reads 2000 bytes and ignores the rest.
			int imgsize = di.readInt();
			if (imgsize <= 0 || imgsize > di.available()) {
				return null;
			}
			byte[] imgBytes = new byte[imgsize];
			di.readFully(imgBytes);
			// The bytes are saved before decoding, so a file that fails to decode is still cached.
			// It then fails decodeFile the next time and is fetched again.
			DialogUtil.saveFile("img", name, imgBytes);
			return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		if (!isCancelled()) {
			owner.refresh();
		}
	}
}
