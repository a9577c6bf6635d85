/*
 * Screen for writing a new forum topic: a title, a body with emoji and @-mention image spans,
 * local photos (the picker is given a limit of three), and an optional tag. The init hooks wire
 * views, listeners and intent extras, offer to restore a draft kept per community id through Gl,
 * and request the tag list. The bottom panels for emoji, images and tags are switched by show()
 * together with the keyboard state that AutoHeightLayout reports. Sending checks the text, then
 * UploadTask uploads the photos one at a time in the background, joins the returned paths and
 * posts the topic JSON. Pressing back saves a draft, and camera or album results come back through
 * onActivityResult, where SaveImageTask registers a captured photo in MediaStore before listing
 * it.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.forum.AtInfo;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.forum.TagList;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.CameraUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.ArcProcess;
import com.dradenix.mjweather.view.BadgeView;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.ListenScrollView;
import com.dradenix.mjweather.view.forum.AutoHeightLayout;
import com.dradenix.mjweather.view.liveview.EmotionFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewTopicActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Request codes for onActivityResult; SELECT_IMAGE is passed to ChoicePhotosActivity and
	 * AT_FRIEND to MyFriendActivity.
	 */
	public static final int DEL_IMAGE = 679;
	public static final int SELECT_IMAGE = 678; // 相册多选
	public static final int AT_FRIEND = 677;
	/**
	 * Panel indexes that match the cases in show(): 0 is the emoji panel, 1 the image panel and 2
	 * the tag panel.
	 */
	public static int FUNC_CHILD_VIEW_EMOTICON = 0;
	public static int FUNC_CHILD_VIEW_IMAGE = 1;
	public static int FUNC_CHILD_TAG = 2;
	static final String TAG = NewTopicActivity.class.getSimpleName();
	private ListenScrollView scrollView;
	// 发帖
	ImageButton emoticonBtn;
	Button closeBtn;
	TextView tagSelectText;
	private ImageButton tagBtn;
	ImageButton atBtn;
	EditText titleEdit;
	EditText contentEdit;

	private ImageView refreshIcon;
	ImageAdapter imageAdapter;
	LinearLayout labelProgressLayout;
	LinearLayout tagLayout;
	private RelativeLayout tagRootLayout;
	AutoHeightLayout resizeLayout;
	// 发帖图片选择页
	private LinearLayout imageLayout;
	// 底部表情和功能按钮布局
	private FrameLayout footFuncLayout;
	// 底部表情布局
	private RelativeLayout emotionLayout;
	private LinearLayout emptyAddImageLayout;
	private LinearLayout currentImageLayout;
	private ImageView emptyAddImageView;
	private BadgeView imageNumBadge;
	private GridView imageGridView;
	private EmotionFragment emotionFragment;
	// 图片按钮
	private ImageView photoView;
	// 已选图片和剩余选择提示
	private TextView infoText;
	private TextView emptyInfoText;
	/**
	 * Entries with type 0 are chosen photos and an entry with type 1 is the "add" placeholder;
	 * while fewer than three entries exist, one placeholder is kept at the end.
	 */
	ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
	// 社区传过来的ID
	public String mId = "";
	/**
	 * Set in UploadTask.onPreExecute and cleared in onSendFailed, so the send button does nothing
	 * while an upload or post is in flight.
	 */
	public boolean mIsSending;

	boolean initialLoad = true;
	boolean tagsLoaded;
	/**
	 * Id of the selected tag, or -1 when none is selected; it is sent as tag_id and saved in the
	 * draft.
	 */
	long addedTagId = -1;
	boolean hasPendingTag;
	// Set by whichever of the draft restore and the tag list reply comes first; the second matches the tag.
	boolean isTagShown;
	boolean contentEdited;
	/**
	 * True while the refresh icon spins; onClick ignores refresh taps until stopRefresh or message
	 * 11 clears it.
	 */
	boolean isRefreshing;
	/**
	 * Wall-clock start of the current spin, used by stopRefresh to stop on a whole second.
	 */
	private long refreshStartTime;
	/**
	 * Messages are posted from the upload task and from stopRefresh, so view changes happen on the
	 * main thread.
	 */
	Handler uiHandler = new ActivityHandler(this);

	/**
	 * Holds the activity only through a WeakReference, so a delayed message cannot keep a finished
	 * activity reachable; messages arriving after the activity is collected are dropped.
	 */
	private static class ActivityHandler extends Handler {
		private final WeakReference<NewTopicActivity> activityRef;

		public ActivityHandler(NewTopicActivity activity) {
			activityRef = new WeakReference<NewTopicActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewTopicActivity activity = activityRef.get();
			if (null != activity) {
				switch (msg.what) {
				// Posted by stopRefresh with a delay, to stop the spin once it has turned a full
				// number of seconds.
				case 11: // 停止刷新动画
					activity.isRefreshing = false;
					activity.refreshIcon.clearAnimation();
					break;
				// arg1 carries the upload progress value sent from UploadTask.onProgressUpdate;
				// arcProgress exists only after showUploadDialog has built the dialog.
				case 10: // 更新上传进度
					if (activity.arcProgress != null)
						activity.arcProgress.setAngle(msg.arg1);
					break;
				case 12: // 显示关闭按钮
					activity.closeBtn.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Index of the panel last passed to show(); -1 until initView calls
	 * show(FUNC_CHILD_VIEW_IMAGE).
	 */
	public int mChildViewPosition = -1;

	/**
	 * Friends inserted as @-spans; onActivityResult allows at most three, and the list is used to
	 * swap ids for nicknames when sending.
	 */
	ArrayList<AtInfo> atInfoList = new ArrayList<AtInfo>();
	boolean isCoterie;
	private String coterieName;
	/**
	 * Opaque ARGB colour parsed from the coterie_color extra, used by refreshTagColor to mark the
	 * chosen tag.
	 */
	int coterieColor;
	/**
	 * Prefixed to the title in the posted "name" field; an empty string when no active title was
	 * passed.
	 */
	private String activeTitle = "";
	TextView activeTitleView;
	private String name = "";
	/**
	 * True when the screen was opened with a square_id; the topic is then posted with square_id
	 * instead of coterie_id.
	 */
	private boolean isSquare;
	private ArcProcess arcProgress;
	private Dialog uploadDialog;
	private Dialog photoDialog;
	List<TagList.Tag> tagList = new ArrayList<TagList.Tag>();
	/**
	 * Side length in pixels of each image cell, set in initArgs before initView sizes the views
	 * with it.
	 */
	private int imageWidth;
	/**
	 * Set in onDestroy and checked by UploadTask between uploads and before acting on the result.
	 */
	private boolean isDestroyed;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isDestroyed = true;
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_new_topic);
		if (Util.needsInputWorkaround() || Gl.isMIUIV6()) {
			if (Gl.isMIUIV6()||!Build.VERSION.RELEASE.equals("4.4.4") || !Util.hasNavigationBar(this)) {
				AndroidBug5497Workaround.assistActivity(this);
			} else {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
		}

	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.new_topic);
		// addRule with 0 removes CENTER_HORIZONTAL, so the title sits on the left and leaves room
		// for the send button placed on the right.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleName.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		// 右侧的布局
		View rightView = LayoutInflater.from(this).inflate(
				R.layout.new_topic_menu, null);
		Button sendBtn = (Button) rightView.findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(this);
		setCustomView(rightView);
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		// Three cells fit across the screen after 42dp of margins: on a 1080 px screen with
		// density 3, (1080 - 126) / 3 gives 318 px.
		imageWidth = (int) ((Util.getScreenWidth() - 42f * ResUtil.getDensity()) / 3);
	}

	@Override
	protected void initView() {
		scrollView = (ListenScrollView) findViewById(R.id.edit_scrollview);
		titleEdit = (EditText) findViewById(R.id.new_topic_title);
		activeTitleView = (TextView) findViewById(R.id.active_title);
		contentEdit = (EditText) findViewById(R.id.new_topic_content);
		tagSelectText = (TextView) findViewById(R.id.tv_tag_select);
		refreshIcon = (ImageView) findViewById(R.id.iv_tag_refresh);
		refreshIcon.setOnClickListener(this);
		labelProgressLayout = (LinearLayout) findViewById(R.id.ll_label_progressbar);
		imageLayout = (LinearLayout) findViewById(R.id.ll_image_layout);
		footFuncLayout = (FrameLayout) findViewById(R.id.fl_foot_func);
		emotionLayout = (RelativeLayout) findViewById(R.id.rl_emotion);
		tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
		tagRootLayout = (RelativeLayout) findViewById(R.id.rl_tag);
		emptyAddImageLayout = (LinearLayout) findViewById(R.id.ll_empty_add_image);
		currentImageLayout = (LinearLayout) findViewById(R.id.ll_current_image_layout);
		emptyAddImageView = (ImageView) findViewById(R.id.iv_empty_add_image);
		setViewSize(emptyAddImageView, imageWidth, imageWidth);
		imageNumBadge = (BadgeView) findViewById(R.id.image_num);
		imageGridView = (GridView) findViewById(R.id.gv_comment_image);
		// The adapter gets the same list instance as imageList; when DEL_IMAGE replaces the list,
		// setImageList has to be called to keep them in step.
		imageAdapter = new ImageAdapter(this, imageList, imageWidth);
		imageGridView.setAdapter(imageAdapter);
		resizeLayout = (AutoHeightLayout) findViewById(R.id.rrl_rize_layout);
		// The auto-height layout resizes the bottom function area to stand in for the soft
		// keyboard when a panel is shown.
		resizeLayout.setAutoHeightLayoutView(footFuncLayout);
		emoticonBtn = (ImageButton) findViewById(R.id.emoticonBtn);
		tagBtn = (ImageButton) findViewById(R.id.tagBtn);
		atBtn = (ImageButton) findViewById(R.id.atBtn);
		emotionFragment = (EmotionFragment) getSupportFragmentManager()
				.findFragmentById(R.id.emoticonFragment);
		// Emoji chosen in the fragment go into the body field only; the title rejects emoji.
		emotionFragment.setmEditComment(contentEdit);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		infoText = (TextView) findViewById(R.id.tv_info);
		closeBtn = (Button) findViewById(R.id.closeBtn);
		emptyInfoText = (TextView) findViewById(R.id.tv_empty_info);
		emptyInfoText.setText(ResUtil
				.getString(R.string.topic_comment_image_select)
				+ "0"
				+ ResUtil.getString(R.string.topic_comment_image_pager));

		// Sets the "empty" state, since only the placeholder will be in the list, and opens the
		// image panel by default.
		updateImageState();
		show(FUNC_CHILD_VIEW_IMAGE);
	}

	/**
	 * Records the panel index in mChildViewPosition, logs the matching event, and makes that panel
	 * visible while hiding the other two; indexes other than 0 to 2 change only the recorded
	 * position.
	 */
	public void show(int position) {
		MojiLog.debugWithObject(this, "show : " + position);
		mChildViewPosition = position;
		switch (position) {
		case 0: // FUNC_CHILD_VIEW_EMOTICON;
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.C_POSTING_EMOJI_PAD_SHOW,
					SnsMgr.getCityId());
			// The stat value is "1" inside a coterie and "2" otherwise, the same convention used
			// by the other stat calls in this class.
			if (isCoterie) {
				StatUtil.eventBothWithValue(
						STAT_TAG.forum_posting_emoji_pad_show, "1");
			} else {
				StatUtil.eventBothWithValue(
						STAT_TAG.forum_posting_emoji_pad_show, "2");
			}
			emotionLayout.setVisibility(View.VISIBLE);
			emotionFragment.setVisibility(View.VISIBLE); // 显示表情
			imageLayout.setVisibility(View.GONE);
			tagRootLayout.setVisibility(View.GONE);
			break;
		case 1: // FUNC_CHILD_VIEW_IMAGE;
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.C_POSTING_CAMERA_CLICK,
					SnsMgr.getCityId());
			emotionLayout.setVisibility(View.GONE);
			emotionFragment.setVisibility(View.GONE); // 隐藏表情
			imageLayout.setVisibility(View.VISIBLE);
			tagRootLayout.setVisibility(View.GONE);
			break;
		case 2: // FUNC_CHILD_TAG;
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.C_POSTING_TAG_PAD_SHOW,
					SnsMgr.getCityId());
			emotionLayout.setVisibility(View.GONE);
			emotionFragment.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			tagRootLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 更新当前添加图片的状态
	 */
	final void updateImageState() {
		// Only type 0 entries are counted, so the placeholder never shows up in the badge or the
		// "selected" text.
		int localImageCount = countLocalImages();
		MojiLog.debugWithObject(this, "num = " + localImageCount);
		infoText.setText(ResUtil.getString(R.string.topic_comment_image_select)
				+ localImageCount
				+ ResUtil.getString(R.string.topic_comment_image_pager));
		// With no photos the add-image prompt replaces the grid and the badge is hidden; otherwise
		// the grid, count text and badge are shown and the photo button switches to its "has
		// photo" look.
		if (0 == localImageCount) {
			imageNumBadge.hide(true);
			currentImageLayout.setVisibility(View.GONE);
			imageGridView.setVisibility(View.GONE);
			infoText.setVisibility(View.GONE);
			emptyAddImageLayout.setVisibility(View.VISIBLE);
			photoView.setImageResource(R.drawable.new_topic_no_photo_selector);
		} else {
			currentImageLayout.setVisibility(View.VISIBLE);
			imageGridView.setVisibility(View.VISIBLE);
			infoText.setVisibility(View.VISIBLE);
			emptyAddImageLayout.setVisibility(View.GONE);
			imageNumBadge.setText("" + localImageCount, TextView.BufferType.NORMAL);
			imageNumBadge.show(true);
			photoView.setImageResource(R.drawable.new_topic_has_photo_selector);
		}
	}

	/**
	 * 计算本地照片的数目
	 */
	private int countLocalImages() {
		int count = 0;
		for (int i = 0; i < imageList.size(); i++) {
			if (imageList.get(i).type == 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 设置图片控件大小
	 */
	private void setViewSize(ImageView iv, int width, int height) {
		// Reuses the existing params when the view has them and creates LinearLayout params only
		// when it has none; either way both sizes are overwritten.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		iv.setLayoutParams(params);
	}

	@Override
	protected void initEvent() {
		// Each button routes to onClick; the dialog buttons are wired separately in
		// showPhotoDialog.
		emoticonBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		photoView.setOnClickListener(this);
		emptyAddImageView.setOnClickListener(this);
		tagBtn.setOnClickListener(this);
		atBtn.setOnClickListener(this);

		contentEdit.setOnFocusChangeListener(new ContentFocusChangeListener(
				this));

		titleEdit.setOnFocusChangeListener(new TitleFocusChangeListener(this));
		titleEdit.setOnClickListener(new TitleClickListener(this));
		titleEdit.addTextChangedListener(new TitleTextWatcher(this));
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		scrollView.setOnScrollListener(new NewTopicScrollListener(this));
		resizeLayout.setOnAutoResizeListener(new NewTopicAutoResizeListener(this));
		imageAdapter.setImageAdapterListener(new NewTopicImageListener(this));
	}

	@Override
	protected void initData() {
		// A tag given by extras is preselected and the tag button hidden; if tag_id does not parse
		// as a long, the name is still shown but addedTagId stays -1.
		Intent i = getIntent();
		if (i != null
				&& (Util.isNotEmpty(i.getStringExtra("tag_id")) && Util.isNotEmpty(i
						.getStringExtra("tag_name")))) {
			try {
				addedTagId = Long.parseLong(i.getStringExtra("tag_id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			tagSelectText.setText(i.getStringExtra("tag_name"));
			tagBtn.setVisibility(View.GONE);
		}
		// 获取社区id和名称
		if (i != null) {
			// coterie_id wins over square_id; only a square hides the tag button and sets
			// isSquare, and mId stays an empty string when neither is given.
			if (Util.isNotEmpty(i.getStringExtra("coterie_id"))) {
				Log.e(TAG, "initData: coterie");
				mId = i.getStringExtra("coterie_id");
			} else if (Util.isNotEmpty(i.getStringExtra("square_id"))) {
				tagBtn.setVisibility(View.GONE);
				Log.e(TAG, "initData: square");
				isSquare = true;
				mId = i.getStringExtra("square_id");
			}
			// isCoterie depends only on a non-empty coterie_name, independently of which id extra
			// was given.
			if (Util.isNotEmpty(i.getStringExtra("coterie_name"))) {
				coterieName = i.getStringExtra("coterie_name");
				mTitleName.setText(ResUtil.getString(R.string.send_to) + coterieName);
				isCoterie = true;
			}
			name = i.getStringExtra("name");
			Log.e(TAG, "initData: " + name);
			// 获取社区颜色
			if (Util.isNotEmpty(i.getStringExtra("coterie_color"))) {
				// The extra is read as hex digits and the alpha byte is then forced to FF:
				// "3399FF" becomes 0xFF3399FF, and a value that fails to parse leaves 0, giving
				// opaque black 0xFF000000.
				try {
					coterieColor = Integer.parseInt(
							i.getStringExtra("coterie_color"), 16);
				} catch (Exception e) {
					e.printStackTrace();
				}
				coterieColor |= 0xFF000000;
			}
			// 获取活动标题
			activeTitle = i.getStringExtra("active_title");
		}
		if (Util.isNotEmpty(activeTitle)) {
			activeTitleView.setVisibility(View.VISIBLE);
			activeTitleView.setText(activeTitle);
		} else {
			activeTitle = "";
		}
		MojiLog.debugWithObject(this, "mId = " + mId);
		// Starts the list with only the "add" placeholder, which is the state updateImageState
		// already showed in initView.
		imageList.add(new ImageInfo(1));
		// Tags are requested before the draft check; the dialog's restore listener and the tag
		// response handler both depend on the order in which they finish.
		requestTags();
		// 针对草稿的处理
		if (Util.isNotEmpty(Gl.getNewTopicTitle(mId))
				|| Util.isNotEmpty(Gl.getNewTopicContent(mId))
				|| Util.isNotEmpty(Gl.getNewTopicTAG(mId))
				|| null != Gl.getNewTopicImageList(mId)) {
			MojiLog.debugWithObject(this, "last content is not empty");
			if (Util.isNotEmpty(Gl.getNewTopicTitle(mId))) {
				MojiLog.debugWithObject(this, "1");
			}
			if (Util.isNotEmpty(Gl.getNewTopicContent(mId))) {
				MojiLog.debugWithObject(this, "2");
			}
			if (Util.isNotEmpty(Gl.getNewTopicTAG(mId))) {
				MojiLog.debugWithObject(this, "3");
			}
			if (null != Gl.getNewTopicImageList(mId)) {
				MojiLog.debugWithObject(this, "4");
			}
			// Non-cancelable, so the user has to choose between restoring the draft and discarding
			// it.
			CustomDialog.Builder cb = new CustomDialog.Builder(this);
			cb.setMessage(R.string.new_topic_continue)
					.setPositiveButton(R.string.continue_topic,
							new DraftRestoreListener(this))
					.setNegativeButton(R.string.reload_topic,
							new NewTopicDiscardDialogListener(this))
					.setCancelable(false).create().show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Returns early when Util.canClick() reports false, so rapid repeated taps are ignored for
		// every button handled here.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		/** 发送 **/
		case R.id.sendBtn:
			if (!mIsSending) {
				EventManager.getInstance().logEventWithParams(
						EVENT_TAG.C_POSTING_BTN_SEND_CLICK,
						SnsMgr.getCityId());
				if (isCoterie) {
					StatUtil.eventBothWithValue(
							STAT_TAG.forum_posting_btn_send_click, "1");
				} else {
					StatUtil.eventBothWithValue(
							STAT_TAG.forum_posting_btn_send_click, "2");
				}
				// 标题禁止emoji表情
				if (MojiTextUtil.containsEmoji(titleEdit.getText().toString())) {
					ToastUtil.showToastRes(getApplicationContext(),
							R.string.title_is_has_emoji, Toast.LENGTH_SHORT);
					return;
				} else
				// 标题字数过多
				if (MojiTextUtil.isLengthOver(titleEdit.getText().toString(), 20)) {
					StatUtil
							.eventBothWithValue(
									STAT_TAG.forum_tips_word_limit_show,
									"1");
					EventManager.getInstance().logEventWithParams(
							EVENT_TAG.C_TITLE_WORD_LIMIT_SHOW,
							SnsMgr.getCityId());
					ToastUtil.showToast(getApplicationContext(),
							ResUtil.getString(R.string.title_is_more_than_twenty),
							Toast.LENGTH_SHORT);
					return;
				} else
				// 正文和标题的字数都不足5个
				if (MojiTextUtil.isLengthUnder(MojiTextUtil.filterText(contentEdit
						.getText().toString().trim().replace(" ", "")), 5)
						&& MojiTextUtil.isLengthUnder(
								titleEdit.getText().toString().trim()
										.replace(" ", ""), 5)) {
					StatUtil
							.eventBothWithValue(
									STAT_TAG.forum_tips_word_requirement_show,
									"2");
					EventManager.getInstance().logEventWithParams(
							EVENT_TAG.C_TIPS_WORD_REQUIREMENT_SHOW,
							SnsMgr.getCityId());
					ToastUtil.showToastRes(getApplicationContext(),
							R.string.content_is_less_than_five,
							Toast.LENGTH_SHORT);
					return;
				} else
				// 大于1000字
				if (MojiTextUtil.isLengthOver(contentEdit.getText()
						.toString(), 1000)) {
					StatUtil
							.eventBothWithValue(
									STAT_TAG.forum_tips_word_limit_show,
									"2");
					ToastUtil
							.showToast(
									getApplicationContext(),
									ResUtil.getString(R.string.content_is_too_more),
									Toast.LENGTH_SHORT);
					return;
				}
				// Counts real photos only, for the stat event; the upload task collects its own
				// list in onPreExecute.
				int count = 0;
				for (ImageInfo info : imageList) {
					if (0 == info.type) {
						count++;
					}
				}

				StatUtil.eventBothWithValue(
						STAT_TAG.forum_posting_pic_show, count + "");
				StatUtil.eventBothWithValue(
						STAT_TAG.forum_posting_tag_pad_select,
						addedTagId + "");
				// mIsSending is set in the task's onPreExecute, which blocks a second send until
				// the task fails or the activity finishes.
				new UploadTask().execute();
			}
			break;

		case R.id.emoticonBtn:
			// Emoji cannot be typed into the title, so the panel is refused while the title has
			// focus.
			if (titleEdit.hasFocus()) {
				ToastUtil.showToastRes(getApplicationContext(),
						R.string.title_is_has_emoji, Toast.LENGTH_SHORT);
				break;
			}
			MojiLog.debugWithObject(this,
					"emoticonBtn : mResizeLayout.getKeyBoardState() = "
							+ resizeLayout.getKeyBoardState());
			// With no panel shown, or with the keyboard and panel both up, the emoji panel opens
			// and the keyboard closes; when a panel is already up, a second tap on emoji returns
			// to the keyboard, while a tap from another panel only swaps the panel.
			switch (resizeLayout.getKeyBoardState()) {
			case AutoHeightLayout.KEYBOARD_STATE_NONE:
			case AutoHeightLayout.KEYBOARD_STATE_BOTH:
				MojiLog.debugWithObject(this, "emoticonBtn : 1 ");
				show(FUNC_CHILD_VIEW_EMOTICON);
				// The emoji button shows a text icon while the emoji panel is open and the emoji
				// icon otherwise, so every other path resets it to add_emotion_forum.
				emoticonBtn.setBackgroundResource(R.drawable.add_words_forum);
				resizeLayout.showAutoView();
				Util.closeSoftKeyboard(this);

				break;
			case AutoHeightLayout.KEYBOARD_STATE_FUNC:
				if (mChildViewPosition == FUNC_CHILD_VIEW_EMOTICON) {
					MojiLog.debugWithObject(this, "emoticonBtn : 2 ");
					emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
					Util.openSoftKeyboard(contentEdit);
				} else {
					MojiLog.debugWithObject(this, "emoticonBtn : 3 ");
					show(FUNC_CHILD_VIEW_EMOTICON);
					emoticonBtn.setBackgroundResource(R.drawable.add_words_forum);
				}
				break;
			default:
				break;
			}
			break;

			/** 社区贴中 添加图片 操作* */

		case R.id.iv_photo:
			MojiLog.debugWithObject(this,
					"iv_photo : mResizeLayout.getKeyBoardState() = "
							+ resizeLayout.getKeyBoardState());
			switch (resizeLayout.getKeyBoardState()) {
			case AutoHeightLayout.KEYBOARD_STATE_NONE:
			case AutoHeightLayout.KEYBOARD_STATE_BOTH:
				MojiLog.debugWithObject(this, "iv_photo : 1 ");
				show(FUNC_CHILD_VIEW_IMAGE);
				emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
				resizeLayout.showAutoView();
				Util.closeSoftKeyboard(this);
				break;
			case AutoHeightLayout.KEYBOARD_STATE_FUNC:
				MojiLog.debugWithObject(this, "iv_photo : 2 ");
				emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
				// Tapping the photo button while the image panel is already shown closes the panel
				// instead of switching.
				if (mChildViewPosition == FUNC_CHILD_VIEW_IMAGE) {
					resizeLayout.hideAutoView();
				} else {
					show(FUNC_CHILD_VIEW_IMAGE);
				}
				break;
			default:
				break;
			}
			break;

		case R.id.tagBtn:
			switch (resizeLayout.getKeyBoardState()) {
			case AutoHeightLayout.KEYBOARD_STATE_NONE:
			case AutoHeightLayout.KEYBOARD_STATE_BOTH:
				MojiLog.debugWithObject(this, "iv_photo : 1 ");
				show(FUNC_CHILD_TAG);
				emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
				resizeLayout.showAutoView();
				Util.closeSoftKeyboard(this);
				break;
			case AutoHeightLayout.KEYBOARD_STATE_FUNC:
				MojiLog.debugWithObject(this, "iv_photo : 2 ");
				emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
				// Same toggle rule as the photo button, applied to the tag panel.
				if (mChildViewPosition == FUNC_CHILD_TAG) {
					resizeLayout.hideAutoView();
				} else {
					show(FUNC_CHILD_TAG);
				}
				break;
			default:
				break;
			}
			break;
		case R.id.atBtn:
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.C_AT_CLICK, "1");
			Intent intent = new Intent(this, MyFriendActivity.class);
			startActivityForResult(intent, AT_FRIEND);
			break;
		case R.id.closeBtn:
			if (resizeLayout.isAutoViewShown()) {
				resizeLayout.hideAutoView();
				emoticonBtn
						.setBackgroundResource(R.drawable.add_emotion_forum);
			}
			break;
		case R.id.iv_empty_add_image:/** 添加图片 **/
			// Photos are stored on external storage, so the picker dialog opens only when it is
			// mounted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				showPhotoDialog();
			} else {
				Toast.makeText(
						Gl.Ct(),
						Gl.Ct().getString(
								R.string.rc_nosdcardOrProtocted),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_tag_refresh:
			// Ignored while a refresh is running or before the first tag list has loaded.
			if (!isRefreshing && tagsLoaded) {
				requestTags();
			}
			break;
		case R.id.btn_take_photo:
			if (isCoterie) {
				StatUtil.eventBothWithValue(STAT_TAG.forum_posting_camera_show,
						"1");
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.forum_posting_camera_show,
						"2");
			}
			if (photoDialog != null && photoDialog.isShowing()) {
				photoDialog.dismiss();
			}
			SnsMgr.getInstance().startCamera(this, 0);
			break;
		case R.id.btn_local_photo:
			if (isCoterie) {
				StatUtil.eventBothWithValue(
						STAT_TAG.forum_posting_allbums_show, "1");
			} else {
				StatUtil.eventBothWithValue(
						STAT_TAG.forum_posting_allbums_show, "2");
			}
			if (photoDialog != null && photoDialog.isShowing()) {
				photoDialog.dismiss();
			}
			// Ids of entries that are not the placeholder are sent, so the album picker can show
			// them as already chosen, with a limit of three.
			ArrayList<Long> selectImageId = new ArrayList<Long>();
			for (ImageInfo imageInfo : imageList) {
				if (imageInfo.type != 1) {
					selectImageId.add(imageInfo.id);
				}
			}
			Intent intent1 = new Intent(this, ChoicePhotosActivity.class);
			intent1.putExtra("image_limit", 3);
			intent1.putExtra("select_image_id", selectImageId);
			startActivityForResult(intent1, SELECT_IMAGE);
			break;
		case R.id.btn_cancle:
			if (photoDialog != null && photoDialog.isShowing()) {
				photoDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Back while a bottom panel is shown only hides the panel and consumes the event, so
		// onKeyDown is not reached and no draft is saved.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& resizeLayout.isAutoViewShown()) {
			resizeLayout.hideAutoView();
			emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	private void showUploadDialog() {
		// The dialog and its arc view are built once and reused; arcProgress stays null until this
		// first runs.
		if (null == uploadDialog) {
			uploadDialog = new Dialog(this, R.style.dialog);
			View content = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.upload_dialog, null);
			arcProgress = (ArcProcess) content.findViewById(R.id.arcprocess);
			uploadDialog.setContentView(content);
			uploadDialog.setCancelable(false);
			uploadDialog.setCanceledOnTouchOutside(false);
		}
		uploadDialog.show();
	}

	private void startRefresh() {
		refreshStartTime = System.currentTimeMillis();
		isRefreshing = true;
		Animation rotate = AnimationUtils.loadAnimation(this,
				R.anim.new_topic_refresh_rotate);
		rotate.setInterpolator(new LinearInterpolator());
		refreshIcon.startAnimation(rotate);
	}

	/**
	 * Passing true stops at once; otherwise the spin stops at the next whole second: after 2300
	 * ms, message 11 is sent with a delay of (2 + 1) * 1000 - 2300 = 700 ms, and ActivityHandler
	 * then clears the animation.
	 */
	final void stopRefresh(boolean checkTimeElapsed) {
		long elapsed = System.currentTimeMillis() - refreshStartTime;
		// 动画转满整秒后再停止
		if (checkTimeElapsed || (elapsed % 1000 == 0)) {
			isRefreshing = false;
			refreshIcon.clearAnimation();
		} else {
			Message message = uiHandler
					.obtainMessage(11);
			uiHandler.sendMessageDelayed(message, (elapsed / 1000 + 1) * 1000
					- elapsed);
		}
	}

	// 拍照、选图、删图和@好友的返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MojiLog.debugWithObject(this, "requestCode = " + requestCode
				+ ", resultCode = " + resultCode);
		switch (requestCode) {
		// Request code 456 is the camera return; the shot is copied into the gallery folder only
		// when the capture file exists and is not empty.
		case 456: // 拍照返回
			try {
				File orignalImageFile = new File(
						Environment.getExternalStorageDirectory(),
						"skycastpartner/weather_original.jpg");
				if (orignalImageFile.exists() && orignalImageFile.length() > 0) {
					new SaveImageTask("Skycast_" + System.currentTimeMillis()
							+ ".jpg").execute();
				}
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}

			break;
		case SELECT_IMAGE: // 多选相册回调
			try {
				// The list is rebuilt only when the result code equals RESULT_CANCELED and the id
				// list extra is present; any other case leaves the current list unchanged.
				if (resultCode != RESULT_CANCELED || null == data
						|| null == data.getSerializableExtra("select_image_id")) {
					break;
				}

				@SuppressWarnings("unchecked")
				ArrayList<Long> selectImageIdList = (ArrayList<Long>) data
						.getSerializableExtra("select_image_id");
				// The list is replaced rather than merged, because the picker receives the current
				// ids and returns the full selection.
				imageList.clear();
				Cursor cursor;
				final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				for (Long imageId : selectImageIdList) {
					ImageInfo info = new ImageInfo(0, imageId.longValue());
					cursor = getContentResolver().query(
							uri,
							ChoicePhotosActivity.PROJECTION_IMAGES,
							MediaStore.Images.Media._ID + "=?",
							new String[] { imageId + "" },
							MediaStore.Images.Media._ID + " desc");
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							// Column 8 of ChoicePhotosActivity.PROJECTION_IMAGES is read as the
							// file path; if no row matches, the entry keeps its id but no path.
							info.filePath = cursor.getString(8);
						}
						cursor.close();
					}
					imageList.add(info);
				}
				// Puts the placeholder back while there is room for another photo.
				if (imageList.size() < 3) {
					imageList.add(new ImageInfo(1));
				}
				updateImageState();
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}
			imageAdapter.notifyDataSetChanged();
			break;
		case DEL_IMAGE:
			try {
				if (resultCode != RESULT_CANCELED || null == data
						|| null == data.getSerializableExtra("total_iamge_id")) {
					break;
				}
				imageList.clear();
				// The returned list replaces the field's reference, so setImageList below is
				// needed for the adapter to see it.
				imageList = (ArrayList<ImageInfo>) data
						.getSerializableExtra("total_iamge_id");
				if (imageList.size() < 3) {
					imageList.add(new ImageInfo(1));
				}
				imageAdapter.setImageList(imageList);
				updateImageState();
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}
			imageAdapter.notifyDataSetChanged();
			break;
		// @朋友
		case AT_FRIEND:
			if (resultCode == RESULT_OK) {
				// At most three mentions; a fourth is refused with a toast before any span is
				// inserted.
				if (atInfoList.size() >= 3) {
					ToastUtil.showToastRes(this,
							R.string.at_more_than_limit_people,
							Toast.LENGTH_SHORT);
					return;
				}
				if (data == null) {
					return;
				}
				String nickName = data.getStringExtra("nickName");
				String snsId = data.getStringExtra("snsId");
				if (nickName == null || snsId == null) {
					return;
				}
				// The rendered bitmap is taken to register the friend in atInfoList, since
				// cleanBitmap and replaceAtSnsIdsWithNicks later work on that list.
				Bitmap bitmap = ForumUtils.renderAtBitmap(this, nickName,
						snsId, atInfoList);
				// The span covers the whole inserted text: for snsId "12345" the text " @12345 "
				// has 8 characters, which is 5 + 3.
				SpannableString atSpans = new SpannableString(" @" + snsId
						+ " ");
				MyImageSpan imageSpan = new MyImageSpan(this, bitmap);
				atSpans.setSpan(imageSpan, 0, snsId.length() + 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentEdit.getEditableText().insert(
						contentEdit.getSelectionStart(), atSpans);
				contentEdit.requestFocus();
			}
		default:
			break;
		}
	}

	/**
	 * A new dialog is built on each call; its three buttons go to onClick, which dismisses it
	 * before acting.
	 */
	final void showPhotoDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_take_photo,
				null);
		TextView localPhotoBtn = (TextView) view
				.findViewById(R.id.btn_local_photo);
		View takePhotoBtn = view.findViewById(R.id.btn_take_photo);
		View cancleBtn = view.findViewById(R.id.btn_cancle);
		localPhotoBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		photoDialog = new Dialog(this, R.style.Common_dialog_windows);
		photoDialog.setContentView(view);
		photoDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = photoDialog.getWindow().getAttributes();
		// The dialog width is set to a fixed fraction of the screen width by changing the window
		// attributes before show().
		params.width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
		photoDialog.show();
	}

	/**
	 * 发送失败
	 *
	 * @param showToast
	 *            是否提示上传异常
	 */
	final void onSendFailed(boolean showToast) {
		mIsSending = false;
		EventManager.getInstance().logEventWithParams(
				EVENT_TAG.C_POSTING_SEND_FAILED, SnsMgr.getCityId());
		if (isCoterie) {
			StatUtil.eventBothWithValue(STAT_TAG.forum_posting_send_failed, "1");
		} else {
			StatUtil.eventBothWithValue(STAT_TAG.forum_posting_send_failed, "2");
		}
		if (arcProgress != null) {
			arcProgress.setAngle(0);
		}
		if (uploadDialog != null && uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
		if (showToast) {
			ToastUtil.showToastRes(getApplicationContext(),
					R.string.sns_upload_image_exception, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 请求标签数据
	 */
	private void requestTags() {
		// Shows the progress row and starts the spin before the request; TagListResponseHandler is
		// given the activity and handles the reply.
		try {
			labelProgressLayout.setVisibility(View.VISIBLE);
			startRefresh();
			JSONObject json = new JSONObject();
			json.put("forum_id", SnsMgr.getCityId());
			json.put("coterie_id", mId);
			ForumAsyncClient.getForumTags(this, json,
					new TagListResponseHandler(this, this));
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(this, e);
		}
	}

	/**
	 * 刷新已选中的标签
	 */
	final void refreshTagColor() {
		// tagLayout holds rows of tag TextViews, each tagged with its Long id; the chosen one gets
		// the coterie colour for text and border and all others gray 0xFFBCBCBC.
		for (int i = 0; i < tagLayout.getChildCount(); i++) {
			for (int j = 0; j < ((ViewGroup) tagLayout.getChildAt(i))
					.getChildCount(); j++) {
				TextView tv = (TextView) ((ViewGroup) tagLayout.getChildAt(i))
						.getChildAt(j);
				MojiLog.debugWithObject(this,
						"refreshTagColor : mAddedTagId = " + addedTagId
								+ ", tv.getTag() = " + tv.getTag());
				if (addedTagId == (Long) tv.getTag()) {
					MojiLog.debugWithObject(this,
							"mAddedTagId == tv.getTag()");
					tagSelectText.setVisibility(View.VISIBLE);
					// 添加社区颜色
					tv.setTextColor(coterieColor);
					((GradientDrawable) tv.getBackground()).setStroke(
							(int) ResUtil.getDensity(), coterieColor);
				} else {
					tv.setTextColor(0xFFBCBCBC);
					((GradientDrawable) tv.getBackground()).setStroke(
							(int) ResUtil.getDensity(),
							0xFFBCBCBC);
				}
			}
		}
	}

	@Override
	protected void onBackBtnClick() {
		// The draft is saved before the base class handles the title bar back action.
		saveDraft();
		super.onBackBtnClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			saveDraft();
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Writes title, content, mentions, active title, images and tag under the current mId so that
	 * initData can offer them again on the next open.
	 */
	private void saveDraft() {
		EventManager.getInstance().logEventWithParams(
				EVENT_TAG.C_POSTING_BTN_CANCEL_CLICK, SnsMgr.getCityId());
		if (isCoterie) {
			StatUtil.eventBothWithValue(
					STAT_TAG.forum_posting_btn_cancel_click, "1");
		} else {
			StatUtil.eventBothWithValue(
					STAT_TAG.forum_posting_btn_cancel_click, "2");
		}
		MojiLog.debugWithObject(this, "onBack");
		// 主页编辑草稿内容存储
		Gl.saveNewTopicContent(contentEdit.getText().toString(), mId);
		// Mention bitmaps are released before the list is saved, so a stored draft keeps the
		// mention data without its bitmaps.
		ForumUtils.cleanBitmap(atInfoList);
		Gl.saveNewTopicAtInfoList(atInfoList, mId);
		Gl.saveNewTopicTitle(titleEdit.getText().toString(), mId);
		Gl.saveTopicActiveTitle(activeTitle, mId);
		// 滤除添加按钮项
		for (int i = 0; i < imageList.size(); i++) {
			if (imageList.get(i).type == 1) {
				imageList.remove(i--);
			}
		}
		if (imageList.size() == 0) {
			Gl.saveNewTopicImageList(null, mId);
		} else {
			Gl.saveNewTopicImageList(imageList, mId);
		}
		// 存储选中的标签
		if (addedTagId != -1
				&& (hasPendingTag || Util.isNotEmpty(Gl.getNewTopicTitle(mId))
						|| Util.isNotEmpty(Gl.getNewTopicContent(mId)) || Gl
						.getNewTopicImageList(mId) != null)) {
			Gl.saveNewTopicTagId(addedTagId, mId);
			// The tag name is looked up in the loaded tagList; if the id is not there, only the id
			// is saved.
			for (TagList.Tag tag : tagList) {
				if (addedTagId == tag.id) {
					Gl.saveNewTopicTAG(tag.name, mId);
					break;
				}
			}
		} else {
			Gl.saveNewTopicTAG("", mId);
			Gl.saveNewTopicTagId(-1, mId);
		}
	}

	/**
	 * Runs in three stages: onPreExecute gathers the photos, doInBackground uploads them in order,
	 * and onPostExecute either posts the topic through sendTopic or reports failure.
	 */
	class UploadTask extends MojiAsyncTask<Void, Integer, Integer> {
		final NewTopicActivity activity = NewTopicActivity.this;


		/**
		 * Percentage of photos finished before the current one, taken as a whole number.
		 */
		int progress;
		/**
		 * Built as "path,width,height" per photo joined by ";", sent as image_info.
		 */
		private String imagePaths = "";
		private HttpUtil.RequestResult uploadResult;
		List<ImageInfo> selectedImages = new ArrayList<ImageInfo>();

		private UploadTask() {
		}

		@Override
		protected void onPreExecute() {
			mIsSending = true;
			// Only type 0 entries are uploaded; without photos no progress dialog is shown and
			// sendTopic shows the load dialog instead.
			for (ImageInfo info : imageList) {
				if (info.type == 0) {
					selectedImages.add(info);
				}
			}
			if (selectedImages.size() > 0) {
				if (uploadDialog == null) {
					showUploadDialog();
				} else if (!uploadDialog.isShowing()) {
					uploadDialog.show();
				}
				if (arcProgress != null) {
					arcProgress.setAngle(0);
				}
			}
		}

		/**
		 * 显示上传进度
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			MojiLog.debug("progress", values[0] + "");
			Message message = uiHandler
					.obtainMessage(10);
			message.arg1 = values[0];
			uiHandler.sendMessage(message);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Result codes: 1099 when all uploads succeed or there are none, 1000 when the
			// activity is gone or a response is rejected, and 1001 when an exception is thrown.
			long downStartTime = 0;
			try {
				downStartTime = System.currentTimeMillis();
				if (selectedImages.size() != 0) {
					for (int j = 0; j < selectedImages.size(); j++) {
						if (isDestroyed) {
							return 1000;
						}
						// With three photos this gives 0, 33 and 66 before each upload, as j / 3 *
						// 100 truncated.
						progress = (int) (j
								/ (float) (selectedImages.size()) * 100);

						// 压缩图片到上传临时文件
						CustomMultiPartEntity multipart = new CustomMultiPartEntity(
								new NewTopicUploadProgressListener(
										UploadTask.this));
						// Each photo is compressed into one shared temporary file that is
						// overwritten on every pass, so uploads must stay sequential.
						CameraUtil.compressPicture(
								selectedImages.get(j).filePath,
								Constants.PATH_SD_FORUM_UPLOAD_JPG);

						uploadResult = MjServerApiImpl
								.getInstance()
								.uploadMultipartToPath(
										"ugcup.example/share/mqup",
										multipart,
										new File(
												Constants.PATH_SD_FORUM_UPLOAD_JPG));

						if (HttpURLConnection.HTTP_OK == uploadResult.statusCode) {
							String imagePath = Util
									.extractImagePath(uploadResult.responseBody);
							// A path that does not end in ".jpg" is treated as a failed upload.
							if (!imagePath.endsWith(".jpg")) {
								return 1000;
							}
							BitmapFactory.Options options = new BitmapFactory.Options();
							// Only the bounds are decoded, reading the size of the compressed file
							// without loading its pixels.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(
									Constants.PATH_SD_FORUM_UPLOAD_JPG,
									options);
							int width = options.outWidth;
							int height = options.outHeight;
							// The last photo gets no trailing ";": two photos give
							// "a.jpg,640,480;b.jpg,800,600".
							if (j != selectedImages.size() - 1) {
								imagePaths += imagePath + "," + width + ","
										+ height + ";";
							} else {
								imagePaths += imagePath + "," + width + ","
										+ height;
							}
							MojiLog.debug(TAG, "imagePaths= " + imagePaths);
						} else {
							return 1000;
						}

					}
				}
				// 上传成功
				return 1099;
			} catch (final Exception e) {
				MojiLog.error(TAG,
						" " + " fail time "
								+ (System.currentTimeMillis() - downStartTime));
				MojiLog.errorWithException(TAG,
						"upload fail" + e.getMessage(), e);
			}
			return 1001;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Nothing is done after the activity is destroyed, so views and dialogs are not
			// touched once it has gone.
			if (!isDestroyed) {
				if (result == 1099) {
					sendTopic(imagePaths);
				} else {
					onSendFailed(true);
				}
			}
		}

		private void sendTopic(String imagePaths) {
			try {
				// With photos the upload dialog is still up, so the load dialog is shown only for
				// text-only topics.
				if (selectedImages.size() == 0) {
					showLoadDialog();
				}
				String content = contentEdit.getText().toString();
				// The raw text keeps the " @snsId " spans; the posted content has them replaced by
				// nicknames, while "sids" lists the mentioned ids taken from the raw text.
				String contentWithAt = ForumUtils.replaceAtSnsIdsWithNicks(
						content, atInfoList);
				JSONObject topicJson = new JSONObject();
				topicJson.put("forum_id", SnsMgr.getCityId());
				if (isSquare) {
					topicJson.put("square_id", mId);
				} else {
					topicJson.put("coterie_id", mId);
				}
				// The active title is prefixed straight onto the typed title with no separator.
				topicJson.put("name", activeTitle
						+ titleEdit.getText().toString());
				topicJson.put("content", contentWithAt);
				if (addedTagId != -1) {
					topicJson.put("tag_id", addedTagId + "");
				}
				topicJson.put("type", 1);
				if (Util.isNotEmpty(imagePaths)) {
					topicJson.put("image_info", imagePaths);
				}
				if (atInfoList != null && atInfoList.size() > 0) {
					topicJson.put("sids",
							ForumUtils.extractAtSnsIds(content, atInfoList));
				}
				ForumAsyncClient.createTopic(NewTopicActivity.this, topicJson,
						new NewTopicSendResponseHandler(this, NewTopicActivity.this));
			} catch (Exception e) {
				MojiLog.errorObjectThrowable(this, e);
				ToastUtil.showToastRes(getApplicationContext(),
						R.string.sns_upload_imageinfo_failed,
						Toast.LENGTH_SHORT);
				// false because this catch has already shown its own toast.
				onSendFailed(false);
			}
		}

		/**
		 * Clears every stored draft field for mId, asks listening topic lists to refresh through
		 * EventBus, and may open the coterie or square list before finishing this screen.
		 */
		void onSendSucceed() {
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.C_POSTING_SEND_SUCCEED,
					SnsMgr.getCityId());
			if (isCoterie) {
				StatUtil.eventBothWithValue(
						STAT_TAG.forum_posting_send_succeed, "1");
			} else {
				StatUtil.eventBothWithValue(
						STAT_TAG.forum_posting_send_succeed, "2");
			}
			EventBus.getDefault().post(
					new ChangeEvent(
							ChangeEvent.EventMessage.FORUM_UPDATE_TOPIC_LIST));
			if (arcProgress != null) {
				arcProgress.setAngle(0);
			}
			if (uploadDialog != null && uploadDialog.isShowing()) {
				uploadDialog.dismiss();
			}
			Gl.saveNewTopicContent("", mId);
			Gl.saveNewTopicTitle("", mId);
			Gl.saveNewTopicImageList(null, mId);
			Gl.saveNewTopicTAG("", mId);
			Gl.saveNewTopicTagId(-1, mId);
			Gl.saveTopicActiveTitle("", mId);
			// Only coterie posts open a list here; a square post that also has coterie_name opens
			// TopicSquareActivity with mId parsed as a long.
			if (isCoterie) {
				if (isSquare) {
					Intent i = new Intent(NewTopicActivity.this,
							TopicSquareActivity.class);
					i.putExtra("square_id", Long.parseLong(mId));
					startActivity(i);
				} else {
					Intent i = new Intent(NewTopicActivity.this,
							TopicListActivity.class);
					i.putExtra("coterie_id", mId);
					i.putExtra("coterie_name", coterieName);
					Log.e(TAG, "finishUploadPic: " + name);
					startActivity(i);
				}
			}
			if (atInfoList != null && atInfoList.size() > 0) {
				ForumUtils.cleanBitmap(atInfoList);
			}

			CreditTaskHelper.executeTaskQuiet(
					CreditTaskType.UPLOAD_NEW_MOQUAN_TOPIC, null, true);
			// 如果有活动标题
			if (Util.isNotEmpty(activeTitle)) {
				if (!isSquare) {
					Intent i = new Intent(NewTopicActivity.this,
							TopicListActivity.class);
					i.putExtra("coterie_id", mId);
					i.putExtra("coterie_name", name);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					Intent i = new Intent(NewTopicActivity.this,
							TopicSquareActivity.class);
					i.putExtra("square_id", Long.parseLong(mId));
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
			finish();
		}
	}

	/**
	 * Copies the camera capture into the gallery folder under fileName and registers it in
	 * MediaStore in the background, then on the main thread looks up its id and adds it ahead of
	 * the placeholder.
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
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Cursor cursor;
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/DCIM/SkycastPartner/" + fileName;
			// Looks up the row by file path, which works only if doInBackground copied and
			// inserted the file.
			cursor = getContentResolver().query(uri,
					ChoicePhotosActivity.PROJECTION_IMAGES,
					MediaStore.Images.Media.DATA + "=?", new String[] { path },
					MediaStore.Images.Media._ID + " desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					MojiLog.debugWithObject(NewTopicActivity.this,
							"cursor.getCount() = " + cursor.getCount()
									+ ", mImageList.size() = "
									+ imageList.size());
					Long id = cursor.getLong(0);
					ImageInfo info = new ImageInfo(path,
							0, id);
					// Inserts before the last entry, which is normally the placeholder: [photo,
					// add] becomes [photo, new, add].
					imageList
							.add((imageList.size() - 1) >= 0 ? (imageList
									.size() - 1) : 0, info);
					// Trims to three entries: [photo, photo, add] becomes [photo, photo, new, add]
					// and then drops the trailing placeholder.
					if (imageList.size() > 3) {
						imageList.remove(imageList.size() - 1);
					}
					updateImageState();
					imageAdapter.notifyDataSetChanged();
				}
				cursor.close();
			}

			dismissLoadDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Scans the names under DCIM case-insensitively; when no match is found, mkdirs
				// creates the target folder, and its false result when the folder already exists
				// only skips the log line.
				boolean hasDir = false;
				String[] sdDirs = new File(Environment
						.getExternalStorageDirectory().toString() + "/DCIM")
						.list();
				for (String dir : sdDirs) {
					if (dir.equalsIgnoreCase("Skycast")) {
						hasDir = true;
					}
				}
				if (!hasDir) {
					boolean mkdirs = new File(Environment
							.getExternalStorageDirectory().toString()
							+ "/DCIM/SkycastPartner").mkdirs();
					if (mkdirs) {
						MojiLog.debugWithObject(this, "mkdirs_success");
					}
				}
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/DCIM/SkycastPartner/" + fileName;

				// The copy comes from the fixed capture file that onActivityResult checked; if the
				// copy fails, no MediaStore row is inserted and onPostExecute finds nothing to
				// add.
				boolean copyFile = FileUtil.copyFile(SkinUtil.getSdCardDir()
						+ "/skycastpartner/weather_original.jpg", path);
				MojiLog.debugWithObject(NewTopicActivity.this, "local path : "
						+ SkinUtil.getSdCardDir()
						+ "/skycastpartner/weather_original.jpg");
				if (copyFile) {
					File f = new File(path);
					ContentValues values = new ContentValues(6);
					values.put(MediaStore.Images.Media.TITLE, f.getName());
					values.put(MediaStore.Images.Media.DISPLAY_NAME,
							System.currentTimeMillis());
					values.put(MediaStore.Images.Media.DATE_TAKEN,
							f.lastModified());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
					values.put(MediaStore.MediaColumns.SIZE, f.length());
					getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
				}

			} catch (Exception e) {
				MojiLog.errorWithObjectException(NewTopicActivity.this,
						e.toString(), e);
			}
			return null;
		}

	}

}
