/*
 * Shows a paged list of forum topics for one square, choosing the essence or hot variant by
 * comparing the square name from the intent with two string resources. initData reads the intent
 * and requests the first page. SquareTopicListAsyncHttpResponseHandler parses each reply and
 * passes it to appendTopics, which merges topics into the shared topics list that
 * EssenceTopicAdapter renders. Scrolling near the end requests the next page with the cursor saved
 * from the last reply, and the loading flag gates it. Tapping a row opens the topic detail for a
 * result, and onActivityResult stores the returned draft on the matching topic so it is passed
 * back on the next open.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.forum.TopicSquareList;
import com.dradenix.mjweather.data.forum.TopicSquareList.SquareTopic;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.network.JsonAsyncHttpResponseHandler;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class SquareTopicEssenceOrHotActivity extends BaseFragmentActivity {

	/**
	 * Read from the "square_id" extra, and 0 when the extra is absent; sent with every list
	 * request and passed on as a string to the detail screen.
	 */
	private long squareId;

	/**
	 * 广场名字，
	 */
	String squareName = "";

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_essence_or_hot_topic);
	}

	@Override
	protected void initView() {
		initTitleBar();
		
		// Width of one thumbnail: screen width minus 42dp in pixels, split three ways and
		// truncated by the cast. With a 1080 px screen at density 3: (1080 - 96 - 30) / 3 = 954 /
		// 3 = 318 px.
		imageSize = (int) ((Util.getScreenWidth() - 32 * ResUtil.getDensity() - 10 * ResUtil.getDensity()) / 3);
		
		pullToRefreshContainer = (PullToFreshContainer) findViewById(R.id.pull_to_fresh_container);		
		emptyInfoView = (TextView) findViewById(R.id.tv_empty_info);
		listView = (ListView) findViewById(R.id.listview);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);

		// Inflated with a null root so the ListView supplies layout params when the view is added
		// as a footer; it starts hidden and its loading icon is hidden too.
		loadingFooterView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.topic_detail_loading_view, null);
		loadingFooterView.setVisibility(View.GONE);
		loadingInfoView = (TextView) loadingFooterView.findViewById(R.id.tv_loading_info);
		// 隐藏掉加载loading icon
		loadingFooterView.findViewById(R.id.tv_loadingTv).setVisibility(View.GONE);
		// The footer is added before setAdapter, since older ListView versions only accept footers
		// before an adapter is set; the footer also counts in totalItemCount in onScroll.
		listView.addFooterView(loadingFooterView);

		topicAdapter = new EssenceTopicAdapter();
		listView.setAdapter(topicAdapter);
	}

	@Override
	protected void initEvent() {
		pullToRefreshContainer.setOnRefreshListener(new SquareTopicRefreshListener(this));

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到底了
				if (pageCursor != null && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
					loadTopics(false);
				}
			}
		});
	}

	boolean destroyed;
	private ListView listView;
	TextView emptyInfoView;
	PullToFreshContainer pullToRefreshContainer;
	private EssenceTopicAdapter topicAdapter;
	FrameLayout loadingFooterView;
	TextView loadingInfoView;

	/**
	 * Replaced by each parsed reply's page_cursor; while it stays null, scroll paging is off.
	 */
	private String pageCursor;
	private int imageSize;
	/**
	 * Starts true so scroll events can't page before the first load has been sent; each handler
	 * callback that finishes a request sets it back to false.
	 */
	boolean loading = true;

	/**
	 * Icons for the praise and comment labels, created on first use in getView with bounds set to
	 * their intrinsic size, then shared by every row.
	 */
	private Drawable praiseSelectedIcon;
	private Drawable commentIconBlue;
	private Drawable commentIcon;
	private Drawable praiseIcon;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	/**
	 * Backing list shared by the adapter, appendTopics and onActivityResult; the adapter indexes
	 * it directly by position.
	 */
	ArrayList<SquareTopic> topics = new ArrayList<TopicSquareList.SquareTopic>();


	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra can give null here; each comparison below calls equals on the
			// resource string, so a null name simply matches neither list.
			squareName = intent.getStringExtra("square_name");
			squareId = intent.getLongExtra("square_id", 0);
		}

		mTitleName.setText(squareName);
		// The first request uses refresh mode, so it starts from an empty cursor and clears any
		// existing rows.
		loadTopics(true);

		/* event */
		if (getResources().getString(R.string.essence_topic_list).equals(squareName)) {//精华帖列表页显示
			EventManager.getInstance().logEvent(EVENT_TAG.C_NICE_PAGE_SHOW);
		} else if (getResources().getString(R.string.hot_topic_list).equals(squareName)) {//热门帖列表页显示
			EventManager.getInstance().logEvent(EVENT_TAG.C_HOT_PAGE_SHOW);
		}
	}

	/**
	 * Builds the JSON request body and sends it; refresh picks a fresh first page, otherwise the
	 * next page after pageCursor.
	 */
	protected void loadTopics(final boolean refresh) {
		loadingInfoView.setText(R.string.loading_more);
		loading = true;
		try {
			JSONObject json = new JSONObject();
			json.put("square_id", squareId);

			// Type 2 requests essence topics; every other name, including the hot list, sends type
			// 1.
			if (getResources().getString(R.string.essence_topic_list).equals(squareName)) {
				json.put("type", 2);
			} else {
				json.put("type", 1);
			}

			// A refresh resets paging with page_past 0 and an empty cursor; paging sends page_past
			// 1 with the saved cursor. Both ask for 20 topics.
			if (refresh) {
				json.put("page_past", 0);
				json.put("page_cursor", "");
			} else {
				json.put("page_past", 1);
				json.put("page_cursor", pageCursor);
			}
			json.put("page_length", 20);

			// The reply arrives later through the handler, and loading stays true until one of its
			// callbacks clears it.
			ForumAsyncClient.getSquareTopicList(this, json, new SquareTopicListAsyncHttpResponseHandler(this, refresh));

		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	/**
	 * Keeps the refresh flag of the request it answers, so the reply can tell whether to clear the
	 * list before merging.
	 */
	private class SquareTopicListAsyncHttpResponseHandler extends JsonAsyncHttpResponseHandler {

		private boolean refresh;

		private SquareTopicListAsyncHttpResponseHandler(Context context, boolean refresh) {
			super(context);
			this.refresh = refresh;
		}

		@Override
		protected void processCode(int code) {

		}

		@Override
		protected void processData(JSONObject json) {
			// Parses the whole reply into TopicSquareList; a null result is ignored by
			// appendTopics.
			TopicSquareList response = JsonUtils.fromJson(json.toString(), TopicSquareList.class);
			appendTopics(response, refresh);
		}

		@Override
	    protected void processFailure(Throwable throwable) {
			if (refresh && pullToRefreshContainer != null) {
				pullToRefreshContainer.startRefresh();
			}
			loading = false;
			loadingInfoView.setText(R.string.load_fail);
			if (topicAdapter.getCount() == 0) {
				showEmptyListView(true);				
			}
	    }

		@Override
		protected void onLogicFailure(JSONObject json) {
			// A reply the server marks as failed ends the request like a success: the loading text
			// is hidden and loading is cleared so scrolling can page again.
			refreshContainer(refresh);
			loading = false;
			loadingInfoView.setVisibility(View.GONE);
		}

		@Override
		public void SuccessCallback() {
			super.SuccessCallback();
			refreshContainer(refresh);
			loading = false;
			loadingInfoView.setVisibility(View.GONE);
		}

		/**
		 * 显示空信息界面
		 */
		private void showEmptyListView(boolean empty) {
			// The empty view is attached only while topics is empty, so a list that already holds
			// rows keeps showing them; emptyInfoView is enabled either way.
			if (empty) {
				if (listView != null && topics.size() == 0) {
					listView.setEmptyView(emptyInfoView);
					emptyInfoView.setVisibility(View.VISIBLE);
				}
			}
			emptyInfoView.setEnabled(true);
		}

		/**
		 * Always tries the empty view, and calls startRefresh on the container only for refresh
		 * requests.
		 */
		private void refreshContainer(final boolean refresh) {
			showEmptyListView(true);
			if (refresh) {
				if (pullToRefreshContainer != null) {
					pullToRefreshContainer.startRefresh();
				}
			}
		}
	}

	/**
	 * Merges one page into topics: saves the new cursor, clears the list on refresh, then adds
	 * each topic whose id is not yet present.
	 */
	protected void appendTopics(TopicSquareList response, boolean refresh) {
		if (response != null) {
			pageCursor = response.page_cursor;
			if (refresh) {
				topics.clear();
			}
			// Deduplicates by id against the list as it grows, so repeats within one reply are
			// dropped too. Example: existing ids 1, 2, 3 and a reply of 3, 4, 4 add only one
			// topic, id 4.
			for (SquareTopic topic : response.topic_list) {
				boolean exist = false;
				for (SquareTopic topic2 : topics) {
					if (topic.id == (topic2.id)) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					topics.add(topic);
				}
			}
			topicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Renders topics straight from the activity's list and handles clicks on the avatar, the row
	 * and the praise label, told apart by view id.
	 */
	public class EssenceTopicAdapter extends BaseAdapter implements android.view.View.OnClickListener {

		@Override
		public int getCount() {
			return topics.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// New rows are inflated once with a ViewHolder stored as the tag; thumbnail sizes are
			// set only at inflation, since imageSize does not change after initView.
			if (convertView == null) {
				convertView = LayoutInflater.from(SquareTopicEssenceOrHotActivity.this).inflate(R.layout.item_topic_square, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_topic_square_item);
				viewHolder.faceView = (RoundImageView) convertView.findViewById(R.id.riv_item_face);
				viewHolder.ownerView = (TextView) convertView.findViewById(R.id.tv_topic_owner);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_topic_time);
				viewHolder.praiseView = (TextView) convertView.findViewById(R.id.tv_topic_praise_num);
				viewHolder.commentView = (TextView) convertView.findViewById(R.id.tv_topic_comment_num);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_topic_title);
				viewHolder.picView1 = (ImageView) convertView.findViewById(R.id.iv_pic_1);
				viewHolder.picView2 = (ImageView) convertView.findViewById(R.id.iv_pic_2);
				viewHolder.picView3 = (ImageView) convertView.findViewById(R.id.iv_pic_3);
				setImageSize(viewHolder.picView1, imageSize, imageSize);
				setImageSize(viewHolder.picView2, imageSize, imageSize);
				setImageSize(viewHolder.picView3, imageSize, imageSize);
				viewHolder.dividerView = convertView.findViewById(R.id.v_divider);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final SquareTopic topic = topics.get(position);

			viewHolder.dividerView.setVisibility(View.VISIBLE);

			DisplayImageOptions feedFemaleFaceDisplayOption = ImageLoaderUtil.newOptionsBuilder().a(R.drawable.sns_face_loading)
					.b(R.drawable.sns_female_face_default).a();

			DisplayImageOptions feedMaleFaceDisplayOption = ImageLoaderUtil.newOptionsBuilder().a(R.drawable.sns_face_loading)
					.b(R.drawable.sns_face_default).a();

			if (Util.isNotEmpty(topic.face)) {
				// The avatar view's tag holds the topic from its last bind, so a recycled row
				// showing the same face URL is not reloaded. Sex 2 picks the female default
				// options, as the comment below notes.
				if (viewHolder.faceView.getTag() == null || ((SquareTopic) viewHolder.faceView.getTag()).face == null
						|| !((SquareTopic) viewHolder.faceView.getTag()).face.equals(topic.face)) {
					if (topic.sex == 2) {
						loadImage(viewHolder.faceView, topic.face, feedFemaleFaceDisplayOption);
					} else {
						loadImage(viewHolder.faceView, topic.face, feedMaleFaceDisplayOption);
					}
				}
			} else {
				if (topic.sex == 2) {// 女
					// With no face URL, a bundled drawable is loaded by sex.
					loadImage(viewHolder.faceView, "drawable://2130839099", feedFemaleFaceDisplayOption);
				} else {
					loadImage(viewHolder.faceView, "drawable://2130839091", feedMaleFaceDisplayOption);
				}
			}
			// Stores the topic for the next face comparison and for the avatar click handler.
			viewHolder.faceView.setTag(topic);

			viewHolder.ownerView.setText(topic.nick);
			viewHolder.timeView.setText(MojiDateUtil.formatTime(new Date(topic.create_time)));
			viewHolder.praiseView.setTag(topic);
			viewHolder.praiseView.setOnClickListener(this);
			// praise_count and comment_count are strings; these first texts are overwritten by the
			// branches below.
			viewHolder.praiseView.setText(topic.praise_count);
			viewHolder.commentView.setText(topic.comment_count);
			viewHolder.titleView.setText(MojiTextUtil.formatText(topic.content));

			// A non-empty count other than "0" shows the number in gray with the gray icon; an
			// empty count or "0" shows the reply label in blue with the blue icon.
			if (Util.isNotEmpty(topic.comment_count) && !topic.comment_count.equals("0")) {
				viewHolder.commentView.setText(topic.comment_count);
				viewHolder.commentView.setTextColor(0xffababab);
				if (commentIcon == null) {
					commentIcon = ResUtil.getDrawable(R.drawable.comment_icon);
					commentIcon.setBounds(0, 0, commentIcon.getIntrinsicWidth(), commentIcon.getIntrinsicHeight());
				}
				viewHolder.commentView.setCompoundDrawables(commentIcon, null, null, null);
			} else {
				viewHolder.commentView.setText(R.string.reply);
				viewHolder.commentView.setTextColor(0xff27a4f8);
				if (commentIconBlue == null) {
					commentIconBlue = ResUtil.getDrawable(R.drawable.comment_icon_blue);
					commentIconBlue.setBounds(0, 0, commentIconBlue.getIntrinsicWidth(), commentIconBlue.getIntrinsicHeight());
				}
				viewHolder.commentView.setCompoundDrawables(commentIconBlue, null, null, null);
			}

			// The highlighted praise icon appears only when the count is non-zero and is_praise is
			// set; a zero or empty count shows the praise label with the plain icon.
			if (Util.isNotEmpty(topic.praise_count) && !topic.praise_count.equals("0")) {
				viewHolder.praiseView.setText(topic.praise_count);
				if (topic.is_praise) {
					if (praiseSelectedIcon == null) {
						praiseSelectedIcon = ResUtil.getDrawable(R.drawable.topic_has_praise_icon);
						praiseSelectedIcon.setBounds(0, 0, praiseSelectedIcon.getIntrinsicWidth(), praiseSelectedIcon.getIntrinsicHeight());
					}
					viewHolder.praiseView.setCompoundDrawables(praiseSelectedIcon, null, null, null);
				} else {
					if (praiseIcon == null) {
						praiseIcon = ResUtil.getDrawable(R.drawable.topic_praise_icon);
						praiseIcon.setBounds(0, 0, praiseIcon.getIntrinsicWidth(), praiseIcon.getIntrinsicHeight());
					}
					viewHolder.praiseView.setCompoundDrawables(praiseIcon, null, null, null);
				}
			} else {
				viewHolder.praiseView.setText(R.string.do_praise);
				if (praiseIcon == null) {
					praiseIcon = ResUtil.getDrawable(R.drawable.topic_praise_icon);
					praiseIcon.setBounds(0, 0, praiseIcon.getIntrinsicWidth(), praiseIcon.getIntrinsicHeight());
				}
				viewHolder.praiseView.setCompoundDrawables(praiseIcon, null, null, null);
			}

			// One image shows the first slot, two show two, three or more show all three; the loop
			// below loads paths only into slots 0 to 2, so a list of 5 loads its first three
			// paths.
			if (topic.img_list != null && topic.img_list.size() != 0) {

				switch (topic.img_list.size()) {
					case 1:
						viewHolder.picView1.setVisibility(View.VISIBLE);
						viewHolder.picView2.setVisibility(View.GONE);
						viewHolder.picView3.setVisibility(View.GONE);
						break;
					case 2:
						viewHolder.picView1.setVisibility(View.VISIBLE);
						viewHolder.picView2.setVisibility(View.VISIBLE);
						viewHolder.picView3.setVisibility(View.GONE);
						break;
					default:
						viewHolder.picView1.setVisibility(View.VISIBLE);
						viewHolder.picView2.setVisibility(View.VISIBLE);
						viewHolder.picView3.setVisibility(View.VISIBLE);
						break;
				}

				DisplayImageOptions imageDisplayOptions = ImageLoaderUtil.newOptionsBuilder().a(getPlaceholderDrawable()).a();

				for (int i = 0; i < topic.img_list.size(); i++) {
					if (i == 0) {
						// Each thumbnail's tag caches the path last loaded into it, so a recycled
						// row with the same path skips reloading.
						if (viewHolder.picView1.getTag() == null || !((String)(viewHolder.picView1.getTag())).equals(topic.img_list.get(i).path)) {
							loadImage(viewHolder.picView1, topic.img_list.get(i).path, imageDisplayOptions);
							viewHolder.picView1.setTag(topic.img_list.get(i).path);
						}
					} else if (i == 1) {
						if (viewHolder.picView2.getTag() == null || !((String)(viewHolder.picView2.getTag())).equals(topic.img_list.get(i).path)) {
							loadImage(viewHolder.picView2, topic.img_list.get(i).path, imageDisplayOptions);
							viewHolder.picView2.setTag(topic.img_list.get(i).path);
						}
					} else if (i == 2) {
						if (viewHolder.picView3.getTag() == null || !((String)(viewHolder.picView3.getTag())).equals(topic.img_list.get(i).path)) {
							loadImage(viewHolder.picView3, topic.img_list.get(i).path, imageDisplayOptions);
							viewHolder.picView3.setTag(topic.img_list.get(i).path);
						}
					}
				}

			} else {
				viewHolder.picView1.setVisibility(View.GONE);
				viewHolder.picView2.setVisibility(View.GONE);
				viewHolder.picView3.setVisibility(View.GONE);
			}

			// The row and avatar carry the topic as a tag so onClick can open the right detail or
			// home page.
			viewHolder.itemLayout.setTag(topic);
			viewHolder.itemLayout.setOnClickListener(this);

			viewHolder.faceView.setTag(topic);
			viewHolder.faceView.setOnClickListener(this);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// One listener serves all three clickable views; it reads the topic back from the
			// clicked view's tag.
			switch (v.getId()) {
			case R.id.riv_item_face:
				if (v.getTag() != null && v.getTag() instanceof SquareTopic) {
					SquareTopic topicFace = (SquareTopic) v.getTag();
					SnsUserInfo snsUserInfo = Gl.getUserInfo();

					// Tapping your own avatar, when logged in with a matching sns id, opens your
					// home page; another user's avatar opens theirs; an empty sns_id does nothing.
					if (Gl.isSnsLogin() && snsUserInfo != null && Util.isNotEmpty(snsUserInfo.snsId) &&
							Util.isNotEmpty(topicFace.sns_id) && topicFace.sns_id.equals(snsUserInfo.snsId)) {
						Intent intent = new Intent();
						intent.setClass(SquareTopicEssenceOrHotActivity.this, HomePageActivity.class);
						intent.putExtra("from_camera", false);
						startActivity(intent);
					} else {
						if (!Util.isEmpty(topicFace.sns_id)) {

							Map<String, String> userInfoMap = HomePageActivity.getIntentUserInfo(topicFace.sns_id,
									Gl.getRegCode(), topicFace.face, topicFace.nick);
							HomePageActivity.redirectForIntent(SquareTopicEssenceOrHotActivity.this, userInfoMap);
						}
					}
				}
				break;
			case R.id.ll_topic_square_item:
				if (v.getTag() != null && v.getTag() instanceof SquareTopic) {

					/* event */
					if (getResources().getString(R.string.essence_topic_list).equals(squareName)) {//从精华帖列表页进入详情页
						EventManager.getInstance().logEvent(EVENT_TAG.C_NICE_PAGE_POST_DETAIL_CLICK);
					} else if (getResources().getString(R.string.hot_topic_list).equals(squareName)) {//从热门列表页进入详情页
						EventManager.getInstance().logEvent(EVENT_TAG.C_HOT_PAGE_POST_DETAIL_CLICK);
					}

					SquareTopic topic = (SquareTopic) v.getTag();
					Intent topicIntent = new Intent(SquareTopicEssenceOrHotActivity.this, TopicActivity.class);
					topicIntent.putExtra("topic_id", "" + topic.id);
					topicIntent.putExtra("square_id", "" + squareId);
					topicIntent.putExtra("input_content", topic.mInput);
					topicIntent.putExtra("input_at_info_list", topic.mAtInfoList);
					topicIntent.putExtra("input_image_list", topic.mImageList);
					// Request code 184 is matched in onActivityResult; ids go out as strings and
					// the saved draft fields go with them.
					startActivityForResult(topicIntent, 184);
				}
				break;

			case R.id.tv_topic_praise_num:
				if (v.getTag() != null && v.getTag() instanceof SquareTopic) {
					// Only logged-in users send a praise; others are sent to the login screen.
					if (Gl.isSnsLogin()) {// 已登录
						SquareTopic topic = (SquareTopic) v.getTag();
						requestPraise(topic);
					} else {// 未登录
						Intent intent = new Intent(SquareTopicEssenceOrHotActivity.this, SnsLoginActivity.class);
						intent.putExtra("from_topic_login", true);
						startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Posts the praise and, on data, marks the topic praised, copies msg_body.count into
		 * praise_count and redraws. A body of {"count":7} gives "7"; with no msg_body only the
		 * flag changes.
		 */
		private void requestPraise(final SquareTopic topic) {
			try {
				JSONObject json = new JSONObject();
				json.put("topic_id", "" + topic.id);
				ForumAsyncClient.praiseTopic(SquareTopicEssenceOrHotActivity.this, json, new JsonAsyncHttpResponseHandler(SquareTopicEssenceOrHotActivity.this) {
					@Override
					protected void processCode(int code) {

					}

					@Override
					protected void processData(JSONObject response) {
						topic.is_praise = true;
						JSONObject body = response.optJSONObject("msg_body");
						if (body != null) {
							topic.praise_count = "" + body.optInt("count", 0);
						}
						topicAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}
		}

		public class ViewHolder {
			public LinearLayout itemLayout;
			public RoundImageView faceView;
			public TextView ownerView;
			public TextView timeView;
			public TextView praiseView;
			public TextView commentView;
			public TextView titleView;
			public ImageView picView1;
			public ImageView picView2;
			public ImageView picView3;
			public View dividerView;
		}

		/**
		 * Casts to LinearLayout.LayoutParams, so the thumbnails must sit in a LinearLayout; views
		 * that have no params get new ones.
		 */
		private void setImageSize(ImageView imageView, int width, int height) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(width, height);
			}
			layoutParams.width = width;
			layoutParams.height = height;
			imageView.setLayoutParams(layoutParams);
		}

		private ColorDrawable placeholderDrawable;

		/**
		 * One ColorDrawable, created on first call, is the placeholder for every thumbnail load.
		 */
		public Drawable getPlaceholderDrawable() {
			if (placeholderDrawable == null) {
				placeholderDrawable = new ColorDrawable(0xfff2f4f8);
			}
			return placeholderDrawable;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 184:
				if(data !=null ) {
					String topicId = data.getStringExtra("input_topic_id");
					for (int i = 0; i < topics.size(); i++) {
						String topicIdCompared = "" + topics.get(i).id;
						if (topicIdCompared.equals(topicId)) {
							topics.get(i).mInput = data.getStringExtra("input_content");
							topics.get(i).mAtInfoList = (ArrayList) data.getSerializableExtra("input_at_info_list");
							topics.get(i).mImageList = (ArrayList) data.getSerializableExtra("input_image_list");
							break;
						}
					}
				}
				break;

			default:
				break;
		}
	}	
}
