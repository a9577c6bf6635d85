/*
 * Draws a pill-shaped bar inside the padding, split at percent of the width into two colours.
 */
package com.dradenix.mjweather.view.forum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-coloured vote bar: the left (red) part takes the given share of the width, the right
 * (blue) part the rest.
 */
public class VoteView extends View {

	private float percent = 0.5f;
	private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public VoteView(Context context) {
		this(context, null);
	}

	public VoteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		leftPaint.setColor(0xFFFF6D6D);
		rightPaint.setColor(0xFF4A90E2);
	}

	public void setVoteColors(int leftColor, int rightColor) {
		leftPaint.setColor(leftColor);
		rightPaint.setColor(rightColor);
		invalidate();
	}

	/** Share of the left side, 0..1. */
	public void setPercent(float percent) {
		// Clamped, so values outside 0..1 become full left or full right.
		this.percent = Math.max(0f, Math.min(1f, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// For example, a width of 200 at 0.3 puts the split 60 px from the left padding.
		float split = left + w * percent;
		// A radius of half the height gives fully round ends.
		float r = h / 2f;
		rect.set(left, top, left + w, top + h);
		// The whole bar is drawn in the right colour first. The same rounded shape, clipped to the
		// left part, is drawn over it. This keeps the left end rounded while the split stays a
		// straight edge.
		canvas.drawRoundRect(rect, r, r, rightPaint);
		// A share of 0 shows only the right colour.
		if (percent > 0) {
			canvas.save();
			canvas.clipRect(left, top, split, top + h);
			canvas.drawRoundRect(rect, r, r, leftPaint);
			canvas.restore();
		}
	}
}
