/*
 * Moves a bitmap from a start point along the track angle until it passes a bottom limit, then
 * jumps back to the start. It fades in over the first quarter of the vertical run, holds full
 * alpha through the middle half and fades out over the last quarter. setPos records the start,
 * setHeightDivider sets the limit, and setTrackAngle sets the per-axis steps. Drawing uses a
 * matrix that translates to the position and can scale about the bitmap centre, with the scale
 * growing each frame when enabled. An optional delay, counted as 100 per draw call, holds back
 * movement.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.ActorUtil;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;
import com.dradenix.mjweather.util.log.MojiLog;

public class Seawater extends Actor {
    public float minX;
    public float maxX;
    public float maxY;

    /**
     * Current scale, which is reset to scaleX on every restart.
     */
    private float scaleRatio;
    private Matrix matrix;
    private boolean scaleEnabled;
    private float scaleStep;
    private float alphaRatio;

    public double stepX;
    public double stepY;

    public float frameSpeed;

    public int bitmapHeight;
    public int bitmapWidth;

    public float startX;
    public float startY;

    public boolean hasStarted = false;
    /**
     * Alpha is kept as an int, so fractional alphaRatio steps are truncated on each frame.
     */
    public int waterAlpha = 0;

    public boolean needWaitInterval;
    private long elapsed;
    /**
     * The default of 5000 is passed on the 51st call, at 100 per call.
     */
    private int waitInterval = 5000;

    /**
     * Static and shared by all instances. They are filled from the context only while they are 0.
     */
    public static int screenWidth;
    public static int screenHeight;

    public Seawater(Context ctx, int actorType, float layerIndex,
                    boolean hasInverse, XMLActorData data) {
        super(ctx, actorType, layerIndex, hasInverse, data);
        initBounds();
    }

    // / <summary>
    // / Sets the Bounds of the motion's path
    // / </summary>
    private void initBounds() {
        // Compute right and bottom pos
        if (screenHeight == 0)
            screenHeight = AnimationUtil.getScreenHeight(context);
        if (screenWidth == 0)
            screenWidth = AnimationUtil.getScreenWidth(context);
        // actorBmp must already be loaded here, because its size sets the bounds.
        bitmapHeight = actorBmp.getHeight();
        bitmapWidth = actorBmp.getWidth();
        scaleRatio = scaleX;
        matrix = new Matrix();
        maxX = screenWidth + bitmapWidth;
        maxY = +(bitmapHeight + screenHeight);
        paint = new Paint();
    }

    /**
     * 设置移动的角度
     */
    @Override
    public void setTrackAngle(int trackAngle) {
        super.setTrackAngle(trackAngle);
        // 设置 x,y 方向上的 速位移比
        stepX = ActorUtil.cosDegrees(trackAngle);
        stepY = ActorUtil.sinDegrees(trackAngle);
        setupBoundsForAngle(trackAngle);
    }

    public void setWaitInterval(boolean wiatInterval, int interval) {
        needWaitInterval = wiatInterval;
        waitInterval = interval;
    }

    public void setHeightDivider(float heightDivider) {
        MojiLog.debug("Seawater", "pos:" + heightDivider * screenHeight);
        // bitmapWidth / 2 is integer division. For example, divider 0.6 on a 1920-high screen with
        // a 300-wide bitmap gives 1152 - 150 = 1002.
        maxY = heightDivider * screenHeight - bitmapWidth / 2;
        MojiLog.debug("Seawater", "pos2:" + maxY);
    }

    public void setScaleEnabled(boolean isEnabled, float ratio) {
        scaleEnabled = isEnabled;
        scaleStep = ratio;
    }

    @Override
    public void setPos(float x, float y) {
        super.setPos(x, y);
        // init returns the bitmap to this point on every restart.
        startX = x;
        startY = y;
        MojiLog.debug("Seawater", "defalutr:" + startY);
    }

    @Override
    public void cacheBitmap(String bmpName,Bitmap bmp){
        String cacheKey = buildCacheKey(bmpName);
        AnimationUtil.bitmapCache.put(cacheKey,bmp);
    }

    @Override
    public boolean hasCachedBitmap(String bmpName){
        String cacheKey = buildCacheKey(bmpName);
        Bitmap bmp = AnimationUtil.bitmapCache.get(cacheKey);
        return bmp != null && !bmp.isRecycled();
    }

    @Override
    public Bitmap getCachedBitmap(String bmpName){
        String cacheKey = buildCacheKey(bmpName);
        return AnimationUtil.bitmapCache.get(cacheKey);
    }

    /**
     * 纵向时候的透明度渐变
     */
    public void setAlphaRatio(float ratio) {
        alphaRatio = ratio;
    }

    /*
	 * 绘制每一帧，判断是否在移动范围之内 如果不在 重置
	 */

    @Override
    public void draw(Canvas canvas) {
        if (needWaitInterval) {
            elapsed += 100;
            if (elapsed > (waitInterval)) {
                elapsed = 0;
                needWaitInterval = false;
            } else {
                return;
            }
        }
        frameSpeed = computeFrameTime();
        // Only y is checked: once posY leaves the range from startY to maxY, the position is
        // reset. If maxY is below startY, every frame resets and nothing moves.
        if (posY >= startY && posY <= maxY) {

            if (posY >= startY && posY <= startY + (maxY - startY) * 0.25f) {
                // With alphaRatio 2.5 the int alpha goes 0, 2, 4, 6, because each sum is
                // truncated.
                waterAlpha += alphaRatio;
            } else if (posY > startY + (maxY - startY) * 0.25f
                    && posY <= startY + (maxY - startY) * 0.75) {
                waterAlpha = 255;
            } else {
                waterAlpha -= alphaRatio;
            }

            float offsetX = (float) (frameSpeed * stepX);
            float offsetY = (float) (frameSpeed * stepY);
            if (scaleEnabled) {
                // Scale grows by scaleStep on each moving frame and returns to scaleX in init.
                scaleRatio += scaleStep;
            }
            posX = posX + offsetX;
            posY = posY + offsetY;
        } else {
            init();
        }

        if (waterAlpha < 0) {
            waterAlpha = 0;
        } else if (waterAlpha > 255) {
            waterAlpha = 255;
        }

        paint.setAlpha(waterAlpha);

        matrix.setTranslate(posX, posY);
        // postScale after setTranslate scales about the bitmap centre at its current position, so
        // growth stays centred. bitmapWidth / 2 is integer division.
        matrix.postScale(scaleRatio, scaleRatio, posX + bitmapWidth / 2, posY + bitmapHeight / 2);
        Bitmap bitmap = getActorBmp();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * 设置下次出现的位置
     */
    public void init() {
        posX = startX;
        posY = startY;
        waterAlpha = 0;
        scaleRatio = scaleX;
    }

    /**
     * 计算偏移量（针对角度不为垂直和水平状况）
     */
    private float computeSlantOffset() {
        double angle = trackAngle;
        if (trackAngle > 90) { // 走势类似于y=-x的直线
            angle = 180 - trackAngle;
        }
        double extraLength = Math.abs(Math.tan(Math.toRadians(angle)));
        float baseLength = AnimationUtil.getScreenHeight(context);
        return (float) (baseLength / extraLength);
    }

    /**
     * 区分移动角度不同的广度 （针对角度不为水平和垂直状况）
     */
    private void setupBoundsForAngle(int angle) {
        if (angle == 90 || angle == 0 || angle == 180) {
            minX = -bitmapWidth;
            maxX = screenWidth + bitmapWidth;
        } else {
            if (angle > 90) { // 走势类似于y=-x的直线
                minX = -bitmapWidth;
                maxX = screenWidth + bitmapWidth + computeSlantOffset();
            } else { // 走势类似于y=x的直线
                minX = -(bitmapWidth + computeSlantOffset());
                maxX = screenWidth + bitmapWidth;
            }
        }
    }

}
