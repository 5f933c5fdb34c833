/*
 * A custom view that draws four things in a fixed 512 × 366 pixel space: a hue strip (y 0–40), a
 * 256 × 256 shade area (y 50–306), a swatch showing the selected colour, and a confirm button. The
 * constructor derives the hue from the initial colour, builds the shade table and fills the
 * palette. Touches change the shared fields hue, shades, touchX/touchY and selectedColor, and
 * onDraw reads them back. A touch on the button passes selectedColor to the ResultCallback.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 颜色选择器。
 */
final class ColorPickerView extends View {
	// 图形绘制器
	private Paint paint;
	// 颜色值数组
	private final int[] palette = new int[256 + 2];
	// 颜色取值器
	private int[] shades = new int[256 * 256];
	// 起始色调
	private float hue = 0.0f;
	// 选择器坐标x
	private int touchX = 0;
	// 选择器坐标y
	private int touchY = 0;
	// 选择的颜色
	private int selectedColor;
	// 监听器
	private ResultCallback listener;
	// 初始化时窗体高度
	private int initialHeight;

	/**
	 * 构造方法。
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            监听器
	 * @param initialColor
	 *            初始色
	 * @param heightScreen
	 *            屏幕高度
	 */
	ColorPickerView(Context context, ResultCallback listener, int initialColor,
			int heightScreen) {
		super(context);
		this.listener = listener;
		this.initialHeight = heightScreen;
		float[] hsvColor = new float[3];
		Color.colorToHSV(initialColor, hsvColor);
		this.hue = hsvColor[0];
		// buildShades reads hue, so hue must be set first.
		this.buildShades();
		this.selectedColor = initialColor;
		int count = 0;
		float step;
		// Each ramp steps 0 to 252 in sixes, giving 43 entries, so the six ramps fill all 258
		// palette slots: red→magenta, magenta→blue, blue→cyan, cyan→green, green→yellow,
		// yellow→red.
		for (step = 0.0f; step < 256.0f; step += 6.0f) {
			palette[count] = Color.rgb(255, 0, (int) step);
			count++;
		}
		for (step = 0.0f; step < 256.0f; step += 6.0f) {
			palette[count] = Color.rgb(255 - (int) step, 0, 255);
			count++;
		}
		for (step = 0.0f; step < 256.0f; step += 6.0f) {
			palette[count] = Color.rgb(0, (int) step, 255);
			count++;
		}
		for (step = 0.0f; step < 256.0f; step += 6.0f) {
			palette[count] = Color.rgb(0, 255, 255 - (int) step);
			count++;
		}
		for (step = 0.0f; step < 256.0f; step += 6.0f) {
			palette[count] = Color.rgb((int) step, 255, 0);
			count++;
		}
		for (step = 0.0f; step < 256.0f; step += 6.0f) {
			palette[count] = Color.rgb(255, 255 - (int) step, 0);
			count++;
		}
		// 创建画图属性
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		int topColor;
		// The strip is drawn at x = 10 + i, so this is the marker's column. Hue 0 gives 255 − 0 −
		// 10 = 245, and hue 180 gives 255 − 127 − 10 = 118.
		int markerColumn = 255 - (int) (hue * 255.0f / 360.0f) - 10;
		for (int i = 0; i < 512; i++) {
			if (markerColumn != i) {
				// Columns 256 to 511 repeat palette[255], so palette entries 256 and 257 never
				// appear in the strip.
				if (i >= 256) {
					paint.setColor(palette[255]);
				} else {
					paint.setColor(palette[i]);
				}
				paint.setStrokeWidth(1);
			} else {
				paint.setColor(Color.BLACK);
				paint.setStrokeWidth(3);
			}
			canvas.drawLine(10 + i, 0, 10 + i, 40, paint);
		}

		for (int i = 0; i < 512; i++) {
			topColor = shades[i];
			// Only row 0 of the table gives top colours, and from column 255 on every column uses
			// shades[255]. The vertical gradient to black then darkens each column.
			if (i >= 255) {
				topColor = shades[255];
			}
			LinearGradient shader = new LinearGradient(0, 50, 0, 306, new int[] {
					topColor, Color.BLACK }, null, Shader.TileMode.REPEAT);
			paint.setShader(shader);
			canvas.drawLine(10 + i, 50, 10 + i, 306, paint);
		}
		paint.setShader(null);

		// Stored touches need x > 10 and y > 50, so zero means nothing has been picked yet.
		if (touchX != 0 && touchY != 0) {

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			canvas.drawCircle(touchX, touchY, 10, paint);
		}
		// 绘制颜色选择结果
		paint.setStyle(Paint.Style.STROKE);
		RectF outlineRect = new RectF();
		outlineRect.left = 9;
		outlineRect.top = 315;
		outlineRect.right = 139;
		outlineRect.bottom = 357;
		paint.setStrokeWidth(1);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(outlineRect, 7, 7, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(selectedColor);
		RectF rect = new RectF(10, 316, 138, 356);
		canvas.drawRoundRect(rect, 6, 6, paint);
		if ((Color.red(selectedColor) + Color.green(selectedColor) + Color
				.blue(selectedColor)) < 384) {
			paint.setColor(Color.WHITE);
		} else {
			paint.setColor(Color.BLACK);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		RectF confirmRect = new RectF(150, 315, 260, 357);
		canvas.drawRoundRect(confirmRect, 6, 6, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(18);
		canvas.drawText("确定", 205, 341, paint);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. The layout constants in onDraw and onTouchEvent assume
		// exactly this size.
		setMeasuredDimension(512, 366);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			// After the hue changes, the colour is re-read at the last stored marker position. The
			// swatch therefore follows the new hue without the marker moving.
			if (x > 10 && x < 512 && y > 0 && y < 40) {
				// x = 10 gives hue 245 × 360 / 255 ≈ 345.9, which buildShades maps back to hueIndex =
				// 10. x = 255 gives hue 0.
				hue = (255 - x) * 360.0f / 255;
				buildShades();
				// Column is touchX - 10, at most 255 as drawn, and row is touchY - 50, with 256
				// entries per row. A touch at (110, 161) gives 100 + 111 × 256 = 28516. Only
				// indices from 1 to 65535 select a colour.
				int clr = Math.min(touchX - 10, 255) + (touchY - 50) * (255 + 1);
				if (clr > 0 && clr < shades.length) {
					selectedColor = shades[clr];
				}
				invalidate();
			}
			// The y bounds keep the row touchY − 50 within 0 to 255, and Math.min caps the column
			// at 255.
			if (x > 10 && x < 512 && y > 50 && y < 306) {
				touchX = (int) x;
				touchY = (int) y;
				int clr = Math.min(touchX - 10, 255) + (touchY - 50) * (255 + 1);
				if (clr > 0 && clr < shades.length) {
					selectedColor = shades[clr];
					invalidate();
				}
				Log.i("touch=========", "888888888888888888888888888888888888888");
			}
			// The confirm hit box spans x 138 to 266 and y 316 to 356. It reports with an empty
			// string as the first argument.
			if (x > 138 && x < 266 && y > 316 && y < 356) {
				listener.onResult("", selectedColor);
			}
		}
		// Returning true for every action keeps the view receiving the event stream that follows
		// ACTION_DOWN.
		return true;
	}

	/**
	 * Rebuilds the 256 × 256 shade table for the current hue. The base colour is palette entry
	 * hueIndex, found with the same six-ramp enumeration as the constructor.
	 */
	private void buildShades() {
		// hueIndex inverts hue: hue 0 gives 255, hue 180 gives 128, and hue 360 gives 0.
		int hueIndex = 255 - (int) (hue * 255.0f / 360.0f);
		int count = 0;
		int clr = Color.RED;

		// 找到第一个匹配的色调后停止查找
		search: {
			// The labelled block stops at the first ramp position equal to hueIndex. If hueIndex is never
			// reached (below 0 or 258 and above), clr stays red.
			for (float i = 0.0f; i < 256.0f; i += 6.0f) {
				if (count == hueIndex) {
					clr = Color.rgb(255, 0, (int) i);
					break search;
				}
				count++;
			}
			for (float i = 0.0f; i < 256.0f; i += 6.0f) {
				if (count == hueIndex) {
					clr = Color.rgb(255 - (int) i, 0, 255);
					break search;
				}
				count++;
			}
			for (float i = 0.0f; i < 256.0f; i += 6.0f) {
				if (count == hueIndex) {
					clr = Color.rgb(0, (int) i, 255);
					break search;
				}
				count++;
			}
			for (float i = 0.0f; i < 256.0f; i += 6.0f) {
				if (count == hueIndex) {
					clr = Color.rgb(0, 255, 255 - (int) i);
					break search;
				}
				count++;
			}
			for (float i = 0.0f; i < 256.0f; i += 6.0f) {
				if (count == hueIndex) {
					clr = Color.rgb((int) i, 255, 0);
					break search;
				}
				count++;
			}
			for (float i = 0.0f; i < 256.0f; i += 6.0f) {
				if (count == hueIndex) {
					clr = Color.rgb(255, 255 - (int) i, 0);
					break search;
				}
				count++;
			}
		}

		// Row 0 blends from white at column 0 to the base colour at column 255. Each later row i
		// scales row 0 by (255 − i)/255, so row 255 is black. Example: base red, column 255, row
		// 128 gives rgb(127, 0, 0). The index sh = row × 256 + column matches the formula
		// onTouchEvent uses.
		int[] firstRow = new int[256];
		int sh = 0;
		for (int i = 0; i < 256; i++) {
			for (int j = 0; j < 256; j++) {
				// Row 0 is computed first and cached in firstRow, which every later row scales.
				if (i == 0) {
					shades[sh] = Color.rgb(255 - ((255 - Color.red(clr)) * j)
							/ 255, 255 - ((255 - Color.green(clr)) * j) / 255,
							255 - ((255 - Color.blue(clr)) * j) / 255);
					firstRow[j] = shades[sh];
				} else {
					shades[sh] = Color.rgb((255 - i) * Color.red(firstRow[j]) / 255,
							(255 - i) * Color.green(firstRow[j]) / 255, (255 - i)
									* Color.blue(firstRow[j]) / 255);
				}
				sh++;
			}
		}
	}
}
