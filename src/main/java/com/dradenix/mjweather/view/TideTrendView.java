/*
 * Draws a row of alternating high- and low-tide columns. Each column gets vertical dividers, a
 * sine-shaped water line, and the tide name, time and height. setData stores the list and a
 * reference level. draw decides from the first entry alone whether the row starts with a high
 * tide, then labels even and odd columns accordingly, so entries are expected to alternate. count,
 * viewWidth and viewHeight are refreshed in draw before the wave helpers read them.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.TideRangeData;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;

import java.util.List;

public class TideTrendView extends View {
    private List<TideRangeData> rangeData;
    private int count;
    private int viewWidth;
    private int viewHeight;
    private int referenceLevel;
    public TideTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public TideTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TideTrendView(Context context) {
        super(context);
    }

    public void setData(List<TideRangeData> tideRangeDatas, int referenceLevel) {
        // Null or empty lists are ignored; the caller's list object itself is stored, so changes
        // to it show on the next redraw.
        if (tideRangeDatas != null && tideRangeDatas.size() != 0) {
            this.rangeData = tideRangeDatas;
            this.referenceLevel = referenceLevel;
            postInvalidate();
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // The base drawing runs first, so the labels and curve paint over the background.
        super.draw(canvas);
        if (rangeData == null || rangeData.size() == 0) {
            return;
        }
        count = rangeData.size();
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Only the first entry is compared to the reference level; the others are labelled by
        // index parity, not by their own level.
        boolean isHighTide = isHighTide(rangeData.get(0).getLevel());

        //为画布设置抗锯齿和位图过滤
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        //初始化画笔信息
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setAlpha(100);

        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);

        //潮汐名称的画笔
        Paint tvPaint = new Paint();
        tvPaint.setTextSize(UiUtil.dpToPx(18));
        tvPaint.setColor(Color.WHITE);
        tvPaint.setTextAlign(Paint.Align.CENTER);

        Paint bottomTvPaint = new Paint();
        bottomTvPaint.setTextSize(UiUtil.dpToPx(13));
        bottomTvPaint.setColor(Color.WHITE);
        bottomTvPaint.setAlpha(100);

        bottomTvPaint.setTextAlign(Paint.Align.CENTER);

        //绘制中间的分割线
        int width = viewWidth / count;
        int startX = width / 2;
        // Lines go only between columns, so count entries give count-1 dividers, inset 20dp from
        // top and bottom.
        for (int i = 1; i < count; i++) {
            canvas.drawLine(width * i, UiUtil.dpToPx(20),
                            width * i, viewHeight - UiUtil.dpToPx(20),
                           paint);
        }

        if (isHighTide) {
            //首个数据为高潮时的水面曲线
            for (int i = 0; i < viewWidth; i += 5) {
                canvas.drawLine(i, (float) lowerWaveY(i),
                                i + 5, (float) lowerWaveY(i + 5),
                                borderPaint);
            }

            //绘制潮汐名称、时间和潮高
            for (int i = 0; i < rangeData.size(); i++) {
                // High-tide labels sit higher (25/75/95dp) than low-tide labels (40dp and lower)
                // so each follows the crest or trough of the wave.
                if (i % 2 == 0) {
                    //高潮
                    canvas.drawText(ResUtil.getString2(R.string.high_tide), i * width + startX,
                                    UiUtil.dpToPx(25), tvPaint);
                    canvas.drawText(rangeData.get(i).getDate(), i * width + startX,
                                    UiUtil.dpToPx(75), bottomTvPaint);
                    // The level is divided by 100 and shown with an m suffix; e.g. 235 becomes
                    // 2.35m.
                    canvas.drawText(rangeData.get(i).getLevel() / 100.0 + "m", i * width + startX,
                                    UiUtil.dpToPx(95), bottomTvPaint);
                } else {
                    //低潮
                    canvas.drawText(ResUtil.getString2(R.string.low_tide), i * width + startX,
                                    UiUtil.dpToPx(40), tvPaint);
                    canvas.drawText(rangeData.get(i).getDate(), i * width + startX,
                                    UiUtil.dpToPx(90), bottomTvPaint);
                    canvas.drawText(rangeData.get(i).getLevel() / 100.0 + "m", i * width + startX,
                                    UiUtil.dpToPx(105), bottomTvPaint);
                }
            }
        } else {
            for (int i = 0; i < viewWidth; i += 5) {
                canvas.drawLine(i, (float) upperWaveY(i),
                        i + 5, (float) upperWaveY(i + 5),
                        borderPaint);
            }

            for (int i = 0; i < rangeData.size(); i++) {
                if (i % 2 == 0) {
                    //低潮
                    canvas.drawText(ResUtil.getString2(R.string.low_tide), i * width + startX,
                                    UiUtil.dpToPx(40), tvPaint);
                    canvas.drawText(rangeData.get(i).getDate(), i * width + startX,
                                    UiUtil.dpToPx(90), bottomTvPaint);
                    canvas.drawText(rangeData.get(i).getLevel() / 100.0 + "m", i * width + startX,
                                    UiUtil.dpToPx(110), bottomTvPaint);
                } else {
                    //高潮
                    canvas.drawText(ResUtil.getString2(R.string.high_tide), i * width + startX,
                                    UiUtil.dpToPx(25), tvPaint);
                    canvas.drawText(rangeData.get(i).getDate(), i * width + startX,
                                    UiUtil.dpToPx(75), bottomTvPaint);
                    canvas.drawText(rangeData.get(i).getLevel() / 100.0 + "m", i * width + startX,
                                    UiUtil.dpToPx(95), bottomTvPaint);
                }
            }
        }
    }

    //首个数据为低潮时的水面曲线
    private double upperWaveY(double xAxis) {
        // The sine completes half a period per column; at the first column centre, x =
        // viewWidth/(2*count), it is 1, so the line dips 23 pixels below the 54dp baseline, a
        // trough under the first (low) tide.
        return 23 * Math.sin(count * Math.PI * xAxis / viewWidth) + UiUtil.dpToPx(54);
    }

    //首个数据为高潮时的水面曲线
    private double lowerWaveY(double xAxis) {
        // Negated wave: the line rises 23 pixels above the baseline at the first column centre, a
        // crest under the first (high) tide.
        return -23 * Math.sin(count * Math.PI * xAxis / viewWidth) + UiUtil.dpToPx(54);
    }

    /**
     * 当前传入的数据是高潮还是低潮，返回值为true时，是高潮
     */
    private boolean isHighTide(int levelData) {
        // A level equal to the reference counts as low tide.
        return levelData > referenceLevel;
    }
}
