package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

/**
 * Named bitmap. Both fields are null until set, so callers must handle a null name and a null
 * bitmap.
 */
public final class Tile {

	private String name;
	private Bitmap bitmap;

	public Tile() {
		this.name = null;
		this.bitmap = null;
	}

	public final String getName() {
		return this.name;
	}

	public final void setBitmap(Bitmap paramBitmap) {
		this.bitmap = paramBitmap;
	}

	public final void setName(String paramString) {
		this.name = paramString;
	}

	public final Bitmap getBitmap() {
		return this.bitmap;
	}
}
