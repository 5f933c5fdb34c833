/*
 * Holds one media entry's descriptive fields and up to three images, exposed through plain getters
 * and setters with no validation or derived state. Callers fill it through setters and read back
 * the same values.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

public final class MediaItem {
	/**
	 * Every descriptive value, counts and page number included, is kept as a String exactly as
	 * set; nothing here parses or checks it.
	 */
	private String mediaId;
	private String readTimes;
	private String mediaName;
	private String periodType;
	private String collectTimes;
	private String pageNumber;
	private String mediaType;
	private String updateTime;
	/**
	 * The three images start null and stay null until their setter is called, so readers must
	 * handle a missing bitmap.
	 */
	private Bitmap coverBitmap = null;
	private Bitmap thumbBitmap = null;
	private Bitmap iconBitmap = null;

	public Bitmap getThumbBitmap() {
		return thumbBitmap;
	}

	/**
	 * Only the reference is stored, so this item shares the passed Bitmap object with the caller.
	 */
	public void setThumbBitmap(Bitmap thumbBitmap) {
		this.thumbBitmap = thumbBitmap;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public Bitmap getCoverBitmap() {
		return coverBitmap;
	}

	public void setCoverBitmap(Bitmap coverBitmap) {
		this.coverBitmap = coverBitmap;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setCollectTimes(String collectTimes) {
		this.collectTimes = collectTimes;
	}

	public String getPeriodType() {
		return periodType;
	}

	public void setReadTimes(String readTimes) {
		this.readTimes = readTimes;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public String getCollectTimes() {
		return collectTimes;
	}

	public String getReadTimes() {
		return readTimes;
	}
}
