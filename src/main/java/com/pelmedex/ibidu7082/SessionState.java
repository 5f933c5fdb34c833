/*
 * Process-wide holder of session values kept as plain fields: account and token, a numeric level,
 * several descriptive strings, two string arrays and a bitmap. getInstance is synchronized and
 * creates the object on its first call, so callers of it share one instance. The getters and
 * setters are not synchronized, so concurrent reads and writes are not ordered by this class.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

public final class SessionState
{
    /**
     * Holds the shared instance. The class declares no constructor, so its implicit public
     * constructor can still build separate instances apart from this one.
     */
    private static SessionState instance;

    public static synchronized SessionState getInstance()
    {
        if (instance == null)
        {
            instance = new SessionState();
        }

        return instance;
    }

    private String  account;
    private String  token;
    private int     level;
    private String  label;
    private String  name;
    /**
     * These strings take any value, null included, with no checks.
     */
    private String  region;
    private String  area;
    private String  host;
    private String  channel;
    private String  source;
    /**
     * Default text until setMessage replaces it; after setMessage(null), getMessage returns null.
     */
    private String  message = "操作失败!";
    private String  extra;
    /**
     * Both arrays are stored and returned by reference, so changes made through them are shared
     * with the caller.
     */
    private String[] lists;
    private String[] tabs;
    /**
     * The bitmap reference is kept as given; no copy is made and nothing is recycled here.
     */
    private Bitmap     image;

    public final void setLevel(final int level)
    {
        this.level = level;
    }

    public final void setImage(final Bitmap image)
    {
        this.image = image;
    }

    public final void setSource(final String source)
    {
        this.source = source;
    }

    public final void setLists(final String[] lists)
    {
        this.lists = lists;
    }

    public final String getSource()
    {
        return source;
    }

    public final void setRegion(final String region)
    {
        this.region = region;
    }

    public final void setTabs(final String[] tabs)
    {
        this.tabs = tabs;
    }

    public final String getRegion()
    {
        return region;
    }

    public final void setArea(final String area)
    {
        this.area = area;
    }

    public final String getArea()
    {
        return area;
    }

    public final void setHost(final String host)
    {
        this.host = host;
    }

    public final String getHost()
    {
        return host;
    }

    public final void setAccount(final String account)
    {
        this.account = account;
    }

    public final String getAccount()
    {
        return account;
    }

    public final void setToken(final String token)
    {
        this.token = token;
    }

    public final String getToken()
    {
        return token;
    }

    public final void setLabel(final String label)
    {
        this.label = label;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setMessage(final String message)
    {
        this.message = message;
    }

    public final String getMessage()
    {
        return message;
    }

    public final void setChannel(final String channel)
    {
        this.channel = channel;
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setExtra(final String extra)
    {
        this.extra = extra;
    }

    public final void setName(final String name)
    {
        this.name = name;
    }

    public final String[] getTabs()
    {
        return tabs;
    }

    public final String[] getLists()
    {
        return lists;
    }

    public final String getChannel()
    {
        return channel;
    }

    public final Bitmap getImage()
    {
        return image;
    }

    public final String getName()
    {
        return name;
    }

    private int selectedIndex = -1;
}
