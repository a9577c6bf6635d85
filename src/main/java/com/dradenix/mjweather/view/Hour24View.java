/*
 * Draws the 24-hour temperature curve through CurveDrawer and runs a one-shot 700 ms reveal
 * animation. New points are staged in pendingPoints and swapped in at the next onDraw, so data is
 * replaced only on the drawing pass. The animation progress, from 0 to 1, is passed to the curve
 * drawer, and each change also posts a CurveScrollEvent on the default EventBus with a pixel
 * offset: 0 on reset, progress times width on each tick, and -1 when finished.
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

/**
 * 曲线绘制类.
 * 
 */
public class Hour24View extends View {

    /**
     * Kept within 0 to 1 by setScrollProgress; any value above 0 makes startScroll do nothing.
     */
    private float scrollProgress = 0.0f;
    /**
     * Set by setDataToView and consumed by the next onDraw.
     */
    private Vector<DataPoint> pendingPoints;
    private Vector<DataPoint> dataPoints;

    private ScrollTimer timer;

    public Hour24View(Context context) {
        super(context);
        init();
    }

    public Hour24View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Hour24View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * 设置绘制数据.
     */
    public void setDataToView(List<DataPoint> drawData) {
        if (null != drawData && 0 != drawData.size()) {
            pendingPoints = new Vector<DataPoint>(drawData);
            // New data restarts the animation state, so startScroll can run again for it.
            resetScroll();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MojiLog.debugWithObject(this, "onDraw()");
        super.onDraw(canvas);
        // 有新设置的数据点时，替换当前数据点.
        if (null != pendingPoints && 0 < pendingPoints.size()) {
            dataPoints = pendingPoints;
            pendingPoints = null;
        }
        float width = getWidth();
        float height = getHeight();

        FloatPoint yRange = DataPointsConvertor.getYRange(dataPoints);
        // The lower bound is pushed down by half the value range, leaving room below the curve:
        // values 10 to 20 give a range of 5 to 20.
        float minY = yRange.getX() - (yRange.getY() - yRange.getX()) / 2;
        float maxY = yRange.getY();
        // A flat series would give a zero-height range; values all 15 become 13 to 16.
        if (minY == maxY) {
            minY -= 2;
            maxY += 1;
        }
        // The highlighted point is the one whose X content equals the localized "now" string.
        int selectIndex = DataPointsConvertor.indexOfXContent(dataPoints, ResUtil.getString2(R.string.now));
        CurveDrawer.drawCurve(canvas, dataPoints, width, height, minY, maxY, -UiUtil.dpToPx(25.0F),
                selectIndex, CurveDrawer.TYPE.HOUR24, scrollProgress);
    }

    private void setScrollProgress(float progress) {
        if (progress > 1.0f) this.scrollProgress = 1.0f;
        else if (progress < 0.0f) this.scrollProgress = 0;
        else scrollProgress = progress;
    }

    public void startScroll() {
        // 若当前的滑动进度已超过0，则不进行滑动操作，若需再次滑动，需resetScroll().
        if (scrollProgress > 0.0f) return;
        // Drops any leftover timer before starting a new one, so two timers never drive the
        // progress at once.
        cancelScroll();

        // 700 ms in total with a tick every 25 ms.
        timer = new ScrollTimer(700, 25);
        timer.start();
    }

    private void cancelScroll() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public void resetScroll() {
        cancelScroll();
        setScrollProgress(0);
        EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.HOUR24, 0));
    }

    class ScrollTimer extends CountDownTimer {

        public ScrollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Forces the final progress to exactly 1, since the last tick can arrive before zero
            // time remains.
            cancelScroll();
            setScrollProgress(1.0f);
            postInvalidate();
            EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.HOUR24, -1));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 350 ms remaining gives 0.5; on a 1000-pixel-wide view the event carries
            // 500.
            float progress = (float) (700 - millisUntilFinished) / 700;
            setScrollProgress(progress);
            postInvalidate();
            EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.HOUR24, (int) (progress * getWidth())));
        }
    }
}
