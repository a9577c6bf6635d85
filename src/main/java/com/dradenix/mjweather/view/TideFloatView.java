/*
 * Draws an overlay for a tide chart: Y-axis labels, a sea-level line, and a hint bitmap showing
 * the tide height at the current scroll position. The host view passes in marker points through
 * setDataToView, optional per-position heights through setExtarDataPoints, and the scroll offset
 * through setCurrentPosX, and each accepted call posts a redraw. Each marker point is identified
 * by its x content (TAG_YAXIS, TAG_X_RANGE, TAG_SEA_LEVEL, TAG_BEGIN_AND_END_X, TAG_YAXIS_0).
 * onDraw falls back to CurveDrawer.tidePoints when no points were set. getXForIndex repeats the
 * same tag scan to map an extra-point index to an x coordinate.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DrawUtil;

import java.util.List;
import java.util.Vector;

/**
 * 浮于其他View之上的潮汐视图，绘制坐标文字、海平面线和当前位置的潮高提示
 */
public class TideFloatView extends View {
    /**
     * 用于显示文字的画笔
     */
    private Paint fillPaint;
    /**
     * 用于显示海平面线的画笔
     */
    private Paint linePaint;
    /**
     * 填充视图的数据，外部视图传过来
     */
    private Vector<DataPoint> dataPoints;
    /**
     * 当前滚动的位置
     */
    private float currentPosX;
    /**
     * 显示潮高提示的bitmap
     */
    private Bitmap hintBitmap;
    /**
     * 当前潮汐图片的缩放
     */
    private float scale;
    /**
     * Appended after the height value in the current-position label.
     */
    private String unit = "";

    /**
     * 额外的显示点，用于显示当前位置的潮高
     */
    private Vector<DataPoint> extraDataPoints;

    public TideFloatView(Context context) {
        super(context);
        init();
    }

    public TideFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TideFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        fillPaint = new Paint();
        // 0xFFFFFF has a zero alpha byte, so the setAlpha call that follows is what makes the
        // white text visible (100 of 255).
        fillPaint.setColor(0xFFFFFF);
        fillPaint.setAlpha(100);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint();
        linePaint.setColor(0xFFFFFF);
        linePaint.setAlpha(77);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(2);

        // The hint scale is picked by screen-width band: a 1080-pixel-wide screen is not above
        // 1080 and gets 1.2, while a 1440-pixel screen gets 1.5.
        int screenwidth = Util.getScreenWidth();
        if (screenwidth > 1080) {
            scale = 1.5f;
        } else if (screenwidth > 720) {
            scale = 1.2f;
        } else if (screenwidth > 480) {
            scale = 0.75f;
        } else {
            scale = 0.55f;
        }

        // If the hint drawable fails to load, a different drawable is used unscaled; otherwise the
        // hint is resized by scale with filtering.
        Bitmap bitmap = ResUtil.loadBitmap(R.drawable.hour24_hint);
        if (bitmap == null || scale <= 0) {
            hintBitmap = ResUtil.loadBitmap(R.drawable.clear);
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            hintBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }

    }

    /**
     * onDraw uses the absolute value of this offset, so negative scroll offsets place the hint the
     * same way as positive ones.
     */
    public void setCurrentPosX(float x) {
        currentPosX = x;
        postInvalidate();
    }

    /**
     * 外部视图传过来所有的绘制点（包括不显示的）
     */
    public void setDataToView(Vector<DataPoint> dataPoints) {
        // Null or empty input is ignored and the previous points stay; the copy keeps later
        // changes to the caller's vector out of drawing.
        if (dataPoints != null && dataPoints.size() != 0) {
            this.dataPoints = new Vector<>(dataPoints);
            postInvalidate();
        }
    }

    /**
     * 外部视图传过来额外的绘制点
     */
    public void setExtarDataPoints(List<DataPoint> dataPoints) {
        if (dataPoints != null && dataPoints.size() != 0) {
            this.extraDataPoints = new Vector<>(dataPoints);
            postInvalidate();
        }
    }

    /**
     * 获取额外的显示点的副本
     */
    public List<DataPoint> getExtraDataPoints() {
        // Returning a copy keeps callers from changing the list that onDraw indexes.
        return extraDataPoints == null ? null : new Vector<>(extraDataPoints);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data, the shared CurveDrawer.tidePoints are copied into the field, so later
        // draws keep using them until setDataToView replaces them.
        if (dataPoints == null || dataPoints.size() == 0) {
            dataPoints = new Vector<>(CurveDrawer.tidePoints);
            if (dataPoints == null || dataPoints.size() == 0) return;
        }

        //设置文字大小
        fillPaint.setTextSize(CurveDrawer.getTextSize());


        float canvasWidth = getWidth(); //画布宽度
        //所有点的总宽度
        float totalWidth = canvasWidth;
        // begin and end bound the plotted span inside the canvas; by default it is the full width.
        float begin = 0, end = canvasWidth; //潮汐图两边不能完全填充画布，存在白边


        for (DataPoint point : dataPoints) {
            // All tags are read in one pass, so TAG_X_RANGE and TAG_BEGIN_AND_END_X only affect
            // the hint if they come before TAG_YAXIS_0 in the list.
            if (point.getXContent().equals("TAG_YAXIS")) {
                //绘制Y轴文字
                fillPaint.setAlpha(100);
                DrawUtil.drawText(canvas, fillPaint, ALIGN_TYPE.RIGHT_BOTTOM,
                        UiUtil.dpToPx(30),
                        point.getY() - UiUtil.dpToPx(3), point.getDataContent());
            }

            if (point.getXContent().equals("TAG_X_RANGE")) {
                // The point's y minus the canvas width becomes the divisor that turns currentPosX
                // into a fraction of the span.
                totalWidth = point.getY() - canvasWidth;
            }

            if (point.getXContent().equals("TAG_SEA_LEVEL")) {
                //绘制海平面线
                float y = point.getY();
                // Points with y at or below this bound get no sea-level line or label.
                if (y > -666.6667f) {
                    canvas.drawLine(UiUtil.dpToPx(31), y, canvasWidth, y, linePaint);
                    DrawUtil.drawText(canvas, fillPaint, ALIGN_TYPE.RIGHT_BOTTOM,
                            canvasWidth, y - UiUtil.dpToPx(3), ResUtil.getString2(R.string.sea_level));
                }
            }

            if (point.getXContent().equals("TAG_BEGIN_AND_END_X")) {
                //存在白边，包括左边和右边
                begin = point.getX();
                // The point's x is the left margin and its y is the right margin.
                end = canvasWidth - point.getY();
            }

            /**
             * 1.需要绘制当前位置提示框
             * 2.需要绘制当前位置的潮高
             */
            if (point.getXContent().equals("TAG_YAXIS_0")) {
                // Scroll fraction times the span gives the hint position; e.g. totalWidth 2000,
                // begin 40, end 840, currentPosX -500 gives passWidth 200 and currentX 240.
                float passWidth = Math.abs(currentPosX) / totalWidth * (end - begin);
                float currentX = begin + passWidth;

                //1.绘制当前位置提示框
                DrawUtil.drawBitmap(canvas, null, ALIGN_TYPE.CENTER_BOTTOM,
                        currentX, point.getY(), hintBitmap);

                if (extraDataPoints == null || extraDataPoints.size() == 0) continue;
                int count = extraDataPoints.size();
                // The span is split into count-1 gaps; e.g. count 5 and span 800 give 200-pixel
                // gaps, so passWidth 450 gives index 2.
                int index = (int) (passWidth / ((end - begin) / (count - 1)));

                // An index equal to count is clamped to the last point; anything beyond it skips
                // the height text.
                if (index < 0 || index > count) continue;
                if (index == count) {
                    index = count - 1;
                }

                //2.绘制当前位置的潮高
                fillPaint.setAlpha(255);
                // The height text is centred half a bitmap height above the anchor, on the middle
                // of the bottom-aligned hint bitmap.
                DrawUtil.drawText(canvas, fillPaint, ALIGN_TYPE.CENTER,
                        currentX, point.getY() - hintBitmap.getHeight() / 2,
                        extraDataPoints.get(index).getY() + unit);
            }
        }
    }

    /**
     * 获取index所在的x的坐标
     */
    public float getXForIndex(int index) {
        float xBegin = 0;
        // Returns 0 when either list is empty or the index is outside the extra points.
        if (dataPoints == null || dataPoints.size() == 0 || extraDataPoints == null ||
                extraDataPoints.size() == 0 || index < 0 || index >= extraDataPoints.size()) {
            return xBegin;
        }
        float canvasWidth = getWidth(); //画布宽度
        float xAxisOffset = UiUtil.dpToPx(50);
        float padding = UiUtil.dpToPx(10);
        float totalWidth = canvasWidth;
        float begin = 0, end = canvasWidth;
        for (DataPoint point : dataPoints) {
            if (point.getXContent().equals("TAG_X_RANGE")) {
                totalWidth = point.getY() - canvasWidth;
            }
            if (point.getXContent().equals("TAG_BEGIN_AND_END_X")) {
                //存在白边，包括左边和右边
                begin = point.getX();
                end = canvasWidth - point.getY();
            }
        }
        //每一个X轴线所占的宽度
        float xAxisPad = xAxisOffset / ((end - begin) / totalWidth + 1);
        xBegin = (index * xAxisPad + index * padding / extraDataPoints.size()) + UiUtil.dpToPx(12);
        return xBegin;
    }
}
