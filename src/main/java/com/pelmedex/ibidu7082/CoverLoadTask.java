/*
 * Puts placeholder rows into a CoverAdapter. The constructor decodes two drawables. doInBackground
 * walks the passed ids and takes items from one of three sources picked by mode. Each found item
 * goes to onProgressUpdate, which sets the placeholders again and adds the item to the adapter on
 * the UI thread. onPreExecute empties the adapter first, and onPostExecute hands the adapter over
 * to a CoverImageLoadTask.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Fills the adapter with placeholder bitmaps first. Then it starts CoverImageLoadTask in the same mode
 * to replace them with downloaded images.
 */
public final class CoverLoadTask extends AsyncTask {
	private static final String TAG = MediaListLoadTask.class.getSimpleName();
	private Bitmap defaultBitmap;
	private Bitmap loadingBitmap;
	private Context context;
	private CoverAdapter adapter;
	private CoverImageLoadTask loadTask;
	/**
	 * Picks the item source and type: 1 is ContentItem from the pending list, 2 is MediaItem from
	 * the media map, and 3 is ArticleInfo from LoadingActivity.loadedItems. Any other value adds
	 * nothing but still starts the image task.
	 */
	private int mode = 0;
	

	public CoverLoadTask(Context context, CoverAdapter adapter, int mode) {
		Log.i(TAG, "MediaListLoadTask()");
		this.context = context;
		this.adapter = adapter;
		this.mode = mode;
		// Both placeholders are decoded once and shared by every item.
		Resources r = context.getResources();
		defaultBitmap = BitmapFactory.decodeResource(r,
				R.drawable.zazhi);
		loadingBitmap = BitmapFactory.decodeResource(r,
				R.drawable.media_image);
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		// execute must be given a String[]. Its length sets how many items are added, and in mode
		// 2 its values are the keys into getMediaMap().
		String[] ids = (String[]) args;
		Log.i(TAG, "doInBackground()");
		switch(mode) {
		case 1:
			for (int i = 0; i < ids.length && !isCancelled(); i++) {
				// Items are taken by index, so the list needs at least as many entries as there
				// are arguments.
				ContentItem item = (ContentItem) AppState.getInstance()
						.getPendingList().get(i);
				if (item != null) {
					item.setImage(defaultBitmap);
					item.setThumbnail(loadingBitmap);
					this.publishProgress(item);
				}
			}
			break;
		// Unlike modes 1 and 3, items are found by key, so a key that is not in the map yields
		// null and is skipped.
		case 2:
			for (int i = 0; i < ids.length && !isCancelled(); i++) {
				MediaItem item = (MediaItem) AppState.getInstance().getMediaMap()
						.get(ids[i]);
				if (item != null) {
					item.setCoverBitmap(defaultBitmap);
					item.setThumbBitmap(loadingBitmap);
					this.publishProgress(item);
				}
			}
			break;
		case 3:
			for (int i = 0; i < ids.length && !isCancelled(); i++) {
				// Indexed by position like mode 1, but the roles are swapped: the default bitmap
				// becomes the thumbnail and the loading bitmap the image.
				ArticleInfo item = (ArticleInfo) LoadingActivity.loadedItems.get(i);
				if (item != null) {
					item.setThumbnail(defaultBitmap);
					item.setImage(loadingBitmap);
					this.publishProgress(item);
				}
			}
			break;
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Log.i(TAG, "onPostExecute()");
		// The image load starts only after every placeholder row has been added.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// cancel(true) may interrupt the worker thread of the earlier image task.
			loadTask.cancel(true);
		}
		loadTask = new CoverImageLoadTask(adapter, mode);
		loadTask.execute();
	}

	@Override
	protected final void onPreExecute() {
		Log.i(TAG, "onPreExecute()");
		// Clearing first keeps a rerun from adding duplicate rows.
		if(adapter != null && !adapter.isEmpty()) {
			adapter.clear();
		}
	}

	@Override
	public final void onProgressUpdate(Object... progress) {
		if (!isCancelled()) {
			// Each case's cast must match the type that doInBackground published for the same
			// mode.
			switch (mode) {
			case 1:
				ContentItem contentItem = (ContentItem) progress[0];
				if (contentItem != null) {
					contentItem.setImage(defaultBitmap);
					contentItem.setThumbnail(loadingBitmap);
					// Rows are added here on the UI thread, one per published item.
					adapter.add(contentItem);
				}
				break;
			case 2:
				MediaItem mediaItem = (MediaItem) progress[0];
				if (mediaItem != null) {
					mediaItem.setCoverBitmap(defaultBitmap);
					mediaItem.setThumbBitmap(loadingBitmap);
					adapter.add(mediaItem);
				}
				break;
			case 3:
				ArticleInfo coverItem = (ArticleInfo) progress[0];
				if (coverItem != null) {
					coverItem.setThumbnail(defaultBitmap);
					coverItem.setImage(loadingBitmap);
					adapter.add(coverItem);
				}
				break;
			}

			// Runs once per published item, so the list redraws after every added row.
			adapter.notifyDataSetChanged();
		}
	}
}
