/*
 * Shows the detail screen for one store app: a list header with icon, rating, screenshots,
 * version, size, download count and up to three recommended apps, followed by a paged comment list
 * and a bottom bar for writing a comment. onCreate reads the intent extras and starts three
 * independent background tasks for the detail, the related apps and the first comment page. Each
 * task binds its own result on the UI thread, and they can finish in any order. Shared fields tie
 * the parts together: detailInfo and softState drive the download button and whether commenting is
 * allowed, while lastToken, commentsEnd and loadingComments drive comment paging from scroll
 * events. Package-receiver callbacks and onResume refresh the install state whenever it may have
 * changed.
 */
package com.dradenix.mjweather.activity.appstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.appstore.AppDetailInfo;
import com.dradenix.mjweather.data.appstore.AppInfo;
import com.dradenix.mjweather.data.appstore.CommentInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.receiver.AppStorePackageReceiver;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.appstore.AppUtil;
import com.dradenix.mjweather.util.appstore.Downloader;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.EmotionFragment;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppStoreDetailActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener,
    AbsListView.OnScrollListener, AppStorePackageReceiver.IPackageInfoAction {
  /**
   * Page token for the first comment page. lastToken is reset to it on refresh and after a
   * successful post, and showComments replaces the whole list when a page arrives while lastToken
   * still equals it.
   */
  public static final String FIRSTTOKEN = "0000-00-00";
  /**
   * Set in onCreate to the most recently created instance of this screen.
   */
  public static AppStoreDetailActivity instance; // 当前的实例
  private static final String logTag = AppStoreDetailActivity.class.getSimpleName();
  // 控件定义
  private InputMethodManager inputMethodManager;
  private LayoutInflater inflater;
  public ListView mListView;
  private LinearLayout footerView; // 底部空白区域
  private LinearLayout headerView; // 头部的view (app基本信息)
  private LinearLayout refreshLayout; // 刷新布局
  private LinearLayout loadingView;
  private RelativeLayout replyLayout; // 回复布局
  private ImageButton cancelReplyButton; // 取消回复按钮
  private RelativeLayout ratingLayout; // 评分布局
  private RatingBar commentRatingBar; // 评分
  private ImageButton cancelRatingButton; // 取消评分按钮
  private TextView replyTextView; // 回复提示内容
  private EditText commentEdit; // 评论编辑框
  private ImageButton emoticonButton; // 表情按钮
  private Button sendButton; // 发送按钮
  private LinearLayout buttomLayout; // 评论相关按钮的布局(如写评论编辑框,表情按钮， 发送评论按钮)
  private ImageView loginButton;
  private FrameLayout loginLayout;
  private RemoteImageView iconView; // app基本信息模块图标
  private RatingBar ratingBar; // app基本信息模块评分
  private TextView appNameView; // app基本信息模块app名称
  private TextView commentsNumView; // app基本信息模块评论数
  private Button downloadButton; // app基本信息模块下载/打开按钮
  private AppStoreHorizontalListView imageListView; // app基本信息模块app相关图片模块
  private TextView versionView; // app基本信息模块app版本
  private TextView sizeView; // app基本信息模块app大小
  private TextView downloadNumView; // app基本信息模块下载次数
  private RemoteImageView firstIconView; // app基本信息模块推荐的第一个app图标
  private TextView firstNameView; // app基本信息模块推荐的第一个app名称
  private RemoteImageView secondIconView; // app基本信息模块推荐的第二个app图标
  private TextView secondNameView; // app基本信息模块推荐的第二个app名称
  private RemoteImageView thirdIconView; // app基本信息模块推荐的第三个app图标
  private TextView thirdNameView; // app基本信息模块推荐的第三个app名称
  private TextView describeView; // app基本信息模块app介绍
  private RelativeLayout relativeAppsLayout; // 推荐的app整体布局
  private RelativeLayout loadMoreFooter; // app评论加载更多的view
  private EmotionFragment emotionFragment;
  private LinearLayout loadingLayout;// 加载基本信息
  private AppCommentListWrap commentListWrap;// 评论列表及相关的业务逻辑
  private boolean emotionVisible = false; // 标记当前表情框是否显示
  // data
  private String appName; // app的名称
  private String appId; // app的appid
  private AppDetailInfo detailInfo; // app的详情
  /**
   * Both come from commentListWrap in addHeaderAndFooter or resetListView. showComments appends to
   * comments and then calls notifyDataSetChanged on commentsAdapter to redraw.
   */
  private AppCommentListWrap.CommentsAdapter commentsAdapter; // 绑定评论的adapter
  private ArrayList<CommentInfo> comments; // 当前手机上显示的全部的评论
  private boolean relativeAppsLoaded = false;// 相关app是否加载数据成功的标志
  /**
   * Comes from the server's "total" field and is -1 when that JSON cannot be parsed. Comparing it
   * with comments.size() decides when the last page has been loaded.
   */
  private int commentTotal; // 当前app评论的全部的数量
  /**
   * The values used here are 1 open, 2 download, 3 update, 4 downloading and 5 install, as
   * updateDownloadButton shows. A comment can only be sent in state 1 or 3.
   */
  private int softState; // app当前的版本状态 未安装 已安装 需要升级
  private int downloadCategory; // 下载类别
  private String fromAppId; // 来源appid （如果是从相关app列表中获取，则是主页进来的app的appid）
  /**
   * Once true, onScrollStateChanged stops requesting further pages. It is cleared again only by
   * refreshAll and by a successful post.
   */
  private boolean commentsEnd = false;// 是否评论到了最后一页更多
  private boolean loadingDetail; // 是否正在加载app详情
  /**
   * True from GetCommentsTask.onPreExecute until showComments, so a scroll cannot start a second
   * page request while one is running.
   */
  private boolean loadingComments;// 是否正在加载评论
  private int commentRating; // 用户输入的评分
  // 评论时发送请求必要的参数
  protected String lastToken = FIRSTTOKEN; // 评论加载更多时的下一面的标记
  private String commentText; // 用户输入的评论的文字
  // scroll states
  private boolean scrolledToEnd = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Extras are read first so that appId, fromAppId and downloadCategory are set before the tasks
    // below read them.
    initArgs();
    super.onCreate(savedInstanceState);
    // The three requests run independently. If the comments arrive before the detail,
    // loadMoreFooter is still null, so the end-of-list checks in showComments are skipped for that
    // page.
    AppStoreDetailActivity.this.new GetDetailTask().execute(new Void[0]);
    AppStoreDetailActivity.this.new GetRelativeAppTask().execute(new Void[0]);
    AppStoreDetailActivity.this.new GetCommentsTask().execute(new Void[0]);
    instance = AppStoreDetailActivity.this;
    // Kept for hiding and showing the soft keyboard when the emoji panel is toggled or a comment
    // is sent.
    inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
  }

  @Override
  protected void initWindow() {
    setContentView(R.layout.appstore_detail_layout);
    // The keyboard workaround applies only on devices flagged by Util.needsKeyboardWorkaround or
    // on MIUI V6. Within that set, a non-MIUI device on Android 4.4.4 that needs adjustPan uses
    // adjustPan, and every other device gets AndroidBug5497Workaround.
    if (Util.needsKeyboardWorkaround() || Gl.isMIUIV6()) {
      if(!Gl.isMIUIV6()&& android.os.Build.VERSION.RELEASE.equals("4.4.4")&&Util.needsAdjustPan(this)) {
      	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
      } else{
        AndroidBug5497Workaround.assistActivity(this);
      }
    }
  }

  // 初始化actionbar
  @Override
  protected void initActionBar() {
    initTitleBar();
    mTitleName.setText(R.string.appstore_app_detail_title);
  }

  // 初始化事件监听
  @Override
  protected void initEvent() {
    // Every listener routes back into this activity, so initView must already have assigned these
    // fields or this method throws a NullPointerException.
    mListView.setOnScrollListener(this);
    sendButton.setOnClickListener(this);
    downloadButton.setOnClickListener(this);
    commentEdit.setOnClickListener(this);
    commentEdit.addTextChangedListener(this);
    emoticonButton.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    cancelReplyButton.setOnClickListener(this);
    cancelRatingButton.setOnClickListener(this);
    refreshLayout.setOnClickListener(this);
  }

  // 初始化需要的参数
  @Override
  protected void initArgs() {
    // These keys match the extras that onClick puts when it opens a related app, so a related app
    // opens in a new instance of this same screen. downloadCategory defaults to -1 when the extra
    // is absent.
    appId = getIntent().getStringExtra("appid");
    appName = getIntent().getStringExtra("appName");
    downloadCategory = getIntent().getIntExtra("downLoadCategory", -1);
    fromAppId = getIntent().getStringExtra("fromAppId");
  }

  @Override
  protected void initData() {

  }

  /**
   * Inflates the header with no parent. The related-apps block stays hidden and the loading
   * indicator stays visible until showRelativeApps handles the result.
   */
  private void initHeaderView() {
    // moji App 以及相关 app
    headerView = (LinearLayout) inflater.inflate(R.layout.appstore_item_listview_head, null);
    iconView = (RemoteImageView) headerView.findViewById(R.id.riv_appstore_title_icon);// app的图标
    appNameView = (TextView) headerView.findViewById(R.id.appName);
    ratingBar = (RatingBar) headerView.findViewById(R.id.appRating);
    commentsNumView = (TextView) headerView.findViewById(R.id.appCommentsNum);
    downloadButton = (Button) headerView.findViewById(R.id.app_detail_download);
    imageListView = (AppStoreHorizontalListView) headerView.findViewById(R.id.image_hsv);// app的相关图片
    versionView = (TextView) headerView.findViewById(R.id.tv_version);
    sizeView = (TextView) headerView.findViewById(R.id.tv_size);
    downloadNumView = (TextView) headerView.findViewById(R.id.tv_down_num);
    firstIconView = (RemoteImageView) headerView.findViewById(R.id.riv_appstore_first_icon);
    firstNameView = (TextView) headerView.findViewById(R.id.tv_appstore_first_name);
    secondIconView = (RemoteImageView) headerView.findViewById(R.id.riv_appstore_second_icon);
    secondNameView = (TextView) headerView.findViewById(R.id.tv_appstore_second_name);
    thirdIconView = (RemoteImageView) headerView.findViewById(R.id.riv_appstore_third_icon);
    thirdNameView = (TextView) headerView.findViewById(R.id.tv_appstore_third_name);
    describeView = (TextView) headerView.findViewById(R.id.tv_describe);
    relativeAppsLayout = (RelativeLayout) headerView.findViewById(R.id.appBaseInfoPart3);
    relativeAppsLayout.setVisibility(View.GONE);
    loadingLayout = (LinearLayout) headerView.findViewById(R.id.layout_load);
    loadingLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Only inflates footerView; showDetail attaches it once the detail has arrived. The header is
   * added before the comment wrapper is built on the list.
   */
  private void addHeaderAndFooter() {
    mListView.addHeaderView(headerView);
    footerView = (LinearLayout) inflater.inflate(R.layout.skin_detail_blank_footerview, null);
    // setScrollbarFadingEnabled exists only from API level 5, so the call is guarded by SDK >
    // DONUT and kept inside ScrollbarHelper.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
      new ScrollbarHelper().setFadingScrollbar(mListView, true);
    }
    commentListWrap = new AppCommentListWrap(mListView, this);
    commentsAdapter = commentListWrap.getAdapter();
    comments = commentListWrap.getComments();
  }

  /**
   * Used by refreshAll. It detaches the current adapter before the header is added again, and it
   * builds a new AppCommentListWrap, so comments and commentsAdapter point at fresh objects and
   * the old list is dropped. Footers come back when showDetail runs again.
   */
  private void resetListView() {
    mListView.setAdapter(null);
    mListView.addHeaderView(headerView);
    footerView = (LinearLayout) inflater.inflate(R.layout.skin_detail_blank_footerview, null);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
      new ScrollbarHelper().setFadingScrollbar(mListView, true);
    }
    commentListWrap = new AppCommentListWrap(mListView, this);
    commentsAdapter = commentListWrap.getAdapter();
    comments = commentListWrap.getComments();
  }

  // 初始化页面控件
  @Override
  protected void initView() {
    // The inflater must exist before initHeaderView runs, because that method inflates the header
    // with it.
    inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    buttomLayout = (LinearLayout) findViewById(R.id.buttomLayout);
    buttomLayout.setVisibility(View.VISIBLE);
    // comments
    replyLayout = (RelativeLayout) findViewById(R.id.replyBar);
    replyTextView = (TextView) findViewById(R.id.tv_reply_text);
    cancelReplyButton = (ImageButton) findViewById(R.id.btn_reply_cancle);
    ratingLayout = (RelativeLayout) findViewById(R.id.ratingBar);
    commentRatingBar = (RatingBar) findViewById(R.id.appstore_icomment_ratingBar);
    cancelRatingButton = (ImageButton) findViewById(R.id.btn_rating_cancle);
    emoticonButton = (ImageButton) findViewById(R.id.emoticonBtn);
    commentEdit = (EditText) findViewById(R.id.appstore_detail_edit_comment);
    sendButton = (Button) findViewById(R.id.appstore_detail_send_comment_btn);
    // Send starts disabled. onTextChanged enables it as soon as the edit box has any text.
    sendButton.setClickable(false);
    sendButton.setEnabled(false);
    sendButton.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
    loginLayout = (FrameLayout) findViewById(R.id.fl_loginbtn);
    loginButton = (ImageView) findViewById(R.id.appstore_detail_loginbtn);
    emotionFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(R.id.emoticonFragment);
    // Gives the emoji fragment the edit box it works on.
    emotionFragment.setmEditComment(commentEdit);
    loadingView = (LinearLayout) findViewById(R.id.layout_load);
    refreshLayout = (LinearLayout) findViewById(R.id.layout_appstore_refresh);
    loadingView.setVisibility(View.VISIBLE);
    mListView = (ListView) findViewById(R.id.app_listview);
    mListView.setDividerHeight(0);
    mListView.setBackgroundColor(Color.WHITE);
    mListView.setSelector(R.color.transparent);
    // initHeaderView creates headerView, which addHeaderAndFooter then attaches, so these two
    // calls must stay in this order.
    initHeaderView();
    // 配置Adapter和List
    addHeaderAndFooter();
  }

  /**
   * Branches on the state stored in detailInfo, which showDetail must already have set. States 2
   * and 3 start the same download. The download is skipped when AppUtil.packageVersionCodes
   * already holds a state for this appId, so a second download is not queued. State 1 launches the
   * installed package, 4 shows a "downloading" toast, and 5 installs the downloaded file.
   */
  private void handleDownloadClick() {
    int softstate;
    softstate = detailInfo.getSoftstate();
    if (softstate == 2) {
      if (!AppUtil.packageVersionCodes.containsKey(detailInfo.getAppId())) {
        // 下载应用
        Downloader.getInstance(Gl.getAppContext())
            .startDownload(true, 0, 1, detailInfo.getLinkurl(), detailInfo.getPkgName(),
                detailInfo.getAppId(), detailInfo.getName(), downloadCategory, detailInfo.getVersioncode(), fromAppId,
                2);
      }
    }
    else if (softstate == 1) {
      String packageName = detailInfo.getPkgName();
      if (!Util.isEmpty(packageName)) {
        AppUtil.launchApp(this, packageName);
      }

    }

    else if (softstate == 3) {
      if (!AppUtil.packageVersionCodes.containsKey(detailInfo.getAppId())) {
        // 更新应用
        Downloader.getInstance(Gl.getAppContext())
            .startDownload(true, 0, 1, detailInfo.getLinkurl(), detailInfo.getPkgName(),
                detailInfo.getAppId(), detailInfo.getName(), downloadCategory, detailInfo.getVersioncode(), fromAppId,
                2);
      }
    }

    else if (softstate == 4) {
      Toast.makeText(this, R.string.rc_downloading, Toast.LENGTH_SHORT).show();
    }

    else if (softstate == 5) {
      // 直接安装
      String pkgName = detailInfo.getPkgName() + detailInfo.getAppId() + ".apk";
      if (pkgName != null && AppUtil.isApkDownloaded(this, pkgName)) {
        // Opens the APK with ACTION_VIEW and the package-archive MIME type. NEW_TASK is set on the
        // intent.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(Uri.parse("file://" + Constants.PATH_SD_DOWNLOAD_FILE + pkgName),
            "application/vnd.android.package-archive");
        startActivity(installIntent);
      }
    }

  }

  /**
   * A state recorded in AppUtil.packageVersionCodes for this appId takes priority over the
   * softstate the server sent. getAppState applies the same rule to AppInfo, whose getter is
   * spelled getAppid.
   */
  private int getDetailState(AppDetailInfo appInfo) {
    if (AppUtil.packageVersionCodes.containsKey(appInfo.getAppId())) {
      return AppUtil.packageVersionCodes.get(appInfo.getAppId());
    } else {
      return appInfo.getSoftstate();
    }
  }

  private int getAppState(AppInfo appInfo) {
    if (AppUtil.packageVersionCodes.containsKey(appInfo.getAppid())) {
      return AppUtil.packageVersionCodes.get(appInfo.getAppid());
    } else {
      return appInfo.getSoftstate();
    }
  }

  // 绑定app基本信息中的图标 相关图片 下载按钮的状态 版本 文件大小等信息
  private void bindDetail(AppDetailInfo info) {
    String src = info.getIcon();
    iconView.setTag(src);
    iconView.setUrl(src);
    iconView.setBorder(true);
    iconView.setBkgFrameResID(R.drawable.skin_icon_bg);
    iconView.loadImage();
    iconView.setIsloadAnnimation(true);
    appNameView.setText(info.getName());
    ratingBar.setRating(info.getStar());
    commentsNumView.setText(" (" + info.getCommentCount() + "评论)");
    versionView.setText(getResources().getString(R.string.appstore_detail_version) + info.getVersion());
    // The size is shown as the server value followed by "M", with no conversion.
    sizeView.setText(getResources().getString(R.string.appstore_detail_size) + info.getSize() + "M");
    bindDownloadNum(info);
    ImageGalleryAdapter adapter = new ImageGalleryAdapter(info);
    imageListView.setAdapter(adapter);
    describeView.setText(info.getDescription());
  }

  /**
   * The rating bar appears and the hint is cleared only when the user is logged in and the app is
   * in state 1 or 3. Otherwise the hint explains why commenting is not possible. The send-button
   * handler repeats the same check.
   */
  private void updateCommentVisibility() {
    if (Gl.isSnsLogin()
        && (softState == 1 || softState == 3)) {
      ratingLayout.setVisibility(View.VISIBLE);
      commentEdit.setHint("");
    } else {
      ratingLayout.setVisibility(View.GONE);
      commentEdit.setHint(getString(R.string.skin_prompt_not_comment));
    }
  }

  // app基本信息中 加载推荐的app数据
  private void bindRelativeApps(List<AppInfo> relativeApps) {
    ArrayList<AppInfo> arr = new ArrayList<AppInfo>();
    for (AppInfo info : relativeApps) {
      if (!Util.isEmpty(info.getAppid())) {
        info.refreshState(this);
      }
      if (getAppState(info) != 1) {
        arr.add(info);
      }
    }
    relativeApps = arr;
    if (relativeApps.isEmpty() || relativeApps.size() == 0) {
      relativeAppsLayout.setVisibility(View.GONE);
    } else {
      relativeAppsLayout.setVisibility(View.VISIBLE);
    }
    for (int i = 0; i < relativeApps.size(); i++) {
      if (i == 0) {
        firstIconView.setUrl(relativeApps.get(0).getIcon());
        firstIconView.setBorder(true);
        firstIconView.setBkgFrameResID(R.drawable.skin_icon_bg);
        firstIconView.loadImage();
        firstIconView.setIsloadAnnimation(true);
        firstNameView.setText(relativeApps.get(0).getName());
        firstIconView.setOnClickListener(AppStoreDetailActivity.this);
        firstIconView.setTag(relativeApps.get(0));
      } else if (i == 1) {
        secondIconView.setUrl(relativeApps.get(1).getIcon());
        secondIconView.setBorder(true);
        secondIconView.setBkgFrameResID(R.drawable.skin_icon_bg);
        secondIconView.loadImage();
        secondIconView.setIsloadAnnimation(true);
        secondNameView.setText(relativeApps.get(1).getName());
        secondIconView.setOnClickListener(AppStoreDetailActivity.this);
        secondIconView.setTag(relativeApps.get(1));
      } else if (i == 2) {
        thirdIconView.setUrl(relativeApps.get(2).getIcon());
        thirdIconView.setBorder(true);
        thirdIconView.setBkgFrameResID(R.drawable.skin_icon_bg);
        thirdIconView.loadImage();
        thirdIconView.setIsloadAnnimation(true);
        thirdNameView.setText(relativeApps.get(2).getName());
        thirdIconView.setOnClickListener(AppStoreDetailActivity.this);
        thirdIconView.setTag(relativeApps.get(2));
      }
    }
  }

  /**
   * Sets the blank footer to 75dp while the rating or reply bar is visible and to 45dp otherwise.
   * For example, at density 2.0 that gives 150px or 90px. The adapter is notified only when the
   * stored height differs from the target. Nothing happens until the footer and both bars exist.
   */
  protected void updateListHeight() {
    if (footerView == null || ratingLayout == null || replyLayout == null) {
    } else {
      ViewGroup.LayoutParams params = footerView.getLayoutParams();
      if (ratingLayout.getVisibility() == View.VISIBLE || replyLayout.getVisibility() == View.VISIBLE) {
        if (params != null && params.height != 75 * getResources().getDisplayMetrics().density) {
          params.height = (int) (75 * getResources().getDisplayMetrics().density);
          footerView.setLayoutParams(params);
          if (commentsAdapter != null) {
            commentsAdapter.notifyDataSetChanged();
          }
        }
      } else {
        if (params != null && params.height != 45 * getResources().getDisplayMetrics().density) {
          params.height = (int) (45 * getResources().getDisplayMetrics().density);
          footerView.setLayoutParams(params);

          if (commentsAdapter != null) {
            commentsAdapter.notifyDataSetChanged();
          }
        }
      }
    }

  }

  /**
   * Emptiness is checked on the trimmed text, but the 100-character limit is checked on the raw
   * edit length, so leading and trailing spaces count toward the limit. The trimmed text and the
   * rating are stored in fields because SendCmtTask reads them on its background thread. The cast
   * to int truncates, so a rating of 3.5 is sent as 3.
   */
  protected void sendComment() {
    String text = Util.trimText(commentEdit.getText().toString());
    if (Util.isEmpty(text)) {
      Toast.makeText(this, R.string.skin_prompt_no_comment_content, Toast.LENGTH_SHORT).show();
    } else if (commentEdit.length() > 100) {
      MojiLog.verbose(logTag, "评论字数: " + commentEdit + "超过了100字符限制");
      Toast.makeText(this, getResources().getString(R.string.skin_prompt_commentStr_limit), Toast.LENGTH_SHORT).show();

    } else if (Util.isNetworkAvailable(this)) {
      commentText = text;
      commentRating = (int) commentRatingBar.getRating();
      MojiLog.debug(logTag, "mSaveRating:" + commentRating);
      // 发送评论
      new SendCmtTask().execute(new String[0]);
    } else {
      Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
    }

  }

  // 处理登陆
  protected void goToLogin() {
    startActivity(new Intent(this, SnsLoginActivity.class));
  }

  // 所有数据刷新一次
  private void refreshAll() {
    resetListView();
    lastToken = FIRSTTOKEN;
    commentsEnd = false;
    GetDetailTask getDetail = new GetDetailTask();
    getDetail.execute(new Void[0]);
    new GetRelativeAppTask().execute(new Void[0]);
    MojiLog.debug("chao", "refreshALl");
    new GetCommentsTask().execute(new Void[0]);
  }

  @Override
  public void onClick(View v) {
    // Only the three related-app icons rely on this tag; bindRelativeApps sets their tags to
    // AppInfo.
    if (Util.canClick()) {
      AppInfo app = (AppInfo) v.getTag();
      switch (v.getId()) {
        case R.id.layout_appstore_refresh:
          refreshLayout.setVisibility(View.GONE);
          loadingView.setVisibility(View.VISIBLE);
          refreshAll();
          break;
        case R.id.emoticonBtn:
          if (Gl.isSnsLogin_otherProcess()) {
            // The emoji panel toggles only for a logged-in user; otherwise the click does nothing.
            if (emotionVisible) {  // 弹出键盘，隐藏表情框
              setEmotionVisibility(false);
            } else { // 弹出表情框，隐藏键盘
              setEmotionVisibility(true);
            }
          }
          break;
        case R.id.btn_reply_cancle:           // 取消回复
          // Cancelling a reply brings the rating bar back and clears the selected comment in the
          // wrapper.
          ratingLayout.setVisibility(View.VISIBLE);
          replyLayout.setVisibility(View.GONE);
          commentListWrap.clearSelection();
          break;
        case R.id.btn_rating_cancle: // 取消评分
          ratingLayout.setVisibility(View.GONE);
          // Hiding the rating bar changes the required footer height, so the height is recomputed
          // here.
          updateListHeight();
          break;
        case R.id.appstore_detail_edit_comment: // 输入框得到焦点，隐藏emoji表情框
          if (Gl.isSnsLogin_otherProcess()) {
            setEmotionVisibility(false);
          }
          break;
        case R.id.appstore_detail_send_comment_btn:
          // Checks run in order: a user who is not logged in is sent to login first, then the
          // install state is checked, and only then are the emoji panel and keyboard hidden before
          // sending.
          if (!Gl.isSnsLogin()) {
            goToLogin();
          } else if (softState != 1 && softState != 3) {
            Toast.makeText(this, getResources().getString(R.string.skin_prompt_not_comment), Toast.LENGTH_SHORT)
                .show();
          } else {
            emotionFragment.setVisibility(View.GONE);// 隐藏表情
            inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);// 隐藏输入法
            emoticonButton.setBackgroundResource(R.drawable.add_emotion);// 设置表情按钮背景
            sendComment();
          }
          break;
        case R.id.appstore_detail_loginbtn:
          startActivity(new Intent(this, SnsLoginActivity.class));
          break;
        case R.id.app_detail_download:
          handleDownloadClick();
          break;
        case R.id.riv_appstore_first_icon:
        case R.id.riv_appstore_second_icon:
        case R.id.riv_appstore_third_icon:
          // 跳转到相关的app中
          if (app != null) {
            // Opens the related app in a new instance of this screen. The current appId is passed
            // as fromAppId, and handleDownloadClick later passes it on to the downloader.
            Intent intent = new Intent(this, AppStoreDetailActivity.class);
            intent.putExtra("appid", app.getAppid());
            intent.putExtra("appName", app.getName());
            intent.putExtra("fromAppId", appId);
            intent.putExtra("downLoadCategory", -1);
            intent.putExtra("formRelativeApp", true);
            startActivity(intent);
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (loadingView.getVisibility() == View.VISIBLE) {
      loadingView.setVisibility(View.GONE);
    }
    if (loadingLayout.getVisibility() == View.VISIBLE) {
      loadingLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    MojiLog.verbose(logTag, " onKeyDown ");
    boolean isBackPressed = false;
    // While the emoji panel is open, the back key only closes the panel. super.onKeyDown is not
    // called, so the screen stays open. Unlike setEmotionVisibility(false), this path does not
    // bring up the keyboard.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (emotionVisible) { // 表情框显示时, 退出表情框
        emotionFragment.setVisibility(View.GONE);
        emoticonButton.setBackgroundResource(R.drawable.add_emotion);// 设置表情按钮背景
        emotionVisible = false;
      } else {
        isBackPressed = super.onKeyDown(keyCode, event);
      }
    } else {
      isBackPressed = super.onKeyDown(keyCode, event);
    }
    return isBackPressed;
  }

  @Override
  protected void onResume() {
    super.onResume();
    MojiLog.debug(logTag, "OnResume");

    // Login and install state may have changed while another screen was in front, for example
    // after SnsLoginActivity. Both are re-read here, and softState is updated only once the detail
    // exists.
    updateLoginState();
    if (detailInfo != null) {
      detailInfo.refreshState(this);
      softState = detailInfo.getSoftstate();
      updateDownloadButton();
    }
    updateCommentVisibility();
    updateListHeight();
  }

  // 列表滑动时, 用来加载评论时用
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Counts the header and footers as items. For example, first 5 + visible 6 >= total 11 marks
    // the end as reached.
    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
      scrolledToEnd = true;
      MojiLog.debug("chao", "OnScroll");
    }
  }

  // 列表滑动时, 用来加载评论时用
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // A new page is requested only if more pages remain, at least one page is already shown, the
    // end was reached, the list has come to rest, and no request is running. An empty comment list
    // never triggers paging from scrolling.
    if (!commentsEnd && comments != null && !comments.isEmpty() && scrolledToEnd && scrollState == SCROLL_STATE_IDLE) {
      if (!loadingComments) {
        new GetCommentsTask().execute(new Void[0]);
        MojiLog.debug("chao", "stateChange");
      }
    }
  }

  /**
   * This and the following receiver callbacks can fire before showDetail has run, so each one
   * checks that detailInfo exists before refreshing the button.
   */
  @Override
  public void onUninstalled() {
    if (detailInfo != null) {
      detailInfo.refreshState(this);
      updateDownloadButton();
    }
  }

  public void onReplaced() {
    if (detailInfo != null) {
      detailInfo.refreshState(this);
      updateDownloadButton();
    }
  }

  @Override
  public void onDownloadFinish() {
    if (detailInfo != null) {
      detailInfo.refreshState(this);
      updateDownloadButton();
    }
    // A finished download can make commenting possible, so the comment bar and footer height are
    // recomputed as well.
    updateCommentVisibility();
    updateListHeight();

  }

  @Override
  public void onDownloading() {
    if (detailInfo != null) {
      detailInfo.refreshState(this);
      updateDownloadButton();
    }
  }

  @Override
  public void onInstalled() {
    if (detailInfo != null) {
      detailInfo.refreshState(this);
      updateDownloadButton();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Any text, even spaces only, enables Send. sendComment rejects blank text later.
    if (s.length() > 0) {// 说明有文字
      sendButton.setClickable(true);
      sendButton.setEnabled(true);
      sendButton.setBackgroundResource(R.drawable.common_btn_corner_blue_selector);
    } else {
      sendButton.setClickable(false);
      sendButton.setEnabled(false);
      sendButton.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
    }

  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  /**
   * The effective state comes from getDetailState. State 4 greys out the button and disables it,
   * the other known states enable it with their own label and colour, and any other value leaves
   * the button as it was.
   */
  protected void updateDownloadButton() {
    final int state = getDetailState(detailInfo);
    if (state == 5) {
      downloadButton.setText(ResUtil.getString(R.string.install));
      downloadButton.setClickable(true);
      downloadButton.setEnabled(true);
      downloadButton.setBackgroundResource(R.drawable.common_btn_blue_selector);
    } else if (state == 4) {
      downloadButton.setText(ResUtil.getString(R.string.app_downloading));
      downloadButton.setClickable(false);
      downloadButton.setEnabled(false);
      downloadButton.setBackgroundResource(R.drawable.common_btn_gray);
    } else if (state == 3) {
      downloadButton.setText(ResUtil.getString(R.string.update));
      downloadButton.setClickable(true);
      downloadButton.setEnabled(true);
      downloadButton.setBackgroundResource(R.drawable.appstore_btn_red_selector);
    } else if (state == 1) {
      downloadButton.setText(ResUtil.getString(R.string.open));
      downloadButton.setClickable(true);
      downloadButton.setEnabled(true);
      downloadButton.setBackgroundResource(R.drawable.common_btn_blue_selector);
    } else if (state == 2) {
      downloadButton.setText(ResUtil.getString(R.string.download));
      downloadButton.setClickable(true);
      downloadButton.setEnabled(true);
      downloadButton.setBackgroundResource(R.drawable.common_btn_green_selector);
    }

  }

  /**
   * Counts of 10000 or more are divided by 10000 and shown with "万". For example, "25000" becomes
   * 2.5万. Smaller counts are shown with "次". A non-numeric value throws inside parseInt, so the
   * view is never made visible. A null value leaves the text unchanged but still shows the view.
   */
  protected void bindDownloadNum(AppDetailInfo info) {
    String num = info.getDownload();
    try {
      if (num != null) {
        int downNum = Integer.parseInt(num);
        if (downNum >= 10000) {
          float downloadTen = downNum / 10000f;
          if (null != downloadNumView) {
            downloadNumView.setText(this.getResources().getString(R.string.skin_download_num) + downloadTen + "万");
          }
        } else {
          if (null != downloadNumView) {
            downloadNumView
                .setText(this.getResources().getString(R.string.skin_download_num) + num + "次");
          }
        }
      }
      if (null != downloadNumView) {
        downloadNumView.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      MojiLog.debug(logTag, e.getMessage());
    }

  }

  /**
   * A logged-in user sees the emoji button, the edit box and Send. Everyone else sees only the
   * login button in their place.
   */
  protected void updateLoginState() {
    if (Gl.isSnsLogin()) {
      emoticonButton.setVisibility(View.VISIBLE);
      commentEdit.setVisibility(View.VISIBLE);
      sendButton.setVisibility(View.VISIBLE);
      loginLayout.setVisibility(View.GONE);
    } else {
      emoticonButton.setVisibility(View.GONE);
      commentEdit.setVisibility(View.GONE);
      sendButton.setVisibility(View.GONE);
      loginLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Showing the panel hides the keyboard. Hiding it moves focus to the edit box and opens the
   * keyboard. emotionVisible follows the panel in both cases, and onKeyDown and onClick rely on
   * it.
   */
  public void setEmotionVisibility(boolean show) {
    if (show) {  // 弹出表情框，隐藏键盘
      emotionFragment.setVisibility(View.VISIBLE);
      inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
      emoticonButton.setBackgroundResource(R.drawable.add_words);  // 设置表情按钮背景
      emotionVisible = true;
    } else { // 弹出键盘，隐藏表情框
      emotionFragment.setVisibility(View.GONE);
      commentEdit.requestFocus();
      inputMethodManager.showSoftInput(commentEdit, 0);
      emoticonButton.setBackgroundResource(R.drawable.add_emotion); // 设置表情按钮背景
      emotionVisible = false;
    }
  }

  /**
   * On code 0 the rating bar is hidden and the edit box is cleared, which through onTextChanged
   * disables Send. Paging is reset and the first page is fetched again, so showComments replaces
   * the list with one that includes the new comment. Every other code only picks the message, and
   * unknown codes fall back to the generic failure text. A toast is shown in every case.
   */
  protected void handleCommentResult(int code) {
    String msg = null;
    switch (code) {
      case 0://评论成功
        msg = ResUtil.getString(R.string.toast_send_comment_ok);
        ratingLayout.setVisibility(View.GONE);
        commentEdit.setText("");
        lastToken = FIRSTTOKEN;
        commentsEnd = false;
        MojiLog.debug("chao", "setValid");
        new GetCommentsTask().execute(new Void[0]);
        break;
      case 2://该用户已经对此软件作过评论
        msg = ResUtil.getString(R.string.valid_toast_recomment);
        break;
      case 3://该用户未使用过此软件
        msg = ResUtil.getString(R.string.valid_toast_no_app);
        break;
      case 5://未评分
        msg = ResUtil.getString(R.string.appstore_detail_rating_tips);
        break;
      case 30://用户已关闭
        msg = ResUtil.getString(R.string.valid_toast_user_closed);
        break;
      case 40://用户被禁言
        msg = ResUtil.getString(R.string.valid_toast_user_forbid);
        break;
      default:
        msg = getString(R.string.toast_send_comment_fail);
    }
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * Shows up to three screenshots whose URLs and sizes come from detail. Each image is 331dp tall,
   * and its width is scaled to keep the image's aspect ratio.
   */
  private class ImageGalleryAdapter extends BaseAdapter {
    private String imgUrl1;
    private String imgUrl2;
    private String imgUrl3;
    private String img1Width;
    private String img2Width;
    private String img3Width;
    private String img1Height;
    private String img2Height;
    private String img3Height;
    private float density;
    private Float width1;
    private Float width2;
    private Float width3;
    private Float height;
    private final AppDetailInfo detail;

    public ImageGalleryAdapter(AppDetailInfo detail) {
      super();
      this.detail = detail;
      loadImageInfo();
    }

    private void loadImageInfo() {

      if (detail != null)// 取出图片地址和尺寸
      {
        imgUrl1 = detail.getImgUrl1();
        img1Width = detail.getImg1Width();
        img1Height = detail.getImg1Height();
        imgUrl2 = detail.getImgUrl2();
        img2Width = detail.getImg2Width();
        img2Height = detail.getImg2Height();
        imgUrl3 = detail.getImgUrl3();
        img3Width = detail.getImg3Width();
        img3Height = detail.getImg3Height();
        density = ResUtil.getDensity();
        width1 = 0.0f;
        width2 = 0.0f;
        width3 = 0.0f;
        try {
          // For example, an 480x800 image at density 2 gives 331*480*2/800 = 397.2, which getView
          // rounds up to 398px. If any parse throws, that width and the ones after it stay 0.
          width1 = 331 * (Float.parseFloat(img1Width)) * ResUtil.getDensity() / (Integer.parseInt(img1Height));
          width2 = 331 * (Float.parseFloat(img2Width)) * ResUtil.getDensity() / (Integer.parseInt(img2Height));
          width3 = 331 * (Float.parseFloat(img3Width)) * ResUtil.getDensity() / (Integer.parseInt(img3Height));
        } catch (Exception exc) {
          MojiLog.error(logTag, "");
        }
        height = 331 * ResUtil.getDensity();
      }
    }

    @Override
    public int getCount() {
      // Positions from 3 on get no URL and reuse width3.
      return detail.getImgSize();
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        // Inflated with no parent; the layout params are set explicitly below.
        convertView = inflater.inflate(R.layout.appstore_detail_horizontalview_item, null);
        viewHolder.imageView = (RemoteImageView) convertView.findViewById(R.id.riv_app_detail_image);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      if (position == 0) {
        viewHolder.imageView.setUrl(imgUrl1);
      } else if (position == 1) {
        viewHolder.imageView.setUrl(imgUrl2);
      } else if (position == 2) {
        viewHolder.imageView.setUrl(imgUrl3);
      }
      LinearLayout.LayoutParams param;
      if (position == 0) {
        param = new LinearLayout.LayoutParams((int) Math.ceil(width1), (int) Math.ceil(height));
      } else if (position == 1) {
        param = new LinearLayout.LayoutParams((int) Math.ceil(width2), (int) Math.ceil(height));
      } else {
        param = new LinearLayout.LayoutParams((int) Math.ceil(width3), (int) Math.ceil(height));
      }

      // Each image gets a 10dp left margin, converted to pixels with the screen density.
      param.setMargins((int) (density * 10), 0, 0, 0);
      viewHolder.imageView.setLayoutParams(param);
      viewHolder.imageView.setBackgroundResource(R.drawable.moji_cloud_edging);
      viewHolder.imageView.loadImage();
      return convertView;
    }
  }

  public static class ViewHolder {
    public RemoteImageView imageView;
  }

  /**
   * fetchDetail runs in the background, and showDetail binds the result on the UI thread.
   * loadingDetail marks the time in between.
   */
  protected class GetDetailTask extends MojiAsyncTask {
    @Override
    protected Object doInBackground(Object... params) {
      // execute is always called with a Void[] here, so this cast holds.
      return fetchDetail((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      showDetail((AppDetailInfo) result);
    }

    protected AppDetailInfo fetchDetail(Void... params) {
      AppDetailInfo result = null;
      try {
        String json = MjServerApiImpl.getInstance().fetchStringByKeyR(appId);
        if (!Util.isEmpty(json)) {
          result = AppListParser.getInstance().parseAppDetail(AppStoreDetailActivity.this, json, 1);
        }
      } catch (Exception e) {
        MojiLog.errorWithException(logTag, "", e);
      }
      return result;
    }

    protected void showDetail(AppDetailInfo info) {
      super.onPostExecute(info);
      loadingView.setVisibility(View.GONE);
      refreshLayout.setVisibility(View.GONE);
      loadingDetail = false;
      // On success the state is refreshed before updateDownloadButton reads it. loadMoreFooter is
      // added only when the comment count string is not "0", and it goes before footerView. With
      // comments present there are therefore two footers, which the check in showComments expects.
      // On failure the refresh layout appears and the header is removed until refreshAll adds it
      // back.
      if (info != null) {
        bindDetail(info);
        info.refreshState(AppStoreDetailActivity.this);
        detailInfo = info;
        updateDownloadButton();
        commentListWrap.setCount(detailInfo.getCommentCount());
        loadMoreFooter = (RelativeLayout) inflater.inflate(R.layout.skin_loading_view, null);
        if (!"0".equals(detailInfo.getCommentCount())) {
          mListView.addFooterView(loadMoreFooter);
        }
        mListView.addFooterView(footerView);
        info.refreshState(AppStoreDetailActivity.this);
        softState = info.getSoftstate();
        updateCommentVisibility();
      } else {
        refreshLayout.setVisibility(View.VISIBLE);
        mListView.removeHeaderView(headerView);
      }
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      loadingDetail = true;
    }
  }

  /**
   * Same pattern as GetDetailTask. A null or empty result leaves the related-apps block hidden;
   * only the loading indicator is removed.
   */
  protected class GetRelativeAppTask extends MojiAsyncTask {
    @Override
    protected Object doInBackground(Object... params) {
      return fetchRelativeApps((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      showRelativeApps((List<AppInfo>) result);
    }

    protected List<AppInfo> fetchRelativeApps(Void... params) {
      List<AppInfo> result = null;
      try {
        String json = MjServerApiImpl.getInstance().fetchStringByKeyS(appId);
        if (!Util.isEmpty(json)) {
          result = AppListParser.getInstance().parseApps(AppStoreDetailActivity.this, json, 1);
        }
      } catch (Exception e) {
        MojiLog.errorWithException(logTag, "", e);
      }
      return result;
    }

    protected void showRelativeApps(List<AppInfo> result) {
      super.onPostExecute(result);
      loadingLayout.setVisibility(View.GONE);
      relativeAppsLoaded = false;
      if (result != null && !result.isEmpty()) {
        relativeAppsLoaded = true;
        relativeAppsLayout.setVisibility(View.VISIBLE);
        bindRelativeApps(result);
      }
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      relativeAppsLoaded = false;// 是否加载完毕
    }
  }

  protected class GetCommentsTask extends MojiAsyncTask {
    @Override
    protected Object doInBackground(Object... params) {
      return fetchComments((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      showComments((List<CommentInfo>) result);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      loadingComments = true;// 标志已经开始正在请求评论
    }

    protected List<CommentInfo> fetchComments(Void... params) {
      List<CommentInfo> result = null;
      try {
        // Asks for 10 comments after lastToken. FIRSTTOKEN requests the first page.
        String json = MjServerApiImpl.getInstance().fetchStringThreeStringsC(appId, "10", lastToken);
        if (!Util.isEmpty(json)) {
          // commentTotal is written on the background thread before the page is parsed, so
          // showComments always sees the total that belongs to this response.
          commentTotal = parseTotalCount(json);
          result = AppListParser.getInstance().parseComments(AppStoreDetailActivity.this, json, 1);
        }
      } catch (Exception e) {
        MojiLog.errorWithException(logTag, "", e);
      }
      return result;
    }

    protected void showComments(List<CommentInfo> result) {
      super.onPostExecute(result);
      try {
        if (commentTotal != -1) {
          commentsNumView.setVisibility(View.VISIBLE);
          commentsNumView.setText(" (" + commentTotal + "评论)");
          commentListWrap.setCount(String.valueOf(commentTotal));
        }
        // This first check runs before the new page is added. Two footers means the load-more
        // footer is still attached, so a list that is already complete drops it here. For example,
        // with a total of 12, a first page of 10 keeps it, and a second page of 2 removes it in
        // the check below.
        if (mListView != null && comments != null && comments.size() >= commentTotal && loadMoreFooter != null
            && mListView.getFooterViewsCount() == 2) {
          //当前评论数量已达到评论总数，把加载的view从列表中删除
          mListView.removeFooterView(loadMoreFooter);
          updateListHeight();
          commentsEnd = true;
        }
      } catch (Exception e) {
        MojiLog.error(logTag, e.getMessage());
      }
      loadingComments = false;
      // 加载到评论内容
      if (result != null && !result.isEmpty()) {
        // While lastToken is still FIRSTTOKEN, this is a first page after creation, a refresh or a
        // post, so the old entries are replaced instead of appended to.
        if (FIRSTTOKEN.equals(lastToken)) {
          comments.clear();
        }
        comments.addAll(result);
        if (mListView != null && comments != null && comments.size() >= commentTotal && loadMoreFooter != null) {
          mListView.removeFooterView(loadMoreFooter);
          updateListHeight();
          commentsEnd = true;
        }
        commentsAdapter.notifyDataSetChanged();
        // The last comment's token becomes the cursor for the next page. An empty result leaves
        // the cursor unchanged.
        lastToken = result.get(result.size() - 1).getToken(); // 评论的分页
      }
    }

    /**
     * optInt returns 0 when "total" is absent. Only a JSON parse failure keeps -1, and
     * showComments then skips updating the count.
     */
    private int parseTotalCount(String json) {
      int count = -1;
      try {
        JSONObject data = new JSONObject(json);
        count = data.optInt("total");
      } catch (Exception e) {
        MojiLog.error(logTag, e.getMessage());
      }
      return count;
    }
  }

  /**
   * Sends the text and rating that sendComment stored, along with the version from detailInfo. The
   * raw response string goes to handleSendResult.
   */
  protected class SendCmtTask extends MojiAsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
      return sendCommentRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      handleSendResult((String) result);
    }

    protected String sendCommentRequest(String... params) {
      String result = null;
      try {
        String json = MjServerApiImpl.getInstance()
            .fetchStringStrStrIntStr(appId, commentText, commentRating, detailInfo.getVersion());
        if (!Util.isEmpty(json)) {
          result = json;
        }
      } catch (Exception e) {
        MojiLog.errorWithException(logTag, e.getMessage(), e);
      }
      return result;
    }

    /**
     * Expects an object with a "result" object that holds "code". A missing "result" throws, and
     * the exception is only logged with no toast. An empty response shows the generic failure
     * toast.
     */
    protected void handleSendResult(String result) {
      super.onPostExecute(result);
      MojiLog.debug(logTag, "result: " + result);
      try {
        if (!Util.isEmpty(result)) {
          JSONObject data = new JSONObject(result);
          JSONObject resultData = data.getJSONObject("result");
          int code = resultData.optInt("code");
          handleCommentResult(code);
        } else {
          Toast.makeText(AppStoreDetailActivity.this, R.string.toast_send_comment_fail, Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        MojiLog.error(logTag, e.getMessage());
      }
    }

  }

  /**
   * Keeps the API-5 scrollbar call in its own class, which is only instantiated behind the SDK
   * check.
   */
  static class ScrollbarHelper {
    // 设置滚动条是否自动隐藏
    public void setFadingScrollbar(ListView mListView, Boolean isVerticalFadingEdgeEnabled) {
      mListView.setScrollbarFadingEnabled(isVerticalFadingEdgeEnabled);
    }
  }
}
