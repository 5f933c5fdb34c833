/*
 * Fills the adapter in two steps. onPreExecute empties it, the background loop publishes one item
 * per passed id, and onProgressUpdate on the UI thread assigns placeholder bitmaps and adds each
 * item. In mode 1 only the number of ids matters, and items come from AppState's pending list by
 * position. When the loop ends, onPostExecute starts a ListImageLoadTask with the same adapter and
 * mode to replace the placeholders with downloaded pictures.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Works like CoverLoadTask, for the category gallery's CoverAdapter. It hands over to
 * ListImageLoadTask when done.
 */
public final class LoadGalleryTask extends AsyncTask {
	private static final String TAG = MediaListLoadTask.class.getSimpleName();
	private Bitmap defaultBitmap;
	private Bitmap loadingBitmap;
	private Context context;
	private CoverAdapter adapter;
	private ListImageLoadTask loadTask;
	private int mode = 0;

	public LoadGalleryTask(Context context, CoverAdapter adapter) {
		Log.i(TAG, "MediaListLoadTask()");
		this.context = context;
		this.adapter = adapter;
		// mode is fixed to 1 here, so rows are ContentItem items taken by index from AppState.
		mode = 1;
		Resources r = context.getResources();
		defaultBitmap = BitmapFactory.decodeResource(r,
				R.drawable.zazhi);
		loadingBitmap = BitmapFactory.decodeResource(r,
				R.drawable.media_image);
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		// Callers must pass a String[] array itself, e.g. execute(new String[] {...}); strings
		// listed one by one arrive in an Object[], and this cast throws.
		String[] ids = (String[]) args;
		Log.i(TAG, "doInBackground()");
		switch(mode) {
		case 1:
			for (int i = 0; i < ids.length && !isCancelled(); i++) {
				ContentItem item = (ContentItem) AppState.getInstance()
						.getPendingList().get(i);
				// Null entries are skipped, so the adapter can end up with fewer rows than ids.
				if (item != null) {
					item.setImage(defaultBitmap);
					this.publishProgress(item);
				}
			}
			break;
		case 2:
			for (int i = 0; i < ids.length && !isCancelled(); i++) {
				MediaItem item = (MediaItem) AppState.getInstance().getMediaMap()
						.get(ids[i]);
				if (item != null) {
					item.setIconBitmap(defaultBitmap);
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
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new ListImageLoadTask(adapter, mode);
		loadTask.execute();
	}

	@Override
	protected final void onPreExecute() {
		Log.i(TAG, "onPreExecute()");
		// Clearing before the loop starts keeps rows from an earlier run from mixing with this
		// run's items.
		if(adapter != null && !adapter.isEmpty()) {
			adapter.clear();
		}
	}

	@Override
	public final void onProgressUpdate(Object... progress) {
		if (!isCancelled()) {
			switch (mode) {
			case 1:
				ContentItem contentItem = (ContentItem) progress[0];
				if (contentItem != null) {
					// The main image gets the zazhi drawable and the thumbnail gets media_image;
					// ListImageLoadTask later replaces only the main image, and only when a
					// download decodes.
					contentItem.setImage(defaultBitmap);
					contentItem.setThumbnail(loadingBitmap);
					adapter.add(contentItem);
				}
				break;
			case 2:
				MediaItem mediaItem = (MediaItem) progress[0];
				if (mediaItem != null) {
					mediaItem.setCoverBitmap(defaultBitmap);
					adapter.add(mediaItem);
				}
				break;
			}

			adapter.notifyDataSetChanged();
		}
	}
}
