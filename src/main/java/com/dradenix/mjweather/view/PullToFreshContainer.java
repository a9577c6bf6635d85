/*
 * Frame layout that keeps an inflated refresh header as child 0 above one content view (child 1)
 * and lets the user drag both down to start a refresh. Touches pass through onInterceptTouchEvent
 * until the content is at its top and the drag passes the touch slop. From then on, onTouchEvent
 * turns finger movement into headerOffset and a state code: 0 idle, 1 pulling, 2 past the header
 * height, 3 refreshing. updateHeaderPosition applies headerOffset to both children and sets the
 * header text, while HeaderScrollTask animates headerOffset to 0 or to the header height.
 * stopRefresh enters the refreshing state and calls the listener, and startRefresh records the
 * time and closes the header.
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
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import android.support.v7.widget.RecyclerView;

import java.util.Date;
import java.util.Random;

public class PullToFreshContainer extends FrameLayout implements PullRefresher {
	/**
	 * Measured once in init with an unbounded height; at rest the header is laid out this many
	 * pixels above the content.
	 */
	private int headerHeight = 0;
	private View headerView;
	private TextView headerText;
	private SunLoadImageView sunView;
	private CloudLoadImageView cloudView;
	/**
	 * Pixels the content is pushed down, and also the y of the header's bottom edge. Touch
	 * handling and HeaderScrollTask both write it.
	 */
	private int headerOffset;
	/**
	 * Static, so every instance shares one last-updated text; pickLoadingView and
	 * setLastUpdateText write it and the pull text in updateHeaderPosition reads it.
	 */
	public static String lastUpdateText;
	/**
	 * 0 idle, 1 pulled less than headerHeight, 2 pulled past headerHeight, 3 refreshing.
	 */
	private int refreshState = 0;
	private PullRefresher.OnContainerRefreshListener refreshListener;
	private boolean firstMeasure = true;
	private float lastTouchY;
	private Date lastUpdateDate;
	private HeaderScrollTask scrollTask;
	/**
	 * Sun or cloud view chosen by pickLoadingView; it stays null until a touch or stopRefresh
	 * picks one, so the methods that dereference it depend on that call coming first.
	 */
	private View loadingView;
	long lastUpdateTime = 0;
	/**
	 * True once this container owns the gesture: onInterceptTouchEvent then returns true without
	 * re-checking, until up or cancel clears it.
	 */
	boolean touchHandled = false;
	private String pullText;
	// 设置刷新时显示的内容
	private int refreshTextId = R.string.loading;

	private int touchSlop = 0;

	public PullToFreshContainer(Context context) {
		super(context);
		init(context);
	}

	public PullToFreshContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToFreshContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setRefreshTextID(int statusMessageStatic) {
		this.refreshTextId = statusMessageStatic;
	}

	public void setPullToRefreshText(String statusMessageStatic) {
		this.pullText = statusMessageStatic;
	}
	
	public void resetLoadImages(){
		sunView.recycleBitmap();
        cloudView.reset();
	}

	/**
	 * 设置刷新头文本颜色
	 */
	public void setTextColor(int color) {
		headerText.setTextColor(color);
	}

	private void init(Context context) {
		headerView = LayoutInflater.from(getContext()).inflate(
				R.layout.pull_to_refresh_header, null);
		headerText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		sunView = (SunLoadImageView) headerView
				.findViewById(R.id.pull_to_refresh_sun);
		cloudView = (CloudLoadImageView) headerView
				.findViewById(R.id.pull_to_refresh_cloud);
		// A view has no height until measured, so the detached header is measured here to get
		// headerHeight; firstMeasure starts true, so this runs in every constructor's init call.
		if (firstMeasure) {
			measureView(headerView);
			headerHeight = headerView.getMeasuredHeight();
			firstMeasure = false;
		}
		// Added first, so the header is child 0 and the content a caller adds afterwards is child
		// 1, which onLayout and the touch code read by index.
		addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollTask = new HeaderScrollTask();
		// System touch slop in pixels; moves shorter than this are left to the content.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public View getHeaderView() {
		return headerView;
	}

	public TextView getHeaderText() {
		return headerText;
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	/**
	 * Width comes from getChildMeasureSpec with a zero parent size. Height is EXACTLY for a
	 * positive fixed height, else UNSPECIFIED so the header reports its natural height; for
	 * example WRAP_CONTENT, being negative, gives UNSPECIFIED.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			View header = getChildAt(0);
			View content = getChildAt(1);
			if (null != header) {
				// The header spans headerOffset - headerHeight to headerOffset, so its bottom
				// meets the content's top; at offset 0 it sits wholly above the visible area.
				header.layout(0, -headerHeight + headerOffset,
						getMeasuredWidth(), headerOffset);
			}
			if (null != content) {
				// The content keeps the container's full height and is only shifted down by
				// headerOffset.
				content.layout(0, headerOffset, getMeasuredWidth(),
						getMeasuredHeight() + headerOffset);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 更新头的位置，贴着内容滚动
	 */
	public void updateHeaderPosition() {
		View header = getChildAt(0);
		View content = getChildAt(1);
		if (null != header) {
			switch (refreshState) {
			case 0:
				// In the idle state the header is hidden only once the offset is back at 0, so an
				// animated close stays visible until it ends.
				if (headerOffset == 0) {
					if (header.getVisibility() == View.VISIBLE)
						header.setVisibility(View.INVISIBLE);
				}
				break;
			case 1:
			case 2:
				header.setVisibility(View.VISIBLE);
				if (showHeaderText) {
					if (refreshState == 1) {// 下拉刷新
						// Text priority in state 1: custom pull text, then the updated-time text,
						// then the default pull prompt.
						if (Util.isEmpty(pullText)) {
							if (lastUpdateText != null) {
								headerText.setText(ResUtil
										.getString2(R.string.updated)
										+ lastUpdateText);
							} else {
								headerText
										.setText(R.string.refresh_pull_down);
							}
						} else {
							headerText.setText(pullText);
						}
					} else {
						headerText.setText(R.string.life_release_refresh);
					}
				}
				// With text turned off, both loading images are hidden as well.
				if (!showHeaderText) {
					sunView.setVisibility(View.GONE);
					cloudView.setVisibility(View.GONE);
				}
				break;
			case 3:
				header.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.VISIBLE);
				headerText.setText(refreshTextId);
				break;
			}
			// offsetTopAndBottom takes a delta, so the current top is subtracted: header top 20
			// with headerOffset 50 and headerHeight 100 gives 50 - 20 - 100 = -70, moving the top
			// to -50.
			if (header.getVisibility() == View.VISIBLE) {
				int offset = header.getTop();
				offset = headerOffset - offset - headerHeight;
				header.offsetTopAndBottom(offset);
				if (content != null) {
					offset = content.getTop();
					offset = headerOffset - offset;
					content.offsetTopAndBottom(offset);
				}
			} else {
				// A hidden header gets no manual shift; requestLayout lets onLayout place the
				// content from headerOffset.
				if (content != null) {
					content.requestLayout();
				}
			}
			invalidate();
		}
	}

	private boolean showHeaderText = true;

	/**
	 * Rebuilds the shared lastUpdateText from lastUpdateDate (time only for today, else month-day
	 * and time), hides both images and returns one at random. nextInt(2) yields 0 or 1; the null
	 * check falls back to the sun view. The caller makes the result visible.
	 */
	private View pickLoadingView() {
		if (lastUpdateDate != null) {
			if (MojiDateUtil.isToday(lastUpdateDate)) {
				lastUpdateText = MojiDateUtil.formatDate(lastUpdateDate, "HH:mm");
			} else {
				lastUpdateText = MojiDateUtil.formatDate(lastUpdateDate, "MM-dd HH:mm");
			}
		}
		this.sunView.setVisibility(View.GONE);
		this.cloudView.setVisibility(View.GONE);
		View v = null;
		Random r = new Random();
		int x = r.nextInt(2);
		switch (x) {
		case 0:
			v = this.sunView;
			break;
		case 1:
			v = this.cloudView;
			break;
		}
		if (v == null)
			v = this.sunView;
		return v;
	}

	public void setShowHeaderText(boolean showHeaderText) {
		this.showHeaderText = showHeaderText;
	}

	/**
	 * 判断视图及其子视图是否都处于顶部
	 */
	private boolean isViewAtTop(View touch) {
		// Walks the children depth-first. A child with non-zero scrollY, an AdapterView not
		// showing position 0 flush at its top, or a nested group that fails this check makes the
		// result false.
		if (touch instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) touch;
			int count = group.getChildCount();
			for (int i = 0; i < count; ++i) {
				View child = group.getChildAt(i);
				if (child.getScrollY() != 0) {
					return false;
				}
				if (child instanceof AdapterView<?>) {
					AdapterView<?> l = (AdapterView<?>) child;
					if (l.getFirstVisiblePosition() != 0) {
						return false;
					}
					int count1 = l.getChildCount();
					if (count1 > 0) {
						View v = l.getChildAt(0);
						int vTop = v.getTop();
						MojiLog.debug("isTouchView   tl", "vTop = " + vTop
								+ ", paddingtop" + l.getPaddingTop());
						// 首项顶部与 paddingTop 对齐时也算处于顶部
						if (vTop != 0) {
							if (l.getPaddingTop() == 0
									|| vTop != l.getPaddingTop()) {
								return false;
							}
						}
					}
				}
				// The first RecyclerView met decides the result at once: empty, or a first child
				// top >= 0, counts as at top, and later siblings are not examined.
				if (child instanceof RecyclerView) {
					RecyclerView recycler = (RecyclerView) child;
					if (recycler.getChildCount() < 1) {
						return true;
					}
					int recyView = recycler.getChildAt(0).getTop();
					return (recyView >= 0 ? true : false);
				}
				if (!isViewAtTop(child)) {
					return false;
				}
			}
		} else {
			// A plain view is at top exactly when its scrollY is 0.
			return touch.getScrollY() != 0 ? false : true;
		}

		return true;
	}

	private boolean isCanScroll = true;

	public void setCanScroll(boolean canScroll) {
		this.isCanScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isCanScroll) {
			return false;
		}
		int action = event.getAction();
		View content = getChildAt(1);

		boolean handle = false;

		float y = event.getY();
		if (null != content) {
			switch (action) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				// Returning true for ACTION_DOWN makes the rest of the gesture come to this
				// method.
				loadingView = pickLoadingView();
				loadingView.setVisibility(View.VISIBLE);
				touchHandled = true;
				return true;
			// 抬起
			case MotionEvent.ACTION_UP:
				// Releasing in state 2 with the content pushed down starts a refresh; otherwise,
				// unless a refresh is running, the header closes and the state goes idle.
				if (content.getTop() > 0 && refreshState == 2) {
					refreshState = 3;
					scrollToRefreshPosition();
					notifyRefreshListener();
				} else if (refreshState != 3) {
					scrollBackToTop();
					refreshState = 0;
				}
				touchHandled = false;
				break;
			// 取消
			case MotionEvent.ACTION_CANCEL:
				// Cancel leaves a running refresh parked at the header height.
				if (refreshState == 3) {
					scrollToRefreshPosition();
				} else {
					scrollBackToTop();
					refreshState = 0;
				}
				touchHandled = false;
				break;
			// 移动
			case MotionEvent.ACTION_MOVE:
				// Finger movement is divided by 1.7 as resistance: content top 40 and a 17 px move
				// give 40 + 10 = 50.
				int offset = (int) ((float) content.getTop() + (y - lastTouchY) / 1.7f);
				this.headerOffset = offset;
				if (refreshState != 3) {
					// An offset exactly equal to headerHeight matches no branch and keeps the
					// previous state; offsets <= 0 clamp headerOffset to 0 and go idle.
					if (offset > 0 && offset < headerHeight) {
						refreshState = 1;
					} else if (offset > headerHeight) {
						refreshState = 2;
					} else if (offset != headerHeight) {
						headerOffset = 0;
						refreshState = 0;
					}
				} else if (refreshState == 3) {
					if (offset > 0 && offset < headerHeight) {
						refreshState = 1;
					} else if (offset > headerHeight) {
						refreshState = 2;
					} else if (offset != headerHeight) {
						headerOffset = 0;
						refreshState = 0;
					}
				}

				updateHeaderPosition();
				break;
			}
			// Updated after every event, so each move uses only the change since the previous
			// event.
			lastTouchY = y;
			handle = true;
		}
		return handle;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 总开关
		if (!isCanScroll) {
			return false;
		}
		// Once touchHandled is set, the gesture stays intercepted with no further checks.
		if (!touchHandled) {
			View content = getChildAt(1);
			if (content == null) {
				return false;
			}
			float y = ev.getY();
			int action = ev.getAction();
			// A down outside a refresh picks the loading image now, because the move branch below
			// makes it visible.
			if (action == MotionEvent.ACTION_DOWN && refreshState != 3) {
				loadingView = pickLoadingView();
			} else if (action == MotionEvent.ACTION_MOVE) {
				// Small moves return before lastTouchY is updated, so the distance keeps building
				// from the last recorded y until it passes the slop.
				if ((int) Math.abs(y - lastTouchY) < touchSlop) {
					return false;
				}
				float offset = content.getTop() + (y - lastTouchY) / 1.7f;
				// While refreshing, drags go to the content.
				if (refreshState == 3) {
					return false;
				}
				// From idle, a pull starts only with the content at its very top: zero scroll, an
				// AdapterView at position 0 with its first child at top 0, and every nested child
				// at top per isViewAtTop.
				if (refreshState == 0) {
					if (content.getScrollY() != 0) {
						return false;
					}
					boolean isAtTop = true;
					if (content instanceof AdapterView) {
						AdapterView<?> alv = (AdapterView<?>) content;
						if (alv.getFirstVisiblePosition() != 0) {
							isAtTop = false;
						} else {
							int count = alv.getChildCount();
							if (count > 0) {
								View v = alv.getChildAt(0);
								int vTop = v.getTop();
								MojiLog.debug("tl", "vTop = " + vTop);
								if (vTop != 0) {
									isAtTop = false;
								}
							}
						}
					}
					if (!isAtTop) {
						return false;
					}
					isAtTop = isViewAtTop(content);
					if (!isAtTop) {
						return false;
					}
				}

				// Taking over sets touchHandled, so this and later events go to onTouchEvent; an
				// offset <= 0 or exactly headerHeight leaves the gesture with the content.
				if (offset > 0 && offset < headerHeight) {
					loadingView.setVisibility(View.VISIBLE);
					refreshState = 1;
					touchHandled = true;
					headerOffset = (int) offset;
					updateHeaderPosition();
				} else if (offset > headerHeight) {
					loadingView.setVisibility(View.VISIBLE);
					refreshState = 2;
					touchHandled = true;
					headerOffset = (int) offset;
					updateHeaderPosition();
				}
			}
			lastTouchY = y;
		}
		MojiLog.debug("tl", "mbDeal = " + touchHandled);
		return touchHandled;
	}

	private void finishRefresh(String lastUpdateText) {
		setLastUpdateText(lastUpdateText);
		scrollBackToTop();
		refreshState = 0;
	}

	/**
	 * A null text keeps the previous shared value.
	 */
	private void setLastUpdateText(String lastUpdateText) {
		if (lastUpdateText != null) {
			PullToFreshContainer.lastUpdateText = lastUpdateText;
		}
	}

	/**
	 * Moves headerOffset by its excess over headerHeight: offset 150 with height 100 animates to
	 * 100, leaving the header fully shown.
	 */
	private void scrollToRefreshPosition() {
		scrollTask.startScroll(headerOffset - headerHeight, 600);
	}

	/**
	 * Animates headerOffset to 0 over 600 ms and stops any animation on the loading image.
	 */
	private void scrollBackToTop() {
		scrollTask.startScroll(headerOffset, 600);
		if (loadingView != null) {
			loadingView.clearAnimation();
		}
	}

	private class HeaderScrollTask implements Runnable {
		/**
		 * Drives headerOffset using only the Scroller's x value as a one-dimensional counter,
		 * reposting every 16 ms until the scroll finishes.
		 */
		private final Scroller scroller;
		private int lastScrollX;

		public HeaderScrollTask() {
			scroller = new Scroller(getContext());
		}

		private void cancelScroll() {
			removeCallbacks(this);
		}

		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				final int currX = scroller.getCurrX();
				// The Scroller runs from 0 toward -distance, so diffX is each frame's step and
				// headerOffset falls by distance in total; the updateHeaderPosition after the last
				// step applies the final value.
				final int diffX = lastScrollX - currX;
				headerOffset -= diffX;
				lastScrollX = currX;
				postDelayed(this, 16);
			}
			updateHeaderPosition();
		}

		public void startScroll(int distance, int duration) {
			// Pending runs are removed first so two runs never change headerOffset together.
			cancelScroll();
			lastScrollX = 0;
			scroller.startScroll(0, 0, -distance, 0, duration);
			post(this);
		}
	}

	/**
	 * 刷新完成，不需要刷新接口的实现参与
	 */
	@Override
	public void startRefresh() {
		// Stamps the current time, stores it as month-day time text, then closes the header and
		// returns to idle.
		lastUpdateDate = new Date();
		String dt = MojiDateUtil.formatDate(lastUpdateDate, "MM-dd HH:mm");
		finishRefresh(dt);
	}

	/**
	 * 进入刷新状态并通知监听器
	 */
	@Override
	public void stopRefresh() {

		// Works without a touch: it picks the loading view itself, enters state 3, parks the
		// header at its full height and calls the listener.
		loadingView = pickLoadingView();
		refreshState = 3;
		scrollToRefreshPosition();
		notifyRefreshListener();
	}

	/**
	 * 设置监听器，用于等待内容刷新准备完事
	 */
	@Override
	public void setOnRefreshListener(PullRefresher.OnContainerRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void notifyRefreshListener() {
		// loadingView must already be set by pickLoadingView; the listener is optional.
		loadingView.startAnimation(null);
		if (refreshListener != null) {
			refreshListener.onContainerRefresh();
		}
	}

}
