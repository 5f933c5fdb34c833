/*
 * Tilts each child of a Gallery around its vertical axis according to how far the child sits from
 * the gallery's centre, using a static matrix transformation. onSizeChanged stores the horizontal
 * centre of the content area. getChildStaticTransformation turns each child's offset from that
 * centre into a yaw angle clamped to maxAngle. transformCard builds the matrix with the one shared
 * Camera. Every child is cast to ImageView, and its pivot is taken from its layout params.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class CoverFlow extends Gallery {

	/**
	 * One Camera serves every child, so transformCard wraps its work in save/restore to keep one
	 * card's translations out of the next.
	 */
	private Camera camera = new Camera();
	private int maxAngle = 45;
	private int zOffset = -420;
	private boolean fixedLayout = true;
	private boolean lowerCards = false;
	private int centerX;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this flag the Gallery never calls getChildStaticTransformation, and the cards
		// would draw flat.
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	/**
	 * Depth is 100 plus zOffset plus 1.5 times the absolute yaw: at yaw 0 that is 100 - 420 =
	 * -320, and at yaw 30 it is 100 - 420 + 45 = -275. lowerCards adds a vertical shift, the
	 * Camera applies the yaw, and the result is written into t's matrix.
	 */
	private void transformCard(ImageView child, Transformation t, int yawAngle) {

		camera.save();
		final Matrix imageMatrix = t.getMatrix();
		// These are layout params, not measured sizes, so the pivot below is only the card's
		// centre when the layout gives explicit pixel sizes.
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(yawAngle);
		camera.translate(0.0f, 0.0f, 100.0f);
		// The only caller clamps the angle to maxAngle first, so this branch is always taken.
		if (rotation <= maxAngle) {
			float zoomAmount = (float) (zOffset + (rotation * 1.5));
			camera.translate(0.0f, 0.0f, zoomAmount);
			if (lowerCards == true) {
				if (rotation < 40) {
					camera.translate(0.0f, 155.0f, 0.0f);
				} else {
					// This meets the other branch at 40 degrees (255 - 100 = 155) and drops to
					// 142.5 at 45 degrees.
					camera.translate(0.0f, 255 - (rotation * 2.5f), 0.0f);
				}
			}
		}

		camera.rotateY(yawAngle);
		camera.getMatrix(imageMatrix);
		// Shifting before and after the camera matrix makes the card turn about its own centre
		// rather than its top-left corner.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		camera.restore();

	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == centerX) {
			transformCard((ImageView) child, t, 0);
		} else {
			// A child one full width right of centre gives (-childWidth / childWidth) * 45 = -45.
			// Half a width gives -22, because the int cast truncates -22.5. Children left of
			// centre get positive angles.
			int rotationAngle = (int) (((float) (centerX - childCenter) / childWidth) * maxAngle);
			if (Math.abs(rotationAngle) > maxAngle) {
				rotationAngle = (rotationAngle < 0) ? -maxAngle : maxAngle;
			}
			ImageView imageView = (ImageView) child;
			Math.floor((centerX - childCenter) / childWidth);
			transformCard(imageView, t, rotationAngle);
		}
		// Returning true makes the Gallery apply t when it draws this child.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Centre of the area inside the padding: for width 480 with padding 10 left and 20 right,
		// (480 - 30) / 2 + 10 = 235.
		centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
