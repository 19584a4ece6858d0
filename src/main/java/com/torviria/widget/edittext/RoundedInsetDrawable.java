/*
 * Wraps a drawable so that it is drawn clipped to a rounded rectangle, with chosen stroke edges
 * pushed out past the host view so those edges are not seen. updateBounds sizes the drawable from
 * the host view, the padding and strokeRect. onBoundsChange calls it on every bounds change, and
 * draw places the inner area by gravity before clipping with radii. The public radii, padding and
 * strokeRect fields are read without null checks, so they must be set first.
 */
package com.torviria.widget.edittext;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

public final class RoundedInsetDrawable extends InsetDrawable {
	/**
	 * Top-left, top-right, bottom-right, and bottom-left corner radii.
	 **/
	public float[] radii;

	/**
	 * Reused across draws: it is created on the first draw and reset before each clip.
	 */
	public Path clipPath;
	public int edgeFlags;
	public StrokeRect strokeRect;

	public RoundedInsetDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
		super(drawable, insetLeft, insetTop, insetRight, insetBottom);
	}

	/**
	 * Writes all eight entries because Path.addRoundRect reads an x and a y radius for each
	 * corner, so radii needs at least eight values.
	 */
	public void setRadius(float f) {
		radii[0] = f;
		radii[1] = f;
		radii[2] = f;
		radii[3] = f;
		radii[4] = f;
		radii[5] = f;
		radii[6] = f;
		radii[7] = f;
		updateBounds();
		invalidateSelf();
	}

	public Rect padding;

	/**
	 * Acts only when the callback is a View; otherwise nothing is set or invalidated.
	 */
	public void updateBounds() {
		Rect bounds = null;
		// Base bounds span the host view's size.
		Drawable.Callback callback = getCallback();
		boolean hostIsView = callback instanceof View;
		if (hostIsView) {
			View view = (View) callback;
			bounds = new Rect(0, 0, view.getRight() - view.getLeft(),
					view.getBottom() - view.getTop());
		}

		// Apply the padding, then push hidden stroke edges outside the bounds.
		if (bounds != null) {
			bounds.left += padding.left;
			bounds.top += padding.top;
			bounds.right -= padding.right;
			bounds.bottom -= padding.bottom;

			// Example: with strokeWidth 2 and both side strokes hidden, a 100-wide view with no
			// padding gets left -2 and right 102.
			bounds.left = bounds.left + (strokeRect.hideLeft ? -strokeRect.strokeWidth : 0);
			bounds.top = bounds.top + (strokeRect.hideTop ? -strokeRect.strokeWidth : 0);
			bounds.right = bounds.right - (strokeRect.hideRight ? -strokeRect.strokeWidth : 0);
			bounds.bottom = bounds.bottom - (strokeRect.hideBottom ? -strokeRect.strokeWidth : 0);
			setBounds(bounds);
			invalidateSelf();
		}
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		updateBounds();
		if (getDrawable() != null) {
			// The wrapped drawable receives the bounds passed in, not the rectangle updateBounds
			// just computed.
			getDrawable().setBounds(bounds);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (clipPath == null) {
			clipPath = new Path();
		}
		Drawable drawable = getDrawable();
		// 排版
		Rect result = new Rect();
		Rect bounds = getBounds();
		int right = bounds.width();
		// Flag bit 1 takes hidden left/right strokes off the width, bit 2 hidden top/bottom strokes off the height.
		if ((edgeFlags & 1) != 0) {
			// Example: bounds from -2 to 102 with both sides hidden give a width of 100, which
			// CENTER_HORIZONTAL places at 0 to 100.
			right = right + (strokeRect.hideLeft ? -strokeRect.strokeWidth : 0) + (strokeRect.hideRight ? -strokeRect.strokeWidth : 0);
		}
		int bottom = bounds.height();
		if ((edgeFlags & 2) != 0) {
			bottom = bottom + (strokeRect.hideTop ? -strokeRect.strokeWidth : 0) + (strokeRect.hideBottom ? -strokeRect.strokeWidth : 0);
		}
		int gravity = 0;
		// Hiding one side anchors the content to the opposite edge, hiding both centers it, and
		// hiding neither fills the bounds.
		if (!strokeRect.hideLeft && !strokeRect.hideRight) {
			gravity = Gravity.FILL_HORIZONTAL;
		} else if (strokeRect.hideLeft && strokeRect.hideRight) {
			gravity = Gravity.CENTER_HORIZONTAL;
		} else if (strokeRect.hideLeft) {
			gravity = Gravity.RIGHT;
		} else {
			gravity = Gravity.LEFT;
		}
		int gravity2 = 0;
		if (!strokeRect.hideTop && !strokeRect.hideBottom) {
			gravity2 = Gravity.FILL_VERTICAL;
		} else if (strokeRect.hideTop && strokeRect.hideBottom) {
			gravity2 = Gravity.CENTER_VERTICAL;
		} else if (strokeRect.hideTop) {
			gravity2 = Gravity.BOTTOM;
		} else {
			gravity2 = Gravity.TOP;
		}
		Gravity.apply(gravity | gravity2, right, bottom, bounds, result, getLayoutDirection());

		if (result.width() > 0 && result.height() > 0) {
			// save and restore keep the rounded clip from affecting later drawing on the canvas.
			canvas.save();
			RectF rect = new RectF(result);
			clipPath.reset();
			clipPath.addRoundRect(rect, radii, Path.Direction.CW);
			canvas.clipPath(clipPath);
			drawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return getDrawable().getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return getDrawable().getIntrinsicHeight();
	}

	@Override
	public int getOpacity() {
		Drawable drawable = getDrawable();
		// A transparent inner drawable keeps the whole drawable transparent, whatever the clip.
		if (drawable.getOpacity() == PixelFormat.TRANSPARENT) {
			return PixelFormat.TRANSPARENT;
		}
		if (strokeRect.equals(new Rect(0, 0, 0, 0))) {
			return drawable.getOpacity();
		}
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Returns the layout direction of the default locale.
	 */
	@Override
	public int getLayoutDirection() {
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
	}

}
