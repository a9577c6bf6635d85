/*
 * Shows one forum topic with its paged comment list and a reply bar for posting comments with
 * emoticons, @ mentions and up to picNumLimit local images. The base class lifecycle hooks
 * (initWindow, initArgs, initView, initEvent, initData) build the views, attach listener objects
 * that call back into this activity, and read the intent extras. Requests go through
 * ForumAsyncClient, and their handler objects report back through methods such as onCommentsLoaded
 * and onCommentsLoadFailed. Paging state lives in topPage, bottomPage, targetPage and totalPages:
 * orderType 1 pages forward from page 1 and orderType 2 pages backward from the last page, while
 * filterType picks which request loads the comments. imageInfoList is shared with ImageAdapter and
 * ends with a type-1 "add" placeholder while it holds fewer than picNumLimit entries.
 */
package com.dradenix.mjweather.activity.forum;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.forum.AtInfo;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.forum.Topic;
import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.data.forum.TopicCommentList;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.view.BadgeView;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.MojiImageViewAware;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.forum.AutoHeightLayout;
import com.dradenix.mjweather.view.liveview.EmotionFragment;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener{

	/**
	 * Request code for picking a friend to mention; onActivityResult turns the returned nickname
	 * and sns id into an image span in the reply box.
	 */
	public static final int AT_FRIEND = 677;
	/**
	 * Intent extra keys. INPUT_CONTENT, INPUT_IMAGE_LIST and INPUT_AT_INFO_LIST are read in
	 * initData and written back by finishWithResult, so an unsent draft survives leaving and
	 * reopening the topic.
	 */
	public static final String CAN_NOT_DELETE="can_not_delete";
	public static final String COME_FROM_FAV = "come_from_fav";
	/**
	 * Request code whose result replaces imageInfoList with the serializable list stored under
	 * "total_iamge_id".
	 */
	public static final int DEL_IMAGE = 679;
	public static final String FROM_ROOT = "from_root";
	public static final String INPUT_AT_INFO_LIST = "input_at_info_list";
	public static final String INPUT_CONTENT = "input_content";
	public static final String INPUT_IMAGE_LIST = "input_image_list";
	public static final String INPUT_TOPIC_ID = "input_topic_id";
	/**
	 * Request code for the gallery picker started from the photo-source dialog; its result is a
	 * list of MediaStore image ids.
	 */
	public static final int SELECT_IMAGE = 678;

	/**
	 * Values stored in mChildViewPosition. show() switches on the literals 0 and 1, so these two
	 * must keep those values for the panel to switch.
	 */
	public static int FUNC_CHILD_VIEW_EMOTICON = 0;
	public static int FUNC_CHILD_VIEW_IMAGE = 1;

	Button sendButtonSecondary;
	private ImageView photoImage;
	private Dialog takePhotoDialog;
	private DisplayImageOptions imageOptions;
	RelativeLayout replyBar;
	TextView replyText;
	private ImageButton replyCancelButton;
	ImageView returnTopImage;
	private TextView loadingInfoText;
	private TextView loadingText;
	private ImageView firstPicView;
	private ImageView secondPicView;
	private ImageView thirdPicView;
	/**
	 * Number of bottom loads so far; the analytics event reports it capped at 3.
	 */
	private int slideCount;
	/**
	 * Set in onStart and onResume and read in onStop to compute the stay time in minutes.
	 */
	private long startTimeMillis;
	/**
	 * Set in onResume; onPause reports the milliseconds elapsed since then.
	 */
	private long resumeTime;
	private BadgeView titleBadge;
	/**
	 * Page asked for by the latest loadComments call. onCommentsLoaded copies it into topPage or
	 * bottomPage, and assignFloorsAndFilter uses it to number floors.
	 */
	private int targetPage;
	private TextView tagNameText;
	RelativeLayout emptyLayout;
	/**
	 * Set by loadComments when a top load starts from page 1 in forward order, which tells
	 * onCommentsLoaded to clear the list instead of merging into it.
	 */
	private boolean reachedFirstPage;
	protected boolean pendingRefresh;
	private TextView coterieNameText;
	private LinearLayout praiseLayout;
	ImageView praiseIcon;
	private TextView praiseNumText;
	private ImageView rankIcon;
	private TextView rankNameText;
	private FrameLayout praiseFrame;
	private boolean fromUri;
	private FrameLayout moreSettingLayout;
	private TextView lookNumText;
	TextView commentNumText;
	String squareId;
	boolean isSquare;
	private boolean isRecommendCoterie;
	private boolean cannotDelete;
	RelativeLayout userGuideCollect;
	ImageView userGuideImage;
	ImageView userGuideKnow;
	private TextView comeFromText;
	private TextView squareNameText;
	private boolean fromRoot;
	Topic activeTopicInfo;
	View joinActivityView;
	EditText pageInputEdit;
	private Dialog jumpPageDialog;
	/**
	 * Set when the intent carries "page_no" and "page_seat"; the next successful load scrolls to
	 * seatPosition and then clears the flag.
	 */
	private boolean restoreScroll;
	private int seatPosition;
	boolean needRefresh;
	private Dialog moreMenuDialog;
	private LinearLayout imageLayout;
	private FrameLayout footFuncLayout;
	private RelativeLayout emotionLayout;
	private Drawable noCommentIcon;
	private Drawable noMoreCommentIcon;
	private String inputContent;
	private int imageWidth;
	private GridView commentImageGrid;
	ImageAdapter imageAdapter;
	private BadgeView imageNumBadge;
	private LinearLayout emptyAddImageLayout;
	private ImageView emptyAddImage;
	private TextView selectImageInfoText;
	private TextView imageInfoText;
	private LinearLayout currentImageLayout;
	private CheckBox hostCommentCheck;
	private CheckBox imageCommentCheck;
	ListView listView;
	CommentAdapter commentAdapter;
	private RoundImageView faceImage;
	private TextView titleText;
	private TextView nickText;
	private TextView timeText;
	private TextView contentText;
	PullToFreshContainer pullContainer;
	/**
	 * True while a comment request is in flight; set by loadComments and cleared by both the
	 * success and the failure callback.
	 */
	boolean loadingMore;
	/**
	 * Becomes true once the last page in the current order has been shown, and hides the loading
	 * text in the footer.
	 */
	boolean isEnd;
	public TextView mComment_num;
	public TextView mEditContent0;
	public EditText mEditContent1;
	private FrameLayout loadingView;
	Topic topic;
	private LinearLayout imageContainer;
	/**
	 * Total comment count from the latest response with a non-empty, non-"0" count; the jump-page
	 * dialog derives its page count from it.
	 */
	private int commentCount;
	public LinearLayout replyBarAfterClick;
	public LinearLayout replyBarBeforeClick;
	private EmotionFragment emotionFragment;
	InputMethodManager mInputManger;
	private ImageButton praiseButton;
	ImageButton emoticonButton;
	private ImageButton atButton;
	AutoHeightLayout mResizeLayout;
	Button sendButtonPrimary;

	/**
	 * Topic id read from the intent data URI or from the "topic_id" extra; every request in this
	 * activity sends it.
	 */
	String topicId = "";
	/**
	 * Makes onResume call pullContainer.stopRefresh() only on the first resume.
	 */
	private boolean firstResume = true;
	/**
	 * Comments per page. It is sent as "page_length" and used in the page-count and floor
	 * arithmetic.
	 */
	private int pageLength = 20;

	/**
	 * List backing CommentAdapter. It is updated in place, so the adapter needs
	 * notifyDataSetChanged after each change.
	 */
	ArrayList<TopicComment> commentList = new ArrayList<TopicComment>();
	/**
	 * Set in onDestroy so that onCommentsLoaded drops responses that arrive after the activity is
	 * gone.
	 */
	boolean destroyed = false;

	/**
	 * 1 pages from the first page forward and 2 from the last page backward; the order-switch menu
	 * item toggles it and resets the page cursors.
	 */
	private int orderType = 1;
	/**
	 * topPage and bottomPage are the lowest and highest pages merged into commentList so far, in
	 * the current order. totalPages starts at 1 so the min/max clamps in loadComments have a bound
	 * before the first count arrives.
	 */
	private int	topPage = 1;
	private int bottomPage = 1;
	private int totalPages = 1;
	/**
	 * 1 all comments, 2 only the topic author's, 3 and 4 go to the image-comments request with
	 * own_type 2 and 1; set by applyFilterAndRefresh from the two checkboxes.
	 */
	private int filterType = 1;
	/**
	 * Sent as "type" by refreshTopicComments: 2 by default, 1 when opened from favourites, 3 when
	 * a square id is given.
	 */
	private int listType = 2;

	/**
	 * Which foot panel child is showing, set by show(); -1 until the first call.
	 */
	public int mChildViewPosition = -1;
	/**
	 * Images chosen for the next comment. Type 0 entries are real images and type 1 is the
	 * trailing "add" placeholder; ImageAdapter shows this list.
	 */
	ArrayList<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();

	/**
	 * Maximum number of entries in imageInfoList, placeholder included. Once three images are
	 * chosen the placeholder is dropped.
	 */
	public int picNumLimit = 3;

	ActivityHandler activityHandler = null;

	/**
	 * Mentions inserted into the reply box. postComment uses it to map sns ids back to nicknames
	 * and to build "sids"; at most three are allowed.
	 */
	ArrayList<AtInfo> atInfoList = new ArrayList<AtInfo>();

	/**
	 * Static forwarders to the instance methods they name, taking the activity as the first
	 * argument. Nothing calls them.
	 */
	static void forwardPostComment(TopicActivity activity, long parentId, String content, String imageInfo) {
		activity.postComment(parentId, content, imageInfo);
	}

	static void forwardSendCommentRequest(TopicActivity activity, TopicComment comment) {
		activity.sendCommentRequest(comment);
	}

	static void forwardShowTopicDeletedDialog(TopicActivity activity, String code) {
		activity.showTopicDeletedDialog(code);
	}

	static void forwardEnlightenTopic(TopicActivity activity, String topicId, String squareId) {
		activity.enlightenTopic(topicId, squareId);
	}

	static void forwardSetCommentInputMode(TopicActivity activity, boolean isrequest) {
		activity.setCommentInputMode(isrequest);
	}

	static void forwardUpdatePraiseView(TopicActivity activity, boolean isSend, int num, boolean isAnimation) {
		activity.updatePraiseView(isSend, num, isAnimation);
	}

	static void forwardLoadComments(TopicActivity activity, boolean fromTop, boolean isLoadNewTopic) {
		activity.loadComments(fromTop, isLoadNewTopic);
	}

	static void forwardDeleteComment(TopicActivity activity, long commentId) {
		activity.deleteComment(commentId);
	}

	static void forwardDeleteTopic(TopicActivity activity, String topicId) {
		activity.deleteTopic(topicId);
	}

	@Override
	protected void initWindow() {
		// Registration here pairs with the unregister in onDestroy; onEventMainThread receives
		// MessageEvent updates for the title badge while registered.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_topic);
		// On translucent status bars or MIUI V6, resizing for the keyboard is handled here.
		// Android 4.4.4 with a navigation bar, outside MIUI V6, gets ADJUST_PAN instead of the
		// layout workaround.
		if(Util.isTranslucentStatus() || Gl.isMIUIV6()){
			if(!Gl.isMIUIV6() && Build.VERSION.RELEASE.equals("4.4.4") && Util.hasNavigationBar(TopicActivity.this)){
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}else{
				AndroidBug5497Workaround.assistActivity(this);
			}
		}
		StatUtil.eventBoth(STAT_TAG.forum_post_show);
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_SHOW, SnsMgr.getCityId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag goes up after super.onDestroy so that in-flight comment responses are ignored
		// from now on.
		destroyed = true;
		EventBus.getDefault().unregister(this);
	}


	@Override
	protected void initArgs() {
		super.initArgs();

		// Width of one image cell: the screen width minus 42 dp, split into three. For example, a
		// 1080 px screen at density 3 gives (1080 - 126) / 3 = 318 px.
		imageWidth = (int)((Util.getScreenWidth() - 42 * ResUtil.getDensity()) / 3);
		MojiLog.debugWithObject(this, "mImageWidth = " + imageWidth );
	}

	@Override
	protected void onBackBtnClick() {
		// Returns the draft before logging; finishWithResult may instead show the invite dialog
		// when the topic was opened from a URI.
		this.finishWithResult();
		StatUtil.eventBoth(STAT_TAG.forum_follow_btn_back);
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_BTN_BACK, SnsMgr.getCityId());
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		// The custom action bar view holds the "more" button, whose click opens showMoreMenu
		// through onClick.
		View view = LayoutInflater.from(this).inflate(R.layout.topic_menu, null);
		moreSettingLayout = (FrameLayout) view.findViewById(R.id.fl_setting_more_layout);
		FrameLayout moreSetting = (FrameLayout) view.findViewById(R.id.fl_voice_setting_more_selection);
		moreSetting.setOnClickListener(this);

		setCustomView(view);
	}

	public void onEventMainThread(MessageEvent messageEvent) {
		BadgeUtil.updateBadgeByEvent(titleBadge,messageEvent);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		// The handler holds the activity weakly; message 100 switches the reply bar to input mode.
		activityHandler = new ActivityHandler(this);

		userGuideCollect= (RelativeLayout) findViewById(R.id.rl_topic_user_guide_collect);
		userGuideImage = (ImageView) findViewById(R.id.iv_user_guide_image);
		userGuideKnow = (ImageView) findViewById(R.id.iv_user_guide_know);
		imageLayout = (LinearLayout) findViewById(R.id.ll_image_layout);
		footFuncLayout = (FrameLayout) findViewById(R.id.fl_foot_func);
		joinActivityView = (View) findViewById(R.id.join_activity);
		emotionLayout = (RelativeLayout) findViewById(R.id.rl_emotion);

		emptyAddImageLayout = (LinearLayout) findViewById(R.id.ll_empty_add_image);
		currentImageLayout = (LinearLayout) findViewById(R.id.ll_current_image_layout);
		emptyAddImage = (ImageView) findViewById(R.id.iv_empty_add_image);
		this.setImageLayoutSize(emptyAddImage, this.imageWidth, imageWidth);

		commentImageGrid = (GridView) findViewById(R.id.gv_comment_image);

		// Starts the image list with the single "add" placeholder so the grid has something to
		// show before any image is chosen.
		imageInfoList.add(new ImageInfo(1));
		imageAdapter = new ImageAdapter(this, imageInfoList, imageWidth);
		commentImageGrid.setAdapter(imageAdapter);

		selectImageInfoText = (TextView) findViewById(R.id.tv_empty_info);
		// Shows the select prompt with a zero count; refreshImageSection later writes the real
		// count into imageInfoText.
		selectImageInfoText.setText(ResUtil.getString2(R.string.topic_comment_image_select) + "0" + ResUtil.getString2(R.string.topic_comment_image_pager));
		imageInfoText = (TextView) findViewById(R.id.tv_info);

		hostCommentCheck = (CheckBox) findViewById(R.id.cb_host_comment);
		imageCommentCheck = (CheckBox) findViewById(R.id.cb_image_comment);

		coterieNameText = (TextView) findViewById(R.id.tv_coterie_name);

		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);

		listView = (ListView) findViewById(R.id.listview);

		returnTopImage = (ImageView)findViewById(R.id.iv_return_top);

		titleBadge = (BadgeView) findViewById(R.id.bv_title_back);

		BadgeUtil.showBadgeByType(titleBadge,MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE);

		pullContainer = (PullToFreshContainer)findViewById(R.id.topicpulltofresh);
		// Footer that shows loading and "no more" text. It stays hidden until the first successful
		// load makes it visible.
		loadingView = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.topic_detail_loading_view, null);
		loadingView.setVisibility(View.GONE);

		loadingInfoText = (TextView)loadingView.findViewById(R.id.tv_loading_info);
		loadingText = (TextView)loadingView.findViewById(R.id.tv_loadingTv);

		LinearLayout header = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.topic_header, null);
		// 组成头部的View
		faceImage = (RoundImageView) header.findViewById(R.id.riv_face);
		rankIcon = (ImageView) header.findViewById(R.id.iv_rank_icon);
		rankNameText = (TextView) header.findViewById(R.id.tv_rank_name);
		titleText = (TextView) header.findViewById(R.id.tv_header_topic_title);
		tagNameText = (TextView) header.findViewById(R.id.tv_tag_name);
		nickText = (TextView) header.findViewById(R.id.tv_name);
		contentText = (TextView) header.findViewById(R.id.tv_content);
		timeText = (TextView) header.findViewById(R.id.tv_time);
		imageContainer = (LinearLayout) header.findViewById(R.id.ll_image);

		praiseLayout = (LinearLayout) header.findViewById(R.id.ll_topic_praise);
		praiseButton = (ImageButton) findViewById(R.id.praiseBtn);
		praiseFrame = (FrameLayout) header.findViewById(R.id.fl_topic_praise);
		praiseIcon = (ImageView) header.findViewById(R.id.iv_topic_praise);
		praiseNumText = (TextView) header.findViewById(R.id.tv_topic_praise_num);

		lookNumText = (TextView) header.findViewById(R.id.tv_look_num);
		commentNumText = (TextView) header.findViewById(R.id.tv_comment_num);

		comeFromText = (TextView) header.findViewById(R.id.come_from);
		squareNameText = (TextView) header.findViewById(R.id.coterie_name);

		// Starts in the not-praised state with a count of 0 and no animation until the topic data
		// arrives.
		this.updatePraiseView(false, 0, false);

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		// With a header and footer added, ListView wraps the adapter, so positions shift by one
		// and header and footer rows report item id -1, which onItemLongClick relies on.
		listView.addHeaderView(header);
		listView.addFooterView(loadingView);

		mResizeLayout = (AutoHeightLayout) findViewById(R.id.rrl_rize_layout);

		// The foot function panel (emoticons or images) is what AutoHeightLayout shows and hides
		// in place of the soft keyboard.
		mResizeLayout.setAutoHeightLayoutView(footFuncLayout);

		// set mInputManger
		mInputManger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		replyBarBeforeClick = (LinearLayout) findViewById(R.id.replyBarBeforeClick);
		replyBarAfterClick = (LinearLayout) findViewById(R.id.replyBarAfterClick);
		mEditContent0 = (TextView) findViewById(R.id.edit_comment0);
		mComment_num = (TextView) findViewById(R.id.comment_num);
		mEditContent1 = (EditText) findViewById(R.id.edit_comment1);
		//表情按钮
		emoticonButton = (ImageButton) findViewById(R.id.emoticonBtn);
		atButton = (ImageButton) findViewById(R.id.atBtn);

		// The emotion fragment writes into mEditContent1, the expanded input, not the collapsed
		// mEditContent0.
		emotionFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(R.id.emoticonFragment);
		emotionFragment.setmEditComment(mEditContent1);

		sendButtonPrimary = (Button) findViewById(R.id.sendBtn1);
		sendButtonSecondary = (Button) findViewById(R.id.sendBtn0);

		photoImage = (ImageView) findViewById(R.id.iv_photo);
		imageNumBadge = (BadgeView) findViewById(R.id.image_num);


		replyBar = (RelativeLayout) findViewById(R.id.replyBar);
		replyText = (TextView) findViewById(R.id.replyText);
		replyCancelButton = (ImageButton) findViewById(R.id.replyCancleBtn);

		imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().build();

		// The adapter is created here but attached to the list at the end of initData, after the
		// intent has set the starting page.
		commentAdapter = new CommentAdapter(this.commentList, this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// setFriction exists only from Honeycomb on, hence the version check.
			listView.setFriction(0.02f);
		}
	}

	@Override
	protected void initEvent() {

		//点赞图标监听
		this.praiseLayout.setOnClickListener(this);

		this.emptyAddImage.setOnClickListener(this);

		this.listView.setOnItemLongClickListener(this);

		emoticonButton.setOnClickListener(this);
		atButton.setOnClickListener(this);
		this.sendButtonPrimary.setOnClickListener(this);
		this.sendButtonSecondary.setOnClickListener(this);

		this.photoImage.setOnClickListener(this);

		this.replyCancelButton.setOnClickListener(this);
		this.returnTopImage.setOnClickListener(this);

		this.tagNameText.setOnClickListener(this);

		this.mEditContent0.setOnClickListener(this);
		this.mComment_num.setOnClickListener(this);

		this.praiseButton.setOnClickListener(this);

		this.faceImage.setOnClickListener(this);

		this.joinActivityView.setOnClickListener(this);

		// Each helper listener receives this activity and calls back into its package-visible
		// members, such as commentList, loadComments and setCommentInputMode.
		this.mEditContent0.getViewTreeObserver().addOnGlobalLayoutListener(new TopicLayoutListener(this));

		pullContainer.setOnRefreshListener(new TopicRefreshListener(this));

		this.listView.setOnScrollListener(new TopicScrollListener(this));

		this.commentAdapter.setCommentAdapterListener(new TopicCommentAdapterListener(this));

		this.mEditContent1.addTextChangedListener(new TopicInputTextWatcher(this));

		this.mResizeLayout.setOnAutoResizeListener(new AutoResizeListener(this));

		// Both checkbox listeners are expected to end in applyFilterAndRefresh, which combines the
		// two states into filterType.
		hostCommentCheck.setOnCheckedChangeListener(new PostLzCheckListener(this));

		imageCommentCheck.setOnCheckedChangeListener(new CheckChangeRefreshListener(this));

		imageAdapter.setImageAdapterListener(new ImageAdapterCallback(this));
	}

	void sendCommentRequest(TopicComment comment) {
		try{

			JSONObject params = new JSONObject();
			// Only the comment id is sent; TopicCommentPraiseHandler gets the comment object so it
			// can update that entry when the response arrives.
			params.put("comment_id", comment.id);

			ForumAsyncClient.praiseComment(this, params, new TopicCommentPraiseHandler(this,this,comment));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	/**
	 * Maps the two checkboxes to filterType: both checked gives 4, images only gives 3, author
	 * only gives 2, neither gives 1. Paging resets to forward order at page 1, and needRefresh is
	 * set for the refresh listener. No request is sent from here.
	 */
	final void applyFilterAndRefresh() {
		//Synchronizing states of two checkbox buttons and setting filter type
		if(hostCommentCheck.isChecked() && imageCommentCheck.isChecked()){
			filterType = 4;
		}else if(!hostCommentCheck.isChecked() && imageCommentCheck.isChecked()){
			filterType = 3;
		}else if(hostCommentCheck.isChecked() && !imageCommentCheck.isChecked()){
			filterType = 2;
		}else{
			filterType = 1;
		}
		orderType = 1;
		topPage = 1;
		bottomPage = 1;
		needRefresh = true;
		commentAdapter.setType(orderType);
		listView.setSelectionFromTop(0, 0);
		pullContainer.stopRefresh();
	}

	void updatePraiseView(boolean isSend, int num, boolean isAnimation) {
		// The count is prefixed to the localized label; with num 5 the text is "5" followed by
		// R.string.people_praise.
		praiseNumText.setText(num + ResUtil.getString2(R.string.people_praise));
		// The same isSend state drives both the header praise block and the praise button in the
		// reply bar, so the two always match.
		if(isSend){
			praiseLayout.setBackgroundResource(R.drawable.topic_praise_background);
			praiseIcon.setBackgroundResource(R.drawable.topic_praise);
			praiseNumText.setTextColor(0xffff4d49);
			praiseButton.setBackgroundResource(R.drawable.praise_after);
		}else{
			praiseLayout.setBackgroundResource(R.drawable.topic_not_praise_background);
			praiseIcon.setBackgroundResource(R.drawable.topic_not_praise);
			praiseNumText.setTextColor(0xff707070);
			praiseButton.setBackgroundResource(R.drawable.praise_before);
		}
		// Both icons pulse together, so a praise made from either control shows on both.
		if(isAnimation){
			UiUtil.showMyScaleAnimation(praiseIcon);
			UiUtil.showMyScaleAnimation(praiseButton);
		}
	}

	/**
	 * true makes the expanded input focusable, opens the keyboard and swaps the collapsed bar for
	 * the expanded one; false reverses the bars and makes the input unfocusable so it cannot grab
	 * the keyboard.
	 */
	void setCommentInputMode(boolean isrequest) {
		if (isrequest) {
			mEditContent1.setFocusable(true);
			mEditContent1.setFocusableInTouchMode(true);
			mEditContent1.requestFocus();
			Util.openSoftKeyboard(mEditContent1);
			StatUtil.eventBoth(STAT_TAG.forum_cmt_input_post);
			emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
			// showPanel reserves the foot panel area so the layout does not jump when the keyboard
			// opens.
			mResizeLayout.showPanel();

			replyBarBeforeClick.setVisibility(View.GONE);
			replyBarAfterClick.setVisibility(View.VISIBLE);
		} else {
			mEditContent1.setFocusable(false);
			mEditContent1.setFocusableInTouchMode(false);

			replyBarBeforeClick.setVisibility(View.VISIBLE);
			replyBarAfterClick.setVisibility(View.GONE);
			emoticonButton.setBackgroundResource(R.drawable.add_words_forum);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int action = event.getAction();
		final int keyCode = event.getKeyCode();

		// While the emoticon or image panel is open, Back only closes it and consumes the key;
		// otherwise the key goes on to the normal Back handling.
		if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mResizeLayout.isPanelShowing()) {
			mResizeLayout.hidePanel();
			emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void initData() {
		try{
			// A data URI means the topic was opened from a link. In that case fromUri makes Back
			// show the invite dialog instead of returning a draft.
			Uri uri = getIntent().getData();
			if(uri != null){
				MojiLog.debugWithObject(this, "from uri");

				fromUri = true;

				topicId = uri.getQueryParameter("topic_id");

				this.imageInfoList.add(new ImageInfo(1));
				this.refreshImageSection();
				this.imageAdapter.notifyDataSetChanged();

			}


			// Extras from in-app navigation. A "topic_id" extra overrides the URI id, and the
			// INPUT_* extras restore a draft returned earlier by finishWithResult.
			if(getIntent() != null && getIntent().getStringExtra("topic_id") != null){
				this.fromRoot = getIntent().getBooleanExtra(FROM_ROOT, false);
				this.cannotDelete=getIntent().getBooleanExtra(CAN_NOT_DELETE, false);
				topicId = getIntent().getStringExtra("topic_id");
				this.inputContent = getIntent().getStringExtra(INPUT_CONTENT);

				if(getIntent().getSerializableExtra(INPUT_AT_INFO_LIST) != null){
					atInfoList = (ArrayList<AtInfo>) getIntent().getSerializableExtra(INPUT_AT_INFO_LIST);
				}

				if(getIntent().getSerializableExtra(INPUT_IMAGE_LIST) != null){
					// The intent's list replaces the field. An empty list gets the placeholder
					// back, and the adapter is pointed at the new list because it held the old
					// one.
					this.imageInfoList = (ArrayList<ImageInfo>) getIntent().getSerializableExtra(INPUT_IMAGE_LIST);
					if(this.imageInfoList.size() == 0){
						this.imageInfoList.add(new ImageInfo(1));
					}
					this.refreshImageSection();
					this.imageAdapter.setImageList(this.imageInfoList);
					this.imageAdapter.notifyDataSetChanged();
				}else{
					// With no image extra, a fresh list holding only the placeholder replaces the
					// one set up in initView.
					imageInfoList = new ArrayList<ImageInfo>();
					imageInfoList.add(new ImageInfo(1));
					refreshImageSection();
					imageAdapter.setImageList(imageInfoList);
					this.imageAdapter.notifyDataSetChanged();
				}

				// Restores a saved page and row. For page_no "3", topPage becomes 4 and bottomPage
				// 3, so the first forward top load asks for max(4 - 1, 1) = 3 and lands on the
				// saved page.
				if(getIntent().getStringExtra("page_no") != null && getIntent().getStringExtra("page_seat") != null){
					restoreScroll = true;
					topPage = Integer.parseInt(getIntent().getStringExtra("page_no")) + 1;
					commentAdapter.setTopPage(topPage);
					bottomPage = Integer.parseInt(getIntent().getStringExtra("page_no"));
					seatPosition = Integer.parseInt(getIntent().getStringExtra("page_seat"));
				}

				if(getIntent().getStringExtra("comment_id") != null && getIntent().getStringExtra("from_name") != null){
					replyBar.setVisibility(View.VISIBLE);
					// The parent comment id is kept as a Long in the reply bar tag; onClick reads
					// it back when sending while the bar is visible.
					replyBar.setTag(Long.parseLong(getIntent().getStringExtra("comment_id")));
					replyText.setText(ResUtil.getString2(R.string.reply) + getIntent().getStringExtra("from_name") + "：");
				}

				if(getIntent().getStringExtra(COME_FROM_FAV) != null){
					MojiLog.debugWithObject(this, "is from my fav");
					listType = 1;
				}

				// A square id switches the detail request to type 3 with "expand_id", and marks
				// the topic as a square topic for analytics and menus.
				if(getIntent().getStringExtra("square_id") != null){
					squareId = getIntent().getStringExtra("square_id");
					listType = 3;
					isSquare = true;
				}

				if(getIntent().getBooleanExtra("is_recommend_coterie", false)){
					isRecommendCoterie = true;
				}

				// A restored draft replaces the comment-count hint, and its mention ids are
				// redrawn as mention spans in both inputs.
				if(Util.isNotEmpty(inputContent)){
					mComment_num.setVisibility(View.GONE);
					mEditContent0.setText(ForumUtils.buildAtText(this, inputContent,atInfoList));
					mEditContent1.setText(ForumUtils.buildAtText(this, inputContent,atInfoList));
				}
			}

			MojiLog.debugWithObject(this, "mTopicId = " + topicId);

			// Attaching the adapter after the extras are read means the first layout already uses
			// the restored page settings.
			this.listView.setAdapter(this.commentAdapter);
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTimeMillis = System.currentTimeMillis();
		// The first resume stops the pull container's refresh state. From there the refresh
		// listener decides whether the topic and comments load.
		if(firstResume){
			firstResume = false;
			pullContainer.stopRefresh();
		}
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		// Stay time in milliseconds since the last onResume, reported per topic id when the
		// activity pauses.
		long time = System.currentTimeMillis()-resumeTime;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", topicId);
		// The long is narrowed to an int for the event value, which stays exact up to about 24
		// days.
		MobclickAgent.onEventValue(Gl.getAppContext(),"5_circle_postdetail_stay_time",map,Long.valueOf(time).intValue());
		MojiLogUtil.getInstance().onEvent("circle_postdetail_stay_time", topicId,time,true);
		super.onPause();
	}


	@Override
	protected void onStart() {
		super.onStart();
		startTimeMillis = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stay time in whole minutes plus one: 30 s gives 0 + 1 = 1 and 90 s gives 1 + 1 = 2. It
		// is capped at 1000 before both stat events.
		long duration = ((System.currentTimeMillis() - startTimeMillis) / 60000)+1;
		if(duration > 1000){
			duration = 1000;
		}
		StatUtil.eventBothWithValue(STAT_TAG.forum_circle_post_staytime, "" +duration);

		Map<String, String> map = new HashMap<String, String>();
		map.put("staytime","circle_post");
		StatUtil.eventUmengValue(STAT_TAG.forum_circle_post_staytime_new, map, (int) duration);
	}

	private void praiseTopic() {
		try{

			JSONObject params = new JSONObject();
			params.put("topic_id", topicId);

			// TopicPraiseHandler receives the response and is expected to call updatePraiseView
			// with the new state.
			ForumAsyncClient.praiseTopic(this, params, new TopicPraiseHandler(this,this));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	final void refreshTopicComments(){
		try{
			StatUtil.eventBoth(STAT_TAG.forum_post_update_pull);
			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_AUTO_REFRESH, SnsMgr.getCityId());
			// Loads the topic itself; comments load separately through loadComments.
			JSONObject params = new JSONObject();
			params.put("topic_id", topicId);
			params.put("type", listType);
			params.put("tag_type", "1");

			// Square topics add expand_id so the server resolves the topic within that square.
			if(isSquare)
				params.put("expand_id", squareId);

			ForumAsyncClient.getTopicDetail(this, params, new TopicLoadHandler(this,this));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}


	protected void bindTopicData() {
		if (null != topic) {
			// The image views are reused across binds, so the container must be emptied before
			// they are added again.
			imageContainer.removeAllViews();

			if(Util.isNotEmpty(topic.nick)){
				nickText.setText(topic.nick);
			}

			// A non-zero square id from the server marks the topic as a square topic even when the
			// intent carried no square id.
			if(topic.square_id != 0){
				isSquare = true;
			}

			// Square topics hide the browse and reply counts and show the square name as the tag,
			// with no drawable beside it.
			if(isSquare){
				lookNumText.setVisibility(View.GONE);
				commentNumText.setVisibility(View.GONE);
				tagNameText.setText(topic.square_name);
				tagNameText.setCompoundDrawablePadding(0);
				tagNameText.setCompoundDrawables(null, null, null, null);
			}else{
				if(Util.isNotEmpty(topic.tag_name)){
					tagNameText.setText(topic.tag_name);
					tagNameText.setVisibility(View.VISIBLE);
				}else{
					tagNameText.setVisibility(View.INVISIBLE);
				}
			}

			if(Util.isNotEmpty(topic.name)){
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(topic.name);
			}else{
				titleText.setVisibility(View.GONE);
			}

			timeText.setText(MojiDateUtil.formatTopicTime(new Date(topic.create_time)));

			coterieNameText.setText(topic.coterie_name);

			// The origin row appears only when the topic was opened from the root list and it has
			// a square or coterie name; the square name wins when both exist.
			if((Util.isEmpty(topic.square_name) && Util.isEmpty(topic.coterie_name)) || !fromRoot){
				comeFromText.setVisibility(View.GONE);
				squareNameText.setVisibility(View.GONE);
			}else{
				comeFromText.setVisibility(View.VISIBLE);
				squareNameText.setVisibility(View.VISIBLE);

				if(Util.isNotEmpty(topic.square_name)){
					squareNameText.setText(topic.square_name);
				}else{
					squareNameText.setText(topic.coterie_name);
				}

				// onClick reads this Topic back from the tag to choose between the square page and
				// the coterie list.
				squareNameText.setTag(topic);
				squareNameText.setOnClickListener(this);
			}

			if (Util.isNotEmpty(topic.content)) {
				contentText.setVisibility(View.VISIBLE);
				// The rich text turns the topic's sid and tid lists into links. Highlight color 0
				// removes the press tint, and the movement method makes the links clickable.
				contentText.setText(ForumUtils.buildRichText(TopicActivity.this,topic.content,topic.sid_list,topic.tid_list));
				contentText.setHighlightColor(0);
				ForumUtils.setTextViewMovementMethod(contentText);
			}else{
				contentText.setVisibility(View.GONE);
			}

			lookNumText.setText(topic.browse_count + ResUtil.getString2(R.string.browse));
			commentNumText.setText(topic.comment_count + ResUtil.getString2(R.string.reply));
			// Hint text in the collapsed reply bar showing the reply count; initData hides it when
			// a draft is restored.
			mComment_num.setText("已有" + topic.comment_count +"条回帖");
			// Sex 2 picks the female default avatar as the placeholder; any other value picks the
			// generic one.
			if(topic.sex == 2){
				loadImage(faceImage, topic.face, R.drawable.sns_female_face_default);
			}else{
				loadImage(faceImage, topic.face, R.drawable.sns_face_default);
			}

			if(Util.isNotEmpty(topic.rank_icon)){
				this.loadImage(rankIcon, topic.rank_icon, imageOptions);
				rankIcon.setVisibility(View.VISIBLE);
			}else{
				rankIcon.setVisibility(View.INVISIBLE);
			}
			if(Util.isNotEmpty(topic.rank_name)){
				rankNameText.setVisibility(View.VISIBLE);
				rankNameText.setText(topic.rank_name);
			}else{
				rankNameText.setVisibility(View.GONE);
			}
			if(null != topic.image_list){
				// The first three indexes reuse cached views from getPicImageView, and later
				// indexes get new views. Each view is sized to its image's aspect ratio before
				// loading.
				for (int i = 0; i < topic.image_list.size(); i++) {
					ImageView topicPic = getPicImageView(i);
					topicPic.setBackgroundResource(R.drawable.topic_pic_loading_bg);
					fitImageWidth(topicPic, topic.image_list.get(i).width,topic.image_list.get(i).height);

					if (topicPic.getTag() == null
							|| !topicPic.getTag().equals(topic.image_list.get(i).path)) {
						ImageLoaderUtil.displayImage(new MojiImageViewAware(topicPic), topic.image_list.get(i).path, imageOptions, new TopicImageLoadListener(this));
					}
					// The tag carries the image entry for TopicImageClickListener to open.
					topicPic.setTag(topic.image_list.get(i));

					topicPic.setOnClickListener(new TopicImageClickListener(this));
					imageContainer.addView(topicPic);
				}
			}
		}
	}

	/**
	 * Caches at most three views. Index 3 and above get a new view each time.
	 */
	private ImageView getPicImageView(int id) {
		ImageView topicPic;
		switch (id) {
			case 0:
				if (null == firstPicView) {
					firstPicView = new ImageView(this);
				}
				topicPic = firstPicView;
				break;
			case 1:
				if (null == secondPicView) {
					secondPicView = new ImageView(this);
				}
				topicPic = secondPicView;
				break;
			case 2:
				if (null == thirdPicView) {
					thirdPicView = new ImageView(this);
				}
				topicPic = thirdPicView;
				break;
			default:
				topicPic = new ImageView(this);
				break;
		}
		return topicPic;
	}

	private void fitImageWidth(ImageView topicPic, int width, int height) {
		// Images fill the screen width minus 16 dp on each side, and the height keeps the aspect
		// ratio. For example, a 1080 px screen at density 3 gives 984 px, so a 600 by 400 image
		// becomes 984 by 656.
		int targetImageWidth = (int) (Util.getScreenWidth() - 2 * ResUtil.getDensity() * 16) ;

		MojiLog.debugWithObject(this, "viewWidth = " + targetImageWidth);
		int targetImageHeight = (int) ((float) targetImageWidth / width * height);

		if (topicPic.getLayoutParams() == null) {
			topicPic.setLayoutParams(new LinearLayout.LayoutParams(targetImageWidth, targetImageHeight));
		} else {
			topicPic.getLayoutParams().width = targetImageWidth;
			topicPic.getLayoutParams().height = targetImageHeight;
		}
		// The cast assumes LinearLayout params, which holds because the views are only added to
		// the LinearLayout image container.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topicPic.getLayoutParams();
		layoutParams.setMargins(0, (int) (10 * ResUtil.getDensity()),0,0);
		topicPic.setLayoutParams(layoutParams);
		topicPic.requestLayout();
	}

	private void setImageLayoutSize(ImageView view, int width, int height){
		// The cast assumes the view sits in a LinearLayout. When no params exist yet, new ones are
		// created and then given the same size.
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) view.getLayoutParams();
		if(para == null){
			para = new LinearLayout.LayoutParams(width, height);
		}

		para.width = width;
		para.height = height;
		view.setLayoutParams(para);
	}

	void loadComments(boolean fromTop, boolean isLoadNewTopic) {
		// Clears the first-page flag and marks a load in progress before the page is chosen; the
		// footer shows "loading more" without an icon.
		reachedFirstPage = false;
		loadingMore = true;
		loadingInfoText.setText(R.string.loading_more);
		loadingInfoText.setCompoundDrawables(null, null, null, null);

		try{
			JSONObject params = new JSONObject();
			params.put("topic_id", topicId);
			// The comment list request is always type 1 here, unlike the topic detail request,
			// which uses listType.
			params.put("type", "1");

			// Top loads move toward page 1 in forward order and toward the last page in reverse
			// order; bottom loads move the other way. Each result is clamped to 1 or totalPages.
			if(fromTop){
				if(orderType == 1){
					// Forward top load: topPage 4 asks for page 3. At topPage 1 the result is
					// again page 1, reachedFirstPage is set, and the list is rebuilt from the
					// start.
					targetPage=Math.max(topPage-1, 1);
					if(topPage==1){
						reachedFirstPage=true;
					}
				}else{
					targetPage=Math.min(topPage+1, totalPages);
				}
			}else{
				if(orderType == 1){
					// Forward bottom load: bottomPage 2 with totalPages 5 asks for page 3. At the
					// last page it asks for that page again, so new comments on it are picked up.
					targetPage=Math.min(bottomPage+1, totalPages);
				}else{
					targetPage=Math.max(bottomPage-1, 1);
				}
				slideCount++;
				StatUtil.eventBothWithValue(STAT_TAG.forum_post_update_slide, "" + Math.min(slideCount, 3));
			}

			params.put("page_no",targetPage);
			params.put("page_length", pageLength);
			// filterType picks the endpoint. Types 3 and 4 share the image-comments request and
			// differ only by own_type 2 or 1.
			switch(filterType){
				case 1:
					requestCommentList(params,fromTop,isLoadNewTopic);
					break;
				case 2:
					requestCommentsBySns(params,fromTop,isLoadNewTopic);
					break;
				case 3:
					params.put("own_type", 2);
					requestOwnComments(params,fromTop,isLoadNewTopic);
					break;
				case 4:
					params.put("own_type", 1);
					requestOwnComments(params,fromTop,isLoadNewTopic);
					break;
				default:
					requestCommentList(params,fromTop,isLoadNewTopic);
					break;
			}

		}catch(Exception e){
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	private void requestCommentList(JSONObject params,boolean fromTop,boolean isLoadNewTopic){
		try{
			ForumAsyncClient.getCommentList(this, params, new TopicCommentsLoadHandler(this,this,fromTop,isLoadNewTopic));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	private void requestCommentsBySns(JSONObject params,boolean fromTop,boolean isLoadNewTopic){
		try{
			// The author filter needs the bound topic's sns id. If the topic has not loaded, the
			// exception is caught and logged and no request is sent.
			params.put("sns_id", topic.sns_id);
			ForumAsyncClient.getHostComments(this, params, new TopicHostCommentsHandler(this,this, fromTop, isLoadNewTopic));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	private void requestOwnComments(JSONObject params,boolean fromTop,boolean isLoadNewTopic){
		try{
			ForumAsyncClient.getImageComments(this, params, new TopicImageCommentsHandler(this,this, fromTop, isLoadNewTopic));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}


	/**
	 * Merges one page into commentList according to the direction (fromTop) and orderType. It
	 * skips entries already present, updates topPage or bottomPage from targetPage, and sets the
	 * footer text.
	 */
	final void onCommentsLoaded(JSONObject json,boolean fromTop,boolean isLoadNewTopic) {
		if(destroyed){
			return;
		}
		loadingMore = false;
		// The raw JSON is reparsed into TopicCommentList. A null result or a missing comment_list
		// skips the merge but still updates the footer below.
		TopicCommentList loadedList = JsonUtils.fromJson(json.toString(), TopicCommentList.class);
		if(loadedList != null && loadedList.comment_list != null){

			if(Util.isNotEmpty(loadedList.comment_count) && !loadedList.comment_count.equals("0")){
				commentCount = Integer.parseInt(loadedList.comment_count);
				// totalPages is the page count rounded up. At 20 per page, 45 comments give 3
				// and 40 comments give 2. An empty or "0" count leaves the previous
				// totalPages unchanged.
				totalPages = (commentCount / pageLength) + (((commentCount % pageLength) == 0)? 0 : 1);
			}
			// The size before deleted entries are dropped. End detection compares it with
			// pageLength, so deleted comments do not end paging early.
			int loadedSize = loadedList.comment_list.size();

			// A new topic or a page jump discards everything shown so far.
			if(isLoadNewTopic){
				commentList.clear();
			}

			// Reloading from page 1 in forward order also rebuilds the list and re-enables bottom
			// paging that had reached the end.
			if(fromTop && reachedFirstPage){
				commentList.clear();
				bottomPage = 1;
				if(isEnd){
					isEnd = false;
					loadingText.setVisibility(View.VISIBLE);
				}
			}

			if(fromTop){
				// startRefresh ends the pull gesture's loading state once the top load returns.
				pullContainer.startRefresh();
				if(orderType == 1){
					topPage = targetPage;
					commentAdapter.setTopPage(topPage);
					if(topPage == 1){
						pullContainer.setPullToRefreshText(null);
					}else{
						// The pull hint names the page a further pull would load. With topPage 3
						// it reads the pull text, "2", then the page label.
						pullContainer.setPullToRefreshText(ResUtil.getString2(R.string.pull_to_refresh_1) + Math.max(topPage - 1, 1) + ResUtil.getString2(R.string.page));
					}

					// Forward top load: new entries keep server order and go in front of the list,
					// so the older page sits above the newer ones.
					ArrayList<TopicComment> temp_comment_list = new ArrayList<TopicComment>();
					assignFloorsAndFilter(loadedList);

					for (int i = 0; i < loadedList.comment_list.size(); i++) {
						boolean isExist = false;
						for(TopicComment comment : this.commentList){
							if(loadedList.comment_list.get(i).id == comment.id){
								isExist = true;
								break;
							}
						}
						if(!isExist){
							temp_comment_list.add(loadedList.comment_list.get(i));
						}
					}

					this.commentList.addAll(0, temp_comment_list);
				}else{
					// Reverse top load: each new entry is inserted at the front of the temporary
					// list, which reverses the page before it is prepended.
					topPage = targetPage;
					commentAdapter.setBottomPage(bottomPage);
					pullContainer.setPullToRefreshText(ResUtil.getString2(R.string.load_more));

					ArrayList<TopicComment> temp_comment_list = new ArrayList<TopicComment>();
					assignFloorsAndFilter(loadedList);

					for (int i = 0; i < loadedList.comment_list.size(); i++) {
						boolean isExist = false;
						for(TopicComment comment : this.commentList){
							if(loadedList.comment_list.get(i).id == comment.id){
								isExist = true;
								break;
							}
						}
						if(!isExist){
							temp_comment_list.add(0, loadedList.comment_list.get(i));
						}
					}

					this.commentList.addAll(0, temp_comment_list);
				}
			}else{
				if(orderType == 1){
					// Forward bottom load: new entries keep server order and are appended.
					bottomPage = targetPage;

					ArrayList<TopicComment> temp_comment_list = new ArrayList<TopicComment>();
					assignFloorsAndFilter(loadedList);

					for (int i = 0; i < loadedList.comment_list.size(); i++) {
						boolean isExist = false;
						for(TopicComment comment : this.commentList){
							if(loadedList.comment_list.get(i).id == comment.id){
								isExist = true;
								break;
							}
						}
						if(!isExist){
							temp_comment_list.add(loadedList.comment_list.get(i));
						}
					}

					this.commentList.addAll(temp_comment_list);
				}else{
					// Reverse bottom load: an entry already shown is removed and then appended
					// again, so a reloaded page keeps its latest data, in reversed order.
					bottomPage = targetPage;
					commentAdapter.setBottomPage(bottomPage);

					ArrayList<TopicComment> temp_comment_list = new ArrayList<TopicComment>();
					assignFloorsAndFilter(loadedList);

					for (int i = 0; i < loadedList.comment_list.size(); i++) {
						for(int j = 0; j < this.commentList.size(); j++){
							if(loadedList.comment_list.get(i).id == this.commentList.get(j).id){
								this.commentList.remove(j);
								break;
							}
						}
						temp_comment_list.add(0, loadedList.comment_list.get(i));
					}

					this.commentList.addAll(temp_comment_list);
				}
			}
			// End detection. Forward order ends when a page comes back short; for example, 7 of 20
			// sets isEnd. Reverse order ends once page 1 has been loaded.
			loadingView.setVisibility(View.VISIBLE);
			if(orderType == 1){
				if(!isEnd && loadedSize < pageLength){
					MojiLog.debugWithObject(this, "isEnd = true");
					isEnd = true;
					loadingText.setVisibility(View.INVISIBLE);
				}
			}else{
				if(!isEnd && targetPage == 1){
					MojiLog.debugWithObject(this, "isEnd = true");
					isEnd = true;
					loadingText.setVisibility(View.INVISIBLE);
				}
			}

			commentAdapter.notifyDataSetChanged();

		}

		// The footer shows "no comment" with its icon when the list is empty, and "no more
		// comment" otherwise. The drawables are loaded once, and bounds must be set before
		// setCompoundDrawables.
		if(this.commentList.size() == 0){
			loadingInfoText.setText(R.string.no_comment);
			if(noCommentIcon == null){
				noCommentIcon = getResources().getDrawable(R.drawable.no_comment_face);
			}
			if(noCommentIcon != null){
				noCommentIcon.setBounds(0, 0, noCommentIcon.getMinimumWidth(), noCommentIcon.getMinimumHeight());
				loadingInfoText.setCompoundDrawables(null, null, noCommentIcon, null);
			}
		}else{
			loadingInfoText.setText(R.string.no_more_comment);
			if(noMoreCommentIcon == null){
				noMoreCommentIcon = getResources().getDrawable(R.drawable.no_more_comment_face);
			}
			if(noMoreCommentIcon != null){
				noMoreCommentIcon.setBounds(0, 0, noMoreCommentIcon.getMinimumWidth(), noMoreCommentIcon.getMinimumHeight());
				loadingInfoText.setCompoundDrawables(null, null, noMoreCommentIcon, null);
			}
		}
		// The saved scroll is applied once, after the first load that reaches here.
		if(restoreScroll){
			restoreScroll = false;
			listView.setSelectionFromTop(seatPosition, 0);
		}
	}

	private void assignFloorsAndFilter(TopicCommentList commentList) {
		int j;
		j = 0;
		while(j < commentList.comment_list.size()){
			// Floors come from the page and the index within it. Page 3 with 20 per page numbers
			// 40 to 59, and this happens before deleted entries are removed, so their floors stay
			// as gaps.
			commentList.comment_list.get(j).floor = (targetPage - 1) * pageLength + j;
			j++;
		}

		for (j = 0; j < commentList.comment_list.size(); j ++) {
			if(commentList.comment_list.get(j).is_del){
				commentList.comment_list.remove(j);
				// Stepping back after a removal rechecks the element that slid into the current
				// index, so two deleted entries in a row are both dropped.
				j--;
			}
		}
	}

	final void onCommentsLoadFailed() {
		loadingMore = false;
		// A failed load cancels any pending scroll restore and ends the pull state, then sets the
		// same footer text as a success would.
		restoreScroll = false;
		pullContainer.startRefresh();
		if(this.commentList.size() == 0){
			loadingInfoText.setText(R.string.no_comment);
			if(noCommentIcon == null){
				noCommentIcon = getResources().getDrawable(R.drawable.no_comment_face);
			}
			if(noCommentIcon != null){
				noCommentIcon.setBounds(0, 0, noCommentIcon.getMinimumWidth(), noCommentIcon.getMinimumHeight());
				loadingInfoText.setCompoundDrawables(null, null, noCommentIcon, null);
			}
		}else{
			loadingInfoText.setText(R.string.no_more_comment);
			if(noMoreCommentIcon == null){
				noMoreCommentIcon = getResources().getDrawable(R.drawable.no_more_comment_face);
			}
			if(noMoreCommentIcon != null){
				noMoreCommentIcon.setBounds(0, 0, noMoreCommentIcon.getMinimumWidth(), noMoreCommentIcon.getMinimumHeight());
				loadingInfoText.setCompoundDrawables(null, null, noMoreCommentIcon, null);
			}
		}
	}

	// code "20" means the topic has been deleted
	void showTopicDeletedDialog(String code) {
		if(code != null && "20".equals(code)){
			CustomDialog customDialog = new CustomDialog.Builder(this)
			.setCancelable(false)
			.setPositiveButton(R.string.ok, new TopicFinishDialogListener(this))
			.create();
			customDialog.setNoMessage(true);
			customDialog.setCanceledOnTouchOutside(false);
			// The dialog width is set to a fixed fraction of the screen width.
			// TopicFinishDialogListener on OK is expected to close the activity, since the dialog
			// cannot be cancelled.
			customDialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
			customDialog.setTitle(R.string.topic_has_delete);
			customDialog.show();
		}
	}

	void deleteComment(long commentId) {
		try{

			JSONObject params = new JSONObject();
			params.put("topic_id", topicId);
			params.put("comment_id", commentId);
			// A moderator deleting someone's comment sends type 3 and logs a moderator delete; any
			// other delete sends type 1.
			if(topic != null && topic.is_moderator){
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_DELETE_CLICK, "2");
				params.put("type", 3);
			}else{
				params.put("type", 1);
			}

			ForumAsyncClient.deleteComment(this, params, new TopicCommentDeleteHandler(this,this,commentId));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	final void showPhotoSourceDialog(){
		// All three buttons route to onClick under the ids btn_local_photo, btn_take_photo and
		// btn_cancle, which dismiss takePhotoDialog.
		View view = this.getLayoutInflater().inflate(R.layout.dialog_take_photo, null);
		TextView localPhotoButton = (TextView) view.findViewById(R.id.btn_local_photo);
		TextView takePhotoButton = (TextView) view.findViewById(R.id.btn_take_photo);
		TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancle);

		localPhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		takePhotoDialog = new Dialog(this, R.style.Common_dialog_windows);
		takePhotoDialog.setContentView(view);
		takePhotoDialog.setCanceledOnTouchOutside(true);
		takePhotoDialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
		takePhotoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// For request code 456, the result is taken from a fixed file on external storage.
			// Only a non-empty file is copied, under a timestamped name, by PhotoCopyTask.
			case 456:
				try {
					File originalPhoto = new File(Environment.getExternalStorageDirectory(), "mojitencent/weather_original.jpg");
					if(originalPhoto.exists() && originalPhoto.length() > 0){
						new PhotoCopyTask("Moji_" + System.currentTimeMillis() + ".jpg").execute();
					}
				} catch (Exception e) {
					MojiLog.errorWithObjectException(this, "", e);
				}
				break;

			case AT_FRIEND:
				if (resultCode==RESULT_OK) {
					// At most three mentions are allowed; a fourth is refused with a toast before
					// the result is read.
					if(atInfoList.size() >= 3){
						ToastUtil.showToastRes(this, R.string.at_more_than_limit_people, Toast.LENGTH_SHORT);
						break;
					}
					if(data!=null){
						String nickName = data.getStringExtra("nickName");
						String snsId = data.getStringExtra("snsId");
						if(nickName != null && snsId != null){
							Bitmap nickNameBitmap = ForumUtils.renderAtBitmap(this, nickName,snsId,atInfoList);
							// The span covers the whole inserted text " @" + snsId + " ", which
							// has snsId.length() + 3 characters. For an id of 5 characters it
							// spans 8, so the id shows as a rendered nickname image.
							SpannableString ss = new SpannableString(" @" + snsId + " ");
							ss.setSpan(new MyImageSpan(this, nickNameBitmap), 0, snsId.length() + 3,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							mEditContent1.getEditableText().insert(mEditContent1.getSelectionStart(), ss);
							mEditContent1.requestFocus();
						}
					}
				}
				break;
			case SELECT_IMAGE:
				try {
					// Continues only when resultCode is 0 and the picker returned an id list. The
					// current images are then replaced by the picked ones.
					if(resultCode != 0 || data == null || data.getSerializableExtra("select_image_id") == null){
						break;
					}
					ArrayList<Long> idList = (ArrayList<Long>)data.getSerializableExtra("select_image_id");
					imageInfoList.clear();
					Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

					ImageInfo imageInfo;
					for(Long id : idList){
						imageInfo = new ImageInfo(0, id);
						// Each picked id is looked up in MediaStore to fill in its file path. An
						// id with no row keeps its entry with no path.
						Cursor cursor = getContentResolver().query(contentUri, ChoicePhotosActivity.PROJECTION_IMAGES, MediaStore.Images.Media._ID + "=?", new String[]{String.valueOf(id)}, MediaStore.Images.Media._ID + " desc");

						if(cursor != null){
							if(cursor.moveToFirst()){
								imageInfo.filePath = cursor.getString(8);
							}
							cursor.close();
						}
						imageInfoList.add(imageInfo);
					}

					// The placeholder is added back only while fewer than picNumLimit entries
					// exist. For example, 2 picks give [img, img, add], while 3 picks give no add
					// entry.
					if(imageInfoList.size() < picNumLimit){
						imageInfoList.add(new ImageInfo(1));
					}
					refreshImageSection();
				} catch (Exception e) {
					MojiLog.errorWithObjectException(this, "", e);
				}
				imageAdapter.notifyDataSetChanged();
				break;
			case DEL_IMAGE:
				try {
					if(resultCode != 0 || data == null || data.getSerializableExtra("total_iamge_id") == null){
						break;
					}
					imageInfoList.clear();
					// The returned list replaces the field, so the adapter has to be pointed at it
					// again before it is notified.
					this.imageInfoList = (ArrayList<ImageInfo>) data.getSerializableExtra("total_iamge_id");
					if(imageInfoList.size() < picNumLimit){
						imageInfoList.add(new ImageInfo(1));
					}
					this.imageAdapter.setImageList(imageInfoList);
					this.refreshImageSection();
				} catch (Exception e) {
					MojiLog.errorWithObjectException(this, "", e);
				}
				imageAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}

	}


	private int countLocalImages(){
		int num = 0;
		for(int i = 0 ;i < imageInfoList.size();i++){
			// Counts only type 0 entries, so the type-1 "add" placeholder never counts toward the
			// image total.
			if(imageInfoList.get(i).type == 0){
				num++;
			}
		}
		return num;
	}

	final void refreshImageSection(){
		final int num = countLocalImages();

		MojiLog.debugWithObject(this, "num = " + num);
		imageInfoText.setText(ResUtil.getString2(R.string.topic_comment_image_select) + num + ResUtil.getString2(R.string.topic_comment_image_pager));
		// With no images, the empty "add image" layout is shown and the badge hidden. Otherwise
		// the grid, the info text and the badge with the count are shown.
		if(num == 0){
			imageNumBadge.hide(true);
			currentImageLayout.setVisibility(View.GONE);
			commentImageGrid.setVisibility(View.GONE);
			imageInfoText.setVisibility(View.GONE);
			emptyAddImageLayout.setVisibility(View.VISIBLE);
		}else{
			currentImageLayout.setVisibility(View.VISIBLE);
			commentImageGrid.setVisibility(View.VISIBLE);
			imageInfoText.setVisibility(View.VISIBLE);
			emptyAddImageLayout.setVisibility(View.GONE);

			imageNumBadge.setText("" + num, TextView.BufferType.NORMAL);
			imageNumBadge.show(true);

		}
	}

	/**
	 * The load dialog is shown first on both paths. Without local images the comment is posted at
	 * once. Otherwise TopicCommentSubmitTask runs and passes its result to postComment.
	 */
	private void submitComment(long parentId, String content) {
		showLoadDialog();

		if( imageInfoList == null || countLocalImages() == 0){
			postComment(parentId, content, null);
		}else{
			new TopicCommentSubmitTask(this, parentId, content).execute(new Void[0]);
		}
	}

	void postComment(long parentId, String content, String image_info) {
		// @ mentions inserted as sns ids are converted back to nicknames
		String realContent = ForumUtils.replaceAtSnsIdsWithNicks(content,atInfoList);

		try{
			JSONObject params = new JSONObject();
			params.put("topic_id", topicId);
			// parentId is -1 for a top-level comment, or the comment id stored in the reply bar
			// tag for a reply.
			params.put("comment_id", parentId);
			params.put("content", realContent);
			params.put("type", 1);
			// Square topics mark the comment source as 1.
			if(isSquare)
				params.put("source", 1);
			if(Util.isNotEmpty(image_info)){
				StatUtil.eventBothWithValue(STAT_TAG.forum_follow_pic_show, "1");
				params.put("image_info", image_info);
			}else{
				StatUtil.eventBothWithValue(STAT_TAG.forum_follow_pic_show, "0");
			}

			// "sids" is taken from the raw content, before nickname replacement, so it still
			// contains the sns ids.
			if(atInfoList != null && atInfoList.size() > 0){
				params.put("sids",ForumUtils.extractAtSnsIds(content,atInfoList));
			}

			ForumAsyncClient.createComment(this, params, new TopicCommentPostHandler(this,this));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	@Override
	public void onClick(final View v) {
		// Util.canClick gates every click routed through this listener, so rapid taps on any
		// button are dropped together.
		if(!Util.canClick()){
			return;
		}

		switch(v.getId()){
			case R.id.iv_photo://拍照，图库取图按钮
				MojiLog.debugWithObject(this, "iv_photo : mResizeLayout.getKeyBoardState() = " + mResizeLayout.getKeyBoardState());
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_INCERT_PIC_CLICK, SnsMgr.getCityId());
				// With no panel or with both showing, the image panel opens and the keyboard
				// closes. When a panel is already open, tapping again closes the image panel or
				// switches to it.
				switch (mResizeLayout.getKeyBoardState()) {
					case AutoHeightLayout.KEYBOARD_STATE_NONE:
					case AutoHeightLayout.KEYBOARD_STATE_BOTH:
						MojiLog.debugWithObject(this, "iv_photo : 1 ");
						show(FUNC_CHILD_VIEW_IMAGE);
						emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
						mResizeLayout.showPanel();
						Util.closeSoftKeyboard(this);
						break;
					case AutoHeightLayout.KEYBOARD_STATE_FUNC:
						MojiLog.debugWithObject(this, "iv_photo : 2 ");
						emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);

						if (mChildViewPosition == FUNC_CHILD_VIEW_IMAGE) {
							mResizeLayout.hidePanel();
						} else {
							show(FUNC_CHILD_VIEW_IMAGE);
						}
						break;
					default:
						break;
				}
				break;
			case R.id.iv_empty_add_image:
				// Choosing photos needs mounted external storage; otherwise a long toast is shown
				// and no dialog opens.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					showPhotoSourceDialog();
				}else{
					Toast.makeText(Gl.getAppContext(), Gl.getAppContext().getString(R.string.rc_nosdcardOrProtocted), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.riv_face:
				if(topic != null){
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "1");
					SnsUserInfo currentInfo = Gl.getUserInfo();
					// A tap on the author's avatar opens the user's own home page when the author
					// is the logged-in user, and that user's profile otherwise.
					if(Gl.isSnsLogin() && currentInfo != null && Util.isNotEmpty(currentInfo.snsId) && Util.isNotEmpty(topic.sns_id) && topic.sns_id.equals(currentInfo.snsId)){
						Intent intent = new Intent();
						intent.setClass(this,HomePageActivity.class);
						intent.putExtra("from_camera", false);
						startActivity(intent);
					}else if(!Util.isEmpty(topic.sns_id)){
						Map<String, String> userInfo = HomePageActivity.getIntentUserInfo(topic.sns_id,Gl.getRegCode(),topic.face,topic.nick);
						HomePageActivity.redirectForIntent(this,userInfo);
					}
				}

				break;
			case R.id.emoticonBtn:
				MojiLog.debugWithObject(this, "emoticonBtn : mResizeLayout.getKeyBoardState() = " + mResizeLayout.getKeyBoardState());
				// A second tap while the emoticon panel is open brings the keyboard back and
				// resets the icon; from any other state the emoticon panel is shown.
				switch (mResizeLayout.getKeyBoardState()) {
					case AutoHeightLayout.KEYBOARD_STATE_NONE:
					case AutoHeightLayout.KEYBOARD_STATE_BOTH:
						MojiLog.debugWithObject(this, "emoticonBtn : 1 ");
						show(FUNC_CHILD_VIEW_EMOTICON);
						emoticonButton.setBackgroundResource(R.drawable.add_words_forum);
						EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_EMOJI_PAD_SHOW, SnsMgr.getCityId());
						mResizeLayout.showPanel();
						Util.closeSoftKeyboard(this);
						break;
					case AutoHeightLayout.KEYBOARD_STATE_FUNC:
						if (mChildViewPosition == FUNC_CHILD_VIEW_EMOTICON) {
							MojiLog.debugWithObject(this, "emoticonBtn : 2 ");
							emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
							Util.openSoftKeyboard(mEditContent1);
						} else {
							MojiLog.debugWithObject(this, "emoticonBtn : 3 ");
							EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_EMOJI_PAD_SHOW, SnsMgr.getCityId());
							show(FUNC_CHILD_VIEW_EMOTICON);
							emoticonButton.setBackgroundResource(R.drawable.add_words_forum);
						}
						break;
					default:
						break;
				}
				break;
			case R.id.atBtn:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_AT_CLICK, "2");
				Intent intent = new Intent(TopicActivity.this, MyFriendActivity.class);
				startActivityForResult(intent, AT_FRIEND);
				break;
			case R.id.join_activity:
				if(activeTopicInfo != null){
					EventManager.getInstance().logEvent(EVENT_TAG.POST_DETAIL_CLICK);
					if(Gl.isSnsLogin()){
						Intent intent1 = new Intent(this, NewTopicActivity.class);
						intent1.putExtra("active_title", activeTopicInfo.active_title);
						// The new-topic screen gets the coterie when the activity topic has one,
						// otherwise the square when this is a square topic, and always the tag.
						if(Util.isNotEmpty(activeTopicInfo.coterie_id)){
							intent1.putExtra("coterie_id", activeTopicInfo.coterie_id);
							intent1.putExtra("name", activeTopicInfo.coterie_name);
						}else if(isSquare){
							intent1.putExtra("square_id", squareId);
							intent1.putExtra("name", activeTopicInfo.square_name);
						}
						intent1.putExtra("tag_id", activeTopicInfo.tag_id);
						intent1.putExtra("tag_name", activeTopicInfo.tag_name);
						startActivity(intent1);
					}else{
						Intent intent2 = new Intent(this, SnsLoginActivity.class);
						intent2.putExtra("from_topic_login", true);
						this.startActivity(intent2);
					}
				}
				break;
			case R.id.coterie_name:
				// Only a Topic tag from bindTopicData is accepted. A non-zero square id opens the
				// square page, otherwise a coterie id opens the coterie list.
				if(v.getTag() == null || !(v.getTag() instanceof Topic)){
					return;
				}
				Topic cls_info = (Topic)v.getTag();
				if(cls_info.square_id != 0){
					Intent intent1 = new Intent(this, TopicSquareActivity.class);
					intent1.putExtra("square_id", cls_info.square_id);
					startActivity(intent1);
				}else if(Util.isNotEmpty(cls_info.coterie_id)){
					Intent intent1 = new Intent(this, TopicListActivity.class);
					intent1.putExtra("coterie_id", cls_info.coterie_id);
					intent1.putExtra("coterie_name", cls_info.coterie_name);
					startActivity(intent1);
				}
				break;

			case R.id.sendBtn0:
			case R.id.sendBtn1:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_BTN_SEND, SnsMgr.getCityId());
				if(isSquare){
					StatUtil.eventBothWithValue(STAT_TAG.forum_theme_follow_btn_send, "2");
				}else{
					StatUtil.eventBoth(STAT_TAG.forum_follow_btn_send);
				}

				// Sending checks, in order: network available, at least 3 characters after
				// removing spaces and filtering, at most 1000 characters in the raw text, then
				// login.
				if (!Util.isNetworkAvailable(this)) {
					ToastUtil.showToastRes(this, R.string.network_exception, Toast.LENGTH_LONG);
					break;
				}

				String textInput = mEditContent1.getText().toString().trim().replace(" ", "");
				String textInputFilter = MojiTextUtil.filterText(textInput);

				if(MojiTextUtil.isTooShort(textInputFilter, 3)){
					StatUtil.eventBothWithValue(STAT_TAG.forum_tips_word_requirement_show, "3");
					EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CMT_WORD_REQUIREMENT, SnsMgr.getCityId());
					ToastUtil.showToastRes(this, R.string.text_too_short, Toast.LENGTH_LONG);
					break;
				}

				if (MojiTextUtil.isTooLong(mEditContent1.getText().toString(), 1000)) {
					StatUtil.eventBothWithValue(STAT_TAG.forum_tips_word_limit_show, "3");
					EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CMT_WORD_REQUIREMENT, SnsMgr.getCityId());
					ToastUtil.showToastRes(this, R.string.content_is_too_more, Toast.LENGTH_LONG);
					break;
				}
				if(Gl.isSnsLogin()){
					// A visible reply bar means the comment replies to the id in its tag;
					// otherwise it is posted top-level with -1.
					if (replyBar.getVisibility() == View.VISIBLE) {
						submitComment((Long)replyBar.getTag(), mEditContent1.getText().toString());
					} else {
						submitComment(-1, mEditContent1.getText().toString());
					}
					mResizeLayout.hidePanel();
					emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
				}else{
					Intent intent2 = new Intent(this, SnsLoginActivity.class);
					intent2.putExtra("from_topic_login", true);
					this.startActivity(intent2);
				}
				break;
			case R.id.btn_local_photo://图库取图
				StatUtil.eventBoth(STAT_TAG.forum_follow_allbums_show);
				if(takePhotoDialog != null && takePhotoDialog.isShowing()){
					takePhotoDialog.dismiss();
				}
				ArrayList<Long> selectedImages = new ArrayList<Long>();
				// The current non-placeholder image ids are passed in so the picker opens with
				// them already selected.
				for(ImageInfo info : this.imageInfoList){
					if(info.type != 1){
						selectedImages.add(info.id);
					}
				}
				intent = new Intent(this, ChoicePhotosActivity.class);
				intent.putExtra("image_limit", picNumLimit);
				intent.putExtra("select_image_id", selectedImages);
				startActivityForResult(intent, SELECT_IMAGE);
				break;
			case R.id.btn_take_photo://拍照
				StatUtil.eventBoth(STAT_TAG.forum_follow_camera_show);
				if(takePhotoDialog != null && takePhotoDialog.isShowing()){
					takePhotoDialog.dismiss();
				}
				SnsMgr.getInstance().startCamera(this,0);
				break;
			case R.id.btn_cancle:
				if(takePhotoDialog != null && takePhotoDialog.isShowing()){
					takePhotoDialog.dismiss();

				}
				break;
			case R.id.edit_comment0:
			case R.id.comment_num:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CMT_INPUT_POST_CLICK, SnsMgr.getCityId());
				MojiLog.debugWithObject(this, "forum_cmt_input_post");
				StatUtil.eventBoth(STAT_TAG.forum_cmt_input_post);
				setCommentInputMode(true);
				break;
			case R.id.praiseBtn:
			case R.id.ll_topic_praise:
				if(isSquare){
					StatUtil.eventBoth(STAT_TAG.forum_theme_hot_good);
				}
				if(Gl.isSnsLogin()){
					this.praiseTopic();
				}else{
					Intent intent2 = new Intent(this, SnsLoginActivity.class);
					intent2.putExtra("from_topic_login", true);
					this.startActivity(intent2);
				}
				break;
			case R.id.btn_ok:
				StatUtil.eventBoth(STAT_TAG.forum_page_click_ok);
				// Page count rounded up from commentCount, with a minimum of 1. For example, 45
				// comments at 20 per page give 3 pages.
				int num = (commentCount / pageLength) + (((commentCount % pageLength) == 0)? 0 : 1);
				if(num == 0){
					num = 1;
				}
				if(jumpPageDialog != null && jumpPageDialog.isShowing()){
					// Empty input, 0, or a page above the count shows an error toast and keeps the
					// dialog open.
					if(Util.isEmpty(pageInputEdit.getText().toString()) || Integer.parseInt(pageInputEdit.getText().toString()) > num || Integer.parseInt(pageInputEdit.getText().toString()) == 0){
						StatUtil.eventBoth(STAT_TAG.forum_tips_page_none);
						Toast.makeText(this, R.string.error_page, Toast.LENGTH_SHORT).show();
						break;
					}
					jumpPageDialog.dismiss();
					// Sets the cursors so the following top load lands on the chosen page. For
					// page 2 in forward order, topPage 3 gives max(3 - 1, 1) = 2; in reverse
					// order, topPage 1 gives min(1 + 1, totalPages) = 2.
					if(orderType == 1){
						this.topPage = Integer.parseInt(pageInputEdit.getText().toString()) + 1;
						this.bottomPage = Integer.parseInt(pageInputEdit.getText().toString());
					}else{
						this.topPage = Integer.parseInt(pageInputEdit.getText().toString()) - 1;
						this.bottomPage = Integer.parseInt(pageInputEdit.getText().toString());
					}
					commentAdapter.setTopPage(this.topPage);
					commentAdapter.setBottomPage(this.bottomPage);
					listView.setSelectionFromTop(0, 0);
					loadComments(true, true);
				}
				break;
			case R.id.btn_cancel:
				StatUtil.eventBoth(STAT_TAG.forum_page_click_cancel);
				if(jumpPageDialog != null && jumpPageDialog.isShowing()){
					jumpPageDialog.dismiss();
				}
				break;
			case R.id.tv_reply://快速回复
				if(isSquare){
					StatUtil.eventBothWithValue(STAT_TAG.forum_btn_reply_cmt, "2");
				}else{
					StatUtil.eventBothWithValue(STAT_TAG.forum_btn_reply_cmt, "1");
				}
				try {
					if(Gl.isSnsLogin()){
						// The tapped view carries its TopicComment. Its id becomes the reply
						// target, and the expanded input opens with the keyboard.
						TopicComment comment = (TopicComment) v.getTag();
						replyBar.setVisibility(View.VISIBLE);
						replyBar.setTag(comment.id);
						replyText.setText(ResUtil.getString2(R.string.reply) + comment.nick + "：");

						replyBarBeforeClick.setVisibility(View.GONE);
						replyBarAfterClick.setVisibility(View.VISIBLE);

						Util.openSoftKeyboard(mEditContent1);
					}else{
						Intent intent2 = new Intent(this, SnsLoginActivity.class);
						intent2.putExtra("from_topic_login", true);
						this.startActivity(intent2);
					}
				} catch (Exception e) {
					MojiLog.errorWithObjectException(this, "", e);
				}
				break;
			case R.id.tv_tag_name:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TAG_POST_CLICK, SnsMgr.getCityId());
				StatUtil.eventBoth(STAT_TAG.forum_tag_post_click);
				if(topic != null){
					Intent intentToCoterie=new Intent(TopicActivity.this, SingleTagTopicListActivity.class);
					intentToCoterie.putExtra("tag_id",topic.tag_id);
					intentToCoterie.putExtra("tag_name",topic.tag_name);
					intentToCoterie.putExtra("coterie_id",topic.coterie_id);
					startActivity(intentToCoterie);
				}
				break;
			case R.id.iv_change_order:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_BTN_TIMESWITCH_CLICK,SnsMgr.getCityId());
				if(isSquare){
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_btn_timeswitch_click, "2");
				}else{
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_btn_timeswitch_click, "1");
				}
				if(moreMenuDialog != null && moreMenuDialog.isShowing()){
					moreMenuDialog.dismiss();
				}
				// Switching order resets both cursors to the new start: page 1 for forward order,
				// totalPages for reverse. For example, with 5 pages reverse order starts at page
				// 5.
				if(orderType == 1){
					orderType = 2;
					topPage = totalPages;
					bottomPage = totalPages;
				}else if(orderType == 2){
					orderType = 1;
					topPage = 1;
					bottomPage = 1;
				}
				needRefresh = true;
				commentAdapter.setType(orderType);

				listView.setSelectionFromTop(0, 0);

				pullContainer.stopRefresh();
				break;
			case R.id.riv_item_face:
				// Comment avatars follow the same rule as the topic avatar: the logged-in user's
				// own home page or the commenter's profile, plus a stat for whether it is the
				// user's own comment.
				TopicComment comment = (TopicComment)v.getTag();
				MojiLog.debugWithObject(this, "forum_post_avatar_click: " + comment.is_own);
				if(comment.is_own){
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "1");
				}else{
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "2");
				}
				SnsUserInfo currentInfo = Gl.getUserInfo();
				if(Gl.isSnsLogin() && currentInfo != null && Util.isNotEmpty(currentInfo.snsId) && Util.isNotEmpty(comment.sns_id) && comment.sns_id.equals(currentInfo.snsId)){
					Intent intent2 = new Intent();
					intent2.setClass(this,HomePageActivity.class);
					intent2.putExtra("from_camera", false);
					startActivity(intent2);
				}else if(!Util.isEmpty(comment.sns_id)){
					Map<String, String> userInfo = HomePageActivity.getIntentUserInfo(comment.sns_id,Gl.getRegCode(),comment.face,comment.nick);
					HomePageActivity.redirectForIntent(this,userInfo);
				}
				break;
			case R.id.iv_item_image:
				intent = new Intent(this, PictureShowActivity.class);
				comment = (TopicComment)v.getTag();
				// The viewer gets the image URL and the topic and comment ids, along with this
				// class name as its source.
				intent.putExtra("picUrl", comment.path);
				intent.putExtra("topic_id", topicId);
				intent.putExtra("come_from", TopicActivity.class.getSimpleName());
				intent.putExtra("comment_id", String.valueOf(comment.id));
				startActivity(intent);
				break;
			case R.id.replyCancleBtn:
				this.replyBar.setVisibility(View.GONE);
				StatUtil.eventBoth(STAT_TAG.forum_pad_reply_cancel);
				break;

			case R.id.iv_return_top:
				if (listView != null) {
					listView.setSelectionFromTop(0, 0);
				}

				break;
			case R.id.iv_delete:
				if(moreMenuDialog != null && moreMenuDialog.isShowing()){
					moreMenuDialog.dismiss();
				}
				// Moderation dialog type 3 is delete; TopicDialogActionListener receives the type
				// when OK is pressed.
				this.showModerateDialog(3);
				break;
			case R.id.iv_silenced:
				Intent intent1 = new Intent(this, ReportOrGagActivity.class);
				intent1.putExtra("report_or_gag_type", ReportOrGagActivity.TYPE_GAG);
				// Opens the gag screen for the topic author with user id 0.
				intent1.putExtra("sns_id", topic.sns_id);
				intent1.putExtra("user_id", 0);
				startActivity(intent1);
				if(moreMenuDialog != null && moreMenuDialog.isShowing()){
					moreMenuDialog.dismiss();
				}
				break;
			case R.id.iv_enlighten:
				if(moreMenuDialog != null && moreMenuDialog.isShowing()){
					moreMenuDialog.dismiss();
				}
				// A topic already marked cream gets dialog type 2 (remove cream); otherwise type 1
				// (mark cream).
				if(topic.is_cream){
					this.showModerateDialog(2);
				}else{
					this.showModerateDialog(1);
				}
				break;
			case R.id.iv_collect:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_BTN_COLLECT_CLICK, SnsMgr.getCityId());
				if(isSquare){
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_btn_collect_click, "2");
				}else{
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_btn_collect_click, "1");
				}
				if(moreMenuDialog != null && moreMenuDialog.isShowing()){
					moreMenuDialog.dismiss();
				}
				if(Gl.isSnsLogin()){
					// The current collect state picks the request; its handler is expected to
					// update topic.is_collect.
					if(topic.is_collect){
						uncollectTopic();
					}else{
						collectTopic();
					}
				}else{
					Intent intent2 = new Intent(this, SnsLoginActivity.class);
					intent2.putExtra("from_topic_login", true);
					this.startActivity(intent2);
				}
				break;
			case R.id.iv_jump_page:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_BTN_PAGE_CLICK,SnsMgr.getCityId());
				if(moreMenuDialog != null && moreMenuDialog.isShowing()){
					moreMenuDialog.dismiss();
				}
				showJumpPageDialog();
				if(isSquare){
					StatUtil.eventBothWithValue(STAT_TAG.forum_btn_page_click, "2");
				}else{
					StatUtil.eventBothWithValue(STAT_TAG.forum_btn_page_click, "1");
				}
				break;
			case R.id.iv_share:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_BTN_SHARE_CLICK,SnsMgr.getCityId());
				if(moreMenuDialog != null && moreMenuDialog.isShowing()){
					moreMenuDialog.dismiss();
				}

				if(isSquare){
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_btn_share, "2");
				}else{
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_btn_share, "1");
				}

				// prepareShare starts a background save of the cover image, then the share dialog
				// opens at once without waiting for it.
				this.prepareShare();
				this.shareTopic();
				break;
			case R.id.fl_voice_setting_more_selection:
				if(isSquare){
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_btn_more_click, "2");
				}else{
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_btn_more_click, "1");
				}
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_BTN_MORE_CLICK, SnsMgr.getCityId());
				this.showMoreMenu();
				break;
			default:
				break;
		}
	}

	private void prepareShare() {
		new TopicCoverSaveTask(this).execute(new Void[0]);
	}

	private void shareTopic() {
		if(topic != null){
			Intent intent2 = new Intent(this, SharePlatformDialog.class);
			CityWeatherInfo city = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
			// Reads the id for a city entry marked -99 into a local that is not used further.
			if(city.m_cityID == -99){
				int cityId = city.mWeatherMainInfo.mCityId;
			}
			ShareData data = new ShareData();
			String content = "";
			if(Util.isNotEmpty(topic.content)){
				content = topic.content;
			}

			String title = "";
			if(Util.isNotEmpty(topic.name)){
				title = topic.name;
			}
			// The share link is built from the topic id, the forum city id and the author's sns
			// id.
			String targetUrl = "http://cdn.forum-share.example/html5/tcq/index.html?topic_id=" + topicId + "&forum_id=" + SnsMgr.getCityId() + "&sns_id=" + topic.sns_id;

			MojiLog.debug("qqq", "content = " + content);
			data.setActionBarTitle(ResUtil.getString2(R.string.share_realscene));

			data.setContent(content);

			// A title-less topic uses its content as the share title.
			if(Util.isEmpty(title)){
				data.setQq_title(content);
			}else{
				data.setQq_title(title);
			}
			data.setQq_summary(content);

			if(topic.image_list != null && topic.image_list.size() > 0){
				data.setQq_imageUrl(topic.image_list.get(0).path);
			}else{
				data.setQq_imageUrl(null);
			}

			data.setQq_targetUrl(targetUrl);

			data.setWx_title(ResUtil.getString2(R.string.wechat_forum_share_title) + title);
			data.setWx_content(content);
			if(topic.image_list != null && topic.image_list.size() > 0){
				// The WeChat and blog images point to the disk cache file for the first topic
				// image, keyed by the MD5 of its URL.
				data.setWx_image_url(SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(topic.image_list.get(0).path));
			}else{
				data.setWx_image_url(null);
			}
			data.setWx_link_url(targetUrl);
			data.setWx_timeline_content(content);

			data.setBlog_is_remote_url(1);
			data.setBlog_link_url(targetUrl);
			data.setBlog_is_url_to_short(1);
			if(topic.image_list != null && topic.image_list.size() > 0){
				data.setBlog_pic_url(SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(topic.image_list.get(0).path));
			}else{
				data.setBlog_pic_url(null);
			}
			// The blog text is the title, a full stop when a title exists, then the content, with
			// spaces and newlines removed.
			title += Util.isNotEmpty(title)? "。" : "";
			String blogContent = title + content;
			blogContent = blogContent.replace(" ", "").replace("\n", "");
			// The blog text is limited to 140 characters. For example, 200 characters become the
			// first 137 plus "...", which is 140.
			data.setBlog_content(blogContent.length() > 140 ? (blogContent.substring(0, 137) + "...") : blogContent);
			data.blog_sina_link = "  " + targetUrl;

			data.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.Forum.ordinal());
			data.isNeedSms = 0;
			intent2.putExtra(ShareData.class.getSimpleName(), data);
			startActivity(intent2);
		}
	}

	public void show(int position) {
		MojiLog.debugWithObject(this, "show : " + position);

		// The position is stored before switching so the photo and emoticon buttons can tell which
		// panel is open. Values other than 0 and 1 change no view.
		mChildViewPosition = position;
		switch (position) {
			case 0:
				emotionLayout.setVisibility(View.VISIBLE);
				emotionFragment.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.GONE);
				break;
			case 1:
				emotionLayout.setVisibility(View.GONE);
				emotionFragment.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	private void showModerateDialog(int type){
		TextView view = (TextView)LayoutInflater.from(this).inflate(R.layout.dialog_delete_topic, null);

		// Type 1 asks to mark cream, 2 to remove it, and 3 to delete. Other values leave the
		// layout's default text.
		switch(type){
			case 1:
				view.setText(getResources().getString(R.string.make_sure_enlighten_topic));
				break;
			case 2:
				view.setText(getResources().getString(R.string.make_sure_unlighten_topic));
				break;
			case 3:
				view.setText(getResources().getString(R.string.make_sure_delete_topic));
				break;
			default:
				break;
		}

		CustomDialog customDialog = new CustomDialog.Builder(this)
		.setTitle3("")
		.setView2(view)
		.setPositiveButton(R.string.ok, new TopicDialogActionListener(this, type))
		.setNegativeButton(R.string.cancel, new DialogDismissListener(this))
		.create();
		customDialog.setNoTitle(true);
		customDialog.show();
	}

	final void showDeleteCommentDialog(final long commentId){
		TextView view = (TextView)LayoutInflater.from(this).inflate(R.layout.dialog_delete_topic, null);
		view.setText(R.string.make_sure_delete_topic_comment);
		// OK passes the comment id to CommentDeleteConfirmListener, which is expected to call
		// deleteComment.
		CustomDialog customDialog = new CustomDialog.Builder(this)
		.setTitle3("")
		.setView2(view)
		.setPositiveButton(R.string.ok, new CommentDeleteConfirmListener(this,commentId))
		.setNegativeButton(R.string.cancel, new DialogCancelListener(this))
		.create();
		customDialog.setNoTitle(true);
		customDialog.show();
	}

	private void collectTopic() {

		try{
			JSONObject params = new JSONObject();
			params.put("topic_id", topicId);

			ForumAsyncClient.collectTopic(this, params, new TopicCollectHandler(this,this));
		}catch (JSONException e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	private void uncollectTopic() {
		try{

			JSONObject params = new JSONObject();
			params.put("topic_id", topicId);

			ForumAsyncClient.uncollectTopic(this, params, new TopicUncollectHandler(this,this));
		}catch (JSONException e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	final void showMoreMenu() {
		// The menu depends on the loaded topic's flags, so it does nothing until topic is bound.
		if(topic == null){
			return;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.menu_topic_more, null);
		TextView collectText = (TextView) view.findViewById(R.id.tv_collect);
		ImageView collectIcon = (ImageView) view.findViewById(R.id.iv_collect);

		ImageView jumpPageIcon = (ImageView) view.findViewById(R.id.iv_jump_page);
		ImageView changeOrderIcon = (ImageView) view.findViewById(R.id.iv_change_order);
		ImageView shareIcon = (ImageView) view.findViewById(R.id.iv_share);
		ImageView enlightenIcon = (ImageView) view.findViewById(R.id.iv_enlighten);
		TextView enlightenText = (TextView) view.findViewById(R.id.tv_enlighten);
		LinearLayout enlightenLayout = (LinearLayout) view.findViewById(R.id.ll_enlighten);


		ImageView silencedIcon = (ImageView) view.findViewById(R.id.iv_silenced);
		LinearLayout silencedLayout = (LinearLayout) view.findViewById(R.id.ll_silenced);


		ImageView deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
		LinearLayout deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);

		// Moderators see silence, and delete unless CAN_NOT_DELETE was passed. Cream is shown
		// unless this is a square topic outside a recommended coterie. Other users see none of
		// these.
		if(topic.is_moderator){
			if (isSquare && !isRecommendCoterie) {
				enlightenLayout.setVisibility(View.GONE);
			}else{
				enlightenLayout.setVisibility(View.VISIBLE);
			}

			silencedLayout.setVisibility(View.VISIBLE);
			if(!cannotDelete){
				deleteLayout.setVisibility(View.VISIBLE);
			}else{
				deleteLayout.setVisibility(View.GONE);
			}
		}else{
			enlightenLayout.setVisibility(View.GONE);
			silencedLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
		}

		// The collect and cream items show the action that reverses the current state.
		if(topic.is_collect){
			collectText.setText(R.string.un_collect);
			collectIcon.setImageResource(R.drawable.uncollect_selector);
		}else{
			collectText.setText(R.string.collect);
			collectIcon.setImageResource(R.drawable.collect_selector);
		}

		if(topic.is_cream){
			enlightenText.setText(R.string.un_cream);
			enlightenIcon.setImageResource(R.drawable.citycoterie_unlighten_topic_selector);
		}else{
			enlightenText.setText(R.string.en_cream);
			enlightenIcon.setImageResource(R.drawable.citycoterie_enlighten_topic_selector);
		}

		collectIcon.setOnClickListener(this);

		jumpPageIcon.setOnClickListener(this);
		changeOrderIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);

		enlightenIcon.setOnClickListener(this);
		silencedIcon.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);

		// A full-width dialog anchored to the top, just below the title bar.
		moreMenuDialog = new Dialog(this, R.style.dialog_top);
		moreMenuDialog.setContentView(view);
		WindowManager.LayoutParams params = moreMenuDialog.getWindow().getAttributes();
		params.width = Util.getScreenWidth();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP;
		params.y = (int)ResUtil.getDimension2(R.dimen.title_bar_height);
		moreMenuDialog.setCanceledOnTouchOutside(true);
		moreMenuDialog.show();
		// The share guide overlay shows only the first time; the flag is saved before the overlay
		// appears.
		if(Gl.isFirstTopicShareGuide()){
			Gl.saveTopicShareUserGuide(1005091802L);

			View shareGuideView = LayoutInflater.from(this).inflate(R.layout.topic_share_user_guide, null);
			final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
			RelativeLayout container = (RelativeLayout) shareGuideView.findViewById(R.id.rl_topic_share_user_guide);
			container.setOnClickListener(new ShareGuideDismissListener(this, dialog));
			dialog.setContentView(shareGuideView);
			params = dialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	private void showJumpPageDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_jump_page, null);
		pageInputEdit = (EditText)view.findViewById(R.id.et_input_number);

		pageInputEdit.setOnClickListener(new ForumInputClickListener(this));
		// A 9-digit limit keeps Integer.parseInt in onClick within int range.
		pageInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		TextView currentPageText = (TextView) view.findViewById(R.id.tv_current_page);

		int num = (commentCount / pageLength) + (((commentCount % pageLength) == 0)? 0 : 1);
		if(num == 0){
			num = 1;
		}
		MojiLog.debugWithObject(this, "(mCommentCount / mPageLength) = " + (commentCount / pageLength) + ", ((mCommentCount%mPageLength) == 0 ? 0:1) = " + (((commentCount % pageLength) == 0)? 0 : 1));
		MojiLog.debugWithObject(this, "mCommentCount = " + commentCount + ", num = " + num);
		// Shows bottomPage clamped to the page count, for example "3/3" when bottomPage is 4 but
		// only 3 pages exist.
		currentPageText.setText(ResUtil.getString2(R.string.current) + Math.min(bottomPage, num) + "/" + num + ResUtil.getString2(R.string.page));

		TextView okButton = (TextView) view.findViewById(R.id.btn_ok);
		TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		jumpPageDialog = new Dialog(this, R.style.dialog);
		jumpPageDialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		jumpPageDialog.setCanceledOnTouchOutside(true);
		jumpPageDialog.getWindow().getAttributes().width = (int)(258 * ResUtil.getDensity());

		// The dismiss, cancel and show listeners handle the keyboard and panel state around the
		// page input.
		jumpPageDialog.setOnDismissListener(new EmotionPanelDismissListener(this));
		jumpPageDialog.setOnCancelListener(new EmotionPanelCancelListener(this));

		jumpPageDialog.setOnShowListener(new InputShowListener(this));
		jumpPageDialog.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
		try {
			MojiLog.debugWithObject(this, "onItemLongClick : position = " + position + ", id = " + id);
			// Comment rows report their index in commentList as the id. The header and footer
			// report -1, so -1 opens the menu for the topic itself.
			if (id >= 0) {
				TopicComment comment = commentList.get((int) id);
				if (comment != null) {
					Dialog dialog = new Dialog(this, R.style.dialog_report);
					View menuView = LayoutInflater.from(this).inflate(R.layout.sns_picture_menu, null);
					dialog.setContentView(menuView);
					TextView likeText = (TextView) menuView.findViewById(R.id.tv_send_comment_like);
					ImageView likeIcon = (ImageView) menuView.findViewById(R.id.iv_send_comment_like);
					TextView replyButton = (TextView) menuView.findViewById(R.id.btn_save_to_sd);
					ImageView replyIcon = (ImageView) menuView.findViewById(R.id.iv_save_to_sd);
					TextView reportButton = (TextView) menuView.findViewById(R.id.btn_report);
					ImageView reportIcon = (ImageView) menuView.findViewById(R.id.iv_report);
					TextView deleteButton = (TextView) menuView.findViewById(R.id.btn_delete);
					ImageView deleteIcon = (ImageView) menuView.findViewById(R.id.iv_delete);
					TextView silenceButton = (TextView) menuView.findViewById(R.id.btn_silenced);
					ImageView silenceIcon = (ImageView) menuView.findViewById(R.id.iv_silenced);
					TextView cancelButton = (TextView) menuView.findViewById(R.id.btn_cancle);
					TextView gagButton = (TextView) menuView.findViewById(R.id.btn_gag);
					ImageView gagIcon = (ImageView) menuView.findViewById(R.id.iv_gag);
					TextView ungagButton = (TextView) menuView.findViewById(R.id.btn_ungag);
					ImageView ungagIcon = (ImageView) menuView.findViewById(R.id.iv_ungag);
					likeText.setVisibility(View.GONE);
					likeIcon.setVisibility(View.GONE);
					replyButton.setVisibility(View.VISIBLE);
					replyButton.setText(R.string.reply);
					replyIcon.setVisibility(View.VISIBLE);
					gagButton.setVisibility(View.GONE);
					gagIcon.setVisibility(View.GONE);
					ungagButton.setVisibility(View.GONE);
					ungagIcon.setVisibility(View.GONE);
					cancelButton.setVisibility(View.VISIBLE);
					// The author of a comment can delete but not report it; others can report but
					// not delete it.
					if (Util.isNotEmpty(comment.sns_id) && comment.sns_id.equals(Gl.getSnsID())) {
						reportButton.setVisibility(View.GONE);
						reportIcon.setVisibility(View.GONE);
						deleteButton.setVisibility(View.VISIBLE);
						deleteIcon.setVisibility(View.VISIBLE);
					} else {
						reportButton.setVisibility(View.VISIBLE);
						reportIcon.setVisibility(View.VISIBLE);
						deleteButton.setVisibility(View.GONE);
						deleteIcon.setVisibility(View.GONE);
						reportButton.setText(R.string.report);
					}
					// Moderators can always delete and silence, added on top of the author or
					// reader options.
					if (topic != null && topic.is_moderator) {
						deleteButton.setVisibility(View.VISIBLE);
						deleteIcon.setVisibility(View.VISIBLE);
						silenceButton.setVisibility(View.VISIBLE);
						silenceIcon.setVisibility(View.VISIBLE);
					}
					deleteButton.setOnClickListener(new CommentDeleteListener(this, dialog, comment));
					silenceButton.setOnClickListener(new CommentSilenceListener(this, dialog, comment));
					reportButton.setOnClickListener(new CommentMenuReportListener(this, dialog, comment));
					cancelButton.setOnClickListener(new DialogCloseListener(this, dialog));
					replyButton.setOnClickListener(new CommentReplyMenuListener(this, dialog, comment));
					dialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			} else if (id == -1L) {
				// the header view (the topic itself) was long clicked
				CommonLongClickDialog.showMenu(this, topic, true, new CommentLongClickResultListener(this));
			}
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	protected void reportComment(long commentId) {
		Intent intent = new Intent(this, ReportOrGagActivity.class);
		intent.putExtra("report_or_gag_type", ReportOrGagActivity.TYPE_REPORT);
		// The comment id is sent as a string extra.
		intent.putExtra("comment_id", "" + commentId);
		startActivity(intent);
	}

	void deleteTopic(String targetTopicId) {
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_DELETE_CLICK, "1");
		try{
			JSONObject params = new JSONObject();
			params.put("topic_id", targetTopicId);
			// Topic deletion always sends type 3, and the handler gets the topic id it deleted.
			params.put("type", 3);
			ForumAsyncClient.deleteTopic(this, params, new TopicDeleteHandler(this, this, targetTopicId));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	void enlightenTopic(String targetTopicId, String targetSquareId) {
		try{
			JSONObject params = new JSONObject();
			params.put("topic_id", targetTopicId);
			params.put("square_id", targetSquareId);
			// Cream and uncream send the same parameters; only the endpoint and handler differ.
			ForumAsyncClient.creamTopic(this, params, new TopicLightenHandler(this, this, targetTopicId));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	final void unlightenTopic(String targetTopicId, String targetSquareId) {
		try{
			JSONObject params = new JSONObject();
			params.put("topic_id", targetTopicId);
			params.put("square_id", targetSquareId);
			ForumAsyncClient.uncreamTopic(this, params, new TopicUnlightenHandler(this, this, targetTopicId));
		}catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MojiLog.debugWithObject(this, "onKeyDown = " + keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back returns the draft before the default handling.
				finishWithResult();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishWithResult() {
		// A topic opened from a link offers the invite dialog instead of finishing with a result.
		if(fromUri){
			this.showInviteDialog();
		}else{
			Intent intent = new Intent();
			intent.putExtra(TopicActivity.INPUT_CONTENT, mEditContent1.getText().toString());
			intent.putExtra(TopicActivity.INPUT_TOPIC_ID, topicId);
			// The result carries the current text, the topic id, the image list and the mentions,
			// which initData reads back when the topic is reopened.
			intent.putExtra(TopicActivity.INPUT_IMAGE_LIST, imageInfoList);
			ForumUtils.cleanBitmap(this.atInfoList);
			intent.putExtra(TopicActivity.INPUT_AT_INFO_LIST,atInfoList);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void showInviteDialog() {
		TextView view = (TextView)LayoutInflater.from(this).inflate(R.layout.dialog_delete_topic, null);

		view.setText(R.string.invite_to_play_forum);

		CustomDialog customDialog = new CustomDialog.Builder(this)
		.setTitle3("")
		.setView2(view)
		.setPositiveButton(R.string.goto_see, new DialogBackToForumListener(this))
		.setNegativeButton(R.string.refuse, new DialogExitListener(this))
		.create();
		customDialog.setNoTitle(true);
		customDialog.show();
	}

	/**
	 * Copies the captured photo into a DCIM folder and registers it in MediaStore off the main
	 * thread. It then looks the new image up by path and inserts it into imageInfoList before the
	 * placeholder.
	 */
	private class PhotoCopyTask extends MojiAsyncTask<Void, Void, Void>{
		private String photoFileName;

		public PhotoCopyTask(String photoFileName){
			this.photoFileName = photoFileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			TopicActivity.this.showLoadDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				boolean isExist = false;
				// Checks whether DCIM holds a "Moji" folder. When it does not, the MojiTencent
				// folder is created, and the copy then targets that folder.
				String[] fileDirs = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM").list();
				for(String fileDir : fileDirs){
					if(fileDir.equalsIgnoreCase("Moji")){
						isExist = true;
					}
				}
				if(!isExist && new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/MojiTencent").mkdirs()){
					MojiLog.debugWithObject(this, "mkdirs_success");
				}

				String destPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/MojiTencent/" + photoFileName;
				boolean result = FileUtil.copyFile(SkinUtil.getSdCardDir() + "/mojitencent/weather_original.jpg", destPath);

				MojiLog.debugWithObject(TopicActivity.this, "local path : " + SkinUtil.getSdCardDir() + "/mojitencent/weather_original.jpg");
				if(result){
					File file = new File(destPath);
					// The MediaStore row is inserted only when the copy succeeded; the path stored
					// in DATA is what onPostExecute queries for.
					ContentValues values = new ContentValues(6);
					values.put(MediaStore.Images.Media.TITLE, file.getName());
					values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis());
					values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
					values.put(MediaStore.Images.Media.SIZE, file.length());

					getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}catch(Exception e){
				MojiLog.errorWithObjectException(TopicActivity.this, e.toString(), e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

			String selectionArgs = Environment.getExternalStorageDirectory().toString() + "/DCIM/MojiTencent/" + photoFileName;

			Cursor cursor = getContentResolver().query(contentUri, ChoicePhotosActivity.PROJECTION_IMAGES, MediaStore.Images.Media.DATA + "=?", new String[]{selectionArgs}, MediaStore.Images.Media._ID + " desc");

			if(cursor != null){
				if(cursor.moveToFirst()){
					MojiLog.debugWithObject(TopicActivity.this, "cursor.getCount() = " + cursor.getCount());
					// Column 0 of the projection is read as the image id for the new entry.
					long imageId = cursor.getLong(0);

					ImageInfo imageInfo = new ImageInfo(selectionArgs, 0, imageId);

					// insert before the trailing "add" item
					imageInfoList.add(imageInfoList.size() - 1 >= 0 ? imageInfoList.size() - 1 : 0, imageInfo);

					// Above the limit, the last entry, the placeholder, is dropped. For example,
					// [img, img, new, add] has 4 entries, so the add entry goes and 3 remain.
					if(imageInfoList.size() > picNumLimit){
						imageInfoList.remove(imageInfoList.size() - 1);
					}

					refreshImageSection();

					imageAdapter.notifyDataSetChanged();
				}
				cursor.close();
			}

			// Dismissed whether or not the image was found, matching the showLoadDialog in
			// onPreExecute.
			TopicActivity.this.dismissLoadDialog();
		}
	}

	static class ActivityHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected while messages are still queued;
		 * messages arriving after that are ignored.
		 */
		private WeakReference<TopicActivity> activityRef;

		public ActivityHandler(TopicActivity activity) {
			this.activityRef = new WeakReference<TopicActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef.get() != null) {
				switch (msg.what) {
					// Message 100 opens the reply input once the expanded input view exists.
					case 100:
						if (activityRef.get().mEditContent1 != null) {
							activityRef.get().setCommentInputMode(true);
						}
						break;
					default:
						break;
				}
			}
		}

	}
}
