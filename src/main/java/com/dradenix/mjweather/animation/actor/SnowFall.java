/*
 * Reuses RainDrop's bounds, steps and respawn logic. In shower mode it keeps a flake hidden for
 * 25000, counted as 100 per draw call, before respawning it. Each flake fades in through its own
 * updateAlpha.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dradenix.mjweather.animation.util.XMLActorData;

public class SnowFall extends RainDrop {

    private boolean isShowerSnow;

    private long snowElapsed;

    private static final String TAG = SnowFall.class.getName();

    private final long snowWaitInterval = 25000;

    public SnowFall(Context ctx, int actorType, float layerIndex, XMLActorData data) {
        super(ctx, actorType, layerIndex, data);
    }

    /**
     * 设置是阵雪还是大雪
     */
    public void setIsShowerSnow(boolean isShowerSnow) {
        this.isShowerSnow = isShowerSnow;
    }

    @Override
    public void draw(Canvas canvas) {

        if (!needDrawFirstFrame) {
            needDrawFirstFrame = true;
            return;
        }
        frameSpeed = computeFrameTime();
        // 保证雪花在边界之内
        if ((posX >= minX && posX <= maxX)
                && (posY >= (-bitmapHeight) && posY <= (maxY))) {
            float offsetX = (float) (frameSpeed * stepX);
            float offsetY = (float) (frameSpeed * stepY);
            posX = posX + offsetX;
            posY = posY + offsetY;
        } else {
            if (isShowerSnow) {
                // 25000 is passed on the 251st call, and the flake is not drawn in the meantime.
                snowElapsed += 100;
                if (snowElapsed > snowWaitInterval) {
                    init();
                    snowElapsed = 0;
                } else {
                    return;
                }
            } else {
                init();
            }
        }

        Bitmap bitmap = getActorBmp();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        updateAlpha();
        canvas.drawBitmap(bitmap, posX, posY, paint2);
    }

    @Override
    protected void updateAlpha() {
        // If alphaProgress starts at 0, alpha stays 0 for the first 9 calls while alphaProgress
        // climbs by 30 to 270. Alpha then rises 5 per call and reaches 255 after 51 more calls.
        if (alphaProgress <= 255) {
            alphaProgress += 30;
            alpha = 0;
        } else {
            alpha += 5;
        }
        if (alpha > 255) {
            alpha = 255;
        }

        paint2.setAlpha(alpha);
    }
}
