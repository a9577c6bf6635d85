/*
 * Plays a 60-frame heart animation over an image. playAnimation sets the frame to 0, and each
 * onDraw paints the heart for that frame, advances it and invalidates again until it reaches 60,
 * the idle value. The heart fades as it rises, first moving left and then right. Bitmaps are
 * decoded lazily and reloaded after destroyDrawingCache recycles them.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

public class PraiseImageView extends ImageView {

    private static final String logTag = PraiseImageView.class.getSimpleName();
    /**
     * Frame counter; at 60 or more onDraw paints only the base image.
     */
    private int animFrame = 0;
    private Bitmap heartBitmap = null;
    private Bitmap goodAppBitmap = null;
    private float degrees;
    private float xDistance;
    private Matrix matrix = new Matrix();
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Paint paint;

    public PraiseImageView(Context context) {
        super(context);
        initAnimation();
    }

    public PraiseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public PraiseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }

    private void initAnimation() {
        loadBitmaps();
        degrees = 3f;
        // Per-frame horizontal step: 1.5 times the width difference spread over 60 frames.
        xDistance = (goodAppBitmap.getWidth() - heartBitmap.getWidth())
                * 1.5f / 60;
        animFrame = 60;
        MojiLog.debug(logTag, "degrees = " + degrees);
        MojiLog.debug(logTag, "xDistance = " + xDistance);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // onDraw and onMeasure reload recycled bitmaps through loadBitmaps.
        BitmapUtil.recycle(heartBitmap);
        BitmapUtil.recycle(goodAppBitmap);
        heartBitmap = null;
        goodAppBitmap = null;
    }

    private void loadBitmaps()
    {
        if (heartBitmap == null || heartBitmap.isRecycled()) {
            heartBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.feed_normal_praise_heart_pressed);
            // The paint is recreated whenever the heart is reloaded.
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if (goodAppBitmap == null || goodAppBitmap.isRecycled()) {
            goodAppBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.owner_good_app);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animFrame < 60) {
            loadBitmaps();
            canvas.setDrawFilter(drawFilter);
            // Moves the origin so the heart's top-left corner sits where a centered heart would
            // be.
            canvas.translate(getWidth() / 2 - heartBitmap.getWidth() / 2,
                    getHeight() / 2 - heartBitmap.getHeight() / 2);
            // Alpha falls linearly; frame 30 gives (1 − 0.5) × 255 = 127.
            paint.setAlpha((int)((1.0f - (float)animFrame / 60) * 255));
            // Frames 0 to 19 step left by xDistance; from frame 20 the heart steps right. With
            // width difference d, both formulas give −0.5d at frame 20, so the path is continuous,
            // ending near +0.5d. The vertical term shrinks each frame, so the heart rises.
            if (animFrame < 20) {
                matrix.setTranslate(-xDistance * animFrame, (getResources()
                        .getDimension(R.dimen.praise_margin_top) / 60)
                        * (60 - animFrame) - goodAppBitmap.getHeight() / 2);
            } else {
                matrix.setTranslate(-(goodAppBitmap.getWidth()
                                - heartBitmap.getWidth())
                        + xDistance * animFrame, (getResources()
                        .getDimension(R.dimen.praise_margin_top) / 60)
                        * (60 - animFrame) - goodAppBitmap.getHeight() / 2);
            }

            canvas.drawBitmap(heartBitmap, matrix, paint);
            // Keeps redrawing until the counter reaches 60.
            invalidate();
            animFrame++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        loadBitmaps();
        // Width comes from the app bitmap and height from that bitmap plus the top margin,
        // ignoring the specs.
        setMeasuredDimension(goodAppBitmap.getWidth(),
                (goodAppBitmap.getHeight() + getResources()
                        .getDimensionPixelSize(R.dimen.praise_margin_top)));
    }

    public void playAnimation()
    {
        MojiLog.debug(logTag, "startAnimation");
        animFrame = 0;
        invalidate();
    }

    @Override
    public void clearAnimation() {
        // Setting 60 stops the heart at the next draw.
        animFrame = 60;
        invalidate();
    }

}
