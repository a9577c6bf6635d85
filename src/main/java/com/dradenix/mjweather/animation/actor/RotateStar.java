/*
 * Twinkles a star bitmap at a fixed spot. It sweeps an angle value from -28 to 28, brightening and
 * then dimming the paint along the way, and pauses before the next sweep. The angle is only a
 * counter here, since the bitmap is drawn unrotated. Alpha stays between the static alphaDefault
 * and 255.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.ActorUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;

public class RotateStar extends Actor {

    /**
     * Static, so setAlphaDefault changes the alpha floor of every RotateStar at once.
     */
    public static int alphaDefault = 100;
    private static final String TAG = RotateStar.class.getName();
    private double frameSpeed;
    private float angle;
    private int starAlpha;
    private double angleFactor;

    private boolean needWaitInterval;
    private boolean isAlone;
    private long interval;
    private long elapsed;

    public RotateStar(Context ctx, int actorType, float layerIndex,
                      XMLActorData data) {
        super(ctx, actorType, layerIndex, data);
        init();
    }

    private void init() {
        interval = 700;
        angle = -28;
        starAlpha = alphaDefault;
        paint = new Paint();
        // Taken once from trackAngle as it stands during construction. Later changes to the track
        // angle do not reach it.
        angleFactor = ActorUtil.cosDegrees(trackAngle);
    }

    public void setAlphaDefault(float alphaDefault) {
        this.alphaDefault = (int) alphaDefault;
    }

    public void setFickerInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedWaitInterval(boolean needWaitInterval) {
        this.needWaitInterval = needWaitInterval;
    }

    public void setIsAlone(boolean isAlone) {
        this.isAlone = isAlone;
    }

    @Override
    public void draw(Canvas canvas) {
        frameSpeed = computeFrameTime();
        if (needWaitInterval) {
            // Counts 100 per call, so the default interval of 700 is passed on the 8th call.
            elapsed += 100;
            if (elapsed > (interval)) {
                angle = -28;
                elapsed = 0;
                starAlpha = alphaDefault;
                needWaitInterval = false;
            } else {
                return;
            }
        }
        angle += frameSpeed * angleFactor;
        // Alpha gains 15 per frame on the way up to 0 and loses 15 per frame on the way to 28.
        // Past 28 the pause counter runs, and when it passes interval the sweep restarts at -28
        // with alpha at its floor.
        if (angle >= -28 && angle < 0) {
            starAlpha += 15;
        } else if (angle >= 0 && angle < 28) {
            starAlpha -= 15;
        } else {
            elapsed += 100;
            if (elapsed > interval) {
                angle = -28;
                elapsed = 0;
                starAlpha = alphaDefault;
            }
        }
        if (starAlpha > 255) {
            starAlpha = 255;
        } else if (starAlpha < alphaDefault) {
            starAlpha = alphaDefault;
        }
        paint.setAlpha(starAlpha);
        Bitmap bmp = getActorBmp();
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bmp, posX, posY, paint);
    }

}
