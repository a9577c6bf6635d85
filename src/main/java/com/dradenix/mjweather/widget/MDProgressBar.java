/*
 * Draws an indeterminate circular spinner. Each onDraw advances the arc angles and the rotation,
 * paints a pie slice into an off-screen bitmap, cuts out its center to leave a ring, and then
 * invalidates so that it draws again. A color given as background, in code or in XML, becomes the
 * arc color, while the real background stays transparent.
 */
package com.dradenix.mjweather.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dradenix.mjweather.util.UiUtil;

public class MDProgressBar extends MDCustomView {

	int arcColor = Color.parseColor("#1E88E5");
	float offsetX = 0, offsetY = 0;
	int lastSize = 0;
	boolean running = false;
	int sweepAngle = 1;
	int startAngle = 0;
	float rotation = 0;
	int baseAngle = 0;

	
	public MDProgressBar(Context context) {
		super(context);

		setMinimumHeight(UiUtil.dpToPx(32));
        setMinimumWidth(UiUtil.dpToPx(32));
		setBackgroundColor(Color.parseColor("#FFFFFF"));
		// The later call wins, so the minimum height ends at 3dp while the minimum width stays
		// 32dp.
		setMinimumHeight(UiUtil.dpToPx(3));
	}
	
	public MDProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}
	
	protected void applyAttributes(AttributeSet attrs)
    {
        setMinimumHeight(UiUtil.dpToPx(32));
        setMinimumWidth(UiUtil.dpToPx(32));
        int bg;
        
    	bg = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
    	
    	if(bg != -1) //encountered if setting background in XML to a resource
    	{
    		setBackgroundColor(getResources().getColor(bg));
    	}
    	
    	else //if not a resource, try for a hex code
    	{
    		// Reached for a literal color; opaque white (#FFFFFFFF) is -1 as an int, so it lands
    		// in the default branch, which gives the same white.
    		bg = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
    		
    		if(bg != -1) //succesfully found a hex code
    			setBackgroundColor(bg);
    		else
    			setBackgroundColor(Color.parseColor("#FFFFFF"));
    	}
    	
    	setMinimumHeight(UiUtil.dpToPx(3));
    }
	
	@Override
	protected void onDraw(Canvas c)
	{
		
		super.onDraw(c);
		
		drawSpinner(c);
		
		invalidate();
	}
	
	private void drawSpinner(Canvas c)
	{
		// From the base, the sweep grows by 6 per frame (1, 7, ...) and reaches 295 on the 49th
		// frame, where the shrink starts at once. The start then advances 6 and the sweep drops 6
		// per frame until the start reaches base+294 with the sweep back at 1, and the base moves
		// there.
		if(startAngle == baseAngle)
			sweepAngle += 6;
		if(sweepAngle >= 290 || startAngle > baseAngle)	{
			startAngle += 6;
			sweepAngle -= 6;
		}
		if(startAngle > 290 + baseAngle) {
			baseAngle = startAngle;
			startAngle = baseAngle;
			sweepAngle = 1;
		}
		rotation += 4;
		c.rotate(rotation, getWidth()/2, getHeight()/2);
		Bitmap bm = Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cacheCanvas = new Canvas(bm);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(arcColor);
		
		cacheCanvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), startAngle, sweepAngle, true, p);
		Paint clearPaint = new Paint();
		clearPaint.setAntiAlias(true);
		clearPaint.setColor(getResources().getColor(android.R.color.transparent));
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		// Clearing a circle 4dp smaller than the half-width leaves a 4dp-thick ring of the pie
		// slice.
		cacheCanvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2-UiUtil.dpToPx(4), clearPaint);
		c.drawBitmap(bm, 0, 0, new Paint());
	}

	/*
	 * setBackgroundColor
	 * 
	 * Keeps the view background transparent; the given color is used
	 * for the spinner arc.
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		// In the enabled state the arc color before the change is kept in enabledColor, so a later
		// setEnabled(true) restores that earlier color to the arc.
		super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		if(this.isEnabled())
			enabledColor = arcColor;
		
		arcColor = color;	
	}
}
