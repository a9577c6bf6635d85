/*
 * A FrameLayout that moves a header and the current tab's list as one vertical scroll: its own
 * scrollY runs from 0 to the header height to hide the header, and deltas beyond that go to the
 * list through scrollListBy. onInterceptTouchEvent decides when to take a vertical gesture from
 * the children, onTouchEvent splits each move delta between this view and the list, and fling
 * starts the Scroller whose per-frame deltas computeScroll splits the same way. onTouchEvent reads
 * tabFragments, viewPager and header without null checks, so setPagers and setHeader must be
 * called before touches arrive. Children are measured with an unspecified height so the content
 * can be taller than this view.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.lang.reflect.Method;

/**
 * 可以控制列表及其头部单独滚动的控件
 */
public class ForumScrollView extends FrameLayout {

    /**
     * Drives fling animations; computeScroll reads its position each frame and also checks whether
     * a fling is still running.
     */
    private Scroller scroller;

    public ForumScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public ForumScrollView(Context context) {
        this(context, null);
    }

    public ForumScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void init() {
        scroller = new Scroller(getContext());
        setFocusable(true);
        // Lets children take focus before this view does.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);

        context = getContext();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Slop and fling limits scaled for the screen density; drag start and fling thresholds
        // below compare against them.
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    //手指滑动速度跟踪器
    private VelocityTracker velocityTracker;

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    //是否拖拽状态
    private boolean isDragging = false;
    /**
     * -1 means no pointer is tracked; set on down and cleared on up or cancel.
     */
    private int activePointerId = -1;    //触摸ID
    private int lastTouchY;    //记录上一次触摸Y坐标
    private int touchSlop;    //最小滑动距离
    private int minFlingVelocity;    //最小速度
    private int maxFlingVelocity;    //最大速度

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag has started, every later move is taken without re-checking the slop.
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final int y = (int) ev.getY(pointerIndex);
                // A vertical move larger than the slop from the down point starts a drag; the
                // parent is told not to intercept so the gesture stays here.
                if (Math.abs(y - lastTouchY) > touchSlop) {
                    isDragging = true;
                    lastTouchY = y;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                final int y = (int) ev.getY();
                // Downs outside the first child are left to the children and reset the drag state.
                if (!isPointInChild((int) ev.getX(), y)) {
                    isDragging = false;
                    recycleVelocityTracker();
                    break;
                }
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                //滚动未结束时拦截
                isDragging = !scroller.isFinished();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                activePointerId = -1;
                recycleVelocityTracker();
                break;
        }
        Log.e("ScrollView", "onInterceptTouchEvent: " + isDragging);
        return isDragging;
    }

    /**
     * Tests the point, in this view's coordinates, against the first child's bounds shifted by
     * scrollY; e.g. a child from 0 to 2000 with scrollY 300 accepts y from -300 to 1699.
     */
    private boolean isPointInChild(int x, int y) {
        if (getChildCount() > 0) {
            int scrollY = getScrollY();
            View child = getChildAt(0);
            return !(y < (child.getTop() - scrollY) || y >= (child.getBottom() - scrollY) ||
                    x < child.getLeft() || x >= child.getRight());
        }
        return false;
    }

    private int lastScrollX;    //上次滚动的X坐标
    private int lastScrollY;    //上次滚动的Y坐标

    /**
     * Unlike ensureVelocityTracker, this also clears an existing tracker, so each new gesture
     * starts with fresh samples.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * 触摸事件的Y偏移值
     */
    private int touchOffset;
    private Context context;

    /**
     * Tab fragments keyed by page index, supplied by setPagers; the current page's entry is looked
     * up on every touch.
     */
    private SparseArray<BaseTabFragment> tabFragments;
    private BaseTabFragment currentFragment;
    private AbsListView listView;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //首先获取当前的fragment及其列表
        currentFragment = tabFragments.get(viewPager.getCurrentItem());
        listView = currentFragment.getListView(viewPager.getCurrentItem());

        ensureVelocityTracker();
        // A copy, so offsetting it does not change the event itself; it is recycled before
        // returning.
        final MotionEvent vtev = MotionEvent.obtain(event);
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchOffset = 0;
        }
        vtev.offsetLocation(0, touchOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex != -1) {
                    final int y = (int) event.getY(activePointerIndex);
                    int disy = lastTouchY - y;
                    // The first move past the slop starts the drag, and the delta is shortened by
                    // the slop so content does not jump; e.g. slop 16 and a 20px upward move leave
                    // disy 4.
                    if (!isDragging && Math.abs(disy) > touchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        isDragging = true;
                        if (disy > 0) {
                            disy -= touchSlop;
                        } else {
                            disy += touchSlop;
                        }
                    }

                    if (isDragging) {
                        lastTouchY = y;
                        // The point is turned into screen coordinates (local plus the
                        // raw-minus-local offset) to match isPointInView. A drag on the header
                        // while it is not fully hidden and the list is at its top moves only this
                        // view, clamped to 0..header height; e.g. header 300, scrollY 280, disy 50
                        // gives disy 20 and scrollY 300.
                        if (isPointInView(header, (int) (event.getX(activePointerIndex) + event.getRawX() - event.getX()), (int) (y + event.getRawY() - event.getY())) && getScrollY() <= header.getHeight() && currentFragment.isListAtTop()) {

                            //控制偏移值，如果已经到0，就不要再大于0，到头之后也一样控制
                            if (getScrollY() + disy < 0) {
                                disy = -getScrollY();
                            } else if (getScrollY() + disy > header.getHeight()) {
                                disy = header.getHeight() - getScrollY();
                            }

                            scrollBy(0, disy);
                        } else {
                            Log.e("ScrollView", getScrollY() + " : " + disy);
                            // Upward content motion first hides the header up to its height (the
                            // excess of that event is dropped), then scrolls the list. Downward
                            // motion reveals the header only once the list is at its top,
                            // otherwise it scrolls the list back.
                            if (disy > 0) {
                                if (getScrollY() < header.getHeight()) {
                                    if (getScrollY() + disy > header.getHeight()) {
                                        scrollBy(0, header.getHeight() - getScrollY());
                                    } else {
                                        scrollBy(0, disy);
                                    }
                                } else {

                                    scrollListBy(disy);
                                }
                            } else {
                                if (currentFragment.isListAtTop()) {
                                    scrollBy(0, disy);
                                } else {
                                    scrollListBy(disy);
                                }
                            }
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity in pixels per second, capped at the maximum; it is negated for
                    // fling because an upward finger swipe gives negative velocity but must scroll
                    // content forward.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                    if ((Math.abs(initialVelocity) > minFlingVelocity)) {
                        fling(-initialVelocity);
                    }
                    activePointerId = -1;
                    stopDragging();
                }
                break;
        }

        // stopDragging on a drag's up has already set the tracker to null, so the up event is not
        // added then.
        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        // Every event is consumed, so events keep coming to this view for the rest of the gesture.
        return true;

    }

    @Override
    public void computeScroll() {
        // On each frame of a fling, only the change since the last frame is used. Negative deltas
        // scroll this view (clamped at 0) when the list is at its top, else the list; positive
        // deltas fill the rest of the header first and then go to the list. invalidate asks for
        // the next frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            int currx = scroller.getCurrX();
            int curry = scroller.getCurrY();
            int disy = curry - lastScrollY;
            int disx = currx - lastScrollX;
            Log.e("ScrollView", "*************************** " + getScrollY());

            Log.e("ScrollView", "computeScroll: " + curry + ":" + disy);
            if (disy < 0) {
                Log.e("ScrollView", "disy < 0");
                if (currentFragment.isListAtTop()) {
                    if (getScrollY() + disy < 0) {
                        disy = -getScrollY();
                    }
                    Log.e("ScrollView", "is top");
                    scrollBy(disx, disy);
                } else {
                    Log.e("ScrollView", "not top ");
                    scrollListBy(disy);
                }
            } else {
                Log.e("ScrollView", "disy >= 0");
                if (getScrollY() >= header.getHeight()) {
                    Log.e("ScrollView", "listview ");
                    scrollListBy(disy);
                } else {
                    Log.e("ScrollView", "scrollview ");
                    // Skips frames where the scroller position has not changed.
                    if (lastScrollX != currx || lastScrollY != curry) {
                        if (getScrollY() + disy >= header.getHeight()) {
                            //ListView and ScrollView
                            int restDis = header.getHeight() - getScrollY();
                            scrollBy(disx, restDis);
                            final int listViewDis = disy - restDis;
                            scrollListBy(listViewDis);
                        } else {
                            //Scrollview
                            scrollBy(disx, disy);
                        }
                    }
                }
            }
            lastScrollY = curry;
            lastScrollX = currx;
            invalidate();
        }
    }

    /**
     * Builds the view's on-screen rectangle, with left and top from getLocationOnScreen and right
     * and bottom shifted by the same amount, so it matches the screen-based point onTouchEvent
     * passes; tempRect is reused across calls.
     */
    private boolean isPointInView(View view, int x, int y) {
        if (tempRect == null) {
            tempRect = new Rect();
        }
        view.getDrawingRect(tempRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        tempRect.left = location[0];
        tempRect.top = location[1];
        tempRect.right = tempRect.right + location[0];
        tempRect.bottom = tempRect.bottom + location[1];
        return tempRect.contains(x, y);
    }

    // 临时Rect
    private Rect tempRect = null;

    private void stopDragging() {
        isDragging = false;
        recycleVelocityTracker();
    }

    private ViewPager viewPager;

    /**
     * Must be called before the first touch: onTouchEvent reads both without null checks to find
     * the current list.
     */
    public void setPagers(ViewPager viewPager, SparseArray<BaseTabFragment> fragments) {
        this.viewPager = viewPager;
        this.tabFragments = fragments;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        int childWidthSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), layoutParams.width);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(parentHeightMeasureSpec), MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void measureChildWithMargins(View child,
                                           int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec =
                getChildMeasureSpec(parentWidthMeasureSpec,
                        getPaddingLeft() + getPaddingRight()
                                + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(parentHeightMeasureSpec), MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * 以给定的Y方向初速度开始惯性滚动
     *
     * @param velocityY Y方向初速度（像素/秒）
     */
    public void fling(int velocityY) {
        // Only deltas are used, so the start point just leaves room to move: a negative velocity
        // starts at Integer.MAX_VALUE and counts down, a positive one starts at 0 and counts up,
        // both within 0..Integer.MAX_VALUE. lastScrollY is set to the same start so the first
        // frame's delta is correct.
        int initialY = velocityY < 0 ? Integer.MAX_VALUE : 0;
        scroller.fling(0, initialY, 0, velocityY, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
        lastScrollY = initialY;
        lastScrollX = 0;
        invalidate();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        // Keeps the reported offset from going negative when scrollY is below 0.
        return Math.max(0, super.computeVerticalScrollOffset());
    }

    @Override
    protected int computeVerticalScrollRange() {
        final int count = getChildCount();
        final int contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        if (count == 0) {
            return contentHeight;
        }

        int scrollRange = getChildAt(0).getBottom();
        final int scrollY = getScrollY();
        final int overscrollBottom = Math.max(0, scrollRange - contentHeight);
        if (scrollY < 0) {
            scrollRange -= scrollY;
        } else if (scrollY > overscrollBottom) {
            scrollRange += scrollY - overscrollBottom;
        }

        return scrollRange;
    }

    private View header;

    public void setHeader(View header) {
        this.header = header;
    }

    /**
     * API 19 and later use the platform's scrollListBy; older versions call trackMotionScroll with
     * the delta negated, the same mapping the platform method uses, so both paths move the list
     * the same way. Nothing happens before the first touch sets listView.
     */
    public void scrollListBy(int y) {
        if (listView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                listView.scrollListBy(y);
            } else {
                trackListMotionScroll(-y, -y);
            }
        }
    }

    /**
     * 通过反射调用AbsListView的trackMotionScroll滚动列表
     */
    private void trackListMotionScroll(int deltaY, int extraDelta) {
        // The method is looked up by reflection on every call, and any failure is rethrown
        // unchecked.
        if (listView != null) {
            try {
                Method method = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
                method.setAccessible(true);
                method.invoke(listView, deltaY, extraDelta);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

}
