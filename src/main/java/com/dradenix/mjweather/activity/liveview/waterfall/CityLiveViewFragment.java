/*
 * Drives the city scene page of the live view: a list whose header holds a cycling carousel of
 * banners and ads, a grid of up to six same-city pictures and two name bars, followed by the world
 * picture flow from the base class's adapter. A refresh asks for the banner list when headerList
 * is empty, and for the ads otherwise, then asks for the city timeline; every request, refresh or
 * paging, also asks for a world timeline page, and handler objects built with this fragment
 * receive the replies. headerList is the store behind bannerAdapter, so each path that rebuilds it
 * ends by setting the indicator count and notifying the adapter. While scrolling,
 * updateCityHeaderOnScroll fades the title bar and swaps between the in-list and pinned name bars,
 * and checkCityIsChanged wipes the pictures and headers when the selected city id changes.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.appstore.CycleSlipPagerAdapter;
import com.dradenix.mjweather.activity.appstore.CycleSlipViewPager;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.data.liveview.Banner;
import com.dradenix.mjweather.data.liveview.FlowPictures;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * SNS 瀑布流界面，即个性时景界面的Fragment
 */
public class CityLiveViewFragment extends BaseLiveViewFragment
{
    
	/**
	 * Ad type used both to request the top third-party ad in loadTopAd and to pick out the
	 * matching AdDataGotEvent, so the two must stay the same value.
	 */
	private static final AD_TYPE liveviewAdType = AD_TYPE.AD_LIVEVIEW_TOP;

	/**
	 * Holds the city id last read from SnsMgr.getCityId, not a display name; checkCityIsChanged
	 * compares it with the current id and then overwrites it.
	 */
	private String cityName = "";
	/**
	 * Set while a city timeline request is under way so repeated refreshes don't start a second
	 * one; inside this class it is cleared only when building the request throws.
	 */
	boolean requestingSideTimeline = false;
	boolean isScrollIdle;
	/**
	 * One holder per grid row, in row order, so refreshPictureViews can index it by row number;
	 * initViewHolders fills exactly three.
	 */
	public ArrayList<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
	public LinearLayout liveviewLayout1;
	public LinearLayout liveviewLayout2;
	public LinearLayout liveviewLayout3;
	public RelativeLayout worldMoreLayout;
	/**
	 * Same-city pictures for the header grid; only the first six are drawn, and whether it is
	 * empty decides the grid's visibility, the title text and the scroll branch.
	 */
	ArrayList<OnePicture> pictureList = new ArrayList<OnePicture>();
	/**
	 * Carousel pages; bannerAdapter is constructed over this list, so every change to it must be
	 * followed by notifyDataSetChanged.
	 */
	final List<LiveViewHeaderData> headerList = new ArrayList<LiveViewHeaderData>();
	/**
	 * Base carousel pages that the AdDataGotEvent handler restores before appending an ad; a size
	 * of one also restarts auto-sliding after ad rebuilds.
	 */
	final List<LiveViewHeaderData> baseHeaderList = new ArrayList<LiveViewHeaderData>();
	boolean requestingBanners = false;
	boolean isFirstShow = true;

	private TextView timeTextUp;
	private TextView cityNameText;
	public TextView moreNowText;
	private RelativeLayout nameBar;
	private RelativeLayout nameBarUp;
	public TextView headerTimeText;
	private ImageView locationIcon;

	/**
	 * Last timestamp passed to updateDateText, so the date text is only reformatted when the value
	 * changes.
	 */
	private String lastHeaderDate = "";
	/**
	 * Height from the top of the screen to the bottom of the title bar; it includes the status bar
	 * when that is drawn under the app.
	 */
	int titleBarHeight;
	CycleSlipViewPager bannerViewPager;
	CycleSlipPagerAdapter bannerAdapter;
	CityIndexControlView indexControl;
	ImageView emptyBannerImage;
	ImageView flowDivider;
	/**
	 * Set once the carousel has been moved to its starting item, so later header rebuilds don't
	 * move the pager back to it.
	 */
	protected boolean initialPositionSet;
	/**
	 * Latest banner list; each header rebuild replays its entries through addBanner.
	 */
	protected Banner banner;
	
	/**
	 * Order in which addAdsForPositions walks the three top ad slots, and so the order of the ad
	 * pages in the carousel.
	 */
	private final MojiAdPosition[] timeSceneTopPositions = new MojiAdPosition[]{
		MojiAdPosition.POS_TIME_SCENE_TOP,
		MojiAdPosition.POS_TIME_SCENE_TOP_TWO,
		MojiAdPosition.POS_TIME_SCENE_TOP_THREE
	};

	/**
	 * Picks this page's layout before the base view is created, then fixes the page size and works
	 * out titleBarHeight.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutResId = R.layout.layout_sns_city_liveview;
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Sent as page_size in each world timeline request.
		pageSize = 48;
		// The saved status bar height of 0 means it was never measured, so it is measured once and
		// cached in Gl; for example a 24 px status bar plus a 48 px title bar gives titleBarHeight
		// 72.
		if (Gl.isMIUIV6() || Util.supportsImmersiveStatusBar()) {
            int dimension = Gl.getStatusBarHeightTransparent();
            if (dimension == 0) {
                dimension = ImmersiveStatusBar.getStatusBarHeight(getActivity());
                Gl.saveStatusBarHeightTransparent(dimension);
            }
			titleBarHeight = dimension
					+ (int) ResUtil
							.getDimension2(R.dimen.title_bar_height);
		} else {
			titleBarHeight = (int) ResUtil
					.getDimension2(R.dimen.title_bar_height);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base fragment already has the column limit when its own
		// setup runs.
		setShowPicLimitColumn(2);
		super.onCreate(savedInstanceState);
		// Starts with an empty shared topic list in SnsMgr, which fillTopicNames later fills for
		// this city.
		clearTopicNames();
	}

	/**
	 * Empties the topic list shared through SnsMgr; a null list is left alone.
	 */
	public void clearTopicNames() {
		if (SnsMgr.getInstance().topicNames != null) {
			SnsMgr.getInstance().topicNames.clear();
		}
	}

	/**
	 * Builds the list header (carousel, picture grid, name bar) on top of the base views and wires
	 * the carousel adapter to headerList.
	 */
	@Override
	protected void initViews(View view) {
		super.initViews(view);

		pullToRefreshContainer.setRefreshTextID(R.string.refresh_loading_liveview);

        emptyBannerImage = ((ImageView)view.findViewById(R.id.empty_banner_iv));

		timeTextUp = (TextView) view.findViewById(R.id.time_textview_up);
		nameBarUp = (RelativeLayout) view
				.findViewById(R.id.city_liveview_name_bar_up);
		// Places the pinned name bar just below the carousel and title bar, e.g. bannerMarginTop
		// -20 and titleBarHeight 72 give a top margin of 91. onPicturesLoaded and
		// onRequestFinished apply the same value again.
		setUpBarMarginTop(Math.abs(bannerMarginTop) + titleBarHeight - 1);

		// Inflated with listView as parent but not attached, so it gets list-style layout params
		// before addHeaderView adds it.
		LinearLayout header = (LinearLayout) getActivity()
				.getLayoutInflater().inflate(
						R.layout.layout_city_liveview_header, listView, false);
		nameBar = (RelativeLayout) header
				.findViewById(R.id.city_liveview_name_bar);
		cityNameText = (TextView) header
				.findViewById(R.id.city_name_textview);
		locationIcon = (ImageView) header.findViewById(R.id.iv_location);

		// Pushes the empty view below the picture area and bar so it shows under the header; it
		// stays hidden until a city change shows it.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
		params.setMargins(
						0,
						(int) (ResUtil.getDimension2(R.dimen.city_liveview_pic_height) + ResUtil.getDimension2(R.dimen.city_liveview_bar_height)),
						0, 0);
		emptyView.requestLayout();
		emptyView.setVisibility(View.GONE);

        bannerViewPager = ((CycleSlipViewPager)header.findViewById(R.id.banner_viewpager));

		indexControl = ((CityIndexControlView)header.findViewById(R.id.city_liveview_index_control));

		// The adapter, pager and index control are joined here; the adapter reads headerList
		// directly.
		bannerAdapter = new CycleSlipPagerAdapter(headerList, bannerViewPager, indexControl);

		// The row holders must be found before the header goes into the list, because
		// refreshPictureViews reaches the rows through them.
		initViewHolders(header);

		listView.addHeaderView(header);

		bannerViewPager.setAdapter(bannerAdapter);

	}

	/**
	 * Each of the three row layouts reuses the same child ids, so every lookup is scoped to its
	 * own row layout rather than to the header.
	 */
	private void initViewHolders(LinearLayout header) {
		// Clearing first keeps the list at three holders if the views are built again.
		viewHolders.clear();
		ViewHolder holder = new ViewHolder();
		liveviewLayout1 = (LinearLayout) header
				.findViewById(R.id.ll_liveview_1);
		holder.column1Frame = (FrameLayout) liveviewLayout1
				.findViewById(R.id.flow_fl_1);
		holder.column2Frame = (FrameLayout) liveviewLayout1
				.findViewById(R.id.flow_fl_2);
		holder.column3Frame = (FrameLayout) liveviewLayout1
				.findViewById(R.id.flow_fl_3);
		holder.image1 = (FlowRemoteImageView) liveviewLayout1
				.findViewById(R.id.flow_imageview_1);
		holder.image2 = (FlowRemoteImageView) liveviewLayout1
				.findViewById(R.id.flow_imageview_2);
		holder.image3 = (FlowRemoteImageView) liveviewLayout1
				.findViewById(R.id.flow_imageview_3);
		holder.interval1 = (ImageView) liveviewLayout1
				.findViewById(R.id.interval_1);
		holder.interval2 = (ImageView) liveviewLayout1
				.findViewById(R.id.interval_2);
		viewHolders.add(holder);

		holder = new ViewHolder();
		liveviewLayout2 = (LinearLayout) header
				.findViewById(R.id.ll_liveview_2);
		holder.column1Frame = (FrameLayout) liveviewLayout2
				.findViewById(R.id.flow_fl_1);
		holder.column2Frame = (FrameLayout) liveviewLayout2
				.findViewById(R.id.flow_fl_2);
		holder.column3Frame = (FrameLayout) liveviewLayout2
				.findViewById(R.id.flow_fl_3);
		holder.image1 = (FlowRemoteImageView) liveviewLayout2
				.findViewById(R.id.flow_imageview_1);
		holder.image2 = (FlowRemoteImageView) liveviewLayout2
				.findViewById(R.id.flow_imageview_2);
		holder.image3 = (FlowRemoteImageView) liveviewLayout2
				.findViewById(R.id.flow_imageview_3);
		holder.interval1 = (ImageView) liveviewLayout2
				.findViewById(R.id.interval_1);
		holder.interval2 = (ImageView) liveviewLayout2
				.findViewById(R.id.interval_2);
		viewHolders.add(holder);

		holder = new ViewHolder();
		liveviewLayout3 = (LinearLayout) header
				.findViewById(R.id.ll_liveview_3);
		holder.column1Frame = (FrameLayout) liveviewLayout3
				.findViewById(R.id.flow_fl_1);
		holder.column2Frame = (FrameLayout) liveviewLayout3
				.findViewById(R.id.flow_fl_2);
		holder.column3Frame = (FrameLayout) liveviewLayout3
				.findViewById(R.id.flow_fl_3);
		holder.image1 = (FlowRemoteImageView) liveviewLayout3
				.findViewById(R.id.flow_imageview_1);
		holder.image2 = (FlowRemoteImageView) liveviewLayout3
				.findViewById(R.id.flow_imageview_2);
		holder.image3 = (FlowRemoteImageView) liveviewLayout3
				.findViewById(R.id.flow_imageview_3);
		holder.interval1 = (ImageView) liveviewLayout3
				.findViewById(R.id.interval_1);
		holder.interval2 = (ImageView) liveviewLayout3
				.findViewById(R.id.interval_2);
		viewHolders.add(holder);

		nearMoreLayout = (RelativeLayout) header
				.findViewById(R.id.rl_more_now_liveview);
		moreNowText = (TextView) header
				.findViewById(R.id.tv_more_now_liveview);
		worldMoreLayout = (RelativeLayout) header
				.findViewById(R.id.rl_liveview_world_more);
		// Looks up the same id as timeTextUp, but inside the header rather than the fragment view,
		// so it can be a different TextView.
		headerTimeText = (TextView) header
				.findViewById(R.id.time_textview_up);

		flowDivider = (ImageView) header
				.findViewById(R.id.flowtbar_divider);
	}

	/**
	 * Resets the page when the SnsMgr city id differs from the one stored and the stored one isn't
	 * null by Util.isNull: pictures, topic names, headers and carousel are emptied, the bars
	 * hidden and the empty view shown. The current id is recorded in every case, so the next call
	 * compares against it.
	 */
	public void checkCityIsChanged() {
		MojiLog.debugWithObject(this, "checkCityIsChanged: cityname = " + cityName);
		if (!cityName.equals(SnsMgr.getInstance().getCityId())
				&& !Util.isNull(cityName)) {
			// A finished list carries the empty footer; swapping the loading footer back in lets
			// paging work again for the new city.
			if (isEnd) {
				isEnd = false;
				listView.removeFooterView(emptyFooterView);
				listView.addFooterView(loadingView);
				loadingView.setVisibility(View.GONE);
			}
			clearPictureCache();
			clearTopicNames();
			pictures.clear();
			adapter.notifyDataSetChanged();
			headerList.clear();
			baseHeaderList.clear();
			bannerAdapter.notifyDataSetChanged();
			emptyView.setVisibility(View.VISIBLE);
			// Indicator and pager go back to the first item, and the adapter is set again so the
			// pager rebuilds from the now empty headerList.
			indexControl.selectIndex(0, 0);
			bannerViewPager.setCurrentItem(0, false);
			bannerViewPager.setAdapter(bannerAdapter);
			nameBar.setVisibility(View.GONE);
			nameBarUp.setVisibility(View.GONE);
			nearMoreLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			MojiLog.debug(
		            "tl", 
		            "test 1   : "+autoLoadEnabled +"  , "+MainActivity.instance.mTabHost.getCurrentTabTag()); 
			// When auto-loading is off and the live view tab is shown, the pull-to-refresh run is
			// stopped.
			if (!autoLoadEnabled && MainActivity.instance.mTabHost.getCurrentTabTag().equals("tab_liveview")) {
			    MojiLog.debug(
		     	            "tl", 
		     	            "test 2"); 
				pullToRefreshContainer.stopRefresh();
			}
		}
		cityName = SnsMgr.getInstance().getCityId();
	}


	/**
	 * Request code 459 returns the ids the user liked as a ";"-separated string, e.g. "12;34;". A
	 * picture whose id followed by ";" appears in it gets one more like, is marked liked and the
	 * grid is redrawn.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 459 && data != null) {
			// 尝试通知点了赞
			String ids = data.getStringExtra("ids");
			MojiLog.debug("tl", "data!=null, ids = " + ids);
			if (!Util.isNull(ids)) {
				for (OnePicture pic : pictureList) {
					if (!Util.isNull(pic.id)) {
						if (ids.contains(pic.id + ";")) {
							pic.praise_num += 1;
							pic.is_praise = true;
							refreshPictureViews();
						}
					}
				}
			}
		}

	}

	/**
	 * Same setup as bindPicture, but marks the view as coming from the near-now grid instead of
	 * the world flow; refreshPictureViews uses it for the header grid.
	 */
	protected void bindNearPicture(FlowRemoteImageView image,
			OnePicture picture) {
		super.bindPicture(image, picture);
		image.setNeedDrawPraise(true);
		image.setTextSize(13);
		image.setClickable(true);
		image.setNeedTouchPraise(true);
		image.setPraiseCount(picture.praise_num);
		image.setPraised(picture.is_praise);		
		image.setFromNearNow(true);
		image.setFromHot(true);
	}

	/**
	 * Binds a world-flow picture with the like count and liked state drawn on it, and lets a tap
	 * on the like area change it.
	 */
	@Override
	protected void bindPicture(FlowRemoteImageView image, OnePicture picture) {
		super.bindPicture(image, picture);
		image.setNeedDrawPraise(true);
		image.setTextSize(13);
		image.setClickable(true);
		image.setNeedTouchPraise(true);
		image.setPraiseCount(picture.praise_num);
		image.setPraised(picture.is_praise);
		image.setFromWorldNow(true);
		image.setFromHot(true);
	}

	/**
	 * Adds the city-specific scroll, pull-to-refresh and fling listeners on top of the base ones;
	 * this fragment handles clicks on the "more" bar itself.
	 */
	@Override
	protected void setListeners() {
		super.setListeners();

		MainActivity mainact = (MainActivity) getActivity();

		listView.setOnScrollListener(
				new CityLiveViewScrollListener(this, mainact));
		pullToRefreshContainer
				.setOnRefreshListener(new CityRefreshListener(this));
		pullToRefreshContainer.setOnFlingListener(new FlingListener(this));
		nearMoreLayout.setOnClickListener(this);
	}

	/**
	 * Runs on each scroll, only while the CityScene subtab is shown. While the header is the first
	 * visible item, the title bar alpha is |top| / offset * 255, e.g. top -50 with offset 200
	 * gives 63, and reaches 255 past the offset. Once the header has scrolled out, the title bar
	 * is opaque and the pull header hidden.
	 */
	protected void updateCityHeaderOnScroll(AbsListView view,
			int firstVisibleItem) {
		// mainFragment is looked up lazily from the main tab host and kept once found.
		if (mainFragment == null && MainActivity.instance != null &&
				MainActivity.instance.mTabHost != null) {
			Fragment localAndroidFragment = MainActivity.instance.mTabHost
					.getCurrentFragment();
			if (localAndroidFragment instanceof LiveViewMainFragment) {
				mainFragment = (LiveViewMainFragment) localAndroidFragment;
			}
		}
		// No city pictures: the grid and in-list name bar are hidden, so only the world bar and
		// pinned bar are toggled. A null list falls to the other branch.
		if (pictureList != null && pictureList.isEmpty()) {
			if (mainFragment != null
					&& mainFragment.tabHost.getCurrentTabTag().equals(
							LiveViewMainFragment.TabType.CityScene.toString())) {
				if (firstVisibleItem == 0) {
					View header = view.getChildAt(0);
					if (header != null) {
						int offset;
						// While loading, the larger maxOffset is used and the pull header fades as
						// 1 - |top| / headHeight, e.g. top -30 with a 120 px head gives 0.75.
						if (!isLoading) {
							offset = pictureOffset; 
						} else {
							offset = maxOffset;
							if (Math.abs(header.getTop()) < pullToRefreshContainer
									.getHeadViewHeight()) {
								pullToRefreshContainer
										.updateHeaderAlpha(1 - Math.abs((float) header
												.getTop() / pullToRefreshContainer
												.getHeadViewHeight()), false);
							} else {
								pullToRefreshContainer.updateHeaderAlpha(0, false);
							}
						}
						nameBar.setVisibility(View.GONE);
						// Before the header has moved by offset the world bar shows in the list;
						// past it the pinned bar takes over.
						if (Math.abs(header.getTop()) < offset) {
							worldMoreLayout.setVisibility(View.VISIBLE);
							flowDivider.setVisibility(View.VISIBLE);
							nameBarUp.setVisibility(View.GONE);
							if (mainFragment != null) {
								if (mainFragment.titleBarLayout != null) {
									mainFragment.titleBarLayout
											.setImageAlpha((int) (Math.abs((float) header
													.getTop() / offset) * 255));
								}
							}
						} else {
							worldMoreLayout.setVisibility(View.INVISIBLE);
							flowDivider.setVisibility(View.INVISIBLE);
							nameBarUp.setVisibility(View.VISIBLE);
							if (mainFragment != null) {
								if (mainFragment.titleBarLayout != null) {
									mainFragment.titleBarLayout
											.setImageAlpha(255);
								}
							}
						}
					}
				} else {
					nameBarUp.setVisibility(View.VISIBLE);
					if (mainFragment != null) {
						if (mainFragment.titleBarLayout != null) {
							mainFragment.titleBarLayout.setImageAlpha(255);
						}
					}
					pullToRefreshContainer.updateHeaderAlpha(0, false);
				}
			}
		} else {
			// With city pictures the in-list name bar stays until the header has moved past offset
			// plus the grid plus two bar heights, e.g. 200 + 720 + 2 * 40 = 1000 px, after which
			// the pinned bar and its hidden partners swap in.
			if (mainFragment != null
					&& mainFragment.tabHost.getCurrentTabTag().equals(
							LiveViewMainFragment.TabType.CityScene.toString())) {
				if (firstVisibleItem == 0) {
					View header = view.getChildAt(0);
					if (header != null) {
						int offset;
						if (!isLoading) {
							offset = pictureOffset; 
						} else {
							offset = maxOffset;
							if (Math.abs(header.getTop()) < pullToRefreshContainer
									.getHeadViewHeight()) {
								pullToRefreshContainer
										.updateHeaderAlpha(1 - Math.abs((float) header
												.getTop() / pullToRefreshContainer
												.getHeadViewHeight()), false);
							} else {
								pullToRefreshContainer.updateHeaderAlpha(0, false);
							}
						}

						if (Math.abs(header.getTop()) < offset) {
							if (mainFragment != null) {
								if (mainFragment.titleBarLayout != null) {
									mainFragment.titleBarLayout
											.setImageAlpha((int) (255 * Math
													.abs((float) header.getTop()
															/ offset)));
								}
							}
						} else {
							if (mainFragment != null) {
								if (mainFragment.titleBarLayout != null) {
									mainFragment.titleBarLayout
											.setImageAlpha(255);
								}
							}
						}
						if (Math.abs(header.getTop()) < offset + pictureAreaHeight
								+ barHeight * 2.0F) {
							nameBar.setVisibility(View.VISIBLE);
							nameBarUp.setVisibility(View.GONE);
							worldMoreLayout.setVisibility(View.VISIBLE);
							flowDivider.setVisibility(View.VISIBLE);
						} else {
							nameBar.setVisibility(View.INVISIBLE);
							nameBarUp.setVisibility(View.VISIBLE);
							worldMoreLayout.setVisibility(View.INVISIBLE);
							flowDivider.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					if (mainFragment != null) {
						if (mainFragment.titleBarLayout != null) {
							mainFragment.titleBarLayout.setImageAlpha(255);
						}
					}
					pullToRefreshContainer.updateHeaderAlpha(0, false);
				}
			}
		}
	}

	/**
	 * Moves the pinned name bar down by the given amount; nothing happens when it has no layout
	 * params yet.
	 */
	public void setUpBarMarginTop(int top) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameBarUp
				.getLayoutParams();
		if (params != null) {
			params.setMargins(0, top, 0, 0);
			nameBarUp.requestLayout();
		}
	}

	/**
	 * Asks for the city timeline of the current SnsMgr city with label 0; PictureListHandler
	 * receives the reply, with refresh telling it whether to replace or append.
	 */
	private void requestSideTimeline(final boolean refresh) {
		// 按照当前城市获取同城TimeLine
		if (requestingSideTimeline)
			return;
		requestingSideTimeline = true;
		try {
			JSONObject params = new JSONObject();
			params.put("city_id", SnsMgr.getInstance().getCityId());
			params.put("label_id", 0);
			if (Build.VERSION.SDK_INT >= 14) {
			}
			LiveViewAsynClient.getCityTimeline(getActivity(), params,
					new PictureListHandler(this, getActivity(), refresh));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
			requestingSideTimeline = false;
		}
	}

	/**
	 * Fills the shared SnsMgr topicNames with the ids of at most the first six pictures, the same
	 * ones the grid shows. The list is cleared first, so a null or empty input leaves it empty.
	 */
	void fillTopicNames(List<OnePicture> effectivePicList) {
		if (effectivePicList != null && effectivePicList.size() > 6) {
			effectivePicList = effectivePicList.subList(0, 6);
		}
		if (SnsMgr.getInstance().topicNames != null) {
			SnsMgr.getInstance().topicNames.clear();
		}
		List<String> names = SnsMgr.getInstance().topicNames;
		if (effectivePicList == null || effectivePicList.size() == 0
				|| names == null) {
			return;
		}

		for (OnePicture pic : effectivePicList) {
			names.add(pic.id);
		}
	}

	/**
	 * Lays out the header grid from pictureList. With no pictures every row and the "more" bar are
	 * hidden; otherwise rows are sized and bound as below.
	 */
	final void refreshPictureViews() {
	    final int picCount;
		if (pictureList.isEmpty()) {
			liveviewLayout1.setVisibility(View.GONE);
			liveviewLayout2.setVisibility(View.GONE);
			liveviewLayout3.setVisibility(View.GONE);
			nearMoreLayout.setVisibility(View.GONE);
			worldMoreLayout.setVisibility(View.VISIBLE);
			flowDivider.setVisibility(View.VISIBLE);
		} else {
			liveviewLayout1.setVisibility(View.VISIBLE);
			liveviewLayout2.setVisibility(View.VISIBLE);
			liveviewLayout3.setVisibility(View.VISIBLE);
			nearMoreLayout.setVisibility(View.VISIBLE);
			worldMoreLayout.setVisibility(View.VISIBLE);
			flowDivider.setVisibility(View.VISIBLE);

			if (pictureList != null) {
                // At most six pictures are drawn; showRows rounds up, e.g. 5 pictures in 2 columns
                // gives 3 rows and pictureAreaHeight = 3 * columnWidth, which the scroll logic
                // uses.
                picCount = pictureList.size() > 6 ? 6 : pictureList.size();
            } else {
                picCount = 0;
            }
			int showRows = picCount % columnCount == 0 ? picCount / columnCount
					: picCount / columnCount + 1;
			pictureAreaHeight = (int) columnWidth * showRows;

			// Each row gets square frames of columnWidth; the third frame and second gap are
			// always hidden here, so rows show two cells.
			for (int row = 0; row < showRows; row++) {
				int pictureIndex = row * columnCount;
				ViewHolder vh = viewHolders.get(row);

				vh.image1.setBkgFrameResID(R.drawable.liveview_pic_back);
				vh.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);

				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) vh.column1Frame
						.getLayoutParams();
				param.height = (int) columnWidth;
				param.width = (int) columnWidth;

				vh.image2.setBkgFrameResID(R.drawable.liveview_pic_back);
				vh.image2.setScaleType(ImageView.ScaleType.CENTER_CROP);

				param = (LinearLayout.LayoutParams) vh.column2Frame
						.getLayoutParams();
				param.height = (int) columnWidth;
				param.width = (int) columnWidth;

				vh.image3.setBkgFrameResID(R.drawable.liveview_pic_back);
				vh.image3.setScaleType(ImageView.ScaleType.CENTER_CROP);

				param = (LinearLayout.LayoutParams) vh.column3Frame
						.getLayoutParams();
				param.height = (int) columnWidth;
				param.width = (int) columnWidth;

				vh.column1Frame.setVisibility(View.VISIBLE);
				vh.column2Frame.setVisibility(View.VISIBLE);
				vh.column3Frame.setVisibility(View.GONE);
				vh.interval1.setVisibility(View.VISIBLE);
				vh.interval2.setVisibility(View.GONE);

				for (int col = 0; col < columnCount; col++) {
					// Index within the list: a changed URL first clears the old image, then a
					// changed URL or a cleared view gets a fresh bind, and likes are redrawn only
					// when count or state differ. Cells past the end stay in the layout but
					// invisible.
					if (pictureIndex < pictureList.size()) {
						OnePicture pic = pictureList.get(pictureIndex);
						FlowRemoteImageView image = getImageView(vh, col);
						if (image != null && pic != null) {
							image.setVisibility(View.VISIBLE);
							if (image.getUrl() != null
									&& !image.getUrl().equals(pic.path)) {
								clearPicture(image, pic);
							}
							if ((image.getUrl() != null && !image.getUrl()
									.equals(pic.path)) || image.isClearState()) {
								bindNearPicture(image, pic);
								image.setTag("NearNowLiveviewFragment");
							}
							if (image.isNeedDrawPraise()) {
								if (image.getPraiseCount() != pic.praise_num
										|| image.isPraised() != pic.is_praise) {
									refreshPraise(image, pic);
								}
							}
						}
					} else {
						FlowRemoteImageView image = getImageView(vh, col);
						if (image != null) {
							image.setVisibility(View.INVISIBLE);
						}
					}
					pictureIndex++;
				}
			}

			// Rows beyond showRows are hidden; with three rows all stay visible from the earlier
			// step.
			if (showRows == 1) {
				liveviewLayout1.setVisibility(View.VISIBLE);
				liveviewLayout2.setVisibility(View.GONE);
				liveviewLayout3.setVisibility(View.GONE);
			} else if (showRows == 2) {
				liveviewLayout1.setVisibility(View.VISIBLE);
				liveviewLayout2.setVisibility(View.VISIBLE);
				liveviewLayout3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Asks for one page of the world timeline: a refresh always asks for page "1", paging asks for
	 * pageIndex. isLoading is set before sending, which makes the scroll logic use maxOffset.
	 */
	private void requestWorldTimeline(final boolean refresh) {
		try {
			JSONObject params = new JSONObject();
			params.put("page_size", String.valueOf(pageSize));
			params.put("label_id", 0);
			if (refresh) {
				params.put("page_no", "1");
			} else {
				params.put("page_no", pageIndex);
			}
			if (Build.VERSION.SDK_INT >= 14) {
			}
			isLoading = true;
			LiveViewAsynClient.getWorldTimeline(getActivity(), params,
					new CityDataHandler(this, getActivity(), refresh));
		} catch (Exception e) {
			// If the request can't be built the pull-to-refresh is ended as failed so the spinner
			// doesn't stay.
			e.printStackTrace();
			if (pullToRefreshContainer != null) {
				pullToRefreshContainer.onComplete(false);
			}
		}
	}

	/**
	 * On refresh, an empty carousel fetches banners first; otherwise only the ads are fetched
	 * again, through the common ad service when NewAdUtil.shouldShowAd allows it and the
	 * third-party path when not. The world timeline is fetched on refresh and on paging alike.
	 */
	@Override
	protected void requestPictures(boolean refresh) {
		if (refresh) {
			if(headerList==null||headerList.size()==0){
				requestBannerList();
			}else{
				if (NewAdUtil.shouldShowAd()) {
					requestAdCommon();
				} else {
					loadTopAd();
				}
			}
			requestSideTimeline(refresh);
		}
		requestWorldTimeline(refresh);
		MojiLog.debugWithObject(this, "obtainPictureFlow");
	}

	/**
	 * Auto-sliding is stopped here and started again with a 5000 ms interval in onResume.
	 */
	@Override
	public void onStop() {
		super.onStop();
		bannerAdapter.stopAutoSlide();
	}

	@Override
	public void onResume() {
		super.onResume();
		bannerAdapter.start(5000);

		// A pending auto-load is consumed once: the refresh is stopped and the flag cleared.
		if (autoLoadEnabled) {
			pullToRefreshContainer.stopRefresh();

			autoLoadEnabled = false;
		}
		if (mainFragment == null && MainActivity.instance != null &&
				MainActivity.instance.mTabHost != null) {
			Fragment localAndroidFragment = MainActivity.instance.mTabHost.getCurrentFragment();
			if (localAndroidFragment instanceof LiveViewMainFragment) {
				mainFragment = (LiveViewMainFragment) localAndroidFragment;
			}
		}

		// The city check runs only when both the live view tab and its CityScene subtab are
		// showing.
		if (MainActivity.instance != null && MainActivity.instance.mTabHost.getCurrentTabTag()
				.equals("tab_liveview")) {
			if (mainFragment != null
					&& mainFragment.tabHost.getCurrentTabTag().equals(
							LiveViewMainFragment.TabType.CityScene.toString())) {
				MojiLog.debug("chao", "checkCityIsChanged 3");
				checkCityIsChanged();
			}
		}
	}

	/**
	 * With no city pictures the bar shows the world title and icon. Otherwise a current city whose
	 * m_cityID is -99 shows the near-now title and icon, and any other city shows its name plus a
	 * suffix with no icon; the "more" text is set only in that case.
	 */
	final void refreshTitle() {
		if (pictureList != null && pictureList.isEmpty()) {
			cityNameText.setText(R.string.liveview_flowting_bar_world_now);
			locationIcon.setVisibility(View.VISIBLE);
			locationIcon
					.setImageResource(R.drawable.liveview_world_icon);
		} else {
			if (WeatherData.getCityInfo(Gl.getCurrentCityIndex()).m_cityID == -99) {
				cityNameText
						.setText(R.string.liveview_flowting_bar_near_now);
				locationIcon.setVisibility(View.VISIBLE);
				locationIcon
						.setImageResource(R.drawable.liveview_now_icon);
			} else {
				cityNameText.setText(SnsMgr.getInstance().getCityName()
						+ ResUtil.getString2(R.string.liveview_flowting_bar_now));
				locationIcon.setVisibility(View.GONE);
			}
			moreNowText.setText(ResUtil
					.getString2(R.string.liveview_now_bar_more)
					+ ResUtil
							.getString2(R.string.liveview_flowting_bar_now));
		}
	}

	/**
	 * timestamp is epoch milliseconds as text; Long.parseLong throws if it isn't numeric.
	 */
	void updateDateText(String timestamp) {
		if (!lastHeaderDate.equals(timestamp)) {
			lastHeaderDate = timestamp;
			// 两次的日期不一样，刷新一下
			Date date = new Date(Long.parseLong(timestamp));
			timeTextUp.setText(MojiDateUtil.formatDate(date, "yyyy年MM月dd日"));
		}
	}

	/**
	 * Removes only the first picture with this id and redraws the grid; an unknown id changes
	 * nothing.
	 */
	public void delPic(String id) {
		for (int i = 0; i < pictureList.size(); i++) {
			if (id.equals(pictureList.get(i).id)) {
				pictureList.remove(i);
				refreshPictureViews();
				break;
			}
		}
	}

	/**
	 * Re-applies the pinned bar margin, shows the date text, and on a refresh seen from the top of
	 * the list shows the date of the first picture in pictures, the base class's world list, not
	 * pictureList.
	 */
	@Override
	protected void onPicturesLoaded(boolean refresh, FlowPictures data) {
		setUpBarMarginTop(Math.abs(bannerMarginTop) + titleBarHeight - 1);
		if (pictureList != null) {

			MojiLog.debugWithObject(this, "before: mPictureList.size() = "
					+ pictureList.size());

			timeTextUp.setVisibility(View.VISIBLE);
			if (refresh && listView.getFirstVisiblePosition() == 0) {
				updateDateText(pictures.get(0).create_time);
			}
		}
	}

	/**
	 * Ids come from the paths list kept in SnsMgr.
	 */
	@Override
	protected List<String> getPictureIds() {
		return SnsMgr.getInstance().photoPaths;
	}

	@Override
	protected void onRequestFinished(boolean refresh) {
		setUpBarMarginTop(Math.abs(bannerMarginTop) + titleBarHeight - 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/* ----------------- 广告 ------------------ */

	private AdData adData;

	/**
	 * True from loadTopAd until the matching AdDataGotEvent arrives, so events for other requests
	 * are ignored.
	 */
	private boolean waitingThirdAd;

	/**
	 * Height of the picture grid, set by refreshPictureViews and read by updateCityHeaderOnScroll.
	 */
	private int pictureAreaHeight;

    /**
     * Builds a carousel page for a third-party ad: the image is cached in memory and on disk with
     * no scaling, the caption is "promotion" plus content, or title when content is empty. Click
     * handling is attached only when the device is online at build time; otherwise a network toast
     * is shown right away.
     */
    private FrameLayout createAdBanner(AdData data) {
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(R.layout.banner_ad, null);
        RemoteImageView adImageView = (RemoteImageView) frameLayout.findViewById(R.id.banner_subject_iv);
        ImageView adImageViewBg = (ImageView) frameLayout.findViewById(R.id.liveview_banner_header_ad_bg);
        if (data.mPartner == AD_PARTNER.MADHOUSE) {
            adImageViewBg.setVisibility(View.GONE);
        }
        adImageView.setBorder(true);
        adImageView.setBkgFrameResID(R.drawable.singlepic_and_banner_back);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .considerExifParams(true).cacheInMemory(true).imageScaleType(ImageScaleType.NONE).build();
        ImageLoaderUtil.displayImage(adImageView, data.mImageUrl,
                options, new ImageLoadListener(this, adImageView));
        TextView adName = (TextView) frameLayout.findViewById(R.id.subject_title);
        if (Util.isNotNull(data.mContent)) {
            adName.setText(ResUtil.getString2(R.string.promotion) + " "
                    + data.mContent);
        } else if (Util.isNotNull(data.mTitle)) {
            adName.setText(ResUtil.getString2(R.string.promotion) + " "
                    + data.mTitle);
        }
        if (Util.isConnectInternet(getActivity())) {
            AdEventUtil.handleAdClick(getActivity(),
                    frameLayout, data, AD_TYPE.AD_LIVEVIEW_TOP, data.mPartner);
        } else {
            Toast.makeText(getActivity(),
                    R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
        return frameLayout;
    }

    /**
     * When the common ad service is off, an AdItemGotEvent falls back to the third-party top ad.
     */
    public void onEventMainThread(AdItemGotEvent event) {
        if (!NewAdUtil.shouldShowAd()) {
            loadTopAd();
        }
    }

    /**
     * Does nothing if the user has closed this ad type; otherwise marks the fragment as waiting
     * before asking AdEventUtil, so the reply isn't dropped.
     */
    public void loadTopAd() {
        if (!AdEventUtil.isAdClosed(liveviewAdType)) {
            waitingThirdAd = true;
            AdEventUtil.loadAd(getActivity(), liveviewAdType);
        }
    }

    /**
     * Builds or swaps the third-party ad page once the awaited ad arrives. Existing ad pages get a
     * new view, detached first from the pager because a view can have only one parent. Without
     * one, headerList is rebuilt from baseHeaderList plus the ad, and the impression is then
     * reported to the partner.
     */
    public void onEventMainThread(AdDataGotEvent event) {
        MojiLog.debug("thirdAd", "thirdAd");
        if (!waitingThirdAd) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getAdType() == liveviewAdType) {
            waitingThirdAd = false;
            adData = AdEventUtil
                    .getAdData(liveviewAdType);
            if (AdData.isValid(adData)) {
                FrameLayout frameLayout = null;
                if (headerList.size() > 0) {
                    boolean f = false;
                    for (LiveViewHeaderData header : headerList) {
                        if (header.isThirdAd) {
                            f = true;
                            View view = (View) header.headerObject;
                            ViewParent parent = view.getParent();
                            if (parent != null) {
                                ((ViewPager) parent).removeView(view);
                            }
                            header.headerObject = frameLayout = createAdBanner(adData);
                        }
                    }
                    if (!f) {
                        headerList.clear();
                        headerList.addAll(baseHeaderList);
                        frameLayout = createAdBanner(adData);
                        if (frameLayout != null) {
                            headerList.add(new LiveViewHeaderData(frameLayout,
                                    true));
                        }
                        // Two pages are doubled: the indicator is set to 2, then the banners and a
                        // second ad page are appended, e.g. one base banner plus one ad gives four
                        // pages while the indicator shows two.
                        if (headerList.size() == 2) {
                            bannerAdapter.setIndexCount(2);
                            if (banner != null && banner.list != null) {
                                for (int i = 0; i < banner.list.size(); i++) {
                                    addBanner(banner.list.get(i));
                                }
                            }
                            frameLayout = createAdBanner(adData);
                            if (frameLayout != null) {
                                headerList.add(new LiveViewHeaderData(frameLayout, true));
                            }
                        } else {
                            bannerAdapter.setIndexCount(headerList.size());
                        }
                        bannerAdapter.notifyDataSetChanged();

                        if (headerList.size() > 1) {
                            indexControl.setVisibility(View.VISIBLE);
                            // Starts far into the pager's range, e.g. three pages give item 3000,
                            // and only on the first build.
                            if (!initialPositionSet) {
                                bannerViewPager.setCurrentItem(headerList.size()
                                        * 1000, false);
                                initialPositionSet = true;
                            }
                        } else {
                            indexControl.setVisibility(View.GONE);
                        }
                        if (headerList.size() > 0) {
                            emptyBannerImage.setVisibility(View.GONE);
                        }
                        // With one base page, auto-sliding is restarted at 5000 ms now that the ad
                        // adds a page.
                        if (baseHeaderList.size() == 1) {
                            bannerAdapter.start(5000);
                        }
                    }
                } else {
                    headerList.clear();
                    headerList.addAll(baseHeaderList);
                    frameLayout = createAdBanner(adData);
                    if (frameLayout != null) {
                        headerList.add(new LiveViewHeaderData(frameLayout, true));
                    }
                    // With no earlier pages the indicator is reset to the new page count at index
                    // 0.
                    indexControl.selectIndex(headerList.size(), 0);
                    if (headerList.size() == 2) {
                        bannerAdapter.setIndexCount(2);
                        if (banner != null && banner.list != null) {
                            for (int i = 0; i < banner.list.size(); i++) {
                                addBanner(banner.list.get(i));
                            }
                        }
                        frameLayout = createAdBanner(adData);
                        if (frameLayout != null) {
                            headerList.add(new LiveViewHeaderData(frameLayout, true));
                        }
                    } else {
                        bannerAdapter.setIndexCount(headerList.size());
                    }
                    bannerAdapter.notifyDataSetChanged();

                    if (headerList.size() > 1) {
                        indexControl.setVisibility(View.VISIBLE);
                    } else {
                        indexControl.setVisibility(View.GONE);
                    }
                    if (headerList.size() > 0) {
                        emptyBannerImage.setVisibility(View.GONE);
                    }
                }

                // frameLayout is the last page built above; Baidu and Tencent impressions are
                // reported on that view, Madhouse only when its returncode is 200, through an
                // AsyncLoadAdReportTask.
                if (adData.mPartner == AD_PARTNER.BAIDU) {
                    if (adData.baiduAd != null && frameLayout != null) {
                        AdEventUtil.statAdShow(AD_TYPE.AD_LIVEVIEW_TOP,
                                adData.mPartner);
                        adData.baiduAd.recordImpression(frameLayout);
                    }
                } else if (adData.mPartner == AD_PARTNER.TENCENT) {
                    if (adData.tencentAd != null && frameLayout != null) {
                        AdEventUtil.statAdShow(AD_TYPE.AD_LIVEVIEW_TOP,
                                adData.mPartner);
                        adData.tencentAd.onExposured(frameLayout);
                    }
                } else if (adData.mPartner == AD_PARTNER.MADHOUSE) {
                    if (adData.madHouseData != null) {
                        if (adData.madHouseData.returncode == 200) {
                            AdEventUtil.statAdShow(AD_TYPE.AD_LIVEVIEW_TOP,
                                    adData.mPartner);
                            new AsyncLoadAdReportTask(getActivity(),
                                    3,
                                    adData, AD_TYPE.AD_LIVEVIEW_TOP,
                                    null).execute();
                        }
                    }
                }
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }

	@Override
	protected void loadPictures(boolean refresh) {
		super.loadPictures(refresh);
	}
	
	
   /**
    * Asks for the banners of the current city at position "1"; BannerHandler gets the reply. The
    * flag blocks a second request, and is cleared here only when building the request throws.
    */
   protected void requestBannerList() {
        if (requestingBanners)
            return;
        requestingBanners = true;
        try {
            JSONObject params = new JSONObject();
            params.put("city_id", SnsMgr.getInstance()
                    .getCityId());
            params.put("position", "1");
            LiveViewAsynClient.getLiveViewBanners(getActivity(), params,
                    new BannerHandler(this, getActivity()));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
            requestingBanners = false;
        }
    }
	
	/**
	 * Turns one banner entry into a carousel page by its numeric banner_type: 2 gives an activity
	 * page and 3 a subject page, each logged with its own event value; any other type adds
	 * nothing, and a non-numeric type throws.
	 */
	void addBanner(final Banner.BannerParams params) {
		FrameLayout frameLayout;
		RemoteImageView image;

		switch (Integer.parseInt(params.banner_type)) {
		case 2:// 活动
		{
			frameLayout = (FrameLayout) layoutInflater.inflate(
					R.layout.banner_activity, null);
			image = (RemoteImageView) frameLayout
					.findViewById(R.id.banner_activity_iv);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setBorder(true);
			image.setBkgFrameResID(R.drawable.singlepic_and_banner_back);
			TextView timeTextView = (TextView) frameLayout
					.findViewById(R.id.activity_time);
			TextView titleTextView = (TextView) frameLayout
					.findViewById(R.id.activity_title);
			TextView participateTextView = (TextView) frameLayout
					.findViewById(R.id.people_num);
			image.setUrl(params.banner_url);
			displayImageWithOptions(image, params.banner_url,
					ImageLoaderUtil.getInstance().getDefaultOptions());
			// Caption reads as the remaining days of the activity wrapped in two localized
			// strings.
			timeTextView.setText(ResUtil.getString2(R.string.have)
					+ params.banner_content.remain_day
					+ ResUtil.getString2(R.string.day_over));
			titleTextView.setText(params.banner_content.title);
			participateTextView.setText(params.banner_content.people_num + ResUtil.getString2(R.string.activity_people_join));
			frameLayout.setOnClickListener(new BannerClickListener(this, params));
			headerList.add(new LiveViewHeaderData(frameLayout));
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_BANNER_SHOW, "1");
			break;
		}
		case 3:// 专题
		{
			frameLayout = (FrameLayout) layoutInflater.inflate(
					R.layout.banner_subject, null);
			image = (RemoteImageView) frameLayout
					.findViewById(R.id.banner_subject_iv);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setBorder(true);
			image.setBkgFrameResID(R.drawable.singlepic_and_banner_back);
			TextView nameTextView = (TextView) frameLayout
					.findViewById(R.id.subject_title);
			TextView timeTextView = (TextView) frameLayout
					.findViewById(R.id.subject_time);
			
			// modify_time is epoch milliseconds; today's items show only "HH:mm", older ones
			// "MM-dd HH:mm".
			Date d = new Date(Long.parseLong(params.banner_content.modify_time));
			if(MojiDateUtil.isToday(d)){
				timeTextView.setText(MojiDateUtil.formatDate(d, "HH:mm"));
			}else{
				timeTextView.setText(MojiDateUtil.formatDate(d, "MM-dd HH:mm"));
			}
			image.setUrl(params.banner_url);
			displayImageWithOptions(image, params.banner_url,
					ImageLoaderUtil.getInstance().getDefaultOptions());
			nameTextView.setText(params.banner_content.title);
			headerList.add(new LiveViewHeaderData(frameLayout));
			frameLayout.setOnClickListener(new CityBannerSubjectClickListener(this, params));
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_BANNER_SHOW, "2");
			break;
		}
		}
	}
	
	/**
	 * Latest ad for each top position, filled by applyCommonAd and cleared before each new
	 * request, so addAdsForPositions can place ads that came in earlier replies.
	 */
	Map<MojiAdPosition, AdOthers> adOthersMap = new HashMap<MojiAdPosition, AdOthers>();
	
	/**
	 * Asks the common ad service for all three top positions in one request; CityAdRequestCallback
	 * receives the reply.
	 */
	final void requestAdCommon() {
		adOthersMap.clear();
		
		List<AdCommonInterface.AdPosition> adPositionList = new ArrayList<AdCommonInterface.AdPosition>();
		adPositionList.add(AdCommonInterface.AdPosition.POS_TIME_SCENE_TOP);
		adPositionList.add(AdCommonInterface.AdPosition.POS_TIME_SCENE_TOP_TWO);
		adPositionList.add(AdCommonInterface.AdPosition.POS_TIME_SCENE_TOP_THREE);

		new AdCommonRequest(adPositionList, new CityAdRequestCallback(this));
	}
	
    /**
     * Stores the ad under its position, then rebuilds the carousel from scratch: pager views
     * removed, headerList cleared, banners replayed, then ad pages for all positions in
     * timeSceneTopPositions order. Synchronized so two replies can't rebuild headerList at once;
     * finally records the show.
     */
    synchronized void applyCommonAd(AdOthers others) {
        AdCommon commonAd = others.commonAd;
        if (commonAd != null) {
            others.position = commonAd.position;

            adOthersMap.put(commonAd.position, others);

            if (bannerViewPager != null) {
                bannerViewPager.removeAllViews();
            }
            headerList.clear();
            if (banner != null && banner.list != null) {
                for (int i = 0; i < banner.list.size(); i++) {
                    addBanner(banner.list.get(i));
                }
            }

            addAdsForPositions(others);
            
            // Two pages are doubled as in the third-party handler: indicator 2, then banners and
            // ads appended again, e.g. one banner and one ad give four pages.
            if (headerList.size() == 2) {
                if (bannerAdapter != null) {
                    bannerAdapter.setIndexCount(2);
                }

                if (banner != null && banner.list != null) {
                    for (int i = 0; i < banner.list.size(); i++) {
                        addBanner(banner.list.get(i));
                    }
                }
                addAdsForPositions(others);
                
            } else {
                if (bannerAdapter != null) {
                    bannerAdapter.setIndexCount(headerList.size());
                }
            }

            if (bannerAdapter != null) {
                bannerAdapter.notifyDataSetChanged();
            }

            if (headerList.size() > 1) {
                if (indexControl != null) {
                    indexControl.setVisibility(View.VISIBLE);
                }

                if (!initialPositionSet) {
                    if (bannerViewPager != null) {
                        bannerViewPager.setCurrentItem(headerList.size() * 1000,
                                false);
                    }
                    initialPositionSet = true;
                }
            } else {
                if (indexControl != null) {
                    indexControl.setVisibility(View.GONE);
                }

            }

            if (headerList.size() > 0) {
                if (emptyBannerImage != null) {
                    emptyBannerImage.setVisibility(View.GONE);
                }
            }
            if (baseHeaderList.size() == 1) {
                if (bannerAdapter != null) {
                    bannerAdapter.start(5000);
                }
            }
            if (bannerAdapter != null) {
                bannerAdapter.notifyDataSetChanged();
            }
            AdRecord.getInstance().recordShow(commonAd);
        }
    }
    
    /**
     * Loads the third-party ad's data in the background; CityThirdAdCallback gets the result along
     * with the position entry.
     */
    synchronized void applyThirdAd(final AdOthers others) {
        ThirdAdData thirdAd = others.thirdAd;
        if (thirdAd != null) {
            thirdAd.asyncLoadAdDataForView(false, new CityThirdAdCallback(this, others, thirdAd));
        }
    }
    
    /**
     * Same page as createAdBanner but from ThirdAdData: Madhouse hides the background, the caption
     * prefers description over title, and the click is set by the ad object only when online.
     */
    private FrameLayout createThirdAdBanner(ThirdAdData thirdAd) {
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(R.layout.banner_ad,
                 null);
        RemoteImageView adImageView = (RemoteImageView) frameLayout.findViewById(R.id.banner_subject_iv);
        ImageView adImageViewBg = (ImageView) frameLayout.findViewById(R.id.liveview_banner_header_ad_bg);
        if (thirdAd.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
            adImageViewBg.setVisibility(View.GONE);
        }
        adImageView.setBorder(true);
        adImageView.setBkgFrameResID(R.drawable.singlepic_and_banner_back);
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).considerExifParams(true).cacheInMemory(true).imageScaleType(ImageScaleType.NONE)
                .build();
        ImageLoaderUtil.displayImage(adImageView, thirdAd.imageUrl,
                 options, new RemoteImageLoadListener(this, adImageView));
        TextView adName = (TextView) frameLayout.findViewById(R.id.subject_title);
        if (Util.isNotNull(thirdAd.description)) {
            adName.setText(ResUtil.getString2(R.string.promotion) + " "
                    + thirdAd.description);
        } else if (Util.isNotNull(thirdAd.title)) {
            adName.setText(ResUtil.getString2(R.string.promotion) + " "
                    + thirdAd.title);
        }
        if (Util.isConnectInternet(getActivity())) {
            thirdAd.setViewOnClickListener(frameLayout);
        } else {
            Toast.makeText(getActivity(), R.string.network_exception,
                     Toast.LENGTH_SHORT).show();
        }
        return frameLayout;
		
	}

    /**
     * Wraps a common ad in a center-cropped ImageView that the ad fills itself, added with the
     * same true flag the third-party pages use; skipped when the ad is null or the fragment has no
     * activity.
     */
    private void addCommonAdImage(AdCommon ad) {
        if (ad != null && getActivity() != null) {
            ImageView adImageView = new ImageView(getActivity());

            adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ad.setImageView(adImageView);
            if (adImageView != null) {
                headerList.add(new LiveViewHeaderData(adImageView, true));
            }
        }
    }

    /**
     * Adds one ad page per top position in fixed order: the position of others uses its own ad,
     * every other position uses what adOthersMap stored earlier, third-party first when the SDK
     * has priority and a third-party ad exists. Returns the new third-party page for others, or
     * null.
     */
    FrameLayout addAdsForPositions(AdOthers others) {
        // 本次返回的广告信息,一定会展示
    	FrameLayout frameLayout = null;
    	for(MojiAdPosition postion : timeSceneTopPositions){
    		if (others.position == postion) {
                if (others.isThirdSdkPriority() && others.thirdAd != null) {
                    frameLayout = createThirdAdBanner(others.thirdAd);
                	if (frameLayout != null) {
                		headerList.add(new LiveViewHeaderData(frameLayout,
                				true));
                	}
                } else if (others.commonAd != null) {
                	addCommonAdImage(others.commonAd);
                }
    		} else {
    			AdOthers otherAds = adOthersMap.get(postion);
    			if (otherAds != null) {
    				// 判断是否必须SDK
    				if (otherAds.isThirdSdkPriority() && otherAds.thirdAd != null) {
    					headerList.add(new LiveViewHeaderData(createThirdAdBanner(otherAds.thirdAd),
    							true));
    				} else {
    	                addCommonAdImage(otherAds.commonAd);
    				}
    			}
    		}
    	}
    	
    	return frameLayout;
    }

    /**
     * If any ad page is present, rebuilds the carousel from the banners alone, dropping every ad
     * page, and applies the same two-page doubling, index, start-position and auto-slide steps as
     * applyCommonAd; e.g. two banners become four pages with an indicator of two.
     */
    final void refreshHeadersAfterThirdAd() {
        if (headerList.size() > 0) {
        	boolean f = false;
        	for (LiveViewHeaderData header : headerList) {
        		if (header.isThirdAd) {
        			f = true;
        			break;
        		}
        	}
        	if (f) {
                if (bannerViewPager != null) {
                	bannerViewPager.removeAllViews();
                }
				headerList.clear();
                if (banner != null && banner.list != null) {
                	for (int i = 0; i < banner.list.size(); i++) {
                		addBanner(banner.list.get(i));
                	}
                }
            	if (headerList.size() == 2) {
                	if (bannerAdapter != null) {
                		bannerAdapter.setIndexCount(2);
                	}
                	
                    if (banner != null && banner.list != null) {
                    	for (int i = 0; i < banner.list.size(); i++) {
                    		addBanner(banner.list.get(i));
                    	}
                    }
				} else {
                	if (bannerAdapter != null) {
                		bannerAdapter.setIndexCount(headerList.size());
                	}
				}
            	if (bannerAdapter != null) {
            		bannerAdapter.notifyDataSetChanged();
            	}
            	
            	if (headerList.size() > 1) {
                	if (indexControl != null) {
                		indexControl.setVisibility(View.VISIBLE);
                	}

                    if (!initialPositionSet) {
                        if (bannerViewPager != null) {
                        	bannerViewPager.setCurrentItem(headerList.size()
                                     * 1000, false);
                        }
                        initialPositionSet = true;
                    }
				} else {
	                if (indexControl != null) {
	                	indexControl.setVisibility(View.GONE);
	                }

				}
            	
                if (headerList.size() > 0) {
                	if (emptyBannerImage != null) {
                		emptyBannerImage.setVisibility(View.GONE);
                	}
                }
                if (baseHeaderList.size() == 1) {
                	if (bannerAdapter != null) {
                		bannerAdapter.start(5000);
                	}
                }
                if (bannerAdapter != null) {
                    bannerAdapter.notifyDataSetChanged();
                }
			}
    	}
    }

}
