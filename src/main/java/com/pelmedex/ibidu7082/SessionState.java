package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

/**
 * Process-wide singleton holding session and user fields. Only getInstance is synchronized; the
 * accessors are not.
 */
public final class SessionState
{
    private static SessionState instance;

    /**
     * Created on the first call. The lock keeps two threads from creating two instances.
     */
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
    private String  region;
    private String  area;
    private String  host;
    private String  channel;
    private String  source;
    /**
     * Default failure text, kept until setMessage replaces it. Passing null stores null.
     */
    private String  message = "操作失败!";
    private String  extra;
    private String[] lists;
    private String[] tabs;
    /**
     * Held by reference. setImage neither copies nor recycles the previous bitmap.
     */
    private Bitmap     image;

    public final void setLevel(final int levEl)
    {
        this.level = levEl;
    }

    public final void setImage(final Bitmap iMage)
    {
        this.image = iMage;
    }

    public final void setSource(final String sOurce)
    {
        this.source = sOurce;
    }

    public final void setLists(final String[] lIsts)
    {
        this.lists = lIsts;
    }

    public final String getSource()
    {
        return source;
    }

    public final void setRegion(final String rEgion)
    {
        this.region = rEgion;
    }

    public final void setTabs(final String[] tAbs)
    {
        this.tabs = tAbs;
    }

    public final String getRegion()
    {
        return region;
    }

    public final void setArea(final String aRea)
    {
        this.area = aRea;
    }

    public final String getArea()
    {
        return area;
    }

    public final void setHost(final String hOst)
    {
        this.host = hOst;
    }

    public final String getHost()
    {
        return host;
    }

    public final void setAccount(final String aCcount)
    {
        this.account = aCcount;
    }

    public final String getAccount()
    {
        return account;
    }

    public final void setToken(final String tOken)
    {
        this.token = tOken;
    }

    public final String getToken()
    {
        return token;
    }

    public final void setLabel(final String lAbel)
    {
        this.label = lAbel;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setMessage(final String mEssageString)
    {
        this.message = mEssageString;
    }

    public final String getMessage()
    {
        return message;
    }

    public final void setChannel(final String cHannel)
    {
        this.channel = cHannel;
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setExtra(final String eXtra)
    {
        this.extra = eXtra;
    }

    public final void setName(final String nAme)
    {
        this.name = nAme;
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
