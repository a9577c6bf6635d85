/*
 * Hosts the skin-detail screen's shared behaviour: a comment list under a skin header, a bottom
 * bar that switches between download/login buttons and a comment input, and the tasks that post,
 * report, delete and page comments. The lifecycle hooks run in order: initWindow registers for
 * events and picks a soft-input strategy, initView finds the views and builds the list, and
 * initEvent attaches listeners to objects that initView created. Comment state is shared across
 * the tasks through fields: fromPage and pageSize form the paging window, loading and
 * noMoreComments gate scroll-triggered fetches, and commentType selects comment or reply. Purchase
 * events reload the bought-skin list, which can call the onLoadFinished hook.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.CommentListviewWrap;
import com.dradenix.mjweather.data.PictureData;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.SkinYetBuyEvent;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinPayedStateMgr;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.ResizeRelativeLayout;
import com.dradenix.mjweather.view.liveview.EmotionFragment;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base activity for skin detail pages; it is its own text watcher, click listener and list scroll
 * listener, so one instance handles every input event wired in initEvent.
 */
public class SkinDetailBaseActivity extends BaseFragmentActivity implements TextWatcher,
		View.OnClickListener, AbsListView.OnScrollListener {

	public static final int FROM_SKIN_DETAIL = 2;
	/**
	 * Set by CommentsTask.onPreExecute and cleared in its onPostExecute; onScroll starts no new
	 * page request while it is true.
	 */
	protected Boolean loading = false;
	/**
	 * Start index of the next comment page, sent as "From"; reset to "1" after a successful post
	 * or delete so the list reloads from the top.
	 */
	protected String fromPage = "1";
	/**
	 * End index of the next page, sent as "To", not a page length: after each loaded page fromPage
	 * becomes pageSize + 1 and pageSize grows by 10, so 1–10 is followed by 11–20.
	 */
	protected String pageSize = String.valueOf(10);
	/**
	 * Replaced in initListView by the wrapper's list; CommentsTask clears and appends to it and
	 * then notifies mAdapter.
	 */
	protected List<PictureData.PicCommentsInfo> comments = new ArrayList<PictureData.PicCommentsInfo>();
	protected RelativeLayout loadingFooter = null;
	protected LinearLayout footerBlank;				//listView 的底部的空div，调整弹键盘的时候，listview滚动位置
	/**
	 * Set once CommentsTask removes the loading footer; it stops onScroll from requesting more
	 * pages until a post or delete resets it.
	 */
	protected Boolean noMoreComments = false; 		// 没有更多评论
	/**
	 * Total parsed from the server's comments element; -1 means the response was empty, "2", or
	 * could not be parsed.
	 */
	protected int commentCount;						//评论数量
	/**
	 * Comment being answered; SendCmtAndRecmtTask copies its user id, SNS id and name into a reply
	 * request.
	 */
	protected PictureData.PicCommentsInfo replyTarget;			//回复的目标对象
	protected CustomDialog confirmDialog;
	/**
	 * Checked only together with sourcePage "onlineDetail": on that page the send button refuses
	 * to post while this is false.
	 */
	protected boolean commentDisabled;
	protected boolean hasLoaded;				// comments were requested (SkinDownloadDetailActivity)
	protected boolean detailFlag;
	/**
	 * submitComment refuses to post when this is "ORG" or starts with "ORGF".
	 */
	protected String skinType;
	protected String sourcePage;
	/**
	 * Guards LoadBuyedSkinTask so that login and purchase events arriving close together start
	 * only one request.
	 */
	private Boolean loadingBuyed = false;
	/**
	 * Holds a CmtType ordinal, not the enum; Comment means a rated comment and Recomment a reply
	 * to replyTarget.
	 */
	protected int commentType = CmtType.Comment.ordinal(); //区分评论还是回复

	// init views
	protected RelativeLayout baseInfoLayout;			//基础信息View
	protected LinearLayout headerView;						//listView 的头部View
	protected LinearLayout introLayout;                //皮肤简介
	protected ImageView commentDivider;            //"他们都说"评论分割线
	protected LinearLayout othersCommentLayout;    //"他们都说"评论
	protected Button sendButton;                   //发送按钮
	protected ImageButton emoticonButton;           //表情按钮
	protected EditText commentEdit;                 //评论输入框
	protected LinearLayout bottomLayout;               //底部layout

	protected TextView authorNameView;				//作者姓名显示
	protected TextView commentCountView;				//"他们都说"评论数量
	protected ListView listView;                    //评论列表
	protected TextView downloadNumView;			//下载次数
	protected TextView installHintView;			//安装提示
	protected TextView publishTimeView;			//发表时间
	protected ImageView loginButton;					//登录按钮
	protected FrameLayout loginFrame;					// 登录布局
	protected Button downloadButton;				//下载按钮
	protected FrameLayout downloadLoginFrame;           // 底部下载布局
	protected ImageView downloadLoginButton; // 底部登录

	protected ProgressBar downloadProgress;        //下载进度
	protected LinearLayout progressLayout;        //下载进度布局
	protected TextView downloadPercent;            //下载百分比
	protected ImageView downloadCancel;            //下载中取消按钮

	protected RelativeLayout replyBar; 				//回复评论时候的提示条
	protected RelativeLayout ratingBarLayout; //评论时的打分提示条
	protected ImageButton replyCancel; 				//回复评论时候取消评论按钮
	protected RatingBar ratingBar; 							   //评论时的打分条
	protected ImageButton ratingCancel; 			   //评论时候的取消评论按钮
	protected EmotionFragment emotionFragment;
	protected boolean emotionHidden = true;           //当前表情是否隐藏
	protected LayoutInflater inflater;
	protected ResizeRelativeLayout resizeLayout;
	protected InputMethodManager inputMethodManager;

	protected SkinSDInfo skinInfo;
	protected CommentListviewWrap mCommentListviewWrap;
	protected CommentListviewWrap.CommentsAdapter mAdapter;

	// 评论输入缓存
	protected String commentContent;
	/**
	 * Rating captured as text when a comment is submitted; sent as the Score parameter by the
	 * background task.
	 */
	protected String ratingText;

	public final Handler mHandler = new SkinDetailMessageHandler(this);

	/**
	 * Runs before the views exist: registers with EventBus (released in onDestroy) and chooses how
	 * the window reacts to the soft keyboard.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void initWindow(){
		EventBus.getDefault().register(this);

		setContentView(R.layout.skin_detail_layout);


		// Only devices that need a soft-input workaround, or MIUI V6, are adjusted. MIUI V6 always
		// gets AndroidBug5497Workaround. Other devices switch to adjustPan only when the release
		// is exactly "4.4.4" and needAdjustPan is true; otherwise they also get the workaround.
		if (Util.needSoftInputWorkaround() || Gl.isMIUIV6()) {
			if (Gl.isMIUIV6()||!(Build.VERSION.RELEASE).equals("4.4.4")
					|| !Util.needAdjustPan(this)) {
				AndroidBug5497Workaround.assistActivity(this);
			}else{
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
		}
	}

	/**
	 * Header views come from the inflated list header, while the progress, bottom bar and input
	 * views come from the activity layout. initListView runs last because it attaches headerView
	 * and creates the comment wrapper that initEvent later uses.
	 */
	@Override
	protected void initView(){
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		headerView = (LinearLayout)inflater.inflate(R.layout.skin_item_listview_head, null);
		authorNameView = (TextView) headerView.findViewById(R.id.skinAuthorName);
		publishTimeView = (TextView) headerView.findViewById(R.id.skinPublishTimeOnly);
		introLayout = (LinearLayout) headerView.findViewById(R.id.LinearLayoutIntroduction);
		baseInfoLayout = (RelativeLayout) headerView.findViewById(R.id.skinBaseInfoPart2);
		downloadNumView = (TextView) headerView.findViewById(R.id.skinDownLoadNum);
		installHintView = (TextView) headerView.findViewById(R.id.skin_install_hint);
		downloadProgress = (ProgressBar) findViewById(R.id.skin_download_progressbar);
		downloadPercent = (TextView) findViewById(R.id.skin_download_precent);
		progressLayout = (LinearLayout) findViewById(R.id.skin_detail_layout_progress);
		downloadCancel = (ImageView) findViewById(R.id.skin_detail_download_cancel);
		downloadButton = (Button) findViewById(R.id.skin_detail_download);
		downloadLoginFrame = (FrameLayout) findViewById(R.id.download_detail_fl_login);
		commentDivider = (ImageView) headerView.findViewById(R.id.tv_author_others_comment_divider);
		othersCommentLayout = (LinearLayout) headerView.findViewById(R.id.tv_author_others_comment_ll);
		bottomLayout = (LinearLayout) findViewById(R.id.buttomLayout);
		commentEdit = (EditText) findViewById(R.id.skin_detail_edit_comment);
		progressLayout.setVisibility(View.GONE);
		loadingFooter = (RelativeLayout) inflater.inflate(R.layout.skin_loading_view, null);
		commentCountView = (TextView) headerView.findViewById(R.id.skinCommentsNum);
		replyTextView = (TextView)findViewById(R.id.tv_reply_text);
		sendButton = (Button) findViewById(R.id.skin_detail_send_comment_btn);
		// The send button starts disabled with the grey background; onTextChanged enables it once
		// the input has text.
		sendButton.setClickable(false);
		sendButton.setEnabled(false);
		sendButton.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
		emoticonButton = (ImageButton) findViewById(R.id.emoticonBtn);
		loginButton = (ImageView) findViewById(R.id.skin_detail_loginbtn);
		loginFrame = (FrameLayout) findViewById(R.id.fl_loginbtn);
		downloadLoginButton = (ImageView) findViewById(R.id.skin_download_detail_loginbtn);
		resizeLayout = (ResizeRelativeLayout) findViewById(R.id.skin_rize_layout);
		replyBar = (RelativeLayout)findViewById(R.id.replyBar);
		ratingBarLayout = (RelativeLayout)findViewById(R.id.ratingBar);
		replyCancel = (ImageButton) findViewById(R.id.btn_reply_cancle);
		ratingBar = (RatingBar) findViewById(R.id.skin_icomment_ratingBar);
		ratingCancel = (ImageButton) findViewById(R.id.btn_rating_cancle);
		emotionFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(R.id.emoticonFragment);
		// Gives the emoticon fragment the input box, so picked emoticons go into the same EditText
		// that submitComment reads.
		emotionFragment.setmEditComment(commentEdit);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		initListView();
	}

	/**
	 * Must run after initView, since it dereferences listView, mCommentListviewWrap and the other
	 * views that initView assigns.
	 */
	@Override
	protected void initEvent(){
		ratingBarLayout.setOnClickListener(this);
		listView.setOnScrollListener(this);
		sendButton.setOnClickListener(this);
		commentEdit.setOnClickListener(this);
		emoticonButton.setOnClickListener(this);
		commentEdit.addTextChangedListener(this);
		loginButton.setOnClickListener(this);
		downloadLoginButton.setOnClickListener(this);
		replyCancel.setOnClickListener(this);
		ratingCancel.setOnClickListener(this);
		installHintView.setOnClickListener(this);
		mCommentListviewWrap.setCommentListener(new SkinCommentListener(this));
		resizeLayout.setOnResizeListener(new SkinResizeListener(this));
	}

	@Override
	protected void initData(){

	}


	/**
	 * Attaches headerView as the list header and inflates footerBlank, the spacer that
	 * adjustBlankFooter resizes. Comment rows are then handed to CommentListviewWrap, and this
	 * activity keeps references to its adapter and list.
	 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.skin_listview);
		listView.setDividerHeight(0);
		listView.setBackgroundColor(Color.WHITE);
		listView.setSelector(R.color.transparent);
		listView.addHeaderView(headerView);
		//底部的空view，用来调节键盘弹出后listview的滚动位置
		footerBlank = (LinearLayout) inflater.inflate(R.layout.skin_detail_blank_footerview, null);
		// setScrollbarFadingEnabled does not exist on API levels up to DONUT, so the call is kept
		// in a helper class and made only above that level.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			new ScrollbarFadeHelper().setFadingEnabled(listView, true);
		}
		//评论列表由CommentListviewWrap管理
		mCommentListviewWrap = new CommentListviewWrap(listView, this, "skin");
		mAdapter = mCommentListviewWrap.getAdapter();
		comments = mCommentListviewWrap.getComments();
	}

	static class ScrollbarFadeHelper {
		public void setFadingEnabled(ListView listView, Boolean fade) {
			listView.setScrollbarFadingEnabled(fade);
		}
	}

	/***
	 * 供子类重写
	 */
	protected void onSkinReady(){}

	/**
	 * Starts the SNS login screen; callers return afterwards without waiting for the result, and a
	 * later ChangeEvent of type LOGIN triggers the bought-skin reload.
	 */
	protected void gotoLogin() {
		startActivity(new Intent(this, SnsLoginActivity.class));
	}

	/***
	 * 生成分享用的皮肤图片
	 */
	protected void shareSkinPicture() {
		// Renders the list header into a bitmap and writes it to a fixed file name in the app's
		// private files dir, deleting the old file first. The bitmap is recycled after saving, and
		// any exception is only logged, so callers cannot tell whether the file was written.
		try {
			headerView.destroyDrawingCache();
			headerView.setDrawingCacheEnabled(true);
			headerView.buildDrawingCache();
			Bitmap shareBitmap = captureLayout(headerView);
			if(shareBitmap != null){
				FileUtil.deleteFile(getFilesDir() + "/" + "picture_to_share_skin.jpg");
				SkinUtil.saveBitmapToPrivateDir(this, "picture_to_share_skin.jpg", shareBitmap);
			}
			BitmapUtil.recycle(shareBitmap);
			headerView.destroyDrawingCache();
		} catch (Exception e) {
			MojiLog.errorWithException("SkinDetailBaseActivity", "", e);
		}
	}

	/***
	 * 根据特定的LinearLayout生成Bitmap
	 * @param view 需要生成图片的View
	 * @return 生成的图片
	 */
	private Bitmap captureLayout(LinearLayout view){
		// Draws the view into a new ARGB_4444 bitmap the size of the screen, not the size of the
		// view, so any area the view does not cover stays transparent. Returns null when the view
		// is null or creating or drawing the bitmap throws an Exception.
		Bitmap shareBitmap = null;
		if(view != null){
			try {
				Bitmap bitmap = Bitmap.createBitmap(UiUtil.getScreenWidth(), UiUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
				view.draw(new Canvas(bitmap));
				shareBitmap = bitmap;
			} catch (Exception e) {
				MojiLog.errorWithException("SkinDetailBaseActivity", "", e);
			}
		}
		return shareBitmap;
	}

	/**
	 * Fills the author and publish-time header fields; a null value leaves its view unchanged.
	 */
	protected void bindSkinInfo(SkinSDInfo skinInfo){
		String authorName = skinInfo.getAuthor();
		String publishTime = skinInfo.getPublishTime();

		// The server time is parsed as year.month.day and shown in the Chinese year/month/day
		// form; if parsing fails (for example a local skin with another format), the raw string is
		// shown instead.
		if(publishTime != null){
			String time = null;
			try {
				// 把服务器时间转化成本地格式
				Date date = MojiDateUtil.parse(publishTime, "yyyy.MM.dd");
				// 转换成中文格式{yyyy年MM月dd日}
				time = MojiDateUtil.format(date, "yyyy年MM月dd日");
			} catch (ParseException e) {
				MojiLog.warnWithException("SkinDetailBaseActivity", "转换服务器时间出错或是本地皮肤", e);
			}
			if(null == time){
				publishTimeView.setText(publishTime);
			}else{
				publishTimeView.setText(time);
			}
		}
		if(authorName != null){
			authorNameView.setText(authorName +  getString(R.string.skin_author_postname));
		}
	}

	/**
	 * When back is pressed while the emoticon panel is visible, the event is consumed: the panel
	 * and input bar are hidden, and if the input still has text the leave-confirmation dialog is
	 * shown. Every other key goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean keyEvent = true;

		if(event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& emotionFragment.getRootVisibility() == View.VISIBLE) {
			emotionFragment.setVisibility(View.GONE);
			emoticonButton.setBackgroundResource(R.drawable.add_emotion);
			hideInputViews();
			emotionHidden = true;

			String comentText = commentEdit.getText().toString();
			if(!Util.isEmpty(comentText)){
				confirmExit();
			}
		}else{
			keyEvent = super.dispatchKeyEvent(event);
		}
		return keyEvent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Closes the emoticon panel on back when emotionHidden says it is open, without leaving
		// the screen.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && !emotionHidden) {
			emotionFragment.setVisibility(View.GONE);
			emoticonButton.setBackgroundResource(R.drawable.add_emotion);
			emotionHidden = true;
			return true;
		} else {
			super.onKeyDown(keyCode, event);
			return false;
		}
	}


	protected TextView replyTextView;

	/**
	 * Maps the server status code to a toast. 0 means posted: the input is cleared and comments
	 * reload from page 1. 99 shows the server's own text (warnigText). 21, 22, 25 and 52 have
	 * fixed messages, and any other code shows the generic failure text.
	 */
	protected void onSendResult(int result, String warnigText, boolean isNeedSign){
		String msg = warnigText;
		switch(result){
			case 99:
				break;
			case 0:
				msg = getString(R.string.toast_send_comment_ok);
				commentEdit.setText("");
				fromPage = "1";
				noMoreComments = false;
				new CommentsTask().execute();
				break;
			case 25:
				msg = "用户禁止发表评论!";
				break;
			case 52:
				msg = "皮肤不可用，可能未激活或已删除";
				break;
			case 22:
				msg = "请勿重复提交评论！";
				break;
			case 21:
				msg = "评论间隔太短，请稍后再试！";
				break;
			default:
				msg = getString(R.string.toast_send_comment_fail);
				break;
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posts a comment or reply in the background. The argument is a CmtType name, and the content
	 * and rating are read from commentContent and ratingText, which submitComment sets before
	 * execute. The response's first line is a status code and an optional second line is a
	 * message.
	 */
	protected class SendCmtAndRecmtTask extends MojiAsyncTask<String, Void, String> {

		private boolean isComment;

		@Override
		protected String doInBackground(String... args) {
			// CmtType.valueOf throws for an unknown name; the catch then logs it and the method
			// returns null, which onPostExecute treats as a failure.
			String cmtType = args[0];
			MojiLog.debug("SkinDetailBaseActivity", "SendCmtAndRecmtTask cmtType: " + cmtType);
			if (cmtType != null) {
				try {
					String cmtReply = "";
					Map<String, String> params = new HashMap<String, String>();
					SnsUserInfo userInfo = Gl.getUserInfo();
					// Signed fields are added only for a logged-in SNS user: an MD5 over platform,
					// version, user, SNS id, skin id and raw content, plus the URL-encoded avatar
					// URL and nickname when present.
					if (Gl.isSnsLogin() && userInfo != null) {
						String _enc = "Platform:1,Version:" + Gl.getVersion() + ",UserID:" + Gl.getRegCode() + ",SnsID:" + Gl.getUserInfo().getSnsUserSnsId()
								+ ",SkinID:" + skinInfo.getId() + ",Content:" + commentContent + "SALT_PLACEHOLDER";
						params.put("SnsID", userInfo.getSnsUserSnsId());
						params.put("Encryption", MD5Util.md5(_enc));
						String faceUrl = userInfo.faceImageUrl;
						if (!Util.isEmpty(faceUrl)) {
							faceUrl = URLEncoder.encode(faceUrl, "UTF-8");
							params.put("FaceURL", faceUrl);
						}

						String nickName = userInfo.nickName;
						if (!Util.isEmpty(nickName)) {
							nickName = URLEncoder.encode(nickName, "UTF-8");
							params.put("NickName", nickName);
						}
					}
					params.put("SkinID", skinInfo.getId());
					// Empty content is left out instead of sent blank; it is URL-encoded here,
					// while the MD5 above uses the raw text.
					if (Util.isNotEmpty(commentContent)) {
						params.put("Content", URLEncoder.encode(commentContent, "UTF-8"));
					}

					String url;
					// Only Comment and Recomment make a request; any other type leaves cmtReply as
					// "", which onPostExecute reports as a failure.
					switch (CmtType.valueOf(cmtType)) {
						case Comment:
							isComment = true;
							params.put("Score", ratingText);
							url = "skinstore.skinshop.example/skin/" + "SkinVoteComment?";
							cmtReply = MjServerApiImpl.getInstance().fetchStringWithParams(url, params);
							break;
						case Recomment:
							url = "skinstore.skinshop.example/skin/" + "SkinVoteReply?";
							if (replyTarget != null && !Util.isEmpty(replyTarget.userId)) {
								params.put("ReplyToUserID", replyTarget.userId);
							}
							if (replyTarget != null && !Util.isEmpty(replyTarget.snsId)) {
								params.put("ReplyToSnsID", replyTarget.snsId);
							}
							if (replyTarget != null && !Util.isEmpty(replyTarget.name)) {
								params.put("ReplyToNickName", replyTarget.name);
							}
							cmtReply = MjServerApiImpl.getInstance().fetchStringWithParamsB(url, params);
							break;
					}

					return cmtReply;
				} catch (Exception e) {
					MojiLog.errorWithException("SkinDetailBaseActivity", e.getMessage(), e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			MojiLog.debug("SkinDetailBaseActivity", "result: " + result);
			String msg = "";
			try {
				if (!Util.isEmpty(result)) {
					// The trimmed response is split on newlines: a response of "0" counts as
					// success and calls onSendResult(0, ""), while "99" followed by a message line
					// passes that line on as the toast text. A non-numeric first line makes
					// parseInt throw, and the catch records comment_fail with no toast.
					String[] strResult = result.trim().split("\n");
					if (!Util.isEmpty(strResult[0]) && (Integer.parseInt(strResult[0]) == 0)) {
						StatUtil.eventBothWithValue(STAT_TAG.comment_succeed, "skin");
					} else {
						StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "skin");
					}
					if (strResult.length == 1 && !Util.isEmpty(strResult[0])) {
						onSendResult(Integer.parseInt(strResult[0]), "", isComment);
					} else if (strResult.length > 1 && !Util.isEmpty(strResult[0])) {
						onSendResult(Integer.parseInt(strResult[0]), strResult[1] != null ? strResult[1] : "", isComment);
					}
				} else {
					StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "skin");
					msg = getString(R.string.toast_send_comment_fail);
					Toast.makeText(SkinDetailBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "skin");
				MojiLog.errorWithException("SkinDetailBaseActivity", e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Reports or deletes the comment passed in; only the Report and Delete types send anything.
	 * Either request succeeds only when the trimmed response is exactly "0".
	 */
	protected class SendCommentOptTask extends MojiAsyncTask<Void, Void, String> {
		private final CmtType optType;
		private PictureData.PicCommentsInfo targetComment;
		public SendCommentOptTask(CmtType optType, PictureData.PicCommentsInfo targetComment) {
			this(optType);
			this.targetComment = targetComment;
		}

		public SendCommentOptTask(CmtType optType) {
			this.optType = optType;
		}

		@Override
		protected String doInBackground(Void... params) {
			if (optType != null) {
				try {
					String optResult = "";
					Map<String, String> requestParams = new HashMap<String, String>();
					requestParams.put("SkinID", skinInfo.getId());
					String url;
					switch (optType) {
						case Report:
							url = "skinstore.skinshop.example/skin/" + "SkinVoteReport?";
							// Each id is added only when present, so a null target sends just the
							// skin id.
							if (targetComment != null) {
								if (!Util.isEmpty(targetComment.userId)) {
									requestParams.put("ReportUserID", targetComment.userId);
								}
								if (!Util.isEmpty(targetComment.snsId)) {
									requestParams.put("ReportSnsID", targetComment.snsId);
								}
								if (!Util.isEmpty(targetComment.commentId)) {
									requestParams.put("CommentID", targetComment.commentId);
								}
							}

							optResult = MjServerApiImpl.getInstance().fetchStringWithParamsC(url, requestParams);
							break;
						case Delete:
							url = "skinstore.skinshop.example/skin/" + "SkinVoteDelete?";

							if (targetComment != null) {
								if (!Util.isEmpty(targetComment.userId)) {
									requestParams.put("UserID", targetComment.userId);
								}
								if (!Util.isEmpty(targetComment.snsId)) {
									requestParams.put("SnsID", targetComment.snsId);
								}
								if (!Util.isEmpty(targetComment.commentId)) {
									requestParams.put("CommentID", targetComment.commentId);
								}
							}

							optResult = MjServerApiImpl.getInstance().fetchStringWithParamsD(url, requestParams);
							break;
					}

					return optResult;
				} catch (Exception e) {
					MojiLog.errorWithException("SkinDetailBaseActivity", e.getMessage(), e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				switch (optType) {
					case Report:
						if (!Util.isEmpty(result) && "0".equals(result.trim())) {
							Toast.makeText(SkinDetailBaseActivity.this, getString(R.string.sns_report_pictrue_success), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SkinDetailBaseActivity.this, getString(R.string.sns_send_error), Toast.LENGTH_SHORT).show();
						}
						break;
					// A successful delete resets paging and reloads from page 1, so the list and
					// count reflect the removal.
					case Delete:
						if (!Util.isEmpty(result) && "0".equals(result.trim())) {
							Toast.makeText(SkinDetailBaseActivity.this, getString(R.string.delete_comment_ok), Toast.LENGTH_SHORT).show();
							fromPage = "1";
							noMoreComments = false;
							new CommentsTask().execute();
						} else {
							Toast.makeText(SkinDetailBaseActivity.this, getString(R.string.delete_comment_fail), Toast.LENGTH_SHORT).show();
						}
						break;
				}
			} catch (Exception e) {
				MojiLog.errorWithException("SkinDetailBaseActivity", "", e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the comment page between fromPage and pageSize, parsing the response twice: once for
	 * the total count and once for the rows. It must run on the UI thread's executor pattern,
	 * because onPostExecute mutates the shared comments list and the paging fields.
	 */
	protected class CommentsTask extends MojiAsyncTask<Void, Void, List<PictureData.PicCommentsInfo>> {

		@Override
		protected void onPreExecute() {
			loading = true;
			super.onPreExecute();
		}

		@Override
		protected List<PictureData.PicCommentsInfo> doInBackground(Void... params) {
			List<PictureData.PicCommentsInfo> commentInfoList = null;
			try {
				String url = "/skin/SkinComment?Platform=1&Version=" + Gl.getVersion() + "&UserID=" + Gl.getRegCode()
						+ "&SkinID=" + skinInfo.getId() + "&From=" + fromPage + "&To=" + pageSize;
				String result = MjServerApiImpl.getInstance().fetchStringByKeyB(url);
				// commentCount is written from the background thread and read in onPostExecute,
				// which the AsyncTask contract orders after this method.
				commentCount = parseCommentCount(result);
				commentInfoList = SkinPullParser.getInstance().getSkinCommentsInfo(result);
			} catch (Exception e) {
				MojiLog.errorWithException("SkinDetailBaseActivity", "", e);
			}
			return commentInfoList;
		}

		@Override
		protected void onPostExecute(List<PictureData.PicCommentsInfo> result) {
			super.onPostExecute(result);

			//评论数量有效时显示
			if(!(commentCount == 0 || commentCount == -1)){
				commentCountView.setVisibility(View.VISIBLE);
				commentDivider.setVisibility(View.VISIBLE);
				othersCommentLayout.setVisibility(View.VISIBLE);
				commentCountView.setText(" (" + commentCount + "评论)");
				mCommentListviewWrap.setCount(""+commentCount);
			}
			try {
				// Once the list holds at least commentCount rows and exactly two footers are
				// attached, the loading footer is removed, the spacer is resized and paging stops.
				// This check runs before this page's rows are appended.
				if(listView != null && comments != null
						&& comments.size() >= commentCount && loadingFooter != null
						&& listView.getFooterViewsCount() == 2){
					listView.removeFooterView(loadingFooter);
					adjustBlankFooter();
					noMoreComments = true;
				}
			} catch (Exception e) {
				MojiLog.errorWithException("SkinDetailBaseActivity", "删除footerview时出错", e);
			}
			loading = false;
			// A null result, from a network or parse failure, leaves the list and paging window
			// unchanged, so the next scroll retries the same range.
			if(result != null){
				// Page "1" replaces the list, which is how the reloads after a post or delete
				// discard stale rows.
				if(fromPage.equals("1")){
					comments.clear();
				}
				comments.addAll(result);
				mAdapter.notifyDataSetChanged();

				//页数
				int curPageSize = Integer.parseInt(pageSize);
				fromPage = String.valueOf(curPageSize + 1);
				pageSize = String.valueOf(curPageSize + 10);
			}
		}

		/*
		 * 返回comments节点的totalCount
		 * 返回为空或为"2"，或解析出错时返回-1
		 * */
		private int parseCommentCount(String str) {
			// Keeps the totalCount attribute of the last comments start tag. A response that is
			// empty or exactly "2" returns -1 without parsing, and a missing attribute makes
			// parseInt throw, which is caught and leaves the last value.
			int count = -1;
			try {
				if (!Util.isEmpty(str) && !str.trim().equals("2")) {
					XmlPullParser xmlPullParser = Xml.newPullParser();
					xmlPullParser.setInput(new StringReader(str));
					int eventType = xmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_TAG:
								if ("comments".equals(xmlPullParser.getName())) {
									count = Integer.parseInt(xmlPullParser.getAttributeValue(null, "totalCount"));
								}
								break;
						}
						eventType = xmlPullParser.next();
					}
				}
			} catch (Exception e) {
				MojiLog.errorWithException("SkinDetailBaseActivity", "解析评论数量时出错", e);
			}

			return count;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {
		// Loads the next page when the last visible position reaches totalItemCount, which
		// includes header and footer rows. For example, with first = 5, visible = 8 and total =
		// 13, 5 + 8 ≥ 13 triggers a fetch. The empty-list check means the first page must come
		// from elsewhere.
		if (!noMoreComments && comments != null
				&& !comments.isEmpty()
				&& (firstVisibleItem + visibleItemCount >= totalItemCount)
				&& loading != true) {
			// 加载数据...
			MojiLog.debug("SkinDetailBaseActivity", "onScroll进入了");
			new CommentsTask().execute();
		}
	}

	//设置表情是否显示
	public void setEmotionVisibility(boolean isVisibility) {
		//显示表情
		if (isVisibility) {
			StatUtil.eventUmengWithValue("comment_expression_pageview", "skin_detail_comment");
			emotionFragment.setVisibility(View.VISIBLE);
			inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
			emoticonButton.setBackgroundResource(R.drawable.add_words);
			emotionHidden = false;
		} else {
			//显示键盘
			emotionFragment.setVisibility(View.GONE);
			// Focus and focusability are set before showSoftInput because the input method ignores
			// a view that is not focused.
			commentEdit.requestFocus();
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.setFocusable(true);
			inputMethodManager.showSoftInput(commentEdit, 0);
			emoticonButton.setBackgroundResource(R.drawable.add_emotion);
			emotionHidden = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Returns early whenever Util.canClick() is false, so every button below is ignored on
		// those calls.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
			//取消回复，恢复为评论
			case R.id.btn_reply_cancle:
				commentType = CmtType.Comment.ordinal();
				ratingBarLayout.setVisibility(View.VISIBLE);
				replyBar.setVisibility(View.GONE);
				mCommentListviewWrap.clearSelection();
			break;
			case R.id.btn_rating_cancle:
				commentType = CmtType.Comment.ordinal();
				ratingBarLayout.setVisibility(View.GONE);
				adjustBlankFooter();
				break;
			case R.id.emoticonBtn:
				if(Gl.isSnsLogin_otherProcess()) {
					if (emotionHidden) {
						//显示表情
						StatUtil.eventBothWithValue(STAT_TAG.comment_emotion, "skin");
						setEmotionVisibility(true);
					} else {
						//显示键盘
						setEmotionVisibility(false);
					}
				}
				break;
			case R.id.skin_detail_edit_comment:
				if(Gl.isSnsLogin_otherProcess()){
					StatUtil.eventBothWithValue(STAT_TAG.comment_input, "skin");
				}
				setEmotionVisibility(false);
				break;
			case R.id.skin_detail_send_comment_btn:
				StatUtil.eventBothWithValue(STAT_TAG.comment_send, "skin");
				// This check runs before the login check, so on the online detail page a
				// logged-out user also gets the "cannot comment" toast and not the login screen.
				if("onlineDetail".equals(sourcePage) && !commentDisabled){
					Toast.makeText(this,getResources().getString(R.string.skin_prompt_not_comment), Toast.LENGTH_LONG).show();
					return;
				}
				if(!Gl.isSnsLogin()) {
					gotoLogin();
					break;
				}
				// Anything other than a reply is normalised to a plain comment before the length
				// check and submit.
				if(commentType != CmtType.Recomment.ordinal()){
					commentType = CmtType.Comment.ordinal();
				}
				// The 100-character limit is also checked in submitComment, which other callers
				// may reach directly.
				if(commentEdit.length() > 100) {
					Toast.makeText(this,getResources().getString(R.string.skin_prompt_commentStr_limit),Toast.LENGTH_SHORT).show();
					return;
				}
				emotionFragment.setVisibility(View.GONE);
				inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				emoticonButton.setBackgroundResource(R.drawable.add_emotion);
				submitComment();
				break;
			case R.id.skin_download_detail_loginbtn:
				startActivity(new Intent(SkinDetailBaseActivity.this,SnsLoginActivity.class));
				break;
			case R.id.skin_install_hint:
				Intent i = new Intent(SkinDetailBaseActivity.this, BrowserActivity.class);
				i.putExtra("title", ResUtil.getString2(R.string.skin_tutorial));
				i.putExtra("target_url","http://cdn.skinshop.example/webpush/h5/app/skinintro/skinshops.html");				//皮肤安装提示页
				startActivity(i);
				break;
			default:
				break;
		}

	}

	/***
	 * 准备评论提交
	 */
	protected void showCommentInput(){
		showInputViews();
		commentEdit.requestFocus();
		inputMethodManager.showSoftInput(commentEdit, 0);
		//更新评分栏显示状态
		updateRatingVisibility();
		//由于视图发生变化，底部空间应该对应改变
		adjustBlankFooter();
	}

	/** 更新评论打分UI*/
	protected void updateRatingVisibility(){
		// Logged-out users get a hint in place of the rating bar; logged-in users see the bar only
		// in Comment mode, since replies carry no score.
		if(Gl.isSnsLogin()){
			if(commentType == CmtType.Comment.ordinal()){
				ratingBarLayout.setVisibility(View.VISIBLE);
			}else{
				ratingBarLayout.setVisibility(View.GONE);
			}
			commentEdit.setHint("");
		}else{
			ratingBarLayout.setVisibility(View.GONE);
			commentEdit.setHint(getString(R.string.skin_prompt_not_comment_hint));
		}
	}

	protected void showInputViews(){
		downloadButton.setVisibility(View.GONE);
		loginButton.setVisibility(View.GONE);
		emoticonButton.setVisibility(View.VISIBLE);
		commentEdit.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);
	}

	/***
	 * 返回确认时，根据情况确认是否清楚数据
	 */
	protected void confirmExit(){
		// An empty input leaves at once. Otherwise a dialog is shown whose message depends on
		// reply or comment mode, and the outcome is left to the two listener objects.
		String commentText = commentEdit.getText().toString();
		if(Util.isEmpty(commentText)){
			finish();
		}else{
			String confimMsg = getString(R.string.skin_back_confim);

			if (commentType == CmtType.Recomment.ordinal()) {
				confimMsg = getString(R.string.skin_back_recmt);
			}

			confirmDialog = new CustomDialog.Builder(this).setTitle2(R.string.first_run_dlg_title)
					.setMessage(confimMsg).
							setPositiveButton(R.string.ok, new SkinClearCommentDialogListener(this)).
							setNegativeButton(R.string.cancel, new SkinDetailDismissListener(this)).create();
			confirmDialog.show();
		}
	}

	/**
	 * Restores the download/login buttons and removes the input, reply bar and rating bar.
	 * setEmotionVisibility(false) shows the keyboard, so the hide call must come after it.
	 */
	protected void hideInputViews(){
		downloadButton.setVisibility(View.VISIBLE);
		loginButton.setVisibility(View.VISIBLE);
		setEmotionVisibility(false);
		inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		emoticonButton.setVisibility(View.GONE);
		commentEdit.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		if(replyBar != null && replyBar.getVisibility() == View.VISIBLE){
			replyBar.setVisibility(View.GONE);
		}
		if(ratingBarLayout != null && ratingBarLayout.getVisibility() == View.VISIBLE){
			ratingBarLayout.setVisibility(View.GONE);
		}
	}

	/** 调整空白位置，当弹出键盘或者有评论提示的时候，让listview的最后一条评论恰好可见*/
	protected void adjustBlankFooter() {
		// Sizes the list's blank footer so that the last comment stays visible above whichever
		// bars are shown: 75dp when the rating or reply bar is visible, else 45dp. At density 2.0
		// that is 150px or 90px, and the adapter is notified only when the height changes.
		if(footerBlank == null || ratingBarLayout == null || replyBar == null){
			return;
		}
		ViewGroup.LayoutParams params = footerBlank.getLayoutParams();
		if((ratingBarLayout.getVisibility() == View.VISIBLE || replyBar.getVisibility() == View.VISIBLE)){
			if(params != null && params.height != 75 * getResources().getDisplayMetrics().density){
				params.height = (int) (75 * getResources().getDisplayMetrics().density); //特殊情况的filter的大小，可能有评论提示
				footerBlank.setLayoutParams(params);
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
		}else{
			if(params != null && params.height != 45 * getResources().getDisplayMetrics().density){
				params.height = (int) (45 * getResources().getDisplayMetrics().density);
				footerBlank.setLayoutParams(params);
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/***
	 * 提交评论
	 */
	protected void submitComment(){
		// Checks run in this order: empty text (separate messages for comment and reply), default
		// skins, the 100-character limit, then the network. Each rejection records comment_fail
		// and shows a toast.
		String editValue = commentEdit.getText().toString();
		String commentStr = Util.trimString(editValue);

		// 如果发送信息为空,则不发送
		if(Util.isEmpty(commentStr) && commentType == CmtType.Comment.ordinal()){
			Toast.makeText(this, R.string.skin_prompt_no_comment_content, Toast.LENGTH_SHORT).show();
			StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "skin");
		}else if(Util.isEmpty(commentStr) && commentType == CmtType.Recomment.ordinal()){
			Toast.makeText(this, R.string.comment_content_null, Toast.LENGTH_SHORT).show();
			StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "skin");
		}else if(!Util.isEmpty(skinType) && (skinType.equals("ORG") || skinType.startsWith("ORGF"))){
			Toast.makeText(this, getResources().getString(R.string.skin_prompt_default), Toast.LENGTH_SHORT).show();
			StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "skin");
		}else if(commentEdit.length() > 100) {
			MojiLog.verbose("SkinDetailBaseActivity", "评论字数: " + commentEdit.length() + "超过了100字符限制");
			Toast.makeText(this,getResources().getString(R.string.skin_prompt_commentStr_limit),Toast.LENGTH_SHORT).show();
			StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "skin");
		}else if(Util.isNetworkAvailable(this)){
			// The trimmed text and the rating are stored in fields before the task starts, because
			// the task reads them from there. That lets the input be cleared right after execute
			// without losing the content.
			commentContent = commentStr;
			if (commentType == CmtType.Comment.ordinal()) {
				ratingText = String.valueOf(ratingBar.getRating());
				MojiLog.debug("SkinDetailBaseActivity", "mSaveRating:" + ratingText);
				new SendCmtAndRecmtTask().execute(CmtType.Comment.toString());
			} else if (commentType == CmtType.Recomment.ordinal()) {
				new SendCmtAndRecmtTask().execute(CmtType.Recomment.toString());
			}
			commentEdit.setText("");
			hideInputViews();
		}else{
			StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "skin");
			Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
	                              int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// An empty input disables the button and greys it; any text enables it with the blue
		// background.
		if (arg0.length() > 0) {
			sendButton.setClickable(true);
			sendButton.setEnabled(true);
			sendButton.setBackgroundResource(R.drawable.common_btn_corner_blue_selector);
		} else {
			sendButton.setClickable(true);
			sendButton.setEnabled(false);
			sendButton.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
		}
	}

	/**
	 * Runs on the main thread for EventBus; only a LOGIN change reloads the bought skins, and only
	 * if no load is already running.
	 */
	public void onEventMainThread(ChangeEvent event) {
		// 登录后重新加载已购买的皮肤
		if (!loadingBuyed && null != event
				&& event.getMessage() == ChangeEvent.EventMessage.LOGIN) {
			new LoadBuyedSkinTask().execute();
		}
	}

	/***
	 * 监听皮肤购买结果
	 * @param event
	 */
	public void onEventMainThread(SkinYetBuyEvent event) {
		if (!loadingBuyed) {
			new LoadBuyedSkinTask().execute();
		}
	}

	/**
	 * Downloads the user's bought skin ids and records both their count and the ids in
	 * SkinPayedStateMgr; the return value is always null. Afterwards, onLoadFinished runs only if
	 * this skin's state is still download.
	 */
	public class LoadBuyedSkinTask extends MojiAsyncTask<Boolean, Void, List<SkinSDInfo>> {
		@Override
		protected void onPreExecute() {
			// 加载中标记，避免重复请求
			loadingBuyed = true;
		}

		@Override
		protected List<SkinSDInfo> doInBackground(Boolean... params) {
			try {
				// Needs a logged-in user: a null Gl.getUserInfo() throws here, the catch logs it,
				// and onPostExecute still clears loadingBuyed.
				String japanResult = MjServerApiImpl.getInstance().fetchStringByKeyM(Gl.getUserInfo().getSnsUserSnsId());

				ArrayList userBuyedSkins = XmlParser.getInstance().parseSkinIds(japanResult);
				if (userBuyedSkins != null) {
					Gl.setYetBuySkinNumber(String.valueOf(userBuyedSkins.size()));
					MojiLog.debug("skinlog","保存用户购买皮肤数：" + String.valueOf(userBuyedSkins.size()));
				}

				SkinPayedStateMgr.getInstance().addPayedSkin(userBuyedSkins);
			} catch (Exception e) {
				MojiLog.errorWithException("SkinDetailBaseActivity", "", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<SkinSDInfo> userBuyedSkinIds) {
			super.onPostExecute(userBuyedSkinIds);

			// Cleared here, not in doInBackground, so the flag also resets after a failed request
			// and later events can retry.
			loadingBuyed = false;
			SkinBaseFragment.SkinState currState = SkinUtil.getSkinState(skinInfo, SkinUtil.getSkinDirList());
			if(currState == SkinBaseFragment.SkinState.download){
				onLoadFinished();
			}
		}
	}

	/***
	 * 已购皮肤加载完成且皮肤状态为download时调用，供子类重写
	 */
	protected void onLoadFinished(){

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Comment and Recomment are passed to SendCmtAndRecmtTask by name and matched back with
	 * valueOf, while commentType stores their ordinals; Report and Delete select
	 * SendCommentOptTask's request.
	 */
	public enum CmtType {

		Comment, Recomment, Report, Delete, end;
	}
}
