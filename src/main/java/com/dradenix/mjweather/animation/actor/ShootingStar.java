/*
 * Flies a meteor bitmap in a straight line at the track angle, then hides it for a pause and
 * relaunches it from a random point above the right half of the screen. The pause is counted as 50
 * per draw call against meteorInterval. It runs before the first flight when
 * setWaitIntervalForFirst is set, and after each exit past the left or right limit.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.ActorUtil;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;

public class ShootingStar extends Actor {

    private double frameSpeed;

    private boolean waitIntervalForFirst;
    private long meteorInterval;
    private long elapsed;

    /**
     * Set only in setTrackAngle. Until then both are 0 and the meteor stays where it is.
     */
    private double stepX;
    private double stepY;

    private int screenWidth;
    private int screenHeight;
    private int bitmapWidth;

    /**
     * The right limit is one bitmap width past the screen width. The left limit in draw is minus
     * one bitmap width.
     */
    private int maxX;

    public ShootingStar(Context ctx, int actorType, float layerIndex, float alpha, int angle, XMLActorData data) {
        super(ctx, actorType, layerIndex, alpha, angle, data);
        init();

    }

    private void init() {
        meteorInterval = 3000;
        screenWidth = AnimationUtil.getScreenWidth(context);
        screenHeight = AnimationUtil.getScreenHeight(context);
        bitmapWidth = getActorBmp().getWidth();
        maxX = bitmapWidth + AnimationUtil.getScreenWidth(context);
    }

    public void setMeteorInterval(long meteorInterval) {
        this.meteorInterval = meteorInterval;
    }

    public void setWaitIntervalForFirst(boolean waitIntervalForFirst) {
        this.waitIntervalForFirst = waitIntervalForFirst;
    }

    @Override
    public void setTrackAngle(int trackAngle) {
        super.setTrackAngle(trackAngle);
        stepX = ActorUtil.cosDegrees(trackAngle);
        stepY = ActorUtil.sinDegrees(trackAngle);
    }

    @Override
    public void draw(Canvas canvas) {
        frameSpeed = computeFrameTime();
        if (waitIntervalForFirst) {
            // With the default of 3000, the pause ends on the 61st call.
            elapsed += 50;
            if (elapsed > meteorInterval) {
                waitIntervalForFirst = false;
                // After the first wait, the new position goes through the bounds check and moves
                // in the same call.
                this.resetPosition();
                elapsed = 0;
            } else {
                return;
            }
        }
        if (posX > (-bitmapWidth) && posX < maxX) {
            float offsetX = (float) (frameSpeed * stepX);
            float offsetY = (float) (frameSpeed * stepY);
            posX = posX + offsetX;
            posY = posY + offsetY;
        } else {
            elapsed += 50;
            if (elapsed > meteorInterval) {
                this.resetPosition();
                elapsed = 0;
            } else {
                return;
            }
        }

        Bitmap bmp = getActorBmp();
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bmp, posX, posY, paint);
    }

    private void resetPosition() {
        // x lies between the screen midpoint plus 30 and that value plus a random part of half the
        // width. y sits above the top edge by the bitmap height plus a random part of a tenth of
        // the screen height.
        posX = screenWidth / 2 + AnimationUtil.randomInt(screenWidth / 2) + 30;
        posY = -(AnimationUtil.randomInt(screenHeight / 10) + actorBmp.getHeight());
    }

}
