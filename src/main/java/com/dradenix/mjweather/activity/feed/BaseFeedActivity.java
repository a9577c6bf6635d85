/*
 * Runs a feed article detail screen: it reads the feed id and URLs from the launching intent,
 * hosts a WebView for the article page, and shows comments in a ListView with a header that
 * subclasses build. A comment bar below the list handles emoji, replies and a single attached
 * photo. Comment pages are requested through requestCommentAndSetPraiseData using pageCursor, and
 * posting goes through sendComment, which uploads the selected image first when one is attached.
 * Subclasses plug in through hook methods that are empty by default. The inner listeners and
 * handlers share fields such as comments, selectedImage and emotionShowing. initView must run
 * before initEvent and initData, because both use the views it looks up.
 */
package com.dradenix.mjweather.activity.feed;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.dradenix.mjweather.activity.forum.ChoicePhotosActivity;
import com.dradenix.mjweather.activity.forum.DelPictureActivity;
import com.dradenix.mjweather.activity.liveview.CommentForH5Adapter;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.PictureShowActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.feed.FeedComment;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.data.forum.TopicCommentList;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资讯详情页基类
 */
abstract class BaseFeedActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Request codes for the photo picker and the picture delete screen; onActivityResult matches
     * on them. The camera result is handled there under the literal code 456.
     */
    public static final int SELECT_IMAGE = 678;
    public static final int DEL_IMAGE = 679;
    /**
     * Sent as page_length in every comment page request, so each response holds at most this many
     * comments.
     */
    public static final int PAGELENGTH = 20;    // 评论页每页评论数量为20
    /**
     * Looked up in initView; setEmotionStatus uses it to show or hide the soft keyboard for
     * mEditContent.
     */
    public InputMethodManager mInputManager;    // 键盘管理对象
    /**
     * Set to true by LoadFinishHandler 400 ms after the WebView reports a finished page; nothing
     * in this class sets it back to false.
     */
    public boolean webviewLoadFinished = false;

    /**
     * -1 means no id. initArgs first reads the long extra "feed_id" and only falls back to the
     * string "feedid" in the bundle when that extra is missing.
     */
    public long mFeedId;    // 当前二级界面id
    public String mMytitleName;

    /**
     * 记录此条资讯的请求地址
     */
    public String mFeedUrl;

    public int mFeedCategory;
    /**
     * 记录扩展 wap 地址
     */
    public String mFeedExpandUrl;
    /**
     * True only when the extra feed_expand_capture is exactly 1; a missing extra (default -1) or
     * any other value leaves it false.
     */
    public boolean mFeedExpandCapter;
    /**
     * onResume clears this on the first resume and stops the pull refresher once, so later resumes
     * do not touch the refresher.
     */
    protected boolean needRefresh = true;          // 是否需要在第一次onResume 只后进行刷新操作

    /**
     * Backing list shared with commentAdapter. onItemLongClick indexes it by the row holder's
     * position, so its order must match the adapter rows.
     */
    ArrayList<TopicComment> comments = new ArrayList<TopicComment>();    // 评论列表数据
    CommentForH5Adapter commentAdapter;
    /**
     * Set to true at the start of every comment page request. The response handler that receives
     * the page is given this activity.
     */
    protected boolean loadingMore = false;      // 是否正在加载更多
    boolean pendingFlag = false;

    /**
     * Sent as page_cursor. While it is null, Android's JSONObject.put removes the key, so the
     * first request carries no cursor at all.
     */
    String pageCursor;

    /**
     * Any non-zero value makes initEvent show the close button and attach the click handler; with
     * 0 the button keeps its layout visibility and has no listener.
     */
    public int mOpenFromSimilarRecommend = 0;    // 非0时显示关闭按钮
    /**
     * False only when the activity was launched through the "feedfrom" bundle path in initArgs.
     */
    protected boolean fromRecommend = true;
    /**
     * Subclasses can replace this layout before initWindow calls setContentView. The layout must
     * contain every id that initView looks up.
     */
    protected int layoutResId = R.layout.activity_feed_detail;

    public LinearLayout mLlNewsPriase;          // 点赞区域

    public DisplayImageOptions mPotions;

    public TextView mTvReply;           // 当前回复人昵称显示
    public ImageButton mReplyCancleBtn; // 取消回复
    public RelativeLayout mRlReplyBar;    // 回复区域
    public ImageButton mEmoticonBtn;    // 表情按钮
    public EditText mEditContent;       // 评论内容
    public Button mBtnSend;             // 评论发送按钮
    public ImageView mPhoto;            // 选择图片按钮
    /**
     * Points at the same view as mPhoto once initView has run.
     */
    protected View mExtraView;          // 评论栏的附加按钮 (the photo button)
    protected boolean mAutoScroll = true;   // 加载后自动滚动 (subclasses turn it off)
    protected ImageView shareButton;    // 分享按钮
    protected ImageView closeButton;    // 关闭按钮
    public PullRefresher mPullToFreshContainer;     // 下拉刷新组件
    public ListView mListView;          // 文章内容及评论列表
    public ImageView mReturnTop;        // 话题返回顶部的View
    public EmotionFragment mEmotionFragment;  // 表情弹框

    /**
     * The one image attached to the next comment; null means none. The local picker or the camera
     * copy task sets it, and DEL_IMAGE clears it when no images remain.
     */
    ImageInfo selectedImage;

    /**
     * Two launch shapes are accepted. With feed_id=42 in the extras, the else branch reads
     * category, URLs, the similar-recommend flag and the action bar title. Without feed_id but
     * with feedfrom=true and feedid="123", the id becomes 123 and fromRecommend becomes false. If
     * feed_id is missing and feedfrom is absent, the else branch still runs and mFeedId stays -1.
     */
    protected void initArgs() {
        super.initArgs();
        // 整理传参
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mFeedId = intent.getLongExtra("feed_id", -1);

        if (mFeedId == -1 && bundle != null && bundle.getBoolean("feedfrom")) {
            fromRecommend = false;
            String idstr = bundle.getString("feedid");
            bundle.getString("feedtype");
            mMytitleName = bundle.getString("feedrecommenttitle");
            try {
                // A null or non-numeric feedid, or one outside int range even though mFeedId is a
                // long, throws here. The error is logged and the id falls back to -1.
                mFeedId = Integer.parseInt(idstr);
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
                mFeedId = -1;
            }
        } else {
            fromRecommend = true;
            mFeedCategory = intent.getIntExtra("feed_category", -1);
            mFeedUrl = intent.getStringExtra("feed_url");
            mFeedExpandUrl = intent.getStringExtra("feed_expand_url");
            mOpenFromSimilarRecommend = intent.getIntExtra("feed_similar_recommend_open", 0);
            // -1 is the default when the extra is absent; only the value 1 sets mFeedExpandCapter.
            int expandCapture = intent.getIntExtra("feed_expand_capture", -1);
            if (expandCapture == 1) {
                mFeedExpandCapter = true;
            }

            mMytitleName = intent.getStringExtra("actionbar_title");
        }
    }

    /**
     * 设置布局及软键盘适配
     */
    protected void initWindow() {
        // Soft input handling is adjusted only on translucent status bar builds or MIUI V6.
        // Non-MIUI devices on release 4.4.4 that have a navigation bar get adjustPan. Every other
        // device in that group gets AndroidBug5497Workaround. Devices outside the group keep the
        // manifest's input mode.
        setContentView(layoutResId);
        if (Util.isTranslucentStatusBar() || Gl.isMIUIV6()) {
            if (!Gl.isMIUIV6() && android.os.Build.VERSION.RELEASE.equals("4.4.4") && Util.hasNavigationBar(this)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                AndroidBug5497Workaround.assistActivity(this);
            }
        }
    }

    /**
     * Every view id here must exist in layoutResId. If the emoticon fragment is missing from the
     * layout, setmEditComment fails on null. The loading footer is inflated against mListView with
     * attachToRoot false, so it gets list layout params without being attached. It is added here,
     * before initData sets the adapter, which older ListView versions require.
     */
    protected void initView() {
        // 1、找到ListView,添加底栏
        mListView = (ListView) findViewById(R.id.listview);
        resizeLayout = (ResizeRelativeLayout) findViewById(R.id.rrl_rize_layout);
        mReturnTop = (ImageView) this.findViewById(R.id.iv_return_top);
        mPullToFreshContainer = (PullRefresher) findViewById(R.id.feed_detail_container);
        // 回复区域
        mRlReplyBar = (RelativeLayout) findViewById(R.id.replyBar);
        mTvReply = (TextView) findViewById(R.id.replyText);
        // 取消回复
        mReplyCancleBtn = (ImageButton) findViewById(R.id.replyCancleBtn);
        mEditContent = (EditText) findViewById(R.id.edit_comment);
        // 表情按钮
        mEmoticonBtn = (ImageButton) findViewById(R.id.emoticonBtn);
        // 发送按钮
        mBtnSend = (Button) findViewById(R.id.sendBtn);
        // 图片
        mPhoto = (ImageView) findViewById(R.id.iv_photo);
        mExtraView = mPhoto;
        shareButton = (ImageView) findViewById(R.id.iv_share);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        mEmotionFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(R.id.emoticonFragment);
        mEmotionFragment.setmEditComment(mEditContent);
        FrameLayout llLoadingLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.topic_loading_view, mListView, false);

        // The footer stays GONE while the headers are built and is shown at the end of this
        // method.
        llLoadingLayout.setVisibility(View.GONE);
        loadingInfoText = (TextView) llLoadingLayout.findViewById(R.id.tv_loading_info);
        loadingProgress = (ProgressBar) llLoadingLayout.findViewById(R.id.pb_loading_info);
        LinearLayout loadingInfoLayout = (LinearLayout) llLoadingLayout.findViewById(R.id.ll_loading_layout);
        // The inner layout is left INVISIBLE, so it keeps its space. The text and spinner stay
        // GONE until requestCommentAndSetPraiseData makes them visible.
        loadingInfoLayout.setVisibility(View.INVISIBLE);
        loadingInfoText.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        mListView.addFooterView(llLoadingLayout);

        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 评论图片显示配置
        mPotions = ImageLoaderUtil.createDefaultOptionsBuilder().displayImage(getDefaultDrawable()).build();
        // Runs after the footer is in place. By default it only calls initPlaceholder, which
        // subclasses override.
        initHeaderViews();

        llLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化 WebView
     */
    protected void initWebView(View rootView) {
        // rootView must contain R.id.wv. JavaScript, DOM storage and a database kept in the app's
        // private "database" directory are enabled. Overview mode with a wide viewport makes pages
        // fit the screen width.
        webView = (WebView) rootView.findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLightTouchEnabled(true);
        // Appends the app token and version to the default user agent, so every page request
        // carries them.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " skylarka/" + Gl.getVersion());
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // ActivityActionHolder keeps navigation inside this WebView and shows a retry dialog on
        // load errors. WebDialogController drives progressBar and answers JavaScript confirm
        // prompts.
        webView.setWebViewClient(new ActivityActionHolder());
        webView.setWebChromeClient(new WebDialogController());
        //设置背景为白色
        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * 空实现, 子类可覆盖
     */
    void onPreInit() {

    }

    /**
     * 空实现, 子类可覆盖
     */
    void onPostInit() {

    }

    /**
     * 初始化事件监听器
     */
    protected void initEvent() {
        mReturnTop.setOnClickListener(this);
        mReplyCancleBtn.setOnClickListener(this);
        mEmoticonBtn.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        if (mOpenFromSimilarRecommend != 0) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
        }
        mListView.setOnScrollListener(new FeedListScrollListener(this));
        mPullToFreshContainer.setOnRefreshListener(new PullRefreshListener(this));
        resizeLayout.setOnResizeListener(new FeedDetailResizeListenerForActivity(this));
        mListView.setOnItemLongClickListener(this);
    }

    /**
     * Converts a FeedComment response into the TopicCommentList shape that CommentForH5Adapter
     * displays. comment_number becomes a string, and feed_id becomes topic_id, which the send
     * button later uses when replying. A null comment_list adds no entries. For example, a
     * response with two comments, the first with three pictures, yields two TopicComments and
     * three CommentImages on the first.
     */
    public TopicCommentList topicCommentList2feedComment(FeedComment feedComment) {
        TopicCommentList topicCommentList = new TopicCommentList();
        topicCommentList.rc = feedComment.rc;
        topicCommentList.comment_count = feedComment.comment_number + "";
        if (feedComment.comment_list != null) {
            for (FeedComment.Comment commentitem : feedComment.comment_list) {
                TopicComment topicComment = new TopicComment();
                topicComment.face = commentitem.face;
                topicComment.to_nick = commentitem.to_nick;
                topicComment.to_comment = commentitem.to_comment;
                topicComment.to_createTime = commentitem.to_createTime;
                topicComment.id = commentitem.comment_id;
                topicComment.nick = commentitem.nick;
                topicComment.create_time = commentitem.create_time;
                topicComment.is_del = commentitem.is_del;
                topicComment.sns_id = commentitem.sns_id;
                topicComment.comment = commentitem.comment;
                topicComment.topic_id = commentitem.feed_id;
                if (commentitem.picture_list != null && !commentitem.picture_list.isEmpty()) {
                    for (int i = 0; i < commentitem.picture_list.size(); i++) {
                        TopicComment.CommentImage image = topicComment.new CommentImage();
                        // pictureUrl is relative, so the fixed image base path is prepended. Width
                        // and height are copied unchanged for layout.
                        image.path = "http://cdn.skylark.example/images/fdstrm/" + commentitem.picture_list.get(i).pictureUrl;
                        image.width = commentitem.picture_list.get(i).pictureWidth;
                        image.height = commentitem.picture_list.get(i).pictureHeight;
                        topicComment.imageList.add(image);
                    }
                }
                topicCommentList.comment_list.add(topicComment);
            }
        }
        return topicCommentList;
    }

    /**
     * First sets floor to -1 on every entry, then removes deleted entries in place. The i-- step
     * makes the element that shifted into slot i get checked too. For [a, b(del), c(del), d]: b is
     * removed at i=1, i steps back to 0 and then forward to 1, c is now at 1 and is removed,
     * leaving [a, d].
     */
    private void filterDeletedComments(ArrayList<TopicComment> topicComment) {
        for (int i = 0; i < topicComment.size(); i++) {
            topicComment.get(i).floor = -1;
        }
        for (int i = 0; i < topicComment.size(); i++) {
            if (topicComment.get(i).is_del) {
                topicComment.remove(i);
                i--;
            }
        }
    }

    /**
     * isPast maps to page_past 1 or 0, and pageCursor, the feed id and PAGELENGTH are sent along.
     * The footer text and spinner are shown before the request goes out. A failure while building
     * the JSON is only logged, and the request is still sent with whatever keys were added.
     */
    public void requestCommentAndSetPraiseData(boolean isPast) {
        loadingMore = true;
        JSONObject object = new JSONObject();
        MojiLog.debug("chao", "requestCommentAndSetPraiseData:");

        loadingInfoText.setVisibility(View.VISIBLE);
        loadingInfoText.setText(R.string.loading_more);
        loadingProgress.setVisibility(View.VISIBLE);

        try {
            object.put("feed_id", mFeedId);
            object.put("page_past", isPast ? 1 : 0);
            object.put("page_length", PAGELENGTH);
            object.put("page_cursor", pageCursor);
        } catch (Exception e1) {
            MojiLog.errorWithObjectException(this, "", e1);
        }
        // FeedCommentResponseHandler receives this activity twice, once as context and once as the
        // owner, plus isPast so it knows which direction was paged.
        FeedAsynClient.requestCardCommentList(this, object, new FeedCommentResponseHandler(this, this, isPast));
    }

    /**
     * Created lazily on the first getDefaultDrawable call and reused after that, so every caller
     * shares one drawable instance.
     */
    private ColorDrawable defaultDrawable;

    /**
     * 获取布局要显示的默认图
     */
    public Drawable getDefaultDrawable() {
        if (defaultDrawable == null) {
            defaultDrawable = new ColorDrawable(-854792);
        }
        return defaultDrawable;
    }

    /**
     * 初始化话题页面数据
     */
    protected void initData() {
        MojiLog.debug("chao", "feedTityle:" + mMytitleName);
        mTitleName.setText(mMytitleName);

        if (mMytitleName != null && mMytitleName.length() > 10) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            float density = UiUtil.getScreenDensity();
            layoutParams.setMargins((int) (20 * density), 0, 0, 0);

        }

        commentAdapter = new CommentForH5Adapter(comments, this);
        commentAdapter.setCommentAdapterListener(new CommentActionListener());
        mListView.setAdapter(commentAdapter);
        // X5
        if (this.webView != null) {
            try {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.X5_STAT, (webView.getX5WebViewExtension() == null) ? "0" : "1");
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Sets the title, a dark bar background and a custom view inflated from share_menu.
     */
    protected void initActionBar() {
        super.initActionBar();
        initTitleBar();
        mTitleName.setText(mMytitleName);
        mTitleBar.setBackgroundResource(R.drawable.feed_black_bg);
        View v = LayoutInflater.from(this).inflate(R.layout.share_menu, null);
        setCustomView(v);
    }

    /**
     * Builds the list header; by default the subclass's placeholder header.
     */
    void initHeaderViews() {
        initPlaceholder();
    }

    /**
     * 空实现, 子类可覆盖
     */
    void initPlaceholder() {
    }

    /**
     * 设置输入框是否显示
     *
     * @param emotionVisiable
     * @param inputVisiable
     */
    public void setEmotionStatus(boolean emotionVisiable, boolean inputVisiable) {
        MojiLog.debugWithObject(this, "emotionVisiable = " + emotionVisiable + ", inputVisiable = " + inputVisiable);
        if (inputVisiable) {
            mInputManager.showSoftInput(mEditContent, 0);
        } else {
            mInputManager.hideSoftInputFromWindow(mEditContent.getApplicationWindowToken(), 0);
        }

        if (emotionVisiable) {
            emotionShowing = true;
            mEmotionFragment.setVisibility(View.VISIBLE);
            mEmoticonBtn.setBackgroundResource(R.drawable.add_words);
        } else {
            emotionShowing = false;
            mEmotionFragment.setVisibility(View.GONE);
            mEmoticonBtn.setBackgroundResource(R.drawable.add_emotion);
        }
    }

    private Dialog photoDialog;

    /**
     * All three dialog buttons route to this activity's onClick, which dismisses the dialog
     * through the photoDialog field. The width is set as a fixed fraction of the screen width on
     * the window attributes before the dialog is shown.
     */
    private void showPhotoDialog() {
        View popView = getLayoutInflater().inflate(R.layout.dialog_take_photo, null);
        TextView btnLocalPhoto = (TextView) popView.findViewById(R.id.btn_local_photo);
        TextView btnTakePhoto = (TextView) popView.findViewById(R.id.btn_take_photo);
        TextView btnCancle = (TextView) popView.findViewById(R.id.btn_cancle);
        btnLocalPhoto.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        photoDialog = new Dialog(this, R.style.Common_dialog_windows);
        photoDialog.setContentView(popView);
        photoDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams tempLp = photoDialog.getWindow().getAttributes();
        tempLp.width = (int) (0.7361111f * UiUtil.getScreenWidth());
        photoDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 456:
                try {
                    File f = new File(Environment.getExternalStorageDirectory(), "skylarktencent/weather_original.jpg");
                    if (f.exists() && f.length() > 0) {
                        CopyPhotoTask copyTask = new CopyPhotoTask("Skylark_" + System.currentTimeMillis() + ".jpg");
                        copyTask.execute();
                    }
                } catch (Exception e) {
                    MojiLog.errorWithObjectException(this, "", e);
                }
                break;
            case SELECT_IMAGE:
                try {
                    if (resultCode == 0) {
                        // 拿到选中图片ID
                        if (data != null && data.getSerializableExtra("select_image_id") != null) {
                            ArrayList<Long> select_image_id = (ArrayList<Long>) data
                                    .getSerializableExtra("select_image_id");
                            // Only the first selected id is used, which fits the picker being
                            // opened with image_limit 1.
                            long curId = select_image_id.get(0);
                            // 查找图片路径
                            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            ImageInfo imageInfo = new ImageInfo(0, curId);
                            Cursor cursor = null;
                            cursor = getContentResolver().query(contentUri, ChoicePhotosActivity.PROJECTION_IMAGES,
                                    MediaStore.Images.Media._ID + "=?", new String[]{String.valueOf(curId)},
                                    MediaStore.Images.Media._ID + " desc");
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    // Column 8 of ChoicePhotosActivity.PROJECTION_IMAGES must be
                                    // the file path column. Reordering that projection would break
                                    // this lookup.
                                    imageInfo.filePath = cursor.getString(8);
                                }
                                cursor.close();
                                cursor = null;
                            }
                            selectedImage = imageInfo;
                            loadImage(mPhoto, "file://" + selectedImage.filePath, mPotions);
                        }
                    }
                } catch (Exception e) {
                    MojiLog.errorWithObjectException(this, "", e);
                }
                break;

            case DEL_IMAGE:
                try {
                    if (resultCode == 0) {
                        // 拿到剩余图片列表
                        if (data != null && data.getSerializableExtra("total_iamge_id") != null) {
                            ArrayList<Long> total_iamge_id = new ArrayList<Long>();
                            total_iamge_id = (ArrayList<Long>) data.getSerializableExtra("total_iamge_id");
                            // Only an empty remaining list clears the selection and restores the
                            // default photo icon. A non-empty list keeps the current image.
                            if (total_iamge_id.size() == 0) {
                                selectedImage = null;
                                mPhoto.setImageResource(R.drawable.comment_photo_selector);
                            }
                        }
                    }
                } catch (Exception e) {
                    MojiLog.errorWithObjectException(this, "", e);
                }
                break;
        }
    }

    /**
     * 将拍摄的照片复制到相册并选中
     */
    private class CopyPhotoTask extends MojiAsyncTask<Void, Void, Void> {

        private String fileName;

        public CopyPhotoTask(String str) {
            fileName = str;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadDialog();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // This path must match the desPath built in doInBackground, because the MediaStore row
            // is found by the DATA column.
            String curPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/SkylarkTencent/" + fileName;
            Cursor cursor = null;
            cursor = getContentResolver().query(contentUri, ChoicePhotosActivity.PROJECTION_IMAGES,
                    MediaStore.Images.Media.DATA + "=?", new String[]{curPath}, MediaStore.Images.Media._ID + " desc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    MojiLog.debugWithObject(BaseFeedActivity.this, "cursor.getCount() = " + cursor.getCount());
                    // Column 0 of the projection is read as the image id.
                    Long imageId = cursor.getLong(0);
                    selectedImage = new ImageInfo(curPath, 0, imageId);
                    loadImage(mPhoto, "file://" + selectedImage.filePath, mPotions);
                }
                cursor.close();
                cursor = null;
            }
            dismissLoadDialog();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // If DCIM is missing or unreadable, file.list() returns null and the loop throws.
                // The catch below logs it, and nothing is copied.
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM");
                String[] Stringfile = file.list();
                boolean dirs_exit = false;
                for (String string : Stringfile) {
                    if (string.equalsIgnoreCase("Skylark")) {
                        dirs_exit = true;
                    }
                }
                // The folder is created only when no DCIM entry matches "Skylark"
                // case-insensitively. mkdirs returns false without error when the folder already
                // exists.
                if (!dirs_exit) {
                    File fold = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/SkylarkTencent");
                    if (fold.mkdirs()) {
                        MojiLog.debugWithObject(this, "dirs_create_success");
                    }
                }

                String desPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/SkylarkTencent/" + fileName;
                boolean success = FileUtil.copyFile(SkinUtil.getSdCardDir() + "/skylarktencent/weather_original.jpg",
                        desPath);
                MojiLog.debugWithObject(BaseFeedActivity.this, "local path : " + SkinUtil.getSdCardDir() + "/skylarktencent/weather_original.jpg");
                if (success) {
                    File newFile = new File(desPath);
                    // Six values are set. TITLE is the file name, DISPLAY_NAME is the current time
                    // in milliseconds, and DATA is the absolute path that onPostExecute queries
                    // by.
                    ContentValues values = new ContentValues(6);
                    values.put(MediaStore.Images.Media.TITLE, newFile.getName());
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.DATA, newFile.getAbsolutePath());
                    values.put(MediaStore.Images.Media.SIZE, newFile.length());
                    ContentResolver resolver = BaseFeedActivity.this.getContentResolver();
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            } catch (Exception e) {
                MojiLog.errorWithObjectException(BaseFeedActivity.this, e.toString(), e);
            }
            return null;
        }
    }

    /**
     * 分享按钮点击, 由子类实现
     */
    protected void shareFeed() {
    }

    /**
     * With no image selected, the photo button opens the source dialog only if external storage is
     * mounted. With an image selected, it opens DelPictureActivity on a one-item list at position
     * 0. The send button checks in order: network, minimum length, maximum length, then login.
     * Only when all pass is the comment sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                if (selectedImage == null) {
                    if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                        showPhotoDialog();
                    } else {
                        Toast.makeText(Gl.Ct(),
                                Gl.Ct().getString(R.string.rc_nosdcardOrProtocted), Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    StatUtil.eventBoth(STAT_TAG.forum_follow_pic_click);
                    Intent intent = new Intent(BaseFeedActivity.this, DelPictureActivity.class);
                    ArrayList<ImageInfo> total_iamge_id = new ArrayList<ImageInfo>();
                    total_iamge_id.add(selectedImage);
                    intent.putExtra("total_iamge_id", total_iamge_id);
                    intent.putExtra("current_pos", 0);
                    startActivityForResult(intent, DEL_IMAGE);
                }
                break;

            case R.id.replyCancleBtn:
                mRlReplyBar.setVisibility(View.GONE);
                break;

            case R.id.emoticonBtn:
                if (emotionShowing) {
                    setEmotionStatus(false, true);
                } else {
                    setEmotionStatus(true, false);
                }
                break;

            case R.id.sendBtn:
                if (!Util.isNetworkConnected(this)) {
                    ToastUtil.showToastRes(BaseFeedActivity.this, R.string.network_exception, Toast.LENGTH_LONG);
                    return;
                } else if (MojiTextUtil.isShorterThan(MojiTextUtil
                        .filterText(mEditContent.getText().toString().trim().replace(" ", "")), 3)) {
                    ToastUtil.showToastRes(BaseFeedActivity.this, R.string.text_too_short, Toast.LENGTH_LONG);
                } else if (MojiTextUtil.isLongerThan(mEditContent.getText().toString(), 1000)) {

                    ToastUtil.showToastRes(BaseFeedActivity.this, R.string.content_is_too_more, Toast.LENGTH_LONG);
                } else {
                    // A visible reply bar means a reply: the comment stored as its tag supplies
                    // topic_id and the parent id. Otherwise the comment goes to mFeedId with -1,
                    // which sendComment treats as no parent.
                    if (Gl.isSnsLogin_otherProcess()) {
                        if (mRlReplyBar.getVisibility() == View.VISIBLE) {
                            TopicComment comment = (TopicComment) mRlReplyBar.getTag();
                            sendComment(comment.topic_id, comment.id, mEditContent.getText().toString());
                        } else {
                            sendComment(mFeedId, -1, mEditContent.getText().toString());
                        }
                        setEmotionStatus(false, false);
                    } else {
                        Intent intent = new Intent(this, SnsLoginActivity.class);
                        intent.putExtra("from_feed_register", true);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.btn_cancle:
                if (photoDialog != null && photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                break;

            case R.id.iv_close:
                // 先回到主界面, 再打开 Zaker 页面
                Intent intentClose = new Intent(this, MainActivity.class);
                startActivity(intentClose);
                Intent starVideo = new Intent(this, ZakerActivity.class);
                startActivity(starVideo);
                break;

            case R.id.btn_take_photo:
                if (photoDialog != null && photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                SnsMgr.getInstance().startCamera(BaseFeedActivity.this, 0);
                break;

            case R.id.btn_local_photo:
                if (photoDialog != null && photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                Intent intent = new Intent(BaseFeedActivity.this, ChoicePhotosActivity.class);
                intent.putExtra("image_limit", 1);
                startActivityForResult(intent, SELECT_IMAGE);
                break;
            // Last case, so no break is needed; subclasses supply the sharing in shareFeed.
            case R.id.iv_share:
                shareFeed();

        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        try {
            CommentForH5Adapter.ViewHolder viewHolder = (CommentForH5Adapter.ViewHolder) paramView.getTag();
            if (viewHolder != null) {
                // viewHolder.position indexes the shared comments list directly, so it must be a
                // data position in that list.
                TopicComment commentItem = comments.get(viewHolder.position);
                if (commentItem == null) {
                    return false;
                }

                if (!Util.isNotEmpty(commentItem.sns_id)
                        || !commentItem.sns_id.equals(Gl.getSnsID())
                        || commentItem.is_del) {
                    return false;
                }

                Dialog dialog = new Dialog(BaseFeedActivity.this, R.style.dialog_report);
                View popView = LayoutInflater.from(this).inflate(R.layout.sns_picture_menu, null);
                dialog.setContentView(popView);
                TextView saveTextView = (TextView) popView.findViewById(R.id.tv_send_comment_like);
                ImageView saveImageView = (ImageView) popView.findViewById(R.id.iv_send_comment_like);
                TextView savePic = (TextView) popView.findViewById(R.id.btn_save_to_sd);
                ImageView savePicImag = (ImageView) popView.findViewById(R.id.iv_save_to_sd);
                TextView likeTextView = (TextView) popView.findViewById(R.id.btn_report);
                ImageView likeImage = (ImageView) popView.findViewById(R.id.iv_report);
                TextView deleteTextView = (TextView) popView.findViewById(R.id.btn_delete);
                ImageView deleteImage = (ImageView) popView.findViewById(R.id.iv_delete);
                TextView cancelTextView = (TextView) popView.findViewById(R.id.btn_cancle);
                TextView gagTextView = (TextView) popView.findViewById(R.id.btn_gag);
                ImageView gagTextImage = (ImageView) popView.findViewById(R.id.iv_gag);
                TextView unGagTextView = (TextView) popView.findViewById(R.id.btn_ungag);
                ImageView ungGagTextImage = (ImageView) popView.findViewById(R.id.iv_ungag);

                saveTextView.setVisibility(View.GONE);
                saveImageView.setVisibility(View.GONE);
                savePic.setVisibility(View.GONE);
                savePicImag.setVisibility(View.GONE);
                likeTextView.setVisibility(View.GONE);
                likeImage.setVisibility(View.GONE);
                gagTextView.setVisibility(View.GONE);
                gagTextImage.setVisibility(View.GONE);
                unGagTextView.setVisibility(View.GONE);
                ungGagTextImage.setVisibility(View.GONE);

                deleteTextView.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.VISIBLE);
                cancelTextView.setVisibility(View.VISIBLE);

                deleteTextView.setBackgroundResource(R.drawable.common_dialog_top_selector);
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) deleteTextView.getLayoutParams();
                // 57 dp converted to pixels; at density 2.0 this gives 114 px.
                layoutParam.height = (int) (57 * ResUtil.getDensity());
                deleteTextView.setOnClickListener(new CommentDeleteClickListener(this, dialog, commentItem));

                cancelTextView.setOnClickListener(new CommentDialogDismissListener(this, dialog));

                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = (int) (0.7361111f * UiUtil.getScreenWidth());
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
        return false;

    }

    /**
     * Package-private so that other classes in the package can call it. Only comment_id is sent,
     * and DeleteCommentResponseHandler receives this activity as both context and owner.
     */
    void deleteComment(long comment_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("comment_id", comment_id);
        } catch (Exception e1) {
            MojiLog.errorWithObjectException(this, "", e1);
        }
        FeedAsynClient.requestCardCommentDelete(this, object, new DeleteCommentResponseHandler(this, this));
    }

    /**
     * Shows the load dialog first. With an image attached, ImageUploadTask receives the ids and
     * text. Without one, the four-argument overload is called directly with a null image path.
     */
    private void sendComment(long feedid, long commentid, String content) {
        showLoadDialog();
        if (selectedImage != null) {
            ImageUploadTask imageUploadTask = new ImageUploadTask(this, feedid, commentid, content);
            imageUploadTask.execute();
        } else {
            sendComment(feedid, commentid, content, null);
        }
    }

    /**
     * commentid -1 omits comment_id, making the post a top-level comment on the feed. Picture
     * fields are added only when an image is selected and imagePath is non-null. The size is read
     * from Constants.PATH_SD_FEED_UPLOAD_JPG with inJustDecodeBounds, so no pixels are decoded. If
     * that file cannot be decoded, outWidth and outHeight are -1 and are sent as such.
     */
    final void sendComment(long feedid, long commentid, String content, String imagePath) {
        try {
            JSONObject object = new JSONObject();
            object.put("feed_id", feedid);
            if (commentid != -1) {
                object.put("comment_id", commentid);
            }
            object.put("comment", content);

            if (null != selectedImage && imagePath != null) {

                // 计算图片宽高
                BitmapFactory.Options opts = new BitmapFactory.Options();
                //不去读取图片像素，只读取图片尺寸
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(Constants.PATH_SD_FEED_UPLOAD_JPG, opts);
                // 构造json
                object.put("pic_url", imagePath);
                object.put("pic_width", opts.outWidth);
                object.put("pic_height", opts.outHeight);
            }
            // PostCommentResponseHandler receives this activity twice, like the other response
            // handlers.
            FeedAsynClient.requestCardCommentAdd(this, object, new PostCommentResponseHandler(this, this));
        } catch (Exception e1) {
            MojiLog.errorWithObjectException(this, "", e1);
        }
    }

    /**
     * Receives the adapter's row callbacks. Replying requires Gl.isSnsLogin and stores the target
     * comment as the reply bar's tag, which the send button later reads.
     */
    private class CommentActionListener implements CommentForH5Adapter.CommentAdapterListener {

        @Override
        public void onReplyClickListener(TopicComment comment) {
            try {
                if (Gl.isSnsLogin()) {
                    mRlReplyBar.setVisibility(View.VISIBLE);
                    mRlReplyBar.setTag(comment);
                    mTvReply.setText(ResUtil.getString(R.string.reply) + comment.nick + "：");
                    // The keyboard opens on the comment box so the reply can be typed right away.
                    Util.openSoftKeyboard(mEditContent);
                } else {
                    Intent intent = new Intent(BaseFeedActivity.this, SnsLoginActivity.class);
                    intent.putExtra("from_topic_login", true);
                    startActivity(intent);
                }
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }

        }

        @Override
        public void onImageClickListener(TopicComment.CommentImage commentImage) {
            Intent intent = new Intent(BaseFeedActivity.this, PictureShowActivity.class);
            intent.putExtra("picUrl", commentImage.path);
            intent.putExtra("topic_id", mFeedId);
            intent.putExtra("come_from", BaseFeedActivity.class.getSimpleName());
            // 图片id
            intent.putExtra("comment_image_id", String.valueOf(commentImage.id));
            startActivity(intent);
        }

        @Override
        public void onFaceClickListener(TopicComment comment) {

            MojiLog.debugWithObject(this, "forum_post_avatar_click: " + comment.is_own);
            if (comment.is_own) {
                StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "1");
            } else {
                StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "2");
            }
            SnsUserInfo userInfo = Gl.getUserInfo();
            if (Gl.isSnsLogin() && userInfo != null && Util.isNotEmpty(userInfo.snsId) && Util.isNotEmpty(comment.sns_id) && comment.sns_id.equals(userInfo.snsId)) {
                Intent intent = new Intent();
                intent.setClass(BaseFeedActivity.this, HomePageActivity.class);
                intent.putExtra("from_camera", false);
                startActivity(intent);
            } else {
                if (Util.isEmpty(comment.sns_id)) {
                    return;
                }
                Map<String, String> intentMap = HomePageActivity.getIntentUserInfo(comment.sns_id,
                        Gl.getRegCode(), comment.face, comment.nick);
                HomePageActivity.redirectForIntent(BaseFeedActivity.this, intentMap);
            }
        }

        @Override
        public void onImageClickListener(TopicComment commentItem) {
            Intent intent = new Intent(BaseFeedActivity.this, PictureShowActivity.class);
            intent.putExtra("picUrl", commentItem.path);
            intent.putExtra("topic_id", mFeedId);
            intent.putExtra("come_from", BaseFeedActivity.class.getSimpleName());
            // 图片id
            intent.putExtra("comment_id", String.valueOf(commentItem.id));
            startActivity(intent);
        }

    }

    /**
     * Null until initWebView runs; the lifecycle and key methods check for null before using it.
     */
    private WebView webView;
    EmotionHandler emotionHandler = new EmotionHandler(this);
    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it alive. For
     * what 3: arg1 1 shows the keyboard and hides the panel. arg1 2 hides the keyboard and keeps
     * the panel in its current state. Other values are ignored. onDestroy clears its queue and
     * drops the field.
     */
    static class EmotionHandler extends Handler {

        private WeakReference<BaseFeedActivity> activityRef;

        public EmotionHandler(BaseFeedActivity activity) {
            activityRef = new WeakReference<BaseFeedActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    if (msg.arg1 == 1) {
                        activityRef.get().setEmotionStatus(false, true);
                    } else if (msg.arg1 == 2) {
                        BaseFeedActivity baseFeedActivity = activityRef.get();
                        if (baseFeedActivity.emotionShowing) {
                            // 显示表情, 隐藏键盘
                            activityRef.get().setEmotionStatus(true, false);
                        } else {
                            activityRef.get().setEmotionStatus(false, false);
                        }
                    }
                    break;

                default:
                    break;
            }

        }

    }



    /**
     * Every URL is loaded in this same WebView, and returning true stops the system from handling
     * it. The error dialog is built once, so its retry listener keeps the failingUrl of the first
     * error even when later errors reuse the dialog.
     */
    class ActivityActionHolder extends WebViewClient {
        final BaseFeedActivity activity = BaseFeedActivity.this;
        private CustomDialog errorDialog;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // No dialog is shown while the activity is finishing, since its window is going away.
            if (isFinishing()) {
                return;
            }

            if (errorDialog == null) {
                errorDialog =
                        new CustomDialog.Builder(BaseFeedActivity.this).setTitle(R.string.first_run_dlg_title)
                                .setMessage(R.string.network_exception)
                                .setPositiveButton(R.string.retry,
                                        new ReplyActionClickListener(this, failingUrl))
                                .setNegativeButton(R.string.cancel, new FinishActivityClickListener(this))
                                .create();
            }
            errorDialog.show();


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The 400 ms delay marks the page as loaded a little after onPageFinished. The null
            // check covers the case where onDestroy has already cleared the handler.
            if (loadHandler != null) {
                loadHandler.sendEmptyMessageDelayed(0, 400);
            }
        }
    }

    /**
     * Static with a WeakReference, so a delayed message does not keep the activity alive. Any
     * message sets webviewLoadFinished, whatever its what value.
     */
    private static class LoadFinishHandler extends Handler {
        private WeakReference<BaseFeedActivity> activityRef;

        public LoadFinishHandler(BaseFeedActivity activity) {
            activityRef = new WeakReference<BaseFeedActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            activityRef.get().webviewLoadFinished = true;
            super.handleMessage(msg);
        }
    }

    /**
     * Not assigned in this class. While it stays null, onProgressChanged only calls through to
     * super.
     */
    protected ProgressBar progressBar;
    class WebDialogController extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * newProgress runs from 0 to 100. The bar is hidden at 100, and nothing here shows it
         * again.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(BaseFeedActivity.this);
            b.setTitle("带选择的对话框");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result));
            b.setNeutralButton(android.R.string.cancel, new JsCancelClickListener(this, result));
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }
    }


    /**
     * onPause logs the time since the last resume under FEED_ARTICLE_STAY_TIME, keyed by mFeedId
     * as a string. For example, a resume at t and a pause at t+15000 logs 15000 ms.
     */
    private long resumeTime;
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        long stayTime = System.currentTimeMillis() - resumeTime;
        EventManager.getInstance().logEventWithDuration(EVENT_TAG.FEED_ARTICLE_STAY_TIME, mFeedId + "", stayTime);
        MojiLog.verboseWithObject(this, "onPause");
        if (webView != null) {
            // The web page is paused together with the activity.
            webView.onPause();
        }
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onResume() {
        // The timestamp is taken before super.onResume, so the logged duration starts before any
        // resume work.
        resumeTime = System.currentTimeMillis();
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Runs only on the first resume, because the flag is cleared here.
        if (needRefresh) {
            needRefresh = false;
            mPullToFreshContainer.stopRefresh();
        }

    }

    /**
     * loadUrl
     */
    protected void loadPageUrl(String url) {
        loadUrlByWapType(webView, url);

    }

    /**
     * 根据 url 中的 wapType 决定打开方式
     */
    private void loadUrlByWapType(WebView webView, String url) {
        if (url.contains("wapType=0")) {
            webView.loadUrl(url);
        } else if (url.contains("wapType=1")) {
            Intent intent = new Intent(this, BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("target_url", url);
            bundle.putString("title", mMytitleName);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (url.contains("wapType=2")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Public and initialised to true; nothing in this class reads or changes it.
     */
    public boolean isFirstScroll = true;
    private ResizeRelativeLayout resizeLayout;
    /**
     * Kept in step with the panel by setEmotionStatus; onClick and EmotionHandler read it to
     * decide which state to switch to.
     */
    private boolean emotionShowing;
    TextView loadingInfoText;
    ProgressBar loadingProgress;



    /**
     * Called by the list scroll listener set in initEvent with the first visible item.
     */
    protected void onListScrolled(AbsListView view, int firstVisibleItem) {
    }

    /**
     * Called by the list scroll listener set in initEvent when the scroll state changes.
     */
    protected void onPullScroll(AbsListView view, int scrollState) {
    }

    /**
     * onKeyDown asks this only after the WebView could not go back. Returning true consumes the
     * key. It receives every key code, not only back.
     */
    boolean handleBackKey(int keyCode) {
        return false;
    }

    /**
     * The list moves before the user has touched it (the page has just loaded).
     */
    void onFeedLoaded() {
    }

    /**
     * The list came to rest after a scroll.
     */
    void onContentScrolled() {
    }

    /**
     * Loads the article page (pull to refresh and the detail answer call this).
     */
    protected void onLoadStarted(String url) {
        loadPageUrl(url);
    }

    /**
     * 空实现, 子类可覆盖: request the feed detail / the detail has arrived / a refresh ended.
     */
    void requestFeedDetail() {
    }

    void onLoadStart() {
    }

    void onLoadFinish() {
    }

    void onRefreshEnd() {
    }

    void onPrepareData() {
    }

    void onPrepareView() {
    }

    /**
     * Whether the pull container may start a refresh in this state.
     */
    boolean canPullToRefresh(int status) {
        // Defaults to true, so refresh is allowed in any status unless a subclass overrides it.
        return true;
    }

    /**
     * A comment was posted: the subclass counts it.
     */
    void increaseCommentCount() {
    }

    /**
     * Shows the praise and against counts of the loaded feed.
     */
    void refreshCounts() {
    }

    /**
     * After a comment was sent: back to commenting on the feed itself.
     */
    void resetReplyBar() {
        // The tag is cleared as well as hidden, because the send button reads the tag whenever the
        // bar is visible.
        mRlReplyBar.setTag(null);
        mRlReplyBar.setVisibility(View.GONE);
        mTvReply.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
            loadHandler = null;
        }
        if (emotionHandler != null) {
            emotionHandler.removeCallbacksAndMessages(null);
            emotionHandler = null;
        }
    }

    /**
     * Created with the activity instance. onDestroy sets it to null, which is why onPageFinished
     * checks it.
     */
    private LoadFinishHandler loadHandler = new LoadFinishHandler(this);


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (handleBackKey(keyCode)) {
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }
}
