/*
 * Mutable holder for one image region: its int position and size, a bitmap and a loaded flag. The
 * flag starts false and only markLoaded changes it, so it cannot be cleared through this class;
 * setting the bitmap does not touch the flag.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

public final class ImageSlot
{
    private int   left;

    private int   top;

    private int   width;

    private int   height;

    private boolean loaded;

    private Bitmap image;

    public final int getLeft()
    {
        return left;
    }

    public final void setLeft(final int left)
    {
        this.left = left;
    }

    public final void setImage(final Bitmap image)
    {
        this.image = image;
    }

    public final int getTop()
    {
        return top;
    }

    public final void setTop(final int top)
    {
        this.top = top;
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setWidth(final int width)
    {
        this.width = width;
    }

    public final int getHeight()
    {
        return height;
    }

    public final void setHeight(final int height)
    {
        this.height = height;
    }

    public final Bitmap getImage()
    {
        return image;
    }

    public final boolean isLoaded()
    {
        return loaded;
    }

    public final void markLoaded()
    {
        loaded = true;
    }
}
