/*
 * Supplies the pages of an endlessly scrolling image banner. Each page is an ImageView showing one
 * feed's banner image; the views are built once per feed and reused for every pager position that
 * maps to that feed by modulo. When a page becomes primary, the title text and the indicator
 * follow it. A Timer drives auto-scroll, and BannerHandler advances the pager by one page for each
 * message it handles. The timer is created at most once until stopAutoScroll clears it.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.data.ZakerList;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Zaker首页 banner
 */
public class ZakerFragmentBannerAdapter extends PagerAdapter {
	private TextView titleView;
	private CityIndexControlView indicatorView;
	private ViewPager viewPager;

	private List<ZakerList.ZakerFeed> feeds;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	
	private DisplayImageOptions imageOptions;
	
	private Timer timer;
	
	private int currentPosition = -1;
	private boolean ignoreFirstSelect = true;

	private int intervalMillis = 5000;

	Context context;

	BannerHandler handler;

	public ZakerFragmentBannerAdapter(Context context,
			List<ZakerList.ZakerFeed> feeds, TextView titleView,
			CityIndexControlView indicatorView, ViewPager viewPager) {
		WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
		this.context = contextWeakReference.get();
		this.feeds = feeds;
		this.titleView = titleView;
		this.indicatorView = indicatorView;
		this.viewPager = viewPager;
		handler = new BannerHandler();
		imageOptions = ImageLoaderUtil.getDisplayOptions(context, R.drawable.zaker_default_image);

		if (this.viewPager != null) {
			bindTouchListener();
		}
	}

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds the
	 * adapter, so its messages run there; each message moves the pager one page forward with
	 * animation.
	 */
	class BannerHandler extends Handler {
		private BannerHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int position = viewPager.getCurrentItem() + 1;
			viewPager.setCurrentItem(position, true);
		}
	}

	private void bindTouchListener() {
		viewPager.setOnTouchListener(new BannerTouchListener(this));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example with 3 feeds: pager positions 3000, 3001 and 3002 map to views 0, 1 and 2.
		position %= feeds.size();
		ImageView iv;
		// The cache is empty on the first call, or smaller after feeds has grown, so views for all
		// feeds are built at once.
		if (position >= imageViews.size()) {
			imageViews.clear();
			for (int i = 0; i < feeds.size(); i++)
				imageViews.add(createPageView(i));
			iv = imageViews.get(position);
		} else {
			iv = imageViews.get(position);
			// The same cached view serves many pager positions. While another live page still
			// shows it, this page gets its own view.
			if (iv.getParent() != null)
				iv = createPageView(position);
			container.removeView(iv);
		}
		container.addView(iv);
		return iv;
	}

	private ImageView createPageView(int index) {
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new ViewPager.LayoutParams());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = "http://cdn.feeds.example/images/fdstrmsa/" + feeds.get(index).banner_url;
		ImageLoaderUtil.displayImage(iv, url, imageOptions);
		iv.setTag(feeds.get(index));
		
		iv.setOnClickListener(new BannerFeedClickListener(this));
		return iv;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The first non-null primary item is skipped; after that, the title and indicator change
		// only when the pager position changes.
		if (ignoreFirstSelect && object != null) {
			this.ignoreFirstSelect = false;
			return;
		} else if (!ignoreFirstSelect && this.currentPosition != position && object != null) {
			this.currentPosition = position;
			position %= feeds.size();
			titleView.setText(feeds.get(position).feed_title);
			if (feeds.size() > 1) {
				indicatorView.selectIndex(feeds.size(), position);
			} else {
				indicatorView.selectIndex(0, 0);
			}
		}
	}

	@Override
	public int getCount() {
		// With two or more feeds the count is practically endless, so the pager can keep scrolling
		// forward; with 0 or 1 feed the count is the real size.
		return feeds.size() < 2 ? feeds.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		scheduleAutoScroll();
	}

	/**
	 * The first switch comes one full interval after the call, then one every 5000 ms.
	 */
	public void scheduleAutoScroll() {
		if (timer == null && feeds.size() > 1) {
			timer = new Timer();
			timer.schedule(new BannerSwitchTask(this), intervalMillis,
					intervalMillis);
		}
	}

	public void resumeAutoScroll() {
		if (timer == null && feeds.size() > 1) {
			timer = new Timer();
			// Unlike scheduleAutoScroll, the first run starts at once.
			timer.schedule(new BannerTimerTask(this), 0, intervalMillis);
		} else if (feeds.size() == 1) {
			viewPager.setCurrentItem(0, true);
		}
	}

	public void stopAutoScroll() {
		if (timer != null) {
			// Nulling the timer lets the next schedule or resume call create a new one, since a
			// cancelled Timer cannot take new tasks.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Each page's view is removed from the container when the pager drops the page.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
