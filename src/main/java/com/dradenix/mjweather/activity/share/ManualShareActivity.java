/*
 * Lets the user write a short post of up to 140 characters, optionally with a picture, and sends
 * it to the Sina microblog channel on a background task before reporting the result and closing.
 * The incoming ShareData sets which screen the share came from and which share type to use. That
 * choice decides whether text comes from the swipeable workspace pages or from an editable text
 * box. Saved accounts fill the per-type ShareInfo slots, and BlogShareTask writes each result code
 * into those slots for showShareResult to read. The shared fields shareContent, hasPicture,
 * sharePicBitmap and shareInfos are written by both the UI thread and the background tasks.
 */
package com.dradenix.mjweather.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.settings.ShareScreenShotActivity;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.event.CreditEvent;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareInfo;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil.ChannelType;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil.ManualShareType;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil.ShareActivityType;
import com.dradenix.mjweather.util.blogs.SinaBlog;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.ManualShareWorkspace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualShareActivity extends BaseFragmentActivity implements OnClickListener {
	static final String			TAG						= ManualShareActivity.class.getSimpleName();
	/**
	 * Prefix for string keys read through Util.getStringByKey: the share-type ordinal is appended,
	 * so ordinal 1 gives "manual_share_type1".
	 */
	private final String		shareTypeKey			= "manual_share_type";
	/**
	 * A stored share result counts as success only when, after trimming, it equals this string; "
	 * 0 " therefore also succeeds.
	 */
	private final String		successCode				= "0";

	/**
	 * Both request codes are matched in onActivityResult to tell a camera result from a gallery
	 * pick.
	 */
	final private int			takePhotoRequestCode	= 2;
	final private int			pickPhotoRequestCode	= 3;

	final private int			jpegQuality				= 90;

	private String				shareResult				= "";

	/**
	 * One ShareInfo per ManualShareType, indexed by ordinal with the end marker excluded; initView
	 * creates the slots and loadBlogs adds account data to them.
	 */
	final private ShareInfo[]	shareInfos				= new ShareInfo[ManualShareType.end
																	.ordinal()];

	/**
	 * Owned by this activity: every replacement recycles the previous bitmap first, and onDestroy
	 * recycles the last one.
	 */
	private Bitmap				sharePicBitmap;
	/** 分享的图片 */
	ImageView					sharePicImage;
	/** 删除分享图片区域的按钮 */
	ImageView					shareDelPicButton;

	/** 分享内容区域 */
	private EditText			shareEditText;

	/** 当前分享的文字内容 */
	private String				shareContent			= null;
	/** 分享文字的字数统计 */
	TextView					shareCountingWords;
	/** 是否已加载到要分享的图片 */
	private boolean				hasShareImage			= false;
	/** 当前分享界面是否有图片分享 */
	private boolean				hasPicture				= false;

	/**
	 * Holds the return value of doShareToBlogs; if that call throws, this keeps its previous
	 * value, false at start, and onShareFinished takes the failure path.
	 */
	private boolean				blogShareSuccess		= false;

	/** 当前是否有SDCard */
	private boolean				hasExternalStorage		= false;

	private TextView			shareButton;

	private List<Blog>			blogs;

	// 微博分享管理者
	private ShareOAuthShareSqliteManager oauthShareManager;

	/**
	 * Kept so that pressing back can cancel a share that is still running.
	 */
	private BlogShareTask		blogShareTask;

	/** 分享内容的滑动区域 */
	private ManualShareWorkspace	shareWorkspace;
	/** 滑动区域的页面指示器 */
	private CityIndexControlView	cityIndexControl;

	// 这里表示是否显示分享结果
	private boolean				shouldShowResult		= true;

	/** 分享界面的标题层 */
	private View				titleView;

	/** 当前需要进行分享的图片，是一个LinearLayout布局，里面有照相机和本地图片两种方式 */
	private LinearLayout		takePhotoLayout, pickPhotoLayout;

	/** 当前分享平台对应显示的图标 */
	private int					platformIconRes			= 0;

	/** 当前的分享模块（天气详情，图文详情，帮助与意见等等） */
	int							shareActType			= ShareMicroBlogUtil.ShareActivityType.end
																.ordinal();
	/** 显示分享图片的区域 */
	ImageView					weatherPicImage;
	/** 分享图片的删除按钮 */
	ImageView					weatherPicDelButton;
	/** 添加分享图片的区域 */
	FrameLayout					shareAddShotLayout;

	/** 当前分享的数据信息 */
	private ShareData			shareData;

	/**
	 * Passed to every sinaBlog.buildShareContent call.
	 */
	private final List<UMPlatformData>	umPlatformDataList	= new LinkedList<UMPlatformData>();								// umeng统计数据

	/** 手动分享的类型 */
	private ManualShareType					manualShareType		= ShareMicroBlogUtil.ManualShareType.end;

	/** 分享界面的标题 */
	private String							actionBarTitle		= "";

	/** 分享平台的描述文字，例如：分享给新浪微博 */
	private String							platformDesc		= "";
	/** 显示分享平台信息的TextView控件 */
	private TextView						sharePlatformDesc;

	/**
	 * Stops the share button from starting a second BlogShareTask; it is set only after the task
	 * has been started.
	 */
	private Boolean							isSharing			= false;

	/**
	 * Replaced in initArgs by the "share_type" extra, which is null when that extra is absent; it
	 * is sent as the parameter of every share event log.
	 */
	private String							shareSource			= "where";

	/**
	 * Reads the share request from the launching intent; the enum lookups by index throw if the
	 * stored integers fall outside the enum range.
	 */
	@Override
	protected void initArgs() {
		// The storage state is sampled once here; PictureLoadTask later decodes the screenshot
		// only when this was true.
		hasExternalStorage = android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (getIntent() != null) {
			shareData = getIntent().getParcelableExtra(ShareData.class.getSimpleName());
			shareSource = getIntent().getStringExtra("share_type");
			shareActType = shareData.getShare_act_type();
			manualShareType = ShareMicroBlogUtil.ManualShareType.values()[shareData.getShare_type()];
			actionBarTitle = shareData.getActionBarTitle();
			// Created only when an intent exists; initEvent and loadBlogs call it without a null
			// check.
			oauthShareManager = new ShareOAuthShareSqliteManager(this);
		}
	}

	/**
	 * Inflates the custom title bar and routes the share button's clicks to onClick.
	 */
	@Override
	protected void initActionBar() {
		titleView = LayoutInflater.from(this).inflate(R.layout.title_share_menu, null);
		shareButton = (TextView) titleView.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		initTitleBar();
		setCustomView(titleView);
	}

	/**
	 * Hides the soft keyboard before closing so it does not stay on screen; this needs
	 * shareWorkspace, bound in initView, for the window token.
	 */
	@Override
	public void finish() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(shareWorkspace.getApplicationWindowToken(), 0);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MojiLog.verbose(TAG, "onDestroy");
		BitmapUtil.recycle(sharePicBitmap);
		sharePicBitmap = null;
	}

	/**
	 * Handles every clickable view by identity; Util.canClick throttles repeated taps before any
	 * branch runs.
	 */
	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}

		// On the main weather screen the text is taken from the workspace page visible at the
		// moment of the click, so the share uses whichever page the user swiped to.
		if (shareActType == ShareActivityType.WeatherMainAct.ordinal()) {
			shareContent = shareWorkspace.getCurrentContextText();
		}

		if (v.equals(takePhotoLayout)) {// 拍照
			// The camera is launched only when external storage is mounted; otherwise a toast
			// explains why nothing happens.
			try {
				if (android.os.Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					Intent watermakeCamera = new Intent();
					watermakeCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					watermakeCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
					startActivityForResult(watermakeCamera, takePhotoRequestCode);
				} else {
					Toast.makeText(this, R.string.rc_nosdcardOrProtocted, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, e.toString(), e);
			}

		} else if (v.equals(pickPhotoLayout)) {// 读取本地
			// If no app handles ACTION_GET_CONTENT for images, starting it throws, and the catch
			// shows a toast instead.
			try {
				Intent getImage = new Intent();
				getImage.setType("image/*");
				getImage.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(getImage, pickPhotoRequestCode);
			} catch (Exception e) {
				Toast.makeText(this, R.string.no_local_picstorage, Toast.LENGTH_SHORT).show();
				MojiLog.errorWithException(TAG, "Please choose the currect file format!",
						e);
			}

		} else if (v.equals(shareButton)) {// 分享文字
			if (!isSharing) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View view = shareWorkspace;
				imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				// The edit box is visible only after initTextShareLayout; its text replaces
				// shareContent, and text longer than 140 characters blocks the share.
				if (shareEditText != null && shareEditText.getVisibility() == View.VISIBLE) {// 文字分享的
					shareContent = shareEditText.getEditableText().toString();
					if (shareContent.length() > 140) {
						Toast.makeText(this, R.string.input_text_limit, Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				// Without a network only a toast is shown and isSharing stays false, so the user
				// can try again.
				if (!Util.isNetworkAvailable(this)) {
					Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT)
							.show();
				} else {
					showLoadDialog();
					blogShareTask = new BlogShareTask();
					blogShareTask.execute(new Void[0]);
					isSharing = true;
				}
			}

		} else if (v.equals(weatherPicDelButton)) {// 删除分享的天气图片
			weatherPicImage.setVisibility(View.GONE);
			weatherPicDelButton.setVisibility(View.GONE);
			shareAddShotLayout.setBackgroundResource(R.drawable.share_bkg);
			hasPicture = false;

		} else if (v.equals(shareDelPicButton)) {// 删除分享的图片
			shareDelPicButton.setVisibility(View.GONE);
			sharePicImage.setVisibility(View.GONE);
			hasPicture = false;

		} else if (v.equals(weatherPicImage)) {// 预览分享的截图
			// Opens a full-screen preview of the screenshot file named by the blog picture path.
			Intent preview = new Intent(this, ShareScreenShotActivity.class);
			preview.putExtra("thumbnail_path", shareData.getBlog_pic_url());
			startActivity(preview);

		} else if (v.equals(shareAddShotLayout)) {// 添加天气图片
			weatherPicImage.setVisibility(View.VISIBLE);
			weatherPicDelButton.setVisibility(View.VISIBLE);
			shareAddShotLayout.setBackgroundResource(0);
			hasPicture = true;

		}
	}

	@Override
	protected void initWindow() {
		// The window format is set before setContentView so the layout is drawn with a transparent
		// background.
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		setContentView(R.layout.layout_manaul_share);
	}

	/**
	 * Binds the views and prepares one ShareInfo per share type; the indicator spacing is 12 dp in
	 * pixels, so density 2.0 gives 24 px.
	 */
	@Override
	protected void initView() {
		shareWorkspace = (ManualShareWorkspace) findViewById(R.id.manual_share_workspace);
		cityIndexControl = (CityIndexControlView) findViewById(R.id.manual_share_indicator);
		cityIndexControl.setInterval((int) (getResources().getDisplayMetrics().density * 12));
		shareWorkspace.setCityIndexControlView(cityIndexControl);
		// Sizes the indicator to the number of workspace pages and highlights the current page.
		cityIndexControl.selectIndex(shareWorkspace.getChildCount(), shareWorkspace.getCurrentPage());

		weatherPicDelButton = (ImageView) findViewById(R.id.imgv_WeatherPicDel);
		takePhotoLayout = (LinearLayout) findViewById(R.id.rLayout_takePhoto);
		pickPhotoLayout = (LinearLayout) findViewById(R.id.rLayout_pickPhoto);
		weatherPicImage = (ImageView) findViewById(R.id.imgv_WeatherPic);
		shareAddShotLayout = (FrameLayout) findViewById(R.id.share_add_shot_layout);
		shareAddShotLayout.setBackgroundResource(R.drawable.share_bkg);

		// 用于缓存分享模块信息
		for (int i = 0; i < ManualShareType.end.ordinal(); i++) {
			shareInfos[i] = new ShareInfo(ManualShareType.values()[i]);
		}
	}

	@Override
	protected void initEvent() {
		takePhotoLayout.setOnClickListener(this);
		pickPhotoLayout.setOnClickListener(this);
		weatherPicDelButton.setOnClickListener(this);
		shareAddShotLayout.setOnClickListener(this);
		weatherPicImage.setOnClickListener(this);
		sinaBlog = new SinaBlog();

		/*
		 * 检查是否有过期的授权，有的话提醒用户并清除该授权。
		 */
		if (Gl.getIsOauthTokenExpires(ChannelType.CHANNEL_SINA.toString())) {
			Toast.makeText(this, R.string.sina_authorization_overdue, Toast.LENGTH_SHORT).show();
			Gl.removeBlogOauthToken(ChannelType.CHANNEL_SINA.toString());
			oauthShareManager.deleteAccountByShareType(ChannelType.CHANNEL_SINA.toString());
		}
	}

	/**
	 * Chooses the layout by source screen: the main weather screen uses the swipe pages, a picture
	 * fragment uses getContent, and any other screen prefers the blog content and falls back to
	 * getContent when that is empty.
	 */
	@Override
	protected void initData() {
		final ShareActivityType actType = ShareActivityType.values()[shareActType];
		switch (actType) {
		case WeatherMainAct:
			shareWorkspace.setVisibility(View.VISIBLE);
			cityIndexControl.setVisibility(View.VISIBLE);
			break;
		case PictureFragment:
			weatherPicDelButton.setVisibility(View.INVISIBLE);
			shareContent = shareData.getContent();
			initTextShareLayout();

			// initTextShareLayout has just bound this button, so here it is never null.
			if (shareDelPicButton != null && shareDelPicButton.getVisibility() == View.VISIBLE) {
				shareDelPicButton.setVisibility(View.GONE);
			}
			break;
		default:
			shareContent = shareData.getBlog_content();
			if (Util.isEmpty(shareContent)) {
				shareContent = shareData.getContent();
			}
			initTextShareLayout();
			break;
		}

		initPlatformDesc();
		loadBlogs();
		// The screenshot is loaded only when a picture path was supplied; otherwise the post is
		// text only unless the user adds a picture.
		if (Util.isNotEmpty(shareData.getBlog_pic_url())) {
			new PictureLoadTask().execute(new Void[0]);
		}

	}

	/**
	 * Sina and SinaF share the same label and icon; any other type gets an empty label, and icon 0
	 * removes the left drawable.
	 */
	private void initPlatformDesc() {
		// 设置分享平台描述
		sharePlatformDesc = (TextView) findViewById(R.id.share_platform_desc);
		String shareToDesc = getResources().getString(R.string.share_to);
		switch (manualShareType) {
		case Sina:
		case SinaF:
			platformDesc = shareToDesc + getString(R.string.manual_share_type0);
			platformIconRes = R.drawable.share_icon_sina;
			break;
		default:
			platformDesc = "";
			platformIconRes = 0;
			break;
		}
		sharePlatformDesc.setText(platformDesc);
		sharePlatformDesc.setCompoundDrawablesWithIntrinsicBounds(platformIconRes, 0, 0, 0);
	}

	/**
	 * 加载微博数据参数
	 */
	private void loadBlogs() {
		blogs = oauthShareManager.queryAllBlogs();

		if (blogs.size() != 0) {
			for (Blog blog : blogs) {
				ShareMicroBlogUtil.fillShareInfoAt(blog, shareInfos, ManualShareType.end.ordinal());
			}
		}
	}

	/**
	 * Passes the bitmap to ShareImageTask, which runs on its own task.
	 */
	private void shareBitmap(Bitmap bitmap) {
		new ShareImageTask(this).execute(new Bitmap[] { bitmap });
	}

	/**
	 * Draws the source bitmap, then paints a frame over it in the given colour: square outer
	 * edges, a 2 px inset, and inner corners of radius max. The corner areas outside the rounded
	 * inner edge are filled, so the picture looks rounded. With left and top at 0 the frame spans
	 * from (0, -1) to the bitmap's width and height.
	 */
	final void drawRoundBorder(Canvas canvas, Bitmap source, int left, int top, int max, int color) {
		canvas.drawBitmap(source, 0, 0, null);

		float r = max;
		float[] outside = { r, r, r, r, r, r, r, r };
		RectF inset = new RectF(2, 2, 2, 2);

		RoundRectShape rr = new RoundRectShape(null, inset, outside);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.setBounds(left, top - 1, source.getWidth() - left, source.getHeight() - top);

		Paint paint = drawable.getPaint();
		paint.setColor(color);
		drawable.draw(canvas);
	}

	/**
	 * Copies a square from (x, y) whose side is the shorter side of the bitmap, so x + side must
	 * fit the width and y + side the height. For example, 800x600 gives side 600 and x at most
	 * 200. Corners are then rounded by clipping, or on the "mx2" device by drawing a white frame.
	 */
	final Bitmap cropRoundSquare(Bitmap bitmap, int x, int y) {
		if (bitmap == null) {
			return null;
		}

		int length;
		if (bitmap.getWidth() > bitmap.getHeight()) {
			length = bitmap.getHeight();
		} else {
			length = bitmap.getWidth();
		}

		Bitmap squarePhoto = Bitmap.createBitmap(length, length, Config.ARGB_8888);
		Bitmap bm = Bitmap.createBitmap(bitmap, x, y, length, length);
		Canvas canvas = new Canvas(squarePhoto);

		if (!"mx2".equalsIgnoreCase(Build.DEVICE)) {
			Path clipPath = new Path();
			clipPath.reset();
			// Integer division runs before the density scaling: with side 600 and density 2,
			// 600/130 = 4 gives an x radius of 8 px and 600/100 = 6 gives a y radius of 12 px.
			clipPath.addRoundRect(new RectF(0.0F, 0.0F, length, length),
					length / 130 * ResUtil.getDensity(), length / 100 * ResUtil.getDensity(),
					Path.Direction.CW);
			canvas.clipPath(clipPath);
			// A recycled crop cannot be drawn, so a fresh copy of the same region is drawn
			// instead.
			if (bm.isRecycled()) {
				Bitmap ref = Bitmap.createBitmap(bitmap, x, y, length, length);
				canvas.drawBitmap(ref, 0.0f, 0.0f, null);
			} else {
				canvas.drawBitmap(bm, 0.0f, 0.0f, null);
			}
		} else {
			// With side 600 and density 2, 600/50 = 12 gives a corner radius of 24 px for the
			// frame.
			int max = (int) (length / 50 * ResUtil.getDensity());
			drawRoundBorder(canvas, bm, 0, 0, max, Color.WHITE);
		}

		return squarePhoto;
	}

	/**
	 * Loads the picture returned by the camera or the gallery into sharePicBitmap; the loading
	 * dialog is dismissed first whatever the outcome.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MojiLog.verbose(TAG, "onActivityResult:requestCode=" + requestCode + ",resultCode="
				+ resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		dismissLoadDialog();
		switch (requestCode) {
		case (takePhotoRequestCode): {// 拍照
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// A camera result with no URI carries only a small thumbnail bitmap in the "data"
				// extra, which is used as the picture.
				if (uri != null) {
					String absolutePathFromUri;
					// A file URI already holds the path; any other scheme is resolved to a path
					// through FileUtil.
					if (uri.getScheme().equals("file")) {
						absolutePathFromUri = uri.getPath();
					} else {
						absolutePathFromUri = FileUtil.getPathFromUri(uri, this);
					}
					BitmapUtil.recycle(sharePicBitmap);
					sharePicBitmap = BitmapUtil.decodeBitmap(absolutePathFromUri);
					showSharePicture();

				} else {
					Bundle bundle = data.getExtras();
					BitmapUtil.recycle(sharePicBitmap);
					sharePicBitmap = (Bitmap) bundle.get("data");
					showSharePicture();
				}
			}
			break;
		}
		case (pickPhotoRequestCode): {// 本地选择
			if (resultCode == RESULT_OK) {
				// 解析本地相册图片
				String absolutePathFromUri = FileUtil.getPathFromUri(data.getData(), this);
				BitmapUtil.recycle(sharePicBitmap);
				sharePicBitmap = BitmapUtil.decodeBitmap(absolutePathFromUri);
				showSharePicture();
			}
		}
		default:
			break;
		}
	}

	/**
	 * Saves the picture as a JPEG at quality 90, shows it with its delete button, and marks the
	 * post as carrying a picture before handing it to ShareImageTask.
	 */
	private void showSharePicture() {
		UiUtil.saveBitmap(sharePicBitmap, "picture_to_share.jpg", jpegQuality);
		weatherPicImage.setVisibility(View.VISIBLE);
		weatherPicDelButton.setVisibility(View.VISIBLE);
		hasPicture = true;
		shareBitmap(sharePicBitmap);
	}

	/**
	 * 按当前的分享类型分享到微博
	 * 
	 * @throws Exception
	 */
	private boolean doShareToBlogs() throws Exception {
		switch (manualShareType) {
		case Sina:
			shouldShowResult = true;
			shareToSina();
			break;
		case SinaF:
			shouldShowResult = true;
			try {
				// The preference key is the channel name followed by the account name stored in
				// the slot by loadBlogs.
				shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()]
						.setSharePrefKey(ChannelType.CHANNEL_SINA.toString()
								+ shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()]
										.getAccountName());
				shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()]
						.setShareContent(shareContent);
				shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()]
						.setPicSharePath(shareData.getBlog_link_url());
				shareResult = sinaBlog.buildShareContent(
						shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()],
						this, hasPicture,umPlatformDataList);
				shareInfos[ManualShareType.SinaF.ordinal()].setBolgShareResult(shareResult);
			} catch (Exception e) {
				e.printStackTrace();
				shareInfos[ManualShareType.SinaF.ordinal()].setBolgShareResult("");
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * A null or empty result counts as failure; otherwise the trimmed result must equal
	 * successCode.
	 */
	private boolean isShareSuccess(int i) {
		boolean bResult = false;
		if (shareInfos[i].getBlogShareResult() != null
				&& !(shareInfos[i].getBlogShareResult().equals(""))) {
			bResult = shareInfos[i].getBlogShareResult().trim().equals(successCode);
		}
		return bResult;
	}

	/**
	 * 显示分享结果
	 */
	private void showShareResult() {
		String successMsg = "";
		String failMsg = "";

		final int curType = manualShareType.ordinal();

		if (shouldShowResult) {
			if (isShareSuccess(curType)) {
				switch (manualShareType) {
				case Sina:
				case SinaF:
					// Both Sina variants use the Sina ordinal, so they show the same channel name.
					successMsg = successMsg + Util.getStringByKey(shareTypeKey + ManualShareType.Sina.ordinal());
					break;

				default:
					successMsg = successMsg + Util.getStringByKey(shareTypeKey + curType);
					break;
				}
				if (curType != shareInfos.length) {
					// 如果分享成功，不是最后一个则加逗号
					successMsg = successMsg + "，";
					failMsg = "";
				}

			} else if (!isShareSuccess(curType)) {// 如果没有完全分享成功
				// 获取微博类型名
				successMsg = successMsg + Util.getStringByKey(shareTypeKey + curType);
				// Maps numeric error codes to a reason: 14 means a binding error, 13 or 20019
				// repeated content, and any other number a network failure. For example, "20019"
				// gives the name, the error-code text, "20019" and the repeated-content text. A
				// non-numeric result such as "" throws NumberFormatException and falls back to the
				// network text.
				try {
					// 根据错误代码，获取错误文字
					switch (Integer.parseInt(shareInfos[curType].getBlogShareResult())) {
					case 14:
						failMsg = successMsg + getString(R.string.share_to_blog_error_code)
								+ shareInfos[curType].getBlogShareResult() 
								+ getString(R.string.share_to_blog_error_bind_error);
						break;
					case 13:
					case 20019:
						failMsg = successMsg + getString(R.string.share_to_blog_error_code)
								+ shareInfos[curType].getBlogShareResult()
								+ getString(R.string.share_to_blog_error_same_content);
						break;
					default:
						failMsg = successMsg + getString(R.string.share_to_blog_error_code)
								+ shareInfos[curType].getBlogShareResult()
								+ getString(R.string.share_to_blog_error_network_failed);
						break;
					}
				} catch (Exception exc) {
					failMsg = successMsg + getString(R.string.share_to_blog_error_network_failed);
					MojiLog.errorWithException(TAG, exc.toString(), exc);
				}
				if (curType != shareInfos.length - 1 && !Util.isEmpty(failMsg)) {
					failMsg = failMsg + "\n";
					successMsg = "";
				} else {
					successMsg = "";
				}
			} else {
				successMsg = "";
				failMsg = "";
			}
			// A non-empty successMsg means success. The text is then posted as a CreditEvent for the two
			// weather modules and no toast is shown. On failure successMsg has been cleared, so the
			// toast shows only failMsg plus the fail text.
			if (!successMsg.equals("")) {// 成功
				successMsg = successMsg + getString(R.string.manual_share_success) + "。";
				if (!failMsg.equals("")) {
					successMsg = successMsg + "\n";
				}

				// Only the main weather screen and the weather screenshot module get credit event
				// 11 with the message; other screens close silently on success.
				if (shareActType == ShareActivityType.WeatherMainAct.ordinal() || shareActType == ShareActivityType.WeatherScreen.ordinal()) {
					EventBus.getDefault().post(new CreditEvent(11, successMsg));
				}
			} else {
				Toast.makeText(this,
						successMsg + (!failMsg.equals("") ? failMsg + getString(R.string.manual_share_fail) + "。" : failMsg),
						Toast.LENGTH_SHORT).show();
			}

		}
		finish();
	}

	/**
	 * A back-key press cancels a running share task before the key is handled normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (blogShareTask != null)
					blogShareTask.cancel(true);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 填充分享文字内容的布局
	 */
	private void initTextShareLayout() {
		shareWorkspace.setVisibility(View.GONE);
		cityIndexControl.setVisibility(View.GONE);
		findViewById(R.id.share_weather_use_layout).setVisibility(View.GONE);

		findViewById(R.id.share_type2).setVisibility(View.VISIBLE);
		shareEditText = (EditText) findViewById(R.id.share_edit_type2);
		sharePicImage = (ImageView) findViewById(R.id.share_pic_type2);
		shareDelPicButton = (ImageView) findViewById(R.id.share_del_pic_type2);
		shareCountingWords = (TextView) findViewById(R.id.share_counting_words);
		shareDelPicButton.setOnClickListener(this);
		if (shareContent != null) {
			shareEditText.setText(shareContent);
			shareEditText.setSelection(shareContent.length());
		}
		shareCountingWords.setText(shareEditText.getText().length() + "/140");

		shareEditText.setFilters(new InputFilter[] { new LengthFilter(140) });
		shareEditText.addTextChangedListener(new ShareTextWatcher(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs doShareToBlogs off the UI thread, then shows the result or a failure toast on the UI
	 * thread.
	 */
	private class BlogShareTask extends MojiAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	    @Override
		protected Object doInBackground(Object[] params) {
			return shareInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onShareFinished((Void) result);
		}

		protected Void shareInBackground(Void... params) {

			try {
				blogShareSuccess = doShareToBlogs();
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "SHARE BLOG E :", e);
			}

			return null;
		}

		protected void onShareFinished(Void result) {
			if (blogShareSuccess) {
				showShareResult();
			} else {
				// 分享失败
				Toast.makeText(ManualShareActivity.this, ResUtil.getString2(R.string.CShareFail),
						Toast.LENGTH_SHORT).show();
				dismissLoadDialog();
			}
		}

	}

	/**
	 * Decodes the supplied screenshot in the background while a progress dialog is shown, then
	 * hands it to shareBitmap.
	 */
	private class PictureLoadTask extends MojiAsyncTask {

		@Override
		protected void onPreExecute() {
			showLoadDialogWithMsg(R.string.picture_prepareing);
			super.onPreExecute();

			if (shareActType == ShareActivityType.WeatherMainAct.ordinal()) {
				hasShareImage = false;
			}
		}

        @Override
		protected Object doInBackground(Object[] params) {
			return loadPicture((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onPictureLoaded((Void) result);
		}

		protected Void loadPicture(Void... params) {
			MojiLog.debug(TAG, "draw开始");
			try {
				// Decoding may yield null without throwing, so hasShareImage can be true while the
				// bitmap is null; onPictureLoaded checks both.
				if (hasExternalStorage) {
					MojiLog.debug(TAG, shareData.getBlog_pic_url() + "----jietu");
					sharePicBitmap = BitmapFactory.decodeFile(shareData.getBlog_pic_url());
					hasShareImage = true;
					hasPicture = true;
				} else {
					hasShareImage = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				MojiLog.errorWithException(TAG, "", e);
			}

			return null;
		}

		protected void onPictureLoaded(Void result) {
			MojiLog.debug(TAG, "mHasShareImage= " + hasShareImage);
			MojiLog.debug(TAG, "mSharePicBitmap != null= " + (sharePicBitmap != null));
			// On success the dialog is left open for shareBitmap's task; only the failure path
			// dismisses it here and clears hasPicture.
			if (hasShareImage && sharePicBitmap != null) {
				shareBitmap(sharePicBitmap);
			} else {
				hasPicture = false;
				Toast.makeText(ManualShareActivity.this, R.string.save_picture_fail_msg,
						Toast.LENGTH_LONG).show();
				dismissLoadDialog();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 新浪微博分享工具
	 */
	private SinaBlog sinaBlog;

	/**
	 * 分享到新浪微博
	 */
	private void shareToSina() {
		shouldShowResult = true;
		try {
			shareInfos[ManualShareType.Sina.ordinal()].setSharePrefKey(ChannelType.CHANNEL_SINA
					.toString()
					+ shareInfos[ManualShareType.Sina.ordinal()].getAccountName());

			if (!Util.isEmpty(shareData.blog_sina_link)) {
				String shortLink = "";
				try {
					// The short link is fetched from the server with spaces removed from the key;
					// if the fetch fails the link stays "" and the text is posted without it.
					shortLink = MjServerApiImpl.getInstance().fetchStringByKeyJ(shareData.blog_sina_link.replace(
							" ", ""));
				} catch (Exception e1) {
					MojiLog.errorWithObjectException(this, "", e1);
				}
				int contentLenth = MojiTextUtil.getTextLength(shareContent);
				MojiLog.debugWithObject(this, "mCityWeatherDescription = " + shareContent
						+ ", contentLenth = " + contentLenth);
				int desRealLenth = contentLenth + MojiTextUtil.getTextLength(shortLink) + 1;
				// 超出长度时截短文字，为链接留出位置
				if (desRealLenth > 139) {
					shareContent = MojiTextUtil.subString(shareContent, contentLenth - (desRealLenth-139)-2) + "...";
				}
				String contentWithLink = shareContent + "  " + shortLink;
				shareInfos[ManualShareType.Sina.ordinal()].setShareContent(contentWithLink);
				shareInfos[ManualShareType.Sina.ordinal()].setPicSharePath(shareData
						.getBlog_pic_url());

				shareResult = sinaBlog.buildShareContent(
						shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()],
						this, hasPicture,umPlatformDataList);
                // umeng analytics
                MobclickAgent.onSocialEvent(this, new UMPlatformData(UMPlatformData.UMedia.SINA_WEIBO, Gl.getSnsID()));
			} else {
				shareInfos[ManualShareType.Sina.ordinal()].setShareContent(shareContent);
				shareInfos[ManualShareType.Sina.ordinal()].setPicSharePath(shareData
						.getBlog_pic_url());
				shareResult = sinaBlog.buildShareContent(
						shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()],
						this, hasPicture,umPlatformDataList);
                // umeng analytics
                MobclickAgent.onSocialEvent(this, new UMPlatformData(UMPlatformData.UMedia.SINA_WEIBO, Gl.getSnsID()));
			}
			if (shareResult.equals("0")) {// 成功
				try {
					JSONObject jsonObject = new JSONObject().put("share_status", "1");
					EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_SINA,
							shareSource, jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				try {
					JSONObject jsonObject = new JSONObject().put("share_status", "2");
					EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_SINA,
							shareSource, jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			shareInfos[ManualShareType.Sina.ordinal()].setBolgShareResult(shareResult);
		} catch (Exception e) {
			e.printStackTrace();
			shareInfos[ManualShareType.Sina.ordinal()].setBolgShareResult("");
		}
	}

	/**
	 * The first back-key press, not its repeats, logs share_status 3 before normal back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			try {
				JSONObject jsonObject = new JSONObject().put("share_status", "3");
				EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_SINA,
						shareSource, jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The title bar's back button logs the same share_status 3 as the back key.
	 */
	@Override
	protected void onBackBtnClick() {
		try {
			JSONObject jsonObject = new JSONObject().put("share_status", "3");
			EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_SINA, shareSource,
					jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onBackBtnClick();
	}

}
