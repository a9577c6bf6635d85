/*
 * Shows an article in a webview above a list of reader comments, and lets the user comment, reply,
 * delete their own comments and share. Subclasses supply the page content through initContent and
 * the refresh, load-more and scroll hooks; this base class wires the views, input box, emotion
 * panel and listeners in initView and initEvent. initWebView is a helper that configures the
 * webview found inside a given parent view. When the first page finishes loading,
 * FeedWebViewClient injects script that passes the share fields to JsInteface, schedules
 * WebLoadHandler to mark the page loaded and set the share button, and starts a pull refresh.
 * Comment lists, new comments and deletions go out as JSON requests through FeedAsynClient, each
 * paired with a response handler that receives this activity.
 */
package com.dradenix.mjweather.activity.feed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.CommentForH5Adapter;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.feed.FeedComment;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.data.forum.TopicCommentList;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.PullRefresher;
import com.dradenix.mjweather.view.ResizeRelativeLayout;
import com.dradenix.mjweather.view.liveview.EmotionFragment;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于显示H5新闻，进行分享和评论
 */
abstract class BaseFeedDetailForH5Activity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * webView
	 */
	public WebView mWebView;

	/**
	 * 评论输入框
	 */
	public EditText mEditContent;
	/**
	 * 表情按钮
	 */
	public ImageButton mEmoticonBtn;
	/**
	 * 表情Fragment
	 */
	public EmotionFragment mEmotionFragment;
	/**
	 * 文章评论区发送按钮
	 */
	public Button mBtnSend;
	/**
	 * 回复框
	 */
	public RelativeLayout mRlReplyBar;
	/**
	 * 被回复人文字
	 */
	public TextView mTvReply;
	/**
	 * 回复取消按钮
	 */
	public ImageButton mReplyCancleBtn;

	/**
	 * 显示回到顶部按钮
	 */
	public ImageView mReturnTop;

	/**
	 * 下拉刷新
	 */
	public PullRefresher mPullToFreshContainer;
	public LinearLayout mLlNewsPriase;
	/**
	 * 是否点赞
	 */
	public boolean isPraise = false;

	/**
	 * 点赞数
	 */
	public int praiseCount;

	/**
	 * May stay null; ProgressChromeClient updates it only when it is set, and hides it once
	 * progress reaches 100.
	 */
	protected ProgressBar mProgressBar;

	public DisplayImageOptions mPotions;

	/***
	 * 软键盘的管理类
	 */
	public InputMethodManager mInputManager;

	/**
	 * title
	 */
	public String mMytitleName;

	/**
	 * True until the first onResume, which clears it and stops the pull refresh once; later
	 * resumes leave the refresher alone.
	 */
	protected boolean mNeedRefresh = true;

	/**
	 * Layout passed to setContentView in initWindow, so a subclass must change it before
	 * initWindow runs for a different layout to take effect.
	 */
	protected int mLayoutId = R.layout.activity_feed_for_h5_detail;

	/**
	 * Read from the intent in initArgs, then used for comment requests (with any opentype=feeds
	 * part cut off), the appshare=1 share-button check, and the stay-time and push events.
	 */
	public String mH5URL;

	/**
	 * 判断进入的是不是推荐feed列表进入的 ，true:推荐，false:非推荐
	 */
	public boolean mFeedExpandCapter;
	private ResizeRelativeLayout mResizeLayout;
	/**
	 * Tracks whether the emotion panel is shown; setEmotionStatus keeps it in step, and the
	 * emoticon button and EmotionHandler read it to pick the next state.
	 */
	private boolean mEmotionVisible;
	/***
	 * 图片数据
	 */

	ImageInfo mImageInfo;

	/**
	 * 信息流Feed的扩展链接
	 */
	public String mFeedExpandUrl;

	protected ImageView mShareBtn;

	/**
	 * Sent as page_cursor with each comment-list request; while it is null, org.json drops the key
	 * from the request.
	 */
	String mPageCursor;

	/**
	 * 评论列表
	 */
	ArrayList<TopicComment> mCommentList = new ArrayList<TopicComment>();
	CommentForH5Adapter mCommentAdapter;
	/**
	 * Set to true as soon as a comment-list request starts.
	 */
	protected boolean mRequesting = false;

	boolean mPendingFlag = false;

	/**
	 * 查询清单id列表id
	 */
	public long mFeedId;

	/**
	 * 查询清单id列表type
	 */
	public int mFeedType;

	/**
	 * 页面的起始地址
	 */
	public String mFeedUrl;

	/**
	 * 默认的drawable
	 */
	private ColorDrawable mDefaultDrawable;

	/**
	 * 是否是通过Feed进入的Activity，true：Feed进入， false：消息进入
	 */
	protected boolean mIsFromFeed = true;
	/**
	 * Footer spinner and text shown while a comment page is loading; both come from the list
	 * footer built in initView.
	 */
	ProgressBar mLoadingProgress;
	TextView mLoadingInfo;

	// Handler
	private WebLoadHandler mWebHandler = new WebLoadHandler(this);
	/**
	 * Its pending messages are dropped and the field set to null in onDestroy, so it must be
	 * null-checked after destruction.
	 */
	EmotionHandler mEmotionHandler = new EmotionHandler(this);
	/**
	 * Time of the last onResume; onPause subtracts it from the current time to log how long the
	 * article stayed on screen.
	 */
	private long mResumeTime;

	/**
	 * 网页加载完成标识
	 */
	public boolean webviewLoadFinished = false;
	/**
	 * 评论列表定位是否完成标识
	 */
	public boolean listviewPositionIsOK = false;

	/**
	 * Holds the share fields the page reports through setShareContent; stays null until
	 * initJsInterface runs.
	 */
	public JsInteface jsObject;

	/**
	 * Number of comments asked for per page, sent as page_length.
	 */
	public static final int PAGELENGTH = 20;
	public static final int SELECT_IMAGE = 0x02A6;
	public static final int DEL_IMAGE = 0x02A7;

	public ListView mListView;

	/**
	 * 发送评论为第一次向下滑 处理向下滑动保存数据
	 */
	public boolean isFirstScroll = true;

	public static class JsInteface {

		@JavascriptInterface
		public void setShareContent(String title, String content, String url, String img_url,
				String bigImgUrl) {
			this.mTitle = title;
			this.mDes = content;
			this.mLink = url;
			this.mImgUrl = img_url;
			this.mBigImgUrl = bigImgUrl;
		}

		public String mLink;
		public String mDes;
		public String mTitle;
		public String mImgUrl;
		public String mBigImgUrl;
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Two launch shapes: an extras bundle with feedfrom true marks entry from a message and
		// carries the type as a string and the address under target_url; anything else counts as
		// entry from the feed, with the type as an int extra.
		if (bundle != null && bundle.getBoolean("feedfrom")) {
			mIsFromFeed = false;
			bundle.getString("feedid");
			String feedType = bundle.getString("feedtype");

			mMytitleName = bundle.getString("feedrecommenttitle");
			try {
				// A missing or non-numeric feedtype makes parseInt throw, so the type falls back
				// to -1, the same default the feed branch uses.
				mFeedType = Integer.parseInt(feedType);
			} catch (Exception e) {
				MojiLog.error(this, "", e);
				mFeedType = -1;
			}
			mH5URL = bundle.getString("target_url");

		} else {
			mIsFromFeed = true;
			mFeedType = intent.getIntExtra("feed_type", -1);
			// In this shape the article address is read from the feed_id extra.
			mH5URL = intent.getStringExtra("feed_id");
			mFeedExpandUrl = intent.getStringExtra("feed_expand_url");
			// Only the value 1 marks a recommended entry; the default -1 and any other value leave
			// mFeedExpandCapter false.
			int isRecommend = intent.getIntExtra("feed_expand_capture", -1);
			if (isRecommend == 1) {
				mFeedExpandCapter = true;
			}
			mMytitleName = intent.getStringExtra("actionbar_title");
		}
	}

	@Override
	protected void initWindow() {
		setContentView(mLayoutId);
		// 修复MIUI下键盘显示的问题
		if (Util.isMIUI() || Gl.isMIUIV6()) {
			// Pan mode is used only when Gl.isMIUIV6() is false, the release string is exactly
			// 4.4.4 and Util.needAdjustPan agrees; every other case inside this check uses
			// AndroidBug5497Workaround. When neither outer check is true, the window keeps its
			// default soft-input mode.
			if (!Gl.isMIUIV6() && Build.VERSION.RELEASE.equals("4.4.4") && Util.needAdjustPan(this)) {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			} else {
				// 解决键盘弹出遮挡输入框后输入框不移动
				AndroidBug5497Workaround.assistActivity(this);
			}
		}
	}

	@Override
	protected void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mResizeLayout = (ResizeRelativeLayout) findViewById(R.id.rrl_rize_layout);
		mReturnTop = (ImageView) findViewById(R.id.iv_return_top);
		mPullToFreshContainer = (PullRefresher) findViewById(R.id.feed_detail_container);
		mRlReplyBar = (RelativeLayout) findViewById(R.id.replyBar);
		mTvReply = (TextView) findViewById(R.id.replyText);
		mReplyCancleBtn = (ImageButton) findViewById(R.id.replyCancleBtn);
		mEditContent = (EditText) findViewById(R.id.edit_comment);
		mEmoticonBtn = (ImageButton) findViewById(R.id.emoticonBtn);
		mBtnSend = (Button) findViewById(R.id.sendBtn);
		mShareBtn = (ImageView) findViewById(R.id.iv_share);
		mEmotionFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(
				R.id.emoticonFragment);

		// The fragment types emotions into the comment box, so it is handed the EditText found
		// above.
		mEmotionFragment.setmEditComment(mEditContent);
		// Inflated with the list as parent so it gets list layout params, but not attached;
		// addFooterView adds it below the rows.
		FrameLayout footLayout = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.topic_loading_view, mListView, false);
		// The footer stays hidden while initContent builds the page and is shown only after it
		// returns.
		footLayout.setVisibility(View.GONE);
		mLoadingInfo = (TextView) footLayout.findViewById(R.id.tv_loading_info);
		mLoadingProgress = (ProgressBar) footLayout.findViewById(R.id.pb_loading_info);
		LinearLayout ll_loading_layout = (LinearLayout) footLayout
				.findViewById(R.id.ll_loading_layout);
		ll_loading_layout.setVisibility(View.INVISIBLE);
		mLoadingInfo.setVisibility(View.GONE);
		mLoadingProgress.setVisibility(View.GONE);
		mListView.addFooterView(footLayout);

		mInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		mPotions = ImageLoaderUtil.createDefaultOptionsBuilder()
				.a(getDefaultDrawable()).a();

		initContent();
		footLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Configures the webview found under parent: script on, database storage in the app's private
	 * database directory, DOM storage, a wide viewport with overview mode, and a user agent with "
	 * mojia/" and the app version appended.
	 */
	protected void initWebView(View parent) {
		mWebView = (WebView) parent.findViewById(R.id.wv);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		String appCacheDir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(appCacheDir);

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUserAgentString(mWebView.getSettings().getUserAgentString()
				+ " mojia/" + Gl.getVersion());
		webSettings.setUseWideViewPort(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setDomStorageEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new FeedWebViewClient());
		mWebView.setWebChromeClient((new ProgressChromeClient()));
		mWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));

		initJsInterface();

	}

	@SuppressLint("AddJavascriptInterface")
	private void initJsInterface() {
		jsObject = new JsInteface();

		// The name jsObj must match window.jsObj in the script injected by
		// FeedWebViewClient.onPageFinished.
		mWebView.addJavascriptInterface(jsObject, "jsObj");

	}

	/**
	 * Subclasses build the page content here; initView calls it after the list, footer, input
	 * views and image options are ready and before the footer is shown.
	 */
	abstract void initContent();

	@Override
	protected void initEvent() {
		mReturnTop.setOnClickListener(this);
		mReplyCancleBtn.setOnClickListener(this);
		mEmoticonBtn.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		// The share button starts hidden; WebLoadHandler shows it only for addresses containing
		// appshare=1.
		mShareBtn.setVisibility(View.GONE);
		// These listeners take this activity and call back into it for scrolling, pull refresh and
		// layout resizing.
		mListView.setOnScrollListener(new FeedDetailScrollListener(this));
		mPullToFreshContainer.setOnRefreshListener(new FeedDetailRefreshListener(this));

		mResizeLayout.setOnResizeListener(new FeedDetailResizeListener(this));
		mListView.setOnItemLongClickListener(this);
	}

	/**
	 * Empty hook that the share button click calls; subclasses override it to act on the share.
	 */
	protected void onShareClicked() {
	}

	/**
	 * Converts the feed comment payload into the topic comment model the adapter uses, copying
	 * counts and praise state and mapping comment_id to id and feed_id to topic_id. A null
	 * comment_list gives a result with no comments added. Each picture path is a fixed prefix plus
	 * pictureUrl, and a picture id that is not a number makes Long.parseLong throw.
	 */
	public TopicCommentList topicCommentList2feedComment(FeedComment feedComment) {
		TopicCommentList topicCommentList = new TopicCommentList();
		topicCommentList.rc = feedComment.rc;
		// comment_count is a string on the target, so the number is concatenated; e.g. 12 becomes
		// "12".
		topicCommentList.comment_count = "" + feedComment.comment_number;
		topicCommentList.praise_number = feedComment.praise_number;
		topicCommentList.is_praised = feedComment.is_praised;

		if (feedComment.comment_list != null) {
			for (FeedComment.Comment comment : feedComment.comment_list) {
				TopicComment topicComment = new TopicComment();
				topicComment.face = comment.face;
				topicComment.to_nick = comment.to_nick;
				topicComment.to_comment = comment.to_comment;
				topicComment.to_createTime = comment.to_createTime;
				topicComment.id = comment.comment_id;
				topicComment.nick = comment.nick;
				topicComment.create_time = comment.create_time;
				topicComment.is_del = comment.is_del;
				topicComment.sns_id = comment.sns_id;
				topicComment.comment = comment.comment;
				topicComment.topic_id = comment.feed_id;
				if (comment.picture_list != null && !comment.picture_list.isEmpty()) {
					for (int i = 0; i < comment.picture_list.size(); i++) {
						TopicComment.CommentImage commentImage = topicComment.new CommentImage();
						commentImage.path = "http://cdn.feedimages.example/images/fdstrm/"
								+ comment.picture_list.get(i).pictureUrl;
						commentImage.id = Long.parseLong(comment.picture_list.get(i).id);
						commentImage.width = comment.picture_list.get(i).pictureWidth;
						commentImage.height = comment.picture_list.get(i).pictureHeight;
						topicComment.imageList.add(commentImage);
					}
				}
				topicCommentList.comment_list.add(topicComment);
			}
		}
		return topicCommentList;
	}

	/**
	 * 去除已经删除的
	 * 
	 * @param list
	 */
	private void removeDeletedComments(ArrayList<TopicComment> list) {
		// 设置所有层级
		for (int i = 0; i < list.size(); i++) {
			list.get(i).floor = -1;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).is_del) {
				list.remove(i);
				// Stepping back after a remove stops the scan from skipping the element that slid
				// into index i; e.g. for [deleted, kept], index 0 is removed, i becomes -1, and
				// the loop then checks the kept item at index 0.
				--i;
			}
		}
	}

	/***
	 * 请求评论列表
	 */
	public void requestCommentAndSetPraiseData(boolean isPageFrist) {

		JSONObject reqJo = new JSONObject();
		// The flag is set before the request goes out, so it reads true while the response is
		// pending; the footer switches to its loading text and spinner.
		mRequesting = true;
		mLoadingInfo.setVisibility(View.VISIBLE);
		mLoadingInfo.setText(R.string.loading_more);
		mLoadingProgress.setVisibility(View.VISIBLE);
		String h5FeedUrl = mH5URL;
		// Drops the opentype=feeds marker and the one character before it, so the server gets the
		// bare article address; e.g. "a.html?opentype=feeds" has the marker at index 7 and becomes
		// substring(0, 6), which is "a.html".
		int indexUrl = mH5URL.indexOf("opentype=feeds");
		if (indexUrl != -1)
			h5FeedUrl = mH5URL.substring(0, indexUrl - 1);
		// page_past is 1 for the first page and 0 otherwise; with PAGELENGTH at 20, each request
		// asks for 20 comments after page_cursor.
		try {
			// 地址
			reqJo.put("h5_url", h5FeedUrl);
			// 页码
			reqJo.put("page_past", isPageFrist ? 1 : 0);
			// 每页数目
			reqJo.put("page_length", PAGELENGTH);
			// 页面游标
			reqJo.put("page_cursor", mPageCursor);
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
		// The first-page flag is passed to the response handler together with this activity.
		FeedAsynClient.requestCommentList(this, reqJo, new FeedDetailCommentResponseHandler(this,
				this, isPageFrist));
	}

	/***
	 * 加载完成调用
	 */
	void onCommentsLoaded() {

	}

	/***
	 * 刷新之前做的事先
	 */
	void onRefreshStarted() {

	}

	/**
	 * Created lazily on first use, so every later caller gets the same drawable instance.
	 */
	public Drawable getDefaultDrawable() {
		if (mDefaultDrawable == null) {
			mDefaultDrawable = new ColorDrawable(0xFFF2F4F8);
		}
		return mDefaultDrawable;
	}

	@Override
	protected void initData() {
		mCommentAdapter = new CommentForH5Adapter(mCommentList, this);
		// Avatar and reply taps from comment rows go to CommentAdapterHandler.
		mCommentAdapter.setCommentAdapterListener(new CommentAdapterHandler());
		mListView.setAdapter(mCommentAdapter);
		if (mWebView != null) {
			// Logs 1 when the webview reports an X5 extension and 0 otherwise; any Throwable is
			// swallowed, so this stat can never stop setup.
			try {
				EventManager
						.getInstance()
						.logEventWithParams(
								EVENT_TAG.X5_STAT,
								mWebView.getX5WebViewExtension() != null ? "1"
										: "0");
			} catch (Throwable e) {
			}
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// The title is fixed and ignores mMytitleName; the share_menu layout becomes the custom
		// action bar view.
		initTitleBar();
		mTitleName.setText("墨记");
		mTitleBar.setBackgroundResource(R.drawable.feed_black_bg);
		setCustomView(LayoutInflater.from(this).inflate(R.layout.share_menu, null));
	}

	class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (mProgressBar != null) {
				mProgressBar.setProgress(newProgress);
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Returning true tells the webview the confirm is handled here. The dialog cannot be
			// cancelled, so the JsResult is settled only through the OK or cancel button
			// listeners.
			AlertDialog.Builder builder = new AlertDialog.Builder(BaseFeedDetailForH5Activity.this);
			builder.setTitle("带选择的对话框");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok,
					new H5JsConfirmClickListener(this, result));
			builder.setNeutralButton(android.R.string.cancel, new CancelJsDialogListener(this,
					result));
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}
	}

	class FeedWebViewClient extends WebViewClient {
		final BaseFeedDetailForH5Activity activity = BaseFeedDetailForH5Activity.this;
		/**
		 * Lets only the first onPageFinished inject the share script and start the refresh; later
		 * pages in the same webview skip that work.
		 */
		private boolean mFirstPage = true;
		private CustomDialog mErrorDialog;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation goes through handleWebUrl and is reported as handled, so the
			// webview never follows a link by itself.
			handleWebUrl(view, url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String url) {
			super.onReceivedError(view, errorCode, description, url);

			if (!isFinishing()) {
				// The dialog is built on the first error and then reused, so its retry listener
				// keeps the URL of that first failure.
				if (mErrorDialog == null) {
					mErrorDialog = new CustomDialog.Builder(BaseFeedDetailForH5Activity.this)
							.setTitle2(R.string.first_run_dlg_title)
							.setMessage(R.string.network_exception)
							.setPositiveButton(R.string.retry,
									new OpenUrlDialogListener(this, url))
							.setNegativeButton(R.string.cancel, new FinishActivityListener(this))
							.create();
				}
				mErrorDialog.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (mFirstPage) {
				mFirstPage = false;
				try {
					// After 400 ms, WebLoadHandler marks the page loaded and sets the share
					// button; onDestroy drops the message if it runs first.
					mWebHandler.sendEmptyMessageDelayed(0, 400l);
					// Reads the app_title, app_desc and app_link text and the app_img_url and
					// app_big_img_url sources from the page, and passes them to
					// JsInteface.setShareContent in that order.
					view.loadUrl("javascript:window.jsObj.setShareContent(document.getElementById('app_title').innerHTML,document.getElementById('app_desc').innerHTML,document.getElementById('app_link').innerHTML,document.getElementById('app_img_url').src,document.getElementById('app_big_img_url').src)");
					MojiLogUtil.getInstance().onEvent_PUSH("push_open_success", "1",
							"gexin", "feeds",
							mH5URL);
					// The comment refresh starts only after the first page is done, never on later
					// pages.
					mPullToFreshContainer.startRefresh();
				} catch (Exception e) {
					MojiLog.error(this, "", e);
				}
			}
		}
	}

	/**
	 * Static and holding the activity weakly, so a delayed message does not keep a finished
	 * activity alive.
	 */
	private static class WebLoadHandler extends Handler {
		private WeakReference<BaseFeedDetailForH5Activity> mActivityRef;

		public WebLoadHandler(BaseFeedDetailForH5Activity activity) {
			mActivityRef = new WeakReference<BaseFeedDetailForH5Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			mActivityRef.get().webviewLoadFinished = true;
			// The share button shows only when the article address contains appshare=1.
			if (mActivityRef.get().mH5URL.contains("appshare=1")) {
				mActivityRef.get().mShareBtn.setVisibility(View.VISIBLE);
			} else {
				mActivityRef.get().mShareBtn.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}

	}

	private class CommentAdapterHandler implements CommentForH5Adapter.CommentAdapterListener {
		@Override
		public void onFaceClickListener(TopicComment comment) {
			MojiLog.debug(this, "forum_post_avatar_click: " + comment.is_own);
			// Stat value 1 is for tapping one's own avatar and 2 for anyone else's.
			if(comment.is_own){
				StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "1");
			}else{
				StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "2");
			}
			SnsUserInfo snsUserInfo = Gl.getUserInfo();
			// A logged-in user whose non-empty id equals the comment's sns_id opens their own home
			// page. Otherwise a non-empty sns_id opens that user's page with their face and nick,
			// and a comment with no sns_id does nothing.
			if (Gl.isSnsLogin() && snsUserInfo != null
					&& Util.isNotEmpty(snsUserInfo.snsId) && Util.isNotEmpty(comment.sns_id)
					&& comment.sns_id.equals(snsUserInfo.snsId)) {
				Intent intent = new Intent();
				intent.setClass(BaseFeedDetailForH5Activity.this, HomePageActivity.class);
				intent.putExtra("from_camera", false);
				startActivity(intent);

			} else if (!Util.isEmpty(comment.sns_id)) {
				Map<String, String> intentParam = HomePageActivity.getIntentUserInfo(
						comment.sns_id, Gl.getRegCode(), comment.face, comment.nick);
				HomePageActivity.redirectForIntent(BaseFeedDetailForH5Activity.this, intentParam);
			}

		}

		@Override
		public void onImageClickListener(TopicComment.CommentImage image) {
		}

		@Override
		public void onImageClickListener(TopicComment comment) {
		}

		/**
		 * 评论回复事件
		 * 
		 * @param comment
		 *            参加回复的信息
		 */
		@Override
		public void onReplyClickListener(TopicComment comment) {
			try {
				if (Gl.isSnsLogin()) {
					// The comment is kept as the reply bar's tag; while the bar is visible, the
					// send button reads it back to reply to it. Without a login, the user is sent
					// to the login screen instead.
					mRlReplyBar.setVisibility(View.VISIBLE);
					mRlReplyBar.setTag(comment);
					mTvReply.setText(ResUtil.getString2(R.string.reply) + comment.nick + "：");
					// 进入输入状态并弹出键盘
					Util.openSoftKeyboard(mEditContent);
				} else {
					Intent intent = new Intent(BaseFeedDetailForH5Activity.this,
							SnsLoginActivity.class);
					intent.putExtra("from_topic_login", true);
					startActivity(intent);
				}
			} catch (Exception e) {
				MojiLog.error(this, "", e);
			}
		}

	}

	protected abstract void onListScrolled(AbsListView view, int topItemId);

	/**
	 * The two flags act independently. The keyboard is shown with focus on the box, or hidden, and
	 * the emotion panel and button icon switch together; e.g. (true, false) shows the panel and
	 * hides the keyboard.
	 */
	public void setEmotionStatus(boolean isEmotionVisible, boolean isInputVisible) {
		MojiLog.debug(this, "emotionVisiable = " + isEmotionVisible + ", inputVisiable = "
				+ isInputVisible);

		// 输入框
		if (isInputVisible) {
			mEditContent.requestFocus();
			mInputManager.showSoftInput(mEditContent, 0);
		} else {
			mInputManager.hideSoftInputFromWindow(mEditContent.getApplicationWindowToken(), 0);
		}
		// 表情
		if (isEmotionVisible) {
			mEmotionVisible = true;
			mEmotionFragment.setVisibility(View.VISIBLE);
			mEmoticonBtn.setBackgroundResource(R.drawable.add_words);
		} else {
			mEmotionVisible = false;
			mEmotionFragment.setVisibility(View.GONE);
			mEmoticonBtn.setBackgroundResource(R.drawable.add_emotion);
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.replyCancleBtn:
			// 回复状态取消回复
			mRlReplyBar.setVisibility(View.GONE);
			break;
		case R.id.emoticonBtn:
			// 表情按钮
			if (mEmotionVisible) {
				setEmotionStatus(false, true);
			} else {
				setEmotionStatus(true, false);
			}
			break;
		case R.id.sendBtn:
			// 发送回复/评论
			if (!Util.isNetworkAvailable(this)) {
				ToastUtil.showToastRes(this, R.string.network_exception, Toast.LENGTH_LONG);
				return;
			}
			// Spaces are removed and the text is filtered before the short check, so fewer than 3
			// real characters is refused. The 1000 limit is checked on the raw text, and the raw
			// text is what gets sent.
			String str = MojiTextUtil.filterText(mEditContent.getText().toString().trim()
					.replace(" ", ""));
			if (MojiTextUtil.isShorterThan(str, 3)) {
				ToastUtil.showToastRes(this, R.string.text_too_short, Toast.LENGTH_LONG);
				return;
			} else if (MojiTextUtil.isLongerThan(mEditContent.getText().toString(), 1000)) {
				ToastUtil.showToastRes(this, R.string.content_is_too_more, Toast.LENGTH_LONG);
				return;
			}
			// A visible reply bar means a reply, so the tagged comment's topic_id and id are used;
			// otherwise mFeedId goes with -1, which sendCommentRequest treats as having no parent
			// comment.
			if (Gl.isSnsLogin_otherProcess()) {
				// 已经登陆，进行评论
				if (mRlReplyBar.getVisibility() == View.VISIBLE) {
					TopicComment comment = (TopicComment) mRlReplyBar.getTag();
					sendComment(comment.topic_id, comment.id, mEditContent.getText().toString());
				} else {
					// 不是回复
					sendComment(mFeedId, -1, mEditContent.getText().toString());
				}
				// Keyboard and panel close once the send has started; the text is left in the box
				// here.
				setEmotionStatus(false, false);
			} else {
				// 打开登陆
				Intent intent = new Intent(BaseFeedDetailForH5Activity.this, SnsLoginActivity.class);
				intent.putExtra("from_feed_register", true);
				startActivity(intent);
				return;
			}
			break;
		case R.id.iv_share:
			onShareClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * 长按自己的评论弹出删除菜单
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			CommentForH5Adapter.ViewHolder holder = (CommentForH5Adapter.ViewHolder) view.getTag();
			// The row is found through the view holder's position, not the position argument.
			TopicComment comment = mCommentList.get(holder.position);
			// The menu appears only for a non-deleted comment whose sns_id equals the signed-in
			// user's id; other comments get no dialog.
			if (comment != null && Util.isNotEmpty(comment.sns_id)
					&& comment.sns_id.equals(Gl.getSnsID()) && !comment.is_del) {
				Dialog dialog = new Dialog(this, R.style.dialog_report);
				View menuView = LayoutInflater.from(this).inflate(R.layout.sns_picture_menu, null);
				dialog.setContentView(menuView);
				TextView tvCommentLike = (TextView) menuView.findViewById(R.id.tv_send_comment_like);
				ImageView ivCommentLike = (ImageView) menuView.findViewById(R.id.iv_send_comment_like);
				TextView tvSaveToSd = (TextView) menuView.findViewById(R.id.btn_save_to_sd);
				ImageView ivSaveToSd = (ImageView) menuView.findViewById(R.id.iv_save_to_sd);
				TextView tvReport = (TextView) menuView.findViewById(R.id.btn_report);
				ImageView ivReport = (ImageView) menuView.findViewById(R.id.iv_report);
				TextView tvDelete = (TextView) menuView.findViewById(R.id.btn_delete);
				ImageView ivDelete = (ImageView) menuView.findViewById(R.id.iv_delete);
				TextView tvCancel = (TextView) menuView.findViewById(R.id.btn_cancle);
				TextView tvGag = (TextView) menuView.findViewById(R.id.btn_gag);
				ImageView ivGag = (ImageView) menuView.findViewById(R.id.iv_gag);
				TextView tvUngag = (TextView) menuView.findViewById(R.id.btn_ungag);
				ImageView ivUngag = (ImageView) menuView.findViewById(R.id.iv_ungag);
				// 只保留删除和取消
				tvCommentLike.setVisibility(View.GONE);
				ivCommentLike.setVisibility(View.GONE);
				tvSaveToSd.setVisibility(View.GONE);
				ivSaveToSd.setVisibility(View.GONE);
				tvReport.setVisibility(View.GONE);
				ivReport.setVisibility(View.GONE);
				tvGag.setVisibility(View.GONE);
				ivGag.setVisibility(View.GONE);
				tvUngag.setVisibility(View.GONE);
				ivUngag.setVisibility(View.GONE);
				tvDelete.setVisibility(View.VISIBLE);
				ivDelete.setVisibility(View.VISIBLE);
				tvCancel.setVisibility(View.VISIBLE);
				tvDelete.setBackgroundResource(R.drawable.common_dialog_top_selector);
				((LinearLayout.LayoutParams) tvDelete.getLayoutParams()).height = (int) (57.0F * ResUtil
						.getDensity());
				tvDelete.setOnClickListener(new CommentDeleteDialogListener(this, dialog, comment));
				tvCancel.setOnClickListener(new DetailDialogDismissListener(this, dialog));
				// The dialog width is a fixed fraction of the screen width; e.g. about 795 px on a
				// 1080 px wide screen.
				dialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111F);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
		// Returns false in every case, so the long press is reported as not consumed.
		return false;
	}

	/**
	 * 删除评论
	 * 
	 * @param commentId
	 */
	void deleteComment(long commentId) {
		JSONObject reqJo = new JSONObject();
		try {
			// Only the comment id goes into the delete request.
			reqJo.put("comment_id", commentId);
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}

		FeedAsynClient.requestCommentDelete(this, reqJo, new FeedDetailDeleteResponseHandler(this,
				this));
	}

	/***
	 * 发评论
	 * 
	 * @param topic_id
	 * @param id
	 * @param comment
	 */
	private void sendComment(long topic_id, long id, String comment) {
		// The load dialog is shown before either path. With an image picked (mImageInfo not null),
		// the upload task takes over; otherwise the comment goes out at once with no picture.
		showLoadDialog();
		if (mImageInfo != null) {
			H5ImageUploadTask task = new H5ImageUploadTask(this, topic_id, id, comment);
			task.execute();

		} else {
			sendCommentRequest(topic_id, id, comment, null);
		}
	}

	final void sendCommentRequest(long topicId, long commentId, String comment, String picMd5) {
		try {
			JSONObject reqJo = new JSONObject();
			// 地址
			String h5FeedUrl = mH5URL;
			// Same opentype=feeds trimming as in requestCommentAndSetPraiseData, so the list
			// request and new comments use one address.
			int indexUrl = mH5URL.indexOf("opentype=feeds");
			if (indexUrl != -1)
				h5FeedUrl = mH5URL.substring(0, indexUrl - 1);

			// 文章评论
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.OPERATION_ARTICLE_COMMENT, h5FeedUrl);

			reqJo.put("h5_url", h5FeedUrl);
			// -1 marks a top-level comment, so comment_id is left out of the request.
			if (commentId != -1) {
				reqJo.put("comment_id", commentId);
			}
			reqJo.put("comment", comment);

			// Picture fields are sent only when there is both an image and its md5;
			// inJustDecodeBounds reads the upload file's width and height without decoding its
			// pixels.
			if (mImageInfo != null && picMd5 != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(Constants.PATH_SD_FEED_UPLOAD_JPG, options);
				reqJo.put("pic_url", picMd5);
				reqJo.put("pic_width", options.outWidth);
				reqJo.put("pic_height", options.outHeight);
			}
			FeedAsynClient.requestCommentAdd(this, reqJo, new CommentResponseHandler(this, this));
		} catch (Exception e) {
			MojiLog.error(this, "", e);
		}
	}

	private void handleWebUrl(WebView view, String url) {
		// Routes by the first wapType marker found, checked in the order 0, 1, 2: 0 loads in
		// place, 1 opens BrowserActivity with the current title, 2 hands the URL to an outside app
		// through ACTION_VIEW, and anything else loads in place.
		if (url.contains("wapType=0")) {
			view.loadUrl(url);
		} else if (url.contains("wapType=1")) {
			Intent newsIntent = new Intent(BaseFeedDetailForH5Activity.this, BrowserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("target_url", url);
			bundle.putString("title", mMytitleName);
			newsIntent.putExtras(bundle);
			startActivity(newsIntent);
		} else if (url.contains("wapType=2")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} else {
			view.loadUrl(url);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
		// Time since the last onResume is logged as stay time for mH5URL; e.g. a resume at 10000
		// ms and a pause at 25000 ms logs 15000.
		long timeOnPage = System.currentTimeMillis() - mResumeTime;
		EventManager.getInstance().logEventWithDuration(
				EVENT_TAG.OPERATION_ARTICLE_STAY_TIME, mH5URL, timeOnPage);

		if (mWebView != null) {
			mWebView.onPause();
		}
		super.onPause();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onResume() {
		mResumeTime = System.currentTimeMillis();
		super.onResume();

		if (mWebView != null) {
			mWebView.onResume();
		}

		if (mNeedRefresh) {
			mNeedRefresh = false;
			mPullToFreshContainer.stopRefresh();
		}
	}

	protected void loadWebUrl(String url) {
		mWebView.loadUrl(url);
	}

	abstract void onRefreshFinished();

	abstract void onLoadMore();

	abstract void onDataRefresh();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The webview is freed, emptied and destroyed only after super.onDestroy.
		if (mWebView != null) {
			mWebView.freeMemory();
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		// Pending messages are removed and the handlers set to null, so a queued 400 ms load
		// message cannot run after destruction.
		if (mWebHandler != null) {
			mWebHandler.removeCallbacksAndMessages(null);
			mWebHandler = null;
		}
		if (mEmotionHandler != null) {
			mEmotionHandler.removeCallbacksAndMessages(null);
			mEmotionHandler = null;
		}

	}

	/*
	 * 解决webview back问题
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;

		// Back first walks the webview history; only when there is no earlier page does the
		// activity handle the key.
		if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			b = true;

		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Holds the activity weakly, like WebLoadHandler. Message what 3 switches input modes: arg1 1
	 * shows the keyboard and hides the panel, and arg1 2 keeps the panel if it is open and
	 * otherwise hides both. Other values do nothing.
	 */
	static class EmotionHandler extends Handler {
		private WeakReference<BaseFeedDetailForH5Activity> mActivityRef;

		public EmotionHandler(BaseFeedDetailForH5Activity activity) {
			mActivityRef = new WeakReference<BaseFeedDetailForH5Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 表情与输入框状态切换
			case 3:
				if (msg.arg1 == 1) {
					mActivityRef.get().setEmotionStatus(false, true);
				} else if (msg.arg1 == 2) {
					// 选择表情状态下：
					if (mActivityRef.get().mEmotionVisible) {
						mActivityRef.get().setEmotionStatus(true, false);
					} else {
						mActivityRef.get().setEmotionStatus(false, false);
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
