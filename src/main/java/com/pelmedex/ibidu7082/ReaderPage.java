package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

/**
 * One page of the reader: its items, position, size, image and mode. Setters keep the given array
 * and bitmap references, so callers and this object share them.
 */
public final class ReaderPage
{
    private NewsItem[] items;
    private int        x;
    private int        y;
    private int        width;
    private int        height;
    private Bitmap     image;
    /**
     * Stays at 1 until setMode is called.
     */
    private int        mode = 1;

    public final Bitmap getImage()
    {
        return image;
    }

    public final void setMode(final int mOde)
    {
        this.mode = mOde;
    }

    public final void setImage(final Bitmap bImage)
    {
        this.image = bImage;
    }

    public final void setItems(final NewsItem[] nItems)
    {
        this.items = nItems;
    }

    public final int getX()
    {
        return x;
    }

    public final void setX(final int xX)
    {
        this.x = xX;
    }

    public final int getY()
    {
        return y;
    }

    public final void setY(final int yY)
    {
        this.y = yY;
    }

    public final void setWidth(final int wIdth)
    {
        this.width = wIdth;
    }

    public final NewsItem[] getItems()
    {
        return items;
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setHeight(final int hEight)
    {
        this.height = hEight;
    }
}
