/*
 * Draws a sun-ray bitmap blended with SCREEN mode and rotated about a pivot. When not dynamic, it
 * is drawn at full alpha at the starting angle of -59. When dynamic, the angle sweeps from -59 to
 * 40 by the frame step, with alpha rising, holding at 255 and falling across that sweep. It then
 * waits until more than 100 of real time has built up since lastDrawTime before sweeping again.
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

public class Sunshine extends Actor {

    private float angle;
    private double frameSpeed;
    private float alphaStep;
    private int sunAlpha;
    private boolean isDynamic;

    private Matrix matrix;

    private float pivotX;
    private float pivotY;

    private long elapsed;

    public Sunshine(Context ctx, int actorType, float layerIndex, XMLActorData data) {
        super(ctx, actorType, layerIndex, data);
        init();
    }

    private void init() {
        // Starting at -59 rather than -60 keeps the angle inside the open range that the sweep
        // tests.
        angle = -59;
        paint = new Paint();
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        paint.setXfermode(mode);
        sunAlpha = 0;
        paint.setAlpha(sunAlpha);
        // This is integer arithmetic: 255 / 33 = 7, plus 8 gives an alpha step of 15.
        alphaStep = 255 / (Math.abs(100) / 3) + 8;
        matrix = new Matrix();
    }

    /**
     * 是否动态
     */
    @Override
    public void setDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isDynamic) {
            sunAlpha = 255;
        } else {
            frameSpeed = computeFrameTime();
            if (angle > -60 && angle < 40) {
                angle += frameSpeed;
                if (angle > 20 && angle < 40) {
                    // sunAlpha is an int, so each step of frameSpeed * alphaStep is truncated. At
                    // frameSpeed 1, alpha rises 15 per frame between -60 and -40 and falls 15 per
                    // frame between 20 and 40.
                    sunAlpha -= frameSpeed * alphaStep;
                } else if (angle > -60 && angle < -40) {
                    sunAlpha += frameSpeed * alphaStep;
                }
            } else {
                long currentDrawTime = System.currentTimeMillis();
                long intervalTime = currentDrawTime - lastDrawTime;
                elapsed += intervalTime;
                if (elapsed > 100) {
                    angle = -59;
                    sunAlpha = 0;
                    elapsed = 0;
                } else {
                    return;
                }
            }

            // Between -40 and 20, alpha is forced to 255 whatever the ramps reached.
            if (angle > -40 && angle < 20) {
                sunAlpha = 255;
            }

            if (sunAlpha < 0) {
                sunAlpha = 0;
            } else if (sunAlpha > 255) {
                sunAlpha = 255;
            }
        }

        paint.setAlpha(sunAlpha);
        matrix.setTranslate(posX, posY);
        matrix.postRotate(angle, pivotX, pivotY);

        Bitmap bmp = getActorBmp();
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bmp, matrix, paint);
    }

}
