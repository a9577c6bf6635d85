/*
 * Draws a horizontal progress bar: a gray track filling the view, with a blue bar over the left
 * part whose width is percent times the view width.
 */
package com.dradenix.mjweather.view.liveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.util.ResUtil;

public class LinearProgressView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    private RectF trackRect;
    private RectF progressRect;
    /**
     * Fraction of the width to fill; 0.25 on a 400px view gives a 100px bar. No clamping is
     * applied.
     */
    private float percent;

    public LinearProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public LinearProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LinearProgressView(Context context) {
        super(context);
        initPaints();

    }

    private void initPaints() {
        progressRect = new RectF();
        trackRect = new RectF();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xFF0097E0);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(ResUtil.getColor2(android.R.color.darker_gray));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both rectangles are rebuilt on every draw, so the bar follows size changes without any
        // extra hook.
        trackRect.set(0, 0, getWidth(), getHeight());
        progressRect.set(0, 0, percent * getWidth(), getHeight());
        canvas.drawRect(trackRect, trackPaint);
        canvas.drawRect(progressRect, progressPaint);
    }

    public void setPercent(float percent) {
        // The new value shows only after a redraw, so invalidate schedules one.
        this.percent = percent;
        invalidate();
    }
}
