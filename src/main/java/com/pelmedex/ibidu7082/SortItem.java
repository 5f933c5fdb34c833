package com.pelmedex.ibidu7082;

/**
 * Public mutable fields without accessors, and all three start null.
 */
public final class SortItem {

	// 新闻链接ID
	public String url;
	// 新闻标题
	public String title;
	// 新闻摘要
	public String summary;

}
