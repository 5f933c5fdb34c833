/*
 * Groups a bitmap and caption with an index; image and caption remain public fields.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

public final class BitmapEntry {
	private int index;
	public Bitmap image;
	public String caption;

	public BitmapEntry(int index, Bitmap image, String caption) {
		this.index = index;
		this.image = image;
		this.caption = caption;
	}
}
