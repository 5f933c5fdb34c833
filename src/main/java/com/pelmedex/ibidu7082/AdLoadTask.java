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
public final class AdLoadTask extends AsyncTask {
	private static final String TAG = FileLoadTask.class.getSimpleName();
	private Bitmap defaultBitmap;
	private Bitmap loadingBitmap;
	private Context context;
	private CoverAdapter adapter;
	private CoverImageLoadTask loadTask;
	private int mode = 0;
	

	public AdLoadTask(Context context, CoverAdapter adapter, int mode) {
		Log.i(TAG, "FileLoadTask()");
		this.context = context;
		this.adapter = adapter;
		this.mode = mode;
		// Both placeholders are decoded once and shared by every item.
		Resources r = context.getResources();
		defaultBitmap = BitmapFactory.decodeResource((Resources) r,
				R.drawable.zazhi);
		loadingBitmap = BitmapFactory.decodeResource((Resources) r,
				R.drawable.media_image);
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		// execute must be given a String[]. Its length sets how many items are added, and in mode
		// 2 its values are the keys into getMediaMap().
		String[] games = (String[]) args;
		Log.i(TAG, "doInBackground()");
		switch(mode) {
		case 1:
			for (int i = 0; i < games.length && !isCancelled(); i++) {
				// Items are taken by index, so the list needs at least as many entries as there
				// are arguments.
				ContentItem chapter = (ContentItem) AppState.getInstance()
						.getPendingList().get(i);
				if (chapter != null) {
					chapter.setImage(defaultBitmap);
					chapter.setThumbnail(loadingBitmap);
					this.publishProgress(chapter);
				}
			}
			break;
		case 2:
			for (int i = 0; i < games.length && !isCancelled(); i++) {
				MediaItem chapter = (MediaItem) AppState.getInstance().getMediaMap()
						.get(games[i]);
				if (chapter != null) {
					chapter.setCoverBitmap(defaultBitmap);
					chapter.setThumbBitmap(loadingBitmap);
					this.publishProgress(chapter);
				}
			}
			break;
		case 3:
			for (int i = 0; i < games.length && !isCancelled(); i++) {
				ArticleInfo chapter = (ArticleInfo) LoadingActivity.loadedItems.get(i);
				if (chapter != null) {
					chapter.setThumbnail(defaultBitmap);
					chapter.setImage(loadingBitmap);
					this.publishProgress(chapter);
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
			switch (mode) {
			case 1:
				ContentItem gameInfo = (ContentItem) progress[0];
				if (gameInfo != null) {
					gameInfo.setImage(defaultBitmap);
					gameInfo.setThumbnail(loadingBitmap);
					// Rows are added here on the UI thread, one per published item.
					adapter.add(gameInfo);
				}
				break;
			case 2:
				MediaItem chapterInfo = (MediaItem) progress[0];
				if (chapterInfo != null) {
					chapterInfo.setCoverBitmap(defaultBitmap);
					chapterInfo.setThumbBitmap(loadingBitmap);
					adapter.add(chapterInfo);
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

			adapter.notifyDataSetChanged();
		}
	}
}
