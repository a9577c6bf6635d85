/*
 * Clips the normal ImageView drawing to a rounded rectangle covering the whole view. The radius
 * comes from the styled attribute in the three-argument constructor; with the one-argument
 * constructor it stays 0 and drawing is not clipped.
 */
package com.dradenix.mjweather.view.shorttime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.mjweather.R;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners (styleable
 * RoundCornerImageView_radius).
 */
public class RoundCornerImageView extends ImageView {

	private float radius;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyle, 0);
		radius = a.getDimension(R.styleable.RoundCornerImageView_radius, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The path is rebuilt from the current size on each draw, so it follows resizes; save and
		// restore keep the clip to this view's content.
		clipPath.reset();
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
