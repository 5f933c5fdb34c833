/*
 * Draws a grid of short media names, three per row, and opens the one that is tapped. loadLabels
 * fills the static labels and targets arrays from the first ad slot, from the stored history or
 * from a slot with a given title; because these arrays are static, every instance shows the same
 * data. onLayout sizes the cells, and onDraw paints a highlight behind the selected cell and then
 * the label text. positionToItem turns a touch point into a cell index and starts OriginalActivity
 * with that cell's media id. Touches go through a GestureDetector built on TapGestureListener.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Middle tab view.
 */
public class CompleteMiddleTabView extends View {

	private Paint paint = new Paint();

	/**
	 * Shared by all instances; it holds a single placeholder entry until loadLabels runs.
	 */
	private static String[] labels = { "无记录" };

	/**
	 * Media id for each label index; "-1" or null means the cell opens nothing.
	 */
	static String[] targets = { "-1" };

	int selectedIndex = 0;

	/**
	 * A value of -1 in focusRow and focusColumn means no cell has focus; clearFocus resets both.
	 */
	int focusRow = -1;

	int focusColumn = -1;

	private int textSize;

	private int textHeight;

	private int charWidth;

	private int baseline;

	private float descent;

	private Rect textBounds = new Rect();

	/**
	 * paddingX and offsetX are never changed in this class, so the cells start at the left edge.
	 */
	private static int paddingX = 0;

	private static int offsetX = 0;

	private int rowCount;

	int columns;

	int cellHeight;

	int cellWidth;

	ConfigCallback dataSource;

	private GestureDetector gestureDetector;

	Context context;

	public CompleteMiddleTabView(final Context context, final AttributeSet attrs) {

		super(context, attrs);
		initPaint(context);
	}

	/**
	 * Custom view.
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            AttributeSet
	 * @param defStyle
	 *            int
	 */
	public CompleteMiddleTabView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		initPaint(context);

	}

	/**
	 * Init paint.
	 */
	private void initPaint(Context context) {
		log("init");
		this.context = context;
		textSize = this.context.getResources().getDimensionPixelSize(
				R.dimen.cate_textsize);
		this.gestureDetector = new GestureDetector(new TapGestureListener(this));

		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		descent = metrics.descent;
		// Line height from the font's top to its bottom, which onLayout uses to center text
		// vertically.
		textHeight = (int) (metrics.bottom - metrics.top);
		charWidth = (int) paint.measureText("一");
		rowCount = 4;
		columns = 3;
	}

	/** Maps a touch position to a cell and opens the item stored there. */
	static void positionToItem(CompleteMiddleTabView view, int x, int y) {
		log("positionToItem" + x + "-----" + y);
		// Needs a finished layout so that cellHeight and cellWidth are not zero. Example: cells of
		// 100 x 60 and a touch at (250, 70) give row 1, column 2 and index 1 * 3 + 2 = 5.
		view.focusRow = y / view.cellHeight;
		view.focusColumn = x / view.cellWidth;
		view.selectedIndex = view.focusRow * view.columns + view.focusColumn;
		view.invalidate();
		// Only a cell inside targets with a real id opens a screen; the touched cell is still
		// marked selected when it opens nothing.
		if (view.selectedIndex >= 0 && view.selectedIndex < targets.length
				&& targets != null && targets[view.selectedIndex] != null
				&& !targets[view.selectedIndex].equals("-1")) {
			Intent intent = new Intent();
			// The target media is passed through static ApiConfig fields, and CLEAR_TOP reuses an
			// existing OriginalActivity.
			ApiConfig.clientType = targets[view.selectedIndex];
			ApiConfig.channelId = "0";
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(view.context, OriginalActivity.class);
			view.context.startActivity(intent);
		}
	}

	/** 根据栏目ID确定显示的内容 */
	public final void loadLabels(int tab) {
		MediaItem item;
		String[] mediaIds;
		// Tab 1 uses the first ad slot, tab 2 the saved history and tab 3 the slot titled "收藏";
		// any other value keeps the current labels.
		Issue[] slots = AppState.getInstance().getAdSlots();
		switch (tab) {
		case 1:
			/* 表示得到数据为空 */
			if (slots == null || slots.length <= 0) {
				break;
			}
			mediaIds = slots[0].getUrls();

			if (mediaIds != null && mediaIds.length > 0
					&& !mediaIds[0].equals("-1")) {
				// The arrays are sized for every id, but only the first three get entries; the
				// rest stay null and onDraw skips them.
				labels = new String[mediaIds.length];
				targets = new String[mediaIds.length];
				for (int i = 0; i < labels.length; i++) {
					item = (MediaItem) AppState.getInstance().getMediaMap()
							.get(mediaIds[i]);
					if (item != null && (i < 3)) {
						labels[i] = item.getMediaName();

						if (labels[i].length() > 4) {
							// Names longer than four characters are cut to four plus "..", so
							// "ABCDEFG" becomes "ABCD..".
							labels[i] = labels[i].substring(0, 4) + "..";
						}
						targets[i] = item.getMediaId();
					}
				}
			} else {
				labels = new String[] { "无记录" };
				targets = new String[] { "-1" };
			}
			break;
		case 2:
			AppSettings.loadHistory(context);
			String[] historyIds = DialogUtil.splitString(AppSettings.history, ",");
			if (historyIds != null && historyIds.length > 0
					&& !historyIds[0].equals("-1")) {
				labels = new String[historyIds.length];
				targets = new String[historyIds.length];

				for (int i = 0; i < labels.length; i++) {
					if (historyIds != null) {
						item = (MediaItem) AppState.getInstance().getMediaMap()
								.get(historyIds[historyIds.length - i - 1]);
						if (item != null && (i < 3)) {
							labels[i] = item.getMediaName();

							if (labels[i].length() > 4) {
								labels[i] = labels[i].substring(0, 4) + "..";
							}
							targets[i] = item.getMediaId();
						}
					}
				}
			} else {
				labels = new String[] { "无记录" };
				targets = new String[] { "-1" };
			}
			break;
		case 3:
			for (int i = 0; slots != null && i < slots.length; i++) {
				// Only the first slot with that title is used; if there is none, the labels stay
				// as they were.
				slots = AppState.getInstance().getAdSlots();
				if (slots[i].getTitle().equals("收藏")) {
					mediaIds = slots[i].getUrls();
					if (mediaIds != null && mediaIds.length > 0
							&& !mediaIds[0].equals("-1")) {
						labels = new String[mediaIds.length];
						targets = new String[mediaIds.length];
						for (int j = 0; j < labels.length; j++) {
							item = (MediaItem) AppState.getInstance()
									.getMediaMap()
									.get(mediaIds[mediaIds.length - j - 1]);
							if (item != null && (j < 3)) {
								labels[j] = item.getMediaName();

								if (labels[j].length() > 4) {
									labels[j] = labels[j].substring(0, 4)
											+ "..";
								}
								targets[j] = item.getMediaId();
							}
						}
					} else {
						labels = new String[] { "无记录" };
						targets = new String[] { "-1" };
					}
					break;
				}
			}
			break;

		}

		if (labels != null && labels.length > 0) {
			// Ceiling division: 4 labels in 3 columns give (4 + 2) / 3 = 2 rows.
			rowCount = (labels.length + columns - 1) / columns;
		}

		// The focus cell is reset for the new label set before the redraw.
		clearFocus();
		invalidate();
	}

	@Override
	public void clearFocus() {
		super.clearFocus();

		focusRow = -1;
		focusColumn = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (selectedIndex >= 0 && selectedIndex < labels.length) {
			// draw selection
			if (labels[selectedIndex] != null) {
				paint.getTextBounds(labels[selectedIndex], 0,
						labels[selectedIndex].length(), textBounds);
				// Subtraction binds tighter than the shift, so this is half the free width: a 100
				// px cell with 60 px text gives 20, and text wider than the cell is clamped to 0.
				int align = cellWidth
						- (int) paint.measureText(labels[selectedIndex]) >> 1;
				if (align < 0) {
					align = 0;
				}
				// The highlight rectangle is placed from focusRow and focusColumn and wraps the
				// text bounds, reaching 3 px higher at the top.
				int top = cellHeight * focusRow + baseline;
				int left = align + offsetX + cellWidth * focusColumn;
				textBounds
						.set(left, (int) (top - textSize + descent) - 3, left
								+ textBounds.width(), top
								+ (int) (textBounds.height() - textSize
										+ descent));

				IbiduApplication.focusBackground.setBounds(textBounds);
				IbiduApplication.focusBackground.draw(canvas);
			}
		}

		if (labels != null && labels.length > 0) {
			for (int i = 0; i < labels.length; i++) {
				if (labels[i] != null) {
					// draw normal labels
					paint.getTextBounds(labels[i], 0, labels[i].length(),
							textBounds);
					paint.setColor(Color.BLACK);

					if (selectedIndex == i) { // means foucs;
						paint.setColor(Color.BLACK);
					}

					int align = cellWidth - (int) paint.measureText(labels[i]) >> 1;
					if (align < 0) {
						align = 0;
					}
					// Label i goes in column i % columns and row i / columns; for example, index 4
					// lands in column 1 of row 1.
					canvas.drawText(labels[i], align + offsetX + (i % columns)
							* cellWidth, baseline + cellHeight * (i / columns),
							paint);

				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// calculate text cell
		if (changed) {
			if (labels != null) {
				cellHeight = this.context.getResources()
						.getDimensionPixelSize(R.dimen.home_cata_height);
				// Cell sizes are recomputed only when the bounds change, and the width is split
				// evenly across the columns.
				cellWidth = (right - left - (paddingX << 1)) / columns;
			}

		}
		// Centers text in the cell: cellHeight 60, textHeight 24 and descent 5 give 42 - 5 = 37.
		baseline = (int) ((cellHeight + textHeight) / 2 - descent);
	}

	/**
	 * Touch event.
	 * 
	 * @param event
	 *            MotionEvent
	 * @return boolean
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!isFocused()) {
				requestFocus();
			}
		}
		gestureDetector.onTouchEvent(event);
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Short alias for Log.i
	 * 
	 * @param message
	 *            Text message
	 */
	final static void log(final String message) {
		Log.i("CompleteMiddleTabView", ">>>>>" + message);
	}
}
