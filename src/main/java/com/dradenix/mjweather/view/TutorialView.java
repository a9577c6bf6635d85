/*
 * Vertical pager that stacks its children, each one view-height tall, and pages between them by
 * touch. onTouchEvent drags the content with scrollBy between the first and last page. On release
 * it moves to the neighbouring page when the drag exceeds an eighth of the height or the fling is
 * fast enough. scrollToDes then animates to that page with a Scroller, and computeScroll advances
 * the animation each frame. onScrollStart fires on every touch down and onScrollEnd once the
 * animation finishes. currentIndex is the target page and lastIndex is the page given to the
 * previous scrollToDes call.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.dradenix.mjweather.util.log.MojiLog;

public class TutorialView extends ViewGroup {

    private final static String TAG = TutorialView.class.getSimpleName();
    private float density;
    private int touchSlop;
    //+++++++++++++++上下滑动效果使用++++++++++
    private float touchDownY;
    private float lastTouchY;//上一次的Y坐标
    private int flingVelocityThreshold;
    private int maxFlingVelocity;
    private EdgeEffectCompat edgeEffectTop;
    private EdgeEffectCompat edgeEffectBottom;
    private VelocityTracker velocityTracker;
    //++++++++++++++++++++++++++++++++++++++++
    private int screenWidth = 0;//屏幕宽度
    private int touchOffset = 0;//手指滑动位移距离
    private int lastIndex = 0;//上一次滚动到的第几个view
    private int currentIndex;//当前滚动到的第几个view
    private boolean scrollIdle = true;
    private static final Interpolator interpolator = new PickerDismissListener();
    private Scroller scroller;
    private OnScrollListener scrollListener;

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TutorialView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        final Context context = getContext();
        scroller = new Scroller(context, interpolator);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // A 400 dp per second fling threshold, converted to pixels.
        flingVelocityThreshold = (int) (400 * density);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        edgeEffectTop = new EdgeEffectCompat(context);
        edgeEffectBottom = new EdgeEffectCompat(context);

        // Children are laid out at the screen width, not at this view's width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                // Each visible child sits one view height below the previous one; GONE children
                // take no slot.
                childView.layout(0, top, screenWidth, getMeasuredHeight() + top);
                top += getMeasuredHeight();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // Children are measured with this view's own specs, so each page is as large as the
            // pager.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // An edge touch on down is refused and its tracker dropped, so the gesture is not tracked.
        if ((action == MotionEvent.ACTION_DOWN) && (ev.getEdgeFlags() != 0)) {
            // Don't handle edge touches immediately -- they may actually belong
            // to one of our
            // descendants.
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation so the finger takes over at the current
                // offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastTouchY = ev.getY();
                touchDownY = ev.getY();
                if (scrollListener != null) {
                    scrollListener.onScrollStart(currentIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getY();

                // Positive when the finger moves up, which scrolls toward the next page.
                int deltaY = (int) (lastTouchY - y);

                // A step that would pass the top or the last page is dropped whole rather than
                // clamped; e.g. scrollY 10 with deltaY -30 stays at 10.
                if ((getScrollY() + deltaY) < 0) {
                    deltaY = 0;
                } else if ((getScrollY() + deltaY) > getHeight() * (getChildCount() - 1)) {
                    deltaY = 0;
                }
                scrollBy(0, deltaY);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float deltaOffset = ev.getY() - touchDownY;
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int initialVelocity = (int) velocityTracker.getYVelocity();
                // e.g. with height 800 the distance threshold is 100 pixels: a 150-pixel drag
                // down, or a downward velocity above the threshold, goes back one page if one
                // exists.
                if ((deltaOffset > 0 && Math.abs(deltaOffset) > (getHeight() / 8) || initialVelocity > flingVelocityThreshold) && currentIndex > 0) {
                    currentIndex = currentIndex - 1;
                } else if ((deltaOffset < 0 && Math.abs(deltaOffset) > (getHeight() / 8) || initialVelocity < -flingVelocityThreshold) && currentIndex < getChildCount() - 1) {
                    currentIndex = currentIndex + 1;
                }
                scrollToDes(currentIndex);
                break;
        }
        return true;
    }

    public void scrollToDes(int index) {

        if (scrollIdle) {
            scrollIdle = false;
        }
        // Clamping keeps out-of-range indexes on the first or last page.
        int mIndex = Math.max(0, Math.min(index, getChildCount() - 1));
        MojiLog.debug(TAG, "mIndex=" + mIndex + ",lastIndex=" + lastIndex);
        if (getScrollY() != getHeight() * mIndex) {
            int duration = 600;
            // One full page takes 1000 ms, so 400 pixels in an 800-pixel view take 500 ms; 600 ms
            // applies only when snapping back to the same page.
            int des = (getHeight() * mIndex - getScrollY());
            if (mIndex > lastIndex) {
                duration = (int) Math.abs((getHeight() * mIndex - getScrollY()) * 1000f / getHeight());
            } else if (mIndex < lastIndex) {
                duration = (int) Math.abs((getScrollY() - getHeight() * mIndex) * 1000f / getHeight());
            }
            scroller.startScroll(0, getScrollY(), 0, des, duration);
            invalidate();
        }
        lastIndex = mIndex;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position and requests another frame until the
        // animation ends.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldY = getScrollY();
            int y = scroller.getCurrY();
            if (oldY != y) {
                scrollTo(0, y);
            }
            ViewCompat.postInvalidateOnAnimation(TutorialView.this);
        } else if (scroller.isFinished() && !scrollIdle) {
            scrollIdle = true;
            notifyScrollEnd();
        }
    }

    private void notifyScrollEnd() {
        if (scrollListener != null && scrollIdle) {
            scrollListener.onScrollEnd(currentIndex);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Any non-null drawable is accepted, so invalidations from drawables not owned by this
        // view still trigger redraws.
        super.verifyDrawable(who);
        if (who != null) {
            return true;
        }
        return false;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListener {
        public void onScrollStart(int index);
        public void onScrollEnd(int index);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
    }
}
