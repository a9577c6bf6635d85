/*
 * Draws a star bitmap whose alpha rises and falls once per sweep and then rests for a wait.
 * sweepPosition advances by computeFrameTime each frame. From -50 to 0 the alpha gains 15 per
 * frame, from 0 to 50 it loses 15, and it is always held between 100 and 255.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.XMLActorData;

public class FlikerStar extends Actor {

	private float frameTime;
	private int starAlpha = 100;
	private float sweepPosition = -50.0f;
	private Paint starPaint;
	private long elapsed;
	private long fickerInterval;
	private boolean needWaitInterval;

	public FlikerStar(Context context, int screenId, float screenScale,
			XMLActorData data) {
		super(context, screenId, screenScale, data);
		init();
	}
	
	private void init(){
		starPaint = new Paint();
	}
	
	public void setFickerInterval(long fickerInterval) {
		this.fickerInterval = fickerInterval;
	}

	public void setNeedWaitInterval(boolean needWaitInterval) {
		this.needWaitInterval = needWaitInterval;
	}

	@Override
	public void draw(Canvas canvas) {
		frameTime = computeFrameTime();
		
		// The optional first wait counts a fixed 100 per call, not real time. Drawing is skipped
		// until the count exceeds fickerInterval.
		if(needWaitInterval){
			elapsed =  elapsed + 100;
			if(elapsed <= fickerInterval){
				return;
			} else {
				sweepPosition = -50.0f;
			    elapsed = 0;
			    starAlpha = 100;
			    needWaitInterval = false;
			}
		}
		
		sweepPosition += frameTime;
		
		if(sweepPosition > -50.0f && sweepPosition < 0.0f){
            starAlpha += 0x0F;
        }else if(sweepPosition >= 0.0f && sweepPosition < 50.0f){
            starAlpha -= 0x0F;
        }else {
			// Past the sweep, the wait uses real milliseconds since lastDrawTime. The star keeps
			// drawing at its clamped alpha until the total exceeds fickerInterval and the sweep
			// restarts.
			elapsed = elapsed + (System.currentTimeMillis() - lastDrawTime);
			if(elapsed > fickerInterval){
				sweepPosition = -50.0f;
			    elapsed = 0;
			    starAlpha = 100;
			}
		}
		
		if (starAlpha > 0xff) {
			starAlpha = 0xff;
		} else if (starAlpha < 100) {
			starAlpha = 100;
		}

		starPaint.setAlpha(starAlpha);
		
		Bitmap bitmap =  getActorBmp();
		             
		if(bitmap != null && !bitmap.isRecycled()){
			canvas.drawBitmap(bitmap, posX, posY, starPaint);
		}
		
	}
	
}
