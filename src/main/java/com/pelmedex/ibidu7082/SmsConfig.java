/*
 * Holds an SMS recharge setup as plain mutable fields that are set one at a time. The setters
 * store the arrays as given, so if a caller later changes an array, the getters return the changed
 * contents.
 */
package com.pelmedex.ibidu7082;

/**
 * SMS recharge channels: names and bodies to send, with their count and title.
 */
public final class SmsConfig {

	private int count;
	private String title;
	private String[] names;
	private String[] values;

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String[] getNames() {
		return this.names;
	}

	public final void setNames(String[] names) {
		this.names = names;
	}

	public final String[] getValues() {
		return this.values;
	}

	public final void setValues(String[] values) {
		this.values = values;
	}
}
