/*
 * Tints pixels in place by scaling each colour channel.
 */
package com.pelmedex.ibidu7082;

/**
 * Multiplies the red, green and blue of each pixel by those of a colour; alpha is kept.
 */
public final class ColorTint {

	public static void tint(int[] argb, int color) {
		int r = (color >> 16) & 0xff;
		int g = (color >> 8) & 0xff;
		int b = color & 0xff;
		for (int i = 0; i < argb.length; i++) {
			int p = argb[i];
			// Each channel becomes p*c/255 with integer division. For example, red 200 tinted by
			// 128 gives 25600/255 = 100. A tint channel of 255 leaves a channel unchanged, and 0
			// clears it.
			argb[i] = (p & 0xff000000) | ((((p >> 16) & 0xff) * r / 255) << 16)
					| ((((p >> 8) & 0xff) * g / 255) << 8) | ((p & 0xff) * b / 255);
		}
	}
}
