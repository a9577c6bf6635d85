/*
 * Draws a tide curve from 24-hour tide trend entries and runs a 700 ms timer that reports scroll
 * progress over EventBus. setDataToView converts the entries into pending points, resets the
 * animation and requests a redraw. onDraw then takes over the pending points and passes them to
 * CurveDrawer, together with computed axis bounds and a cut-off index. Each timer tick clamps and
 * stores a progress rate and posts a CurveScrollEvent with a pixel offset; the last event carries
 * -1. A finished animation leaves progress at 1, so reset() is needed before startAnimation runs
 * again.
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
import com.dradenix.mjweather.data.weather.TideTrend24Hour;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Vector;

public class TideCurveView extends View {
    private CurveAnimationTimer animator;
    private float progress = 0.0f;
    /**
     * Holds points set by setDataToView that have not been drawn yet; onDraw moves them into
     * points on the next draw.
     */
    private Vector<DataPoint> pendingPoints;
    private Vector<DataPoint> points;
    private boolean yesterday = false;

    class CurveAnimationTimer extends CountDownTimer {
        private int curveIndex = 0;

        public CurveAnimationTimer(long millisInFuture, long countDownInterval, int index) {
            super(millisInFuture, countDownInterval);
            this.curveIndex = index;
        }

        @Override
        public void onFinish() {
            TideCurveView.this.cancelAnimation();
            TideCurveView.this.setProgress(1.0f);
            TideCurveView.this.postInvalidate();
            // Posts -1 in place of a pixel offset once the timer ends, after progress has been
            // forced to 1.
            EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.TIDE, -1, this.curveIndex));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Gives the fraction of the 700 ms that has passed; with 350 ms remaining, rate is 0.5
            // and the event carries half the view width as its offset.
            float rate = ((float) (700 - millisUntilFinished)) / 700.0f;
            TideCurveView.this.setProgress(rate);
            TideCurveView.this.postInvalidate();
            EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.TIDE, (int) (((float) TideCurveView.this.getWidth()) * rate), this.curveIndex));
        }
    }

    public TideCurveView(Context context) {
        super(context);
    }

    public TideCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TideCurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDataToView(List<TideTrend24Hour> tideTrend24Hours) {
        // Null or empty input is ignored, which leaves the current points and the animation state
        // unchanged.
        if (tideTrend24Hours != null && tideTrend24Hours.size() != 0) {
            this.pendingPoints = DataPointsConvertor.toTidePoints(tideTrend24Hours);
            reset();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MojiLog.debugWithObject(this, "onDraw()");
        if (this.pendingPoints != null && this.pendingPoints.size() > 0) {
            this.points = this.pendingPoints;
            this.pendingPoints = null;
        }
        float width = (float) getWidth();
        float height = (float) getHeight();
        FloatPoint yRange = DataPointsConvertor.getYRange(this.points);
        // Extend the lower bound by half the value range to leave room below the curve
        float axisMinValue = yRange.getX() - ((yRange.getY() - yRange.getX()) / 2.0f);
        // With Y values from 1 to 3, the axis spans 0 to 3; the maximum is kept as it is.
        float axisMaxValue = yRange.getY();
        int nowIndex = DataPointsConvertor.indexOfXContent(this.points, ResUtil.getString2(R.string.now));
        // The curve is cut at the entry labelled with the "now" string; for yesterday's data, the
        // whole point list is used instead.
        int maxIndex = nowIndex;
        if (this.yesterday && this.points != null) {
            maxIndex = this.points.size();
        }
        CurveDrawer.drawCurve(canvas, this.points, width, height, axisMinValue, axisMaxValue, (float) (-UiUtil.dpToPx(20.0f)), maxIndex, CurveDrawer.TYPE.TIDE, 1.0f);
    }

    private void setProgress(float rate) {
        if (rate > 1.0f) {
            this.progress = 1.0f;
        } else if (rate < 0.0f) {
            this.progress = 0.0f;
        } else {
            this.progress = rate;
        }
    }

    public void startAnimation(int curveIndex) {
        // Starts only while progress is zero; after the first tick, this excludes a running or
        // finished animation until reset() sets progress back to 0.
        if (this.progress <= 0.0f) {
            cancelAnimation();
            this.animator = new CurveAnimationTimer(700, 25, curveIndex);
            this.animator.start();
        }
    }

    private void cancelAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    public void reset() {
        cancelAnimation();
        setProgress(0.0f);
    }

    public void setYesterday(boolean mYesterday) {
        this.yesterday = mYesterday;
    }
}
