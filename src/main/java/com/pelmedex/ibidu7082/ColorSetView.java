/*
 * Draws 64 preset colors as an 8-by-8 grid of rounded squares and lets the user pick one by touch
 * or D-pad, outlining the current pick in white. The constructor computes the cell size and
 * horizontal offset once from the static AppConfig screen sizes. onDraw and onTouchEvent use the
 * same formula to place and hit-test cell i at column i % 8, row i / 8. When mode is 1 or 2, a
 * touch writes the chosen color into AppConfig and AppSettings as the theme or font color, then
 * notifies the listener.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class ColorSetView extends View
{
	private Callback listener;
	/**
	 * Packed ARGB ints, 64 entries filling 8 rows of 8; the key bounds in onKeyDown depend on this
	 * count.
	 */
	private int[] colors = { -24710, -230326, -243126, -65536, -4521984, -7798784, -9633278, -2996225, -2996225,
			-6553345, -8912641, -11009861, -12648059, -7247105, -10080001, -12451585, -16775425, -16776005,
			-16579709, -12063489, -16718593, -16724737, -16735489, -16746821, -16754501, -16694903, -3801273,
			-5308672, -9240832, -16711900, -16729318, -16740588, -15707622, -131158, -393393, -590080, -4998400,
			-4480256, -4487168, -7168, -13312, -19456, -25600, -4493056, -8236795, -9032704, -149160, -220121,
			-229081, -44032, -4506112, -4514048, -7924224, -39514, -65428, -65380, -65338, -65296, -1048321,
			-3604267, -4521839, -8553091, -11711667, -16777216 };

	private Paint paint = null;
	/**
	 * Starts at the first cell whatever colors the settings hold.
	 */
	private int selectedIndex = 0;
	public int mode = 0;// 0 : view mode ; 1 : theme color set mode ; 2 : font
	// color set mode
	private int themeColor = 0;
	private int fontColor = 0;
	private Context context = null;

	private int cellSize;
	private int offsetX;

	public ColorSetView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.paint = new Paint();
		// Both branches give (screenHeight − 2·pageSize)/8 − columnCount, since a remainder below
		// 8 divided by 8 is 0 in integer division; screenHeight 720, pageSize 40 and columnCount 4
		// give 640/8 − 4 = 76. columnCount is used as the gap between cells.
		cellSize = (AppConfig.screenHeight - AppConfig.pageSize * 2) % 8 == 0 ? (AppConfig.screenHeight
				- AppConfig.pageSize * 2)
				/ 8
				- AppConfig.columnCount
				: (AppConfig.screenHeight - AppConfig.pageSize * 2) / 8 - AppConfig.columnCount
						+ (AppConfig.screenHeight - AppConfig.pageSize * 2) % 8 / 8;
		// Centers eight cells and seven gaps in a width of screenHeight; with the numbers above,
		// (720 − 80·7 − 76)/2 = 42.
		offsetX = (AppConfig.screenHeight - (cellSize + AppConfig.columnCount) * 7 - cellSize) / 2;
		themeColor = AppSettings.themeColor;
		fontColor = AppSettings.fontColor;

	}

	public final void applyFontColor()
	{
		fontColor = colors[selectedIndex];
		// The font color goes into the shared whiteColor field and is persisted under
		// fontColorKey.
		AppConfig.instance.whiteColor = fontColor;
		AppSettings.save(context, AppSettings.fontColorKey, Integer.valueOf(fontColor));
		Log.i("search", "font---color----------\uff1a" + fontColor);
	}

	public final void setListener(Callback listener)
	{
		this.listener = listener;
	}

	public final void applyThemeColor()
	{
		themeColor = colors[selectedIndex];
		// The theme color goes into dimColor, is persisted, and the background is reloaded with
		// it.
		AppConfig.instance.dimColor = themeColor;

		AppSettings.save(context, AppSettings.themeColorKey, Integer.valueOf(themeColor));
		IbiduApplication.loadBackground(context, themeColor);

		Log.i("search", "theme---color------------" + themeColor);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		for (int i = 0; i < colors.length; i++)
		{
			paint.setColor(colors[i]);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			// Cell i starts at x = offsetX + (i % 8)(cellSize + columnCount) and y = pageSize + (i
			// / 8)(cellSize + columnCount); i = 10 sits in column 2, row 1.
			canvas.drawRoundRect(new RectF(offsetX + (i % 8) * (cellSize + AppConfig.columnCount), AppConfig.pageSize
					+ (i / 8) * (cellSize + AppConfig.columnCount), offsetX + (i % 8) * (cellSize + AppConfig.columnCount)
					+ cellSize, AppConfig.pageSize + (i / 8) * (cellSize + AppConfig.columnCount) + cellSize), 2, 2, paint);
			if (selectedIndex == i)
			{
				// The shared paint is switched to a white stroke here, which is why each loop pass
				// resets color and style first.
				paint.setColor(0xFFFFFFFF);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				canvas.drawRoundRect(new RectF(offsetX + (selectedIndex % 8) * (cellSize + AppConfig.columnCount), AppConfig.pageSize + (selectedIndex / 8)
						* (cellSize + AppConfig.columnCount), offsetX + (selectedIndex % 8) * (cellSize + AppConfig.columnCount) + cellSize, AppConfig.pageSize + (selectedIndex / 8)
						* (cellSize + AppConfig.columnCount) + cellSize), 2, 2, paint);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left stops at column 0 and right stops at column 7 instead of wrapping; from
				// index 15, right stays at 15.
				selectedIndex = selectedIndex % 8 == 0 ? selectedIndex : selectedIndex - 1;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				selectedIndex = (selectedIndex + 1) % 8 == 0 ? selectedIndex : selectedIndex + 1;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (selectedIndex / 8 != 0)
				{
					// Eight single steps move one row up; row 0 stays unchanged.
					for (int i = 1; i < 9; i++)
					{
						selectedIndex -= 1;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Row 7 (indices 56 to 63) is the last, so down never passes 63.
				if (selectedIndex / 8 != 7)
				{
					for (int i = 1; i < 9; i++)
					{
						selectedIndex += 1;
					}
				}
				break;
			default:
				break;
		}
		invalidate();
		// Every key code, handled or not, is consumed and triggers a redraw.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores the parent's measure specs: the width is screenHeight, the same width offsetX
		// centers in, and the height is screenWidth.
		setMeasuredDimension(AppConfig.screenHeight, AppConfig.screenWidth);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float tx = event.getX();
		float ty = event.getY();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				for (int i = 0; i < colors.length; i++)
				{
					// The bounds are strict, so a touch on a gap or exact edge matches no cell and
					// keeps the previous selection, which is still applied below.
					if (tx > offsetX + (i % 8) * (cellSize + AppConfig.columnCount) && tx < offsetX + (i % 8)
							* (cellSize + AppConfig.columnCount) + cellSize && ty > AppConfig.pageSize + (i / 8) * (cellSize + AppConfig.columnCount) && ty <AppConfig.pageSize + (i / 8)
							* (cellSize + AppConfig.columnCount) + cellSize)
					{
						Log.i("activity", Integer.toString(i) + "+++++++++++++++++++" + i);
						selectedIndex = i;
						break;
					}
				}
				// Mode 0 only moves the selection; modes 1 and 2 persist it on touch down, while
				// D-pad moves never persist.
				if (mode == 1)
				{
					this.applyThemeColor();
				}
				else if (mode == 2)
				{
					this.applyFontColor();
				}
				// onDone fires on every touch down, in any mode.
				if (listener != null)
					this.listener.onDone();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				break;
		}
		postInvalidate();
		return true;
	}
}
