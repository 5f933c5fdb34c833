/*
 * Holds one media: id, title, news links and two bitmaps. The bitmaps are null until the image
 * loaders set them.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

/**
 * One media of the single-edition start reply, with its news links and cover images.
 */
public final class ContentItem {

	private int id;
	private String title;
	/**
	 * News links belonging to this media, stored as given.
	 */
	private NewsLink[] options;
	/**
	 * Set in the background by CoverImageLoadTask mode 1 after a successful download.
	 */
	private Bitmap image;
	private Bitmap thumbnail;

	public final int getId() {
		return this.id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final NewsLink[] getOptions() {
		return this.options;
	}

	public final void setOptions(NewsLink[] options) {
		this.options = options;
	}

	public final Bitmap getImage() {
		return this.image;
	}

	public final void setImage(Bitmap image) {
		this.image = image;
	}

	public final Bitmap getThumbnail() {
		return this.thumbnail;
	}

	public final void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
