/*
 * Draws a page indicator as a rounded track across the bottom third and a one-page-wide rounded
 * block at a horizontal pixel offset. `setCurrentPage` snaps that offset to a page boundary, while
 * `setPosition` can move it to any pixel. `numPages` starts at 0, so `setNumPages` must be called
 * before `setCurrentPage`, `getPageWidth` or the first draw. Colours, corner radius and durations
 * come from the ScrollerControl styleable.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.dradenix.mjweather.R;

public class ScrollerControl extends View{

    private int currentPage;
    private int numPages;
    /**
     * Left edge of the indicator in pixels.
     */
    private int offset; // 移动距离
    private final int animationDuration;
    private final int fadeDuration;
    private final float cornerRadius;

    private final Paint trackPaint; // 铺底

    private final RectF activeRect = new RectF();
    private final RectF positionRect = new RectF();

    private final Paint indicatorPaint; // 位置指示器
    private final Animation fadeAnimation;

    public ScrollerControl(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ScrollerControl(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // 初始化
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrollerControl);
        // Attributes are read by index in the styleable's declared order; the literals are the
        // fallbacks when an attribute is absent.
        int trackColor = array.getColor(0, 0xff33b5e5);
        int indicatorColor = array.getColor(1, 0xff33b5e5);
        animationDuration = array.getInteger(2, 2000);
        fadeDuration = array.getInteger(3, 500);
        cornerRadius = array.getDimension(4, 0);
        // The TypedArray must be recycled once its values are copied out.
        array.recycle();


        // SET UP TRACK
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);

        // SET UP INDICATOR
        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);


        // SET UP FADE ANIMATION
        fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
        // The animation fades from fully opaque to transparent once, over fadeDuration, and holds
        // the final transparent state.
        fadeAnimation.setDuration(fadeDuration);
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setFillEnabled(true);
        fadeAnimation.setFillAfter(true);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Page width depends on view width, so the offset is recomputed here. For example, width
        // 300 with 3 pages on page 2 gives offset 200.
        offset = getPageWidth() * currentPage;
    }

    public void setNumPages(int numPages) {
        if (numPages <= 0) throw new IllegalArgumentException("numPages must be positive");
        this.numPages = numPages;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        if (currentPage < 0 || currentPage >= numPages) {
            throw new IllegalArgumentException("currentPage parameter out of bounds");
        }
        // Setting the same page again skips the redraw.
        if (this.currentPage != currentPage) {
            this.currentPage = currentPage;
            offset = getPageWidth() * currentPage;
            invalidate();
        }
    }

    public int getPageWidth() {
        // Integer division: width 320 with 3 pages gives 106, so the last 2 pixels are never
        // covered by the indicator.
        return (getWidth() / numPages);
    }

    public void setPosition(int position) {
        // This does not change currentPage; a later size change snaps the offset back to that
        // page.
        if (this.offset != position) {
            this.offset = position;

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // PAINT TRACK

        activeRect.set(0, getHeight() * 2 / 3, getWidth(), getHeight());
        // With height 30, the track spans y 20 to 30 and the full width.
        canvas.drawRoundRect(activeRect, cornerRadius, cornerRadius, trackPaint);

        // PAINT INDICATOR
        positionRect.set(offset, 0, offset + getWidth() / numPages, getHeight());
        // The indicator spans the full height, so it stands above the track strip.
        canvas.drawRoundRect(positionRect, cornerRadius, cornerRadius, indicatorPaint);
    }
}
