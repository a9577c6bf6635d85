/*
 * The children are views for a contiguous run of adapter positions, from leftViewIndex + 1 to
 * rightViewIndex - 1. Scrolling only moves nextX, from drags, flings or a rebuild. Each layout
 * pass takes dx = currentX - nextX, moves children that left the screen into removedViews, and
 * adds new ones at both ends using views from that queue. It then places the children from
 * displayOffset onwards. maxX stays Integer.MAX_VALUE until the last item has been measured, and
 * from then on it bounds scrolling to the right.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.dradenix.mjweather.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List that lays its items out from left to right and scrolls sideways (drag and fling).
 * Only the visible items have views; views that leave the screen are handed back to the
 * adapter for reuse. A tap on an item goes to the OnItemClickListener.
 * Styleable HorizontalListView: android:divider with dividerWidth between the items.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter adapter;
	protected final Scroller scroller;
	public final GestureDetector gestureDetector;
	public boolean dataChanged;
	/**
	 * leftViewIndex is the position just before the first child and rightViewIndex the one just
	 * after the last; -1 and 0 mean there are no children yet.
	 */
	private int leftViewIndex = -1;
	private int rightViewIndex = 0;
	/**
	 * currentX is the scroll offset the last layout applied; nextX is the offset the next layout
	 * should reach.
	 */
	private int currentX;
	private int nextX;
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child within this view; it is zero or negative while items are
	 * scrolled off to the left.
	 */
	private int displayOffset;
	private final Queue<View> removedViews = new LinkedList<View>();
	private Drawable divider;
	private int dividerWidth;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The next onLayout rebuilds all children but keeps the scroll offset.
			dataChanged = true;
			resetTouchState();
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureListener());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
			divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
			dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
			a.recycle();
		}
		// A divider without an explicit dividerWidth uses the drawable's own width.
		if (divider != null && dividerWidth == 0) {
			dividerWidth = divider.getIntrinsicWidth();
		}
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// The old adapter is unregistered so its changes no longer trigger layouts here.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Back to the start: no views, scrolled to the left end. */
	public synchronized void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		requestLayout();
	}

	/** Stops a running fling. */
	public void resetTouchState() {
		scroller.forceFinished(true);
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		int heightSpec;
		// An explicit height is exact, MATCH_PARENT takes this view's full height, and
		// WRAP_CONTENT may use up to that height.
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params.height == LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		}
		int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Rebuild after a data change: all children are dropped and the indexes reset, but nextX
		// keeps the old offset, so the refill below scrolls straight back. Example: oldX 300 gives
		// currentX 0 and nextX 300, so dx is -300 and fillListRight keeps adding items until their
		// shifted right edge passes the width.
		if (dataChanged) {
			int oldX = currentX;
			leftViewIndex = -1;
			rightViewIndex = 0;
			displayOffset = 0;
			currentX = 0;
			maxX = Integer.MAX_VALUE;
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		// While a fling runs, its current position becomes the target offset.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Example: currentX 100 and nextX 130 give dx -30, so every child moves 30 px to the left.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// A running fling posts another layout pass, so the scroll keeps advancing frame by frame.
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			// The next child on the right starts one divider past the last child's right edge.
			edge = child.getRight() + dividerWidth;
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft() - dividerWidth;
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// rightEdge + dx is where the new child will start after this pass shifts the children.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth() + dividerWidth;
			if (rightViewIndex == adapter.getCount() - 1) {
				// When the last item is added, maxX becomes the offset at which its right edge
				// meets the view's right edge. Example: currentX 0, content ending at 1200
				// (divider removed), width 720 gives maxX 480; it is never below 0.
				maxX = Math.max(0, currentX + rightEdge - dividerWidth - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth() + dividerWidth;
			leftViewIndex--;
			// displayOffset moves left by the width added, so positionItems starts the new first
			// child in the right place.
			displayOffset -= child.getMeasuredWidth() + dividerWidth;
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Each removed child goes into removedViews and is passed to getView later as the view to
		// reuse.
		while (child != null && child.getRight() + dx <= 0) {
			// displayOffset grows by the removed width, so the remaining children keep their
			// place.
			displayOffset += child.getMeasuredWidth() + dividerWidth;
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width + dividerWidth;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Dividers go only into the gaps between children, so there is one fewer divider than
		// children.
		if (divider == null || dividerWidth == 0) {
			return;
		}
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			divider.setBounds(child.getRight(), getPaddingTop(), child.getRight() + dividerWidth,
					getHeight() - getPaddingBottom());
			divider.draw(canvas);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The gesture detector sees every event even when a child handled it, so a drag that
		// starts on an item still scrolls the list.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				// Velocity is negated because moving the finger left (negative velocity) should
				// raise the offset; the fling is bounded to 0..maxX.
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A mostly horizontal drag keeps parents from taking over the gesture.
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			synchronized (HorizontalListView.this) {
				nextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
						&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
					// Example: leftViewIndex 4 and a tap on the third child (i = 2) give position
					// 7.
					int position = leftViewIndex + 1 + i;
					OnItemClickListener listener = getOnItemClickListener();
					if (listener != null) {
						listener.onItemClick(HorizontalListView.this, child, position, adapter.getItemId(position));
					}
					break;
				}
			}
			return true;
		}
	}
}
