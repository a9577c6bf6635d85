/*
 * A RelativeLayout base that colors its background by enabled state and keeps requesting redraws
 * while a view animation runs. setEnabled switches between enabledColor and a fixed light grey, so
 * a subclass that overrides setBackgroundColor changes what that switch affects.
 */
package com.dradenix.mjweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MDCustomView extends RelativeLayout {

	/**
	 * Stays 0, a fully transparent color, until a subclass assigns it.
	 */
	int enabledColor;
	boolean animating;
	final int disabledColor = Color.parseColor("#E2E2E2");
	
	public MDCustomView(Context context) {
		super(context);
		isActive = false;
		animating = false;
	}

	public MDCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isActive = false;
		animating = false;
	}
	
	public boolean isActive;
	
	/* setEnabled
	 * 
	 * Changes background color on enable state changed */
	@Override
	public void setEnabled(boolean enabled) {
		
		super.setEnabled(enabled);
		
		if(enabled)
		{
			setBackgroundColor(enabledColor); 
		}

		else  
		{
			setBackgroundColor(disabledColor);
		}
		
		invalidate();
	}

	
	/* These lifecycle methods keep the view redrawing
	 * while an animation runs.
	 */

	@Override
	protected void onAnimationStart()
	{
		super.onAnimationStart();
		animating = true;
	}
	
	@Override
	protected void onAnimationEnd()
	{
		super.onAnimationEnd();
		animating = false;
	}
	
	@Override
    protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Each draw during an animation schedules the next one, and onAnimationEnd clears the flag
		// to end the loop.
		if(animating)
			invalidate();
	}

}
