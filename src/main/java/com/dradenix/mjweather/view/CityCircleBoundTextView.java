/*
 * Paints a filled pill shape behind the TextView's text: two half-circle caps, each with the
 * view's height as diameter, joined by a rectangle. The fill switches to a pressed color on touch
 * down and back to the normal color on up or cancel. Because onTouch returns false, each event is
 * handled by both onTouch and onTouchEvent with the same result. setColors supplies the two
 * colors; until it is called both are 0, so the first touch replaces the initial blue paint with
 * full transparency.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.util.log.MojiLog;

public class CityCircleBoundTextView extends TextView implements View.OnTouchListener{
	
	private Paint p;
	private RectF rl;
	private RectF rc;
	private RectF rr;
    private int normalColor;
    private int pressedColor;
	
	public CityCircleBoundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	public CityCircleBoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}	
	
	public CityCircleBoundTextView(Context context) {
		super(context);
		
		init();
	}
	
	private void init() {
		p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		p.setColor(0xff0097e0);	
		rl = new RectF();
		rc = new RectF();
		rr = new RectF();
		
		this.setOnTouchListener(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        // Example with width 200 and height 40: left square 0–40, middle 20–180, right square
        // 160–200, so each cap overlaps the middle by half its width.
        rl.set(0, 0, getHeight(), getHeight());
        rc.set(getHeight() / 2, 0, getWidth() - getHeight() / 2, getHeight());
        rr.set(getWidth() - getHeight(), 0, getWidth(), getHeight());

        // Sweeping 180 degrees clockwise from 90 (bottom) through the left side gives the left
        // cap; the right cap sweeps from 270 (top) through the right side.
        canvas.drawArc(rl, 90, 180, true, p);
        canvas.drawRect(rc, p);
        canvas.drawArc(rr, 270, 180, true, p);

        // Drawn before super so the text sits on top of the shape.
        super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MojiLog.d("tl", "onTouchEvent : " + event.getAction());
	    switch (event.getAction())
        {
	        case MotionEvent.ACTION_DOWN:
            {
                MojiLog.d("tl", "ACTION_DOWN");
                p.setColor(pressedColor);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                MojiLog.d("tl", "ACTION_UP");
                p.setColor(normalColor);
                invalidate();
                break;
            }
		}
		// TextView's own handling result is returned, so click listeners still fire.
		return super.onTouchEvent(event);
	}

    public void setColors(int normal, int pressed)
    {
        normalColor = normal;
        p.setColor(normalColor);
        pressedColor = pressed;
        invalidate();
    }
    
    public void setBackgroundAlpha(float f)
    {
    	int a = (int)(255*f);
    	MojiLog.d(this, "alpha = " + f + ", a = " + a);
        // Keeps each color's RGB and replaces only the alpha byte, e.g. f = 1 gives a = 255. The
        // paint falls back to the normal color even if the view is currently pressed.
        normalColor = (normalColor & 0x00FFFFFF) | (a << 24);
        p.setColor(normalColor);
        pressedColor = (pressedColor & 0x00FFFFFF) | (a << 24);
        invalidate();
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		MojiLog.d("tl", "onTouch : " + event.getAction());
	    switch (event.getAction())
        {
	        case MotionEvent.ACTION_DOWN:
            {
                MojiLog.d("tl", "ACTION_DOWN");
                p.setColor(pressedColor);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                MojiLog.d("tl", "ACTION_UP");
                p.setColor(normalColor);
                invalidate();
                break;
            }
		}
		// False lets the event go on to onTouchEvent.
		return false;
	}
}
