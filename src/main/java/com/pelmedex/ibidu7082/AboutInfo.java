/*
 * Holds the settings read at start-up. ResponseParser.parseSettings fills it field by field
 * through the setters. The class has no getters and no logic. pageCount and pageSize are plain
 * ints, so callers must pass numbers that have already been converted.
 */
package com.pelmedex.ibidu7082;

/**
 * Start-up information read by ResponseParser.parseSettings.
 */
public final class AboutInfo {

	private String remark;
	private String title;
	private String publisher;
	private int pageCount;
	private String category;
	private String summary;
	private int pageSize;
	private String coverUrl;
	private String author;

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}
}
