/*
 * Draws a circular percentage indicator: a white disc, a centered "N%" label, a blue arc running
 * clockwise from the top over the filled share, and a grey arc over the rest. setAngle stores a
 * target percentage. Each onDraw then moves displayedValue one step toward the target and calls
 * updateProgress, which rewrites the label and sweep angle and invalidates the view. The view
 * therefore keeps redrawing until the displayed value equals the target. Targets of 99 or more are
 * shown at once instead of being counted up.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.util.ResUtil;

/**
 * 圆弧进度
 */
public class ArcProcess extends View {

    // 填充画笔
    private Paint progressPaint;

    // 未填充画笔
    private Paint trackPaint;

    // 圆心画笔
    private Paint centerPaint;

    // 文字画笔
    private Paint textPaint;

    // 圆弧矩形
    private RectF arcBounds;

    // 默认扫过的角度
    private float sweepAngle;

    // 百分比
    private String text = "0%";

    // 真实角度
    private int targetAngle;

    // 显示百分比
    private int displayedValue;

    // 文字渲染
    private Paint.FontMetrics fontMetrics;

    public ArcProcess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ArcProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ArcProcess(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(4 * ResUtil.getDensity());
        progressPaint.setColor(0xFF0097E0);

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(4 * ResUtil.getDensity());
        trackPaint.setColor(0xFFD2D1D1);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(0xFFFFFFFF);

        textPaint = new Paint();
        textPaint.setColor(0xFF0097E0);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(14 * ResUtil.getDensity());
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 圆弧区域
        int strokeWidth = 4;// 描边宽度
        // Insetting the oval by the full 4 dp stroke width keeps the stroke, which is centered on
        // the oval edge, inside the view.
        arcBounds.set(strokeWidth * ResUtil.getDensity(), strokeWidth * ResUtil.getDensity(), getWidth()
                - strokeWidth * ResUtil.getDensity(), getHeight() - strokeWidth * ResUtil.getDensity());

        // 画圆弧和圆心
        fontMetrics = textPaint.getFontMetrics();
        float x = getWidth() / 2;

        // Baseline that centers the text vertically. With ascent -13 and descent 3, y = center - 3
        // + 16/2 = center + 5, so the glyph box spans center - 8 to center + 8.
        float y = getHeight() / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
        // 画圆心
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                (getWidth() - strokeWidth * ResUtil.getDensity() * 2) / 2, centerPaint);
        // 画文字
        canvas.drawText(text, x, y, textPaint);
        // 画圆弧
        canvas.drawArc(arcBounds, 270, sweepAngle, false, progressPaint);

        // The grey track starts where the blue arc ends, so the two arcs together always cover 360
        // degrees.
        canvas.drawArc(arcBounds, 270 + sweepAngle, 360 - sweepAngle, false, trackPaint);

        // 如果结束角度大于等于99，立即增长到结束角度
        if (targetAngle >= 99) {
            if (displayedValue != targetAngle) {
                displayedValue = targetAngle;
                updateProgress(displayedValue);
            }
        } else {
            // 如果显示值没有达到100，而且小于结束角度，继续执行动画
            if (displayedValue < 100 && displayedValue < targetAngle) {
                // Steps by one percent per frame. updateProgress invalidates, so onDraw runs again
                // and the value climbs 0, 1, 2 and so on until it equals the target; then
                // invalidation stops.
                displayedValue++;
                updateProgress(displayedValue);
            } else {
                // 如果显示值大于结束角度，立即变为结束角度
                if (displayedValue > targetAngle) {
                    // A lower target is applied immediately instead of counting down.
                    displayedValue = targetAngle;
                    updateProgress(displayedValue);
                }
            }
        }
    }

    public void setAngle(int angle) {
        this.targetAngle = angle;
        // Redraws with the current displayed value; the move toward the new target happens in
        // onDraw.
        updateProgress(displayedValue);
    }

    private void updateProgress(int angle) {
        // 更新百分比
        text = angle + "%";
        // 百分比换算为角度
        sweepAngle = angle / 100f * 360;
        invalidate();
    }

}
