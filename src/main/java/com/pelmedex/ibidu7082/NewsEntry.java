package com.pelmedex.ibidu7082;

/**
 * Strings start empty; kind and count come from the constructor.
 */
public final class NewsEntry {

    public String title = "";

    public String source = "";

    private int kind = -1;

    public int count = -1;

    public String date = "";

    public String url = "";

    public NewsEntry(final int k, final int n) {
        this.kind = k;
        this.count = n;
    }
}
