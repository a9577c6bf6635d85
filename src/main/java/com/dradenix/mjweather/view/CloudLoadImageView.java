/*
 * Shows a loading indicator made of a center bitmap and a border bitmap. While animating, the
 * border is redrawn each frame at a scale that swings between 1.0x and 1.5x around its own center.
 * startAnimation and clearAnimation only flip a flag, and onDraw keeps the loop going by
 * invalidating itself on every animated frame. Bitmaps come from the blue resources until reset
 * switches to the default set. loadBitmaps reloads whichever bitmap is null or recycled, so
 * drawing still works after destroyDrawingCache or reset have recycled them.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.widget.RecycledNotImageView;

public class CloudLoadImageView extends RecycledNotImageView {

    private final Matrix centerMatrix = new Matrix();
    private final Matrix borderMatrix = new Matrix();
    private Bitmap centerBitmap;
    private Bitmap borderBitmap;
    private Paint borderPaint;
    private Paint centerPaint;
    private float scale = 1f;
    /**
     * Flags value 3 adds anti-aliasing and bitmap filtering to every draw on the canvas, which
     * keeps the scaled border smooth.
     */
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    private float scaleStep = 0.01f;
    private boolean animating = false;
    private boolean useDefaultTheme = false;

    public CloudLoadImageView(Context context) {
        super(context);
        init();
    }

    public CloudLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloudLoadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        BitmapUtil.recycle(borderBitmap);
        BitmapUtil.recycle(centerBitmap);
        borderBitmap = null;
        centerBitmap = null;
    }

    private void init() {
        loadBitmaps();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        if (borderBitmap != null) {
            // Sized to 1.5x the border plus 1 px so the fully scaled border fits, e.g. a 40 px
            // border gives 61 px. This replaces any layout params set from XML.
            setLayoutParams(new RelativeLayout.LayoutParams(1 + Math.round(1.5F * (float) borderBitmap.getWidth()), 1 + Math.round(1.5F * (float) borderBitmap.getHeight())));
        }
    }

    public void setAlphaValue(float alphaValue, boolean invalidate) {
        // Only the upper bound is clamped; 0.5 gives paint alpha 127.
        alphaValue = Math.min(alphaValue, 1.0F);
        borderPaint.setAlpha((int) (alphaValue * 255F));
        centerPaint.setAlpha((int) (alphaValue * 255F));
        if (invalidate)
            invalidate();
    }

    public void reset() {
        // Nothing in this class sets the flag back, so the blue set is not loaded again after a
        // reset.
        useDefaultTheme = true;
        BitmapUtil.recycle(borderBitmap);
        BitmapUtil.recycle(centerBitmap);
        borderBitmap = null;
        centerBitmap = null;
        loadBitmaps();
    }

    private void loadBitmaps() {
        if (useDefaultTheme) {
            if (borderBitmap == null || borderBitmap.isRecycled())
                borderBitmap = BitmapFactory.decodeResource(getResources(), 
                        R.drawable.cloud_loading_border);
            if (centerBitmap == null || centerBitmap.isRecycled())
                centerBitmap = BitmapFactory.decodeResource(getResources(), 
                        R.drawable.cloud_loading_center);
        } else {
            if (borderBitmap == null || borderBitmap.isRecycled())
                borderBitmap = BitmapFactory.decodeResource(getResources(), 
                        R.drawable.cloud_loading_border_blue);
            if (centerBitmap == null || centerBitmap.isRecycled())
                centerBitmap = BitmapFactory.decodeResource(getResources(), 
                        R.drawable.cloud_loading_center_blue);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        loadBitmaps();
        canvas.setDrawFilter(drawFilter);
        // Centers the unscaled border. The center bitmap is drawn with an identity matrix, so it
        // sits at the border's top-left corner and lines up only if both bitmaps are the same
        // size.
        canvas.translate(getWidth() / 2 - borderBitmap.getWidth() / 2, getHeight() / 2
                - borderBitmap.getHeight() / 2);
        if (animating) {
            // Pulse the border between 1.0x and 1.5x scale
            borderMatrix.setScale(scale, scale, borderBitmap.getWidth() / 2, 
                    borderBitmap.getHeight() / 2);
            canvas.drawBitmap(borderBitmap, borderMatrix, borderPaint);
            // A step of 0.01 per frame reverses at 1.5 and at 1.0, so one full pulse takes about
            // 100 frames. The scale is kept when animation stops and resumes from there.
            scale += scaleStep;
            if (scale >= 1.5F)
                scaleStep = -0.01F;
            if (scale <= 1.0F)
                scaleStep = 0.01F;
            canvas.drawBitmap(centerBitmap, centerMatrix, centerPaint);
            // Requests the next frame, which keeps the pulse running until clearAnimation.
            invalidate();
        } else {
            // When idle the border is not drawn at all.
            canvas.drawBitmap(centerBitmap, centerMatrix, centerPaint);
        }
    }

    @Override
    public void startAnimation(Animation animation) {
        // The passed Animation is ignored and super is not called, so no framework animation runs.
        animating = true;
        invalidate();
    }

    @Override
    public void clearAnimation() {
        animating = false;
        invalidate();
    }

}
