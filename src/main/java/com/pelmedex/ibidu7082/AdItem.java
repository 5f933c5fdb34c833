/*
 * A plain holder for one ad's fields, with no logic. The click listeners read type, kind, action,
 * url, label and target to decide what a tap does. The image is the bitmap shown in a flipper.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

/**
 * One ad as read by ResponseParser.parseAdData; kept in AppState's cache under its ad id.
 */
public final class AdItem {

	/**
	 * Type 2 sends a tap to AdvertiseViewAcitvity. It is checked before kind in every click
	 * listener.
	 */
	private int type;
	/**
	 * Only read when kind is 1. Here 3 dials the label, 1 opens the url and 4 sends a text
	 * message.
	 */
	private int action;
	/**
	 * Kind 1 makes a tap act on the device directly. Any other kind posts the click to adClickUrl.
	 */
	private int kind;
	private Bitmap image;
	private String adId;
	private String url;
	/**
	 * Phone number for action 3. For action 4 it is the first argument of sendTextMessage.
	 */
	private String label;
	/**
	 * Second argument of sendTextMessage for action 4.
	 */
	private String target;
	private String description;
	private String subtitle;
	/**
	 * Written by its setter only; there is no getter.
	 */
	private String extra;

	public final int getType() {
		return this.type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getAction() {
		return this.action;
	}

	public final void setAction(int action) {
		this.action = action;
	}

	public final int getKind() {
		return this.kind;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final Bitmap getImage() {
		return this.image;
	}

	public final void setImage(Bitmap image) {
		this.image = image;
	}

	public final String getAdId() {
		return this.adId;
	}

	public final void setAdId(String adId) {
		this.adId = adId;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getTarget() {
		return this.target;
	}

	public final void setTarget(String target) {
		this.target = target;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}
}
