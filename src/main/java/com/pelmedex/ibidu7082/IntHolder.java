/*
 * The value is fixed in the constructor, and there is no setter.
 */
package com.pelmedex.ibidu7082;

/**
 * Holds one int.
 */
public final class IntHolder {

	private int value;

	public IntHolder(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
}
