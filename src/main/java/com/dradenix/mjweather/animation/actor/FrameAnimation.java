/*
 * Plays a ping-pong sequence of frame bitmaps while moving them in a straight line along the track
 * angle, then restarts at the left edge after a wait. init builds one bitmap per entry in the
 * actor's name list and reuses cached bitmaps where present. Each draw steps the frame index
 * roughly every 80 ms of draw time, shifts the position by computeFrameTime times vX and vY, and
 * draws the current frame at alpha 90 or 255.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.ActorUtil;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;
import com.dradenix.mjweather.data.Constants;

public class FrameAnimation extends Actor {

    private static final String TAG = FrameAnimation.class.getName();
	private Bitmap[] frames;
	private int maxFrameIndex, frameIndex, frameWidth, screenWidth;
	private float frameTime, startX, startY;
	private boolean ascending;
	private long lastFrameTime;
	private double vX, vY;

	private boolean isAlphaScale;
	
	public FrameAnimation(Context context, int screenId, float screenScale,
			XMLActorData data) {
		super(context, screenId, screenScale, data);
		init(screenScale);
	}

	private void init(float screenScale) {

		init();
		paint = new Paint();
		// The name list must give at least one frame, since frameWidth reads frames[0].
		maxFrameIndex = frames.length - 1;
		frameWidth = frames[0].getWidth();
		screenWidth = AnimationUtil.getScreenWidth(context);
	}

	@Override
    public void setPos(float x, float y) {
	    super.setPos(x, y);
	    this.startX = x;
        this.startY = y;
    }
	
	@Override
	public void setTrackAngle(int angle) {
		super.setTrackAngle(angle);
		// Until this is called vX and vY stay 0, so the animation plays in place without moving.
		vX = ActorUtil.cosDegrees(angle);
		vY = ActorUtil.sinDegrees(angle);
	}

	private boolean needWaitDelay;
	private int delay;
	public void setAnimationDelay(boolean needWaitDelay, int delay) {
		this.needWaitDelay = needWaitDelay;
		this.delay = delay;
	}
	
	private long elapsed;
	private void init() {


		frames = new Bitmap[actorData.getNameList().size()];
		int length = frames.length;
		for(int i = 0;i < length;i++){
		    // 取图片名前缀并拼接帧序号
		    String actorName = (String) actorData.getNameList().get(i);
		    // The name is cut after its first underscore and given a one-based index. For example,
		    // "rain_01" at index 2 loads "rain_3".
		    String imageName = actorName.substring(0, actorName.indexOf("_") + 1) + (i + 1);
		    // 有缓存则直接使用，否则加载并缓存
		    if (hasCachedBitmap(imageName)) {
		        frames[i] = getCachedBitmap(imageName);
		    } else {
		        Bitmap origBmp = ActorUtil.loadBitmapByName(this.context, imageName,Constants.sWeatherBgOrg);
		        frames[i] =  ActorUtil.createActorBitmap(this.context,this, origBmp);
		        cacheBitmap(imageName, frames[i]);
		    }
		}
	}
	
	public void setIsAlphaScale(boolean isAlphaScale) {
	    this.isAlphaScale = isAlphaScale;
	}
	@Override
	public void draw(Canvas canvas) {
		if (frames == null) {
			return;
		}
		
		if(needWaitDelay){
			// Delays count a fixed 50 per call. With delay 500, calls 1 to 10 return without
			// drawing, and call 11 starts the run at -frameWidth, startY.
			elapsed =  elapsed + 50;
			if(elapsed <= delay){
				return;
			} else {
				posX = -frameWidth;
				posY = startY;
			    elapsed = 0;
			    needWaitDelay = false;
			}
		}
		
		frameTime = computeFrameTime();

		if (AnimationUtil.getCurrentDrawTime() - lastFrameTime > 80) {
			// The index bounces and each end is shown for two steps. With four frames, the order
			// from start is 0, 0, 1, 2, 3, 3, 2, 1, 0, 0, 1.
			if (ascending) {
				frameIndex += 1;
				if (frameIndex > maxFrameIndex) {
					frameIndex = maxFrameIndex;
					ascending = false;
				}
			} else {
				frameIndex -= 1;
				if (frameIndex < 0) {
					frameIndex = 0;
					ascending = true;
				}
			}
			
			lastFrameTime = AnimationUtil.getCurrentDrawTime();
		}
				
		float shiftX = (float) (frameTime * vX);
		float shiftY = (float) (frameTime * vY);
		
		if(posX >= -frameWidth && posX < screenWidth){
			posX += shiftX;
			posY += shiftY;
		}else{
			elapsed =  elapsed + 50;
			if(elapsed <= delay){
				return;
			} else {
				// Restarts always use -frameWidth for x. The setPos x therefore applies only to a
				// first run that had no delay.
				posX = -frameWidth;
				posY = startY;
			    elapsed = 0;
			}
		}
				
		if(isAlphaScale){
		    paint.setAlpha(90);
		}else{
		    paint.setAlpha(255);
		}
		
		if (frames[frameIndex] != null && !frames[frameIndex].isRecycled()) {
			canvas.drawBitmap(frames[frameIndex], posX, posY, paint);
		}
	}
}
