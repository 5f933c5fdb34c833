package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

/**
 * Holds one media entry's text fields and three bitmaps. Setters store values exactly as given.
 */
public final class MediaItem {
	private String name;
	private String note;
	private String path;
	private String date;
	private String tag;
	private String url;
	private String summary;
	private String author;
	/**
	 * The three bitmaps start as null. Their getters return null until the matching setter runs,
	 * so callers should check before drawing.
	 */
	private Bitmap coverBitmap = null;
	private Bitmap thumbBitmap = null;
	private Bitmap iconBitmap = null;

	public Bitmap getThumbBitmap() {
		return thumbBitmap;
	}

	public void setThumbBitmap(Bitmap thumbBitmap) {
		this.thumbBitmap = thumbBitmap;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Bitmap getCoverBitmap() {
		return coverBitmap;
	}

	public void setCoverBitmap(Bitmap coverBitmap) {
		this.coverBitmap = coverBitmap;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getName() {
		return name;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPath() {
		return path;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAuthor() {
		return author;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSummary() {
		return summary;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDate() {
		return date;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return tag;
	}

	public String getNote() {
		return note;
	}
}
