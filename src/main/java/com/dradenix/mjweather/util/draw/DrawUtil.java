/*
 * Canvas helpers that place bitmaps, text and colored level badges according to an alignment type,
 * plus a curve interpolator for chart points. Each drawing call passes its anchor through
 * alignPoint, which turns an anchor and a box size into the box's top-left corner. The drawing
 * then happens at that corner.
 */
package com.dradenix.mjweather.util.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.draw.FloatPoint;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;

import java.util.Vector;

public class DrawUtil {

    /** 绘制图片 */
    public static void drawBitmap(Canvas canvas, Paint paint, ALIGN_TYPE alignType, float x,
            float y, Bitmap bitmap) {
        // Wraps the coordinates in a FloatPoint and delegates, so both entry points share the same
        // checks and alignment.
        drawBitmapAtPoint(canvas, paint, alignType, new FloatPoint(x, y), bitmap);
    }

    public static void drawBitmapAtPoint(Canvas canvas, Paint paint, ALIGN_TYPE alignType,
            FloatPoint point, Bitmap bitmap) {
        if (canvas != null && bitmap != null) {
            // A null alignment falls back to CENTER, so by default the bitmap is centered on the
            // point.
            alignType = alignType == null ? ALIGN_TYPE.CENTER : alignType;
            point = alignPoint(alignType, point, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, point.getX(), point.getY(), paint);
        }
    }

    public static void drawLevelBadge(Canvas canvas, ALIGN_TYPE alignType, int level,
            FloatPoint point) {
        // Level 0 draws nothing. Levels 1 to 6 each get their own color, and any other nonzero
        // level, including a negative one, gets the default color.
        if (canvas != null && point != null && level != 0) {
            alignType = alignType == null ? ALIGN_TYPE.CENTER : alignType;
            float density = UiUtil.getScreenDensity();
            // The badge is 32 by 15 units, scaled by screen density so it keeps the same physical
            // size across screens.
            float width = density * 32;
            float height = density * 15;
            point = alignPoint(alignType, point, width, height);
            // The save and restore calls bracket the translate, so the caller's canvas transform
            // is unchanged afterwards. The extra 1 and 7 pixels move the badge off the aligned
            // corner.
            canvas.save();
            canvas.translate(point.getX() + 1, point.getY() + 7);
            RectF rect = new RectF(0, 0, width, height);
            // A corner radius of half the height makes both ends fully round.
            float round = height / 2;
            Paint badgePaint = new Paint();
            switch (level) {
                case 1:
                    badgePaint.setColor(0xFF3EC06C);
                    break;
                case 2:
                    badgePaint.setColor(0xFFD7AF0C);
                    break;
                case 3:
                    badgePaint.setColor(0xFFF39900);
                    break;
                case 4:
                    badgePaint.setColor(0xFFDF6A56);
                    break;
                case 5:
                    badgePaint.setColor(0xFF7A68D0);
                    break;

                case 6:
                    badgePaint.setColor(0xFF9D4D7B);
                    break;
                default:
                    badgePaint.setColor(0xFFD67503);
                    break;
            }
            canvas.drawRoundRect(rect, round, round, badgePaint);
            canvas.restore();
        }
    }

    /** 绘制文字 */
    public static void drawText(Canvas canvas, Paint paint, ALIGN_TYPE type, float x, float y,
            String text) {
        drawTextAtPoint(canvas, paint, type, new FloatPoint(x, y), text);
    }

    public static void drawTextAtPoint(Canvas canvas, Paint paint, ALIGN_TYPE type, FloatPoint point, String text) {
        if (canvas != null && paint != null && !Util.isEmpty(text)) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float width = paint.measureText(text);// 取得水平宽度
            // The height runs from ascent to descent without leading, the same measure that
            // measureTextHeight uses.
            float height = fontMetrics.descent - fontMetrics.ascent;// 不取leading
            point = alignPoint(type, point, width, height);
            // Alignment is done by hand, so the paint is set to LEFT, and that setting stays on
            // the caller's paint after the call.
            paint.setTextAlign(Paint.Align.LEFT);
            // drawText takes a baseline, so the size of the ascent is added to move from the top
            // of the box down to the baseline.
            canvas.drawText(text, point.getX(),
                    point.getY() + Math.abs(fontMetrics.ascent), paint);
        }
    }

    public static float measureTextHeight(String text, Paint paint) {
        float heigth = 0;
        // Empty text or a null paint gives 0. Otherwise the result depends only on the paint's
        // font, not on the text.
        if (!Util.isEmpty(text) && paint != null) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            heigth = fontMetrics.descent - fontMetrics.ascent;// 不取leading
        }
        return heigth;
    }

    /** 对齐点 */
    public static FloatPoint alignPoint(ALIGN_TYPE type, FloatPoint point, float width, float height) {
        FloatPoint result = new FloatPoint();
        // A null point or type, or a zero or negative size, returns the no-arg FloatPoint instead
        // of an adjusted corner. For example, CENTER at (100, 50) with a 40 by 20 box gives (80,
        // 40).
        if (point != null && type != null && width > 0 && height > 0) {
            float x = point.getX();
            float y = point.getY();
            switch (type) {
                case CENTER_BOTTOM:
                    x = x - width / 2;
                    y = y - height;
                    break;
                case CENTER_TOP:
                    x = x - width / 2;
                    break;
                case CENTER:
                    x = x - width / 2;
                    y = y - height / 2;
                    break;
                case LEFT_BOTTOM:
                    y = y - height;
                    break;
                case LEFT_TOP:
                    break;
                case LEFT_CENTER:
                    y = y - height / 2;
                    break;
                case RIGHT_BOTTOM:
                    x = x - width;
                    y = y - height;
                    break;
                case RIGHT_CENTER:
                    x = x - width;
                    y = y - height / 2;
                    break;
                case RIGHT_TOP:
                    x = x - width;
                    break;
                default:
                    // Unlisted types put the corner at (0, 0).
                    x = 0;
                    y = 0;
                    break;
            }
            result = new FloatPoint(x, y);
        }
        return result;
    }

    /** 使用三阶贝塞尔曲线 计算指定X坐标的Y坐标 */
    public static float interpolateCurveY(Vector<DataPoint> mcurvePoints, float xForY) {
        // Points must be sorted by ascending X. An X outside the range takes the Y of the nearer
        // end point, and an exception is printed and 0 returned. A single point whose X equals
        // xForY finds no interval and also returns 0.
        float rtn = 0;
        try {
            if (mcurvePoints != null && mcurvePoints.size() > 0) {
                // 如果小于数组list中点的最小值,返回第一个点的y
                if (xForY < mcurvePoints.get(0).getX()) {
                    return mcurvePoints.get(0).getY();
                }
                // 如果大于数组中点的最大值,返回最后一个点的y
                if (xForY > mcurvePoints.get(mcurvePoints.size() - 1).getX()) {
                    return mcurvePoints.get(mcurvePoints.size() - 1).getY();
                }
                // 寻找到指定的x所在的区间(两个点)
                for (int i = 0; i < mcurvePoints.size() - 1; i++) {
                    float x1 = mcurvePoints.get(i).getX();
                    float y1 = mcurvePoints.get(i).getY();
                    float x2 = mcurvePoints.get(i + 1).getX();
                    float y2 = mcurvePoints.get(i + 1).getY();
                    // 在两点间
                    if (xForY <= x2 && xForY >= x1) {
                        // 如果在当前区间当y1和y2相等，则返回y1
                        if (y2 == y1) {
                            return y1;
                        }
                        // delta is the position within the interval, from 0 to 1. The cubic Bezier
                        // uses y1 twice and y2 twice as control values, so the curve is flat at
                        // both ends of each interval. With y1 = 10 and y2 = 20, delta 0.5 gives 15
                        // and delta 0.25 gives 11.5625.
                        float delta = (xForY - x1) / (x2 - x1);
                        double rstY = y1 * Math.pow((1 - delta), 3) + 3 * y1 * delta
                                * Math.pow((1 - delta), 2) + 3 * y2 * (1 - delta) * Math.pow(delta, 2)
                                + y2 * Math.pow(delta, 3);
                        return (float) rstY;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }
}
