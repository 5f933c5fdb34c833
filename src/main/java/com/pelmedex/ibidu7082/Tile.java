/*
 * Pairs a name with a bitmap; both start null, change only through the setters, and AppState keeps
 * an array of these tiles.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;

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

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Bitmap getBitmap() {
		return this.bitmap;
	}
}
