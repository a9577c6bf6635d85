/*
 * Fades a cloud bitmap in and out at a fixed position, in one of two modes chosen by setIsShower.
 * Shower mode follows the shared draw clock from AnimationUtil: ramp up, hold, ramp down, then
 * stay hidden. Otherwise a phase counter, advanced by the frame step, drives a fade in and out
 * over the first half of the screen width. That is followed by a pause measured as real time since
 * lastDrawTime. An optional start delay, set through setNeedWaitInterval, counts 100 per draw
 * call.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;

public class RoseCloud extends Actor {

    private int cloudAlpha;

    private long interval;
    private boolean needWaitInterval = false;
    private boolean isShower = false;

    private Paint alphaPaint;

    private int screenWidth;
    private int screenHeight;
    private int bitmapWidth;
    private float phase;
    private float frameStep;

    /**
     * Shared by the start delay and the pause between cycles. Each resets it to 0 when it ends.
     */
    private long elapsed;

    public RoseCloud(Context ctx, int actorType, float layerIndex,
                     XMLActorData data) {
        super(ctx, actorType, layerIndex, data);
        initFromContext(ctx);
    }

    private void initFromContext(Context ctx) {
        alphaPaint = new Paint();
        screenWidth = AnimationUtil.getScreenWidth(ctx);
        screenHeight = AnimationUtil.getScreenHeight(ctx);
        bitmapWidth = getActorBmp().getWidth();

    }

    public void setFickerInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedWaitInterval(boolean needWaitInterval) {
        this.needWaitInterval = needWaitInterval;
    }

    public void setIsShower(boolean shower) {
        this.isShower = shower;
    }

    @Override
    public void draw(Canvas canvas) {
        if (needWaitInterval) {
            // The delay counts calls, not time. With interval 3000 the limit is 18000, which is
            // passed on the 181st call, and the cloud then restarts fully transparent.
            elapsed += 100;
            if (elapsed > interval + 15000) {
                needWaitInterval = false;
                elapsed = 0;
                phase = 0;
                cloudAlpha = 0;
            } else {
                return;
            }
        }
        frameStep = computeFrameTime();
        if (isShower) {
            long startTime = AnimationUtil.getStartDrawTime();
            long alphaUpEndTime = startTime + 10000;
            long alphaDownStartTime = alphaUpEndTime + 5000;
            long alphaDownEndTime = alphaDownStartTime + 10000;
            long currentTime = AnimationUtil.getCurrentDrawTime();
            // Alpha climbs 2 per frame for the first 10000 units after the start time, holds at
            // 255 for 5000, then drops 2 per frame for 10000. It is 0 before and after that
            // window.
            if (currentTime > startTime && currentTime <= alphaUpEndTime) {
                cloudAlpha += 2;
            } else if (currentTime > alphaUpEndTime
                    && currentTime <= alphaDownStartTime) {
                cloudAlpha = 255;
            } else if (currentTime > alphaDownStartTime
                    && currentTime <= alphaDownEndTime) {
                cloudAlpha -= 2;
            } else {
                cloudAlpha = 0;
            }

            if (cloudAlpha > 255) {
                cloudAlpha = 255;
            } else if (cloudAlpha < 0) {
                cloudAlpha = 0;
            }
        } else {
            // Phase grows by frameStep while it stays within 0 to screenWidth, and wraps to 0 once
            // it passes screenWidth.
            if (phase >= 0 && phase <= screenWidth) {
                phase += frameStep;
            } else {
                phase = 0;
            }
            // The first quarter of the width fades in and the second quarter fades out. The second
            // half is the pause, which also ends if phase wraps.
            if (phase >= 0 && phase < screenWidth * 0.25) {
                cloudAlpha += 2;
            } else if (phase >= screenWidth * 0.25
                    && phase < screenWidth * 0.5f) {
                cloudAlpha -= 2;
            } else {
                // Pause time is the real gap since lastDrawTime, added on each frame until the
                // total exceeds interval.
                long currentDrawTime = System.currentTimeMillis();
                long intervalTime = currentDrawTime - lastDrawTime;
                elapsed += intervalTime;
                if (elapsed > interval) {
                    elapsed = 0;
                    phase = 0;
                    cloudAlpha = 0;
                }
            }

            // Without this clamp, repeated steps of plus or minus 2 would leave the 0 to 255 alpha
            // range.
            if (cloudAlpha > 255) {
                cloudAlpha = 255;
            } else if (cloudAlpha < 0) {
                cloudAlpha = 0;
            }
        }

        alphaPaint.setAlpha(cloudAlpha);

        Bitmap bmp = getActorBmp();
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bmp, posX, posY, alphaPaint);
    }

}
