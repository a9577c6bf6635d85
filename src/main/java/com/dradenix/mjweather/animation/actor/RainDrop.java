/*
 * Moves a falling particle in a straight line at the track angle and respawns it at a screen edge
 * chosen by that angle once it leaves a bounding box. The constructor turns the bitmap and screen
 * sizes into bounds. setTrackAngle turns the angle into per-axis steps and widens the horizontal
 * bounds for slanted paths. draw then advances the position by the frame step on each call. Screen
 * size is held in static fields shared by every RainDrop and subclass instance, and is read from
 * the context only while it is still 0. Bitmaps are shared through AnimationUtil.bitmapCache under
 * keys built from the name, scale and bitmap angle.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.ActorUtil;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;
import com.dradenix.mjweather.data.Constants;

/**
 * Particle 的实现
 */
public class RainDrop extends Actor {
    public float minX;                // left boundary of the motion path
    public float maxX;              // right boundary of the motion path
    /**
     * Lowest y a drop may reach before it respawns. It starts as screen height plus bitmap height
     * and can be replaced by setHeightDivider.
     */
    public float maxY;

    /**
     * Per-unit x and y shares of each frame's movement, set from the track angle in setTrackAngle.
     * Both stay 0 until that is called, so the drop does not move.
     */
    public double stepX;
    public double stepY;

    /**
     * Distance moved in the current frame, as returned by computeFrameTime.
     */
    public float frameSpeed;

    public int bitmapHeight;
    public int bitmapWidth;

    /**
     * While false, the next draw call only sets it and returns, so that frame draws nothing.
     */
    public boolean needDrawFirstFrame;

    /**
     * Static, so the first instance to be built fixes the size used by every later one.
     */
    public static int screenWidth;
    public static int screenHeight;

    public RainDrop(Context ctx, int actorType, float layerIndex, XMLActorData data) {
        super(ctx, actorType, layerIndex, data);
        initBounds();
    }

    public RainDrop(Context ctx, int actorType, float layerIndex, float alpha, int angle, XMLActorData data) {
        super(ctx, actorType, layerIndex, alpha, angle, data);
        initBounds();
    }

    // / <summary>
    // / Sets the Bounds of the motion's path
    // / </summary>
    private void initBounds() {
        // Compute right and bottom pos
        if (screenHeight == 0){
            screenHeight = AnimationUtil.getScreenHeight(context);
        }
        if (screenWidth == 0) {
            screenWidth = AnimationUtil.getScreenWidth(context);
        }
        // actorBmp must already be loaded when this runs, because its size sets the bounds.
        bitmapHeight = actorBmp.getHeight();
        bitmapWidth = actorBmp.getWidth();
        maxX = screenWidth + bitmapWidth;
        maxY = +(bitmapHeight + screenHeight);
    }

    /**
     * 设置下雨的角度
     */
    @Override
    public void setTrackAngle(int trackAngle) {
        // computeSlantOffset, reached through setupBoundsForAngle, reads the trackAngle field
        // rather than this argument, so this call runs before the bounds are set.
        super.setTrackAngle(trackAngle);
        // 设置 x,y 方向上的 速位移比
        stepX = ActorUtil.cosDegrees(trackAngle);
        stepY = ActorUtil.sinDegrees(trackAngle);
        setupBoundsForAngle(trackAngle);
    }

    public void setNeedDrawFirstFrame(boolean first) {
        needDrawFirstFrame = first;
    }

    public void setHeightDivider(float heightDivider) {
        // Replaces the bottom limit with a fraction of the screen height. For example,
        // heightDivider 0.5 with screenHeight 1920 and bitmapHeight 40 gives maxY = 40 + 960 =
        // 1000.
        maxY = bitmapHeight + heightDivider * screenHeight;
    }

    @Override
    public void loadBitmap() {
        String bitmapName = actorData.getNameList().get(0);
        // Drops with the same image, scale and bitmap angle map to one key and share one bitmap.
        // Only the first name in the list is used.
        String cacheKey = bitmapName + "-" + scaleX + "-" + scaleY + "-" + bmpAngle;
        actorBmp = AnimationUtil.bitmapCache.get(cacheKey);
        // A missing or recycled cache entry is rebuilt from the image file and stored back under
        // the same key.
        if (actorBmp == null || actorBmp.isRecycled()) {
            Bitmap bmp = ActorUtil.loadBitmapByName(context,bitmapName, Constants.sWeatherBgOrg);
            actorBmp = ActorUtil.createActorBitmap(context, this, bmp);
            AnimationUtil.bitmapCache.put(cacheKey, actorBmp);
        }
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

    /*
     * 绘制每一帧 雨滴，判断雨滴是否在视图之中 如果不在 重置
     */

    @Override
    public void draw(Canvas canvas) {
        if (!needDrawFirstFrame) {
            needDrawFirstFrame = true;
            return;
        }
        frameSpeed = computeFrameTime();
        // 保证雨滴在边界之内
        if ((posX >= minX && posX <= maxX) && (posY >= (-bitmapHeight) && posY <= (maxY))) {
            float offsetX = (float) (frameSpeed * stepX);
            float offsetY = (float) (frameSpeed * stepY);
            posX = posX + offsetX;
            posY = posY + offsetY;
        } else {
            init();
        }

        Bitmap bitmap = getActorBmp();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        updateAlpha();
        try {
            canvas.drawBitmap(bitmap, posX, posY, paint2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置下次出现的位置
     */
    public void init() {
        // Picks the spawn edge from trackAngle: 90 spawns along the top, angles between 0 and 90
        // at the top-left, angles between 90 and 180 at the top-right, 0 on the left and 180 on
        // the right. Any other value, including -90, negative angles and angles above 180, spawns
        // at the bottom.
        if (trackAngle == 90) {
            spawnAtTop();
        } else if (trackAngle > 0 && trackAngle < 90) {
            spawnAtTopLeft();
        } else if (trackAngle > 90 && trackAngle < 180) {
            spawnAtTopRight();
        } else if (trackAngle == 0) {
            spawnAtLeft();
        } else if (trackAngle == 180) {
            spawnAtRight();
        } else if (trackAngle == -90) {
            spawnAtBottom();
        } else {
            spawnAtBottom();
        }
    }

    /**
     * 计算雨滴偏移量（针对角度不为垂直和水平状况）
     */
    private float computeSlantOffset() {
        double angle = trackAngle;
        // Angles past 90 are mirrored to 180 minus the angle, so the tangent is always taken on
        // the 0 to 90 side.
        if (trackAngle > 90) {     //走势类似于y=-x的直线
            angle = 180 - trackAngle;
        }
        double extraLength = Math.abs(Math.tan(Math.toRadians(angle)));
        // Reads the height from context again, not from the static screenHeight.
        float baseLength = AnimationUtil.getScreenHeight(context);
        // Returns the horizontal distance covered while falling one screen height. 45 degrees
        // gives the screen height itself, and 60 degrees on a 1920-high screen gives about 1920 /
        // 1.732 = 1108.
        return (float) (baseLength / extraLength);
    }

    /**
     * 区分雨滴下落角度不同的广度 （针对角度不为水平和垂直状况）
     */
    private void setupBoundsForAngle(int angle) {
        // Vertical and horizontal paths keep one bitmap width of margin on each side. The 0 and
        // 180 cases, whose tangent is 0, never reach computeSlantOffset.
        if (angle == 90 || angle == 0 || angle == 180) {
            minX = -bitmapWidth;
            maxX = screenWidth  + bitmapWidth;
        } else {
            // Left-drifting paths enter from beyond the right side, so maxX grows by the slant
            // offset.
            if (angle > 90) {     //走势类似于y=-x的直线
                minX = -bitmapWidth;
                maxX = screenWidth  + bitmapWidth + computeSlantOffset();
            } else {  //走势类似于y=x的直线
                // Right-drifting paths enter from beyond the left side, so minX moves further left
                // by the slant offset.
                minX = -(bitmapWidth + computeSlantOffset());
                maxX = screenWidth + bitmapWidth;
            }
        }
    }

    /**
     * 雨滴出发点在顶部（即雨滴沿 y正方向 得角度）
     */
    private void spawnAtTop() {
        // x is a random point across the screen width, shifted left by a random part of one bitmap
        // width. y is a random distance above the top edge, bounded by two bitmap heights.
        posX = AnimationUtil.randomInt(screenWidth) - AnimationUtil.randomInt(bitmapWidth);
        posY = -AnimationUtil.randomInt(bitmapHeight * 2);
    }

    /**
     * 雨滴出发点在底部（即雨滴沿 y负正方向 得角度）
     */
    private void spawnAtBottom() {
        posX = AnimationUtil.randomInt(screenWidth) - AnimationUtil.randomInt(bitmapWidth);
        // Starts just below the bottom edge for upward paths. x is chosen the same way as in
        // spawnAtTop.
        posY = screenHeight + bitmapHeight;
    }

    /**
     * 雨滴出发点在左上角 （即雨滴沿 y轴与x轴交点指向 右下 方向的S得角度）
     */
    private void spawnAtTopLeft() {
        // The random x range reaches left by two bitmap widths plus the slant offset, so drops
        // drifting right can still cover the left part of the screen.
        posX = -AnimationUtil.randomInt(bitmapWidth * 2 + (int) computeSlantOffset())
                + AnimationUtil.randomInt(screenWidth);
        posY = -AnimationUtil.randomInt(bitmapHeight * 2);
    }

    /**
     * 雨滴出发点在右上角 （即雨滴沿 y轴与x轴交点指向 左下 方向的S得角度）
     */
    private void spawnAtTopRight() {
        // The range runs from about one bitmap width left of the screen to the slant offset plus
        // two bitmap widths past its right edge, for drops drifting left.
        posX = AnimationUtil.randomInt((int) (computeSlantOffset() + bitmapWidth * 2 + screenWidth))
                - AnimationUtil.randomInt(bitmapWidth);
        posY = -AnimationUtil.randomInt(bitmapHeight * 2);
    }

    /**
     * 雨滴出发点在左边（即雨滴沿 x正负 得角度）
     */
    private void spawnAtLeft() {
        // Starts exactly on minX for angle 0, so the first bounds check still passes.
        posX = -bitmapWidth;
        posY = AnimationUtil.randomInt(screenHeight + bitmapHeight);
    }

    /**
     * 雨滴出发点在右边（即雨滴沿 x正负 得角度）
     */
    private void spawnAtRight() {
        // Starts exactly on maxX, which is screenWidth plus bitmapWidth for angle 180.
        posX = screenWidth + bitmapWidth;
        posY = AnimationUtil.randomInt(screenHeight + bitmapHeight);
    }

}
