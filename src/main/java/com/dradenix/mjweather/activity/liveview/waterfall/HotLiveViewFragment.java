/*
 * Shows the "hot" waterfall of live-view pictures, with a list header holding an auto-sliding
 * banner pager and five ranking entry panels. A reset load through requestPictures fetches banners
 * (setupListView) and ranking categories (requestCityList), then requests the first page of
 * pictures. A later page sends only the picture request, paged by pageCursor. The request handlers
 * get this fragment and can reach its package-private state: bannerViews, which backs the banner
 * adapter, rankCategory, which onClick reads by index, and the isLoading and bannerRequesting
 * flags. The banner slides automatically between onResume and onStop, and list scrolling fades the
 * parent fragment's title bar.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.appstore.CycleSlipPagerAdapter;
import com.dradenix.mjweather.activity.appstore.CycleSlipViewPager;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.liveview.friend.PhotographerHotListActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.liveview.Banner;
import com.dradenix.mjweather.data.liveview.FlowPictures;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.liveview.RankCategory;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HotLiveViewFragment extends BaseLiveViewFragment {
	/**
	 * Shared with bannerAdapter, which pages over this same list, so each entry added by
	 * addBannerView becomes a banner page.
	 */
	final List<LiveViewHeaderData> bannerViews = new ArrayList<LiveViewHeaderData>();
	final List<LiveViewHeaderData> headerViews = new ArrayList<LiveViewHeaderData>();
	// 防止重复请求banner
	boolean bannerRequesting = false;
	boolean scrollEnabled = true;
	protected boolean bannerLoaded;
	protected Banner banner;

	CycleSlipViewPager bannerPager;
	CycleSlipPagerAdapter bannerAdapter;
	CityIndexControlView cityIndexControl;

	LinearLayout rankingListLayout;

	/**
	 * Click targets for the ranking panels; onClick compares the clicked view against them to pick
	 * an index into rankCategory.photo_rank_list.
	 */
	private LinearLayout countryRankLayout, newRankLayout, worldRankLayout, overseaRankLayout;
	LinearLayout localRankLayout;
	ImageView countryRankIcon, newRankIcon, localRankIcon, worldRankIcon, overseaRankIcon;
	Button countryButton, newPersonButton, localButton, worldButton, overseaButton;

	/**
	 * Ranking categories for the current city, null until loaded; while null, every ranking click
	 * shows the network error toast instead.
	 */
	RankCategory rankCategory;
	/** 列表图片初始化参数 */
	DisplayImageOptions imageOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so both values are in place when the base class's onCreate
		// runs.
		layoutResId = R.layout.layout_sns_hot_liveview;
		setShowPicLimitColumn(2);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews(View containerView) {
		// Runs first because listView, which the header is attached to below, comes from the base
		// class.
		super.initViews(containerView);

		/*
		 * 加入banner部分
		 */
		View header = getActivity().getLayoutInflater().inflate(R.layout.layout_hot_liveview_header, null);

		// Ranking List part
		rankingListLayout = (LinearLayout) header.findViewById(R.id.ll_ranking_list);
		countryRankLayout = (LinearLayout) header.findViewById(R.id.ll_hot_liveview_ranking_country);
		newRankLayout = (LinearLayout) header.findViewById(R.id.ll_hot_liveview_ranking_new);
		localRankLayout = (LinearLayout) header.findViewById(R.id.ll_hot_liveview_ranking_local);
		worldRankLayout = (LinearLayout) header.findViewById(R.id.ll_hot_liveview_ranking_world);
		overseaRankLayout = (LinearLayout) header.findViewById(R.id.ll_hot_liveview_ranking_oversea);
		countryRankIcon = (ImageView) header.findViewById(R.id.riv_rank_country_icon);
		newRankIcon = (ImageView) header.findViewById(R.id.riv_rank_new_icon);
		localRankIcon = (ImageView) header.findViewById(R.id.riv_rank_local_icon);
		worldRankIcon = (ImageView) header.findViewById(R.id.riv_rank_world_icon);
		overseaRankIcon = (ImageView) header.findViewById(R.id.riv_rank_oversea_icon);
		countryButton = (Button) header.findViewById(R.id.btn_country);
		newPersonButton = (Button) header.findViewById(R.id.btn_new_person);
		localButton = (Button) header.findViewById(R.id.btn_local);
		worldButton = (Button) header.findViewById(R.id.btn_world);
		overseaButton = (Button) header.findViewById(R.id.btn_oversea);

		bannerPager = (CycleSlipViewPager) header.findViewById(R.id.banner_viewpager);
		cityIndexControl = (CityIndexControlView) header.findViewById(R.id.banner_viewpaper_index_control);
		// The adapter receives the bannerViews list itself, so later additions to that list reach
		// the pager.
		bannerAdapter = new CycleSlipPagerAdapter(bannerViews, bannerPager, cityIndexControl);

		listView.addHeaderView(header);
		bannerPager.setAdapter(bannerAdapter);
		imageOptions = createImageOptionsBuilder().a(R.drawable.sns_face_default).a();
	}

	@Override
	public void onClick(View view) {
		// The base class handles the click first; the ranking lookup below runs for every click,
		// and only the layout comparisons decide whether anything starts.
		super.onClick(view);
		try {
			if (Util.isNetworkConnected(getActivity()) && rankCategory != null && rankCategory.photo_rank_list != null) {
				RankCategory.Category rankCategory;
				// Two index layouts exist. If any category id is outside the default set, the list
				// is read as five entries in the order country, new, local, world, oversea.
				// Otherwise the local panel has no entry, and world and oversea shift to indices 2
				// and 3. The logged click code stays "4" or "5" either way, so it identifies the
				// panel rather than the list position.
				if (hasNonDefaultRank(this.rankCategory)) {
					if (view.equals(countryRankLayout)) {
						rankCategory = this.rankCategory.photo_rank_list.get(0);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_RANKING_CLICK, "1");
						Intent intent = new Intent(getActivity(), PhotographerHotListActivity.class);
						intent.putExtra("rankid", rankCategory.photo_rank_id);
						intent.putExtra("rankname", rankCategory.title);
						startActivity(intent);
					} else if (view.equals(newRankLayout)) {
						rankCategory = this.rankCategory.photo_rank_list.get(1);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_RANKING_CLICK, "2");
						Intent intent = new Intent(getActivity(), PhotographerHotListActivity.class);
						intent.putExtra("rankid", rankCategory.photo_rank_id);
						intent.putExtra("rankname", rankCategory.title);
						startActivity(intent);
					} else if (view.equals(localRankLayout)) {
						rankCategory = this.rankCategory.photo_rank_list.get(2);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_RANKING_CLICK, "3");
						Intent intent = new Intent(getActivity(), PhotographerHotListActivity.class);
						intent.putExtra("rankid", rankCategory.photo_rank_id);
						intent.putExtra("rankname", rankCategory.title);
						startActivity(intent);
					} else if (view.equals(worldRankLayout)) {
						rankCategory = this.rankCategory.photo_rank_list.get(3);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_RANKING_CLICK, "4");
						Intent intent = new Intent(getActivity(), PhotographerHotListActivity.class);
						intent.putExtra("rankid", rankCategory.photo_rank_id);
						intent.putExtra("rankname", rankCategory.title);
						startActivity(intent);
					} else if (view.equals(overseaRankLayout)) {
						rankCategory = this.rankCategory.photo_rank_list.get(4);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_RANKING_CLICK, "5");
						Intent intent = new Intent(getActivity(), PhotographerHotListActivity.class);
						intent.putExtra("rankid", rankCategory.photo_rank_id);
						intent.putExtra("rankname", rankCategory.title);
						startActivity(intent);
					}
				} else {
					// Default-only layout: for example, ids [1,2,3,29] make a world click read
					// get(2); a click on the local panel does nothing here.
					if (view.equals(countryRankLayout)) {
						rankCategory = this.rankCategory.photo_rank_list.get(0);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_RANKING_CLICK, "1");
						Intent intent = new Intent(getActivity(), PhotographerHotListActivity.class);
						intent.putExtra("rankid", rankCategory.photo_rank_id);
						intent.putExtra("rankname", rankCategory.title);
						startActivity(intent);
					} else if (view.equals(newRankLayout)) {
						rankCategory = this.rankCategory.photo_rank_list.get(1);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_RANKING_CLICK, "2");
						Intent intent = new Intent(getActivity(), PhotographerHotListActivity.class);
						intent.putExtra("rankid", rankCategory.photo_rank_id);
						intent.putExtra("rankname", rankCategory.title);
						startActivity(intent);
					} else if (view.equals(worldRankLayout)) {
						rankCategory = this.rankCategory.photo_rank_list.get(2);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_RANKING_CLICK, "4");
						Intent intent = new Intent(getActivity(), PhotographerHotListActivity.class);
						intent.putExtra("rankid", rankCategory.photo_rank_id);
						intent.putExtra("rankname", rankCategory.title);
						startActivity(intent);
					} else if (view.equals(overseaRankLayout)) {
						rankCategory = this.rankCategory.photo_rank_list.get(3);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_RANKING_CLICK, "5");
						Intent intent = new Intent(getActivity(), PhotographerHotListActivity.class);
						intent.putExtra("rankid", rankCategory.photo_rank_id);
						intent.putExtra("rankname", rankCategory.title);
						startActivity(intent);
					}
				}
			} else {
				Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Also catches an IndexOutOfBoundsException when the server list is shorter than the
			// index a panel expects, so the click is logged and ignored.
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		final MainActivity mainActivity = (MainActivity) getActivity();
		// The cast assumes the host activity is MainActivity; the scroll listener receives both
		// this fragment and the activity.
		listView.setOnScrollListener(new HotListScrollListener(this, mainActivity));

		// Called here so the one-time auto refresh is stopped as soon as listeners are attached.
		logViewName();
		pullToRefreshContainer.setOnRefreshListener(new HotRefreshListener(this));

		countryRankLayout.setOnClickListener(this);
		localRankLayout.setOnClickListener(this);
		newRankLayout.setOnClickListener(this);
		worldRankLayout.setOnClickListener(this);
		overseaRankLayout.setOnClickListener(this);
	}

	protected void onListScroll(AbsListView view, int firstVisibleItem) {
		// Finds the parent LiveViewMainFragment lazily from the current tab, because
		// MainActivity.instance can be null after the process is killed and restored.
		if (mainFragment == null) {
			// 考虑异常被杀, MainActivity.instance为空的情况
			if (MainActivity.instance != null && MainActivity.instance.mTabHost != null) {
				Fragment fragment = MainActivity.instance.mTabHost.getCurrentFragment();
				if (fragment instanceof LiveViewMainFragment) {
					mainFragment = (LiveViewMainFragment) fragment;
				}
			}
		}

		// Fades only while the Hot tab is the current one, so scrolling this list never touches
		// the title bar of another tab.
		if (mainFragment != null && mainFragment.tabHost.getCurrentTabTag().equals(LiveViewMainFragment.TabType.Hot.toString())) {
			// Item 0 is the header. While it is the top item, the title bar alpha tracks how far
			// it has scrolled; past it, the bar is fully opaque and the refresh header fully
			// hidden.
			if (firstVisibleItem == 0) {
				int offsetHeight;
				int distance;
				View child = view.getChildAt(0);
				// No child is laid out yet, for example before the first layout pass, so there is
				// no offset to measure.
				if (child == null) {
					return;
				}
				if (!isLoading) {
					offsetHeight = pictureOffset;
				} else {
					offsetHeight = maxOffset;
					distance = child.getTop();
					// While loading, the pull header fades linearly: with a 100 px header and a
					// child top of -40, the alpha is 1 - 40/100 = 0.6.
					if (Math.abs(distance) < pullToRefreshContainer.getHeadViewHeight()) {
						pullToRefreshContainer.updateHeaderAlpha(1 - (float) Math.abs(distance) / pullToRefreshContainer.getHeadViewHeight(), false);
					} else {
						pullToRefreshContainer.updateHeaderAlpha(0, false);
					}
				}

				if (Math.abs(child.getTop()) < offsetHeight) {
					if (mainFragment != null && mainFragment.titleBarLayout != null) {
						// Alpha grows with the scroll distance: with pictureOffset 200 and a child
						// top of -50, a = 255 * 50 / 200 = 63.
						int a = (int) (255 * ((float) Math.abs(child.getTop()) / offsetHeight));
						mainFragment.titleBarLayout.setImageAlpha(a);
					}
				} else {
					if (mainFragment != null && mainFragment.titleBarLayout != null) {
						mainFragment.titleBarLayout.setImageAlpha(255);
					}
				}
			} else {
				if (mainFragment != null && mainFragment.titleBarLayout != null) {
					mainFragment.titleBarLayout.setImageAlpha(255);
				}
				pullToRefreshContainer.updateHeaderAlpha(0, false);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before the base view is built; requestPictures2 sends it as page_length, so each
		// page asks for 50 pictures.
		pageSize = 50;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void bindPicture(FlowRemoteImageView reuseView, OnePicture onePicture) {
		// Base binding runs first, and these settings then override it for the hot list, turning
		// on the tappable praise count and praised state from the picture data.
		super.bindPicture(reuseView, onePicture);
		reuseView.setNeedDrawPraise(true);
		reuseView.setTextSize(13);
		reuseView.setClickable(true);
		reuseView.setNeedTouchPraise(true);
		reuseView.setPraiseCount(onePicture.praise_num);
		reuseView.setPraised(onePicture.is_praise);
		reuseView.setFromXiaoMoRecommend(true);
		reuseView.setFromHot(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with the start in onResume, so the banner slides only while the fragment is
		// visible.
		bannerAdapter.stopAutoSlide();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 启动自动滚动, 间隔时间5s
		bannerAdapter.start(5000);
	}

	private void requestPictures2(final boolean reset) {
		try {
			JSONObject postData = new JSONObject();
			// A reset asks for the newest page with no cursor; a later page sets page_past to 1
			// and sends pageCursor to fetch items older than it.
			if (reset) {
				postData.put("page_past", 0);
			} else {
				// 此参数, 表示, 拉取cursor之前的数据
				postData.put("page_past", 1);
				// 用于分页的cursor
				postData.put("page_cursor", pageCursor);
			}
			postData.put("page_length", String.valueOf(pageSize));

			if (Build.VERSION.SDK_INT >= 14) {
			}
			// Set just before sending; onLoadFailed clears it. If building the JSON throws,
			// execution never gets here, so the flag keeps its old value.
			isLoading = true;
			LiveViewAsynClient.getHotLiveViews(getActivity(), postData, new HotFlowLoadHandler(this, getActivity(), reset));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLoadFailed(final boolean reset) {
		// Cleared before the detached check, so the loading state is reset even when there is no
		// activity left to update.
		isLoading = false;
		if (getActivity() == null) {
			return;
		}
		// With nothing loaded at all, the message layout is shown with both message texts hidden.
		if (pictures.size() == 0) {
			messageLayout.setVisibility(View.VISIBLE);
			secondMessage.setVisibility(View.GONE);
			firstMessage.setVisibility(View.GONE);
		}
		MojiLog.debug("tl", "loadImageFail: " + reset);
		if (reset) {
			// Only a reset load started the pull-to-refresh header, so only then is it completed,
			// with false for failure.
			pullToRefreshContainer.onComplete(false);
		}
		onRequestFinished(reset);
	}

	boolean hasNonDefaultRank(RankCategory rankCategory) {
		for (RankCategory.Category category : rankCategory.photo_rank_list) {
			// Uses substring containment, not an exact id match: id 2 or 29 counts as default, and
			// so does id 9, because "9" occurs in "29". Id 12 does not, so it makes this return
			// true. An empty list returns false.
			if (!"1,2,3,29".contains(String.valueOf(category.photo_rank_id))) {
				return true;
			}
		}
		return false;
	}

	private void requestCityList() {
		try {
			JSONObject param = new JSONObject();
			param.put("city_id", SnsMgr.getInstance().getCityId());
			// Fetches the ranking categories for SnsMgr's current city; the handler receives this
			// fragment.
			LiveViewAsynClient.getRankingCategories(getActivity(), param, new HotRankJsonHandler(this, getActivity()));
		} catch (Exception e) {
			MojiLog.warnWithObjectException(this, "", e);
		}
	}

	@Override
	protected void requestPictures(boolean reset) {
		// Only a reset reloads the banners and ranking categories; both kinds of load then fetch a
		// page of pictures.
		if (reset) {
			setupListView();
			requestCityList();
		}
		requestPictures2(reset);
	}

	@Override
	protected void onRequestFinished(final boolean reset) {

	}

	@Override
	protected void onPicturesLoaded(boolean reset, FlowPictures flowPictures) {

	}

	public void logViewName() {
		// 只触发一次自动刷新
		if (autoLoadEnabled) {
			pullToRefreshContainer.stopRefresh();
			autoLoadEnabled = false;
		}
	}

	@Override
	protected List<String> getPictureIds() {
		// Returns SnsMgr's sharePaths list as it is, with no copy made here.
		return SnsMgr.getInstance().sharePaths;
	}

	protected void setupListView() {
		/** 请求焦点图路径 */
		if (!bannerRequesting) {
			bannerRequesting = true;
			try {
				JSONObject param = new JSONObject();
				param.put("city_id", SnsMgr.getInstance().getCityId());
				// Requests banners for the city with position "2".
				param.put("position", "2");
				LiveViewAsynClient.getLiveViewBanners(getActivity(),param, new HotBannerJsonHandler(this, getActivity()));
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
				bannerRequesting = false;
			}
		}
	}

	/**
	 * 添加焦点图的view,并显示焦点图的view,同时加上事件.
	 */
	void addBannerView(final Banner.BannerParams param) {
		// banner_type must be numeric, or parseInt throws out of this method. Only types 3
		// (subject) and 2 (event) add a page; any other type is ignored.
		switch (Integer.parseInt(param.banner_type)) {
		case 3:
			FrameLayout frame = (FrameLayout) layoutInflater.inflate(R.layout.banner_subject, null);
			final RemoteImageView subjectBannerIV = (RemoteImageView) frame.findViewById(R.id.banner_subject_iv);
			subjectBannerIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
			subjectBannerIV.setBorder(true);
			subjectBannerIV.setBkgFrameResID(R.drawable.singlepic_and_banner_back);
			TextView subjectTitleTV = (TextView) frame.findViewById(R.id.subject_title);
			TextView subjectTimeTV = (TextView) frame.findViewById(R.id.subject_time);
			// modify_time is read as epoch milliseconds; a date of today shows only HH:mm, and any
			// other day shows MM-dd HH:mm.
			Date date = new Date(Long.parseLong(param.banner_content.modify_time));
			if (MojiDateUtil.isToday(date)) {
				subjectTimeTV.setText(MojiDateUtil.format(date, "HH:mm"));
			} else {
				subjectTimeTV.setText(MojiDateUtil.format(date, "MM-dd HH:mm"));
			}
			subjectBannerIV.setUrl(param.banner_url);
			displayImage(subjectBannerIV, param.banner_url, getPlaceholderDrawable());
			// 标题信息
			subjectTitleTV.setText(param.banner_content.title);
			// Adding the frame to bannerViews is what makes it a page of the pager, since the
			// adapter shares this list.
			bannerViews.add(new LiveViewHeaderData(frame));
			// 设置点击事件
			frame.setOnClickListener(new HotSubjectBannerClickListener(this, param));
			// Subject banners log show code "2"; event banners below log "1".
			EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BANNER_SHOW, "2");
			break;
		case 2:
			FrameLayout eventFrame = (FrameLayout) layoutInflater.inflate(R.layout.banner_activity, null);
			RemoteImageView eventBannerIV = (RemoteImageView) eventFrame.findViewById(R.id.banner_activity_iv);
			eventBannerIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
			eventBannerIV.setBorder(true);
			eventBannerIV.setBkgFrameResID(R.drawable.singlepic_and_banner_back);
			TextView eventTimeTV = (TextView) eventFrame.findViewById(R.id.activity_time);
			TextView eventTitleTV = (TextView) eventFrame.findViewById(R.id.activity_title);
			TextView peopleNumTV = (TextView) eventFrame.findViewById(R.id.people_num);
			eventBannerIV.setUrl(param.banner_url);
			displayImage(eventBannerIV, param.banner_url, getPlaceholderDrawable());
			// 剩余天数
			eventTimeTV.setText(ResUtil.getString2(R.string.have) + param.banner_content.remain_day + ResUtil.getString2(R.string.day_over));
			// 活动名称
			eventTitleTV.setText(param.banner_content.title);
			// 参与人数
			peopleNumTV.setText(param.banner_content.people_num + ResUtil.getString2(R.string.activity_people_join));
			eventFrame.setOnClickListener(new HotEventBannerClickListener(this, param));

			bannerViews.add(new LiveViewHeaderData(eventFrame));
			// 添加log
			EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BANNER_SHOW, "1");
			break;
		}
	}
}
