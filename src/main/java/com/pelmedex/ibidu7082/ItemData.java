/*
 * Holds one content entry's text fields, position, type, selection flag and two hashtables of
 * extra values, all through plain getters and setters with no checks. name, description, label,
 * time and summary start empty and score starts as "0". author, image, url, version and both
 * tables start null, so callers need a null check only for those.
 */
package com.pelmedex.ibidu7082;

import java.util.Hashtable;

public final class ItemData {

	public final String getLabel() {
		return label;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	private String name = "";
	private String description = "";
	/**
	 * Position and type both start at 0; type has no initializer, so it takes the int default.
	 */
	private int position = 0;
	private String label = "";
	private int type;
	/**
	 * Both tables stay null until their setters run, and the setter keeps the caller's own table,
	 * so later changes to it show through here.
	 */
	private Hashtable attributes;
	private Hashtable extras;
	private boolean selected = false;

	/**
	 * Kept as a string starting at "0"; nothing here parses it as a number.
	 */
	private String score = "0";
	private String time = "";
	private String summary = "";
	private String version;

	public final void setAttributes(Hashtable attributes) {
		this.attributes = attributes;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setExtras(Hashtable extras) {
		this.extras = extras;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getPosition() {
		return this.position;
	}

	public final void setScore(String score) {
		this.score = score;
	}

	public final String getScore() {
		return this.score;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final boolean getSelected() {
		return this.selected;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getTime() {
		return this.time;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	private String author;

	public final String getSummary() {
		return this.summary;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final String getImage() {
		return this.image;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getType() {
		return this.type;
	}

	private String image;
	private String url;

	public final Hashtable getAttributes() {
		return this.attributes;
	}

	public final Hashtable getExtras() {
		return this.extras;
	}

	public final String getVersion() {
		return this.version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}
}
