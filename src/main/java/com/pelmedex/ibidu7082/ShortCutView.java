/*
 * Horizontal bar of six shortcut images with a hint popup naming the touched item. The first
 * changed layout measures one item and sets up a 0.8 scale matrix and index arrays. Each layout
 * then gives every item its image from the shared menu items, along with the matrix. Touches go
 * through ShortCutTouchListener and a gesture detector. actionToAnim turns an x position into an
 * item index, moves focus there, updates the popup and animates that item.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class ShortCutView extends LinearLayout {
	private int hintHeight;
	private int hintTextSize;
	
	private static final int[] SHORTCUT_IDS = { R.id.imageshortcut1,
			R.id.imageshortcut2, R.id.imageshortcut3, R.id.imageshortcut4,
			R.id.imageshortcut5, R.id.imageshortcut6 };

	Animation[] itemAnimations = new Animation[SHORTCUT_IDS.length];
	private Animation shakeAnimation;

	/**
	 * Entry i picks which shared menu item's image and caption the i-th shortcut shows.
	 */
	int[] imageIndices = { 23, 22, 10, 21, 9, 17 };

	private Matrix matrix = new Matrix();
	
	private Handler handler = new Handler();

	ArrayList itemViews = new ArrayList();
	private int[] itemIndices;
	private int[] itemOffsets;
	int itemWidth;
	private int itemHeight;
	private int viewTop;
	private int viewBottom;
	int itemCount;


	int focusIndex;

	IntPairListener listener;

	private OnTouchListener touchListener;

	private GestureDetector gestureDetector;

	private TextView hintView;

	public PopupWindow hintWindow;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);

		// Item metrics are captured once. Until the sample item exists, itemCount stays 0 and the
		// loop below does nothing.
		if (changed && this.itemIndices == null) {
			View viewSample = findViewById(SHORTCUT_IDS[0]);
			if (viewSample != null) {
				this.itemWidth = viewSample.getWidth();
				this.itemHeight = viewSample.getHeight();
				this.viewTop = viewSample.getTop();
				this.viewBottom = viewSample.getBottom();

				// The halves use integer division before widening, e.g. width 61 gives 30.0; the
				// matrix shrinks each image to 80% around that centre.
				float cx = this.itemWidth / 2;
				float cy = this.itemHeight / 2;
				matrix.setScale(0.8f, 0.8f, cx, cy);

				itemCount = SHORTCUT_IDS.length;

				itemOffsets = new int[SHORTCUT_IDS.length];
				itemIndices = new int[SHORTCUT_IDS.length];
			}
		}

		for (int i = 0; i < itemCount; i++) {

			ImageView button = (ImageView) findViewById(SHORTCUT_IDS[i]);

			button.setImageBitmap(IbiduApplication.menuItems[imageIndices[i]].image);

			button.setImageMatrix(matrix);

			// itemViews is appended to on every layout pass; lookups use positions 0 to 5.
			itemViews.add(button);

			itemIndices[i] = i;
		}

	}

	public ShortCutView(Context context, AttributeSet attrs) {

		super(context, attrs);

		Resources res = context.getResources();
		hintHeight = res.getDimensionPixelSize(R.dimen.toolbar_hint_height);
		hintTextSize = res.getDimensionPixelSize(R.dimen.toolbar_hint_textsize);
		setFocusable(true);
		setFocusableInTouchMode(true);

		// The extra final pass loads the shake animation, which repeats twice in reverse and so
		// plays three times.
		for (int i = 0; i <= itemAnimations.length; i++) {
			if (i < itemAnimations.length)
				itemAnimations[i] = AnimationUtils.loadAnimation(context,
						R.anim.scale_out_anim);
			else {
				shakeAnimation = AnimationUtils.loadAnimation(getContext(),
						R.anim.center_shake);
				shakeAnimation.setRepeatMode(Animation.REVERSE);
				shakeAnimation.setRepeatCount(2);
				break;

			}
		}
		touchListener = new ShortCutTouchListener(this);

		setOnTouchListener(touchListener);
 
		

		hintView = (TextView)LayoutInflater.from(context).inflate(R.layout.text_boxed, null);
		
		// The popup never takes focus or touches, so the bar keeps receiving events while it
		// shows.
		hintWindow = new PopupWindow(hintView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		
		hintWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		hintWindow.setOutsideTouchable(true);
		hintWindow.setFocusable(false);
		hintWindow.setTouchable(false);
		
		gestureDetector = new GestureDetector(new ShortCutGestureListener(this));
		
	}


	final void updateHintWindow() {
		logAction("updateWindow");
		if (!isFocused()) {
			return;
		}
		BitmapEntry[] items = IbiduApplication.menuItems;
		String caption = items[imageIndices[focusIndex]].caption;
		hintView.setText(caption);
		View v = (View) itemViews.get(focusIndex);
		// Allows one text size per character plus 10 px on each side, e.g. 100 for size 20 and 4
		// characters. xOffset then centres the hint 20 px left of a 60-px item.
		int w = 10 + hintTextSize * caption.length() + 10;
		int xOffset = (w - v.getWidth()) >> 1;
		int x = v.getLeft() - xOffset;
		int y = AppConfig.screenWidth - this.getHeight() - hintHeight + 10;
		// Shown once, then only moved and resized on later calls.
		if(!hintWindow.isShowing()){
			hintWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, x, y);
		}
		hintWindow.update(x, y, w, hintHeight, true);
	}

	private void setFocusItem(int index) {

		logAction("setNewFocusItem");

		// Only restores the old item's scale; callers set focusIndex themselves.
		if (index == focusIndex) {
			return;
		} else {
			if (focusIndex >= 0 && focusIndex < itemViews.size()) {
				ImageView preButton = (ImageView) itemViews.get(focusIndex);
				preButton.setImageMatrix(matrix);
			}
		}

	}

	// Maps the touch x position to a shortcut item, focuses it and animates it.
	void actionToAnim(MotionEvent event) {
		logAction("actionToAnim");
		// itemWidth must already be set by layout. Division truncates toward zero, so x slightly
		// left of the padding still maps to 0. With padding 10 and width 60, x 130 gives 2.
		int index = ((int) event.getX() - getPaddingLeft()) / itemWidth;
		logAction(focusIndex + " index = " + index);
		if (index >= 0 && index < itemCount && focusIndex != index) {
			setFocusItem(index);
			focusIndex = index;
			updateHintWindow();
			applyChildAnim(index);
		}
	}

	private void applyChildAnim(int index) {
		logAction("applyChildAnim");
		if (index >= 0 && index < itemCount) {
			View child = (View) itemViews.get(index);
			// A view that still carries an animation is not restarted.
			if (child.getAnimation() == null) {
				child.startAnimation(itemAnimations[index]);
			}
		}
	}

	static void logAction(String s) {
		Log.i("ShortCutView", ">>>>>" + s);
	}

	public final void setListener(IntPairListener listener) {
		this.listener = listener;
	}

	public final boolean handleTouch(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// 10 lies outside the six item positions, so this resets the focused item's scale and
		// leaves focusIndex unchanged. Returning true consumes the event.
		setFocusItem(10);
	
		return true;
	}

	
	
}
