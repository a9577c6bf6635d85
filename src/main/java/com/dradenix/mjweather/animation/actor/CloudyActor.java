package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;

/**
 * Cloud that drifts right across the screen. With needDrawOverride it is drawn twice, at posX and
 * at mirrorX, so one copy trails the other by outPos, and it can fade out and back in on a fixed
 * schedule.
 */
public class CloudyActor extends Actor {

	private static final String TAG = CloudyActor.class.getSimpleName();

	private int screenWidth;
	private float width, outPos, mirrorX;
	private boolean needAlpha;
	private boolean needDrawOverride = false;
	private float frameTime;
	final long fadeDuration = 10000, cycleDuration = fadeDuration, pauseDuration = 5000;
	private int cloudAlpha = 255;

	public CloudyActor(Context context, int screenId, float screenScale,
			XMLActorData data) {
		super(context, screenId, screenScale, data);
		init();
	}

	private void init(){
		screenWidth = AnimationUtil.getScreenWidth(context);
		width = getActorBmp().getWidth();
		paint = new Paint();
		paint.setAntiAlias(true);
	    // By default the trailing copy sits exactly one bitmap width behind, so the two copies
	    // touch end to end.
	    outPos = width;

	}

	/**
	 * 多个云是否首尾相连
	 * @param needDraw
	 */
	public void setNeedDrawOverride(boolean needDraw) {
		this.needDrawOverride = needDraw;
	}

	/**
	 * 是否需要周期性的渐变效果
	 *
	 * @param needAlpha
	 */
	public void setNeedAlpha(boolean needAlpha) {
		this.needAlpha = needAlpha;
	}
	
	/**
	 * 设置N个云首尾相连时间距比例
	 * @param scale 
	 */
	public void setOutPosScale(float scale){
		// Example: scale 0.5 with a 200px bitmap gives outPos 300, leaving a 100px gap between
		// copies. mirrorX is derived from outPos in setPos, so call this first.
		this.outPos = (1.0f + scale) * width;
	}

	@Override
	public void setPos(float x, float y) {
		super.setPos(x, y);
		mirrorX = posX - outPos;
	}

	@Override
	public Bitmap getActorBmp() {
		if (actorBmp == null || actorBmp.isRecycled()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half size in RGB_565, which has no alpha channel. The width read in init
			// is that of this scaled bitmap.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = 2;
			loadBitmapWithOptions(options);
		}
		return actorBmp;
	}

	@Override
	public void draw(Canvas canvas) {

		frameTime = computeFrameTime();

		if (needDrawOverride) {
			// Windows relative to the start draw time: 0–10 s fade out, 10–15 s hidden, 15–25 s
			// fade in, then fully opaque.
			long currentTime = AnimationUtil.getStartDrawTime();
			long fadeOutTime = currentTime + fadeDuration;
			long delay = fadeOutTime + pauseDuration;
			long fadeInTime = delay + fadeDuration;
			long now = AnimationUtil.getCurrentDrawTime();

			if (needAlpha) {
				// Alpha changes by 2 per drawn frame, not per unit of time. The clamp below keeps
				// it within 0..255.
				if (now > currentTime && now <= fadeOutTime) { // if rendering falls
															// between the
															// current time and
															// fading out time
					cloudAlpha -= 0x02; // fade out
				} else if (now > fadeOutTime && now <= delay) { // if rendering
															// starts between
															// the fade out time
															// and the delay
															// time
					cloudAlpha = 0; // a window of time to wait
				} else if (now > delay && now <= fadeInTime) { // if rendering
															// starts between
															// the delay and
															// fade in time
					cloudAlpha += 0x02; // fade in back
				} else {
					cloudAlpha = 0xff; // final alpha value
				}
			} else {
				cloudAlpha = 0xff;
			}

			// A copy that leaves [-width, screenWidth] is placed outPos behind the other copy, so
			// the spacing between them stays constant.
			if (posX >= -width && posX <= screenWidth) {
				posX += frameTime;
			} else {
				posX = mirrorX + frameTime - outPos;
			}

			if (mirrorX >= -width && mirrorX <= screenWidth) {
				mirrorX += frameTime;
			} else {
				mirrorX = posX - outPos;
			}

		} else {
			cloudAlpha = 0xff;
			if (posX >= -width && posX <= screenWidth) {
				posX += frameTime;
			} else {
				posX = -width;
			}
		}

		if(cloudAlpha < 0x00){
			cloudAlpha = 0x00;
		}else if(cloudAlpha > 0xff){
			cloudAlpha = 0xff;
		}
		
		paint.setAlpha(cloudAlpha);
		
		Bitmap bitmap = getActorBmp();
		
		if (bitmap != null && !bitmap.isRecycled()) {
			updateAlpha();
			Paint tempPaint = paint;
			// When the base alpha is below 255, paint2 is used instead, so cloudAlpha only takes
			// effect for a fully opaque actor.
			if(alpha < 0xff){
				tempPaint = paint2;
			}
			canvas.drawBitmap(bitmap, posX, posY, tempPaint);
			if (needDrawOverride && bitmap != null && !bitmap.isRecycled()){
				canvas.drawBitmap(bitmap, mirrorX, posY, tempPaint);
			}
		}
		
		
	}
}
