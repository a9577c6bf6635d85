/*
 * Drives the "all" tab (tabId 1) of the forum topic list by adding two headers above the base
 * list: a cycling banner pager, shown only when the host is not in city-topic mode, and a vote
 * block. The vote block is reloaded through loadVoteInfo on login, logout and agree or not-agree
 * update events. updateVoteView draws only the first entry of topicVote.list, and animateResultBar
 * widens the result bar once the user has voted. Taps on the agree and not-agree images go through
 * sendVote to the forum client, while buildTopHeader requests banner data behind the isRequesting
 * flag. The listeners set in logViewName use views that bindViews must have found first.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.appstore.CycleSlipPagerAdapter;
import com.dradenix.mjweather.activity.appstore.CycleSlipViewPager;
import com.dradenix.mjweather.activity.forum.TopicListActivity;
import com.dradenix.mjweather.activity.forum.topiclistadapter.TopicListAdapter;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.UpdateEvent;
import com.dradenix.mjweather.data.forum.TopicBanner;
import com.dradenix.mjweather.data.forum.TopicVote;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.forum.VoteView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 说点什么列表页面 全部tab
 * 
 */
public class AllTopicListFragment extends BaseTopicListFragment {

	LinearLayout bannerHeader;
	CycleSlipViewPager bannerViewPager;
	CycleSlipPagerAdapter bannerAdapter;
	/**
	 * Final and handed to the banner adapter in bindViews, so the adapter and this fragment share
	 * this one list instance.
	 */
	final List<LiveViewHeaderData> headerDataList = new ArrayList<LiveViewHeaderData>();
	CityIndexControlView cityIndexControl;
	TopicBanner topicBanner;

	// 投票入口
	private LinearLayout voteHeader;
	VoteView voteView;
	LinearLayout voteLayout;
	private TextView voteTopicText;
	private ImageView agreeImage;
	private TextView agreeText;
	private TextView agreePercentText;
	private TextView notAgreePercentText;
	private TextView totalCountText;
	private ImageView notAgreeImage;
	private TextView notAgreeText;
	private RelativeLayout resultLayout;
	private LinearLayout commonVoteLayout;
	private LinearLayout agreeLayout;
	private LinearLayout notAgreeLayout;

	private ColorDrawable background;

	/**
	 * 投票信息
	 */
	protected TopicVote topicVote;
	/**
	 * Set by buildTopHeader before a banner request is issued; while it stays true, later calls
	 * return without requesting again.
	 */
	boolean isRequesting;
	protected boolean isLoading;

	@Override
	public void onEventMainThread(ChangeEvent event) {
		super.onEventMainThread(event);
		// Both login and logout reload the vote header with refresh set to false.
		if (ChangeEvent.EventMessage.LOGIN.equals(event.getMessage())
				|| ChangeEvent.EventMessage.LOGOUT.equals(event.getMessage())) {
			//获取投票信息
			loadVoteInfo(false);
		}
	}

	// 投票回调
	@Override
	public void onEventMainThread(UpdateEvent event) {
		super.onEventMainThread(event);
		// A vote for either side reloads the vote info, so the shown percentages and counts come
		// from the server after each vote.
		if (event.message == UpdateEvent.EventMessage.VOTE_EVENT_AGREE
				|| event.message == UpdateEvent.EventMessage.VOTE_EVENT_NOT_AGREE) {
			loadVoteInfo(false);
		}
	}

	/**
	 * tabid 为1 表示“全部”
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		// Set before calling super, so the value is already in place for anything the base class
		// does while it creates the view.
		tabId = 1;
		return super.onCreateView(inflater, root, savedInstanceState);
	}

	/**
	 * 绑定视图控件
	 */
	@Override
	protected void bindViews(View rootView) {
		super.bindViews(rootView);

		bannerHeader = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.topic_banner_header, null);
		bannerViewPager = (CycleSlipViewPager) bannerHeader
				.findViewById(R.id.banner_viewpager);
		cityIndexControl = (CityIndexControlView) bannerHeader
				.findViewById(R.id.topic_banner_index_control);
		bannerAdapter = new CycleSlipPagerAdapter(headerDataList,
				bannerViewPager, cityIndexControl);
		bannerViewPager.setAdapter(bannerAdapter);
		// The cast assumes the host activity is a TopicListActivity; in city-topic mode the banner
		// is built but never added to the list.
		if (!((TopicListActivity) getActivity()).mIsCityTopic)
			topicListView.addHeaderView(bannerHeader);
		// 投票header
		voteHeader = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.header_topic_vote, null);
		voteView = (VoteView) voteHeader.findViewById(R.id.vv_vote);
		voteLayout = (LinearLayout) voteHeader
				.findViewById(R.id.ll_vote_layout);
		voteTopicText = (TextView) voteHeader
				.findViewById(R.id.tv_vote_topic);
		agreeImage = (ImageView) voteHeader
				.findViewById(R.id.iv_vote_agree);
		agreeText = (TextView) voteHeader
				.findViewById(R.id.tv_vote_agree);
		agreePercentText = (TextView) voteHeader
				.findViewById(R.id.tv_vote_agree_percent);
		notAgreePercentText = (TextView) voteHeader
				.findViewById(R.id.tv_vote_not_agree_percent);
		totalCountText = (TextView) voteHeader
				.findViewById(R.id.tv_vote_num);
		notAgreeImage = (ImageView) voteHeader
				.findViewById(R.id.iv_vote_not_agree);
		notAgreeText = (TextView) voteHeader
				.findViewById(R.id.tv_vote_not_agree);
		resultLayout = (RelativeLayout) voteHeader
				.findViewById(R.id.rl_vote_result);
		commonVoteLayout = (LinearLayout) voteHeader
				.findViewById(R.id.ll_common_vote_layout);
		agreeLayout = (LinearLayout) voteHeader
				.findViewById(R.id.ll_vote_agree);
		notAgreeLayout = (LinearLayout) voteHeader
				.findViewById(R.id.ll_vote_not_agree);

		// The vote block starts hidden.
		voteLayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
		// Added after the banner header from bindViews, and list headers keep the order in which
		// they were added, so the vote block sits below the banner.
		topicListView.addHeaderView(voteHeader);
	}

	/**
	 * 设置监听
	 */
	@Override
	protected void logViewName() {
		super.logViewName();
		refreshContainer.setOnRefreshListener(new AllTopicListRefreshListener(this));

		notAgreeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendVote(false);
			}
		});

		agreeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendVote(true);
			}
		});

		// A touch on the vote header opens its vote topic.
		voteLayout.setOnClickListener(new VoteTopicClickListener(this));

	}

	/**
	 * 发送投票
	 * 
	 * @param isAgree
	 *            是否同意
	 */
	protected void sendVote(boolean isAgree) {
		// With no vote data or an empty list, nothing is sent.
		if (topicVote == null || topicVote.list == null
				|| topicVote.list.size() == 0)
			return;

		try {
			JSONObject jsonParams = new JSONObject();
			// Only the first vote entry is voted on, matching the single entry shown by
			// updateVoteView.
			jsonParams.put("id", topicVote.list.get(0).id);
			jsonParams.put("topic_id", topicVote.list.get(0).topic_id);
			// Type "1" means agree and "2" means not agree, the same values that vote_type uses in
			// updateVoteView to highlight the chosen image.
			if (isAgree) {
				jsonParams.put("type", "1");
			} else {
				jsonParams.put("type", "2");
			}

			ForumAsyncClient.voteTopic(getActivity(), jsonParams,
					new TopicRefreshResponseHandler(this, getActivity()));
		} catch (Exception e) {
			// Any failure while building the parameters or issuing the call is logged and
			// swallowed, so no vote is sent.
			MojiLog.b(this, "", e);
		}
	}

	/**
	 * 加载投票信息数据
	 */
	protected void loadVoteInfo(final boolean refresh) {

		try {
			JSONObject jsonParams = new JSONObject();
			// forum_id is added only for city topics, but coterie_id is always sent.
			if (((TopicListActivity) getActivity()).mIsCityTopic)
				jsonParams.put("forum_id", SnsMgr.getCityId());
			jsonParams.put("coterie_id", coterieId);

			ForumAsyncClient.getTopicVote(getActivity(), jsonParams,
					new VoteResponseHandler(this, getActivity(), refresh));
		} catch (Exception e) {
			MojiLog.b(this, "", e);
		}
	}

	/**
	 * 更新投票view
	 */
	final void updateVoteView(boolean animation) {
		// Requires topicVote to be non-null with at least one list entry, because every read below
		// uses get(0).
		voteTopicText.setText(topicVote.list.get(0).name);
		agreePercentText
				.setText(String.valueOf(topicVote.list.get(0).red_percent)
						+ "%");
		notAgreePercentText
				.setText(String.valueOf(topicVote.list.get(0).blue_percent)
						+ "%");
		agreeText.setText(topicVote.list.get(0).red_name);
		notAgreeText.setText(topicVote.list.get(0).blue_name);
		totalCountText
				.setText(ResUtil.c(R.string.total_have)
						+ String.valueOf(topicVote.list.get(0).total_count)
						+ ResUtil.c(R.string.people_join));

		// A vote with no voters is drawn as an even split; otherwise the share is red_count /
		// total_count, for example 30 / 120 = 0.25.
		if (topicVote.list.get(0).total_count == 0) {
			voteView.setPercent(0.5f);
		} else {
			voteView.setPercent((float) topicVote.list.get(0).red_count
					/ topicVote.list.get(0).total_count);
		}

		// Once the user has voted, the result bar becomes visible. Without animation it gets width
		// 0 and weight 1, so it fills whatever space the row has left.
		if (topicVote.list.get(0).is_vote) {
			// 已经投过票
			resultLayout.setVisibility(View.VISIBLE);
			if (animation) {
				animateResultBar();
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultLayout
						.getLayoutParams();
				params.width = 0;
				params.weight = 1;
				resultLayout.requestLayout();
			}
		} else {
			// 没有投票
			resultLayout.setVisibility(View.INVISIBLE);
			// Before a vote the bar is invisible rather than gone, so its fixed width with weight
			// 0 still keeps its place in the row.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultLayout
					.getLayoutParams();
			params.width = (int) (92 * ResUtil.a());
			params.weight = 0;
			resultLayout.requestLayout();
		}

		// vote_type 1 highlights agree and 2 highlights not agree; any other value leaves both
		// images as they were.
		if (topicVote.list.get(0).vote_type == 1) {
			agreeImage.setImageResource(R.drawable.topic_agree_select);
			notAgreeImage.setImageResource(R.drawable.topic_not_agree);
		} else if (topicVote.list.get(0).vote_type == 2) {
			notAgreeImage.setImageResource(R.drawable.topic_not_agree_select);
			agreeImage.setImageResource(R.drawable.topic_agree);
		}

	}

	/**
	 * 请求抬头广告数据
	 */
	final void buildTopHeader() {
		try {
			if (isRequesting)
				return;

			isRequesting = true;
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("forum_id", SnsMgr.getCityId());
			jsonParams.put("coterie_id", coterieId);
			jsonParams.put("type", "2");

			// 频道抬头
			ForumAsyncClient.listBanners(getActivity(), jsonParams,
					new BannerResponseHandler(this, getActivity()));

		} catch (Exception e) {
			MojiLog.b(this, "", e);
			isRequesting = false;
		}

	}

	/**
	 * 获取预置界面背景
	 */
	@Override
	public Drawable getPlaceholder() {
		if (background == null)
			background = new ColorDrawable(0xfff2f4f8);
		return background;
	}

	/**
	 * 投票动画效果
	 */
	@SuppressLint("NewApi")
	private void animateResultBar() {
		// The target width is the row width minus both button widths. For example, a row of 600
		// with buttons of 100 each gives 400, and a current width of 276 gives a delta of 124.
		final int width = resultLayout.getWidth();
		final int totalWidth = commonVoteLayout.getWidth()
				- agreeLayout.getWidth() - notAgreeLayout.getWidth();
		final int deltaWidth = totalWidth - width;
		float redShare = 0;
		if (topicVote.list.get(0).total_count != 0) {
			redShare = (float) topicVote.list.get(0).red_count
					/ topicVote.list.get(0).total_count;
		} else {
			redShare = 0.5f;
		}

		// Moves the vote view from an even split toward redShare; a share of 0.25 gives -0.25, so
		// at an animated value of 0.4 the view shows 0.5 - 0.1 = 0.4.
		final float deltaPercent = redShare - 0.5f;

		MojiLog.b(this, "curWidth = " + width + ", targetWidth = " + totalWidth);
		// ValueAnimator needs API level 11 (Honeycomb); older versions jump straight to the final
		// width and percent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f)
					.setDuration(700L);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// At the end the exact target width is set, because the per-frame int cast
					// below can fall a pixel short.
					setResultWidth(totalWidth);
				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// The animated value runs from 0 to 1 over 700 ms and scales both the width
					// step and the percent step.
					Float value = Float.valueOf(animation.getAnimatedValue()
							.toString()); // this is your animated value
					setResultWidth(width + (int) (value * deltaWidth));
					voteView.setPercent(0.5f + deltaPercent * value);
				}
			});
			animator.start();
		} else {
			setResultWidth(totalWidth);
			if (topicVote.list.get(0).total_count == 0) {
				voteView.setPercent(0.5f);
			} else {
				voteView.setPercent((float) topicVote.list.get(0).red_count
						/ topicVote.list.get(0).total_count);
			}
		}
	}

	void setResultWidth(int width) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultLayout
				.getLayoutParams();
		// Only the width is changed and the weight keeps its current value, so after the not-voted
		// setup (weight 0) the width alone sets the bar size.
		params.width = width;
		resultLayout.requestLayout();
	}

	@Override
	protected TopicListAdapter createAdapter() {
		// The base adapter is used unless the host is a TopicListActivity in city-topic mode; in
		// that mode a TopicListAdapter is built over topics and extraTopics.
		if (!(getActivity() instanceof TopicListActivity)
				|| !((TopicListActivity) getActivity()).mIsCityTopic) {
			return super.createAdapter();
		} else {
			return new TopicListAdapter(topics, extraTopics, getActivity());
		}
	}
}
