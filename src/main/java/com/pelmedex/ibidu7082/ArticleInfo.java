/*
 * Holds one past issue: its names and link, plus the two bitmaps filled in later by the image
 * loaders. CoverImageLoadTask mode 3 reads author and writes thumbnail for the item at each index.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

/**
 * One past issue read by ResponseParser.parsePageItems, with its cover images.
 */
public final class ArticleInfo {

	private String summary;
	/**
	 * Sent as the miid parameter by CoverImageLoadTask mode 3, so it must be non-null there.
	 */
	private String author;
	private String link;
	private String name;
	private Bitmap image;
	/**
	 * Set in the background by CoverImageLoadTask mode 3. It is null until that download succeeds.
	 */
	private Bitmap thumbnail;

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getLink() {
		return this.link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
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
