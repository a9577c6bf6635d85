/*
 * Shows one topic square: a header area with the square's image, counts and links to essence, hot
 * and member screens, then a paged list of the square's topics and a reply bar for posting a new
 * topic with text, @-mentions and up to three images. onLoadTopics requests a page by square id
 * and onTopicsLoaded merges the result into hotTopics, hotTopicsHeader and topicList, which
 * TopicSquareAdapter maps onto list rows in one of two layouts chosen by hotAsHeader. Posting runs
 * PublishTopicTask, which uploads each selected image, joins the returned paths with their sizes
 * and then creates the topic through the forum client. imageInfos is the shared image selection:
 * selected entries plus a trailing add placeholder while under picNumLimit, rewritten by the
 * picker, camera and delete results. EventBus praise and delete events keep the lists in step with
 * other screens between registration in initWindow and unregistration in onDestroy.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.TopicDeleteEvent;
import com.dradenix.mjweather.data.event.UpdateEvent;
import com.dradenix.mjweather.data.forum.AtInfo;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.forum.TopicSquareInfo;
import com.dradenix.mjweather.data.forum.TopicSquareList;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.CameraUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.view.ArcProcess;
import com.dradenix.mjweather.view.BadgeView;
import com.dradenix.mjweather.view.FullBannerPullToFreshContainer;
import com.dradenix.mjweather.view.forum.AutoHeightLayout;
import com.dradenix.mjweather.view.liveview.EmotionFragment;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 话题广场页面
 */
public class TopicSquareActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Intent extra key under which a topic screen receives squareInfo.is_recommend, or false when
	 * squareInfo is still null.
	 */
	public final static String ISRECOMMENDCOTERIE = "is_recommend_coterie";

	/**
	 * Square details read for the member screen title and the recommend flag; the image tap and
	 * topic tap check it for null before use.
	 */
	TopicSquareInfo squareInfo;
	Drawable headerDrawable;
	boolean isRecommendMode;
	private ListView topicListView;
	/**
	 * Built in initView and notified after every change to hotTopics, topicList or
	 * hotTopicsHeader, since it reads those lists directly.
	 */
	TopicSquareAdapter adapter;
	/**
	 * Its header alpha is driven from onListScroll and its head height is derived from mListDiff
	 * in initView.
	 */
	FullBannerPullToFreshContainer pullToRefreshContainer;
	LinearLayout headerLayout;
	ImageView squareImage;
	ImageView squareTitleImage;
	TextView squareContent;
	TextView squareReadCount;
	TextView squareDiscussCount;
	RelativeLayout essenceTopicLayout;
	private RelativeLayout hotTopicLayout;
	private RelativeLayout memberLayout;
	

	/** 列表尾部的加载区域视图. */
	private FrameLayout loadingView;
	/**
	 * Reset to the loading-more text with no drawables at the start of each onLoadTopics call.
	 */
	TextView loadingInfo;
	/**
	 * Mentions inserted into the comment; AT_FRIEND results are refused once it holds 3, and
	 * submitTopic uses it to swap ids for nicknames and to collect the mentioned ids.
	 */
	ArrayList<AtInfo> atInfos = new ArrayList<AtInfo>();

	/** 是否正在请求过程中. */
	boolean isRequesting;
	/** 是否已经加载完毕. */
	boolean isEnd = false;
	/** 是否正在加载更多. */
	boolean isLoadingMore;
	/**
	 * 下一页的游标.
	 * */
	private String pageCursor;
	
	/**
	 * Counts load-more requests for statistics; the reported value is capped at "3", so 1, 2, 3
	 * and any later request all map to at most "3".
	 */
	private int refreshCount;
	
	/**
	 * Counts pull-to-refresh requests, reported with the same cap of "3" as refreshCount.
	 */
	private int pullCount;
	/**
	 * Set in onResume and subtracted in onPause to get the stay time on this screen in
	 * milliseconds.
	 */
	private long pageStartTime;
	private FrameLayout footFuncLayout;
	private RelativeLayout emotionLayout;
	private LinearLayout emptyAddImageLayout;
	private LinearLayout imageLayout;
	private LinearLayout currentImageLayout;
	private ImageView emptyAddImage;
	private GridView imageGrid;
	private ImageAdapter imageAdapter;
	/**
	 * Hosts footFuncLayout as its auto view, the panel that shows either emoticons or the image
	 * grid below the reply bar.
	 */
	AutoHeightLayout resizeLayout;
	private InputMethodManager inputMethodManager;
	EditText commentEdit;
	TextView fakeCommentEdit;
	ImageButton emoticonButton;
	private ImageButton atButton;
	private EmotionFragment emotionFragment;
	private Button sendButton;
	/**
	 * Request codes for the friend picker, image picker and image delete screens; onActivityResult
	 * also handles the literal codes 184 for a topic screen and 456 for a camera result.
	 */
	public static final int AT_FRIEND = 677;
	public static final int SELECT_IMAGE = 678;
	public static final int DEL_IMAGE = 679;
	private ImageView photoButton;
	private ImageView photoAfterClickButton;
	private TextView imageInfoText;
	private TextView emptyInfo;
	private BadgeView imageNumBadge;
	private BadgeView imageNumAfterClickBadge;
	/**
	 * Side length of each tile in the reply image picker, set in initArgs; on a 1080 px wide
	 * screen at density 3 it is (1080 - 126) / 3 = 318 px.
	 */
	private int imageSize;
	/**
	 * Side length of each of the three topic thumbnails, computed in initView from the screen
	 * width minus 42 dp split three ways.
	 */
	private int thumbnailSize;
	/**
	 * Square whose topics are listed; read from the "square_id" extra in initData and 0 when the
	 * extra is missing.
	 */
	long squareId;
	DisplayImageOptions imageOptions;

	private DisplayImageOptions faceOptions;
	private DisplayImageOptions femaleFaceOptions;

	/**
	 * Compound drawables created once with bounds on first use in bindTopicItem and then shared by
	 * all rows.
	 */
	private Drawable praiseIcon;
	private Drawable hasPraiseIcon;
	private Drawable commentIcon;
	private Drawable commentIconBlue;


	private TextView loadingText;

	/**
	 * Handler that holds the activity only weakly, so a queued message does not keep a finished
	 * activity alive; message 10 carries an upload progress angle in arg1.
	 */
	private static class ActivityHandler extends Handler {
		private final WeakReference<TopicSquareActivity> activityRef;

		public ActivityHandler(TopicSquareActivity activity) {
			activityRef = new WeakReference<TopicSquareActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TopicSquareActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
					case 10:
						// 更新上传进度
						if (activity.uploadProgress != null) {
							activity.uploadProgress.setAngle(msg.arg1);
						}
						break;
					default:
						break;
				}
			}
		}
	}
	/**
	 * Created together with uploadDialog in showUploadDialog, so it stays null until the first
	 * post with images.
	 */
	private ArcProcess uploadProgress;
	private Dialog uploadDialog;
	/**
	 * Lets onResume stop the pull-to-refresh state on the first resume only.
	 */
	private boolean firstLoad = true;

	/**
	 * 自定义Handler，防止内存泄露.
	 * */
	private Handler uiHandler = new ActivityHandler(this);

	/** 热门话题列表. */
	ArrayList<TopicSquareList.SquareTopic> hotTopics = new ArrayList<TopicSquareList.SquareTopic>();
	/** 普通列表. */
	ArrayList<TopicSquareList.SquareTopic> topicList = new ArrayList<TopicSquareList.SquareTopic>();

	/**
	 * 热门区显示的话题列表.
	 */
	private ArrayList<TopicSquareList.SquareTopic> hotTopicsHeader = new ArrayList<TopicSquareList.SquareTopic>();
	/**
	 * Reply image selection: entries of type 0 are chosen images, type 1 is the add placeholder;
	 * initView seeds it with one placeholder so the grid shows an add tile.
	 */
	private ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
	private ColorDrawable defaultDrawable;
	public LinearLayout replyBarBeforeClick;
	public LinearLayout replyBarAfterClick;
	/**
	 * Panel indexes handled by show(): 0 selects emoticons and 1 selects the image grid.
	 */
	public static int FUNC_CHILD_VIEW_EMOTICON = 0;
	public static int FUNC_CHILD_VIEW_IMAGE = 1;
	/**
	 * Last panel passed to show(), -1 before any; the emoticon and photo buttons compare it to
	 * decide whether to toggle or switch panels.
	 */
	public int mChildViewPosition = -1;
	/**
	 * Maximum number of images per post; passed to the picker and used to decide whether a
	 * placeholder is kept.
	 */
	public int picNumLimit = 3;
	/**
	 * True from PublishTopicTask.onPreExecute until onPublishFailed clears it.
	 */
	public boolean mIsSending;
	/**
	 * Recreated on every showTakePhotoDialog call; its three buttons route to this activity's
	 * onClick, which dismisses it.
	 */
	private Dialog takePhotoDialog;
	/** 热门话题是否以头部列表方式显示. */
	boolean hotAsHeader = true;

	/**
	 * Runs before initView, which depends on mListDiff computed here; registering with EventBus
	 * here pairs with the unregister in onDestroy.
	 */
	@Override
	protected void initWindow() {
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_topic_square);
        // Only when content draws under the status bar is keyboard resizing handled specially: a
        // non-isMIUIV6 device on release 4.4.4 with a navigation bar pans the window, and every
        // other case uses AndroidBug5497Workaround.
        if (Util.isTranslucentStatusBar()||Gl.isMIUIV6()) {
            if (!Gl.isMIUIV6() && Build.VERSION.RELEASE.equals("4.4.4") && Util.hasNavigationBar(this))
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            else
                AndroidBug5497Workaround.assistActivity(this);
        }
		// With a translucent status bar the list starts under the status bar, so its height is
		// added to the banner margin.
		if (Gl.isMIUIV6() || Util.isTranslucentStatusBar()) {
			mListDiff = (int) ResUtil.getDimension2(R.dimen.full_banner_margintop) + UiUtil.getStatusBarHeight();
		}else {
			mListDiff  = (int) ResUtil.getDimension2(R.dimen.full_banner_margintop);
		}
		// Worked example with a 300 px picture, 50 px title bar and mListDiff of 75:
		// ScrollUpShowDis is 300 - 50 - 75 = 175 and holderLength is 300 - 50 - 15 = 235, since
		// holderLength takes only a fifth of mListDiff and is always the longer fade distance when
		// mListDiff is nonzero.
		ScrollUpShowDis = (int) (ResUtil.getDimension2(R.dimen.city_liveview_pic_height) - ResUtil.getDimension2(R.dimen.title_bar_height) - Math.abs(mListDiff));
		holderLength = (int) (ResUtil.getDimension2(R.dimen.city_liveview_pic_height) - ResUtil.getDimension2(R.dimen.title_bar_height) - Math.abs(mListDiff) * 0.19999999F);
	}
    protected int mListDiff;
	protected int ScrollUpShowDis;
	protected int holderLength;

	/**
	 * Fades the title bar from transparent to opaque as the first row scrolls up, and fades the
	 * pull-to-refresh header while the square request is pending; once row 0 is off screen both
	 * are forced to their end states.
	 */
	protected void onListScroll(AbsListView view, int firstVisibleItem) {
		if (firstVisibleItem == 0) {
			View firstView = view.getChildAt(0);
			if (firstView != null) {
				int showTitleBarDis;
				// While isRequesting is true the fade spans the longer holderLength and the
				// refresh header fades out over its own height.
				if (!isRequesting) {
					showTitleBarDis = ScrollUpShowDis;
				}else {
					showTitleBarDis = holderLength;
					if (Math.abs(firstView.getTop()) < pullToRefreshContainer.getHeadViewHeight()) {
						// For example a head view of 100 px with the first row at top -40 gives a
						// header alpha of 0.6; at -100 or beyond it is 0.
						float headerAlpha = 1 - Math.abs((float) firstView.getTop() / pullToRefreshContainer.getHeadViewHeight());
						pullToRefreshContainer.updateHeaderAlpha(headerAlpha, false);
					}else {
						pullToRefreshContainer.updateHeaderAlpha(0, false);
					}
				}
				if (Math.abs(firstView.getTop()) < showTitleBarDis) {
					// Example: with showTitleBarDis of 175 and top at -70, Alpha is 0.4, alpha is
					// 102, and the colour becomes 0x66212121.
					float Alpha = Math.abs((float) firstView.getTop() / showTitleBarDis);
					int alpha =(int) (255 * Alpha);
					// Shifting alpha into the top byte and masking keeps only the alpha channel,
					// which is then combined with the fixed 0x212121 colour.
					mTitleBar.setBackgroundColor(alpha <<24 & 0xff000000 | 0x212121);
				}else {
					mTitleBar.setBackgroundColor(0xff212121);
				}
			}
		}else {
			mTitleBar.setBackgroundColor(0xff212121);
			pullToRefreshContainer.updateHeaderAlpha(0, false);
		}
	}
	
	

	/**
	 * destroyed is read by PublishTopicTask.onPostExecute so a late upload result does not touch
	 * this screen after it is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		EventBus.getDefault().unregister(this);
	}

	boolean destroyed;

	@SuppressWarnings("unused")
	public void onEventMainThread(UpdateEvent info) {
		if (info.message == UpdateEvent.EventMessage.PRAISE_EVENT) {
			long id = Long.parseLong(info.id);
			for (TopicSquareList.SquareTopic item : hotTopics) {
				if (item.id == id) {
					item.praise_count = info.praiseNum;
					item.is_praise = true;
					break;
				}
			}
			for (TopicSquareList.SquareTopic item : topicList) {
				if (item.id == id) {
					item.praise_count = info.praiseNum;
					item.is_praise = true;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(TopicDeleteEvent event) {
		if (event != null) {
			if (Util.isNotEmpty(event.getTopicId())) {
				long id = Long.parseLong(event.getTopicId());
				for (TopicSquareList.SquareTopic item : hotTopics) {
					if (item.id == id) {
						// Removing during the for-each loop is only safe because the break ends
						// iteration right away; continuing after remove would throw
						// ConcurrentModificationException.
						hotTopics.remove(item);
						break;
					}
				}
				for (TopicSquareList.SquareTopic item : topicList) {
					if (item.id == id) {
						topicList.remove(item);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
    /**
     * 初始化参数
     */
    @Override
    protected void initArgs() {
    	// imageSize is computed here because initView sizes the empty add image and builds the
    	// ImageAdapter with it.
    	super.initArgs();
    	imageSize = (int) ((Util.getScreenWidth() - 42* ResUtil.getDensity()) / 3);
    }

	@Override
	protected void initView() {
		// 32 dp of margins plus 10 dp of gaps are removed before splitting the width into three
		// thumbnails.
		thumbnailSize = (int) ((Util.getScreenWidth() - 32 * ResUtil.getDensity() - 10 * ResUtil.getDensity()) / 3);
		imageOptions = ImageLoaderUtil.newOptionsBuilder().setLoadingDrawable(getDefaultDrawable()).build();
		faceOptions = ImageLoaderUtil.newOptionsBuilder().setLoadingRes(R.drawable.sns_face_loading)
				.setFailRes(R.drawable.sns_face_default).build();
		femaleFaceOptions = ImageLoaderUtil.newOptionsBuilder().
				setLoadingRes(R.drawable.sns_face_loading).setFailRes(R.drawable.sns_female_face_default).build();
		topicListView = (ListView) findViewById(R.id.topic_listview);
		topicListView.setDivider(null);
		topicListView.setDividerHeight(0);
		topicListView.setSelector(R.color.transparent);
		pullToRefreshContainer = (FullBannerPullToFreshContainer) findViewById(R.id.pulltofresh);
		// Head view height is 80% of the list offset; for mListDiff of 75 it is 60.
		pullToRefreshContainer.setHeadViewHeight(Math.abs((int) (mListDiff * 0.8f)));
		headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.header_topic_square, null);
		FrameLayout hfl = (FrameLayout) headerLayout.findViewById(R.id.fl_header_layout);
		// Without a translucent status bar the header frame gets a fixed 263 dp height, created as
		// FILL_PARENT params when none exist.
		if(!Gl.isMIUIV6() && !Util.isTranslucentStatusBar()) {
			int padding = Util.dip2px(this, 263.0F);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hfl.getLayoutParams();
			if (layoutParams == null) {
				hfl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding));
			}else {
				layoutParams.height = padding;
			}
			hfl.requestLayout();
		}
		squareImage = (ImageView) headerLayout.findViewById(R.id.iv_topic_square_image);
		squareTitleImage = (ImageView) headerLayout.findViewById(R.id.iv_topic_square_title_image);
		squareContent = (TextView) headerLayout.findViewById(R.id.tv_topic_square_content);
		squareReadCount = (TextView) headerLayout.findViewById(R.id.tv_topic_square_read_count);
		squareDiscussCount = (TextView) headerLayout.findViewById(R.id.tv_topic_square_discuss_count);
		essenceTopicLayout = (RelativeLayout) headerLayout.findViewById(R.id.ll_essence_topic);
		hotTopicLayout = (RelativeLayout) headerLayout.findViewById(R.id.ll_hot_topic);
		memberLayout= (RelativeLayout) headerLayout.findViewById(R.id.ll_square_topic_member);
		nextView = headerLayout.findViewById(R.id.next);
		// Starts invisible; the list still reserves its space because INVISIBLE keeps layout.
		headerLayout.setVisibility(View.INVISIBLE);
		loadingView = (FrameLayout) LayoutInflater.from(this).
				inflate(R.layout.topic_detail_loading_view, null);
		// Hidden until onTopicsLoaded receives a page and makes it visible.
		loadingView.setVisibility(View.GONE);
		loadingInfo = (TextView) loadingView.findViewById(R.id.tv_loading_info);
		loadingText = (TextView) loadingView.findViewById(R.id.tv_loadingTv);
		imageLayout = (LinearLayout) findViewById(R.id.ll_image_layout);
		footFuncLayout = (FrameLayout) findViewById(R.id.fl_foot_func);
		emotionLayout = (RelativeLayout) findViewById(R.id.rl_emotion);
		emptyAddImageLayout = (LinearLayout) findViewById(R.id.ll_empty_add_image);
		currentImageLayout = (LinearLayout) findViewById(R.id.ll_current_image_layout);
		emptyAddImage = (ImageView) findViewById(R.id.iv_empty_add_image);
		setImageViewSize(emptyAddImage, imageSize, imageSize);
		imageNumBadge = (BadgeView) findViewById(R.id.image_num);
		imageNumAfterClickBadge = (BadgeView) findViewById(R.id.image_num_after_click);
		imageGrid = (GridView) findViewById(R.id.gv_comment_image);
		// Seed placeholder so the image grid starts with an add tile before any image is chosen.
		imageInfos.add(new ImageInfo(1));
		imageAdapter = new ImageAdapter(this, imageInfos, imageSize);
		imageGrid.setAdapter(imageAdapter);
		resizeLayout = (AutoHeightLayout) findViewById(R.id.rrl_rize_layout);
		resizeLayout.setAutoHeightLayoutView(footFuncLayout);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		commentEdit = (EditText) findViewById(R.id.edit_comment);
		fakeCommentEdit= (TextView) findViewById(R.id.edit_comment0);
		emoticonButton = (ImageButton) findViewById(R.id.emoticonBtn);
		atButton = (ImageButton) findViewById(R.id.atBtn);
		emotionFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(R.id.emoticonFragment);
		emotionFragment.setmEditComment(commentEdit);
		sendButton = (Button) findViewById(R.id.sendBtn);
		photoButton = (ImageView) findViewById(R.id.iv_photo);
		photoAfterClickButton = (ImageView) findViewById(R.id.iv_photo_after_click);
		imageInfoText = (TextView) findViewById(R.id.tv_info);
		emptyInfo = (TextView) findViewById(R.id.tv_empty_info);
		// Shows the selection count text for zero images.
		emptyInfo.setText(ResUtil.getString2(R.string.topic_comment_image_select) + "0" + ResUtil.getString2(R.string.topic_comment_image_pager));
		replyBarBeforeClick = (LinearLayout) findViewById(R.id.replyBarBeforeClick);
		replyBarAfterClick = (LinearLayout) findViewById(R.id.replyBarAfterClick);
		// The header is added before setAdapter, which older ListView versions require.
		topicListView.addHeaderView(headerLayout);
		adapter = new TopicSquareAdapter();
		topicListView.setAdapter(adapter);
		topicListView.addFooterView(loadingView);
		// The full-screen guide is shown once: the seen mark is saved before the dialog is built,
		// so it won't reappear even if this screen closes early.
		if (Gl.isFirstTopicSquareGuide()) {
			Gl.saveTopicSquareUserGuide(1005091802L);
			View createTopicView = LayoutInflater.from(this).inflate(R.layout.topic_square_user_guide,null);
			final Dialog tipdialog = new Dialog(this,R.style.Dialog_Fullscreen);
			RelativeLayout topicGuide = (RelativeLayout) createTopicView.findViewById(R.id.rl_topic_share_user_guide);
			topicGuide.setOnClickListener(new DialogDismissClickListener(this, tipdialog));
			tipdialog.setContentView(createTopicView);
			WindowManager.LayoutParams params = tipdialog.getWindow().getAttributes(); 
	        params.width = WindowManager.LayoutParams.FILL_PARENT;
	        params.height = WindowManager.LayoutParams.FILL_PARENT;
			tipdialog.setCanceledOnTouchOutside(true);
			tipdialog.show();
		}
	}

	@Override
	protected void onResume() {
		// On first resume the container's refresh state is stopped once; each resume re-enables
		// resize tracking and restarts the stay timer.
		super.onResume();
		if (firstLoad) {
			firstLoad = false;
			pullToRefreshContainer.stopRefresh();
		}
		resizeLayout.setListener(true);
		pageStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		long pageStopTime = System.currentTimeMillis();
		long totalTime = pageStopTime - pageStartTime;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", squareId + "");
		MobclickAgent.onEventValue(Gl.Ct(), "5_circle_theme_stay_time", map, Long.valueOf(totalTime).intValue());
		MojiLogUtil.getInstance().onEvent("circle_theme_stay_time", ""+ squareId, totalTime, true);
		resizeLayout.setListener(false);
		super.onPause();
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
	}

	@Override
	protected void initEvent() {
		// Every view wired here except the list, panel and header links routes to this activity's
		// onClick.
		photoAfterClickButton.setOnClickListener(this);
		emoticonButton.setOnClickListener(this);
		atButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		emptyAddImage.setOnClickListener(this);
		fakeCommentEdit.setOnClickListener(this);
		squareImage.setOnClickListener(this);
		// Detects the soft keyboard by comparing the visible frame's bottom with the screen
		// height: with a 1920 px screen and r.bottom at 1100 the difference is 820, so the
		// expanded reply bar replaces the collapsed one while the fake edit is visible.
		fakeCommentEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				fakeCommentEdit.getWindowVisibleDisplayFrame(r);
				int screenHeight = UiUtil.getScreenHeight();
				int heightDifference = screenHeight - r.bottom;
				int visibility = fakeCommentEdit.getVisibility();
				if (heightDifference != 0 && visibility == View.VISIBLE) {
					replyBarAfterClick.setVisibility(View.VISIBLE);
					replyBarBeforeClick.setVisibility(View.GONE);
				} else {
					replyBarAfterClick.setVisibility(View.GONE);
					replyBarBeforeClick.setVisibility(View.VISIBLE);
				}

			}
		});
		pullToRefreshContainer.setOnRefreshListener(new TopicSquareRefreshListener(this));
		topicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				onListScroll(view, firstVisibleItem);
				
				// No load-more while the end is reached, a load is running, the square request is
				// pending, or the list has 5 rows or fewer.
				if (isEnd || isLoadingMore || isRequesting || adapter == null || adapter.getCount() <= 5) {
					return ;
				}
				// Loads more when the last visible row is within 5 of the end; with 40 rows, first
				// visible 30 and 6 visible, 36 >= 35 triggers a load.
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 5;
				if (loadMore) {
					onLoadTopics(false);
				}
			}
		});
		imageAdapter.setImageAdapterListener(new SquareImageAdapterCallback(this));
		
		resizeLayout.setOnAutoResizeListener(new SquareCommentResizeListener(this));
		
		resizeLayout.setOnAutoViewStateChangedListener(new ViewStateChangeListener(this));
		// 精华话题
		essenceTopicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The essence and hot links both open the same screen, told apart only by the
				// square_name extra.
				EventManager.getInstance().logEventWithParams(EVENT_TAG.THEME_ESSENCEPOST_CLICK,squareId +"");
				Intent intent = new Intent(TopicSquareActivity.this,SquareTopicEssenceOrHotActivity.class);
				intent.putExtra("square_name", getResources().getString(R.string.essence_topic_list));
				intent.putExtra("square_id", squareId);
				TopicSquareActivity.this.startActivity(intent);
			}
		});
		
		// 热门话题
		hotTopicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventManager.getInstance().logEventWithParams(EVENT_TAG.THEME_MORE_HOTPOST_CLICK, squareId + "");
				Intent intent = new Intent(TopicSquareActivity.this,SquareTopicEssenceOrHotActivity.class);
				intent.putExtra("square_name", getResources().getString(R.string.hot_topic_list));
				intent.putExtra("square_id", squareId);
				TopicSquareActivity.this.startActivity(intent);
			}
		});
		
		// 圈子成员
		memberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads squareInfo.name when tapped, so it relies on the square details having
				// been set.
				Intent intent = new Intent(TopicSquareActivity.this,SquareTopicMemberActivity.class);
				intent.putExtra("square_id", squareId);
				intent.putExtra("square_name", squareInfo.name);
				TopicSquareActivity.this.startActivity(intent);
			}
		});

		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
	}

	/**
	 * Updates the count text, the two badges and which of the empty add area or the image grid is
	 * visible from the number of type 0 entries.
	 */
	final void refreshImageCount() {
		int num = countSelectedImages();
		MojiLog.debugWithObject(this, "num = " + num);
		imageInfoText.setText(ResUtil.getString2(R.string.topic_comment_image_select) + num + ResUtil.getString2(R.string.topic_comment_image_pager));
		if (num == 0) {
			imageNumBadge.hide(true);
			imageNumAfterClickBadge.hide(true);
			currentImageLayout.setVisibility(View.GONE);
			imageGrid.setVisibility(View.GONE);
			imageInfoText.setVisibility(View.GONE);
			emptyAddImageLayout.setVisibility(View.VISIBLE);
		} else {
			currentImageLayout.setVisibility(View.VISIBLE);
			imageGrid.setVisibility(View.VISIBLE);
			imageInfoText.setVisibility(View.VISIBLE);
			emptyAddImageLayout.setVisibility(View.GONE);
			imageNumBadge.setText(num + "",
					TextView.BufferType.NORMAL);
			imageNumBadge.show(true);
			imageNumAfterClickBadge.setText(num + "",
					TextView.BufferType.NORMAL);
			imageNumAfterClickBadge.show(true);

		}

	}

	/**
	 * Counts selected images, skipping placeholders; [image, image, placeholder] gives 2.
	 */
	private int countSelectedImages() {
		int count = 0;
		for (int i = 0; i < imageInfos.size(); i++) {
			if (imageInfos.get(i).type == 0) {
				count++;
			}
		}
		return count;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& resizeLayout.isAutoViewShown()) {
			resizeLayout.hideAutoView();
			emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Requests one page of 20 topics: a refresh sends page_past 0 with an empty cursor, a
	 * load-more sends page_past 1 with pageCursor from the last page; isLoadingMore is set first
	 * so onScroll won't issue a second request meanwhile.
	 */
	protected void onLoadTopics(final boolean refresh) {
		isLoadingMore = true;
		loadingInfo.setText(R.string.loading_more);
		loadingInfo.setCompoundDrawables(null, null, null, null);
		try {
			JSONObject params = new JSONObject();
			params.put("square_id", squareId);
			if (refresh) {
				pullCount++;
				// With pullCount at 5 the reported value is "3"; with 2 it is "2".
				StatUtil.eventBothWithValue(STAT_TAG.forum_theme_pull_show, pullCount > 3 ? "3" : "" + pullCount);
				params.put("page_past", 0);
				params.put("page_cursor", "");
			} else {
				params.put("page_past", 1);
				params.put("page_cursor", pageCursor);
				refreshCount++;
				StatUtil.eventBothWithValue(STAT_TAG.forum_theme_refresh_slide, refreshCount > 3 ? "3" : "" + refreshCount);
			}
			// Page length 20 must match the end check in onTopicsLoaded, which treats a short page
			// as the last.
			params.put("page_length", 20);
			ForumAsyncClient.getSquareTopicList(this,
					params, new TopicSquareListResponseHandler(this, this, refresh));
		} catch (Exception e) {
			// A JSON error is only logged, which leaves isLoadingMore true.
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	/**
	 * Merges one page; a null list changes nothing. On refresh all three lists are emptied and
	 * hotTopicsHeader takes the new hot list as it is, then hot and regular topics are appended
	 * only if no entry with the same id exists.
	 */
	protected void onTopicsLoaded(TopicSquareList list, boolean refresh) {
		if (list != null) {
			pageCursor = list.page_cursor;
			if (refresh) {
				hotTopics.clear();
				topicList.clear();
				hotTopicsHeader.clear();
				hotTopicsHeader.addAll(list.hot_list);
				// A refresh reopens paging if the previous load had reached the end, showing the
				// footer's loading text again.
				if (isEnd) {
					isEnd = false;
					loadingText.setVisibility(View.VISIBLE);
				}
			}
			
			for (TopicSquareList.SquareTopic item : list.hot_list) {
				// Marking hot items drives the hot tag icon in bindTopicTitle and the hot
				// statistic in onClick.
				item.is_hot = true;
				boolean has = false;
				for (TopicSquareList.SquareTopic item2 : hotTopics) {
					if (item.id == item2.id) {
						has = true;
						break;
					}
				}
				if (!has) {
					hotTopics.add(item);
				}
			}
			
			for (TopicSquareList.SquareTopic item : list.topic_list) {
				boolean has = false;
				for (TopicSquareList.SquareTopic item2 : topicList) {
					if (item.id == item2.id) {
						has = true;
						break;
					}
				}
				if (!has) {
					topicList.add(item);
				}
			}
			loadingView.setVisibility(View.VISIBLE);
			// A page of fewer than 20 regular topics ends paging; 13 topics sets isEnd and hides
			// the footer text, and the !isEnd check limits this to the first such page.
			if(!isEnd&&list.topic_list.size()<20) {
			    MojiLog.debugWithObject(this, "isEnd = true");
				isEnd = true;
				loadingText.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets isRequesting before the request so onListScroll and onScroll treat the list as waiting
	 * for square details; the response handler receives this activity.
	 */
	protected void loadSquareInfo() {
		try {
			isRequesting = true;
			JSONObject params = new JSONObject();
			params.put("square_id", squareId);
			ForumAsyncClient.getSquareDetail(this, params,
					new TopicSquareInfoResponseHandler(this, this));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			squareId = getIntent().getLongExtra("square_id", 0L);
		}
		refreshImageCount();
	}

	/* 默认背景 */
	public Drawable getDefaultDrawable() {
		// One shared light-grey drawable, created on first use, used as the loading image for
		// topic thumbnails.
		if (defaultDrawable == null) {
			defaultDrawable = new ColorDrawable(0xfff2f4f8);
		}
		return defaultDrawable;
	}

	/**
	 * 设置图片控件的宽高
	 */
	private void setImageViewSize(ImageView iconImg, int width, int height) {
		// Reuses the view's existing params when present; the cast expects LinearLayout params and
		// throws ClassCastException for any other type.
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) iconImg
				.getLayoutParams();
		if (mParams == null) {
			mParams = new LinearLayout.LayoutParams(width, height);
		}

		mParams.width = width;
		mParams.height = height;
		iconImg.setLayoutParams(mParams);

	}
	
	/**
	 * Records the panel and toggles visibility: 0 shows emoticons, 1 shows the image grid, any
	 * other value only updates mChildViewPosition.
	 */
	public void show(int position) {
		MojiLog.debugWithObject(this,"show : "+position);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With the keyboard shown or nothing open, this opens the emoticon panel and hides the
		// keyboard; with a panel open it returns to the keyboard if emoticons were showing, or
		// switches the panel to emoticons if images were.
		case R.id.emoticonBtn:
			MojiLog.debugWithObject(this,"emoticonBtn : mResizeLayout.getKeyBoardState() = " + resizeLayout.getKeyBoardState());
			switch (resizeLayout.getKeyBoardState()) {
			case AutoHeightLayout.KEYBOARD_STATE_BOTH:
			case AutoHeightLayout.KEYBOARD_STATE_NONE:
				MojiLog.debugWithObject(this,"emoticonBtn : 1 ");
				show(FUNC_CHILD_VIEW_EMOTICON);
				emoticonButton.setBackgroundResource(R.drawable.add_words_forum);
				resizeLayout.showAutoView();
				Util.closeSoftKeyboard(TopicSquareActivity.this);
				break;
			case AutoHeightLayout.KEYBOARD_STATE_FUNC:
				if (mChildViewPosition == FUNC_CHILD_VIEW_EMOTICON) {
					MojiLog.debugWithObject(this,"emoticonBtn : 2 ");
					emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
					Util.openSoftKeyboard(commentEdit);
				} else {
					MojiLog.debugWithObject(this,"emoticonBtn : 3 ");
					show(FUNC_CHILD_VIEW_EMOTICON);
					emoticonButton.setBackgroundResource(R.drawable.add_words_forum);
				}
				break;
			default:
				break;
			}
			break;
		case R.id.iv_photo:
		case R.id.iv_photo_after_click:
			MojiLog.debugWithObject(this, "iv_photo : mResizeLayout.getKeyBoardState() = " + resizeLayout.getKeyBoardState());
			// Same states as the emoticon button, but tapping again while the image panel is
			// showing hides the panel instead of opening the keyboard.
			switch (resizeLayout.getKeyBoardState()) {
				case AutoHeightLayout.KEYBOARD_STATE_NONE:
				case AutoHeightLayout.KEYBOARD_STATE_BOTH:
					MojiLog.debugWithObject(this, "iv_photo : 1 ");
					show(FUNC_CHILD_VIEW_IMAGE);
					emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
					resizeLayout.showAutoView();
					Util.closeSoftKeyboard(TopicSquareActivity.this);
					break;
				case AutoHeightLayout.KEYBOARD_STATE_FUNC:
					MojiLog.debugWithObject(this, "iv_photo : 2 ");
					emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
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
		case R.id.sendBtn:
			// The send statistic is logged before the network, empty text and login checks, so it
			// counts refused taps too.
			StatUtil.eventBothWithValue(STAT_TAG.forum_theme_follow_btn_send, "1");
			if (!Util.isNetworkAvailable(this)) {
				ToastUtil.showToastRes(this, R.string.network_exception, Toast.LENGTH_LONG);
				return;
			}
			if (commentEdit.getText() == null|| Util.isEmpty(commentEdit.getText().toString())) {
				ToastUtil.showToastRes(getApplicationContext(),R.string.content_is_empty, Toast.LENGTH_SHORT);
				return;
			}
			// 需要判断用户是否登录
			if (!Gl.isSnsLogin()) {
				// Not logged in: opens login instead of posting, and the typed text stays in the
				// edit.
				Intent intent = new Intent(TopicSquareActivity.this, SnsLoginActivity.class);
				intent.putExtra("from_topic_login", true);
				startActivity(intent);
			} else {
				new PublishTopicTask().execute();
				resizeLayout.hideAutoView();
				emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
			}
			break;
		case R.id.btn_cancle:
			if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
				takePhotoDialog.dismiss();
			}
			break;
		// The chosen friend comes back under AT_FRIEND in onActivityResult.
		case R.id.atBtn: {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_AT_CLICK, "1");
			Intent intent = new Intent(this, MyFriendActivity.class);
			startActivityForResult(intent, AT_FRIEND);
			break;
		}
		case R.id.iv_empty_add_image:
			// The photo dialog requires mounted external storage, as both camera and gallery paths
			// live there.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showTakePhotoDialog();
			} else {
				Toast.makeText(Gl.Ct(), Gl.Ct().getString(R.string.rc_nosdcardOrProtocted), Toast.LENGTH_LONG).show();
			}
			break;
			
		// The collapsed bar shows a text view standing in for the edit; tapping it makes the real
		// edit focusable, focuses it and opens the keyboard and panel area.
		case R.id.edit_comment0:
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			Util.openSoftKeyboard(commentEdit);
			emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
			resizeLayout.showAutoView();
			break;
		case R.id.btn_take_photo:
			if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
				takePhotoDialog.dismiss();
			}
			SnsMgr.getInstance().startCamera(this, 0);
			break;
		case R.id.btn_local_photo:
			if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
				takePhotoDialog.dismiss();
			}
			// Ids of images already chosen, placeholders excluded, are passed so the picker can
			// preselect them and enforce picNumLimit.
			ArrayList<Long> imageIds = new ArrayList<Long>();
			for (ImageInfo info : imageInfos) {
				if (info.type != 1) {
					imageIds.add(info.id);
				}
			}
			Intent alb_intent = new Intent(this, ChoicePhotosActivity.class);
			alb_intent.putExtra("image_limit", picNumLimit);
			alb_intent.putExtra("select_image_id", imageIds);
			startActivityForResult(alb_intent, SELECT_IMAGE);
			break;
		case R.id.riv_item_face:
			// Own avatar opens the own home page; another user's opens theirs only when the topic
			// has an sns id.
			if (v.getTag() != null && v.getTag() instanceof TopicSquareList.SquareTopic) {
				TopicSquareList.SquareTopic square = (TopicSquareList.SquareTopic)v.getTag();
				SnsUserInfo mine = Gl.getUserInfo();
				if (Gl.isSnsLogin() && mine != null && Util.isNotEmpty(mine.snsId) && Util.isNotEmpty(square.sns_id) && square.sns_id.equals(mine.snsId)) {
					Intent intent1 = new Intent();
					intent1.setClass(this, HomePageActivity.class);
					intent1.putExtra("from_camera", false);
					startActivity(intent1);
				}else {
					if (!Util.isEmpty(square.sns_id)) {
						Map<String, String> user = HomePageActivity.getIntentUserInfo(square.sns_id, Gl.getRegCode(), square.face, square.nick);
						HomePageActivity.redirectForIntent(this, user);
					}
				}
			}
			break;
		case R.id.iv_topic_square_image:
			// The square detail screen opens only for squares that are not recommend squares.
			if (squareInfo != null && !squareInfo.is_recommend) {
				Intent intent2 = new Intent(this,TopicDetailActivity.class);
				intent2.putExtra("square_id", squareId);
				startActivity(intent2);
			}
			break;
		case R.id.ll_topic_square_item:
			// No break after this case: the item tap falls through to the header row case so both
			// open the topic, and only a regular item logs the detail click when hot topics are
			// not shown as header rows.
			if (!hotAsHeader) {
				EventManager.getInstance().logEvent(EVENT_TAG.THEME_DETAIL_CLICK);
			}
		case R.id.topic_list_header_item:
			Object tag = v.getTag();
			if (tag != null && tag instanceof TopicSquareList.SquareTopic) {
				TopicSquareList.SquareTopic topic = (TopicSquareList.SquareTopic) tag;
				if (topic.is_hot) {
					StatUtil.eventBothWithValue(STAT_TAG.forum_themec_show, "1");
				}else {
					StatUtil.eventBothWithValue(STAT_TAG.forum_themec_show, "2");
				}
				Intent intent1 = new Intent(this, TopicActivity.class);
				intent1.putExtra("topic_id", topic.id + "");
				intent1.putExtra("square_id", squareId + "");
				intent1.putExtra(ISRECOMMENDCOTERIE, squareInfo != null ? squareInfo.is_recommend : false);
				// The topic's unsent reply draft is passed along and returned under request code
				// 184, so a draft survives leaving and reopening the topic.
				intent1.putExtra("input_content", topic.mInput);
				intent1.putExtra("input_at_info_list",topic.mAtInfoList);
				intent1.putExtra("input_image_list", topic.mImageList);
				startActivityForResult(intent1, 184);
			}
			break;
		default:
			break;
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Copies the returned draft onto the matching topic in both lists, comparing ids as
		// strings.
		case 184:
			if (data != null) {
				String topicId = data.getStringExtra("input_topic_id");
				for (int i = 0; i < topicList.size(); i++) {
					if (("" + topicList.get(i).id).equals(topicId)) {
						topicList.get(i).mInput = data.getStringExtra("input_content");
						topicList.get(i).mAtInfoList = (ArrayList<AtInfo>) data.getSerializableExtra("input_at_info_list");
						topicList.get(i).mImageList = (ArrayList<ImageInfo>) data.getSerializableExtra("input_image_list");
						break;
					}
				}
				for (int i = 0; i < hotTopics.size(); i++) {
					if (("" + hotTopics.get(i).id).equals(topicId)) {
						hotTopics.get(i).mInput = data.getStringExtra("input_content");
						hotTopics.get(i).mAtInfoList = (ArrayList<AtInfo>) data.getSerializableExtra("input_at_info_list");
						hotTopics.get(i).mImageList = (ArrayList<ImageInfo>) data.getSerializableExtra("input_image_list");
						break;
					}
				}
			}
			break;
		case 456:
			// 拍照返回，保存照片到相册
			try {
				// If the camera wrote a non-empty file, a copy is saved to the gallery under a
				// timestamped name and then added to the selection in SaveCameraPhotoTask.
				File file =new File(Environment.getExternalStorageDirectory(),"examplevendor/weather_original.jpg");
				if (file.exists() && file.length() > 0) {
					new SaveCameraPhotoTask("Example_" + System.currentTimeMillis() + ".jpg").execute();
				}
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}

			break;
		case AT_FRIEND:
			if (RESULT_OK == resultCode) {
				// Mention limit is 3; a fourth pick only shows a toast, as duration 0 is the short
				// toast.
				if (atInfos.size() >= 3) {
					ToastUtil.showToastRes(this, R.string.at_more_than_limit_people, 0);
					return ;
				}
				if (data != null) {
					String nickName = data.getStringExtra("nickName");
					String snsId = data.getStringExtra("snsId");
					if (nickName != null && snsId != null) {
						Bitmap bitmap = ForumUtils.renderAtBitmap(this, nickName, snsId, atInfos);
						// The span covers the whole inserted text: for snsId "123" the text " @123
						// " has 6 chars and 3 + 3 = 6, so space, @, id and trailing space all show
						// as the rendered mention bitmap.
						SpannableString s = new SpannableString(" @" + snsId + " ");
						s.setSpan(new MyImageSpan(this, bitmap), 0, 3 + snsId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						commentEdit.getEditableText().insert(commentEdit.getSelectionStart(), s);
						commentEdit.requestFocus();
					}
				}
			}
			break;
		case SELECT_IMAGE: // 选择图片
			try {
				// Continues only when resultCode is 0 and ids are present; a break here skips the
				// adapter refresh below.
				if (resultCode != 0 || data == null
						|| data.getSerializableExtra("select_image_id") == null) {
					break;
				}
				ArrayList<Long> imageIds = (ArrayList<Long>) data
						.getSerializableExtra("select_image_id");
				imageInfos.clear();
				Uri local = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ImageInfo info;
				for (Long imageId : imageIds) {
					info = new ImageInfo(0, imageId);
					// Column 8 of ChoicePhotosActivity.PROJECTION_IMAGES is read as the file path;
					// a missing row leaves filePath unset but the image is still added.
					Cursor cursor = getContentResolver().query(local,ChoicePhotosActivity.PROJECTION_IMAGES, "_id=?", new String[] { String.valueOf(imageId) }, "_id desc");
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							info.filePath = cursor.getString(8);
						}
						cursor.close();
					}
					imageInfos.add(info);
				}
				// Two picked ids give [image, image, placeholder]; three fill the limit and no
				// placeholder is added.
				if (imageInfos.size() < picNumLimit) {
					imageInfos.add(new ImageInfo(1));
				}
				refreshImageCount();
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}
			imageAdapter.notifyDataSetChanged();
			break;
		case DEL_IMAGE:
			// 删除选中图片
			try {
				if (resultCode != 0 || data == null
						|| data.getSerializableExtra("total_iamge_id") == null) {
					break;
				}
				imageInfos.clear();
				// imageInfos now points to a new list, so setImageList must hand it to the
				// adapter, which still holds the old one.
				imageInfos = (ArrayList<ImageInfo>) data.getSerializableExtra("total_iamge_id");
				if (imageInfos.size() < picNumLimit) {
					imageInfos.add(new ImageInfo(1));
				}
				imageAdapter.setImageList(imageInfos);
				refreshImageCount();
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}
			imageAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 展示图片选取等弹窗
	 */
	final void showTakePhotoDialog() {
		// Builds a new picture source dialog each time; its buttons call this activity's onClick,
		// which handles camera, gallery and cancel, and its width is 0.7361111 of the screen
		// width.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_take_photo, null);
		TextView localBtn = (TextView) layout.findViewById(R.id.btn_local_photo);
		TextView takePhotoBtn = (TextView) layout.findViewById(R.id.btn_take_photo);
		TextView canclelBtn = (TextView) layout.findViewById(R.id.btn_cancle);
		localBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
		canclelBtn.setOnClickListener(this);

		takePhotoDialog = new Dialog(this, R.style.Common_dialog_windows);
		takePhotoDialog.setContentView(layout);
		takePhotoDialog.setCanceledOnTouchOutside(true);
		takePhotoDialog.getWindow().getAttributes().width = ((int) (UiUtil.getScreenWidth() * 0.7361111f));
		takePhotoDialog.show();

	}

	/**
	 * 显示上传进度条
	 */
	private void showUploadDialog(){
		// The dialog is built once and reused; it can't be cancelled or dismissed by touch, so the
		// user waits for the upload to end.
		if (uploadDialog == null) {
			uploadDialog = new Dialog(this, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.upload_dialog, null);
			uploadProgress = (ArcProcess) layout.findViewById(R.id.arcprocess);
			uploadDialog.setContentView(layout);
			uploadDialog.setCancelable(false);
			uploadDialog.setCanceledOnTouchOutside(false);
		}
		uploadDialog.show();
	}

	/**
	 * 发布失败时的操作
	 */
	final void onPublishFailed(boolean needToast) {
		// Clears the sending flag, resets progress and hides the upload dialog; submitTopic passes
		// false because it has already shown its own toast.
		StatUtil.eventBothWithValue(STAT_TAG.forum_theme_follow_cmt_failed, "1");
		this.mIsSending = false;
		if (uploadProgress != null) {
			uploadProgress.setAngle(0);
		}
		if (uploadDialog != null && uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
		if (needToast) {
			ToastUtil.showToastRes(getApplicationContext(), R.string.sns_upload_image_exception, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Only topic rows carry a SquareTopic tag; the menu gets the owner, the moderator flag and
		// both ids, and LongClickDeleteListener handles a delete.
		if (v.getTag() != null && v.getTag() instanceof TopicSquareList.SquareTopic) {
			TopicSquareList.SquareTopic topic = (TopicSquareList.SquareTopic) v.getTag();
			CommonLongClickDialog.showMenu(this, topic.sns_id, topic.is_moderator, false, topic.id + "","" + squareId, false, new LongClickDeleteListener(this));
		}
		// Returning true consumes the long press, so the view's click does not fire after the
		// menu opens.
		return true;
	}
	/**
	 * Posts the reply as a new topic: images are uploaded one by one in the background, then
	 * submitTopic sends the text with the image list. Result codes are 1099 for success, 1000 for
	 * a failed upload or a non-jpg path, and 1001 for an exception.
	 */
	class PublishTopicTask extends MojiAsyncTask<Void, Integer, Integer> {
		final TopicSquareActivity activity = TopicSquareActivity.this;

		private HttpUtil.RequestResult requestResult;
		int progress;
		List<ImageInfo> selectedImages;
		private String imagePaths;
		private PublishTopicTask() {
			selectedImages = new ArrayList<ImageInfo>();
			imagePaths = "";
		}

		@Override
		protected void onPreExecute() {
			// Collects type 0 images into selectedImages on the main thread, and shows the upload
			// dialog reset to zero only when there are images to send.
			mIsSending = true;
			for (ImageInfo info : imageInfos) {
				if (info.type == 0) {
					selectedImages.add(info);
				}
			}

			if (selectedImages.size() > 0) {
				if (uploadDialog == null) {
					showUploadDialog();
				} else {
					if (!uploadDialog.isShowing()) {
						uploadDialog.show();
					}
				}
				if (uploadProgress != null) {
					uploadProgress.setAngle(0);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			MojiLog.debug("progress", "" + progress[0]);
			Message msg = uiHandler.obtainMessage(10);
			msg.arg1 = progress[0];
			uiHandler.sendMessage(msg);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			long start = 0;
			try {
				start = System.currentTimeMillis();
				if (selectedImages.size() != 0) {
					for (int i = 0; i < selectedImages.size(); ++i) {
						// Progress before each upload: with 3 images it is 0, 33 and 66.
						progress = (int) (((float) i / selectedImages.size()) * 100f);
						CustomMultiPartEntity requestEntity = new CustomMultiPartEntity(new PublishTopicProgressListener(this));
						// Each image is compressed into the same upload file, so compressing,
						// uploading and reading that file's size must finish for one image before
						// the next overwrites it.
						CameraUtil.compressPicture(selectedImages.get(i).filePath, Constants.PATH_SD_FORUM_UPLOAD_JPG);
						requestResult = MjServerApiImpl.getInstance().uploadMultipartToPath("upload.example/share/mqup", requestEntity, new File(Constants.PATH_SD_FORUM_UPLOAD_JPG));
						if (requestResult.statusCode == HttpURLConnection.HTTP_OK) {
							String path = Util.parseUploadResult(requestResult.responseBody);
							// Any path that does not end in ".jpg" aborts the whole post with
							// 1000, even after earlier images uploaded.
							if (!path.endsWith(".jpg")) {
								return 1000;
							}
							final BitmapFactory.Options options = new BitmapFactory.Options();
							// inJustDecodeBounds reads only the width and height of the compressed
							// file without decoding pixels.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(Constants.PATH_SD_FORUM_UPLOAD_JPG, options);
							int picWidth = options.outWidth;
							int picHeight = options.outHeight;
							// imagePaths is "path,width,height" entries joined by ";" with no
							// trailing separator, such as "a.jpg,640,480;b.jpg,800,600".
							if (i != selectedImages.size() - 1) {
								imagePaths += path + "," + picWidth + "," + picHeight + ";";
							} else {
								imagePaths += path + "," + picWidth + "," + picHeight;
							}
							MojiLog.debugWithObject(TopicSquareActivity.this, "imagePaths= " + imagePaths);
						} else {
							return 1000;
						}

					}
				}
			} catch (Exception e) {
				MojiLog.errorWithObject(TopicSquareActivity.this, "  fail time "
						+ (System.currentTimeMillis() - start));
				
				MojiLog.errorWithObjectException(TopicSquareActivity.this, "upload fail" + e.getMessage(), e);
				return 1001;
			}

			// Reached with no images as well, so a text-only post also returns 1099 and goes on to
			// submitTopic.
			return 1099;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Once the activity is destroyed nothing is submitted or shown.
			if (destroyed) {
				return;
			}
			if (result.intValue() == 1099) {
				submitTopic(imagePaths);
			} else {
				onPublishFailed(true);
			}
		}

		/**
		 * 提交话题内容
		 */
		private void submitTopic(String imagePaths) {
			// Text-only posts show the load dialog here, as no upload dialog is open; the content
			// keeps mention ids for extracting sids while the sent text has them replaced by
			// nicknames.
			try {
				if (selectedImages.size() == 0) {
					showLoadDialog();
				}
				String content = commentEdit.getText().toString();
				String realContent = ForumUtils.replaceAtSnsIdsWithNicks(content, atInfos);
				JSONObject params = new JSONObject();
				params.put("forum_id", SnsMgr.getCityId());
				params.put("square_id", squareId);
				params.put("content", realContent);
				// image_info is sent only when at least one image uploaded, and sids only when
				// mentions exist.
				params.put("type", 1);
				if (Util.isNotEmpty(imagePaths)) {
					params.put("image_info", imagePaths);
				}
				if (atInfos != null && atInfos.size() > 0) {
					params.put("sids",ForumUtils.extractAtSnsIds(content, atInfos));
				}
				ForumAsyncClient.createTopic(TopicSquareActivity.this,
						params, new PostCommentResponseHandler(this, TopicSquareActivity.this));
			} catch (Exception e) {
				MojiLog.errorObjectThrowable(this, e);
				ToastUtil.showToastRes(getApplicationContext(), R.string.sns_upload_imageinfo_failed, Toast.LENGTH_SHORT);
				onPublishFailed(false);
			}
		}

		/**
		 * 重置发布区域的UI
		 */
		void resetAfterPublish() {
			// Returns the reply area to its empty state: progress reset, dialog hidden, selection
			// back to one placeholder, text cleared, mention bitmaps released; it also stops the
			// refresh and runs the topic participation credit task quietly.
			if (uploadProgress != null) {
				uploadProgress.setAngle(0);
			}
			if (uploadDialog != null && uploadDialog.isShowing()) {
				uploadDialog.dismiss();
			}

			imageInfos.clear();
			imageInfos.add(new ImageInfo(1));
			refreshImageCount();
			commentEdit.setText("");
			fakeCommentEdit.setText("此刻想法");
			if (atInfos != null && atInfos.size() > 0) {
				ForumUtils.cleanBitmap(atInfos);
            }
			imageAdapter.notifyDataSetChanged();
			pullToRefreshContainer.stopRefresh();
			CreditTaskHelper.executeTaskQuiet(CreditTaskType.PARTICIPATE_MOQUAN_TOPIC,null,true);
			
		}
	}

	/**
	 * 拍照后保存图像的AsyncTask
	 */
	private class SaveCameraPhotoTask extends MojiAsyncTask<Void, Void, Void> {
		/**
		 * Saves the camera shot into the gallery in the background, then looks it up in the media
		 * store by path to add it to the selection.
		 */
		private String fileName;
		public SaveCameraPhotoTask(String fileName) {
			this.fileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The load dialog shown here is dismissed at the end of onPostExecute, whether or not
			// the image was found.
			showLoadDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return saveToGallery(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String realPath = Environment.getExternalStorageDirectory().toString()+ "/DCIM/ExampleVendor/" + fileName;// 从媒体库根据路径找到刚才保存的图片在媒体库中的id
			// Finds the saved image by the same path that saveToGallery wrote into the media
			// store's DATA column, and takes its id from column 0.
			Cursor cursor = getContentResolver().query(external,ChoicePhotosActivity.PROJECTION_IMAGES, MediaStore.Images.Media.DATA + "=?",
					new String[] { realPath }, "_id desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					MojiLog.debugWithObject(TopicSquareActivity.this,"cursor.getCount() = " + cursor.getCount());
					Long id = cursor.getLong(0);
					ImageInfo info = new ImageInfo(realPath, 0, id);
					// Inserts before the trailing placeholder: [a, b, placeholder] becomes [a, b,
					// c, placeholder], and since 4 exceeds the limit of 3 the last entry is
					// removed, giving [a, b, c]; an empty list inserts at 0.
					imageInfos.add(imageInfos.size() - 1 >= 0 ? imageInfos.size() -1 : 0, info);
					//如果拍照后图片超出上限，删除掉最后一张占位图片
					if (imageInfos.size() > picNumLimit) {
						imageInfos.remove(imageInfos.size() - 1);
					}
					refreshImageCount();
					imageAdapter.notifyDataSetChanged();
				}
				cursor.close();
			}
			dismissLoadDialog();

		}

		/**
		 * 保存操作
		 */
		protected Void saveToGallery(Void... params) {
			// Copies the camera file into the gallery folder and registers it in the media store
			// so the lookup in onPostExecute can find it; any exception is logged and nothing is
			// registered.
			try {
				// 先创建文件夹。
				String[] files = (new File(Environment.getExternalStorageDirectory().toString() + "/DCIM")).list();
				boolean bExsist = false;
				for (int i = 0; i < files.length; i++) {
					if (files[i].equalsIgnoreCase("Example")) {
						bExsist = true;
					}
				}
				if (!bExsist) {
					// mkdirs returns false when the folder already exists, so only creation is
					// logged.
					if ((new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/ExampleVendor")).mkdirs()) {
						MojiLog.debugWithObject(this,"mkdirs_success");
					}
				}
				String realPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/ExampleVendor/" + fileName;
				boolean copyres = FileUtil.copyFile(SkinUtil.getSdCardDir()+ "/examplevendor/weather_original.jpg", realPath);
				MojiLog.debugWithObject(TopicSquareActivity.this,"local path : " + SkinUtil.getSdCardDir()+ "/examplevendor/weather_original.jpg");
				// Registration happens only after a successful copy, so a failed copy leaves the
				// lookup empty and no image is added.
				if (copyres) {
					File f = new File(realPath);
					ContentValues values = new ContentValues(6);
					values.put(MediaStore.Images.Media.TITLE, f.getName());
					values.put(MediaStore.Images.Media.DISPLAY_NAME,System.currentTimeMillis());
					values.put(MediaStore.Images.Media.DATE_TAKEN, f.lastModified());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
					values.put(MediaStore.Images.Media.SIZE, f.length());
					TopicSquareActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);// 将文件插入所有文件数据库
				}
			} catch (Exception e) {
				MojiLog.errorWithObjectException(TopicSquareActivity.this,e.toString(), e);
			}
			return null;
		}
	}
	
	
	View nextView;
	
	/**
	 * 头部话题项的viewHolder
	 */
	
	public class TopViewHolder {
		/**
		 * Holds the views of a hot topic row shown as a plain title line when hotAsHeader is true.
		 */
		public TextView topTitleText;
		public LinearLayout topImageLayout;
		public ImageView topBottomDivider;
		public LinearLayout topHeaderLayout;
	}
	
	/**
	 * Holds the views of a full topic row; the face image's tag is the row's topic, which
	 * bindTopicItem reuses to skip reloading an unchanged avatar.
	 */
	public class ViewHolder {
		// 整个item
		public LinearLayout itemLayout;
		// 头像
		public RoundImageView faceImage;
		// 昵称
		public TextView ownerText;
		// 发帖时间
		public TextView timeText;
		// 赞数
		public TextView praiseNumText;
		// 评论数
		public TextView commentNumText;
		// 帖子的标题
		public TextView titleText;
		// 第一张图片
		public ImageView firstPicImage;
		// 第二张图片
		public ImageView secondPicImage;
		// 第三张图片
		public ImageView thirdPicImage;
		
		/**
		 * Hidden under the last hot topic in the sectioned layout so the hot block ends without a
		 * divider.
		 */
		public View dividerView;

		public TextView contentText;
	}

	/**
	 * Holds the section label row, used for both the hot and the all labels with different text
	 * and colour.
	 */
	public class IndicatorViewHolder {
		public TextView indicatorLabel;
		public View indicatorDivider;
	}

	/**
	 * 列表Adapter.
	 */
	public class TopicSquareAdapter extends BaseAdapter implements View.OnClickListener {

		/**
		 * Rows come from hotTopics and topicList when hotAsHeader is true; otherwise from a
		 * sectioned layout of a label, up to 5 hot topics from hotTopicsHeader, an optional more
		 * row, an all label and then topicList. getItemViewType, getCount and getTopicAt must
		 * agree on this position arithmetic.
		 */
		private ImageSpan newTopicSpan;

		private final static int POST_TYPE_TOP_HEADER = 0;
		private final static int POST_TYPE_ITEM = 1;
		private final static int POST_TYPE_MORE = 2;
		private final static int POST_TYPE_HOT_INDICATOR = 3;
		private final static int POST_TYPE_ALL_INDICATOR = 4;

		@Override
		public int getViewTypeCount() {
			// Five types so the ListView only recycles a row into a row of the same type, which
			// getView relies on when it casts the tag.
			return 5;
		}

		
		@Override
		public int getItemViewType(int position) {
			// Sectioned example with 3 hot topics: row 0 hot label, rows 1 to 3 hot topics, row 4
			// all label, rows 5 on regular topics. With 5 or more: rows 1 to 5 hot, row 6 more,
			// row 7 all label, row 8 on regular. With none: row 0 all label, then regular topics.
			if (hotAsHeader) {
				if (position < hotTopics.size()) {
					return POST_TYPE_TOP_HEADER;
				}else {
					return POST_TYPE_ITEM;
				}
			}else {
				if (position == 0) {
					if (hotTopicsHeader.isEmpty()) {
						return POST_TYPE_ALL_INDICATOR;
					}else {
						return POST_TYPE_HOT_INDICATOR;
					}
				}else {
					if (!hotTopicsHeader.isEmpty() && hotTopicsHeader.size() >= 5 && position == 6) {
						return POST_TYPE_MORE;
					}
					if ((hotTopicsHeader.size() >= 5 && position == 7) || (!hotTopicsHeader.isEmpty() && hotTopicsHeader.size() < 5 && position == hotTopicsHeader.size() + 1)) {
						return POST_TYPE_ALL_INDICATOR;
					}
					return POST_TYPE_ITEM;
				}
			}
		}

		@Override
		public int getCount() {
			int count = 0;
			if (hotAsHeader) {
				count = hotTopics.size() + topicList.size();
			}else {
				if(hotTopicsHeader.isEmpty()){
					count = topicList.size() + 1;
				}else {
					int size =  hotTopicsHeader.size();
					// 热门区最多显示5条，其后为“更多”和“全部”两行
					if(size >= 5){
						count = 1 + 5 + 1 + 1 + topicList.size();
					}else {
						count = 1 + size + 1 + topicList.size();
					}
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and tags a holder for a new row by type; a recycled row's holder comes back
			// from its tag. The more row has no holder, and its click listener is set only at
			// inflation.
			ViewHolder holder = null;
			View refreshView = convertView;
			TopViewHolder top = null;
			int type = getItemViewType(position);
			IndicatorViewHolder indicatorHolder = null;
			if (refreshView == null) {
				if (type == POST_TYPE_ITEM) {
					refreshView = LayoutInflater.from(TopicSquareActivity.this)
							.inflate(R.layout.item_topic_square, parent,false);
					holder = new ViewHolder();
					holder.itemLayout = (LinearLayout) refreshView.findViewById(R.id.ll_topic_square_item);
					holder.faceImage = (RoundImageView) refreshView.findViewById(R.id.riv_item_face);
					holder.ownerText = (TextView)refreshView.findViewById(R.id.tv_topic_owner);
					holder.timeText = (TextView)refreshView.findViewById(R.id.tv_topic_time);
					holder.praiseNumText = (TextView) refreshView.findViewById(R.id.tv_topic_praise_num);
					holder.commentNumText = (TextView)refreshView.findViewById(R.id.tv_topic_comment_num);
					holder.titleText = (TextView)refreshView.findViewById(R.id.tv_topic_title);
					holder.contentText = (TextView)refreshView.findViewById(R.id.tv_topic_content);
					holder.firstPicImage = (ImageView) refreshView.findViewById(R.id.iv_pic_1);
					holder.secondPicImage = (ImageView) refreshView.findViewById(R.id.iv_pic_2);
					holder.thirdPicImage = (ImageView) refreshView.findViewById(R.id.iv_pic_3);
					setImageViewSize(holder.firstPicImage, thumbnailSize, thumbnailSize);
					setImageViewSize(holder.secondPicImage, thumbnailSize, thumbnailSize);
					setImageViewSize(holder.thirdPicImage, thumbnailSize, thumbnailSize);
					holder.dividerView = refreshView.findViewById(R.id.v_divider);
					refreshView.setTag(holder);
				}else if (type == POST_TYPE_MORE) {
					refreshView = LayoutInflater.from(TopicSquareActivity.this).inflate(R.layout.item_hot_more, topicListView, false);
					refreshView.findViewById(R.id.hot_more).setOnClickListener(this);
				}else if (type == POST_TYPE_TOP_HEADER) {
					refreshView = LayoutInflater.from(TopicSquareActivity.this).inflate(R.layout.topic_list_header_item, parent,false);
					top = new TopViewHolder();
					top.topTitleText = (TextView) refreshView.findViewById(R.id.top_topic_title);
					top.topImageLayout = (LinearLayout) refreshView.findViewById(R.id.ll_image);
					top.topBottomDivider = (ImageView) refreshView.findViewById(R.id.bottom_divider);
					top.topHeaderLayout = (LinearLayout) refreshView.findViewById(R.id.topic_list_header_item);
					top.topImageLayout.setVisibility(View.GONE);
					refreshView.setTag(top);
				}else if(type == POST_TYPE_ALL_INDICATOR || type == POST_TYPE_HOT_INDICATOR){
					refreshView = LayoutInflater.from(TopicSquareActivity.this).inflate(R.layout.item_list_indicator, topicListView, false);
					indicatorHolder = new IndicatorViewHolder();
					indicatorHolder.indicatorDivider = refreshView.findViewById(R.id.divider);
					indicatorHolder.indicatorLabel = (TextView) refreshView.findViewById(R.id.indicator_label);
					refreshView.setTag(indicatorHolder);
				}
			} else {
				if (type == POST_TYPE_ITEM) {
					holder = (ViewHolder)refreshView.getTag();
				} else if (type == POST_TYPE_TOP_HEADER) {
					top = (TopViewHolder) refreshView.getTag();
				}else if(type == POST_TYPE_ALL_INDICATOR || type == POST_TYPE_HOT_INDICATOR){
					indicatorHolder = (IndicatorViewHolder) refreshView.getTag();
				}
			}
			if (type == POST_TYPE_TOP_HEADER) {
				TopicSquareList.SquareTopic item = getTopicAt(type, position);
				bindTopHeader(top,item,position);
			}else if (type == POST_TYPE_ITEM) {
				TopicSquareList.SquareTopic item = getTopicAt(type, position);
				bindTopicItem(holder,item,position);
			}else if(type == POST_TYPE_ALL_INDICATOR){
				// Label rows need no data: the all label is orange and the hot label blue.
				indicatorHolder.indicatorDivider.setBackgroundColor(Color.parseColor("#ff8200"));
				indicatorHolder.indicatorLabel.setTextColor(Color.parseColor("#ff8200"));
				indicatorHolder.indicatorLabel.setText("全部");
			}else if(type == POST_TYPE_HOT_INDICATOR){
				indicatorHolder.indicatorDivider.setBackgroundColor(Color.parseColor("#1094ed"));
				indicatorHolder.indicatorLabel.setTextColor(Color.parseColor("#1094ed"));
				indicatorHolder.indicatorLabel.setText("热门");
			}
			return refreshView;
		}
		
		/**
		 * Maps a row to its topic: hot rows index hotTopicsHeader with position - 1; regular rows
		 * subtract the rows before them, for example position 5 with 3 hot topics gives
		 * topicList[5 - 3 - 2] = topicList[0], and position 8 with 5 or more gives topicList[0].
		 */
		private TopicSquareList.SquareTopic getTopicAt(int type,int position) {
			Log.e("TopicSquare", "getDataPosition: " + position);
			TopicSquareList.SquareTopic result;
			if (hotAsHeader) {
				if (type == POST_TYPE_TOP_HEADER) {
					result = hotTopics.get(position);
				}else{
					result = topicList.get(position - hotTopics.size());
				}
			}else {
				if(hotTopicsHeader.isEmpty()){
					result = topicList.get(position - 1);
				}else if(position < hotTopicsHeader.size() + 1 && type == POST_TYPE_ITEM){
					result = hotTopicsHeader.get(position - 1);
				}else{
					if(hotTopicsHeader.size() < 5){
						result = topicList.get(position - hotTopicsHeader.size() - 1 - 1);
					}else {
						result = topicList.get(position - 1 - 5 -1 - 1 );
					}
				}
			}
			return result;
		}

		/**
		 * The last hot row gets a 10 dp bottom margin and no divider, separating the hot rows from
		 * the regular topics; every row is tagged with its topic for the shared click and
		 * long-click handlers.
		 */
		private void bindTopHeader (TopViewHolder holder,TopicSquareList.SquareTopic item,int position){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.topHeaderLayout.getLayoutParams();
			if (position == hotTopics.size() -1 ) {
				params.setMargins(0, 0, 0, (int) (10 * ResUtil.getDensity()));
				holder.topBottomDivider.setVisibility(View.INVISIBLE);
			}else {
				params.setMargins(0, 0, 0, 0);
				holder.topBottomDivider.setVisibility(View.VISIBLE);
			}
			holder.topHeaderLayout.requestLayout();
			holder.topTitleText.setText(MojiTextUtil.formatText(item.name));
			holder.topHeaderLayout.setTag(item);
			holder.topHeaderLayout.setOnClickListener(TopicSquareActivity.this);
			holder.topHeaderLayout.setOnLongClickListener(TopicSquareActivity.this);
		}
		
		/**
		 * Binds a full row: avatar, nickname, time, counts, title and up to three thumbnails, then
		 * tags the row and avatar with the topic for onClick and onLongClick.
		 */
		protected void bindTopicItem(ViewHolder holder,final TopicSquareList.SquareTopic item,int position) {
			
			
			 // Position equal to the hot count is the last hot topic row in the sectioned layout,
			 // as hot rows start at 1.
			 if(!hotAsHeader&&!hotTopicsHeader.isEmpty()&&position == hotTopicsHeader.size()){
				 holder.dividerView.setVisibility(View.GONE);
			 }else {
				 holder.dividerView.setVisibility(View.VISIBLE);
			 }
			
			if (Util.isNotEmpty(item.face)) {
				// The avatar load is skipped when the recycled view's previous topic had the same
				// face URL; a topic with no face gets a bundled default image, female when sex is
				// 2.
				if (holder.faceImage.getTag() != null
						&& ((TopicSquareList.SquareTopic) holder.faceImage.getTag()).face != null
						&& ((TopicSquareList.SquareTopic) holder.faceImage.getTag()).face.equals(item.face)) {
					;
				} else {
					if (item.sex == 2) {
						loadImage(holder.faceImage, item.face, femaleFaceOptions);
					} else {
						loadImage(holder.faceImage, item.face, faceOptions);
					}
				}
			} else {
				if (item.sex == 2) {
					loadImage(holder.faceImage, "drawable://2130839099", femaleFaceOptions);
				} else {
					loadImage(holder.faceImage, "drawable://2130839091", faceOptions);
				}
			}

			holder.faceImage.setTag(item);

			holder.ownerText.setText(item.nick);

			holder.timeText.setText(MojiDateUtil.formatTopicTime(new Date(item.create_time)));

			holder.praiseNumText.setTag(item);
			holder.praiseNumText.setOnClickListener(this);
			holder.praiseNumText.setText(item.praise_count);
			holder.commentNumText.setText(item.comment_count);
			bindTopicTitle(holder, item);
			
			// A missing or "0" comment count shows the reply label in blue with the blue icon
			// instead of a number.
			if (Util.isNotEmpty(item.comment_count) && !(item.comment_count).equals("0")) {
				holder.commentNumText.setText(item.comment_count);
				holder.commentNumText.setTextColor(0xffababab);
				if (commentIcon == null) {
					commentIcon = ResUtil.getDrawable2(R.drawable.comment_icon);
					commentIcon.setBounds(0, 0,commentIcon.getIntrinsicWidth(), commentIcon.getIntrinsicHeight());
				}
				holder.commentNumText.setCompoundDrawables(commentIcon, null, null, null);
			} else {
				holder.commentNumText.setText(R.string.reply);
				holder.commentNumText.setTextColor(0xff27a4f8);
				if (commentIconBlue == null) {
					commentIconBlue = ResUtil.getDrawable2(R.drawable.comment_icon_blue);
					commentIconBlue.setBounds(0, 0,
							commentIconBlue.getIntrinsicWidth(),
							commentIconBlue.getIntrinsicHeight());
				}
				holder.commentNumText.setCompoundDrawables(commentIconBlue, null, null, null);
			}
			// A missing or "0" praise count shows the praise label; with a count the icon reflects
			// whether the user has praised.
			if (Util.isNotEmpty(item.praise_count) && !(item.praise_count).equals("0")) {
				holder.praiseNumText.setText(item.praise_count);
				if (item.is_praise) {
					if (hasPraiseIcon == null) {
						hasPraiseIcon = ResUtil.getDrawable2(R.drawable.topic_has_praise_icon);
						hasPraiseIcon.setBounds(0, 0,
								hasPraiseIcon.getIntrinsicWidth(),
								hasPraiseIcon.getIntrinsicHeight());
					}
					holder.praiseNumText.setCompoundDrawables(hasPraiseIcon, null, null,
							null);
				} else {
					if (praiseIcon == null) {
						praiseIcon = ResUtil.getDrawable2(R.drawable.topic_praise_icon);
						praiseIcon.setBounds(0, 0,
								praiseIcon.getIntrinsicWidth(),
								praiseIcon.getIntrinsicHeight());
					}
					holder.praiseNumText.setCompoundDrawables(praiseIcon, null, null, null);
				}
			} else {
				holder.praiseNumText.setText(R.string.do_praise);
				if (praiseIcon == null) {
					praiseIcon = ResUtil.getDrawable2(R.drawable.topic_praise_icon);
					praiseIcon.setBounds(0, 0, praiseIcon.getIntrinsicWidth(),
							praiseIcon.getIntrinsicHeight());
				}
				holder.praiseNumText.setCompoundDrawables(praiseIcon, null, null, null);
			}

			if (item.img_list != null && item.img_list.size() != 0) {
				int size = item.img_list.size();
				// Sizes of 1 to 3 show that many thumbnails; a larger size leaves the recycled
				// visibility unchanged and the loop below loads only the first three.
				switch (size) {
				case 1:
					holder.firstPicImage.setVisibility(View.VISIBLE);
					holder.secondPicImage.setVisibility(View.GONE);
					holder.thirdPicImage.setVisibility(View.GONE);
					break;

				case 2:
					holder.firstPicImage.setVisibility(View.VISIBLE);
					holder.secondPicImage.setVisibility(View.VISIBLE);
					holder.thirdPicImage.setVisibility(View.GONE);
					break;

				case 3:
					holder.firstPicImage.setVisibility(View.VISIBLE);
					holder.secondPicImage.setVisibility(View.VISIBLE);
					holder.thirdPicImage.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
				for (int i = 0; i < item.img_list.size(); i++) {
					if (i == 0) {
						// Each thumbnail is tagged with its path so a recycled row reloads an
						// image only when the path changes.
						if (holder.firstPicImage.getTag() == null
								|| !((String) holder.firstPicImage.getTag()).equals(item.img_list.get(i).path)) {
							loadImage(holder.firstPicImage, item.img_list.get(i).path, imageOptions);
							holder.firstPicImage.setTag(item.img_list.get(i).path);
						}
					} else if (i == 1) {
						if (holder.secondPicImage.getTag() == null
								|| !((String) holder.secondPicImage.getTag()).equals(item.img_list.get(i).path)) {
							loadImage(holder.secondPicImage, item.img_list.get(i).path, imageOptions);
							holder.secondPicImage.setTag(item.img_list.get(i).path);
						}
					} else if (i == 2) {
						if (holder.thirdPicImage.getTag() == null
								|| !((String) holder.thirdPicImage.getTag()).equals(item.img_list.get(i).path)) {
							loadImage(holder.thirdPicImage, item.img_list.get(i).path, imageOptions);
							holder.thirdPicImage.setTag(item.img_list.get(i).path);
						}
					}
				}

			} else {
				holder.firstPicImage.setVisibility(View.GONE);
				holder.secondPicImage.setVisibility(View.GONE);
				holder.thirdPicImage.setVisibility(View.GONE);
			}
			holder.itemLayout.setTag(item);
			holder.itemLayout.setOnClickListener(TopicSquareActivity.this);
			holder.itemLayout.setOnLongClickListener(TopicSquareActivity.this);
			holder.faceImage.setTag(item);
            holder.faceImage.setOnClickListener(TopicSquareActivity.this);
        }
		
		/**
		 * Titles get 3 lines; when both a name and content exist, each gets 2 lines and the
		 * content shows in its own view, and with no name the content takes the title's place.
		 */
		private void bindTopicTitle(ViewHolder holder,TopicSquareList.SquareTopic item){
			holder.titleText.setMaxLines(3);
			holder.contentText.setMaxLines(3);
			boolean b = item.is_cream || item.is_new || item.is_hot;
			if (!b) {
				if (Util.isNotEmpty(item.name)) {
					holder.titleText.setText(MojiTextUtil.formatText(item.name));
					if (Util.isNotEmpty(item.content)) {
						holder.titleText.setMaxLines(2);
						holder.contentText.setMaxLines(2);
						holder.contentText.setVisibility(View.VISIBLE);	
						holder.contentText.setText(MojiTextUtil.formatText(item.content));
					}else {
						holder.contentText.setVisibility(View.GONE);
					}
				}else {
					holder.titleText.setText(MojiTextUtil.formatText(item.content));
					holder.contentText.setVisibility(View.GONE);
				}
			}else {
				// One space per flag is replaced by an icon in the order new, cream, hot: a new
				// and hot topic gets "  " with the new icon at 0 and the hot icon at 1, then the
				// title text is appended.
				int count = 0;
				if (item.is_new) {
					count += 1;
				}
				if (item.is_cream) {
					count += 1;
				}
				if (item.is_hot) {
					count += 1;
				}
				String str = "";
				for (int i = 0; i < count; i++) {
					str += " ";
				}
				int start = 0;
				SpannableString s = new SpannableString(str);
				if (item.is_new) {
					s.setSpan(getTagSpan(1), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start += 1;
				}
				if (item.is_cream) {
					s.setSpan(getTagSpan(3), start, start + 1, 
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start += 1;
				}
				if (item.is_hot) {
					s.setSpan(getTagSpan(2), start, start + 1, 
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start += 1;
				}
				holder.titleText.setText(s);
				if (Util.isNotEmpty(item.name)) {
					holder.titleText.append(MojiTextUtil.formatText(item.name));
					
					if (Util.isNotEmpty(item.content)) {
						holder.titleText.setMaxLines(2);
						holder.contentText.setMaxLines(2);
						holder.contentText.setVisibility(View.VISIBLE);	
						holder.contentText.setText(MojiTextUtil.formatText(item.content));
					}else {
						holder.contentText.setVisibility(View.GONE);
					}
					
				}else {
					holder.titleText.append(MojiTextUtil.formatText(item.content));
					holder.contentText.setVisibility(View.GONE);
				}
			}
			
		}

		private ImageSpan hotTopicSpan;

		private ImageSpan creamTopicSpan;

		private Drawable newTopicIcon;

		private Drawable hotTopicIcon;

		private Drawable creamTopicIcon;

		/**
		 * Returns a cached icon span: 1 is new, 2 is hot, 3 is cream, and any other value falls
		 * back to new; each span and its drawable are built once per adapter.
		 */
		protected ImageSpan getTagSpan(int type) {
			ImageSpan imageSpan;
			switch (type) {
			case 1:
				if (newTopicSpan == null) {
					if (newTopicIcon == null) {
						newTopicIcon = getResources().getDrawable(R.drawable.new_topic);
					}
					newTopicIcon.setBounds(0, 0, newTopicIcon.getIntrinsicWidth(), newTopicIcon.getIntrinsicHeight());
					newTopicSpan = new ImageSpan(newTopicIcon, ImageSpan.ALIGN_BOTTOM);
				}
			    imageSpan = newTopicSpan;
				break;

			case 2:
				if (hotTopicSpan == null) {
					if (hotTopicIcon == null) {
						hotTopicIcon = getResources().getDrawable(R.drawable.hot_topic);
					}
		            hotTopicIcon.setBounds(0, 0, hotTopicIcon.getIntrinsicWidth(), hotTopicIcon.getIntrinsicHeight());
					hotTopicSpan = new ImageSpan(hotTopicIcon, ImageSpan.ALIGN_BOTTOM);
				}
			    imageSpan = hotTopicSpan;
				break;

			case 3:
				if (creamTopicSpan == null) {
					if (creamTopicIcon == null) {
						creamTopicIcon = getResources().getDrawable(R.drawable.cream_topic);
					}
					creamTopicIcon.setBounds(0, 0, creamTopicIcon.getIntrinsicWidth(), creamTopicIcon.getIntrinsicHeight());
					creamTopicSpan = new ImageSpan(creamTopicIcon, ImageSpan.ALIGN_BOTTOM);
				}
			    imageSpan = creamTopicSpan;
				break;

			default:
				if (newTopicSpan == null) {
					if (newTopicIcon == null) {
						newTopicIcon = getResources().getDrawable(R.drawable.new_topic);
					}
					newTopicIcon.setBounds(0, 0, newTopicIcon.getIntrinsicWidth(), newTopicIcon.getIntrinsicHeight());
					newTopicSpan = new ImageSpan(newTopicIcon, ImageSpan.ALIGN_BOTTOM);
				}
			    imageSpan = newTopicSpan;
				break;
			}
			return imageSpan;

		}
		
		@Override
		public void onClick(View v) {
			// Handles the praise count tap and the more row; praising requires login, else the
			// login screen opens.
			switch (v.getId()) {
			case R.id.tv_topic_praise_num:
				if (v.getTag() != null && v.getTag() instanceof TopicSquareList.SquareTopic) {
					TopicSquareList.SquareTopic topic = (TopicSquareList.SquareTopic) v.getTag();
					if (Gl.isSnsLogin()) {
						praiseTopic(topic);
					}else {
						Intent intent = new Intent(TopicSquareActivity.this, SnsLoginActivity.class);
						intent.putExtra("from_topic_login", true);
						TopicSquareActivity.this.startActivity(intent);
					}
				}
				break;
			case R.id.hot_more:
				// The more row opens the same hot list screen as the header's hot link.
				EventManager.getInstance().logEvent(EVENT_TAG.THEME_MORE_HOTPOST_CLICK);
				Intent intent = new Intent(TopicSquareActivity.this,SquareTopicEssenceOrHotActivity.class);
				intent.putExtra("square_name", getResources().getString(R.string.hot_topic_list));
				intent.putExtra("square_id", squareId);
				TopicSquareActivity.this.startActivity(intent);
				break;
			default:
				break;
			}
		}

		/**
		 * 赞该话题
		 * */
		private void praiseTopic(final TopicSquareList.SquareTopic topic) {
		    // Sends the topic id as a string; the response handler receives the topic and this
		    // activity, and a JSON error is only logged.
		    try {
	            JSONObject params = new JSONObject();
	            params.put("topic_id", "" + topic.id);
				ForumAsyncClient.praiseTopic(TopicSquareActivity.this,
						params, new TopicPraiseResponseHandler(this,TopicSquareActivity.this,topic));
	        } catch (Exception e) {
	            MojiLog.errorWithObjectException(this,"", e);
	        }
		}

	}
}
