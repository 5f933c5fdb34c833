/*
 * Implementers get only the menu id, not the item's position.
 */
package com.pelmedex.ibidu7082;

/**
 * Receives the id of the menu item that was chosen.
 */
public interface MenuActionListener {
	public void onSelected(int id);
}
