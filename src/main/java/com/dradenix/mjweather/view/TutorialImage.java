/*
 * ImageView that scales its drawable to the view width and centres it, using an image matrix. Each
 * measure pass records the spec sizes and rebuilds the matrix in centerImage. centerImage sets the
 * matrix on the view and then adjusts the stored matrix with clampTranslation, which uses
 * computeOffset.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 新版功能介绍中的图片，按宽度缩放并居中显示
 */
public class TutorialImage extends ImageView {

    private float viewWidth;
    private float viewHeight;
    private float imageHeight;
    private float imageWidth;
    private final Matrix imageMatrix = new Matrix();
    private float[] matrixValues;


    public TutorialImage(Context context) {
        super(context);
        init(context);
    }

    public TutorialImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TutorialImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type is required for setImageMatrix to position the drawable.
        if (this.getScaleType() != ScaleType.MATRIX) {
            this.setScaleType(ScaleType.MATRIX);
        }
        matrixValues = new float[9];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are used rather than the measured dimensions, so the image is fitted to the
        // size offered by the parent.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        centerImage();
    }

    private void clampTranslation() {
        imageMatrix.getValues(matrixValues);
        float leftDistance = matrixValues[Matrix.MTRANS_X];//左边距距离
        float topDistance = matrixValues[Matrix.MTRANS_Y];//顶边距距离

        float xDiff = computeOffset(leftDistance, viewWidth, imageWidth * 1.0f);
        float yDiff = computeOffset(topDistance, viewHeight, imageHeight * 1.0f);

        if (xDiff != 0f || yDiff != 0f) {
            imageMatrix.postTranslate(xDiff, yDiff);
        }
    }

    private float computeOffset(float leftDistance, float frameLength,
                                 float imageLength) {
        // If the image is longer than the frame, the offset must lie in [frame-image, 0];
        // otherwise in [0, frame-image]. E.g. frame 1000, image 1400 and offset -500 give the
        // range [-400, 0] and a correction of 100.
        float maxleft = frameLength - imageLength;//图片在框里左（上）移动的最大距离，此距离为负
        float maxRight = 0;//图片在框里右（下）移动的最大距离

        if (imageLength <= frameLength) {
            maxRight = frameLength - imageLength;
            maxleft = 0;
        }

        float dx = 0;
        if (leftDistance < maxleft) {
            dx = -leftDistance + maxleft;
        } else if (leftDistance > maxRight) {
            dx = -leftDistance + maxRight;
        }
        return dx;
    }

    private void centerImage() {
        Drawable drawable = this.getDrawable();
        if (drawable == null) {
            return;
        }
        float dwidth = drawable.getIntrinsicWidth();//原始图片显示的宽度
        float dheight = drawable.getIntrinsicHeight();//原始图片显示的高度

        /**
         * 按宽度缩放图片
         */
        imageMatrix.setScale(viewWidth / dwidth, viewWidth / dwidth);
        imageWidth = dwidth * (viewWidth / dwidth);
        imageHeight = dheight * (viewWidth / dwidth);
        /**
         * 居中
         */
        float translateY = viewHeight - imageHeight;
        float translateX = viewWidth - imageWidth;
        imageMatrix.postTranslate(translateX / 2, translateY / 2);
        setImageMatrix(imageMatrix);
        clampTranslation();
    }
}
