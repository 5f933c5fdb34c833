/*
 * Mutable holder for one ad program, all set and read through plain accessors. It holds size and
 * offset, timing, ordering and status numbers, a logo, a web link, a call number, text content and
 * image slots.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

/**
 * A full-screen ad program read by ResponseParser.parseAds.
 */
public final class ProgramItem {

	/**
	 * Every int starts at 0 and every reference at null until its setter runs. No setter checks,
	 * clamps or converts its argument, so negative or out-of-range values are kept as given.
	 */
	private int count;
	private int channelId;
	private int width;
	private int height;
	private int left;
	private int top;
	private int duration;
	private int position;
	private int rating;
	private int status;
	private int sortIndex;
	private Bitmap logo;
	private String webUrl;
	/**
	 * Kept as a String, so leading zeros and symbols such as + stay unchanged.
	 */
	private String callNumber;
	private String content;
	/**
	 * Stored by reference: the setter keeps the caller's array and the getter returns that same
	 * array, so an element changed through either is seen by every holder.
	 */
	private ImageSlot[] segments;

	public final int getCount() {
		return this.count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getChannelId() {
		return this.channelId;
	}

	public final void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getLeft() {
		return this.left;
	}

	public final void setLeft(int left) {
		this.left = left;
	}

	public final int getTop() {
		return this.top;
	}

	public final void setTop(int top) {
		this.top = top;
	}

	public final int getDuration() {
		return this.duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final int getPosition() {
		return this.position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final int getRating() {
		return this.rating;
	}

	public final void setRating(int rating) {
		this.rating = rating;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getSortIndex() {
		return this.sortIndex;
	}

	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public final Bitmap getLogo() {
		return this.logo;
	}

	/**
	 * Only the reference is replaced; the previous Bitmap is not recycled here.
	 */
	public final void setLogo(Bitmap logo) {
		this.logo = logo;
	}

	public final String getWebUrl() {
		return this.webUrl;
	}

	public final void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public final String getCallNumber() {
		return this.callNumber;
	}

	public final void setCallNumber(String callNumber) {
		this.callNumber = callNumber;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final ImageSlot[] getSegments() {
		return this.segments;
	}

	public final void setSegments(ImageSlot[] segments) {
		this.segments = segments;
	}
}
