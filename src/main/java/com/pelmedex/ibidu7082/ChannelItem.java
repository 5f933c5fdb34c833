/*
 * Mutable holder for a channel entry's title, URL and summary; the summary can be set but has no
 * getter here.
 */
package com.pelmedex.ibidu7082;

public final class ChannelItem {

	private String title;
	private String url;
	private String summary;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

}
