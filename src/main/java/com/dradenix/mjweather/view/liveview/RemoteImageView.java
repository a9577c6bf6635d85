/*
 * Image view with two drawing paths. In circle mode, a bitmap handed in through setImageBitmap or
 * setImageDrawable is kept in sourceBitmap instead of going to the parent. Each draw then crops it
 * to a circle stretched over the view. Otherwise the parent draws the image, and an optional frame
 * from a static drawable cache and an optional rounded outline are painted over it. Touches dim
 * the drawable while pressed outside the bottom-right corner area and restore it on release,
 * cancel or leaving the view. The picture id, time and Picture are only stored for callers.
 */
package com.dradenix.mjweather.view.liveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.Picture;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.log.MojiLog;

public class RemoteImageView extends AsyncImageView {
    private static final String TAG = RemoteImageView.class.getSimpleName();
    protected String pictureId;
    protected String time;
    protected boolean border = false;
    protected boolean circle = false;
    protected boolean needDrawCorner = false;
    protected float density;
    /**
     * drawFrame draws this frame when border is set, looking its drawable up in drawableCache,
     * which init fills for this default id.
     */
    protected int frameResId = R.drawable.personal_message_frame;
    protected float textSize;
    protected final int cornerRadius = 10;
    protected float textY;
    protected RectF textRect = new RectF();
    protected RectF imageRect = new RectF();
    protected boolean blackBkg = false;
    protected Paint paint;
    protected Path clipPath = new Path();
    protected Picture pictureInfo;
    protected boolean touchClickable = true;
    // frame drawables shared by all instances, keyed by resource id
    protected final static SparseArray<Drawable> drawableCache = new SparseArray<Drawable>();

    public void setIsNeedBlackBkg(boolean 需要黑黝黝的背景) {
        blackBkg = 需要黑黝黝的背景;
    }

    public boolean isNeedBlackBkg() {
        return blackBkg;
    }

    /**
     * Used in circle mode; after the first circle draw it holds the cropped square copy, not the
     * bitmap passed in.
     */
    Bitmap sourceBitmap;

    public RemoteImageView(Context context) {
        super(context);
        init();
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureID(String pictureId) {
        this.pictureId = pictureId;
    }

    /**
     * The drawable for an id is loaded once and then shared by every instance, so later calls with
     * the same id reuse it.
     */
    public void setBkgFrameResID(int resId) {
        this.frameResId = resId;
        if (drawableCache.get(frameResId) == null) {
            drawableCache.put(frameResId, ResUtil.getDrawable2(frameResId));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Circle mode keeps the bitmap for drawCircleImage and does not pass it to the parent, so
        // the parent's drawable stays as it was.
        if (circle) {
            this.sourceBitmap = bitmap;
            invalidate();
        } else {
            if (isNeedBlackBkg()) {
                setBackgroundColor(Color.BLACK);
            }
            // A null or recycled bitmap is ignored, and the previous image stays shown.
            if (bitmap != null && !bitmap.isRecycled()) {
                super.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onLayoutSizeChanged() {
        // With layoutHeight 100 and density 2, textSize is 22. The first textY is 100 - 22 - 5 =
        // 73, so textRect spans 63 to 100. textY is then reassigned to 100 - 20 = 80, and textRect
        // keeps the first value.
        textY = layoutHeight - textSize - 2.5f * density;
        textRect = new RectF(0, textY - 5 * density, layoutWidth, layoutHeight);
        textY = layoutHeight - 10 * density;
        imageRect = new RectF(0, 0, layoutWidth, layoutHeight);
    }

    protected void init() {
        this.density = getContext().getResources().getDisplayMetrics().density;
        textSize = 11 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);

        //init frame; shared cache
        if (drawableCache.get(frameResId) == null) {
            drawableCache.put(frameResId, ResUtil.getDrawable2(frameResId));
        }

    }

    @Override
    public Drawable getDrawable() {
        // In circle mode each call builds a new BitmapDrawable around sourceBitmap.
        return circle ? new BitmapDrawable(sourceBitmap) : super.getDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (circle) {
            if (drawable instanceof BitmapDrawable) {
                sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof TransitionDrawable) {
                // Layer 1 of a transition, its end image, must be a BitmapDrawable or the cast
                // throws. Drawable types other than these two leave sourceBitmap unchanged.
                sourceBitmap = ((BitmapDrawable) ((TransitionDrawable) drawable).getDrawable(1)).getBitmap();
            }
            invalidate();
        } else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing errors are logged and swallowed, so a failure leaves whatever was already drawn.
        try {
            if (circle) {
                drawCircleImage(canvas);
            } else {
                super.onDraw(canvas);
                if (border) {
                    drawFrame(canvas);
                }
                if (needDrawCorner) {
                    drawCorner(canvas);
                }
            }

        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    private void drawCircleImage(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // The view-sized oval uses the default opaque black paint and sits under the bitmap drawn
        // next.
        canvas.drawOval(rect, paint);
        // sourceBitmap is replaced by its cropped copy, so the next draw crops an already square
        // bitmap again; a null source becomes the default face image.
        sourceBitmap = getCircleBitmap();
        Rect src = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        // The square result is stretched to the view bounds, so a non-square view shows an
        // ellipse.
        canvas.drawBitmap(sourceBitmap, src, dst, paint);
    }

    /**
     * 返回一个圆角的矩形
     */
    public Bitmap getCircleBitmap() {
        MojiLog.debug(TAG, "getCircleBitmap");
        Bitmap bitmap;
        // A missing source is replaced by the default face resource, which is returned uncropped.
        if (sourceBitmap == null) {
            MojiLog.debug(TAG, "bitmap == null");
            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sns_face_default);
            bitmap = sourceBitmap;
        } else {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            float roundPx;
            float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
            // The square side is the shorter edge. A tall bitmap keeps its top square, so 100x200
            // keeps rows 0 to 100.
            if (width <= height) {
                roundPx = width / 2;
                top = 0;
                bottom = width;
                left = 0;
                right = width;
                height = width;
                dst_left = 0;
                dst_top = 0;
                dst_right = width;
                dst_bottom = width;
            } else {
                // A wide bitmap keeps its centred square. For 200x100, clip is 50, the source runs
                // from x 50 to 150, the result is 100x100 and the radius is 50; integer halving
                // rounds an odd side down.
                roundPx = height / 2;
                float clip = (width - height) / 2;
                left = clip;
                right = width - clip;
                top = 0;
                bottom = height;
                width = height;
                dst_left = 0;
                dst_top = 0;
                dst_right = height;
                dst_bottom = height;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
            final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
            final RectF rectF = new RectF(dst);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // A rounded rect whose radius is half its side is a full circle; only its opaque alpha
            // matters for the blend below.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // SRC_IN keeps the bitmap's pixels only where the circle was painted, leaving the rest
            // transparent from drawARGB.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sourceBitmap, src, dst, paint);
        }
        return bitmap;
    }

    /**
     * 绘制圆角边框
     */
    private void drawCorner(Canvas canvas) {
        // All radii and the inset are Math.round(3 * density) pixels, 6 at density 2. The shape is
        // a ring that wide along the view edge, rounded inside and out, painted over the image.
        int cornerRaduis = Math.round(3 * density);
        //画rect
        ShapeDrawable des = null;
        float[] outerR = new float[]{cornerRaduis, cornerRaduis, cornerRaduis,
                cornerRaduis, cornerRaduis, cornerRaduis, cornerRaduis,
                cornerRaduis};
        float[] innerR = new float[]{cornerRaduis, cornerRaduis, cornerRaduis,
                cornerRaduis, cornerRaduis, cornerRaduis, cornerRaduis,
                cornerRaduis};
        RoundRectShape rr = new RoundRectShape(outerR, new RectF(cornerRaduis,
                cornerRaduis, cornerRaduis, cornerRaduis), innerR);
        des = new ShapeDrawable(rr);
        des.setBounds(0, 0, layoutWidth, layoutHeight);
        des.getPaint().setColor(0xffd8dce4);

        des.draw(canvas);
    }

    /**
     * 绘制相框
     */
    private void drawFrame(Canvas canvas) {
        // Drawn at the view's current size; an id with no cached drawable draws nothing.
        Drawable drawable = drawableCache.get(frameResId);
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }

    public void setPictureInfo(Picture pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public Picture getPictureInfo() {
        return pictureInfo;
    }

    public void setNeedDrawCorner(boolean value) {
        this.needDrawCorner = value;
    }

    public boolean isTouchClickable() {
        return touchClickable;
    }

    public void setIsTouchClickable(boolean value) {
        touchClickable = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside the corner area, down dims the drawable to alpha 100 and up or cancel restores
        // 255. Inside it only the restore runs, so a press there never dims.
        if (!inCornerArea(event) && isClickable() && getDrawable() != null && isTouchClickable()) {
            if (event.getAction() == MotionEvent.ACTION_UP)
                getDrawable().setAlpha(255);
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                getDrawable().setAlpha(100);
            if (event.getAction() == MotionEvent.ACTION_CANCEL)
                getDrawable().setAlpha(255);
        } else if (isClickable() && getDrawable() != null && isTouchClickable() && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {
            getDrawable().setAlpha(255);
        }

        // Leaving the view bounds restores full alpha for any action.
        if (isOutside(event) && getDrawable() != null)
            getDrawable().setAlpha(255);

        return super.onTouchEvent(event);
    }

    private boolean isOutside(MotionEvent event) {
        return event.getX() < 0 || event.getY() < 0 || event.getX() > layoutWidth || event.getY() > layoutHeight;
    }


    /**
     * This is the bottom-right 60 dp square. At density 2 with a 300x300 layout, a touch counts
     * when x and y are both above 180.
     */
    protected boolean inCornerArea(MotionEvent event) {
        return event.getX() > layoutWidth - 60 * density && event.getY() > layoutHeight - 60 * density;
    }
}
