/*
 * Draws a two-segment bar, with one nine-patch from 0 to currentWidth and another from there to
 * totalWidth, and writes the integer percentages of the two segments into two text views.
 * animateTo records whether to animate, resets the shared step and posts a FeedBarStartTask
 * carrying the views and the target. In animated mode each onDraw moves currentWidth one step
 * toward targetWidth and calls invalidate, so drawing itself drives the animation frame by frame.
 * Without animation, onDraw draws the bar straight at targetWidth.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.RecycledNotImageView;

public class FeedTranslateImageView extends RecycledNotImageView {
	/**
	 * Full length of the bar; both percentages and the right edge of the second segment are
	 * measured against it.
	 */
	float totalWidth;

	public float currentWidth;

	/**
	 * Read by onDraw as the end point of the animation; animateTo does not assign it, it only
	 * hands its value to the posted task.
	 */
	public float targetWidth;

	public static float animStep = 1f;

	private NinePatch praiseLine, unpraiseLine;

	private RectF praiseRect, unpraiseRect;

	/**
	 * Used by onDraw only when both are non-null; the same-named parameters of animateTo do not
	 * assign these fields.
	 */
	TextView praiseText, unpraiseText;

	private boolean animate;
	
	public FeedTranslateImageView(Context context) {
		super(context);
		loadImages();
	}
	
	public FeedTranslateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadImages();
	}
	
	public FeedTranslateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadImages();
	}
	
	/**
	 * Each constructor calls this; the null checks mean a repeated call reuses the decoded
	 * nine-patches and only rebuilds the two rectangles from the current widths.
	 */
	public void loadImages() {
		if (praiseLine == null) {
			Bitmap rightBmp = BitmapFactory.decodeResource(Gl.Ct().getResources(), R.drawable.feed_praise_line);
			praiseLine = new NinePatch(rightBmp, rightBmp.getNinePatchChunk(), null);
		}
		if (unpraiseLine == null) {
			Bitmap leftBmp = BitmapFactory.decodeResource(Gl.Ct().getResources(), R.drawable.feed_unpraise_line);
			unpraiseLine = new NinePatch(leftBmp, leftBmp.getNinePatchChunk(), null);
		}
		// Both rectangles share the x = currentWidth boundary, so the segments meet without a gap
		// or an overlap.
		praiseRect = new RectF(0, 0, currentWidth, praiseLine.getHeight());
		unpraiseRect = new RectF(currentWidth, 0, totalWidth, unpraiseLine.getHeight());
	}

	/**
	 * The animate flag and the reset step apply to every following onDraw until the next call; the
	 * step is static, so resetting it here also affects other instances.
	 */
	public void animateTo(final float targetWidth, boolean animate, final TextView praiseText, final TextView unpraiseText) {
		this.animate = animate;
		animStep = 1f;
		post(new FeedBarStartTask(this, praiseText, unpraiseText, targetWidth));
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			if (animate) {
				// The view steps only while the widths differ; once they are equal, the else
				// branch below redraws the final split and stops invalidating.
				if (currentWidth != targetWidth) {
					// 好评坐标
					praiseRect.set(0, 0, currentWidth, praiseLine.getHeight());
					// 差评坐标
					unpraiseRect.set(currentWidth, 0, totalWidth, unpraiseLine.getHeight());
					praiseLine.draw(canvas, praiseRect);
					unpraiseLine.draw(canvas, unpraiseRect);
					// The float ratio is truncated to an int, e.g. currentWidth 30 of totalWidth
					// 120 gives 25% and 75%, and 30.9 of 120 still gives 25%.
					int praisePercent = (int) (currentWidth / totalWidth * 100.0f);
					int unpraisePercent = 100 - praisePercent;
					if (praiseText != null && unpraiseText != null) {
						praiseText.setText(String.valueOf(praisePercent) + "%");
						unpraiseText.setText(String.valueOf(unpraisePercent) + "%");
					}
					if (currentWidth < targetWidth) {
						currentWidth += animStep;
						if (currentWidth < targetWidth) {
							// Invalidates only while the target is not yet reached, so the loop
							// ends on the step that reaches or passes it; e.g. current 98, target
							// 100, step 1.5 gives 99.5 with another frame, then 101 with no
							// further frame.
							invalidate();
						}
					} else if (currentWidth > targetWidth) {
						currentWidth -= animStep;
						if (currentWidth > targetWidth) {
							invalidate();
						}
					}
					// animStep is static, so every instance shares it, and each animated frame
					// adds 0.001 to it, so steps grow during an animation. animateTo resets it.
					animStep += 0.001f;
				} else {
					int praisePercent = (int) (currentWidth / totalWidth * 100.0f);
					int unpraisePercent = 100 - praisePercent;
					if (praiseText != null && unpraiseText != null) {
						praiseText.setText(String.valueOf(praisePercent) + "%");
						unpraiseText.setText(String.valueOf(unpraisePercent) + "%");
					}
					praiseRect.set(0, 0, currentWidth, praiseLine.getHeight());
					unpraiseRect.set(currentWidth, 0, totalWidth, unpraiseLine.getHeight());
					unpraiseLine.draw(canvas, unpraiseRect);
					praiseLine.draw(canvas, praiseRect);
				}
			} else {
				// The static path uses targetWidth directly and never changes currentWidth.
				int praisePercent = (int) (targetWidth / totalWidth * 100.0f);
				int unpraisePercent = 100 - praisePercent;
				if (praiseText != null && unpraiseText != null) {
					praiseText.setText(String.valueOf(praisePercent) + "%");
					unpraiseText.setText(String.valueOf(unpraisePercent) + "%");
				}
				praiseRect.set(0, 0, targetWidth, praiseLine.getHeight());
				unpraiseRect.set(targetWidth, 0, totalWidth, unpraiseLine.getHeight());
				unpraiseLine.draw(canvas, unpraiseRect);
				praiseLine.draw(canvas, praiseRect);
			}
		} catch (Exception e) {
			// A failure anywhere in drawing is logged and the frame is left as drawn up to that
			// point; nothing is rethrown.
			MojiLog.errorWithObjectException(this, "", e);
		}
	}
}
