/*
 * Draws the overlay that floats above a curve: right-aligned y-axis labels and a bubble showing
 * the value at the current scroll position. Data points whose X content is a tag string carry
 * layout values rather than samples, and onDraw reads them in list order to learn the scroll
 * distance and the drawable x span. The offset from setCurrentPosX is mapped into that span to
 * place the bubble and to pick which extra data point's value it shows. getXAtIndex runs the same
 * layout reading the other way, turning an index into an offset with a fixed per-type gap.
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
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DrawUtil;

import java.util.List;
import java.util.Vector;

public class Hour24FloatView extends View {

    /**
     * Shared by the labels and the bubble text; its alpha is set again before each text is drawn
     * (100 for labels, 255 for the hint), so each draw depends on that order.
     */
    private Paint paint;

    /**
     * Chosen once in init from the screen width; a screen exactly 1080 pixels wide is not above
     * 1080, so it gets 1.2.
     */
    private float scale;
    /**
     * Scroll offset of the curve, negative when moved left; only its absolute value is used.
     */
    private float currentPosX;

    private Bitmap hintBitmap;
    /**
     * Same image stretched to 1.3 times the width, used when the value is -10 or below and its
     * text is longer.
     */
    private Bitmap hintBitmapWide;

    /**
     * Holds the tagged layout points read by onDraw and getXAtIndex, plus any y-axis label points.
     */
    private Vector<DataPoint> dataPoints;
    /**
     * One value per hint slot; the bubble shows the Y of the slot under the current position.
     */
    private Vector<DataPoint> extraDataPoints;

    private String unit = "";
    private CurveDrawer.TYPE type;
    /**
     * Right edge, in dp, of the y-axis labels; it and yAxisOffset (dp subtracted from each label's
     * y) are switched to the AQI values the first time AQI defaults load, and they keep those
     * values afterwards.
     */
    private float yAxisX = 38.5f;
    private int yAxisOffset = 3;

    public Hour24FloatView(Context context) {
        super(context);
        init();
    }

    public Hour24FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Hour24FloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        // A color given without an alpha byte has zero alpha, so the setAlpha call that follows is
        // what makes the paint visible.
        paint.setColor(0xFFFFFF);
        paint.setAlpha(100);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        int screenWidth = Util.getScreenWidth();
        if (screenWidth > 1080) {
            scale = 1.5f;
        } else if (screenWidth > 720) {
            scale = 1.2f;
        } else if (screenWidth > 480) {
            scale = 0.75f;
        } else {
            scale = 0.55f;
        }

        Bitmap srcBitmap = ResUtil.loadBitmap(R.drawable.hour24_hint); // 全天气温曲线，当前温度提示.
        // Without the source image, both hint bitmaps fall back to the clear drawable so later
        // drawing still has a bitmap to use.
        if (srcBitmap == null || scale <= 0) {
            hintBitmap = ResUtil.loadBitmap(R.drawable.clear);
            hintBitmapWide = ResUtil.loadBitmap(R.drawable.clear);
        } else {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            hintBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), m, true);
            // The wide variant is resized directly to target dimensions without filtering, unlike
            // the matrix-scaled one above.
            hintBitmapWide = Bitmap.createScaledBitmap(srcBitmap, (int) (srcBitmap.getWidth() * scale * 1.3),
                    (int) (srcBitmap.getHeight() * scale), false);
        }
    }

    /**
     * 设置当前x坐标.
     */
    public void setCurrentPosX(float posX) {
        currentPosX = posX;
        // postInvalidate is used so the position can be updated from a thread other than the UI
        // thread.
        postInvalidate();
    }

    /**
     * 返回当前x坐标.
     */
    public float getCurrentPosX() {
        return currentPosX;
    }

    /**
     * 设置绘制数据.
     */
    public void setDataToView(Vector<DataPoint> drawData) {

        // Null or empty input is ignored, so the previously drawn points remain.
        if ((null != drawData) && (drawData.size() != 0)) {
            dataPoints = new Vector<DataPoint>(drawData);
            postInvalidate();
        }
    }

    /**
     * 设置浮动提示数据点.
     */
    public void setExtarDataPoints(final List<DataPoint> drawData) {
        if ((null != drawData) && (drawData.size() != 0)) {
            extraDataPoints = new Vector<DataPoint>(drawData);
            postInvalidate();
        }
    }

    /**
     * 获取浮动提示的数据点集.
     * 
     * @return DataPoint的集合
     */
    public List<DataPoint> getExtraDataPoints() {
        // Returns a copy so callers cannot change the view's list, or null before any points have
        // been set.
        return (null == extraDataPoints) ? null : new Vector<DataPoint>(extraDataPoints);
    }

    /**
     * 设置曲线属性.
     * 
     * @param type 曲线种类 @see {@link CurveDrawer.TYPE}
     */
    public void setType(CurveDrawer.TYPE type) {
        this.type = type;
        // Types other than these two leave the current unit unchanged.
        if (this.type == CurveDrawer.TYPE.AQI) {
            unit = "";
        } else if (this.type == CurveDrawer.TYPE.HOUR24) { // 24小时温度
            unit = UNIT_TEMP.getSymbolByCurrentUnitTemp();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 未设置数据点时，按曲线种类使用默认数据点
        if (dataPoints == null || dataPoints.size() == 0) {
            if (type == null) {
                return;
            }
            switch (type) {
                case AQI: // AQI曲线
                    dataPoints = new Vector<DataPoint>(CurveDrawer.aqiPoints);
                    unit = "";
                    yAxisX = 30f;
                    yAxisOffset = -10;
                    break;
                case HOUR24:
                    dataPoints = new Vector<DataPoint>(CurveDrawer.hourPoints);
                    unit = UNIT_TEMP.getSymbolByCurrentUnitTemp();
                    break;
                default:
                    return;
            }
            if (dataPoints == null || dataPoints.size() == 0) {
                return;
            }

        }

        // 激活新字号
        paint.setTextSize(CurveDrawer.getTextSize());
        float viewWidth = (float) getWidth();

        // 计算x轴有效偏移
        float xRange = viewWidth;
        float beginRealPosX = 0;
        float endRealPosX = viewWidth;
        for (DataPoint point : dataPoints) {
            // Tags are handled in list order, so TAG_YAXIS_0 sees only range values from tags
            // placed before it.
            if (point.getXContent().equals("TAG_YAXIS")) {
                paint.setAlpha(100);
                DrawUtil.drawText(canvas, paint, ALIGN_TYPE.RIGHT_BOTTOM, UiUtil.dpToPx(yAxisX),
                        point.getY() - UiUtil.dpToPx((float) yAxisOffset),
                        point.getDataContent());
            }

            if (point.getXContent().equals("TAG_X_RANGE")) {
                // The tag's Y is the full content width; subtracting the view width leaves the
                // distance the curve can scroll.
                xRange = point.getY() - viewWidth;
            }
            if (point.getXContent().equals("TAG_BEGIN_AND_END_X")) {
                beginRealPosX = point.getX();
                // The tag's X is the left margin and its Y the right margin of the usable span.
                endRealPosX = viewWidth - point.getY();
            }

            if (point.getXContent().equals("TAG_YAXIS_0")) { // 提示信息
                // 当前位置所处的原视图x坐标(左移动为负).
                final float realCurrentPosX = Math.abs(currentPosX) / xRange * (endRealPosX - beginRealPosX) + beginRealPosX;
                if (!(null == extraDataPoints || 0 == extraDataPoints.size())) {
                    // 当前数据点数量.
                    final int pointCount = extraDataPoints.size();
                    // 数据点间的间隔.
                    final float step = (endRealPosX - beginRealPosX) / (pointCount - 1);
                    // 当前数据点索引.
                    int index = (int) ((Math.abs(currentPosX) / xRange * (endRealPosX - beginRealPosX)) / step);
                    // 仅当数据存在的情况下进行绘制，以免出现崩溃情况.
                    if (index >= 0 && index <= pointCount) {
                        // 最后一个点情况.
                        if (index == pointCount) {
                            index = pointCount - 1;
                        }
                        paint.setAlpha(0xff);
                        // 提示信息.
                        final int hintInfo = (int) extraDataPoints.get(index).getY();
                        // The text is centered half a bubble height above the anchor, and the
                        // bubble below is bottom-aligned on that anchor, so the text lands inside
                        // it.
                        DrawUtil.drawText(canvas, paint, ALIGN_TYPE.CENTER,
                                realCurrentPosX,
                                point.getY() - hintBitmap.getHeight() / 2, hintInfo + unit);
                        if ((hintInfo) < -9) {
                            // 数值小于-9时，显示宽一点的提示.
                            DrawUtil.drawBitmap(canvas, null, ALIGN_TYPE.CENTER_BOTTOM, realCurrentPosX, point.getY(),
                                    hintBitmapWide);
                        } else {
                            DrawUtil.drawBitmap(canvas, null, ALIGN_TYPE.CENTER_BOTTOM, realCurrentPosX, point.getY(),
                                    hintBitmap);
                        }
                    }
                }
            }
        }

    }

    /**
     * 按照给定的索引，获得索引处点的x坐标.
     * 
     * @param index 点的索引.
     * @return 索引处点的x坐标
     */
    public float getXAtIndex(final int index) {
        // Stays 0 when there is no data, no extra points, an index outside the extra points, or no
        // type.
        float pastX = 0;
        if (!(null == dataPoints || 0 == dataPoints.size())) {
            if ((null != extraDataPoints) && (0 != extraDataPoints.size())) {
                if (index >= 0 && index < extraDataPoints.size()) {
                    if (null != type) {
                        // 当前view的宽度.
                        float viewWidth = (float) getWidth();
                        float dataGap = 0;
                        switch (type) {
                            case AQI: // AQI曲线
                                dataGap = UiUtil.dpToPx(51F);
                                break;
                            case HOUR24:
                                dataGap = UiUtil.dpToPx(50.5F);
                                break;
                            default:
                                return 0;
                        }

                        // 计算x轴有效偏移
                        float xRange = viewWidth;
                        float beginRealPosX = 0;
                        float endRealPosX = viewWidth;
                        for (DataPoint point : dataPoints) {
                            if (point.getXContent().equals("TAG_X_RANGE")) {
                                xRange = point.getY() - viewWidth;
                            }
                            if (point.getXContent().equals("TAG_BEGIN_AND_END_X")) {
                                beginRealPosX = point.getX();
                                endRealPosX = viewWidth - point.getY();
                            }
                        }
                        // Example: gap 50.5 px, index 4, span 660, xRange 1000 gives 202 / 1.66,
                        // about 121.7, then 133.7 after the HOUR24 shift.
                        pastX = dataGap * index
                                / (((endRealPosX - beginRealPosX) / xRange) + 1);
                        switch (type) {
                            case HOUR24: // 24小时温度
                                // Only HOUR24 positions are shifted right by 12 dp.
                                pastX += UiUtil.dpToPx(12F);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        return pastX;
    }
}
