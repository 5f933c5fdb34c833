/*
 * Plain holder for one widget feed row; all fields are public strings, null until assigned, with
 * no parsing or checking.
 */
package com.pelmedex.ibidu7082;

/**
 * One widget feed row; each field is the widget table column of the same name.
 */
public final class WidgetNewsItem {

	// 新闻ID (号外/优惠)
	public String id;
	// 来源
	public String sName;
	// 日期
	public String d1;
	// 时间
	public String d2;
	// 显示类型
	public String t;
	// 0号外 1优惠 2报刊
	public String type;
	// 报刊ID
	public String mid;
	// 报刊新闻ID
	public String nid;
	public String title;
	public String content;

}
