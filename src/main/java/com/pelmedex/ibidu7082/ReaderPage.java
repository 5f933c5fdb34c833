package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

/**
 * One page of the reader: its items, the edition's page count, the item count, size, image and
 * mode. Setters keep the given array and bitmap references, so callers and this object share them.
 */
public final class ReaderPage
{
    private NewsItem[] items;
    private int        pageCount;
    private int        itemCount;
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

    public final void setMode(final int mode)
    {
        this.mode = mode;
    }

    public final void setImage(final Bitmap image)
    {
        this.image = image;
    }

    public final void setItems(final NewsItem[] items)
    {
        this.items = items;
    }

    public final int getPageCount()
    {
        return pageCount;
    }

    public final void setPageCount(final int pageCount)
    {
        this.pageCount = pageCount;
    }

    public final int getItemCount()
    {
        return itemCount;
    }

    public final void setItemCount(final int itemCount)
    {
        this.itemCount = itemCount;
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

    public final void setHeight(final int height)
    {
        this.height = height;
    }
}
