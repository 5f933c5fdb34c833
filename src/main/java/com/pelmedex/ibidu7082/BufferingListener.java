/*
 * Hides the loading placeholder and progress bar of AdvertiseViewAcitvity once the media player
 * reports buffering.
 */
package com.pelmedex.ibidu7082;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	private AdvertiseViewAcitvity activity;

	BufferingListener(final AdvertiseViewAcitvity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on every buffering update. Hiding an already hidden view has no further effect, and
	 * percent is not used.
	 */
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Once the video is buffering, the placeholder and the progress bar give way to it.
		activity.progressBar.setVisibility(ProgressBar.GONE);
		activity.imageView.setVisibility(ImageView.GONE);
	}
}
