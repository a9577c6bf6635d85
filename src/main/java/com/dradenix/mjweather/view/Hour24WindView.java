/*
 * Draws the wind curve through CurveDrawer with a reveal progress from 0 to 1, which a
 * CountDownTimer animates over 700 ms. Each tick posts a CurveScrollEvent carrying progress times
 * width in pixels. The finish posts -1, and resetScroll posts 0. New data is parked in
 * pendingPoints and swapped in on the next onDraw. setDataToView also resets the progress, and
 * startAnimation runs only while progress is 0.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.draw.FloatPoint;
import com.dradenix.mjweather.data.event.CurveScrollEvent;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Vector;

public class Hour24WindView extends View {

	/**
	 * Holds data handed in by setDataToView until onDraw adopts it, so the swap happens on the
	 * drawing pass.
	 */
	private Vector<DataPoint> pendingPoints;
	private Vector<DataPoint> points;
	private float progress = 0;

	public Hour24WindView(Context context) {
		super(context);
		initView();
	}

	public Hour24WindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Hour24WindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
	}

	public void setDataToView(List<DataPoint> points) {
		if (points == null || points.size() == 0) {
			return;
		}
		this.pendingPoints = new Vector<DataPoint>(points);
		this.resetScroll();
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MojiLog.debugWithObject(this, "onDraw()");
		super.onDraw(canvas);
		if (pendingPoints != null && pendingPoints.size() > 0) {
			this.points = this.pendingPoints;
			this.pendingPoints = null;
		}
		float w = this.getWidth();
		float h = this.getHeight();
		FloatPoint pt = DataPointsConvertor.getYRange(this.points);
		// The lower bound is pushed down by half the data range; values from 2 to 6 give a range
		// of 0 to 6. A flat series at v widens to v-2 to v+1 so the range is never zero.
		float minV = pt.getX() - (pt.getY() - pt.getX()) / 2;
		float maxV = pt.getY();
		if (minV == maxV) {
			minV -= 2;
			maxV += 1;
		}
		MojiLog.debug("dev", "onDraw:" + minV + ":" + maxV + ":" + pt.getX());
		// The position of the "now" label is passed to the drawer as its split index.
		int firstUnderZeroIndex = DataPointsConvertor.indexOfXContent(points, ResUtil.getString(R.string.now));
		CurveDrawer.drawCurve(canvas, this.points, w, h, minV, maxV,
				-UiUtil.dpToPx(23), firstUnderZeroIndex, CurveDrawer.TYPE.WIND, progress);
	}

	/***************** scroll Start *****************/
	class ScrollTimer extends CountDownTimer {

		public ScrollTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			cancelAnimation();
			setProgress(1.0f);
			postInvalidate();
			// The end is signalled with -1 rather than a pixel position.
			EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.WIND, -1));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Fraction of the 700 ms elapsed; 350 ms remaining gives 0.5. This must stay in step
			// with the duration passed in startAnimation.
			float p = (700L - millisUntilFinished) / 700.0f;
			setProgress(p);
			postInvalidate();
			EventBus.getDefault().post(
					new CurveScrollEvent(CurveDrawer.TYPE.WIND, (int) (p * getWidth())));
		}
	}

	/**
	 * 0 ~ 1.0f
	 */
	private void setProgress(float progress) {
		if (progress > 1.0f) {
			this.progress = 1.0f;
		} else if (progress < 0) {
			this.progress = 0;
		} else {
			this.progress = progress;
		}
	}

	private ScrollTimer timer;

	public void startAnimation() {
		// Runs only from progress 0, so a finished or partly run animation needs resetScroll
		// before it can play again.
		if (this.progress > 0)
			return;

		cancelAnimation();

		// 700 ms in total, ticking every 25 ms.
		timer = new ScrollTimer(700L, 25L);
		timer.start();
	}

	private void cancelAnimation() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void resetScroll() {
		cancelAnimation();
		setProgress(0.0f);
		EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.WIND, 0));
	}
	/***************** scroll End *****************/
}
