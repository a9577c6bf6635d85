/*
 * Lets the user pull the content child down to start a refresh. The header, tagged "mRefreshView",
 * sits at refreshViewTop, while every other child is laid out shifted down by pullOffset.
 * onInterceptTouchEvent claims a downward drag only when the content is scrolled to its top, and
 * onTouchEvent then turns finger movement into pullOffset and moves refreshState through NONE,
 * PULLING, RELEASE and REFRESHING. updateHeaderState shows the matching text, fades the header by
 * pullOffset / headViewHeight and moves the content. ScrollRunnable animates pullOffset back to 0
 * or to headViewHeight over 600 ms. stopRefresh enters the refreshing state and notifies the
 * listener, while startRefresh and onComplete end it.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.widget.RecycledNotImageView;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Random;

public class FullBannerPullToFreshContainer extends RelativeLayout implements PullRefresher {

	private TextView refreshText;

	private View headerView;

	/**
	 * need to be initialized.
	 */
	private int headViewHeight = 0;

	/**
	 * Upper bound on pullOffset while the finger drags in onTouchEvent.
	 */
	private int maxPull = 0;

	/**
	 * Header's top edge in onLayout; set in initViews or through setRefreshViewTop.
	 */
	private int refreshViewTop = 0;

	/**
	 * 当前刷新状态
	 */
	private int refreshState = REFRESH_NONE;

	/**
	 * 刷新状态：刷新完毕
	 */
	private static final int REFRESH_NONE = 0;

	/**
	 * 刷新状态：下拉但是没有达到刷新点
	 */
	private static final int REFRESH_PULLING = 1;

	/**
	 * 刷新状态：下拉超过刷新点
	 */
	private static final int REFRESH_RELEASE = 2;

	/**
	 * 刷新状态：正在刷新
	 */
	private static final int REFRESH_REFRESHING = 3;

	/**
	 * True on construction, so the measuring block in initViews runs and then turns it off.
	 */
	private boolean needsMeasure = true;

	/**
	 * Static, so every instance shares it; the PULLING state shows it after the "updated" string.
	 */
	public static String updateTimeText;

	/**
	 * 实际下拉的偏移值
	 */
	private int pullOffset;

	public int topMargin;

	public int contentHeight;

	/**
	 * Only a fifth of topMargin is subtracted here, against all of it in contentHeight; e.g.
	 * picture height 300, title bar 50 and topMargin 100 give contentHeight 150 and scaledHeight
	 * 230.
	 */
	public int scaledHeight;

	long lastEventTime = 0;

	/**
	 * Set once a drag has been claimed; while true, onInterceptTouchEvent takes every event, and
	 * up or cancel clears it.
	 */
	boolean touching = false;

	private Date lastRefreshTime;
	private int refreshTextRes = R.string.loading;

	private OnContainerRefreshListener refreshListener;

	private OnContainerFlingListener flingListener;

	private ScrollRunnable scroller;

	private float lastTouchY;

	private int touchSlop = 0;

	private SunLoadImageView sunView;

	private CloudLoadImageView cloudView;

	private float headerAlpha = 0;

	/**
	 * Sun or cloud view picked at random by chooseLoadingView; updateHeaderState and notifyRefresh
	 * use it without a null check, so a down event or stopRefresh must have set it first.
	 */
	private View loadingView;

	private boolean showHeaderText = true;

	public void setRefreshTextID(int refreshTextID) {
		this.refreshTextRes = refreshTextID;
	}

	public int getHeadViewHeight() {
		return headViewHeight;
	}

	public void setHeadViewHeight(int headViewHeight) {
		this.headViewHeight = headViewHeight;
	}

	public FullBannerPullToFreshContainer(Context context) {
		super(context);
		initViews(context);
	}

	public FullBannerPullToFreshContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public FullBannerPullToFreshContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		if (Gl.isMIUIV6() || Util.isTranslucentStatusBar()) {
			// With a translucent status bar, the status bar height is added to the margin.
			topMargin = (int)ResUtil.getDimension2(R.dimen.full_banner_margintop) + UiUtil.getStatusBarHeight();
		} else {
			topMargin = (int)ResUtil.getDimension2(R.dimen.full_banner_margintop);
		}
		contentHeight = (int) (ResUtil.getDimension2(R.dimen.city_liveview_pic_height) - ResUtil.getDimension2(R.dimen.title_bar_height) - Math
				.abs(topMargin));
		scaledHeight = (int) (ResUtil.getDimension2(R.dimen.city_liveview_pic_height) - ResUtil.getDimension2(R.dimen.title_bar_height) - Math
				.abs(topMargin) * 0.19999999f);
		// Inflated with no parent, so it has no layout params yet and measureView supplies default
		// ones.
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, null);
		headerView.setPadding(0, (int) (5 * ResUtil.getDensity()), 0, (int) (5 * ResUtil.getDensity()));
		refreshText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		refreshText.setTextColor(ResUtil.getColor2(android.R.color.white));
		sunView = (SunLoadImageView) headerView.findViewById(R.id.pull_to_refresh_sun);
		sunView.recycleBitmap();
		cloudView = (CloudLoadImageView) headerView.findViewById(R.id.pull_to_refresh_cloud);
		cloudView.reset();
		if (needsMeasure) {
			measureView(headerView);
			headViewHeight = headerView.getMeasuredHeight();
			if (Gl.isMIUIV6() || Util.isTranslucentStatusBar()) {
				// The height is read from the cache first; when it is 0, it is read by reflection
				// and saved, and on failure the trace is printed and the value stays 0.
				int status_bar_height = Gl.getStatusBarHeightTransparent();
				if (status_bar_height == 0) {
					// Read the system status bar height through the internal dimen resource
					try {
						Class<?> c = Class.forName("com.android.internal.R$dimen");
						Object object = c.newInstance();
						Field field = c.getField("status_bar_height");
						int x = Integer.parseInt(field.get(object).toString());
						status_bar_height = getResources().getDimensionPixelSize(x);
						Gl.saveStatusBarHeightTransparent(status_bar_height);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				// e.g. a margin of -100 and a status bar of 25 give maxPull 75.
				maxPull = Math.abs((int)ResUtil.getDimension2(R.dimen.full_banner_margintop) + UiUtil.getStatusBarHeight());
				// The header sits below the status bar, the pull range and the title bar, e.g. 25
				// + 75 + 50 = 150.
				refreshViewTop = status_bar_height + (int)(maxPull + ResUtil.getDimension2(R.dimen.title_bar_height));
			} else {
				maxPull = Math.abs((int)ResUtil.getDimension2(R.dimen.full_banner_margintop));
				refreshViewTop = (int)(maxPull + ResUtil.getDimension2(R.dimen.title_bar_height));
			}
			needsMeasure = false;
		}
		// Index 0 makes the header the first child; onLayout later moves it to the front of the
		// drawing order.
		addView(headerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Layout, state updates and both touch handlers tell the header from the content by this
		// tag.
		headerView.setTag("mRefreshView");
		scroller = new ScrollRunnable();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRefreshViewTop(int refreshViewTop) {
		this.refreshViewTop = refreshViewTop;
	}

	@Override public void addView(View child) {
		super.addView(child);
	}

	@Override public void addView(View child, int index) {
		super.addView(child, index);
	}

	@Override public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
	}

	@Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	/**
	 * Height is exact when the params give a positive size; otherwise it is left unspecified so
	 * the header takes its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = getChildMeasureSpec(0, 0, layoutParams.width);
		int lpHeight = layoutParams.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Content children fill the view shifted by pullOffset, e.g. offset 40 and height 800 place
	 * them from 40 to 840.
	 */
	@Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int headerIndex = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != null && "mRefreshView".equals(getChildAt(i).getTag())) {
				getChildAt(i).layout(0, refreshViewTop, getMeasuredWidth(), refreshViewTop + getChildAt(i).getMeasuredHeight());
				headerIndex = i;
			} else {
				getChildAt(i).layout(0, pullOffset, getMeasuredWidth(), getMeasuredHeight() + pullOffset);
			}
		}
		// headerIndex stays 0 both when the header is the first child and when there is no header;
		// in either case child 0 is moved to the end, after which the header is last and is not
		// moved again.
		if (headerIndex == 0) {
			bringChildToFront(getChildAt(headerIndex));
		}
	}

	public interface OnScrollListener {
		public void onScroll(int pullOffset);
	}

	private OnScrollListener scrollListener;

	/**
	 * The last child without the header tag is treated as the content view.
	 */
	public void updateHeaderState() {
		if (scrollListener != null) {
			scrollListener.onScroll(pullOffset);
		}
		View tempContentView = null;
		View tempHeaderView = null;

		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != null && "mRefreshView".equals(getChildAt(i).getTag())) {
				tempHeaderView = getChildAt(i);
			} else {
				tempContentView = getChildAt(i);
			}
		}

		if (tempHeaderView != null) {
			switch (refreshState) {
			case REFRESH_NONE:
				// The header is hidden only once the offset has come back to 0, not while the
				// return scroll is still running.
				if (pullOffset == 0) {
					if (tempHeaderView.getVisibility() == View.VISIBLE) {
						tempHeaderView.setVisibility(View.GONE);
						updateHeaderAlpha(0, true);
					}
				}
				break;
			case REFRESH_PULLING:// 下拉刷新
			case REFRESH_RELEASE:// 释放刷新
				tempHeaderView.setVisibility(View.VISIBLE);
				if (showHeaderText) {
					if (refreshState == REFRESH_PULLING) {
						if (updateTimeText != null) {
							refreshText.setText(ResUtil.getString2(R.string.updated) + updateTimeText);
						} else {
							refreshText.setText(R.string.refresh_pull_down);
						}
					} else {
						refreshText.setText(R.string.life_release_refresh);
					}
				}
				if (!showHeaderText) {
					sunView.setVisibility(GONE);
					cloudView.setVisibility(GONE);
				}
				// e.g. offset 30 with a 60 px header gives alpha 0.5; updateHeaderAlpha caps
				// values above 1.
				updateHeaderAlpha((float) pullOffset / headViewHeight, true);
				break;
			case REFRESH_REFRESHING:// 加载中
				tempHeaderView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.VISIBLE);
				refreshText.setText(refreshTextRes);
				updateHeaderAlpha(1, false); // 正在加载中用对应的透明度再显示
				break;
			}
			if (refreshState != REFRESH_NONE) {
				if (tempContentView != null) {
					// Shifts the content by the difference so its top equals pullOffset without a
					// full layout pass; in NONE, requestLayout lets onLayout place it from
					// pullOffset instead.
					tempContentView.offsetTopAndBottom(pullOffset - tempContentView.getTop());
				}
			} else {
				if (tempContentView != null) {
					tempContentView.requestLayout();
				}
			}
			invalidate();
		}
	}

	/**
	 * Does nothing when the alpha is unchanged; the 0..1 value is scaled to 0..255, e.g. 0.5 gives
	 * 127.
	 */
	public void updateHeaderAlpha(float alpha, boolean alphaScroll) {
		if (headerAlpha != alpha) {
			headerAlpha = Math.min(alpha, 1.0f);
			int currentAlpha = (int) (255 * headerAlpha);
			if (refreshText.getBackground() != null) {
				refreshText.getBackground().setAlpha(currentAlpha);
			}
			refreshText.setTextColor(refreshText.getTextColors().withAlpha(currentAlpha));
			if (sunView != null) {
				sunView.setFadeAlpha(headerAlpha, alphaScroll);
			}
			if (cloudView != null) {
				cloudView.setAlphaValue(headerAlpha, alphaScroll);
			}
			// Zero alpha hides the header; a nonzero alpha shows it only while a pull or refresh
			// is active.
			if (headerAlpha == 0) {
				headerView.setVisibility(View.GONE);
			} else if (refreshState != REFRESH_NONE) {
				headerView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Formats the last refresh time as HH:mm for today and MM-dd HH:mm otherwise, hides both
	 * loading views, then returns one of them chosen at random; nextInt(2) yields only 0 or 1, and
	 * the caller makes the chosen view visible.
	 */
	private View chooseLoadingView() {
		if (lastRefreshTime != null) {
			boolean isToday = MojiDateUtil.isToday(lastRefreshTime);
			if (isToday) {
				updateTimeText = MojiDateUtil.format(lastRefreshTime, "HH:mm");
			} else {
				updateTimeText = MojiDateUtil.format(lastRefreshTime, "MM-dd HH:mm");
			}
		}
		sunView.setVisibility(GONE);
		cloudView.setVisibility(GONE);
		RecycledNotImageView chosenView;
		int randomNumber = new Random().nextInt(2);
		switch (randomNumber) {
		case 0:
			chosenView = sunView;
			break;
		case 1:
			chosenView = cloudView;
			break;
		default:
			chosenView = sunView;
			break;
		}
		return chosenView;
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		View contentView = null;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) == null || !"mRefreshView".equals(getChildAt(i).getTag())) {
				contentView = getChildAt(i);
			}
		}
		float y = event.getY();
		if (contentView == null) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Returning true keeps the following move and up events coming to this view.
			loadingView = chooseLoadingView();
			loadingView.setVisibility(View.VISIBLE);
			touching = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			// The finger distance is damped by 2.5 and added to the content's current top, e.g.
			// top 20 and a 50 px move give 40.
			float deltaY = (y - lastTouchY) / 2.5f;
			pullOffset = (int) (contentView.getTop() + deltaY);
			if ((pullOffset) > maxPull) {
				pullOffset = maxPull;
			}
			if (refreshState != REFRESH_REFRESHING) {
				// With a 60 px header, offsets 1 to 59 mean PULLING, 60 and above mean RELEASE,
				// and 0 or less resets the offset to 0 and the state to NONE.
				if ((pullOffset) > 0 && (pullOffset) < headViewHeight) {
					refreshState = REFRESH_PULLING;
				} else if ((pullOffset) >= headViewHeight) {
					refreshState = REFRESH_RELEASE;
				} else if (pullOffset == headViewHeight) {
				} else {
					pullOffset = 0;
					refreshState = REFRESH_NONE;
				}
			} else if (refreshState == REFRESH_REFRESHING) {
				if ((pullOffset) > 0 && (pullOffset) < headViewHeight) {
					refreshState = REFRESH_PULLING;
				} else if ((pullOffset) > headViewHeight) {
					refreshState = REFRESH_RELEASE;
				} else if ((pullOffset) == headViewHeight) {
					// keep refreshing
				} else {
					pullOffset = 0;
					refreshState = REFRESH_NONE;
				}
			}
			updateHeaderState();
			break;
		case MotionEvent.ACTION_UP:
			// A refresh starts only on release from the RELEASE state with the content still
			// pulled down; otherwise the content scrolls back, unless a refresh is already
			// running.
			if (contentView.getTop() > 0 && refreshState == REFRESH_RELEASE) {
				refreshState = REFRESH_REFRESHING;
				animateToLoading();
				notifyRefresh();
			} else if (refreshState != REFRESH_REFRESHING) {
				animateToTop();
				refreshState = REFRESH_NONE;
			}
			touching = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel never starts a new refresh; it only settles the position for the current
			// state.
			if (refreshState == REFRESH_REFRESHING) {
				animateToLoading();
			} else {
				animateToTop();
				refreshState = REFRESH_NONE;
			}
			touching = false;
			break;
		}
		// Stored after every action so the next move measures from this point.
		lastTouchY = y;
		return true;
	}

	/**
	 * Recurses through all descendants; any nonzero scrollY, or an AdapterView whose first item is
	 * not shown flush at the top, means the view is not at its top.
	 */
	private boolean isAtTop(View view) {
		if (view instanceof ViewGroup) {
			int count = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < count; i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (child.getScrollY() != 0) {
					return false;
				}
				if (child instanceof AdapterView<?>) {
					if (((AdapterView<?>) child).getFirstVisiblePosition() != 0
							|| (((AdapterView<?>) child).getChildCount() > 0 && ((AdapterView<?>) child).getChildAt(0).getTop() != 0)) {
						return false;
					}
				}
				if (!isAtTop(child)) { return false; }
			}
			return true;
		} else {
			return view.getScrollY() == 0;
		}
	}

	/**
	 * Uses the Scroller's x value only as a one-dimensional counter that drives pullOffset.
	 */
	private class ScrollRunnable implements Runnable {
		private final Scroller scroller;

		private int lastX;

		public ScrollRunnable() {
			scroller = new Scroller(getContext());
		}

		private void cancelScroll() {
			removeCallbacks(this);
		}

		@Override public void run() {
			boolean finished = !scroller.computeScrollOffset();
			if (!finished) {
				// The per-frame change is taken off pullOffset; e.g. startScroll(90) runs currX
				// from 0 to -90, so a frame at -30 moves the offset from 90 to 60, and it reaches
				// 0 at the end.
				int rx = lastX - scroller.getCurrX();
				pullOffset = pullOffset - rx;
				lastX = scroller.getCurrX();
				// Reposted about every 16 ms until the scroller finishes; the last run still
				// notifies the fling listener and updates the header.
				postDelayed(this, 16);
			}
			if (flingListener != null) {
				flingListener.onFling();
			}

			updateHeaderState();
		}

		public void startScroll(int currentX, int duration) {
			// Removing any pending run first keeps a single animation running at a time.
			cancelScroll();
			lastX = 0;
			scroller.startScroll(0, 0, -currentX, 0, duration);
			post(this);

		}
	}

	@Override public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!touching) {
			View contentView = null;
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) == null || !"mRefreshView".equals(getChildAt(i).getTag())) {
					contentView = getChildAt(i);
				}
			}
			if (contentView == null) {
				return false;
			}

			float y = ev.getY();
			final int action = ev.getAction();
			// A new loading view is not picked while a refresh is running, so the one already
			// shown is kept.
			if (action == MotionEvent.ACTION_DOWN && refreshState != REFRESH_REFRESHING) {
				loadingView = chooseLoadingView();
			} else if (action == MotionEvent.ACTION_MOVE) {
				int deltaX = (int) Math.abs(y - lastTouchY);
				// Vertical moves shorter than the touch slop are left to the children.
				if (deltaX < touchSlop) {
					return false;
				}

				float currentOffset = contentView.getTop();

				// Drag is damped by 1.7 here, against 2.5 once onTouchEvent has the gesture.
				float newOffset = currentOffset + (y - lastTouchY) / 1.7f;

				// While refreshing the children keep every move; when idle, the drag is claimed
				// only if the content and all its descendants are at their top.
				if (refreshState == REFRESH_REFRESHING) {
					return false;
				} else if (refreshState == REFRESH_NONE) {
					if (contentView.getScrollY() != 0) {
						return false;
					}
					if (contentView instanceof AdapterView<?>) {
						if (((AdapterView<?>) contentView).getFirstVisiblePosition() != 0
								|| (((AdapterView<?>) contentView).getChildCount() > 0 && ((AdapterView<?>) contentView).getChildAt(0).getTop() != 0)) {
							return false;
						}
					}
					if (!isAtTop(contentView)) {
						return false;
					}
				}
				// Only offsets strictly between 0 and the header height, or strictly above it,
				// claim the drag; exactly the header height or 0 and below are not claimed.
				if (newOffset > 0 && newOffset < headViewHeight) {
					loadingView.setVisibility(View.VISIBLE);
					refreshState = REFRESH_PULLING;
					touching = true;
					pullOffset = (int) newOffset;
					updateHeaderState();
				} else if (newOffset > headViewHeight) {
					loadingView.setVisibility(View.VISIBLE);
					refreshState = REFRESH_RELEASE;
					touching = true;
					pullOffset = (int) newOffset;
					updateHeaderState();
				}
			}
			lastTouchY = y;
			return touching;
		} else {
			return true;
		}
	}

	/**
	 * The listener is told first; the scroll back then runs through ScrollRunnable while the state
	 * is already NONE.
	 */
	private void finishRefresh(String updateText) {
		if (refreshListener != null) {
			refreshListener.onRefreshComplete();
		}
		saveUpdateText(updateText);
		animateToTop();
		refreshState = REFRESH_NONE;
	}

	/**
	 * A null text keeps the previous shared update text.
	 */
	private void saveUpdateText(String updateText) {
		if (updateText != null) {
			updateTimeText = updateText;
		}
	}

	/**
	 * Scrolls by pullOffset minus the header height, so the offset ends at headViewHeight, e.g. 90
	 * with a 60 px header scrolls 30.
	 */
	private void animateToLoading() {
		scroller.startScroll(pullOffset - headViewHeight, 600);
	}

	/**
	 * Scrolls by the full pullOffset, so the offset ends at 0.
	 */
	private void animateToTop() {
		scroller.startScroll(pullOffset, 600);
		if (loadingView != null) {
			loadingView.clearAnimation();
		}
	}

	/**
	 * Stamps the current time as the last refresh and ends the refresh with that time as the
	 * update text.
	 */
	@Override public void startRefresh() {
		lastRefreshTime = new Date();
		finishRefresh(MojiDateUtil.format(lastRefreshTime, "MM-dd HH:mm"));
	}

	/**
	 * The result text is set after the refresh has ended; the NONE state in updateHeaderState
	 * never rewrites the text, so it stays until the next pull.
	 */
	public void onComplete(boolean isSuccess) {
		startRefresh();
		if (isSuccess) {
			refreshText.setText(R.string.Setting_citydb_update_success);
		} else {
			refreshText.setText(R.string.refresh_fail);
		}
	}

	/**
	 * Starts a refresh from code: picks a loading view, scrolls the content to the header height
	 * and notifies the listener.
	 */
	@Override public void stopRefresh() {
		loadingView = chooseLoadingView();
		refreshState = REFRESH_REFRESHING;
		animateToLoading();
		notifyRefresh();
	}

	@Override public void setOnRefreshListener(OnContainerRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnFlingListener(OnContainerFlingListener listener) {
		flingListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public void notifyRefresh() {
		// Needs loadingView to be set, as chooseLoadingView does in stopRefresh or on a down
		// event.
		loadingView.startAnimation(null);
		if (refreshListener != null) {
			refreshListener.onContainerRefresh();
		}
	}

	public interface OnContainerFlingListener {
		void onFling();
	}

	public void setShowHeaderText(boolean showHeaderText) {
		this.showHeaderText = showHeaderText;
	}

}
