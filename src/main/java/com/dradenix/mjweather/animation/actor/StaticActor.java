/*
 * Draws a bitmap at its position, either still or spinning about a set pivot point. When spinning,
 * the rotation angle grows by the frame step on each draw.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.XMLActorData;

public class StaticActor extends Actor {

    public Paint bitmapPaint;

    private boolean isRotate;

    public boolean inverted = false;

    public Matrix matrix;

    private float pivotX;
    private float pivotY;
    private float angle;
    private float frameSpeed;

    public StaticActor(Context ctx, int actorType, float layerIndex, XMLActorData data) {
        super(ctx, actorType, layerIndex, data);
        init();
    }

    /**
     * 图片是否翻转
     */
    public void isInverted(boolean isInverted) {
        this.inverted = isInverted;
    }

    public void init() {

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        matrix = new Matrix();
    }

    /**
     * 是否旋转位图
     */
    public void setIsRotate(boolean isRotate) {
        this.isRotate = isRotate;
    }

    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void draw(Canvas canvas) {
        // 抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        Bitmap bmp = getActorBmp();
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        if (isRotate) {
            frameSpeed = computeFrameTime();
            angle += frameSpeed;
            // Translating first and then rotating about pivotX and pivotY puts the pivot in canvas
            // coordinates, not bitmap coordinates.
            matrix.setTranslate(posX, posY);
            matrix.postRotate(angle, pivotX, pivotY);
            canvas.drawBitmap(bmp, matrix, bitmapPaint);
        } else {
            // The still case draws with no paint, so bitmapPaint's anti-aliasing is not applied.
            canvas.drawBitmap(bmp, posX, posY, null);

        }

    }

}
