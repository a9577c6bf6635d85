/*
 * Draws a rounded-rectangle frame behind the TextView's text, outlined when idle and filled while
 * the view is pressed or selected, and turns the text white while pressed. Each touch event
 * updates the press state twice: onTouch, registered as the view's own listener, returns false, so
 * the same event then reaches onTouchEvent, which repeats the same idempotent changes and forwards
 * to TextView. setTouchAble(false) stops both handlers, and setSelect keeps the fill after
 * release.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.util.log.MojiLog;

public class CircleBoundTextView extends TextView implements View.OnTouchListener{
	
	private Paint p;
	private RectF r;
	private int radius = 5;
	private boolean pressed;
	private boolean touchable = true;
	private boolean selected = false;
	/**
	 * Text color captured in init after the superclass constructor has applied XML attributes;
	 * restored on release and given a new alpha by setBackgroundAlpha.
	 */
	private int mTextColor;
	private int mBackgroundColor;

	public CircleBoundTextView(Context context) {
		super(context);

		init();
	}
	
	public CircleBoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}	
	
	public CircleBoundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
		p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3f);
		p.setAntiAlias(true);
		p.setColor(0xff0097e0);	
		r = new RectF();
		mTextColor = getCurrentTextColor();
		
		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Used as both corner radii of the frame, in pixels.
		final float frameWidth = 8f;
		r.set(0, 0, getWidth(), getHeight());
		// The paint is shared, so its style has to be set again on every draw.
		if (selected || pressed) {
			p.setStyle(Paint.Style.FILL);
		} else {
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(3f);
		}
		
		canvas.drawRoundRect(r, frameWidth, frameWidth, p);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touchable){
			MojiLog.d("tl", "onTouchEvent : " + event.getAction());
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					MojiLog.d("tl", "ACTION_DOWN");
					pressed = true;
					setTextColor(Color.WHITE);
					invalidate();
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
					MojiLog.d("tl", "ACTION_UP");
					pressed = false;
					// A selected view keeps white text after release, matching its filled frame.
					if (!selected) {
						setTextColor(mTextColor);
					}
					invalidate();
					break;
				}
			}
			return super.onTouchEvent(event);
		}
		// Returning false without calling super means a non-touchable view consumes nothing and
		// produces no click.
		return false;
	}
	
	public void setBackgroundAlpha(float f)
	{
		// Example: f = 0.5 gives a = 127, so an opaque 0xFF333333 becomes 0x7F333333; only the
		// alpha byte is replaced.
		int a = (int)(255*f);
		MojiLog.d(this, "alpha = " + f + ", a = " + a);
		mTextColor = (mTextColor & 0x00FFFFFF) | (a << 24);
		// The frame paint takes the text color with this alpha, so frame and restored text share
		// one color from here on.
		p.setColor(mTextColor);	
		mBackgroundColor = (mBackgroundColor & 0x00FFFFFF) | (a << 24);
		invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(touchable){
			MojiLog.d("tl", "onTouch : " + event.getAction());
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					MojiLog.d("tl", "ACTION_DOWN");
					pressed = true;
					setTextColor(Color.WHITE);
					invalidate();
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
					MojiLog.d("tl", "ACTION_UP");
					pressed = false;
					if (!selected) {
						setTextColor(mTextColor);
					}
					invalidate();
					break;
				}
			}
		}
		// False lets dispatch continue to onTouchEvent.
		return false;
	}
	
	public void setTouchAble(boolean t){
		touchable = t;
	}

	public void setSelect(boolean select) {
		selected = select;
		invalidate();
	}
}
