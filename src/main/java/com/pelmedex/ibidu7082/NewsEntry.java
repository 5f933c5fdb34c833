package com.pelmedex.ibidu7082;

/**
 * Strings start empty; kind and action type come from the constructor.
 */
public final class NewsEntry {

    public String title = "";

    public String callNumber = "";

    private int kind = -1;

    public int actionType = -1;

    public String webUrl = "";

    public String content = "";

    public NewsEntry(final int kind, final int actionType) {
        this.kind = kind;
        this.actionType = actionType;
    }
}
