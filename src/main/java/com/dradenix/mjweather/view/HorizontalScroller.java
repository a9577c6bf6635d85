/*
 * Pages sit side by side, and the view scrolls its own content (scrollX) instead of moving
 * children; page n starts at scrollX n * page(). While dragging, touch sets scrollX directly. On
 * release, snapToPage picks a page and starts the Scroller. computeScroll runs that animation and,
 * when a snap ends, calls each listener with currentPage. settling marks a snap in progress and
 * keeps onLayout from jumping to the page meanwhile.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dradenix.mjweather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager of its children: each child is one page, pageWidth wide (styleable
 * HorizontalScroller_pageWidth; the view's width when not set). A drag or fling moves to the
 * neighbouring page and snaps there; listeners learn the page a scroll comes to rest on.
 */
public class HorizontalScroller extends ViewGroup {

	public interface OnScrollListener {
		void onScrollFinished(int currentPage);
	}

	private static final int SNAP_DURATION = 300;

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private int pageWidth;
	private int currentPage;
	private float lastX;
	private float downX;
	private boolean dragging;
	private boolean settling;
	private VelocityTracker velocityTracker;
	private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

	public HorizontalScroller(Context context) {
		this(context, null);
	}

	public HorizontalScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		// The fling threshold is four times the system minimum, so slower releases snap to the
		// nearest page.
		minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalScroller);
		pageWidth = a.getDimensionPixelSize(R.styleable.HorizontalScroller_pageWidth, 0);
		a.recycle();
	}

	public void addOnScrollListener(OnScrollListener listener) {
		scrollListeners.add(listener);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * The configured width, or the inner width of the view when none is set.
	 */
	private int page() {
		return pageWidth > 0 ? pageWidth : getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is measured to exactly one page width.
		int childWidth = pageWidth > 0 ? pageWidth : width - getPaddingLeft() - getPaddingRight();
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int childHeightSpec = lp != null && lp.height >= 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
							lp != null ? lp.height : LayoutParams.WRAP_CONTENT);
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Height is the tallest child plus padding, limited by the parent's spec.
		setMeasuredDimension(width, resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// After a size change outside a snap, the view jumps back to the current page, because
		// page() may have changed.
		if (changed && !settling) {
			scrollTo(currentPage * page(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				// If a snap is still running, a new touch is intercepted at once, so it catches
				// the moving pager.
				dragging = !scroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move counts as a drag only after it passes the touch slop; the parent is then
				// kept from intercepting.
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
					lastX = ev.getX();
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				downX = lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_MOVE: {
				float x = ev.getX();
				int dx = (int) (lastX - x);
				lastX = x;
				// The drag is clamped between the first page and the left edge of the last page.
				int max = Math.max(0, (getChildCount() - 1) * page());
				int target = Math.max(0, Math.min(max, getScrollX() + dx));
				scrollTo(target, 0);
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				int width = page();
				int target;
				// Positive velocity means the finger moved right, so the pager goes back one page.
				if (vx > minFlingVelocity && currentPage > 0) {
					target = currentPage - 1;
				} else if (vx < -minFlingVelocity && currentPage < getChildCount() - 1) {
					target = currentPage + 1;
				} else {
					// Without a fling, the nearest page wins. Example: width 720 and scrollX 400
					// give (400 + 360) / 720 = 1.
					target = width == 0 ? 0 : (getScrollX() + width / 2) / width;
				}
				snapToPage(target);
				dragging = false;
				return true;
			}
		}
		return true;
	}

	/** Scrolls to the given page and tells the listeners when it is reached. */
	public void snapToPage(int page) {
		// The page is clamped to the valid range; with no children this gives 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		currentPage = page;
		int dx = page * page() - getScrollX();
		settling = true;
		// When the pager is already on the page, the duration is 0, but settling is still set, so
		// the listeners fire on the next computeScroll.
		scroller.startScroll(getScrollX(), 0, dx, 0, dx == 0 ? 0 : SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (settling) {
			settling = false;
			for (OnScrollListener listener : scrollListeners) {
				listener.onScrollFinished(currentPage);
			}
		}
	}
}
