/*
 * Draws a sunshine bitmap with SCREEN blending, translated to posX, posY and rotated about pivotX,
 * pivotY. When dynamic, it sweeps from -59 to 40 degrees while fading in and out. When not dynamic
 * it is drawn fully opaque at its current rotation.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.XMLActorData;

public class FlikerSunshine extends Actor {

	private boolean dynamic2;
	private float pivotX, pivotY;
	private float rotation = -59;
	private int sunshineAlpha;
	private double frameTime;
	private long elapsed;
	private float step;
	private Matrix matrix;

	public FlikerSunshine(Context context, int screenId, float screenScale,
			XMLActorData data) {
		super(context, screenId, screenScale, data);
		init();
	}

	private void init() {
		paint = new Paint();
		PorterDuffXfermode mPorterDuffXfermode = new PorterDuffXfermode(
				PorterDuff.Mode.SCREEN);
		paint.setXfermode(mPorterDuffXfermode);
		paint.setAlpha(0);
		step = 0xff / (Math.abs(-59 - 41) / 3) + 3 + 5;

		matrix = new Matrix();
	}

	@Override
	public void setDynamic(boolean dynamic) {
		// Stored in dynamic2 rather than passed to the base class, so only this draw method reads
		// it.
		this.dynamic2 = dynamic;
	}

	public void setPivot(float pivotX, float pivotY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!dynamic2) {// 静态
			sunshineAlpha = 255;
		} else {
			frameTime = computeFrameTime();

			// Alpha starts at 0 and changes only in two narrow bands: +17 per frame between -7 and
			// -2.5 degrees, and -17 per frame between 2.5 and 7. So the light stays dark until
			// near -7, holds its gained alpha across 0 and fades after 2.5.
			if (rotation > -60 && rotation < 40) {
				rotation += frameTime;
				if (rotation > 2.5 && rotation < 7) {
					sunshineAlpha -= 17;
				} else if (rotation > -7 && rotation < -2.5) {
					sunshineAlpha += 17;
				}
			} else {
				// After the sweep, real time since lastDrawTime accumulates. Drawing is skipped
				// until more than 100 ms have passed, and then the sweep restarts at -59 with
				// alpha 0.
				elapsed = System.currentTimeMillis() - lastDrawTime + elapsed;
				if (elapsed <= (long) 100) {
					return;
				}
				rotation = -59;
				sunshineAlpha = 0;
				elapsed = 0;
			}

			if (sunshineAlpha < 0) {
				sunshineAlpha = 0;
			} else if (sunshineAlpha > 255) {
				sunshineAlpha = 255;
			}
		}

		paint.setAlpha(sunshineAlpha);
		matrix.setTranslate(posX, posY);
		matrix.postRotate(rotation, pivotX, pivotY);
		Bitmap bitmap = getActorBmp();

		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, matrix, paint);
		}

	}

}
