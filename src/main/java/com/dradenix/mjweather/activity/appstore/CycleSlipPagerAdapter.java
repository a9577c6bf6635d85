/*
 * Shows a list of header views in an endlessly cycling pager: with two or more headers the page
 * count is Integer.MAX_VALUE, and each position maps to a header by taking it modulo the list
 * size. When a pager is given, the constructor attaches page-change and touch listeners and uses
 * reflection to replace the ViewPager's private scroller with FixedSpeedScroller. start schedules
 * a CycleTimerTask on a Timer. SlideHandler advances one page when it receives message 10011,
 * first setting the fastScrollNext flag, which the scroller consumes to make that one scroll take
 * 1200 ms. autoScrolling, slideInterval and indexCount are package-visible state shared with the
 * listener and timer classes.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;

public class CycleSlipPagerAdapter extends PagerAdapter {
	/**
	 * Each entry's headerObject is cast to a View and used directly as a page.
	 */
	final List<LiveViewHeaderData> headers;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the adapter.
	 */
	final SlideHandler handler;
	private final CycleSlipViewPager viewPager;
	final CityIndexControlView indexControl;

	public CycleSlipPagerAdapter(final List<LiveViewHeaderData> headers, final CycleSlipViewPager viewPager,
			final CityIndexControlView indexControl) {
		this.headers = headers;
		this.viewPager = viewPager;
		this.indexControl = indexControl;
		handler = new SlideHandler();
		// With a null pager no listeners or scroller are set up, but the adapter still serves
		// pages.
		if (this.viewPager != null) {
			setupViewPager();
		}
	}

	int indexCount = 0;
	public void setIndexCount(int indexCount){
		this.indexCount = indexCount;
	}
	
	private void setupViewPager() {
		viewPager.setOnPageChangeListener(new CyclePageChangeListener(this));

		viewPager.setOnTouchListener(new CycleTouchListener(this));

		try {
			final Field mScroller;
			// If the private field is missing or not accessible, the error is logged and the pager
			// keeps its default scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			final FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new DecelerateInterpolator(2.0f));
			mScroller.set(viewPager, scroller);
		} catch (final NoSuchFieldException e) {
			MojiLog.warnThrowable("CycleSlipPagerAdapter", e);
		} catch (final IllegalArgumentException e) {
			MojiLog.warnThrowable("CycleSlipPagerAdapter", e);
		} catch (final IllegalAccessException e) {
			MojiLog.warnThrowable("CycleSlipPagerAdapter", e);
		}
	}

	@Override
	public int getItemPosition(final Object object) {
		// Returning POSITION_NONE makes the pager recreate every page when the data set changes.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// Two or more headers give a huge count so the user can swipe in either direction almost
		// without end; zero or one header gives the real size and no cycling.
		return headers.size() > 1 ? (Integer.MAX_VALUE) : headers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		// Views stay attached unless the list is empty; reused views are detached from their old
		// parent in instantiateItem instead.
		if (headers.size() == 0) {
			container.removeAllViews();
		}
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		if (headers.size() > 1) {

			// Maps the virtual position to a real header, e.g. 3 headers and position 7 give index
			// 1.
			final int i = position % headers.size();
			final View v = (View)headers.get(i).headerObject;
          
            // The same view objects serve many positions and a view can have only one parent, so
            // it is detached first; the cast requires that parent to be a ViewPager.
            if (v.getParent()!=null) {
                ((ViewPager) v.getParent()).removeView(v);
            }
            container.addView((View)headers.get(position % headers.size()).headerObject, 0);

			return headers.get(position % headers.size()).headerObject;
		}

		else {
			// With a single header the position is used as the list index directly.
			if (headers != null && headers.size() > 0) {
				if (position >= 0 && position < headers.size()) {
					final View v = (View)headers.get(position).headerObject;
		            
		            if (v!=null&&v.getParent()!=null) {
		                ((ViewPager) v.getParent()).removeView(v);
		            }
				}
			}
			container.addView((View)headers.get(position).headerObject, 0);

			return headers.get(position).headerObject;
		}
		
	}

	private Timer slideTimer;
	int slideInterval;

	/**
	 * 开始自动播放
	 * 
	 * @param interval
	 *            间隔时间 以毫秒为单位
	 */
	public void start(final int interval) {
		slideInterval = interval;
		// A timer starts only when none is running and there are at least two headers; a repeat
		// call only updates slideInterval. The first tick comes after one interval.
		if (slideTimer == null && headers.size() > 1) {
			slideTimer = new Timer();
			slideTimer.schedule(new CycleTimerTask(this), interval, interval);
		}
	}

	/**
	 * 停止自动播放
	 */

	public void stopAutoSlide() {
		if (slideTimer != null) {
			slideTimer.cancel();
			// Cleared so a later start call can create a new timer.
			slideTimer = null;
		}
	}

	boolean autoScrolling = false;
	/**
	 * One-shot flag: set by SlideHandler and cleared by the scroller after one use.
	 */
	private boolean fastScrollNext = false;

	class SlideHandler extends Handler {
		private SlideHandler() {
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10011:
				viewPager.setInitialVelocity(0);
				
				// 用自定义的Scroller来控制时间
				fastScrollNext = true;
				autoScrolling = true;
				
				// The count is huge when cycling, so advancing by one always has a next page.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				
				break;
			}
		}
	}

	public class FixedSpeedScroller extends Scroller {
		public FixedSpeedScroller(final Context context, final Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
			int realDuration = duration;
			// Only the scroll triggered by the handler runs for 1200 ms; the flag is reset so
			// later swipes keep the pager's own duration.
			if(fastScrollNext){
				realDuration = 1200;
				fastScrollNext = false;//恢复
			}
			super.startScroll(startX, startY, dx, dy, realDuration);
		}

		@Override
		public void startScroll(final int startX, final int startY, final int dx, final int dy) {
			// The four-argument form always uses 600 ms.
			super.startScroll(startX, startY, dx, dy, 600);
		}
	}
	
}
