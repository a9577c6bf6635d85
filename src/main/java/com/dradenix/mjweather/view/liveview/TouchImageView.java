package com.dradenix.mjweather.view.liveview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for full-screen pictures: the image starts fitted to the view, can be zoomed by
 * pinching (1x to 3x) and dragged while zoomed, without leaving gaps at the edges.
 * While the image is at its fitted size, horizontal drags are left to the parent (the pager).
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final PointF last = new PointF();
	private float currentScale = 1f;
	private float fitScale = 1f;
	private int viewWidth;
	private int viewHeight;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float target = currentScale * factor;
				if (target > MAX_SCALE) {
					factor = MAX_SCALE / currentScale;
				} else if (target < MIN_SCALE) {
					factor = MIN_SCALE / currentScale;
				}
				currentScale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImage();
	}

	/** Centres the image, scaled to fit inside the view. */
	private void fitImage() {
		Drawable d = getDrawable();
		if (matrix == null) {
			// still inside the ImageView constructor
			return;
		}
		if (d == null || viewWidth == 0 || viewHeight == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		fitScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
		currentScale = 1f;
		matrix.reset();
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((viewWidth - dw * fitScale) / 2f, (viewHeight - dh * fitScale) / 2f);
		setImageMatrix(matrix);
	}

	/** Keeps the image edges at the view edges, or centred on an axis where it is smaller than the view. */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		matrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		float imageW = d.getIntrinsicWidth() * scale;
		float imageH = d.getIntrinsicHeight() * scale;
		float dx = fix(values[Matrix.MTRANS_X], viewWidth, imageW);
		float dy = fix(values[Matrix.MTRANS_Y], viewHeight, imageH);
		matrix.postTranslate(dx, dy);
	}

	private static float fix(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2f - trans;
		}
		float min = viewSize - contentSize;
		if (trans < min) {
			return min - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				last.set(event.getX(), event.getY());
				getParent().requestDisallowInterceptTouchEvent(currentScale > MIN_SCALE);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentScale > MIN_SCALE) {
					matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
					fixTranslation();
					setImageMatrix(matrix);
				}
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		// a plain tap still reaches the click listener
		super.onTouchEvent(event);
		return true;
	}
}
