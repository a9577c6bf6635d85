/*
 * ImageSpan that centres its drawable on the text line. getSize sets the line's font metrics
 * around the image's midpoint. draw translates the canvas so the drawable sits midway between the
 * line's top and bottom.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 使ImageSpan与文字中点对齐
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    /**
     * 根据图片高度调整字体度量，使图片与文字垂直居中
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // e.g. drawable height 60 and font height 40 give top 20 and bottom 40, so ascent -40
            // and descent 20 make the line exactly 60 pixels tall.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The advance width is bounds.right, which equals the drawable width when its bounds start
        // at 0.
        return rect.right;
    }

    /**
     * 在行内垂直居中绘制图片
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // e.g. line top 0, bottom 60 and drawable height 40 give transY 10, leaving 10 pixels
        // above and below.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
