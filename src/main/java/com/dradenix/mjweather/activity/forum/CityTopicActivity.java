/*
 * Shows one forum's topics in a pull-to-refresh list and keeps that list in step with events
 * raised elsewhere in the app. The activity owns two lists, topics and moreTopics. It hands both
 * to CityTopicListAdapter, and every later change goes into those same list objects and is
 * followed by notifyDataSetChanged. Pages are fetched by loadTopics, which builds a JSON request
 * for ForumAsyncClient and hands the reply to CityTopicListHandler. The requesting flag blocks a
 * second request while one is in flight. EventBus registration in initWindow is paired with
 * unregistration in onDestroy, and the new-topic button leads either to coterie selection or to
 * login.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.forum.topiclistadapter.CityTopicListAdapter;
import com.dradenix.mjweather.data.event.ForumTopicLighten;
import com.dradenix.mjweather.data.event.UpdateEvent;
import com.dradenix.mjweather.data.forum.Coterie;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CityTopicActivity extends BaseFragmentActivity implements View.OnClickListener, CommonLongClickDialog.OnLongClickResultListener {

	/**
	 * Read from the "forum_id" intent extra in initData and sent as forum_id in every topic-list
	 * request.
	 */
	private String forumId;

	PullToFreshContainer pullToRefreshContainer;

	private TextView newTopicView;

	private ListView topicListView;

	CityTopicListAdapter topicAdapter;

	private DisplayImageOptions imageOptions;

	FrameLayout loadingFooter;

	private TextView loadingText;

	private ProgressBar loadingProgress;

	LinearLayout loadingLayout;

	/**
	 * The adapter holds this list object and moreTopics, so both must be changed in place, never
	 * reassigned; the event handlers and onActivityResult search both.
	 */
	List<TopicList.Topic> topics = new ArrayList<TopicList.Topic>();
	
	List<TopicList.Topic> moreTopics = new ArrayList<TopicList.Topic>();
	
	boolean loaded;
	
	/**
	 * Set to true in onDestroy, after super.onDestroy().
	 */
	boolean destroyed;

	/**
	 * Lets onResume stop the pull-to-refresh indicator only on the first resume.
	 */
	private boolean firstResume = true;

	/**
	 * While true, loadTopics returns without sending anything; loadTopics itself only ever sets it
	 * to true.
	 */
	boolean requesting;

	/**
	 * Sent as page_no; reset to 1 whenever loadTopics is called with refresh true.
	 */
	int pageNo = 1;

	/**
	 * Milliseconds parsed in initData; it keeps its default of 0 if the parse throws.
	 */
	protected long cutoffDate;

	/**
	 * Replaced in initData by the intent's "coterie_list" extra, which is null when the extra is
	 * absent; onClick checks for null before using it.
	 */
	public ArrayList<Coterie> list = new ArrayList<Coterie>();

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_city_topic);
		// Without this registration neither onEventMainThread method is called; it is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Marks the topic whose id equals event.id as praised with the new count, updating at most one
	 * entry in each list. Topics with an empty id are skipped, and messages other than
	 * PRAISE_EVENT change nothing and skip the adapter refresh.
	 */
	public void onEventMainThread(UpdateEvent event) {
		
		if (event.message == UpdateEvent.EventMessage.PRAISE_EVENT) {
			for (TopicList.Topic topic : topics) {
				if (Util.isNotEmpty(topic.id) && topic.id.equals(event.id)) {
					topic.praise_count = event.praiseNum;
					topic.is_praise = true;
					break;
				}
			}
			for (TopicList.Topic topic : moreTopics) {
				if (Util.isNotEmpty(topic.id) && topic.id.equals(event.id)) {
					topic.praise_count = event.praiseNum;
					topic.is_praise = true;
					break;
				}
			}
			topicAdapter.notifyDataSetChanged();
			return;
		}
		
	}
	
	/**
	 * Sets is_cream to true for EN_LIGHTEN or false for UN_LIGHTEN on the first topic in each list
	 * whose id matches. Any other message leaves the lists alone and skips the adapter refresh.
	 */
	public void onEventMainThread(ForumTopicLighten forumTopic) {
		if (forumTopic.message == ForumTopicLighten.EventMessage.EN_LIGHTEN) {
			for (TopicList.Topic topic : topics) {
				if (Util.isNotEmpty(topic.id) && topic.id.equals(forumTopic.topicId)) {
					topic.is_cream = true;
					break;
				}
			}
			for (TopicList.Topic topic : moreTopics) {
				if (Util.isNotEmpty(topic.id) && topic.id.equals(forumTopic.topicId)) {
					topic.is_cream = true;
					break;
				}
			}
			topicAdapter.notifyDataSetChanged();
			return;
		}
		
		if (forumTopic.message == ForumTopicLighten.EventMessage.UN_LIGHTEN) {
			for (TopicList.Topic topic : topics) {
				if (Util.isNotEmpty(topic.id) && topic.id.equals(forumTopic.topicId)) {
					topic.is_cream = false;
					break;
				}
			}
			for (TopicList.Topic topic : moreTopics) {
				if (Util.isNotEmpty(topic.id) && topic.id.equals(forumTopic.topicId)) {
					topic.is_cream = false;
					break;
				}
			}
			topicAdapter.notifyDataSetChanged();
			return;
		}
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.city_topic);

		// Inflated without a parent, then installed as the action bar's custom view so its
		// tv_new_topic child gets this activity's click handling.
		View view = LayoutInflater.from(this).inflate(R.layout.menu_new_topic,
				null);
		newTopicView = (TextView) view.findViewById(R.id.tv_new_topic);
		newTopicView.setOnClickListener(this);
		setCustomView(view);
	}

	@Override
	protected void initView() {
		imageOptions = ImageLoaderUtil.getInstance().getDefaultOptions();

		topicListView = (ListView) findViewById(R.id.hot_topic_listview);
		topicListView.setDivider(null); // 去掉分隔线
		topicListView.setDividerHeight(0);
		topicListView.setSelector(R.color.transparent);
		pullToRefreshContainer = (PullToFreshContainer) findViewById(R.id.pulltofresh);
		// 添加footer view
		loadingFooter = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.topic_loading_view, null);
		loadingText = (TextView) loadingFooter.findViewById(R.id.tv_loading_info);
		loadingProgress = (ProgressBar) loadingFooter.findViewById(R.id.pb_loading_info);
		loadingProgress.setVisibility(View.GONE);
		loadingText.setText(R.string.return_to_root_forum_for_more_content);
		loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.ll_loading_layout);
		loadingFooter.setVisibility(View.GONE);
		topicListView.addFooterView(loadingFooter);
		
		// 绑定adapter
		topicAdapter = new CityTopicListAdapter(topics, moreTopics, this);
		topicListView.setAdapter(topicAdapter);
	}

	@Override
	protected void initEvent() {
		// Uses topicAdapter, so initView must have run before this. Each listener gets this
		// activity to call back into.
		topicAdapter.setOnTopicListener(new CityTopicListener(this));
		pullToRefreshContainer.setOnRefreshListener(new CityTopicRefreshListener(this));
		topicListView.setOnScrollListener(new CityTopicScrollListener(this));
	}
	
	/**
	 * Builds the request from forumId, fixed type and page_length values, and page_no. With
	 * refresh true, page_no is 1; with refresh false it is whatever pageNo currently holds, since
	 * nothing here advances it. Any exception is logged and swallowed.
	 */
	final void loadTopics(final boolean refresh) {
		try {
			if (!requesting) {
				requesting = true;
				JSONObject json = new JSONObject();
				json.put("forum_id", forumId);
				json.put("type", "2");
				json.put("page_length", 4);
				if (refresh) {
					pageNo = 1;
				}
				json.put("page_no", pageNo);
				// The handler gets this activity twice, as owner and as context, plus the refresh
				// flag.
				ForumAsyncClient.getForumTopicList(this, json, new CityTopicListHandler(this, this, refresh));
			}
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	@Override
	protected void initData() {

		try {
			forumId = getIntent().getStringExtra("forum_id");
			// Overwrites the empty default list, possibly with null.
			list = getIntent().getParcelableArrayListExtra("coterie_list");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// A failed parse is caught below and logged, leaving cutoffDate at 0.
			cutoffDate = sdf.parse("2015/04/23 11:00").getTime();

			MojiLog.debugWithObject(this, "mDate = " + cutoffDate);
		} catch (ParseException pe) {
			MojiLog.errorWithObjectException(this, "", pe);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stops the refresh indicator once, on the first resume after creation; later resumes do
		// nothing extra.
		if (firstResume) {
			pullToRefreshContainer.stopRefresh();
			firstResume = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// For request code 184, copies the returned reply draft (text, at-list and images)
			// onto the first topic in each list whose id matches input_topic_id. The adapter is
			// not notified here.
			case 184:
				// 更新topics中回复信息
				String topicId = data.getStringExtra("input_topic_id");
				for (int i = 0; i < topics.size(); i++) {
					if (topics.get(i).id.equals(topicId)) {
						// 获取信息
						topics.get(i).mInput = data.getStringExtra("input_content");
						topics.get(i).mAtInfoList = (ArrayList) data.getSerializableExtra("input_at_info_list");
						topics.get(i).mImageList = (ArrayList) data.getSerializableExtra("input_image_list");
						break;
					}
				}
				
				for (int i = 0; i < moreTopics.size(); i++) {
					if (moreTopics.get(i).id.equals(topicId)) {
						// 获取信息
						moreTopics.get(i).mInput = data.getStringExtra("input_content");
						moreTopics.get(i).mAtInfoList = (ArrayList) data.getSerializableExtra("input_at_info_list");
						moreTopics.get(i).mImageList = (ArrayList) data.getSerializableExtra("input_image_list");
						break;
					}
				}
				
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_topic:
			// 检测登录状态
			// 如果已经登录 进入选择圈子界面
			if (Gl.isSnsLogin()) {
				// When the user is logged in but list is null or empty, the click does nothing.
				if (list != null && list.size() > 0) {
					Intent intent = new Intent(CityTopicActivity.this,
							NewTopicSelectCoterieActivity.class);
					intent.putExtra("coterie_list", list);
					startActivity(intent);
				}
			} else {
				// 如果还没登录 进入登录界面
				Intent intent = new Intent(CityTopicActivity.this,
						SnsLoginActivity.class);
				// Extra flag telling SnsLoginActivity the login began from topic creation.
				intent.putExtra("from_topic_login", true);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Both OnLongClickResultListener callbacks are empty in this activity.
	 */
	@Override
	public void onDeleteSuccessListener(String topicId) {
		
	}

	@Override
	public void onReply() {
		
	}

}
