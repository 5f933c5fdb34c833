/*
 * Holds one tab's data: its titles, ad ids and pages. It has no logic, and title can only be
 * written.
 */
package com.pelmedex.ibidu7082;

/**
 * One tab of the extra news screen: title, subtitle, ad ids and its pages.
 */
public final class CategoryGroup {

	private String title;
	private String subtitle;
	/**
	 * Ad ids whose AdItems are expected in AppState's cache.
	 */
	private String[] tags;
	private ItemGroup[] entries;

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String[] getTags() {
		return this.tags;
	}

	public final void setTags(String[] tags) {
		this.tags = tags;
	}

	public final ItemGroup[] getEntries() {
		return this.entries;
	}

	public final void setEntries(ItemGroup[] entries) {
		this.entries = entries;
	}
}
