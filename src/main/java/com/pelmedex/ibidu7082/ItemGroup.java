/*
 * Holds an int index and an array of NewsItem; the array is stored and returned as the same
 * reference.
 */
package com.pelmedex.ibidu7082;

public final class ItemGroup {

    private int index;
    private NewsItem[] items;

    public final void setIndex(int i) {
        this.index = i;
    }

    public final void setItems(NewsItem[] arr) {
        this.items = arr;
    }

    public final NewsItem[] getItems() {
        return this.items;
    }
}
