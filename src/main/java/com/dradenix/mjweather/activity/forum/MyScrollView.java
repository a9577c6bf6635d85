package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.dradenix.mjweather.util.log.MojiLog;

/**
 * ScrollView that sits above a header and a ViewPager of BaseTabFragment tabs and decides, drag by
 * drag, whether the outer view or the current tab's list scrolls. onInterceptTouchEvent records a
 * down point inside the content. On a move past the touch slop it takes the gesture when the
 * finger is on the header, when pulling down while the tab's list is at its top or no tab is
 * found, or when pushing up while the header is not fully scrolled away. onTouchEvent then
 * declines events once the header is gone and the list is scrolled. setHeader must be called
 * before drags reach these checks, since they read the header's bounds and height.
 */
public class MyScrollView extends ScrollView {

    // 跟踪滑动的event
    private int activePointerId = -1;
    // 捕获滑动的最小距离
    private int touchSlop;
    private Rect headerBounds = null;
    private View header;
    /**
     * Intercept decision returned for each event; it is reset on every down, up and cancel.
     */
    private boolean isDragging;
    /**
     * Y of the down event in this view's coordinates; each move is measured against it, not
     * against the previous move.
     */
    private int downY;
    /**
     * Together with fragments, used by currentFragment to find the visible tab; if either is null,
     * no tab is known.
     */
    private ViewPager viewPager;
    private SparseArray<BaseTabFragment> fragments;

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public MyScrollView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Scaled touch slop, the distance in pixels a move must exceed before it counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * 触摸事件到达这个View的时候首先会调用它， 可以选择拦截或传递下去。
     * 拦截后，后面的子View接收不到事件，他们也就没机会处理事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Runs first so ScrollView keeps its own motion tracking for every event; its answer is
        // discarded except for a down inside the content.
        super.onInterceptTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int y = (int) event.getY();
                final int x = (int) event.getX();
                // 如果Touch的不是content，则不捕获。
                if (!isTouchInContent(x, y)) {
                    isDragging = false;
                    break;
                }
                isDragging = false;
                downY = y;
                // Only the first pointer is tracked; later moves look up its index and give up if
                // it is gone.
                activePointerId = event.getPointerId(0);
                return super.onInterceptTouchEvent(event);
            }
            case MotionEvent.ACTION_MOVE:
                Log.e("lihua", "onInterceptTouchEvent:  ---------------------move");
                final int activePointerId = this.activePointerId;
                if (activePointerId != -1) {
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        Log.e("lihua", "Invalid pointerId=" + activePointerId + " in onInterceptTouchEvent");
                        break;
                    }
                    final int y = (int) event.getY(pointerIndex);
                    final int x = (int) event.getX(pointerIndex);
                    final int yDiff = y - downY;
                    // With a 24 px slop, a 30 px move makes a decision, while a 20 px move leaves
                    // isDragging unchanged.
                    if (Math.abs(yDiff) > touchSlop) {
                        if (isTouchInView(header, x, y)) {
                            MojiLog.debug("lihua","in header");
                            isDragging = true;
                        } else {
                            BaseTabFragment fragment1 = currentFragment();
                            // A positive yDiff means the finger moved down, and the outer view
                            // takes over only when the tab's list can scroll no further up.
                            if (yDiff > 0) {
                                if (fragment1 == null || fragment1.isListAtTop()) {
                                    isDragging = true;
                                    MojiLog.debug("lihua", "!fragment1.isTop()");
                                }
                            } else if (yDiff < 0) {
                                if (getScrollY() < header.getHeight()) {
                                    isDragging = true;
                                    MojiLog.debug("lihua","getScrollY() < header.getHeight()");
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                this.activePointerId = -1;
                break;
        }
        Log.e("lihua","-----------"+isDragging);
        return isDragging;
    }

    /**
     * Builds the view's screen rectangle: getDrawingRect supplies its size offset by its own
     * scroll, left and top are replaced by its screen position, and right and bottom are shifted
     * by it. The touch, relative to this view, becomes screen coordinates by adding this view's
     * screen position; a 300 px header at screen y 200 with this view at screen y 180 puts touch y
     * 50 at 230, inside. headerBounds is reused across calls.
     */
    private boolean isTouchInView(View view, int x, int y) {
        if (headerBounds == null) {
            headerBounds = new Rect();
        }
        view.getDrawingRect(headerBounds);
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        headerBounds.left = locations[0];
        headerBounds.top = locations[1];
        headerBounds.right += locations[0];
        headerBounds.bottom += locations[1];
        int[] selfLocation = new int[2];
        getLocationOnScreen(selfLocation);
        return headerBounds.contains(x + selfLocation[0], y + selfLocation[1]);
    }

    /**
     * 判断是否按在content上
     */
    private boolean isTouchInContent(int x, int y) {
        // Compares against the single child's bounds shifted by the scroll offset, because touch y
        // is relative to the visible area; with no child, nothing counts as content.
        if (getChildCount() > 0) {
            int scrollY = getScrollY();
            View mChildView = getChildAt(0);
            return y >= mChildView.getTop() - scrollY && y < mChildView.getBottom()
                    - scrollY && x >= mChildView.getLeft()
                    && x < mChildView.getRight();
        }
        return false;
    }

    /**
     * When no fragment is found, ScrollView handles every event as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaseTabFragment fragment = currentFragment();
        // 当前列表不在顶部且头部已滚出时，不处理滑动
        return fragment != null && !fragment.isListAtTop() && getScrollY() >= header.getHeight()
                ? false : super.onTouchEvent(event);
    }

    /**
     * Returns the fragment stored for the ViewPager's current page, or null when either is unset
     * or nothing is stored for that page.
     */
    private BaseTabFragment currentFragment() {
        if (fragments == null || viewPager == null) {
            return null;
        }
        return fragments.get(viewPager.getCurrentItem());
    }

    public void setHeader(View header) {
        this.header = header;
    }

}
