package com.dradenix.mjweather.activity.forum;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.CommentAdapter;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.PictureShowActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.forum.AtInfo;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.forum.Topic;
import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.data.forum.TopicCommentList;
import com.dradenix.mjweather.data.forum.TopicVote;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.view.BadgeView;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.forum.AutoHeightLayout;
import com.dradenix.mjweather.view.forum.VoteView;
import com.dradenix.mjweather.view.liveview.EmotionFragment;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoteTopicActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * 40 density-independent units converted to pixels once, when the class loads, using the
	 * screen density.
	 */
	private static final float BASE_SPACE = 40.0F * ResUtil.getDensity();
	RelativeLayout emptyLayout;
	ImageView returnTopView;
	private TextView loadingInfo;
	private TextView loadingText;
	private BadgeView titleBadge;
	private RelativeLayout voteResultLayout;
	private LinearLayout commonVoteLayout;
	private LinearLayout voteAgreeLayout;
	private LinearLayout voteNotAgreeLayout;
	private RoundImageView faceImage;
	VoteView voteView;
	private ImageView voteImage;
	private ImageView voteAgreeIcon;
	private TextView voteTitleText;
	private TextView contentText;
	private TextView voteAgreeText;
	private TextView voteAgreePercent;
	private TextView voteNotAgreePercent;
	private TextView voteNumText;
	private ImageView voteNotAgreeIcon;
	private TextView voteNotAgreeText;
	PullToFreshContainer pullToRefresh;
	FrameLayout loadingLayout;
	/**
	 * Number of comments per page. It is sent as page_length, and it is also used to derive
	 * totalPages and the floor numbers in markDeletedComments.
	 */
	private int pageSize = 20;
	/**
	 * The same list instance is handed to CommentAdapter in initView. It is only mutated in place
	 * (clear, add, remove), so the adapter sees every change once notifyDataSetChanged is called.
	 */
	ArrayList<TopicComment> commentItems = new ArrayList<TopicComment>();
	/**
	 * isLoadingMore turns true when loadComments sends a request and false when an answer or an
	 * empty state arrives. isListEnd turns true once the last page has been seen, and the footer's
	 * loading text is hidden at that point.
	 */
	boolean isLoadingMore;
	boolean isListEnd;
	ListView commentList;
	CommentAdapter commentAdapter;
	Topic topic;
	/**
	 * Empty until initData fills it from the URI query or from the topic_id extra. Every topic,
	 * comment and vote request sends it as topic_id.
	 */
	String topicId = "";
	/**
	 * Set in onDestroy so that onCommentsLoaded drops answers that arrive after the activity is
	 * gone.
	 */
	boolean isDestroyed = false;
	private TextView infoText;
	private int maxFlingVelocity;
	private Drawable noCommentDrawable;
	private Drawable noMoreCommentDrawable;
	/**
	 * resumeTime is set in both onStart and onResume, so onStop measures from the most recent
	 * onResume. pageStartTime feeds the stay time reported in onPause.
	 */
	private long resumeTime;
	private boolean firstResume = true;
	private long pageStartTime;
	/**
	 * With sortType 1, topPage is the lowest page shown and bottomPage the highest. Pulling to
	 * refresh moves topPage toward 1, and scrolling moves bottomPage toward totalPages. With
	 * sortType 2 the directions are mirrored.
	 */
	private int topPage = 1;
	private int bottomPage = 1;
	private int totalPages = 1;
	/**
	 * Page of the request in flight. onCommentsLoaded and markDeletedComments read it back, so it
	 * must still match that request when the answer arrives.
	 */
	private int targetPage;
	/**
	 * List position to scroll to after the first page loads. It is taken from the page_seat extra
	 * and used only while jumpToSeat is true.
	 */
	private int pageSeat;
	private int totalComments;
	/**
	 * Sent as "type" in refreshTopic. 2 is the default, 1 when opened from favourites, 3 for a
	 * square topic.
	 */
	private int requestType = 2;
	private boolean jumpToSeat;
	/**
	 * True when started from a deep link. Back then shows the invite dialog instead of returning a
	 * result.
	 */
	private boolean fromUri;
	/**
	 * Counts scroll-triggered loads. The statistic sent for it is capped at 3.
	 */
	private int slideCount;
	public TextView mComment_num;
	public TextView mEditContent0;

	/**
	 * Chooses the comment endpoint in loadComments: 2 uses host comments, 3 and 4 use image
	 * comments with different own_type values, and anything else uses the plain comment list.
	 */
	private int topicType = 1;

	protected boolean protectedFlag;
	boolean stateFlag;
	private Dialog moreDialog;
	private Dialog reportDialog;

	AutoHeightLayout resizeLayout;
	private InputMethodManager inputMethodManager;

	/**
	 * Panel currently shown in the footer: FUNC_CHILD_VIEW_EMOTICON (0) or FUNC_CHILD_VIEW_IMAGE
	 * (1), or -1 before show has been called. The emoticon and photo buttons read it to decide
	 * whether to toggle or switch.
	 */
	public int mChildViewPosition = -1;
	ImageButton emoticonBtn;
	private ImageButton atBtn;
	private EmotionFragment emotionFragment;

	Button sendBtn1;
	Button sendBtn0;
	private ImageView photoIcon;
	private ImageView photoAfterClickIcon;
	private BadgeView imageNumAfterClickBadge;
	private BadgeView imageNumBadge;
	public LinearLayout replyBarAfterClick;
	RelativeLayout replyBar;
	TextView replyText;
	public LinearLayout replyBarBeforeClick;
	private ImageButton replyCancelBtn;
	public EditText mEditContent1;

	ArrayList<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
	public static int FUNC_CHILD_VIEW_EMOTICON = 0;
	public static int FUNC_CHILD_VIEW_IMAGE = 1;
	/**
	 * Handler created in initView. A message with what 100 opens the reply input.
	 */
	TopicHandler mainHandler = null;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. AT_FRIEND is declared
	 * further down.
	 */
	public static final int SELECT_IMAGE = 678;
	public static final int DEL_IMAGE = 679;
	/**
	 * Side length in pixels of each image cell, computed in initArgs.
	 */
	private int imageWidth;
	private GridView imageGrid;
	ImageAdapter imageAdapter;
	private LinearLayout emptyAddImageLayout;
	private ImageView emptyAddImage;
	private TextView emptyInfoText;
	/**
	 * Set by loadComments when a refresh with sortType 1 starts from page 1, so that the answer
	 * replaces the list instead of being merged into it.
	 */
	private boolean atFirstPage;
	/**
	 * Extra keys used to build the result in finishWithResult. initData reads INPUT_CONTENT and
	 * INPUT_IMAGE_LIST back in when a caller passes a draft.
	 */
	public static final String INPUT_TOPIC_ID = "input_topic_id";
	public static final String INPUT_CONTENT = "input_content";
	public static final String INPUT_IMAGE_LIST = "input_image_list";
	private String inputContent;
	public static final String COME_FROM_FAV = "come_from_fav";
	boolean isSquareTopic;
	private String squareId;
	/**
	 * Mentions inserted through the AT_FRIEND flow. postComment uses the list to swap sns ids for
	 * nicknames and to build the sids field. Once it holds 3 entries, further picks are refused.
	 */
	ArrayList<AtInfo> atInfoList = new ArrayList<AtInfo>();
	public static final int AT_FRIEND = 677;
	private DisplayImageOptions imageOptions;
	/**
	 * Starts at 1, but initView flips it to 2 before the adapter is used, so comments start in the
	 * mirrored order.
	 */
	private int sortType = 1;

	@Override
	protected void initWindow() {
		// Registration here is paired with unregister in onDestroy. Without it, the
		// onEventMainThread methods would receive no events.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_vote_topic);
		// The keyboard resize workaround runs on MIUI V6, or when Util asks for it, unless the
		// device runs release 4.4.4 and needs adjustPan; in that case the window uses adjust-pan
		// mode instead.
		if (Util.isKeyboardWorkaroundNeeded() || Gl.isMIUIV6()) {
			if (Gl.isMIUIV6() || !(Build.VERSION.RELEASE.equals("4.4.4") && Util.needsAdjustPan(this))) {
				AndroidBug5497Workaround.assistActivity(this);
			} else {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
		}

		StatUtil.eventBoth(STAT_TAG.forum_post_show);
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_SHOW, SnsMgr.getCityId());
	}

	@Override
	protected void onDestroy() {
		// The flag makes any network answer still in flight a no-op in onCommentsLoaded.
		super.onDestroy();
		isDestroyed = true;
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		// Three square cells per row, after 42 density units of padding and gaps. Example: a 1080
		// px wide screen at density 3 gives (1080 - 126) / 3 = 318 px.
		imageWidth = (int) ((Util.getScreenWidth() - ResUtil.getDensity() * 42.0f) / 3.0f);
		MojiLog.debug(this, "mImageWidth = " + imageWidth);
	}

	@Override
	protected void onBackBtnClick() {
		// Builds and sets the result, or shows the invite dialog for deep links, before the back
		// statistics are logged.
		finishWithResult();
		StatUtil.eventBoth(STAT_TAG.forum_follow_btn_back);
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_BTN_BACK, SnsMgr.getCityId());
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.vote);
	}

	/**
	 * EventBus delivers events to methods named onEventMainThread on the UI thread. This one
	 * refreshes the title's unread badge.
	 */
	public void onEventMainThread(MessageEvent event) {
		BadgeUtil.updateBadge(titleBadge, event);
	}

	/**
	 * Both login and logout reload the vote detail, so the header is rebuilt after the account
	 * changes.
	 */
	public void onEventMainThread(final ChangeEvent aEvent) {
		// 以下方法将会在主线程中被调用
		if (ChangeEvent.EventMessage.LOGIN.equals(aEvent.getMessage())) {
			loadTopicDetail(false);
		} else if (ChangeEvent.EventMessage.LOGOUT.equals(aEvent.getMessage())) {
			loadTopicDetail(false);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		// The handler holds the activity weakly. It must exist before anything posts message 100
		// to it.
		mainHandler = new TopicHandler(this);

		maxFlingVelocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();

		imageLayout = (LinearLayout) findViewById(R.id.ll_image_layout);
		footLayout = (FrameLayout) findViewById(R.id.fl_foot_func);
		emotionLayout = (RelativeLayout) findViewById(R.id.rl_emotion);

		emptyAddImageLayout = (LinearLayout) findViewById(R.id.ll_empty_add_image);
		currentImageLayout = (LinearLayout) findViewById(R.id.ll_current_image_layout);
		emptyAddImage = (ImageView) findViewById(R.id.iv_empty_add_image);
		// The empty add-image button takes the same square size as a grid cell.
		setImageLayoutSize(emptyAddImage, imageWidth, imageWidth);
		imageGrid = (GridView) findViewById(R.id.gv_comment_image);
		// Seeds the placeholder entry (type 1) that the grid shows as its add button.
		// countSelectedImages skips it because it counts only type 0.
		imageInfoList.add(new ImageInfo(1));
		imageAdapter = new ImageAdapter(this, imageInfoList, imageWidth);
		imageGrid.setAdapter(imageAdapter);
		emptyInfoText = (TextView) findViewById(R.id.tv_empty_info);
		// Starts the empty-state caption at 0 selected images.
		emptyInfoText.setText(ResUtil.getString2(R.string.topic_comment_image_select) + "0" + ResUtil.getString2(R.string.topic_comment_image_pager));

		infoText = (TextView) findViewById(R.id.tv_info);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);

		commentList = (ListView) findViewById(R.id.listview);
		returnTopView = (ImageView) findViewById(R.id.iv_return_top);
		titleBadge = (BadgeView) findViewById(R.id.bv_title_back);
		BadgeUtil.bindBadge(titleBadge, MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE);

		pullToRefresh = (PullToFreshContainer) findViewById(R.id.topicpulltofresh);
		// Footer row inflated without a parent, so its own root layout params are not applied. It
		// stays hidden until the first page of comments arrives.
		loadingLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.topic_detail_loading_view, null);
		loadingLayout.setVisibility(View.GONE);
		loadingInfo = (TextView) loadingLayout.findViewById(R.id.tv_loading_info);
		loadingText = (TextView) loadingLayout.findViewById(R.id.tv_loadingTv);

		// The vote header scrolls with the comments because it is added as the list's header view.
		LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.vote_topic_header, null);
		voteImage = (ImageView) headerView.findViewById(R.id.iv_vote);
		faceImage = (RoundImageView) headerView.findViewById(R.id.riv_face);
		voteTitleText = (TextView) headerView.findViewById(R.id.tv_header_topic_title);
		contentText = (TextView) headerView.findViewById(R.id.tv_content);
		voteView = (VoteView) headerView.findViewById(R.id.vv_vote);
		voteAgreeIcon = (ImageView) headerView.findViewById(R.id.iv_vote_agree);
		voteAgreeText = (TextView) headerView.findViewById(R.id.tv_vote_agree);
		voteAgreePercent = (TextView) headerView.findViewById(R.id.tv_vote_agree_percent);
		voteNotAgreePercent = (TextView) headerView.findViewById(R.id.tv_vote_not_agree_percent);
		voteNumText = (TextView) headerView.findViewById(R.id.tv_vote_num);
		voteNotAgreeIcon = (ImageView) headerView.findViewById(R.id.iv_vote_not_agree);
		voteNotAgreeText = (TextView) headerView.findViewById(R.id.tv_vote_not_agree);
		voteResultLayout = (RelativeLayout) headerView.findViewById(R.id.rl_vote_result);
		commonVoteLayout = (LinearLayout) headerView.findViewById(R.id.ll_common_vote_layout);
		voteAgreeLayout = (LinearLayout) headerView.findViewById(R.id.ll_vote_agree);
		voteNotAgreeLayout = (LinearLayout) headerView.findViewById(R.id.ll_vote_not_agree);
		allCommentText = (TextView) headerView.findViewById(R.id.tv_all_comment);

		commentList.setDivider(null);
		commentList.setDividerHeight(0);
		commentList.setSelector(R.color.transparent);
		// Header and footer are added here, before initData calls setAdapter, which older ListView
		// versions require.
		commentList.addHeaderView(headerView);
		commentList.addFooterView(loadingLayout);

		resizeLayout = (AutoHeightLayout) findViewById(R.id.rrl_rize_layout);
		// Gives the resize layout the footer panel to show and hide as the keyboard state changes.
		resizeLayout.setAutoHeightLayoutView(footLayout);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		replyBarBeforeClick = (LinearLayout) findViewById(R.id.replyBarBeforeClick);
		replyBarAfterClick = (LinearLayout) findViewById(R.id.replyBarAfterClick);
		mEditContent0 = (TextView) findViewById(R.id.edit_comment0);
		mComment_num = (TextView) findViewById(R.id.comment_num);
		mEditContent1 = (EditText) findViewById(R.id.edit_comment1);
		emoticonBtn = (ImageButton) findViewById(R.id.emoticonBtn);
		atBtn = (ImageButton) findViewById(R.id.atBtn);

		emotionFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(R.id.emoticonFragment);
		// 给表情框设置一个输入框
		emotionFragment.setmEditComment(mEditContent1);
		sendBtn1 = (Button) findViewById(R.id.sendBtn1);
		sendBtn0 = (Button) findViewById(R.id.sendBtn0);
		photoIcon = (ImageView) findViewById(R.id.iv_photo);
		photoAfterClickIcon = (ImageView) findViewById(R.id.iv_photo_after_click);
		imageNumBadge = (BadgeView) findViewById(R.id.image_num);
		imageNumAfterClickBadge = (BadgeView) findViewById(R.id.image_num_after_click);
		replyBar = (RelativeLayout) findViewById(R.id.replyBar);
		replyText = (TextView) findViewById(R.id.replyText);
		replyCancelBtn = (ImageButton) findViewById(R.id.replyCancleBtn);

		imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().build();
		
		commentAdapter = new CommentAdapter(commentItems, this);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// setFriction exists only from Honeycomb on. A low value makes flings travel further.
			commentList.setFriction(((0.02f)));
		}
		// sortType always starts at 1 here, so this takes the first branch: the order becomes 2
		// and both page markers are set to totalPages, which is still 1 before any comment count
		// has arrived.
		if(sortType == 1){
			sortType = 2;
			topPage = totalPages;
			bottomPage = totalPages;
		}else if(sortType == 2){
			sortType = 1;
			topPage = 1;
			bottomPage = 1;
		}
		// The adapter is told the order so it can match how onCommentsLoaded arranges items.
		commentAdapter.setType(sortType);
	}

	@Override
	protected void initEvent() {
		// Every view that routes to this activity's onClick is wired here, except the photo dialog
		// buttons, which showPhotoPickDialog wires. The tags riv_item_face, iv_item_image and
		// tv_reply are handled in onClick but set up outside this method.
		photoAfterClickIcon.setOnClickListener(this);
		voteAgreeIcon.setOnClickListener(this);
		voteNotAgreeIcon.setOnClickListener(this);
		emptyAddImage.setOnClickListener(this);
		commentList.setOnItemLongClickListener(this);
		//表情符号
		emoticonBtn.setOnClickListener(this);
		//@好友按钮
		atBtn.setOnClickListener(this);
		sendBtn1.setOnClickListener(this);
		sendBtn0.setOnClickListener(this);
		photoIcon.setOnClickListener(this);
		replyCancelBtn.setOnClickListener(this);
		returnTopView.setOnClickListener(this);
		mEditContent0.setOnClickListener(this);
		mComment_num.setOnClickListener(this);
		faceImage.setOnClickListener(this);

		// The global layout listener is attached to the collapsed input, so it runs on each layout
		// pass of that view tree.
		mEditContent0.getViewTreeObserver().addOnGlobalLayoutListener(new VoteReplyBarLayoutListener(this));

		pullToRefresh.setOnRefreshListener(new VoteTopicRefreshListener(this));
		commentList.setOnScrollListener(new TopicListScrollListener(this));

		// 列表上点赞,回复
		commentAdapter.setCommentAdapterListener(new CommentAdapterClickListener(this));
		// 监听输入框输入
		mEditContent1.addTextChangedListener(new CommentInputWatcher(this));

		resizeLayout.setOnAutoResizeListener(new VoteTopicResizeListener(this));
		
		//添加图片监听
		imageAdapter.setImageAdapterListener(new VoteTopicImageListener(this));
	}

	/**
	 * Sends a praise request for one comment. The handler receives the comment itself so it can
	 * update that item when the answer arrives. JSON errors are only logged.
	 */
	void requestCommentAction(TopicComment comment) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("comment_id", comment.id);

			ForumAsyncClient.praiseComment(this, jsonObject, new VoteTopicPraiseHandler(this, this, comment));
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}
	
	/**
	 * true expands the reply bar, focuses the full input, opens the keyboard and shows the footer
	 * panel. false collapses the bar and makes the input unfocusable again. Focusability must be
	 * restored before requestFocus, because a non-focusable view refuses focus.
	 */
	void setReplyInputMode(boolean enable) {
		if (enable) {
			mEditContent1.setFocusable(true);
			mEditContent1.setFocusableInTouchMode(true);
			mEditContent1.requestFocus();
			Util.openSoftKeyboard(mEditContent1);
			
			StatUtil.eventBoth(STAT_TAG.forum_cmt_input_post);
			
			// While the keyboard is up, the emoticon button shows the emoticon icon; once a panel
			// replaces the keyboard, onClick swaps it for the words icon.
			emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);

			resizeLayout.showAutoView();

			replyBarBeforeClick.setVisibility(View.GONE);
			replyBarAfterClick.setVisibility(View.VISIBLE);
		} else {
			mEditContent1.setFocusable(false);
			mEditContent1.setFocusableInTouchMode(false);
			replyBarBeforeClick.setVisibility(View.VISIBLE);
			replyBarAfterClick.setVisibility(View.GONE);

			emoticonBtn.setBackgroundResource(R.drawable.add_words_forum);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;

		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (resizeLayout.isAutoViewShown()) {
					resizeLayout.hideAutoView();
					emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
					flag = true;
				} else {
					flag = super.dispatchKeyEvent(event);
				}
				break;
			default:
				flag = super.dispatchKeyEvent(event);
				break;
			}
			break;
		case KeyEvent.ACTION_UP:
			flag = super.dispatchKeyEvent(event);
			break;
		default:
			flag = super.dispatchKeyEvent(event);
			break;
		}
		return flag;
	}

	@Override
	protected void initData() {
		try {
			// A deep link carries the id as the topic_id query parameter. A topic_id extra,
			// checked next, overrides it.
			Uri uri = getIntent().getData();
			if (uri != null) {
				MojiLog.debug(this, "from uri");
				fromUri = true;
				topicId = uri.getQueryParameter("topic_id");

				imageInfoList.add(new ImageInfo(1));
				updateImageCount();
				imageAdapter.notifyDataSetChanged();
			}

			// The topic is loaded only when the topic_id extra is present. The adapter is still
			// attached further down either way.
			if (getIntent() != null && getIntent().getStringExtra("topic_id") != null) {
				topicId = getIntent().getStringExtra("topic_id");
				inputContent = getIntent().getStringExtra(INPUT_CONTENT);
				if (getIntent().getSerializableExtra(INPUT_IMAGE_LIST) != null) {
					// Restores a draft image list passed in by the caller. An empty list gets the
					// placeholder so the grid still shows an add button.
					imageInfoList = (ArrayList<ImageInfo>) getIntent().getSerializableExtra(INPUT_IMAGE_LIST);
					if (imageInfoList.size() == 0) {
						imageInfoList.add(new ImageInfo(1));
					}
					updateImageCount();
					imageAdapter.setImageList(imageInfoList);
					imageAdapter.notifyDataSetChanged();
				} else {
					imageInfoList = new ArrayList<ImageInfo>();
					imageInfoList.add(new ImageInfo(1));
					updateImageCount();
					imageAdapter.setImageList(imageInfoList);
					imageAdapter.notifyDataSetChanged();
				}
				// Jumping to a comment needs both extras. Example: page_no "3" gives topPage 4,
				// bottomPage 3, and pageSeat is the list position used after the first load. A
				// non-numeric value throws into the catch below, which also skips attaching the
				// adapter.
				if (getIntent().getStringExtra("page_no") != null && getIntent().getStringExtra("page_seat") != null) {
					jumpToSeat = true;
					topPage = Integer.parseInt(getIntent().getStringExtra("page_no")) + 1;
					commentAdapter.setTopPage(topPage);
					bottomPage = Integer.parseInt(getIntent().getStringExtra("page_no"));
					pageSeat = Integer.parseInt(getIntent().getStringExtra("page_seat"));
				}
				// Presets the reply target: replyBar's tag holds the comment id as a Long, which
				// the send button casts back when the bar is visible.
				if (getIntent().getStringExtra("comment_id") != null && getIntent().getStringExtra("from_name") != null) {
					replyBar.setVisibility(View.VISIBLE);
					replyBar.setTag(Long.parseLong(getIntent().getStringExtra("comment_id")));
					replyText.setText(ResUtil.getString2(R.string.reply) + getIntent().getStringExtra("from_name") + "：");
				}
				if (getIntent().getStringExtra(COME_FROM_FAV) != null) {
					MojiLog.debug(this, "is from my fav");
					requestType = 1;
				}
				// Checked after the favourite flag, so a square topic's requestType 3 wins when
				// both extras are present.
				if (getIntent().getStringExtra("square_id") != null) {
					squareId = getIntent().getStringExtra("square_id");
					requestType = 3;
					isSquareTopic = true;
				}
				// A restored draft fills both inputs and hides the comment count that normally
				// sits in the collapsed bar.
				if (Util.isNotEmpty(inputContent)) {
					mComment_num.setVisibility(View.GONE);
					mEditContent0.setText(MojiTextUtil.toDisplayText(inputContent));
					mEditContent1.setText(MojiTextUtil.toDisplayText(inputContent));
				}
				loadTopicDetail(false);
			}
			MojiLog.debug(this, "mTopicId = " + topicId);
			commentList.setAdapter(commentAdapter);
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
		// Only the first resume stops the pull-to-refresh indicator. Later resumes leave it alone.
		if (firstResume) {
			firstResume = false;
			pullToRefresh.stopRefresh();
		}
		
		pageStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		// Milliseconds since the last onResume, reported together with the topic id before the
		// pause completes.
		long stayTime = System.currentTimeMillis() - pageStartTime;
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", topicId);
		MobclickAgent.onEventValue(Gl.Ct(), "5_circle_postdetail_stay_time", map, Long.valueOf(stayTime).intValue());
		MojiLogUtil.getInstance().onEvent("circle_postdetail_stay_time", this.topicId, stayTime, true);
		super.onPause();
	}

	// sns社区停留时长统计
	@Override
	protected void onStart() {
		super.onStart();
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Whole minutes rounded up: elapsed ms / 60000 + 1, capped at 1000. Example: 150 s gives
		// 150000 / 60000 + 1 = 3.
		long staytime = (System.currentTimeMillis() - resumeTime) / (60 * 1000) + 1;
		if (staytime > 1000) {
			staytime = 1000;
		}
		StatUtil.eventBothWithValue(STAT_TAG.forum_circle_post_staytime, staytime + "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("staytime", "circle_post");
		StatUtil.eventUmengValue(STAT_TAG.forum_circle_post_staytime_new, params, new Long(staytime).intValue());
	}

	/**
	 * Requests the topic detail for the current requestType. A square topic also sends its square
	 * id as expand_id. The answer goes to VoteTopicLoadHandler.
	 */
	final void refreshTopic() {
		try {
			StatUtil.eventBoth(STAT_TAG.forum_post_update_pull);
			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_AUTO_REFRESH, SnsMgr.getCityId());
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("topic_id", topicId);
			jsonObject.put("type", requestType);
			jsonObject.put("tag_type", "1");
			if (isSquareTopic) {
				jsonObject.put("expand_id", squareId);
			}

			ForumAsyncClient.getTopicDetail(this, jsonObject, new VoteTopicLoadHandler(this, this));
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	/**
	 * Does nothing until topic is set. The face default depends on sex 2, and only the first image
	 * of image_list is shown, sized to the screen width.
	 */
	protected void bindTopicData() {
		if (topic != null) {
			voteImage.setBackgroundResource(R.drawable.topic_pic_loading_bg);
			if (topic.sex == 2) {
				loadImage(faceImage, topic.face, R.drawable.sns_female_face_default);
			} else {
				loadImage(faceImage, topic.face, R.drawable.sns_face_default);
			}
			if (topic.image_list.size() > 0) {
				setImageViewSize(voteImage, topic.image_list.get(0).width, topic.image_list.get(0).height);
				loadImage(voteImage, topic.image_list.get(0).path, imageOptions);
			}
			contentText.setText(MojiTextUtil.toDisplayText(topic.content));
		}
	}

	/**
	 * Scales the image to the full screen width, keeping its aspect ratio. Example: a 600x400
	 * image on a 1080 px screen gives a height of 1080 / 600 * 400 = 720.
	 */
	private void setImageViewSize(ImageView imageView, int imageWidth, int imageHeight) {
		int viewWidth = Util.getScreenWidth();
		MojiLog.debug(this, "viewWidth = " + viewWidth);
		int viewHeight = (int) (((float) viewWidth / imageWidth) * imageHeight);
		if (imageView.getLayoutParams() == null) {
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewHeight));
		} else {
			imageView.getLayoutParams().width = viewWidth;
			imageView.getLayoutParams().height = viewHeight;
		}
		// The cast expects RelativeLayout params, which holds when they were created above or by a
		// RelativeLayout parent.
		imageView.setLayoutParams((RelativeLayout.LayoutParams) imageView.getLayoutParams());
		imageView.requestLayout();
	}

	/**
	 * Expects the view to sit in a LinearLayout, because existing params are cast to
	 * LinearLayout.LayoutParams.
	 */
	private void setImageLayoutSize(ImageView imageView, int width, int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		imageView.setLayoutParams(params);
	}

	/**
	 * refresh means a pull at the top and false means a scroll at the bottom. reset makes the
	 * answer clear the list first. The chosen page is stored in targetPage so the answer can be
	 * placed correctly.
	 */
	void loadComments(boolean refresh, boolean reset) {
		atFirstPage = false;
		isLoadingMore = true;
		loadingInfo.setText(R.string.loading_more);
		loadingInfo.setCompoundDrawables(null, null, null, null);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("topic_id", topicId);
			jsonObject.put("type", "1");

			// Example with sortType 1, topPage 3, bottomPage 5, totalPages 6: a pull requests page
			// 2 and a scroll requests page 6. At bottomPage 6 the scroll asks for 6 again because
			// of the clamp, and onCommentsLoaded drops the repeated ids.
			if (refresh) {
				if (sortType == 1) {
					targetPage = Math.max(topPage - 1, 1);

					// At page 1, pulling reloads page 1. atFirstPage makes onCommentsLoaded
					// replace the list instead of prepending to it.
					if (topPage == 1) {
						atFirstPage = true;
					}
				} else {
					// The mirrored order pulls toward higher pages, clamped to totalPages.
					targetPage = Math.min(topPage + 1, totalPages);
				}
			} else {
				if (sortType == 1) {
					targetPage = Math.min(bottomPage + 1, totalPages);
				} else {
					targetPage = Math.max(bottomPage - 1, 1);
				}

				slideCount++;
				StatUtil.eventBothWithValue(STAT_TAG.forum_post_update_slide, Math.min(slideCount, 3) + "");
			}

			jsonObject.put("page_no", targetPage);
			jsonObject.put("page_length", pageSize);

			// Comment-list JSON and error handling are shared. Only the endpoint and the own_type
			// field depend on topicType.
			switch (topicType) {
			case 1:
				requestCommentsByType(jsonObject, refresh, reset);
				break;

			case 2:
				requestSnsComments(jsonObject, refresh, reset);
				break;

			case 3:
				jsonObject.put("own_type", 2);
				requestOwnComments(jsonObject, refresh, reset);
				break;

			case 4:
				jsonObject.put("own_type", 1);
				requestOwnComments(jsonObject, refresh, reset);
				break;

			default:
				requestCommentsByType(jsonObject, refresh, reset);
				break;
			}
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	private void requestCommentsByType(JSONObject jsonObject, boolean refresh, boolean reset) {
		try {
			ForumAsyncClient.getCommentList(this, jsonObject, new VoteCommentListResponseHandler(this, this, refresh, reset));
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	/**
	 * Reads topic.sns_id, so topic must already be loaded. A null topic throws here, and the error
	 * is only logged.
	 */
	private void requestSnsComments(JSONObject jsonObject, boolean refresh, boolean reset) {
		try {
			jsonObject.put("sns_id", topic.sns_id);
			ForumAsyncClient.getHostComments(this, jsonObject, new VoteHostCommentsResponseHandler(this, this, refresh, reset));
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	private void requestOwnComments(JSONObject jsonObject, boolean refresh, boolean reset) {
		try {
			ForumAsyncClient.getImageComments(this, jsonObject, new VoteImageCommentsResponseHandler(this, this, refresh, reset));
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	/**
	 * Merges one page into commentItems according to refresh and sortType. Deleted comments are
	 * dropped and ids already on screen are skipped, then the end-of-list state and the footer
	 * text are updated. When the JSON has no comment_list, the merge is skipped but the footer
	 * text and the pending jump still run.
	 */
	final void onCommentsLoaded(JSONObject json, boolean refresh, boolean reset) {
		if (isDestroyed) {
			return;
		}

		isLoadingMore = false;

		TopicCommentList commentList = JsonUtils.fromJson(json.toString(), TopicCommentList.class);
		if (commentList != null && commentList.comment_list != null) {
			// Example: a comment_count of "45" with pageSize 20 gives 45 / 20 + 1 = 3 pages. An
			// empty count or "0" leaves totalPages unchanged.
			if (Util.isNotEmpty(commentList.comment_count) && !commentList.comment_count.equals("0")) {
				totalComments = Integer.parseInt(commentList.comment_count);
				totalPages = (totalComments / pageSize) + 1;
			}

			if (reset) {
				commentItems.clear();
			}

			// A pull from page 1 starts over: the list is emptied, bottomPage goes back to 1, and
			// an ended list is reopened so the loading text shows again.
			if (refresh && atFirstPage) {
				commentItems.clear();
				bottomPage = 1;

				if (isListEnd) {
					isListEnd = false;
					loadingText.setVisibility(View.VISIBLE);
				}
			}

			if (refresh) {
				pullToRefresh.startRefresh();

				if (sortType == 1) {
					topPage = targetPage;
					commentAdapter.setTopPage(topPage);

					if (topPage == 1) {
						pullToRefresh.setPullToRefreshText(null);
					} else {
						// Tells the user which page the next pull fetches. Example: topPage 3
						// shows page 2, and page 1 shows no page text.
						pullToRefresh.setPullToRefreshText(ResUtil.getString2(R.string.pull_to_refresh_1) + Math.max(topPage - 1, 1) + ResUtil.getString2(R.string.page));
					}

					ArrayList<TopicComment> temp = new ArrayList<TopicComment>();

					// Floors must be assigned before dedupe and before deleted items are removed,
					// so that each floor reflects the comment's slot on the server page.
					markDeletedComments(commentList);

					for (int i = 0; i < commentList.comment_list.size(); i++) {
						boolean added = false;

						for (TopicComment shownComment : commentItems) {
							if (commentList.comment_list.get(i).id == shownComment.id) {
								added = true;
								break;
							}
						}

						if (!added) {
							temp.add(commentList.comment_list.get(i));
						}
					}

					// New comments of a pull go above the existing ones, in server order.
					commentItems.addAll(0, temp);
				} else {
					topPage = targetPage;
					commentAdapter.setBottomPage(bottomPage);
					pullToRefresh.setPullToRefreshText(ResUtil.getString2(R.string.load_more));

					ArrayList<TopicComment> temp = new ArrayList<TopicComment>();

					markDeletedComments(commentList);

					for (int i = 0; i < commentList.comment_list.size(); i++) {
						boolean added = false;

						for (TopicComment shownComment : commentItems) {
							if (commentList.comment_list.get(i).id == shownComment.id) {
								added = true;
								break;
							}
						}

						if (!added) {
							// Inserting at index 0 reverses the page before it is prepended. This
							// mirrored order matches the one used for scroll loads below.
							temp.add(0, commentList.comment_list.get(i));
						}
					}

					commentItems.addAll(0, temp);
				}
			} else {
				if (sortType == 1) {
					bottomPage = targetPage;

					ArrayList<TopicComment> temp = new ArrayList<TopicComment>();

					markDeletedComments(commentList);

					for (int i = 0; i < commentList.comment_list.size(); i++) {
						boolean added = false;

						for (TopicComment shownComment : commentItems) {
							if (commentList.comment_list.get(i).id == shownComment.id) {
								added = true;
								break;
							}
						}

						if (!added) {
							temp.add(commentList.comment_list.get(i));
						}
					}

					// A scroll with sortType 1 appends the new comments in server order below the
					// existing ones.
					commentItems.addAll(temp);
				} else {
					bottomPage = targetPage;
					commentAdapter.setBottomPage(bottomPage);

					ArrayList<TopicComment> temp = new ArrayList<TopicComment>();

					markDeletedComments(commentList);

					for (int i = 0; i < commentList.comment_list.size(); i++) {
						for (int j = 0; j < commentItems.size(); j++) {
							// In the mirrored order an already shown copy is removed, so the fresh
							// copy takes its place instead of being skipped.
							if (commentList.comment_list.get(i).id == commentItems.get(j).id) {
								commentItems.remove(j);
								break;
							}
						}

						temp.add(0, commentList.comment_list.get(i));
					}

					commentItems.addAll(temp);
				}
			}

			loadingLayout.setVisibility(View.VISIBLE);

			// The list ends on a short page for sortType 1, or on reaching page 1 for sortType 2.
			// Once isListEnd is true it stays true until a pull from page 1 clears it.
			if (sortType == 1) {
				if (!isListEnd && commentList.comment_list.size() < pageSize) {
					MojiLog.debug(this, "isEnd = true");
					isListEnd = true;
					loadingText.setVisibility(View.INVISIBLE);
				}
			} else {
				if (!isListEnd && targetPage == 1) {
					MojiLog.debug(this, "isEnd = true");
					isListEnd = true;
					loadingText.setVisibility(View.INVISIBLE);
				}
			}

			if (commentItems.size() > 0) {
				allCommentText.setVisibility(View.VISIBLE);
			} else {
				allCommentText.setVisibility(View.GONE);
			}

			commentAdapter.notifyDataSetChanged();
		}

		// The footer reads "no comment" for an empty list and "no more comment" otherwise. Each
		// drawable is loaded once and needs explicit bounds, because setCompoundDrawables does not
		// size drawables itself.
		if (commentItems.size() == 0) {
			loadingInfo.setText(R.string.no_comment);
			if (noCommentDrawable == null) {
				noCommentDrawable = getResources().getDrawable(R.drawable.no_comment_face);
			}
			if (noCommentDrawable != null) {
				noCommentDrawable.setBounds(0, 0, noCommentDrawable.getMinimumWidth(), noCommentDrawable.getMinimumHeight());
				loadingInfo.setCompoundDrawables(null, null, noCommentDrawable, null);
			}
		} else {
			loadingInfo.setText(R.string.no_more_comment);
			if (noMoreCommentDrawable == null) {
				noMoreCommentDrawable = getResources().getDrawable(R.drawable.no_more_comment_face);
			}
			if (noMoreCommentDrawable != null) {
				noMoreCommentDrawable.setBounds(0, 0, noMoreCommentDrawable.getMinimumWidth(), noMoreCommentDrawable.getMinimumHeight());
				loadingInfo.setCompoundDrawables(null, null, noMoreCommentDrawable, null);
			}
		}

		// Runs once. ListView positions count the header row, so pageSeat 0 is the vote header.
		if (jumpToSeat) {
			jumpToSeat = false;
			this.commentList.setSelectionFromTop(pageSeat, 0);
		}
	}

	/**
	 * Numbers each comment by its absolute position, then removes deleted ones. Example:
	 * targetPage 3, pageSize 20, index 4 gives floor 44. The j-- revisits the index that the next
	 * item shifted into after a removal.
	 */
	private void markDeletedComments(TopicCommentList commentList) {
		for (int i = 0; i < commentList.comment_list.size(); i++) {
			commentList.comment_list.get(i).floor = (targetPage - 1) * pageSize + i;
		}

		for (int j = 0; j < commentList.comment_list.size(); j++) {
			if (commentList.comment_list.get(j).is_del) {
				commentList.comment_list.remove(j);
				j--;
			}
		}
	}

	/**
	 * Answer path for an empty or failed page. It clears the loading flag, cancels any pending
	 * jump and sets the footer text the same way onCommentsLoaded does.
	 */
	final void showEmptyCommentState() {
		isLoadingMore = false;
		jumpToSeat = false;
		pullToRefresh.startRefresh();

		if (commentItems.size() == 0) {
			loadingInfo.setText(R.string.no_comment);
			if (noCommentDrawable == null) {
				noCommentDrawable = getResources().getDrawable(R.drawable.no_comment_face);
			}
			if (noCommentDrawable != null) {
				noCommentDrawable.setBounds(0, 0, noCommentDrawable.getMinimumWidth(), noCommentDrawable.getMinimumHeight());
				loadingInfo.setCompoundDrawables(null, null, noCommentDrawable, null);
			}
		} else {
			loadingInfo.setText(R.string.no_more_comment);
			if (noMoreCommentDrawable == null) {
				noMoreCommentDrawable = getResources().getDrawable(R.drawable.no_more_comment_face);
			}
			if (noMoreCommentDrawable != null) {
				noMoreCommentDrawable.setBounds(0, 0, noMoreCommentDrawable.getMinimumWidth(), noMoreCommentDrawable.getMinimumHeight());
				loadingInfo.setCompoundDrawables(null, null, noMoreCommentDrawable, null);
			}
		}
	}

	// 您访问的主题已删除
	void showTopicDeletedDialog(String aState) {
		// Only the state string "20" shows the dialog. It cannot be cancelled, by Back or by
		// tapping outside, so the OK listener is the only way out. The width is a fixed fraction
		// of the screen width.
		if (aState != null && "20".equals(aState)) {
			CustomDialog aDialog = new CustomDialog.Builder(this).setCancelable2(false).setPositiveButton(R.string.ok,new VoteTopicDialogClickListener(this)).create();

			aDialog.setNoMessage(true);
			aDialog.setCanceledOnTouchOutside(false);
			aDialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
			aDialog.setTitle(R.string.topic_has_delete);
			aDialog.show();

		}
	}

	// ////////////////////删除评论////////////////////

	void deleteComment(long commentId) {
		// Moderators delete with type 3 and everyone else with type 1. The handler gets commentId
		// so it can act on that comment when the answer arrives.
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_DELETE_CLICK, "2");
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("topic_id", topicId);
			jsonObject.put("comment_id", commentId);
			// 版主删除时类型为3
			if (topic != null && topic.is_moderator) {
				jsonObject.put("type", 3);
			} else {
				jsonObject.put("type", 1);
			}
			ForumAsyncClient.deleteComment(this, jsonObject, new DeleteCommentResponseHandler(this, this, commentId));
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			MojiLog.debug(this, "onItemLongClick : position = " + position + ", id = " + id);
			if (id >= 0) {
				final TopicComment comment = commentItems.get((int) id);

				if (null == comment)
					return false;

				final Dialog menuDlg = new Dialog(this, R.style.dialog_report);
				LayoutInflater li = LayoutInflater.from(this);
				View layout = li.inflate(R.layout.sns_picture_menu, null);
				menuDlg.setContentView(layout);
				TextView btnComment = (TextView) layout.findViewById(R.id.tv_send_comment_like);
				ImageView btnCommentIcon = (ImageView) layout.findViewById(R.id.iv_send_comment_like);
				TextView btnReply = (TextView) layout.findViewById(R.id.btn_save_to_sd);
				ImageView btnReplyIcon = (ImageView) layout.findViewById(R.id.iv_save_to_sd);
				TextView btnReport = (TextView) layout.findViewById(R.id.btn_report);
				ImageView btnReportIcon = (ImageView) layout.findViewById(R.id.iv_report);
				TextView btnDelete = (TextView) layout.findViewById(R.id.btn_delete);
				ImageView btnDeleteIcon = (ImageView) layout.findViewById(R.id.iv_delete);
				TextView btnCancel = (TextView) layout.findViewById(R.id.btn_cancle);
				TextView btnGag = (TextView) layout.findViewById(R.id.btn_gag);
				ImageView btnGagIcon = (ImageView) layout.findViewById(R.id.iv_gag);
				TextView btnUnGag = (TextView) layout.findViewById(R.id.btn_ungag);
				ImageView btnUnGagIcon = (ImageView) layout.findViewById(R.id.iv_ungag);

				btnComment.setVisibility(View.GONE);
				btnCommentIcon.setVisibility(View.GONE);

				btnReply.setVisibility(View.VISIBLE);
				btnReply.setText(R.string.reply);
				btnReplyIcon.setVisibility(View.VISIBLE);
				btnGag.setVisibility(View.GONE);
				btnGagIcon.setVisibility(View.GONE);
				btnUnGag.setVisibility(View.GONE);
				btnUnGagIcon.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);

				// The user's own comments get delete and others get report. A moderator of the
				// topic also gets delete on every comment.
				if (Util.isNotEmpty(comment.sns_id) && comment.sns_id.equals(Gl.getSnsID())) {
					btnReport.setVisibility(View.GONE);
					btnReportIcon.setVisibility(View.GONE);

					btnDelete.setVisibility(View.VISIBLE);
					btnDeleteIcon.setVisibility(View.VISIBLE);
				} else {
					btnReport.setVisibility(View.VISIBLE);
					btnReportIcon.setVisibility(View.VISIBLE);

					btnDelete.setVisibility(View.GONE);
					btnDeleteIcon.setVisibility(View.GONE);
					btnReport.setText(R.string.report);
				}
				if(topic != null && topic.is_moderator){
					btnDelete.setVisibility(View.VISIBLE);
					btnDeleteIcon.setVisibility(View.VISIBLE);
				}
				btnDelete.setOnClickListener(new CommentDeleteClickListener(this, menuDlg, comment));
				btnReport.setOnClickListener(new CommentReplyClickListener(this, menuDlg, comment));
				btnCancel.setOnClickListener(new DialogViewDismissListener(this, menuDlg));
				btnReply.setOnClickListener(new CommentReplyInputClickListener(this, menuDlg, comment));
				menuDlg.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
				menuDlg.setCanceledOnTouchOutside(true);
				menuDlg.show();
			} else if (id == -1) {
				// A long press on the vote header opens the shared topic menu for this topic's
				// author and id.
				CommonLongClickDialog.showMenu(this, topic.sns_id, topic.id, null, true, new TopicLongClickListener(this));
			}
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
		// Returns false even after a menu opens, so the long click is not reported as consumed.
		return false;
	}

	/**
	 * Opens the report screen with the comment id passed as a string.
	 */
	protected void reportComment(final long commentId) {
		Intent intent = new Intent(this, ReportOrGagActivity.class);
		intent.putExtra("report_or_gag_type", ReportOrGagActivity.TYPE_REPORT);
		intent.putExtra("comment_id", commentId + "");
		startActivity(intent);

	}

	/**
	 * Asks for confirmation first. Only the positive button, through DeleteConfirmClickListener,
	 * goes on to the delete.
	 */
	void showDeleteCommentDialog(final long aCommentID) {
		final TextView mContentTv = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_delete_topic, null);
		mContentTv.setText(R.string.make_sure_delete_topic_comment);
		final CustomDialog mCustomDialog = new CustomDialog.Builder(this).setTitle3("").setView2(mContentTv)
				.setPositiveButton(R.string.ok, new DeleteConfirmClickListener(this, aCommentID)).setNegativeButton(R.string.cancel, new CommentDeleteCancelListener(this))
				.create();

		mCustomDialog.setNoTitle(true);
		mCustomDialog.show();
	}

	/**
	 * The three buttons route through this activity's onClick, under the ids btn_local_photo,
	 * btn_take_photo and btn_cancle. The dialog is kept in photoDialog so those cases can dismiss
	 * it.
	 */
	final void showPhotoPickDialog() {
		View photoView = getLayoutInflater().inflate(R.layout.dialog_take_photo, null);

		TextView localPhoto = (TextView) photoView.findViewById(R.id.btn_local_photo);
		TextView takePhoto = (TextView) photoView.findViewById(R.id.btn_take_photo);
		TextView cancel = (TextView) photoView.findViewById(R.id.btn_cancle);

		localPhoto.setOnClickListener(this);
		takePhoto.setOnClickListener(this);
		cancel.setOnClickListener(this);

		photoDialog = new Dialog(this, R.style.Common_dialog_windows);
		photoDialog.setContentView(photoView);
		photoDialog.setCanceledOnTouchOutside(true);
		photoDialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
		photoDialog.show();
	}

	private Dialog photoDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 456: when the file mojitencent/weather_original.jpg on external storage
		// exists and is non-empty, SaveImageTask copies it into the gallery under a time-stamped
		// name.
		case 456:
			try {
				File resizeImage = new File(Environment.getExternalStorageDirectory(), "mojitencent/weather_original.jpg");
				if (resizeImage.exists() && resizeImage.length() > 0) {
					new SaveImageTask("Moji_" + System.currentTimeMillis() + ".jpg").execute();
				}
			} catch (Exception e) {
				MojiLog.error(this, "", e);
			}
			break;

		case SELECT_IMAGE:
			try {
				// The picker is handled only when it returns RESULT_CANCELED with select_image_id.
				// The list is then rebuilt from those media ids, with each file path read from
				// column 8 of ChoicePhotosActivity.PROJECTION_IMAGES.
				if (resultCode == RESULT_CANCELED) {
					if (data == null || data.getSerializableExtra("select_image_id") == null) {
						break;
					} else {
						ArrayList<Long> images = (ArrayList<Long>) data.getSerializableExtra("select_image_id");
						imageInfoList.clear();
						Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						for (Long image : images) {
							ImageInfo item = new ImageInfo(0, image.longValue());
							Cursor cursor = this.getContentResolver().query(uri, ChoicePhotosActivity.PROJECTION_IMAGES, MediaStore.Images.Media._ID + "=?",
									new String[] { String.valueOf(image) }, MediaStore.Images.Media._ID + " desc");
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									String path = cursor.getString(8);
									item.filePath = path;
								}
								cursor.close();
							}
							imageInfoList.add(item);
						}
						// The add slot comes back only while under the limit. Example: with a
						// limit of 3, picking 2 images gives 3 entries, and picking 3 gives 3
						// entries with no placeholder.
						if (imageInfoList.size() < picNumLimit) {
							imageInfoList.add(new ImageInfo(1));
						}
						updateImageCount();
					}
				}
			} catch (Exception e) {
				MojiLog.error(this, "", e);
			}
			imageAdapter.notifyDataSetChanged();
			break;

		case DEL_IMAGE:
			try {
				if (resultCode == RESULT_CANCELED) {
					if (data == null || data.getSerializableExtra("total_iamge_id") == null) {
						break;
					} else {
						imageInfoList.clear();
						// Replaces the list object, so the adapter has to be handed the new
						// instance below.
						imageInfoList = (ArrayList<ImageInfo>) data.getSerializableExtra("total_iamge_id");
						if (imageInfoList.size() < picNumLimit) {
							imageInfoList.add(new ImageInfo(1));
						}
						imageAdapter.setImageList(imageInfoList);
						updateImageCount();
					}
				}
			} catch (Exception e) {
				MojiLog.error(this, "", e);
			}
			imageAdapter.notifyDataSetChanged();
			break;

		case AT_FRIEND:
			if (resultCode == RESULT_OK) {
				// No more than 3 mentions. The fourth pick only shows a toast, and nothing is
				// inserted.
				if (atInfoList.size() >= 3) {
					ToastUtil.showToastRes(this, R.string.at_more_than_limit_people, Toast.LENGTH_SHORT);
					return;
				}
				if (data != null) {
					String name = data.getStringExtra("nickName");
					String snsId = data.getStringExtra("snsId");
					if (name != null && snsId != null) {
						Bitmap bitmap = ForumUtils.renderAtBitmap(this, name, snsId, atInfoList);
						// The text " @snsId " is covered by an image span showing the rendered
						// nickname. The sns id stays in the text, so postComment can later find it
						// and swap it.
						String spanString = " @" + snsId + " ";
						SpannableString spannableString = new SpannableString(spanString);
						MyImageSpan span = new MyImageSpan(this, bitmap);
						spannableString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mEditContent1.getEditableText().insert(mEditContent1.getSelectionStart(), spannableString);
						mEditContent1.requestFocus();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the source image into DCIM and registers it with MediaStore in the background. On the
	 * main thread it then finds the new row and inserts it into imageInfoList.
	 */
	private class SaveImageTask extends MojiAsyncTask<Void, Void, Void> {
		private String fileName;

		public SaveImageTask(String fileName) {
			this.fileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				boolean exists = false;
				File file = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM");
				// file.list() returns null when DCIM is missing. The loop then throws, the
				// exception is only logged, and no copy is made.
				String[] files = file.list();
				for (String name : files) {
					if (name.equalsIgnoreCase("Moji")) {
						exists = true;
					}
				}
				if (exists == false) {
					String imgpath = Environment.getExternalStorageDirectory().toString() + "/DCIM/MojiTencent";
					File dir1 = new File(imgpath);
					if (dir1.mkdirs()) {
						MojiLog.debug(this, "mkdirs_success");
					}
				}
				String imgpath = Environment.getExternalStorageDirectory().toString() + "/DCIM/MojiTencent/" + fileName;
				boolean result = FileUtil.copyFile(SkinUtil.getSdCardDir() + "/mojitencent/weather_original.jpg", imgpath);
				MojiLog.debug(VoteTopicActivity.this, "local path : " + SkinUtil.getSdCardDir() + "/mojitencent/weather_original.jpg");
				if (result) {
					File f = new File(imgpath);
					ContentValues values = new ContentValues(6);
					values.put("title", f.getName());
					values.put("_display_name", System.currentTimeMillis());
					values.put("datetaken", Long.valueOf(f.lastModified()));
					values.put("mime_type", "image/jpeg");
					values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
					values.put("_size", f.length());
					// The row is added only when the copy succeeded, so showSavedImage can find
					// the file by its path.
					getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			} catch (Exception e) {
				MojiLog.error(VoteTopicActivity.this, e.toString(), e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			showSavedImage(result);
		}

		protected void showSavedImage(Void result) {
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String imgpath = Environment.getExternalStorageDirectory().toString() + "/DCIM/MojiTencent/" + fileName;
			Cursor cursor = VoteTopicActivity.this.getContentResolver().query(uri, ChoicePhotosActivity.PROJECTION_IMAGES, MediaStore.Images.Media.DATA + "=?",
					new String[] { imgpath }, MediaStore.Images.Media._ID + " desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					MojiLog.debug(VoteTopicActivity.this, "cursor.getCount() = " + cursor.getCount());
					Long _id = cursor.getLong(0);
					ImageInfo item = new ImageInfo(imgpath, 0, _id.longValue());
					// Inserts before the last entry, which is normally the placeholder, then trims
					// the list to the limit. Example: [img, img, add] with a limit of 3 becomes
					// [img, img, new, add], and removing the last entry gives [img, img, new].
					int location = imageInfoList.size() - 1;
					if (location < 0) {
						location = 0;
					}
					imageInfoList.add(location, item);
					if (imageInfoList.size() > picNumLimit) {
						imageInfoList.remove(imageInfoList.size() - 1);
					}
					updateImageCount();
					imageAdapter.notifyDataSetChanged();
				}
				cursor.close();
			}
			// The load dialog shown in onPreExecute is dismissed whether or not the row was found.
			dismissLoadDialog();
		}
	}

	/**
	 * Counts real images (type 0). The placeholder and any other type are left out.
	 */
	private int countSelectedImages() {
		int num = 0;
		for (int i = 0; i < imageInfoList.size(); i++) {
			if (imageInfoList.get(i).type == 0) {
				num++;
			}
		}
		return num;
	}

	private LinearLayout currentImageLayout;

	/**
	 * Zero images shows the empty add button and hides both badges. Otherwise the grid, caption
	 * and both badges show the count.
	 */
	final void updateImageCount() {
		int num = countSelectedImages();
		MojiLog.debug(this, "num = " + num);
		infoText.setText(ResUtil.getString2(R.string.topic_comment_image_select) + num + ResUtil.getString2(R.string.topic_comment_image_pager));
		if (num == 0) {
			imageNumBadge.hide(true);
			imageNumAfterClickBadge.hide(true);
			currentImageLayout.setVisibility(View.GONE);
			imageGrid.setVisibility(View.GONE);
			infoText.setVisibility(View.GONE);
			emptyAddImageLayout.setVisibility(View.VISIBLE);
		} else {
			currentImageLayout.setVisibility(View.VISIBLE);
			imageGrid.setVisibility(View.VISIBLE);
			infoText.setVisibility(View.VISIBLE);
			emptyAddImageLayout.setVisibility(View.GONE);
			imageNumBadge.setText(num + "", TextView.BufferType.NORMAL);
			imageNumBadge.show(true);

			imageNumAfterClickBadge.setText(num + "", TextView.BufferType.NORMAL);
			imageNumAfterClickBadge.show(true);
		}
	}

	/**
	 * Text-only comments post at once with no file id. Otherwise ImageUploadTask handles the
	 * attached images first. cmtId is -1 for a reply to the topic itself.
	 */
	private void sendComment(long cmtId, String cmtContent) {
		showLoadDialog();
		if (imageInfoList == null || countSelectedImages() == 0) {
			postComment(cmtId, cmtContent, null);
		} else {
			new ImageUploadTask(this, cmtId, cmtContent).execute();
		}
	}

	void postComment(long commentId, String commentContent, String file_id) {
		// Mentions are stored as sns ids in the text and replaced with nicknames before sending.
		String contentReplace = ForumUtils.replaceAtSnsIdsWithNicks(commentContent, atInfoList);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("topic_id", topicId);
			jsonObject.put("comment_id", commentId);
			jsonObject.put("content", contentReplace);
			jsonObject.put("type", 1);
			// Square topics mark the comment with source 1.
			if (isSquareTopic) {
				jsonObject.put("source", 1);
			}
			if (Util.isNotEmpty(file_id)) {
				StatUtil.eventBothWithValue(STAT_TAG.forum_follow_pic_show, "1");
				jsonObject.put("image_info", file_id);
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.forum_follow_pic_show, "0");
			}
			if(atInfoList != null && atInfoList.size() > 0){
				// sids is extracted from the original text, because contentReplace no longer
				// contains the ids.
				jsonObject.put("sids", ForumUtils.extractAtSnsIds(commentContent, atInfoList));
			}
			ForumAsyncClient.createComment(this, jsonObject, new CommentSubmitResponseHandler(this, this));
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	private RelativeLayout emotionLayout;
	private LinearLayout imageLayout;

	private FrameLayout footLayout;
	TextView allCommentText;

	/**
	 * Maximum number of attached images. It also decides whether the add placeholder is kept.
	 */
	public int picNumLimit = 3;

	@Override
	public void onClick(View v) {
		// Every branch runs only when Util.canClick() returns true.
		if(Util.canClick()) {
			switch (v.getId()) {
			case R.id.iv_return_top:
				if (commentList != null) {
					commentList.setSelectionFromTop(0, 0);
				}
				break;
	
			case R.id.replyCancleBtn:
				replyBar.setVisibility(View.GONE);
				StatUtil.eventBoth(STAT_TAG.forum_pad_reply_cancel);
				break;
	
			case R.id.emoticonBtn:
				MojiLog.debug(this, "emoticonBtn : mResizeLayout.getKeyBoardState() = " + resizeLayout.getKeyBoardState());
				// With no panel, or with keyboard and panel together, the emoticon panel is shown
				// and the keyboard closed. If the emoticon panel is already showing, the keyboard
				// comes back. If the image panel is showing, it switches to emoticons.
				switch (resizeLayout.getKeyBoardState()) {
				case AutoHeightLayout.KEYBOARD_STATE_NONE:
				case AutoHeightLayout.KEYBOARD_STATE_BOTH:
					MojiLog.debug(this, "emoticonBtn : 1 ");
					show(FUNC_CHILD_VIEW_EMOTICON);
					emoticonBtn.setBackgroundResource(R.drawable.add_words_forum);
					//表情面板
					EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_EMOJI_PAD_SHOW, SnsMgr.getCityId());
					resizeLayout.showAutoView();
					Util.closeSoftKeyboard(this);
					break;
	
				case AutoHeightLayout.KEYBOARD_STATE_FUNC:
					if (mChildViewPosition == FUNC_CHILD_VIEW_EMOTICON) {
						MojiLog.debug(this, "emoticonBtn : 2 ");
						emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
						Util.openSoftKeyboard(mEditContent1);
					} else {
						MojiLog.debug(this, "emoticonBtn : 3 ");
						//表情面板
						EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_EMOJI_PAD_SHOW, SnsMgr.getCityId());
						show(FUNC_CHILD_VIEW_EMOTICON);
						emoticonBtn.setBackgroundResource(R.drawable.add_words_forum);
					}
					break;
				}
				break;
	
			case R.id.iv_photo:
			case R.id.iv_photo_after_click:
				MojiLog.debug(this, "iv_photo : mResizeLayout.getKeyBoardState() = " + resizeLayout.getKeyBoardState());
				//添加图片按钮点击
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_INCERT_PIC_CLICK, SnsMgr.getCityId());
				replyBarBeforeClick.setVisibility(View.GONE);
				replyBarAfterClick.setVisibility(View.VISIBLE);
				// Same keyboard states as the emoticon button, but tapping the photo icon while
				// the image panel is showing hides the footer panel.
				switch (resizeLayout.getKeyBoardState()) {
				case AutoHeightLayout.KEYBOARD_STATE_NONE:
				case AutoHeightLayout.KEYBOARD_STATE_BOTH:
					MojiLog.debug(this, "iv_photo : 1 ");
					show(FUNC_CHILD_VIEW_IMAGE);
					emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
					resizeLayout.showAutoView();
					Util.closeSoftKeyboard(this);
					break;
	
				case AutoHeightLayout.KEYBOARD_STATE_FUNC:
					MojiLog.debug(this, "iv_photo : 2 ");
					emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
					if (mChildViewPosition == FUNC_CHILD_VIEW_IMAGE) {
						resizeLayout.hideAutoView();
					} else {
						show(FUNC_CHILD_VIEW_IMAGE);
					}
					break;
				}
				break;
	
			// 点击头像
			case R.id.riv_face:
				StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "1");
				SnsUserInfo selfUser = Gl.getUserInfo();
				// Tapping your own face opens your own home page. Anyone else's face opens theirs,
				// and a topic with an empty sns_id does nothing.
				if (Gl.isSnsLogin() && selfUser != null && Util.isNotEmpty(selfUser.snsId) && Util.isNotEmpty(topic.sns_id) && topic.sns_id.equals(selfUser.snsId)) {
					Intent intent = new Intent();
					intent.setClass(this, HomePageActivity.class);
					intent.putExtra("from_camera", false);
					startActivity(intent);
				} else {
					if (!Util.isEmpty(topic.sns_id))
						HomePageActivity.redirectForIntent(this, HomePageActivity.getIntentUserInfo(topic.sns_id, Gl.getRegCode(), topic.face, topic.nick));
				}
				break;
	
			case R.id.iv_report:
				if (reportDialog != null && reportDialog.isShowing()) {
					reportDialog.dismiss();
				}
				reportTopic();
				StatUtil.eventBoth(STAT_TAG.forum_btn_topic_report);
				break;
	
			case R.id.btn_cancle:
				if (photoDialog != null && photoDialog.isShowing()) {
					photoDialog.dismiss();
				}
				break;
	
			case R.id.atBtn: {
				//@统计
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_AT_CLICK, "2");
				Intent intent2 = new Intent(this, MyFriendActivity.class);
				startActivityForResult(intent2, AT_FRIEND);
				break;
			}
	
			case R.id.iv_empty_add_image:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					showPhotoPickDialog();
				else
					Toast.makeText(Gl.Ct(), Gl.Ct().getString(R.string.rc_nosdcardOrProtocted), Toast.LENGTH_LONG).show();
				break;
	
			case R.id.edit_comment0:
			case R.id.comment_num:
				//回复主题贴
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CMT_INPUT_POST_CLICK, SnsMgr.getCityId());
				MojiLog.debug(this, "forum_cmt_input_post");
				StatUtil.eventBoth(STAT_TAG.forum_cmt_input_post);
				setReplyInputMode(true);
				break;
	
			case R.id.sendBtn1:
			case R.id.sendBtn0:
				
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_BTN_SEND, SnsMgr.getCityId());
				//发送统计
				if(isSquareTopic){
					StatUtil.eventBothWithValue(STAT_TAG.forum_theme_follow_btn_send, "2");
				}else{
					StatUtil.eventBoth(STAT_TAG.forum_follow_btn_send);
				}
				
				if (!Util.isNetworkConnected(this)) {
					ToastUtil.showToastRes(this, R.string.network_exception, Toast.LENGTH_LONG);
					return;
				}
				// The minimum of 3 is checked on the trimmed text with spaces removed. The 1000
				// maximum is checked on the raw text, so padding counts toward the maximum but not
				// the minimum.
				String inputReplaceBlank = mEditContent1.getText().toString().trim().replace(" ", "");
				if (MojiTextUtil.isTooShort(MojiTextUtil.normalize(inputReplaceBlank), 3)) {
					StatUtil.eventBothWithValue(STAT_TAG.forum_tips_word_requirement_show, "3");
					EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CMT_WORD_REQUIREMENT, SnsMgr.getCityId());
					ToastUtil.showToastRes(this, R.string.text_too_short, Toast.LENGTH_LONG);
					return;
				}
				if (MojiTextUtil.isTooLong(mEditContent1.getText().toString(), 1000)) {
					StatUtil.eventBothWithValue(STAT_TAG.forum_tips_word_limit_show, "3");
					EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CMT_WORD_REQUIREMENT, SnsMgr.getCityId());
					ToastUtil.showToastRes(this, R.string.content_is_too_more, Toast.LENGTH_LONG);
					return;
				}
				if (Gl.isSnsLogin()) {
					// A visible reply bar means a reply to the comment whose id is in its tag.
					// Otherwise -1 posts to the topic.
					if (replyBar.getVisibility() == View.VISIBLE) {
						sendComment((Long) replyBar.getTag(), mEditContent1.getText().toString());
					} else {
						sendComment(-1, mEditContent1.getText().toString());
						
					}
					resizeLayout.hideAutoView();
					emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
					break;
				} else {
					Intent intent = new Intent(this, SnsLoginActivity.class);
					intent.putExtra("from_topic_login", true);
					startActivity(intent);
				}
				break;
	
			// Voting requires a login. Agree and disagree differ only in the flag passed to
			// submitVote.
			case R.id.iv_vote_agree:
				if (Gl.isSnsLogin()) {
					submitVote(true);
				} else {
					Intent intent = new Intent(this, SnsLoginActivity.class);
					intent.putExtra("from_topic_login", true);
					startActivity(intent);
				}
				break;
			case R.id.iv_vote_not_agree:
				if (Gl.isSnsLogin()) {
					submitVote(false);
				} else {
					Intent intent = new Intent(this, SnsLoginActivity.class);
					intent.putExtra("from_topic_login", true);
					startActivity(intent);
				}
				break;
			case R.id.btn_cancel:
				StatUtil.eventBoth(STAT_TAG.forum_page_click_cancel);
				if (moreDialog != null && moreDialog.isShowing()) {
					moreDialog.dismiss();
				}
				break;
	
			case R.id.btn_take_photo:
				//拍照按钮点击
				StatUtil.eventBoth(STAT_TAG.forum_follow_camera_show);
				if (photoDialog != null && photoDialog.isShowing()) {
					photoDialog.dismiss();
				}
				SnsMgr.getInstance().startCamera(this, 0);
				break;
	
			case R.id.btn_local_photo:
				//相册按钮点击
				StatUtil.eventBoth(STAT_TAG.forum_follow_allbums_show);
				if (photoDialog != null && photoDialog.isShowing()) {
					photoDialog.dismiss();
				}
				// Passes the ids of real images, skipping the placeholder, so the picker opens
				// with them preselected.
				ArrayList<Long> localId = new ArrayList<Long>();
				for (ImageInfo image : imageInfoList) {
					if (image.type != 1) {
						localId.add(image.id);
					}
				}
				Intent intent = new Intent(this, ChoicePhotosActivity.class);
				intent.putExtra("image_limit", picNumLimit);
				intent.putExtra("select_image_id", localId);
				startActivityForResult(intent, SELECT_IMAGE);
				break;
	
			case R.id.riv_item_face:
				TopicComment comment = (TopicComment) v.getTag();
				MojiLog.debug(this, "forum_post_avatar_click: " + comment.is_own);
				// Statistic value 1 for the user's own comment, 2 for anyone else's.
				if(comment.is_own){
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "1");
				}else{
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "2");
				}
				SnsUserInfo selfUser2 = Gl.getUserInfo();
				if (Gl.isSnsLogin() && selfUser2 != null && Util.isNotEmpty(selfUser2.snsId) && Util.isNotEmpty(comment.sns_id) && comment.sns_id.equals(selfUser2.snsId)) {
					Intent intent2 = new Intent();
					intent2.setClass(this, HomePageActivity.class);
					intent2.putExtra("from_camera", false);
					startActivity(intent2);
				} else {
					if (!Util.isEmpty(comment.sns_id))
						HomePageActivity.redirectForIntent(this, HomePageActivity.getIntentUserInfo(comment.sns_id, Gl.getRegCode(), comment.face, comment.nick));
				}
				break;
	
			case R.id.iv_item_image:
				Intent intent3 = new Intent(this, PictureShowActivity.class);
				TopicComment mtopComment = (TopicComment) v.getTag();
				intent3.putExtra("picUrl", mtopComment.path);
				intent3.putExtra("topic_id", topicId);
				// The viewer is told the image came from TopicActivity, not from this class.
				intent3.putExtra("come_from", TopicActivity.class.getSimpleName());
				intent3.putExtra("comment_id", String.valueOf(mtopComment.id));
				startActivity(intent3);
				break;
	
			case R.id.tv_reply:
				if(isSquareTopic){
					StatUtil.eventBothWithValue(STAT_TAG.forum_btn_reply_cmt, "2");
				}else{
					StatUtil.eventBothWithValue(STAT_TAG.forum_btn_reply_cmt, "1");
				}
	
				try {
					if (Gl.isSnsLogin()) {
						TopicComment repliedComment = (TopicComment) v.getTag();
						replyBar.setVisibility(View.VISIBLE);
						// Stores the Long id in the tag, the form the send branch casts back.
						replyBar.setTag(repliedComment.id);
						replyText.setText(ResUtil.getString2(R.string.reply) + repliedComment.nick + "：");
	
						replyBarBeforeClick.setVisibility(View.GONE);
						replyBarAfterClick.setVisibility(View.VISIBLE);
	
						Util.openSoftKeyboard(mEditContent1);
					} else {
						Intent intent4 = new Intent(this, SnsLoginActivity.class);
						intent4.putExtra("from_topic_login", true);
						startActivity(intent4);
					}
				} catch (Exception e2) {
					MojiLog.error(this, "", e2);
				}
				break;
			
			default:
				break;
			}
		}
	}

	/**
	 * Votes on the first vote item, type "1" for agree and "2" for disagree. Nothing is sent
	 * before vote has been loaded, or when its list is empty.
	 */
	protected void submitVote(final boolean isAgree) {
		if (vote != null && vote.list != null && vote.list.size() != 0) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", vote.list.get(0).id);
				jsonObject.put("topic_id", vote.list.get(0).topic_id);
				if (isAgree) {
					jsonObject.put("type", "1");
				} else {
					jsonObject.put("type", "2");
				}
				ForumAsyncClient.voteTopic(this, jsonObject, new VoteAgreeResponseHandler(this, this, isAgree));
			} catch (Exception e) {
				MojiLog.error(this, "", e);
			}
		}
	}

	/**
	 * Requests the vote data for topicId. isAgree is only forwarded to the handler.
	 */
	protected void loadTopicDetail(final boolean isAgree) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("topic_id", topicId);
			ForumAsyncClient.getTopicVote(this, jsonObject, new TopicVoteResponseHandler(this, this, isAgree));
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	protected TopicVote vote;

	/**
	 * Fills the header from the first vote item. syncData animates the result bar; otherwise the
	 * result layout takes its final size straight away.
	 */
	final void bindVoteData(boolean syncData) {
		voteAgreePercent.setText(vote.list.get(0).red_percent + "%");
		voteNotAgreePercent.setText(vote.list.get(0).blue_percent + "%");
		voteAgreeText.setText(vote.list.get(0).red_name);
		voteNotAgreeText.setText(vote.list.get(0).blue_name);
		voteNumText.setText(ResUtil.getString2(R.string.total_have) + vote.list.get(0).total_count + ResUtil.getString2(R.string.people_join));
		voteTitleText.setText(vote.list.get(0).ask_name);
		// The bar shows red_count / total_count, or an even 0.5 when nobody has voted. Example: 30
		// of 40 gives 0.75.
		if (vote.list.get(0).total_count == 0) {
			voteView.setPercent(0.5f);
		} else {
			voteView.setPercent((float) vote.list.get(0).red_count / vote.list.get(0).total_count);
		}
		if (vote.list.get(0).is_vote) {
			voteResultLayout.setVisibility(View.VISIBLE);
			if (syncData) {
				animateVoteResult();
			} else {
				// A width of 0 with weight 1 makes the result layout fill whatever space its
				// siblings leave.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voteResultLayout.getLayoutParams();
				layoutParams.width = 0;
				layoutParams.weight = 1;
				voteResultLayout.requestLayout();
			}
		} else {
			voteResultLayout.setVisibility(View.INVISIBLE);
			// Before voting, the result area is invisible but keeps a fixed width of 92 density
			// units with no weight.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voteResultLayout.getLayoutParams();
			layoutParams.width = (int) (92*ResUtil.getDensity());
			layoutParams.weight = 0;
			voteResultLayout.requestLayout();
		}
		// vote_type 1 highlights agree and 2 highlights disagree. Any other value leaves both
		// icons as they are.
		if (vote.list.get(0).vote_type == 1) {
			voteAgreeIcon.setImageResource(R.drawable.topic_agree_select);
			voteNotAgreeIcon.setImageResource(R.drawable.topic_not_agree);
		} else if (vote.list.get(0).vote_type == 2) {
			voteNotAgreeIcon.setImageResource(R.drawable.topic_not_agree_select);
			voteAgreeIcon.setImageResource(R.drawable.topic_agree);
		}
	}

	@SuppressLint("NewApi")
	private void animateVoteResult() {
		final int curWidth = voteResultLayout.getWidth();
		int targetWidth = commonVoteLayout.getWidth() - voteAgreeLayout.getWidth() - voteNotAgreeLayout.getWidth();
		int xDelta = targetWidth - curWidth;
		int total = vote.list.get(0).total_count;
		final float targetPercent = total != 0 ? (float) vote.list.get(0).red_count / total : 0.5f;
		final float percentDelta = targetPercent - 0.5f;
		MojiLog.debug(this, "curWidth = " + curWidth + ", targetWidth = " + targetWidth);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ValueAnimator animator = ValueAnimator.ofFloat(0, 1f).setDuration(700);
			animator.addListener(new VoteProgressAnimatorListener(this, targetWidth));
			animator.addUpdateListener(new VoteProgressUpdateListener(this, curWidth, xDelta, percentDelta));
			animator.start();
		} else {
			setVoteBarWidth(targetWidth);
			if (vote.list.get(0).total_count == 0) {
				voteView.setPercent(0.5f);
			} else {
				voteView.setPercent((float) vote.list.get(0).red_count / vote.list.get(0).total_count);
			}
		}
	}

	/**
	 * Sets only the width. The weight is left unchanged.
	 */
	void setVoteBarWidth(int width) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voteResultLayout.getLayoutParams();
		layoutParams.width = width;
		voteResultLayout.requestLayout();
	}

	/**
	 * Records the panel in mChildViewPosition, which the emoticon and photo buttons read later.
	 * The cases match FUNC_CHILD_VIEW_EMOTICON (0) and FUNC_CHILD_VIEW_IMAGE (1); any other value
	 * changes only the recorded position.
	 */
	public void show(int childPosition) {
		MojiLog.debug(this, "show : " + childPosition);
		mChildViewPosition = childPosition;
		switch (childPosition) {
		case 0: // 显示表情布局
			emotionLayout.setVisibility(View.VISIBLE);
			emotionFragment.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
			break;

		case 1:// 显示图片布局
			emotionLayout.setVisibility(View.GONE);
			emotionFragment.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private boolean hasReported;

	/**
	 * When hasReported is true, only a toast is shown. Otherwise the report screen opens for this
	 * topic.
	 */
	private void reportTopic() {
		if (hasReported) {
			Toast.makeText(this, R.string.has_report, Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, ReportOrGagActivity.class);
			intent.putExtra("report_or_gag_type", ReportOrGagActivity.TYPE_REPORT);
			intent.putExtra("topic_id", topicId);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MojiLog.debug(this, "onKeyDown = " + keyCode);
		boolean flag = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The result is set before super handles Back, so it is in place when the activity
			// finishes.
			finishWithResult();
			flag = super.onKeyDown(keyCode, event);
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;
	}

	/**
	 * Returns the unsent text, the topic id and the image list, placeholder included, so the
	 * caller can pass them back in through the same extras next time.
	 */
	private void finishWithResult() {
		if (fromUri) {
			showInviteDialog();
		} else {
			Intent intent = new Intent();
			intent.putExtra(INPUT_CONTENT, mEditContent1.getText().toString());
			intent.putExtra(INPUT_TOPIC_ID, topicId);
			intent.putExtra(INPUT_IMAGE_LIST, imageInfoList);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Deep-link exit: one button goes to the forum and the other just finishes.
	 */
	private void showInviteDialog() {
		final TextView mContentTv = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_delete_topic, null);
		mContentTv.setText(R.string.invite_to_play_forum);
		final CustomDialog mCustomDialog = new CustomDialog.Builder(this).setTitle3("").setView2(mContentTv)
				.setPositiveButton(R.string.goto_see, new FinishToForumClickListener(this))
				.setNegativeButton(R.string.refuse, new FinishOnClickListener(this)).create();
		mCustomDialog.setNoTitle(true);
		mCustomDialog.show();
	}

	/**
	 * Holds the activity through a WeakReference, so queued messages do not keep it alive after it
	 * is gone; messages that arrive after collection are ignored.
	 */
	static class TopicHandler extends Handler {
		private WeakReference<VoteTopicActivity> activityRef;

		public TopicHandler(VoteTopicActivity activity) {
			activityRef = new WeakReference<VoteTopicActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef.get() != null) {
				switch (msg.what) {
				// what 100 opens the reply input, but only when the full input view exists.
				case 100:
					if (activityRef.get().mEditContent1 != null) {
						activityRef.get().setReplyInputMode(true);
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
