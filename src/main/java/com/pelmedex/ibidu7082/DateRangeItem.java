/*
 * The constructor sets only name and dateRange; id and imageType stay 0 until assigned.
 */
package com.pelmedex.ibidu7082;

/**
 * One offer: its name and date range, with its id and image type.
 */
public final class DateRangeItem {

	public String name;
	public String dateRange;
	public int id;
	public int imageType;

	public DateRangeItem(String name, String dateRange) {
		this.name = name;
		this.dateRange = dateRange;
	}
}
