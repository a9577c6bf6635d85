package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll position and the position where a scroll comes to rest.
 */
public class ObservableScrollView extends ScrollView {

	/** Delay between the checks that tell whether a fling has stopped. */
	private static final int END_CHECK_DELAY = 100;

	/**
	 * Listeners take the calls they need: every scroll step comes as onScrollChanged and as
	 * onScroll, the position at rest as onScrollEnd.
	 */
	public interface OnScrollListener {
		default void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
		}

		default void onScroll(int scrollY) {
		}

		default void onScrollEnd(int scrollY) {
		}

		default void onScrollReset() {
		}

		default void onScrollStart() {
		}
	}

	private OnScrollListener onScrollListener;
	private int lastCheckedY = -1;

	private final Runnable endChecker = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y == lastCheckedY) {
				if (onScrollListener != null) {
					onScrollListener.onScrollEnd(y);
				}
			} else {
				lastCheckedY = y;
				postDelayed(this, END_CHECK_DELAY);
			}
		}
	};

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Starts a freshly inflated page at its top, with no pending scroll-end check. */
	public void init() {
		removeCallbacks(endChecker);
		lastCheckedY = -1;
		scrollTo(0, 0);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
			onScrollListener.onScroll(t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastCheckedY = getScrollY();
			removeCallbacks(endChecker);
			postDelayed(endChecker, END_CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}
}
