/*
 * Raises a cloud bitmap from the y given to setPos up to a top limit from setDestination, then
 * drops it back to the start and repeats. Alpha fades in over the lowest quarter of the climb,
 * holds at 255 through the middle half and fades out over the top quarter, with scaleRatio as the
 * per-frame alpha step. When scale growth is on, the bitmap grows by 0.01 per frame about its
 * centre. An optional delay counts 50 per draw call before the first climb.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;

public class VerticalCloud extends Actor {

    private static final String TAG = VerticalCloud.class.getName();
    private float bottomY;
    private float startX;
    private float minY;
    private float bitmapWidth;
    private int bitmapHeight;

    private float scale;
    private boolean isScaling = false;
    private Matrix matrix;

    private int screenWidth;
    private int screenHeight;
    private int cloudAlpha = 0;

    private float scaleRatio;

    private float frameSpeed;
    private long elapsed;
    private boolean isWaiting = false;
    private long waitInterval;

    public VerticalCloud(Context ctx, int actorType, float layerIndex, XMLActorData data) {
        super(ctx, actorType, layerIndex, data);

        init();
    }

    private void init() {
        screenWidth = AnimationUtil.getScreenWidth(context);
        screenHeight = AnimationUtil.getScreenHeight(context);
        bitmapWidth = getActorBmp().getWidth();
        bitmapHeight = getActorBmp().getHeight();

        paint = new Paint();

        scale = scaleX;
        matrix = new Matrix();
        paint = new Paint();
    }

    public void setDestination(float y) {
        // screenHeight must already be set, which the constructor does. For example, y 0.3 on a
        // 2000-high screen with a 301-tall bitmap gives 600 - 150 = 450.
        minY = screenHeight * y - (bitmapHeight / 2);
    }

    /**
     * 设置是否逐渐由小变大
     */
    public void setScaleGrowth(boolean isScale, float scaleRatio) {
        this.isScaling = isScale;
        this.scaleRatio = scaleRatio;
    }

    /**
     * 设置放缩基准
     */
    public void setScaleRatio(float ratio) {
        this.scaleRatio = ratio;
    }

    @Override
    public void setPos(float x, float y) {
        super.setPos(x, y);
        // setPos must run before drawing, since bottomY is both the start and the lower limit of
        // the climb.
        bottomY = posY;
        startX = posX;
    }

    public void setWaitInterval(boolean isWait, long interval) {
        isWaiting = isWait;
        waitInterval = interval;
    }

    @Override
    public void draw(Canvas canvas) {
        frameSpeed = computeFrameTime();
        if (isWaiting) {
            elapsed += 50;

            if (elapsed < waitInterval) {
                return;
            } else {
                isWaiting = false;
                elapsed = 0;
            }
        }

        // If minY lies below bottomY, every frame resets the position and the cloud does not rise.
        if (posY >= minY && posY <= bottomY) {
            if (posY >= bottomY - (bottomY - minY) * 0.25f && posY <= bottomY) {
                // cloudAlpha is an int, so a fractional scaleRatio is truncated on each step.
                cloudAlpha += scaleRatio;
            } else if (posY >= bottomY - (bottomY - minY) * 0.75f
                    && posY < bottomY - (bottomY - minY) * 0.25f) {
                cloudAlpha = 255;
            } else {
                cloudAlpha -= scaleRatio;
            }
            if (isScaling) {
                scale += 0.01;
            }

            posY -= frameSpeed;
        } else {
            posY = bottomY;
            // A restart resets the scale but leaves alpha where the top-quarter fade left it.
            scale = scaleX;
        }

        if (cloudAlpha < 0) {
            cloudAlpha = 0;
        } else if (cloudAlpha > 255) {
            cloudAlpha = 255;
        }

        paint.setAlpha(cloudAlpha);

        matrix.setTranslate(posX, posY);
        // Scaling is centred horizontally on the start x and vertically on the current y, so the
        // cloud grows in place as it rises.
        matrix.postScale(scale, scale, startX + bitmapWidth / 2.0f, posY
                + bitmapHeight / 2);
        Bitmap bmp = getActorBmp();
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bmp, matrix, paint);
    }
}
