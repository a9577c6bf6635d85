/*
 * Image span for a bitmap that reports line metrics centered on the image and draws the image from
 * the top of the line.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {

	public MyImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	/**
	 * The width is the drawable's right bound. The metrics put half the image height plus a
	 * quarter of the font height above the baseline and the rest below, so the line is as tall as
	 * the image: a 40 px image with a 20 px font gives ascent and top of -25 and descent and
	 * bottom of 15.
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = this.getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;  
	        int drHeight = rect.bottom - rect.top;  
	        
            int top = drHeight / 2 - fontHeight / 4;  
            int bottom = drHeight / 2 + fontHeight / 4;  
            
            fm.ascent = -bottom;  
            fm.top = -bottom;  
            fm.bottom = top;  
            fm.descent = top;  
        }  
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
			// Draws with the image's top edge at the line top, shifted horizontally to x.
			canvas.translate(x, top); 
			b.draw(canvas);
		canvas.restore();
	}
}
