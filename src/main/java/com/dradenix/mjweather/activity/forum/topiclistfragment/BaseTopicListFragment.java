/*
 * Shows a paged forum topic list in a pull-to-refresh ListView, with a header of pinned topics
 * and, for four subclasses, a same-city header. onCreateView runs bindViews, then logViewName,
 * then initData; loadTopics fills JSON parameters through fillRequestParams and passes them to
 * sendRequest with a TopicListResponseHandler. Subclasses change tabId, createAdapter or isExpired
 * to vary the request and the display. The topics, extraTopics and topTopics lists are changed in
 * place by EventBus handlers, delete callbacks and activity results, and every one of these except
 * onActivityResult then calls notifyDataSetChanged. The default EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.CommonLongClickDialog;
import com.dradenix.mjweather.activity.forum.MyTopicListActivity;
import com.dradenix.mjweather.activity.forum.SingleTagTopicListActivity;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.activity.forum.TopicListActivity;
import com.dradenix.mjweather.activity.forum.topiclistadapter.TopicListAdapter;
import com.dradenix.mjweather.activity.liveview.MessageDetailActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.ForumTopicLighten;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.event.TopicDeleteEvent;
import com.dradenix.mjweather.data.event.UpdateEvent;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.BadgeView;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseTopicListFragment extends BaseFragment implements View.OnClickListener,
		CommonLongClickDialog.OnLongClickResultListener {

	/**
	 * Main page of topics; createAdapter hands this same list instance to the adapter, so the list
	 * redraws its changes on notifyDataSetChanged.
	 */
	protected List<TopicList.Topic> topics = new ArrayList<TopicList.Topic>();
	/**
	 * Second list, given only to the two-list adapter that some subclasses build; the praise,
	 * lighten and delete handlers keep it in step with topics.
	 */
	protected List<TopicList.Topic> extraTopics = new ArrayList<TopicList.Topic>();
	/**
	 * Pinned topics, drawn by buildTopHeader into emptyHeader rather than through the adapter.
	 */
	List<TopicList.Topic> topTopics = new ArrayList<TopicList.Topic>();
	/**
	 * Sent as tab_id. Subclasses set it in onCreateView before calling super, so it is already in
	 * place when initData and any request run. A value of 3 also skips the scroll-to-top in the
	 * ChangeEvent handler.
	 */
	protected long tabId = 1L;
	protected int pageLength = 20;
	/**
	 * Sent as page_cursor only on load-more requests; a refresh always sends an empty cursor.
	 */
	protected String pageCursor = "";
	/**
	 * loadTopics sets loading to true. needsRefresh starts true, so only the first onResume takes
	 * the auto-refresh branch.
	 */
	protected boolean enabled = true, loading, needsRefresh = true, isOtherTopic, pending;
	/**
	 * Set in onDestroy and never cleared.
	 */
	boolean destroyed;
	/**
	 * Counts load-more requests. Only the reported stat value is capped at 3; the counter itself
	 * keeps growing.
	 */
	protected int slideCount;
	/**
	 * Filled in initData from the host activity. coterieId is sent only when it is non-empty.
	 */
	protected String coterieId = "", snsId = "";
	protected String tagId;

	FrameLayout loadingView;
	LinearLayout loadingLayout, cityTopicLayout, cityTopicHeader;
	private LinearLayout emptyHeader;
	TextView cityTopicText, topicNumText;
	protected TextView loadingInfo;
	protected ProgressBar loadingBar;
	ImageView returnTopView;
	private RelativeLayout forumMsgLayout;
	private BadgeView msgBadge;

	private DisplayImageOptions imageOptions, avatarOptions;
	private ColorDrawable placeholder;

	protected ListView topicListView;
	protected TopicListAdapter adapter;

	/** 下拉刷新容器 */
	protected PullToFreshContainer refreshContainer;
	/**
	 * Millisecond boundary parsed in initData. Topics older than it count as expired, and pinned
	 * topics older than it show no images. If parsing fails it stays 0.
	 */
	protected long cutoffTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy. The onEventMainThread methods below are
		// delivered on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(ChangeEvent event) {
		// Only this message is handled. The list jumps back to its first row on every tab except
		// tab 3.
		if (ChangeEvent.EventMessage.FORUM_UPDATE_TOPIC_LIST.equals(event.getMessage())) {
			// 自动刷新调用统计
			StatUtil.eventWithValue(STAT_TAG.forum_topic_auto_refresh, "" + tabId);
			refreshContainer.stopRefresh();
			if (tabId != 3) {
				topicListView.setSelection(0);
			}
		}
	}

	// 是否早于分界时间
	protected boolean isExpired(TopicList.Topic topic) {
		// The base rule compares tmp_time; the essence and hot subclasses override it to compare
		// create_time.
		return topic.tmp_time < cutoffTime;
	}

	public void onEventMainThread(UpdateEvent event) {
		/** 主题帖点赞消息 */
		if (event.message == UpdateEvent.EventMessage.PRAISE_EVENT) {
			for (TopicList.Topic data : topics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.id)) {
					data.praise_count = event.praiseNum;
					data.is_praise = true;
					break;
				}
			}
			for (TopicList.Topic data : extraTopics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.id)) {
					data.praise_count = event.praiseNum;
					data.is_praise = true;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}

	}

	/** 点亮、取消点亮帖子 */
	public void onEventMainThread(ForumTopicLighten event) {
		// Sets or clears is_cream on the first match in each of the three lists, then redraws the
		// adapter.
		if (event.message == ForumTopicLighten.EventMessage.EN_LIGHTEN) {
			for (TopicList.Topic data : topics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.topicId)) {
					data.is_cream = true;
					break;
				}
			}
			for (TopicList.Topic data : extraTopics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.topicId)) {
					data.is_cream = true;
					break;
				}
			}
			for (TopicList.Topic data : topTopics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.topicId)) {
					data.is_cream = true;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		} else if (event.message == ForumTopicLighten.EventMessage.UN_LIGHTEN) {
			for (TopicList.Topic data : topics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.topicId)) {
					data.is_cream = false;
					break;
				}
			}
			for (TopicList.Topic data : extraTopics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.topicId)) {
					data.is_cream = false;
					break;
				}
			}
			for (TopicList.Topic data : topTopics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.topicId)) {
					data.is_cream = false;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除主题
	 * 
	 * @param event
	 */
	public void onEventMainThread(TopicDeleteEvent event) {
		// Removing inside a for-each works here only because break leaves the loop right away,
		// before the iterator advances again. topTopics is not touched.
		if (event != null && Util.isNotEmpty(event.getTopicId())) {
			for (TopicList.Topic data : topics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.getTopicId())) {
					topics.remove(data);
					break;
				}
			}
			for (TopicList.Topic data : extraTopics) {
				if (Util.isNotEmpty(data.id) && data.id.equals(event.getTopicId())) {
					extraTopics.remove(data);
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** 获得预处理图 */
	public Drawable getPlaceholder() {

		// Created on first use and then cached. bindViews builds imageOptions from it.
		if (placeholder == null) {
			placeholder = new ColorDrawable(0xFFF2F4F8);
		}
		return placeholder;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: bindViews creates the views and the adapter, logViewName attaches
		// listeners to them, and initData adds headers to the list view created there.
		View v = inflater.inflate(R.layout.fragment_topic_list, container, false);
		bindViews(v);
		logViewName();
		initData();
		return v;
	}

	protected void initData() {
		try {
			// No locale or time zone is given, so the parse uses the device defaults and the
			// millisecond result depends on the device time zone.
			cutoffTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2015/04/23 11:00").getTime();
			MojiLog.debugWithObject(this, "mDate = " + cutoffTime);
		} catch (ParseException e) {
			MojiLog.errorWithObjectException(this, "", e);
		}

		// 论坛消息入口
		if (Gl.isSnsLogin() && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE) != 0) {
			forumMsgLayout.setVisibility(View.VISIBLE);
		} else {
			forumMsgLayout.setVisibility(View.GONE);
		}
		// 获取coterieId
		try {
			// Context comes from whichever of three activity types hosts the fragment; any other
			// host leaves coterieId, snsId and isOtherTopic at their defaults.
			if (getActivity() != null) {
				if (getActivity() instanceof TopicListActivity) {
					coterieId = ((TopicListActivity) getActivity()).mCoterieId;
				} else if (getActivity() instanceof SingleTagTopicListActivity) {
					coterieId = ((SingleTagTopicListActivity) getActivity()).mCoterieId;
				} else if (getActivity() instanceof MyTopicListActivity) {
					snsId = ((MyTopicListActivity) getActivity()).mSnsId;
					isOtherTopic = ((MyTopicListActivity) getActivity()).mIsOtherTopic;
				}
			}
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}

		// emptyHeader holds the pinned topics. cityTopicHeader is inflated in bindViews only for
		// the same four subclasses checked here, so it is non-null whenever it is added.
		topicListView.addHeaderView(emptyHeader);
		if (this instanceof AllTopicListFragment || this instanceof NewTopicListFragment
				|| this instanceof HotTopicListFragment || this instanceof EssenceTopicListFragment) {
			topicListView.addHeaderView(cityTopicHeader);
		}

	}

	/** Rebuilds the pinned-topic header from topTopics (for the list reply). */
	void getTopicTop() {
		buildTopHeader();
	}

	private void buildTopHeader() {
		// Clearing first keeps repeated calls from stacking duplicate entries.
		emptyHeader.removeAllViews();
		int width = 0;
		// The top divider is added only when at least one pinned topic exists.
		if (topTopics.size() != 0) {
			ImageView line = new ImageView(getActivity());
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			line.setImageResource(R.drawable.common_white_divider_line);
			line.setScaleType(ImageView.ScaleType.FIT_XY);
			emptyHeader.addView(line);
		}
		// Three thumbnails share the screen width minus 32dp and 10dp. For example, a 1080px
		// screen at density 3 gives (1080 - 96 - 30) / 3 = 318px for each side.
		width = (int) ((Util.getScreenWidth() - 32 * ResUtil.getDensity() - 10 * ResUtil.getDensity()) / 3);
		for (int i = 0; i < topTopics.size(); i++) {
			LinearLayout header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.topic_list_header_item, null);
			LinearLayout topicHeaderLayout = (LinearLayout) header.findViewById(R.id.topic_list_header_item);
			TextView topTitle = (TextView) header.findViewById(R.id.top_topic_title);
			ImageView iv_pic_1 = (ImageView) header.findViewById(R.id.iv_pic_1);
			ImageView iv_pic_2 = (ImageView) header.findViewById(R.id.iv_pic_2);
			ImageView iv_pic_3 = (ImageView) header.findViewById(R.id.iv_pic_3);
			setImageSize(iv_pic_1, width, width);
			setImageSize(iv_pic_2, width, width);
			setImageSize(iv_pic_3, width, width);
			LinearLayout ll_image = (LinearLayout) header.findViewById(R.id.ll_image);
			ImageView bottom_divider = (ImageView) header.findViewById(R.id.bottom_divider);
			// Every entry except the last shows a divider indented 16dp. The last one is
			// INVISIBLE, so it still takes up its space.
			if (i != (topTopics.size() - 1)) {
				bottom_divider.setVisibility(View.VISIBLE);
				bottom_divider.setPadding((int) (16 * ResUtil.getDensity()), 0, 0, 0);
			} else {
				bottom_divider.setVisibility(View.INVISIBLE);
			}
			topTitle.setText(topTopics.get(i).name);
			// Images are hidden when the topic has none or when its create_time is before
			// cutoffTime.
			if (topTopics.get(i).img_list == null || topTopics.get(i).img_list.size() == 0
					|| topTopics.get(i).create_time < cutoffTime) {
				ll_image.setVisibility(View.GONE);
				iv_pic_1.setVisibility(View.GONE);
				iv_pic_2.setVisibility(View.GONE);
				iv_pic_3.setVisibility(View.GONE);
			} else {
				// A count above 3 matches no case and leaves the visibilities from the layout,
				// while the loop below loads images into the first three slots only.
				switch (topTopics.get(i).img_list.size()) {
				case 1:
					ll_image.setVisibility(View.VISIBLE);
					iv_pic_1.setVisibility(View.VISIBLE);
					iv_pic_2.setVisibility(View.GONE);
					iv_pic_3.setVisibility(View.GONE);
					break;
				case 2:
					ll_image.setVisibility(View.VISIBLE);
					iv_pic_1.setVisibility(View.VISIBLE);
					iv_pic_2.setVisibility(View.VISIBLE);
					iv_pic_3.setVisibility(View.GONE);
					break;
				case 3:
					ll_image.setVisibility(View.VISIBLE);
					iv_pic_1.setVisibility(View.VISIBLE);
					iv_pic_2.setVisibility(View.VISIBLE);
					iv_pic_3.setVisibility(View.VISIBLE);
					break;
				}
				for (int j = 0; j < topTopics.get(i).img_list.size(); j++) {
					if (j == 0) {
						loadImage(iv_pic_1, topTopics.get(i).img_list.get(j).path);
					} else if (j == 1) {
						loadImage(iv_pic_2, topTopics.get(i).img_list.get(j).path);
					} else if (j == 2) {
						loadImage(iv_pic_3, topTopics.get(i).img_list.get(j).path);
					}
				}
			}
			// The tag carries the topic so that onClick can read its id and draft fields back.
			topicHeaderLayout.setOnClickListener(this);
			topicHeaderLayout.setTag(topTopics.get(i));
			emptyHeader.addView(header);
		}
	}

	private void setImageSize(ImageView image, int width, int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
		// The cast expects LinearLayout params. A view with no params gets new ones; in either
		// case width and height are overwritten.
		if (params == null) {
			params = new LinearLayout.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		image.setLayoutParams(params);
	}

	private void loadImage(ImageView image, String imageUrl) {
		// Uses the shared imageOptions, which carry the placeholder drawable; the listener is
		// given this fragment and the target view.
		displayImageWithListener(image, imageUrl, imageOptions, new TopTopicImageLoadListener(this, image));

	}

	/** 设置监听 */
	protected void logViewName() {

		// 点击回到顶部
		returnTopView.setOnClickListener(this);

		// 列表滚动
		topicListView.setOnScrollListener(new TopicListScrollListener(this));

		// 下拉刷新
		refreshContainer.setOnRefreshListener(new BaseRefreshListener(this));

		// Listeners go on the views made in bindViews, so this must run after it.
		forumMsgLayout.setOnClickListener(this);

		// 点击一周热同主题
		if (cityTopicLayout != null) {
			// cityTopicLayout exists only for the four subclasses checked in bindViews; for any
			// other subclass it is null.
			cityTopicLayout.setOnClickListener(this);
		}

		// 帖子列表相应点击事件
		adapter.setOnTopicListener(new TopicClickListener(this));

	}

	protected void loadTopics(boolean refresh) {
		loading = true;
		try {
			// Load-more requests log a stat that depends on the subclass type; any other type logs
			// nothing here.
			if (!refresh) {
				if (this instanceof AllTopicListFragment) {
					StatUtil.eventWithValue(STAT_TAG.forum_auto_refresh_all, coterieId);
				} else if (this instanceof NewTopicListFragment) {
					StatUtil.eventWithValue(STAT_TAG.forum_auto_refresh_fresh, coterieId);
				} else if (this instanceof HotTopicListFragment) {
					StatUtil.eventWithValue(STAT_TAG.forum_auto_refresh_hot, coterieId);
				}
			}
			JSONObject params = new JSONObject();
			fillRequestParams(refresh, params);
			// The refresh flag is passed through to the handler that receives the server response.
			TopicListResponseHandler handler = new TopicListResponseHandler(this, getActivity(), refresh);
			sendRequest(getActivity(), params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void fillRequestParams(boolean refresh, JSONObject params) {
		try {
			// Forum and tab context go into every request; the optional keys are added only when
			// their source is set.
			params.put("forum_id", SnsMgr.getInstance().getCityId());
			if (Util.isNotEmpty(coterieId))
				params.put("coterie_id", coterieId);

			params.put("tab_id", tabId);
			params.put("page_length", pageLength);

			// 是否是同城帖
			if (getActivity() instanceof TopicListActivity) {
				if (((TopicListActivity) getActivity()).mIsCityTopic) {
					params.put("type", "2");
				} else {
					params.put("type", "1");
				}
			}
			if (Util.isNotEmpty(tagId)) {
				params.put("tag_id", tagId);
			}
			// A refresh resets the paging to an empty cursor with page_past 0. A load-more sends
			// the stored cursor with page_past 1 and shows the footer's loading text and spinner.
			if (refresh) {
				params.put("page_cursor", "");
				params.put("page_past", 0);
				// 下拉刷新统计
				StatUtil.eventWithValue(STAT_TAG.forum_topic_refresh_pull, "" + tabId);
			} else {
				loadingInfo.setText(R.string.loading_more);
				loadingBar.setVisibility(View.VISIBLE);
				params.put("page_cursor", pageCursor);
				params.put("page_past", 1);
				slideCount++;
				// The value is capped at 3: the fifth load-more reports 3, while the event log
				// below uses the 3-plus tag.
				StatUtil.eventWithValue(STAT_TAG.forum_topic_refresh_slide, "" + Math.min(slideCount, 3));
				if (slideCount == 1) {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_TOPIC_REFRESH_SLIDE_1,
							SnsMgr.getCityId());
					StatUtil.eventWithValue(STAT_TAG.forum_topic_refresh_slide_1, coterieId);
				} else if (slideCount == 2) {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_TOPIC_REFRESH_SLIDE_2,
							SnsMgr.getCityId());
					StatUtil.eventWithValue(STAT_TAG.forum_topic_refresh_slide_2, coterieId);
				} else if (slideCount == 3) {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_TOPIC_REFRESH_SLIDE_3,
							SnsMgr.getCityId());
					StatUtil.eventWithValue(STAT_TAG.forum_topic_refresh_slide_3, coterieId);
				} else {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_TOPIC_REFRESH_SLIDE_3_PLUS,
							SnsMgr.getCityId());
					StatUtil.eventWithValue(STAT_TAG.forum_topic_refresh_slide_3_plus, coterieId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Override point for the network call; this version asks ForumAsyncClient for the topic list.
	 */
	protected void sendRequest(Context context, JSONObject params, AsyncHttpResponseHandler handler) {
		ForumAsyncClient.getTopicList(getActivity(), params, handler);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 自动刷新
		if (needsRefresh) {
			refreshContainer.stopRefresh();
			needsRefresh = false;
			// 自动刷新调用统计
			StatUtil.eventWithValue(STAT_TAG.forum_topic_auto_refresh, "" + tabId);
		}
	}

	public void onEventMainThread(MessageEvent event) {
		// Both the entry's visibility and the badge count are refreshed on every message event.
		if (Gl.isSnsLogin() && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE) != 0) {
			forumMsgLayout.setVisibility(View.VISIBLE);
		} else {
			forumMsgLayout.setVisibility(View.GONE);
		}
		BadgeUtil.updateBadge(msgBadge, event);
	}

	/** 获取组件 */
	protected void bindViews(View view) {

		// Only finds and sets up views. Listeners are attached later in logViewName.
		returnTopView = (ImageView) view.findViewById(R.id.iv_return_top);

		forumMsgLayout = (RelativeLayout) view.findViewById(R.id.rl_forum_msg);

		msgBadge = (BadgeView) view.findViewById(R.id.bv_forum_msg_num);

		BadgeUtil.initBadge(msgBadge, MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE);

		// 中间主题列表
		topicListView = (ListView) view.findViewById(R.id.topic_listview);
		// 设置 splitter为不可用
		topicListView.setDivider(null);
		topicListView.setDividerHeight(0);
		topicListView.setSelector(R.color.transparent);
		// 下拉刷新容器
		refreshContainer = (PullToFreshContainer) view.findViewById(R.id.pulltofresh);

		// 帖子列表底部正在加载布局
		loadingView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.topic_loading_view, null);
		// The loading footer starts hidden and is added to the list before the adapter is set.
		loadingView.setVisibility(View.GONE);
		loadingInfo = (TextView) loadingView.findViewById(R.id.tv_loading_info);
		loadingBar = (ProgressBar) loadingView.findViewById(R.id.pb_loading_info);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.ll_loading_layout);

		topicListView.addFooterView(loadingView);

		emptyHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_empty_linearlayout, null);

		// The thumbnail options use the cached placeholder, and the avatar options use the default
		// face image.
		imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().a(getPlaceholder()).a();
		avatarOptions = ImageLoaderUtil.createDefaultOptionsBuilder().a(R.drawable.sns_face_default).a();
		// createAdapter is a hook; two subclasses return the two-list adapter in the city-topic
		// view.
		adapter = createAdapter();
		topicListView.setAdapter(adapter);

		// The city header is built only for these four subclasses, and its layout starts hidden.
		if (this instanceof AllTopicListFragment || this instanceof NewTopicListFragment
				|| this instanceof HotTopicListFragment || this instanceof EssenceTopicListFragment) {

			// 一周同城热贴
			cityTopicHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_city_topic,
					null);
			cityTopicLayout = (LinearLayout) cityTopicHeader.findViewById(R.id.ll_city_topic);
			cityTopicLayout.setVisibility(View.GONE);
			cityTopicText = (TextView) cityTopicHeader.findViewById(R.id.tv_city_topic);
			topicNumText = (TextView) cityTopicHeader.findViewById(R.id.tv_topic_num);
		}

	}

	/** 点击、回到顶部 响应函数 */
	@Override
	public void onClick(View v) {
		// Clicks that Util.canClick rejects are dropped before any branch runs.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {

		case R.id.ll_city_topic:
			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_SAMECITY_CLICK, SnsMgr.getCityId());
			Intent cityTopicIntent = new Intent(getActivity(), TopicListActivity.class);
			cityTopicIntent.putExtra("city_topic", true);
			cityTopicIntent.putExtra("coterie_id", ((TopicListActivity) getActivity()).mCoterieId);
			cityTopicIntent.putExtra("coterie_name", ((TopicListActivity) getActivity()).mCoterieName);
			cityTopicIntent.putExtra("coterie_color", ((TopicListActivity) getActivity()).mCoterieColor);
			startActivity(cityTopicIntent);
			break;
		case R.id.topic_list_header_item:
			Intent topicIntent = new Intent(getActivity(), TopicActivity.class);
			try {
				// Reads the Topic stored as the tag in buildTopHeader. A failure while adding the
				// extras is logged, and the activity still starts with whatever extras were set.
				topicIntent.putExtra("topic_id", ((TopicList.Topic) v.getTag()).id);
				topicIntent.putExtra("input_at_info_list", ((TopicList.Topic) v.getTag()).mAtInfoList);
				topicIntent.putExtra("input_content", ((TopicList.Topic) v.getTag()).mInput);
				topicIntent.putExtra("input_image_list", ((TopicList.Topic) v.getTag()).mImageList);
				topicIntent.putExtra("can_not_delete", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// onActivityResult checks this same request code to copy the returned draft back.
			startActivityForResult(topicIntent, 184);
			break;
		// 论坛消息
		case R.id.rl_forum_msg:
			StatUtil.eventBoth(STAT_TAG.forum_circle_click_envelope);
			Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
			intent.putExtra("OwnerMessageTypes", "11");
			startActivity(intent);
			break;
		case R.id.iv_return_top:
			if (topicListView != null) {
				topicListView.setSelectionFromTop(0, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Copies the returned draft fields onto the first topic with a matching id in topics and
		// in topTopics. Nothing is redrawn here.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 184:
				String topicId = data.getStringExtra("input_topic_id");
				for (int i = 0; i < topics.size(); i++) {
					if (topics.get(i).id.equals(topicId)) {
						topics.get(i).mInput = data.getStringExtra("input_content");
						topics.get(i).mAtInfoList = (ArrayList) data.getSerializableExtra("input_at_info_list");
						topics.get(i).mImageList = (ArrayList) data.getSerializableExtra("input_image_list");
						break;
					}
				}
				for (int i = 0; i < topTopics.size(); i++) {
					if (topTopics.get(i).id.equals(topicId)) {
						topTopics.get(i).mInput = data.getStringExtra("input_content");
						topTopics.get(i).mAtInfoList = (ArrayList) data
								.getSerializableExtra("input_at_info_list");
						topTopics.get(i).mImageList = (ArrayList) data.getSerializableExtra("input_image_list");
						break;
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDeleteSuccessListener(String topicId) {
		// Only topics is searched, and the first entry with a matching id is removed by index.
		for (int i = 0; i < topics.size(); i++) {
			if (topics.get(i).id.equals(topicId)) {
				topics.remove(i);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onReply() {
	}

	protected TopicListAdapter createAdapter() {
		// Default single-list adapter that shares the topics instance.
		return new TopicListAdapter(topics, getActivity());
	}
}
