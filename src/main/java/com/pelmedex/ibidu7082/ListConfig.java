/*
 * Holds a tab array, a name array, a selected index that starts at -1 and a label that starts
 * empty.
 */
package com.pelmedex.ibidu7082;

public final class ListConfig {

    public ItemSet[] tabs = null;
    private String[] names;
    public int selectedIndex = -1;
    public String label = "";

    public final void setNames(String[] arr) {
        this.names = arr;
    }

    public final String[] getNames() {
        return this.names;
    }
}
