/*
 * Shows a map bitmap whose regions are coded by colour and can be recoloured one at a time. init
 * copies the map's pixels once and cuts a table of region colours to the top four bits of each
 * channel. highlightCity rewrites a second buffer so the chosen region gets a fixed colour and the
 * other listed regions turn white, and onDraw paints that buffer. The view always measures to the
 * bitmap's size.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class SetMapView extends ImageView {
	
	private int [] pixels;  
	
	private int [] pixels_temp;
	
	private Paint paint = null;
    private Bitmap bitmap = null;
    private int width = 0;
    private int height = 0;
    private int [] colors = {0xff1122, 0xff9966, 
						   0x2266ff, 0x229955, 
						   0xffddbb, 0x99ccdd,
						   0x7733aa, 0xffcc99, 
						   0xdd6611, 0x994400, 
						   0x993333, 0xbbcc33, 
						   0x338899, 0x446622, 
						   0xeeffdd, 0xddeeff, 
						   0x225566, 0xdd9999, 
						   0x998855, 0xff6699, 
						   0x22ccff, 0xccdd99, 
						   0x664477, 0xffcc00, 
						   0x4488bb, 0xbbaacc, 
						   0x991144, 0x662222, 
						   0x777777, 0xccccdd, 
						   0x112233, 0xff7788, 
						   0x00bb66, 0x00bb55};
    private Context context = null;
    
	public SetMapView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		init();
	}

	private void init() {
		bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.map)).getBitmap();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		paint = new Paint();
		
		for (int i = 0; i < colors.length; i++) {
			// Masking both the table and the pixels with 0x00f0f0f0 lets close shades match, e.g.
			// 0xff1127 and 0xff1122 both become 0xf01020.
			colors[i] &= 0x00f0f0f0;
		}
		
		pixels = new int[width * height];
		pixels_temp = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	}
	
	public final void highlightCity(int index){
		Log.i("changeCity", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		// Each pixel takes the first table entry it matches. Pixels that match none keep what
		// pixels_temp already holds, which is zero on the first call. The view is not invalidated
		// here.
		for (int i = 0; i < pixels.length; i++) {
			for (int j = 0; j < colors.length; j++) {
				if (j == index) { 
					if ((pixels[i] & 0x00f0f0f0) == colors[j]) {
						// Keeps the pixel's alpha and replaces its RGB with a fixed value.
						pixels_temp[i] = pixels[i] & 0xff000000;
						
						pixels_temp[i] = pixels_temp[i] | 0x00229955;
						Log.i("changeCity", "0000000000000000000000000000000000000000");
						break;
					}
				} else {
					if ((pixels[i] & 0x00f0f0f0) == colors[j]) {
						// OR with 0x00ffffff sets all RGB bits, turning the pixel white at its own
						// alpha.
						pixels_temp[i] = pixels[i] | 0x00ffffff;
						break;
					}
				}
			}
		}
		Log.i("changeCity", "##############################################");
	}
	
	public void onDraw(Canvas canvas) {
		 super.onDraw(canvas);  
		 canvas.drawBitmap(pixels_temp, 0, width, (width - bitmap.getWidth()) / 2, 
				   (height - bitmap.getHeight()) / 2, width, height, true, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}
}
