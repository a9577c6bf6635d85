/*
 * Draws a ring and twelve rounded bars spaced evenly around it. Each bar is rotated to its angle,
 * and the bars run clockwise or counterclockwise according to the clockwise flag. The view
 * defaults to 45dp unless the parent imposes an exact or smaller size, and all geometry scales
 * with the view width.
 */
package com.dradenix.mjweather.activity.customshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

public class LoadingView extends View {

	private RectF arcRect;
	private Paint paint;
	private float rotationStep;
	private double angleStep;

	private long duration = 1000L;
	private long stepDuration;

	boolean running = true;
	boolean clockwise = true;

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// There are twelve positions: rotationStep is 30 degrees (integer division), angleStep is
		// pi/6 radians, and stepDuration is 1000/12 = 83 as a long.
		rotationStep = 360 / 12;
		angleStep = (2 * Math.PI) / 12;
		stepDuration = duration / 12;
		arcRect = new RectF();
		paint = new Paint();
		paint.setColor(ResUtil.getColor2(R.color.blue));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(10);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureSize(dpToPx(45), widthMeasureSpec), measureSize(dpToPx(45), heightMeasureSpec));
	}

	private int measureSize(int defaultSize, int measureSpec) {
		int result = defaultSize;
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		if (specMode == View.MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == View.MeasureSpec.AT_MOST) {
			result = Math.min(defaultSize, specSize);
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// DOT_W is a tenth of the width, truncated before it becomes a float. At 90px wide it is
		// 9, so the ring is inset by 31.5px on each side.
		final float DOT_W = getWidth() / 10;

		arcRect.set(3.5f * DOT_W, 3.5f * DOT_W, getWidth() - 3.5f * DOT_W, getHeight() - 3.5f * DOT_W);
		// The one paint is switched between STROKE for the ring and FILL for the bars, so every
		// draw must set the style again.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(arcRect, 0, 360, false, paint);

		if (clockwise) {
			// In long arithmetic, (1000 + 83 - 10) / 83 = 12, so twelve bars are drawn.
			for (int i = 0; i < (duration + stepDuration - 10) / stepDuration; i++) {
				canvas.save();

				paint.setStyle(Paint.Style.FILL);
				// The orbit radius is width/2.5 - DOT_W, which is 27px at 90px wide. Bar i sits at
				// (i+1)*30 degrees, and because screen y grows downward, rising angles run
				// clockwise.
				OrbitPoint pt = pointOnCircle(getWidth(), getHeight(), getWidth() / 2.5f - DOT_W, (i + 1) * angleStep);
				canvas.translate(pt.x, pt.y);
				canvas.rotate((i + 1) * rotationStep);
				// With these constants, 1000 / ((i+1)*83) is at least 1 for every i up to 11. So
				// each bar spans -DOT_W to DOT_W and is DOT_W/5 thick.
				arcRect.set(-DOT_W, -DOT_W / 10, Math.min(1, duration / ((i + 1) * stepDuration)) * DOT_W, DOT_W / 10);
				canvas.drawRoundRect(arcRect, 10, 10, paint);
				canvas.restore();
			}
		} else {
			for (int i = 0; i < (duration + stepDuration - 10) / stepDuration; i++) {
				canvas.save();

				paint.setStyle(Paint.Style.FILL);
				// The negated angle and rotation mirror the layout, so the bars advance
				// counterclockwise.
				OrbitPoint pt = pointOnCircle(getWidth(), getHeight(), getWidth() / 2.5f - DOT_W, -(i + 1) * angleStep);

				canvas.translate(pt.x, pt.y);
				canvas.rotate(-(i + 1) * rotationStep);
				arcRect.set(-DOT_W, -DOT_W / 10, Math.min(1, duration / ((i + 1) * stepDuration)) * DOT_W, DOT_W / 10);
				canvas.drawRoundRect(arcRect, 10, 10, paint);
				canvas.restore();
			}
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	private int dpToPx(int dp) {
		// This truncates, so 45dp at density 1.5 gives 67px.
		float density = getContext().getResources().getDisplayMetrics().density;
		return (int) (density * dp);
	}

	OrbitPoint pointOnCircle(int width, int height, float radius, double radians) {
		float x = (float) (width / 2 + radius * Math.cos(radians));
		float y = (float) (height / 2 + radius * Math.sin(radians));

		return new OrbitPoint(x, y);
	}

	class OrbitPoint {
		public OrbitPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float x;
		public float y;
	}
}
