/*
 * Implementers get both ints in a single onSelected call.
 */
package com.pelmedex.ibidu7082;

/**
 * Receives the position of the chosen shortcut and its menu id.
 */
public interface IntPairListener {
	public void onSelected(int index, int id);
}
