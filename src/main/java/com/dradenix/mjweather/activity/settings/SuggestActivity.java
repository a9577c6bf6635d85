/*
 * Runs a chat-style feedback screen in which the user's text and photo messages and the replies to
 * them are shown in one ListView, backed by feedDataList. Each outgoing item is appended to both
 * feedDataList and sendFailedList. It is then posted through LiveViewAsynClient with a handler
 * object that receives the item. A PollTimer re-arms itself about every 10 s and asks for unread
 * replies after lastId while no request is in flight. Leaving through back runs saveState, which
 * stores the pending list and lastId; onDestroy caches at most the last 15 loaded items. A
 * separate path zips log files from UserLog.CRASH_LOG_DIR and uploads the archive in a background
 * task, and the returned link rides along with later feedback posts.
 */
package com.dradenix.mjweather.activity.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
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
import com.dradenix.mjweather.activity.forum.ChoicePhotosActivity;
import com.dradenix.mjweather.activity.shorttime.WeatherFeedbackActivity;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.liveview.FeedBackData;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.location.AmapLocationManager;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.DateShowUtil;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.UserLog;
import com.dradenix.mjweather.view.ArcProcess;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.EmotionFragment;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import org.apache.http.HttpStatus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so a single onClick switch on view id serves the title-bar
 * buttons, the send button, the photo picker and the banner.
 */
public class SuggestActivity extends BaseFragmentActivity implements View.OnClickListener {
	static final String TAG = SuggestActivity.class.getSimpleName();
	/**
	 * Read from Gl in initWindow; getView compares it with 7, 4 and 6 to pick both the reply
	 * avatar drawable and the name that replaces "***" in replies, and any other value falls to
	 * the last branch.
	 */
	private int avatarId;

	private ImageButton emoticonButton;
	Button sendButton;

	EditText commentEdit;
	ListView listView;
	LinearLayout loadingView;
	ProgressBar loadingProgress;
	TextView loadingText;
	Button refreshButton;
	ArcProcess progressView;
	private Button sendLogButton;

	private FrameLayout loginLayout;
	private EmotionFragment emotionFragment;

	/**
	 * Static, so the values outlive one activity instance; sendNewFeedBackHttp reads longitude,
	 * latitude and mCityId, and the doubles go out as "0.0" when never assigned.
	 */
	public static String mProvince, mCity, mDistrict, mStreet,mLocationAdr;
	public static double longitude, latitude;
	public static String mCityId;
	private ImageView selectPhotoButton;
	/**
	 * Request code passed to startActivityForResult for the photo picker and matched again in
	 * onActivityResult.
	 */
	public static final int SELECT_IMAGE = 678;

	private RelativeLayout bannerLayout;

	private ImageView bannerClose;

	public static String mStreetNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Solid placeholder drawable for image messages; mPotions is assigned before
		// super.onCreate, so anything run from inside the base onCreate already sees it.
		ColorDrawable drawable = new ColorDrawable(0xfff2f4f8);
		mPotions = ImageLoaderUtil.createDefaultOptionsBuilder().a(drawable).a();
		super.onCreate(savedInstanceState);
		// Registration lets EventBus deliver ChangeEvent to onEventMainThread; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Caches only the newest 15 items: with 20 items, i runs from 19 down to 5 (it stops at
		// 20-1-15 = 4), and inserting each at index 0 keeps the original oldest-first order.
		if(feedDataList!=null && feedDataList.size() >0){
			List<FeedBackData> list = new ArrayList<FeedBackData>();
			if(feedDataList.size() > 15){
				for(int i = feedDataList.size()-1;i>feedDataList.size()-1-15;i--){
					list.add(0,feedDataList.get(i));
				}
			}else{
				list.addAll(feedDataList);
			}
			Gl.saveFeedDataList(list);
		}
		EventBus.getDefault().unregister(this);
		// The timer restarts itself in onFinish, so it must be cancelled here or it would keep
		// firing for a destroyed activity.
		if(pollTimer!=null){
			pollTimer.cancel();
		}
	}

	// 初始化窗口
	@SuppressLint("NewApi")
	@Override
	protected void initWindow() {
		if (Gl.isSnsLogin()) {
			// Gives the log archive a per-user name; without a login it keeps the default
			// "android_applog.zip".
			logFileName = "android_" + Gl.getSnsID() + "_applog.zip";
		}
		// 设置输入框弹出方式，不遮挡输入区
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.layout_suggest);
		// With a translucent status bar or MIUI V6, on Android 4.4.4 without MIUI V6 where
		// Util.needsAdjustPan holds, the window switches to pan mode; otherwise
		// AndroidBug5497Workaround is attached.
		if (Util.isTranslucentStatus()||Gl.isMIUIV6()) {
			if (!Gl.isMIUIV6() && android.os.Build.VERSION.RELEASE.equals("4.4.4") && Util.needsAdjustPan(this)) {
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
			} else {
				AndroidBug5497Workaround.assistActivity(this);
			}
		}
		avatarId = Gl.getUsingAvatarID();
		startLocation3();
		// Clears the stored last-read id and the feedback badge as soon as the screen opens.
		Gl.saveFeedBackLastId("");
		BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_FEED_BACK, 0);
	}

	
	/**
	 * After a LOGIN change event, cached unsent items are merged only into an empty in-memory
	 * list, so nothing already queued is duplicated; then the first page is reloaded, polling
	 * restarts and the title buttons are shown.
	 */
	public void onEventMainThread(ChangeEvent event) {
		if (ChangeEvent.EventMessage.LOGIN.equals(event.getMessage())) {
			//重新登录后，如果缓存的失败列表中有未发送的项目，则填充
			if(Gl.getFeedSendFailedList() != null && Gl.getFeedSendFailedList().size() >0){
				if(sendFailedList != null && sendFailedList.size() == 0){
					sendFailedList.addAll(Gl.getFeedSendFailedList());
				}
			}
			getFeedBackHttp(true);
			//定时
			 if(pollTimer != null){
			    	pollTimer.start();
			    }
			 sendLogButton.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.VISIBLE);
		}
	}

	// 初始化标题条
	@Override
	protected void initActionBar() {
		// The title view is inflated separately and handed to setCustomView; both buttons report
		// to this activity's onClick.
		View view = LayoutInflater.from(this).inflate(R.layout.feed_title_menu, null);
		sendLogButton = (Button) view.findViewById(R.id.btn_send_error_log);
		sendLogButton.setOnClickListener(this);
		refreshButton = (Button) view.findViewById(R.id.btn_feed_refresh);
		refreshButton.setOnClickListener(this);
		initTitleBar();// 初始化标题栏按钮
		// 设置Title的内容
		setCustomView(view);
		mTitleName.setText(R.string.suggestion_title);
	}

	@Override
	protected void onBackBtnClick() {
		handleBack();
	}

	// 初始化视图
	@Override
	protected void initView() {
		// Avatar images fall back to sns_face_default.
		avatarOptions = getImageOptionBulider().a(R.drawable.sns_face_default).a();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		loadingView = (LinearLayout) inflater.inflate(R.layout.feed_loading_view, null);
		loadingView.setBackgroundColor(0xffedeef3);
		loadingProgress = (ProgressBar) loadingView.findViewById(R.id.progressbar);
		loadingText = (TextView) loadingView.findViewById(R.id.loadingtv);
		listView = (ListView) findViewById(R.id.lv_suggest);
		// The loading view sits as a list header, so listView.getCount() is one more than the
		// adapter count and getCount() - 1 still lands on the last message.
		listView.addHeaderView(loadingView);

		emoticonButton = (ImageButton) findViewById(R.id.btn_emoticon);
		// 隐藏表情按钮
		emoticonButton.setVisibility(View.GONE);

		sendButton = (Button) findViewById(R.id.btn_send);
		// 设置按钮为不可点击
		sendButton.setClickable(false);
		// 设置按钮不可用，去除按钮上的点击事件
		sendButton.setEnabled(false);
		// 设置发送按钮背景颜色，如初始化时的灰色
		sendButton.setBackgroundResource(R.drawable.liveview_comment_gray_btn);

		selectPhotoButton = (ImageView) findViewById(R.id.iv_suggest_select_photo);
		commentEdit = (EditText) findViewById(R.id.edit_comment);
		commentEdit.setHint(R.string.feed_edit_comment_hint);
		loginLayout = (FrameLayout) findViewById(R.id.fl_loginbtn);

		// 表情布局
		emotionFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(R.id.emoticonFragment);
		// The emotion panel writes its selections into the same comment field.
		emotionFragment.setmEditComment(commentEdit);

		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

		// The adapter reads feedDataList directly, so every change to that list must be followed
		// by notifyDataSetChanged.
		adapter = new FeedMsgViewAdapter(getApplicationContext());
		listView.setAdapter(adapter);

		progressView = (ArcProcess) findViewById(R.id.arcprocess);
		noMsgLayout = (LinearLayout) findViewById(R.id.ll_owner_no_msg);
		noMsgText = (TextView) findViewById(R.id.tv_owner_no_msg);
		
		bannerLayout = (RelativeLayout) findViewById(R.id.rl_suggest_banner);
		bannerClose = (ImageView) findViewById(R.id.iv_suggest_banner_close);
		bannerLayout.setOnClickListener(this);
		bannerClose.setOnClickListener(this);
		selectPhotoButton.setOnClickListener(this);
		//隐藏banner
		if(!WeatherData.hasLocationCity()){
			bannerLayout.setVisibility(View.GONE);
		}
	}

	// 初始化事件
	@Override
	protected void initEvent() {
		emoticonButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		bindTextWatcher();

		listView.setOnItemClickListener(new HideKeyboardOnItemClickListener(this));
		listView.setOnScrollListener(new SuggestScrollListener(this));
	}

	// 初始化数据
	@Override
	protected void initData() {
		//如果有新消息，那么将其为0
		if( Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FEED_BACK) != 0 || Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION) !=0
				){
			BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_FEED_BACK, 0);
			BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NEW_VERSION, 0);
			//满足条件时把红点去掉
			if(!(Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) > 0  
						|| Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL) == -0xfffe 
							|| Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) == -0xffff
								|| LifeTypeMessageUtil.hasAnyLifeMessage())){
				BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NUM_MY, 0);
			}
		}
		//没有网络时使用缓存中数据
		if (!Util.isNetworkAvailable()) {

			//从缓存中读取
			if (Gl.getFeedDataList() != null&&Gl.getFeedDataList().size()>0) {
				// Marks that the list was filled from the offline cache.
				loadedFromCache = true;
				feedDataList.addAll(Gl.getFeedDataList());
				adapter.notifyDataSetChanged();
			}
		}
		// 10 s countdown with a 1 s tick; onTick is empty, so only onFinish matters.
		pollTimer = new PollTimer(10000,1000);
		//缓存中有未发送项目，则将发送失败列表填充
		if(Gl.getFeedSendFailedList() != null && Gl.getFeedSendFailedList().size() >0){
			//如果发送失败列表为空，那么填充
			if(sendFailedList != null && sendFailedList.size() == 0){
				sendFailedList.addAll(Gl.getFeedSendFailedList());
			}
		}
		//然后将失败列表进行发送
		if(sendFailedList !=null){
			// Only items still marked sending (status 0) are posted again; items with status 1
			// stay in the list until the user taps the failed icon.
			for (FeedBackData item : sendFailedList) {
				if(item.send_status == 0 && !"1".equals(item.type)){
					//1表示图片，不在这里发送
					sendNewFeedBackHttp(item);
				}
			}
		}
		// The first page is requested whether or not cached data was shown.
		getFeedBackHttp(true);
		 if(pollTimer != null){
		    	pollTimer.start();
		    }
	}

	// 绑定文本监听
	private void bindTextWatcher() {
		commentEdit.addTextChangedListener(new SuggestTextWatcher(this));
	}

	// 控件点击事件
	@Override
	public void onClick(View v) {
		// Clicks rejected by Util.canClick are dropped before any branch runs.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_feed_refresh:
			//重新发起接口，获取更新
			refreshing = true;
			if(refreshTimer != null){
				refreshTimer.cancel();
			}
			refreshTimer = new RefreshTimer(15000,1000);
			refreshTimer.start();
			lastRefreshTime = System.currentTimeMillis();
			//启动按钮动画
			Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.feed_refresh_rotate);
			rotateAnim.setInterpolator(new LinearInterpolator());
			refreshButton.startAnimation(rotateAnim);
			getFeedBackHttp(true);
			break;
		case R.id.iv_suggest_select_photo:
			Intent intent = new Intent(this, ChoicePhotosActivity.class);
			// Limits the picker to one image; handleImageResult reads only the first id anyway.
			intent.putExtra("image_limit", 1);
			startActivityForResult(intent, SELECT_IMAGE);
			EventManager.getInstance().logEventWithParams(EVENT_TAG.FEEDBACK_UPLOAD_PIC_CLICK,"feedback_uploadpic_click");
			break;
		case R.id.btn_send_error_log:
			// The network check comes first, then the first-time explanation dialog, then a
			// warning off Wi-Fi; only Wi-Fi on a later attempt sends directly.
			if (Util.isNetworkAvailable()) {
				// 第一次发送log，先给弹窗。
				if (Gl.isFeedBackFirstSendLog()) {
					showFirstSendLogDialog();

				} else if (!Util.isWifi()) {// 非WIFI环境下提示用户
					showSendLogNetDialog();
				} else {
					sendLog();
				}
			} else {
				ToastUtil.showToastRes(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.btn_send:
			sendComment();
			break;
		case R.id.rl_suggest_banner:
			Intent intentBanner = new Intent(this.getApplicationContext(),WeatherFeedbackActivity.class);
	        startActivity(intentBanner);
	        // The same animation is passed for both enter and exit.
	        overridePendingTransition(R.anim.appstore_ad_left_in, R.anim.appstore_ad_left_in);
	        EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_REPORT_CLICK, "feedback");
	        break;
		case R.id.iv_suggest_banner_close:
			bannerLayout.setVisibility(View.GONE);
	        break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a cancelled pick arrives with null data and handleImageResult
		// returns early.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SELECT_IMAGE:
				handleImageResult(data);
				break;
			default:
				break;
		}
	}

	private void handleImageResult(Intent data) {
		if (data == null) {
			return;
		}
		// Expects a serialized ArrayList<Long> of MediaStore image ids under "select_image_id";
		// null or empty ends the method.
		ArrayList<Long> ids = (ArrayList<Long>) data.getSerializableExtra("select_image_id");
		if (ids == null || ids.isEmpty()) {
			return;
		}
		Long select_id = ids.get(0);
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ImageInfo info = new ImageInfo(0, select_id);
		Cursor cursor = null;
		try {
			// Looks up that single image id in external MediaStore images.
			cursor = getContentResolver().query(uri, ChoicePhotosActivity.PROJECTION_IMAGES, MediaStore.Images.Media._ID + "=?",
							new String[] {String.valueOf(select_id)}, MediaStore.Images.Media._ID + " desc");
			if (cursor != null && cursor.moveToFirst()) {
				// Column index 8 refers to ChoicePhotosActivity.PROJECTION_IMAGES, so reordering
				// that projection changes what is read here.
				info.filePath = cursor.getString(8);
			}
			MojiLog.info(TAG, "--------local photo file :" + info.filePath);
			// Runs whether or not a row was found; any exception is printed and the cursor is
			// still closed in finally.
			addImageMessage(info.filePath);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Util.closeQuietly(cursor);
		}
	}

	/**
	 * Builds a local image item: type "1" marks an image, imagePath holds the local file and
	 * content stays empty; it is shown at once and then uploaded.
	 */
	private void addImageMessage(String filePath) {
		FeedBackData feedBackData = new FeedBackData();
		feedBackData.create_time = System.currentTimeMillis();
		feedBackData.content = "";
		feedBackData.imagePath = filePath;
		feedBackData.send_status = 0;
		feedBackData.reply_type = "0";
		feedBackData.type = "1";
		// add(size, x) appends at the end, keeping both lists oldest-first.
		sendFailedList.add(sendFailedList.size(), feedBackData);
		feedDataList.add(feedDataList.size(), feedBackData);
		adapter.notifyDataSetChanged();
		// Scrolls to the last list row, the new item, since the header adds one row.
		listView.setSelection(listView.getCount() - 1);
		uploadImage(feedBackData);
	}

	void uploadImage(FeedBackData feedBackData) {
		UploadPhotoTask uploadPhotoTask = new UploadPhotoTask(this, feedBackData);
		uploadPhotoTask.execute();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////Dialog///////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////

	private void showCancelDialog() {
		// Confirmation used when back is pressed with unsent text in the input.
		new CustomDialog.Builder(this).setMessage(R.string.suggestion_cancle_send).setCancelable(true)
				.setPositiveButton(R.string.ok, new ExitActivityClickListener(this)).setNegativeButton(R.string.cancel, new UnusualDialogNoopListener(this)).show();
	}

	private void showFirstSendLogDialog() {
		new CustomDialog.Builder(this).setTitle(R.string.feed_send_log_title).setMessage(R.string.feed_first_send_log_content)
				.setCancelable(true).setPositiveButton(R.string.dialog_send, new NetworkAwareClickListener(this))
				.setNegativeButton(R.string.feed_first_send_log_cancel, new ShareDialogNoopListener(this)).show();
	}

	final void showSendLogNetDialog() {
		new CustomDialog.Builder(this).setTitle(R.string.feed_send_log_title).setMessage(R.string.feed_send_log_net_content).setCancelable(true)
				.setPositiveButton(R.string.feed_send_log_net_ok, new RefreshFeedBackClickListener(this))
				.setNegativeButton(R.string.feed_send_log_net_cancel, new SuggestDialogCancelListener(this)).show();
	}

	/**
	 * Confirmation before removing one item; the item is handed to the listener for the positive
	 * button.
	 */
	final void showDeleteDialog(FeedBackData feedBackData) {
		new CustomDialog.Builder(this).setMessage(R.string.feed_item_delete_content).setCancelable(true)
				.setPositiveButton(R.string.ok, new RemoveFeedBackClickListener(this, feedBackData))
				.setNegativeButton(R.string.cancel, new SuggestDialogNoopListener(this)).show();
	}

	// 退出时保存状态
	final void saveState() {
		//将定时器关闭
		if(pollTimer!=null){
			// Polling stops before the state is saved.
			pollTimer.cancel();
		}
		//将发送失败列表，与阅读的最后一个id保存
		if(sendFailedList != null){
			// The pending list and the last read id are persisted so the next visit can resend and
			// ask only for newer replies.
			Gl.saveFeedSendFailedList(sendFailedList);
		}
		Gl.saveFeedBackLastId(lastId);
		
	}

	private void handleBack() {
		// Non-empty input, whitespace included, asks for confirmation; otherwise state is saved
		// before finish.
		if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
			showCancelDialog();
		} else {
			saveState();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The input row is always shown and the login frame hidden.
		showInputArea();
		//重新返回，需要拉一下未读取
		 if(!Util.isEmpty(lastId)){
			 getFeedBackUnReadHttp();
		 }
		 if(pollTimer != null){
	    	// CountDownTimer.start restarts the full 10 s; a new timer is created if none exists
	    	// yet.
	    	pollTimer.start();
	     }else{
	    	pollTimer = new PollTimer(10000,1000);
		    	pollTimer.start();
		     }
	    }
	
		@Override
		protected void onPause() {
			super.onPause();
			// Stopping here pairs with the restart in onResume, so no polls run while the screen
			// is in the background.
			if(pollTimer != null){
				pollTimer.cancel();
			}
		}
	

	private void showInputArea() {
		commentEdit.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);
		loginLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// A back key-down while the emotion panel is visible only closes the panel and consumes
		// the event; other keys go to the normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& emotionFragment.getRootVisibility() == View.VISIBLE) {
			emotionFragment.setVisibility(View.GONE);
			emoticonButton.setBackgroundResource(R.drawable.add_emotion);
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * 获取历史的反馈信息列表
	 * 主要用来，初始化列表，重启时的更新列表
	 */
	public void getFeedBackHttp(boolean firstPage) {
		// Both flags are set before the call; the handler receives firstPage to tell a reload from
		// an older page.
		loadingFirstPage = true;
		// 请求开始时，将requesting标志置成true
		requesting = true;
		// 构造获取列表的输入json
		JSONObject jobj = new JSONObject();
		try {
			// Page size 15 is sent as a string; the first page sends page_past "0", later pages
			// send the saved pageCursor with page_past "1".
			jobj.put("page_length", "15");
			if (!firstPage) {// 不是第一页
				jobj.put("page_cursor", pageCursor);
				jobj.put("page_past", "1");
			} else {
				jobj.put("page_past", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This activity is passed both as context and as owner to the list handler.
		LiveViewAsynClient.getFeedback(this, jobj, new FeedBackListJsonHandler(this, this, firstPage));
	}

	/**
	 * 发新反馈
	 */
	public void sendNewFeedBackHttp(final FeedBackData feedBackData) {
		// 请求开始时，将requesting标志置成true
		requesting = true;

		// 构造获取列表的输入json
		JSONObject jobj = new JSONObject();
		try {
			// Carries the current location, the last uploaded log link when set, the city id when
			// known and the item's img_url.
			jobj.put("content", feedBackData.content);
			jobj.put("longitude", "" + longitude);
			jobj.put("latitude", "" + latitude);
			if (Util.isNotEmpty(errorLogUrl)) {
				jobj.put("error_log", errorLogUrl);
			}
			if (Util.isNotEmpty(mCityId)) {
				jobj.put("city_id", mCityId);
			}
			jobj.put("img_url", feedBackData.img_url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The handler gets the same FeedBackData object that sits in both lists, so status updates
		// on it show in the list.
		LiveViewAsynClient.newFeedback(this, jobj, new SendFeedBackJsonHandler(this, this, feedBackData));
	}


	private void sendComment() {

		String commentContent = commentEdit.getText().toString();
		// A blank or whitespace-only input shows a toast; otherwise the text is sent untrimmed, so
		// "  hi " goes out with its spaces.
		if (commentContent.trim().length() > 0) {
			FeedBackData feedBackData = new FeedBackData();
			feedBackData.create_time = System.currentTimeMillis();
			feedBackData.content = commentContent;
			feedBackData.send_status = 0;
			feedBackData.reply_type = "0";
			// The item starts with status 0 so getView shows the progress spinner until the
			// request ends.
			sendFailedList.add(sendFailedList.size(), feedBackData);
			feedDataList.add(feedDataList.size(), feedBackData);
			adapter.notifyDataSetChanged();
			// Clearing the input happens after the item is queued, so the text is already stored
			// in it.
			commentEdit.setText("");
			listView.setSelection(listView.getCount() - 1);
			sendNewFeedBackHttp(feedBackData);
		} else {
			ToastUtil.showToastRes(getApplicationContext(), R.string.comment_content_null, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 获取未读的反馈回复
	 */
	public void getFeedBackUnReadHttp() {
		// 请求开始时，将requesting标志置成true
		requesting = true;
		// 构造获取列表的输入json
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("last_id", lastId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MojiJsonHttpResponseHandler handler = new FeedBackReplyJsonHandler(this, this);
		// Toasts are off because this call runs every poll cycle.
		handler.disableToast();
		LiveViewAsynClient.getUnreadFeedback(this, jobj, handler);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////内部/////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 列表Adapter
	 */
	public class FeedMsgViewAdapter extends BaseAdapter {
		/**
		 * Outer activity reference kept for the row listeners built in getView.
		 */
		final SuggestActivity suggestActivity = SuggestActivity.this;

		private final LayoutInflater inflater;
		/**
		 * Holds the row views looked up once per inflated row and kept in the row's tag.
		 */
		public class ViewHolder {
			public RelativeLayout lastItemLayout;// 最后一条
			public RoundImageView avatarView;// 用户头像
			public TextView sendTimeView;// 发送时间
			public TextView usernameView;// 用户名
			public TextView contentView;// 内容
			public ImageView imageView;
			public ProgressBar sendProgress;// 发送进度
			public ImageView sendFailedIcon;// 发送失败图标
		}

		public FeedMsgViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		// 该函数控制listview中获得的记录条数
		@Override
		public int getCount() {
			// Rows map one to one onto feedDataList; the list header is not counted here.
			return feedDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return feedDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			FeedBackData item = feedDataList.get(position);
			// Two view types keep recycled rows on the right side: getView reuses convertView
			// without checking which layout it was inflated from.
			return item.reply_type.equals("1") ? 1 : 0; // reply_type为"1"时显示在左边，否则在右边
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = convertView;
			FeedBackData feedMsg = feedDataList.get(position);
			String replyType = feedMsg.reply_type;
			if (convertView == null) {
				if (replyType.equals("1")) {
					v = inflater.inflate(R.layout.feed_item_msg_text_left, parent, false);

				} else {
					v = inflater.inflate(R.layout.feed_item_msg_text_right, parent, false);
				}
				holder = new ViewHolder();
				holder.lastItemLayout = (RelativeLayout) v.findViewById(R.id.rl_last);
				holder.avatarView = (RoundImageView) v.findViewById(R.id.riv_userhead);
				holder.sendTimeView = (TextView) v.findViewById(R.id.tv_sendtime);
				holder.imageView = (ImageView) v.findViewById(R.id.iv_suggest_image_to_send);
				holder.usernameView = (TextView) v.findViewById(R.id.tv_username);
				holder.contentView = (TextView) v.findViewById(R.id.tv_chatcontent);
				holder.sendProgress = (ProgressBar) v.findViewById(R.id.pb_feeb_back);
				holder.sendFailedIcon = (ImageView) v.findViewById(R.id.iv_send_failed);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Time and sender id are set on every row before the branches below.
			holder.sendTimeView.setText(DateShowUtil.formatTime(feedMsg.create_time));
			holder.usernameView.setText(feedMsg.from_sns_id);
			if (replyType.equals("1")) {
				String content = feedMsg.content;
				if (Util.isNotEmpty(content)) {
					// Replies may carry "***", replaced by a name chosen from avatarId: for
					// example avatarId 4 gives feed_name_maimai and 5 gives feed_name_xiaomomei.
					if (content.contains("***")) {
						String name;
						if (avatarId == 7) {
							name = ResUtil.getString2(R.string.feed_name_xiaomoge);
						} else if (avatarId == 4) {
							name = ResUtil.getString2(R.string.feed_name_maimai);
						} else if (avatarId == 6) {
							name = ResUtil.getString2(R.string.feed_name_fengfeng);
						} else {
							name = ResUtil.getString2(R.string.feed_name_xiaomomei);
						}
						// The asterisks are escaped because replaceAll takes a regular expression.
						content = content.replaceAll("\\*\\*\\*", name);
					}
					holder.contentView.setText(content);// 反馈的消息回复显示
				}
			} else if (!TextUtils.isEmpty(feedMsg.type) && "1".equals(feedMsg.type)) {//1表示图片
				holder.imageView.setVisibility(View.VISIBLE);
				holder.contentView.setVisibility(View.GONE);
				if (TextUtils.isEmpty(feedMsg.imagePath)) {
					loadImage(holder.imageView, feedMsg.content, mPotions);
				} else {
					loadImage(holder.imageView, "file://" + feedMsg.imagePath, mPotions);
				}
			} else {//文本消息
				holder.imageView.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.VISIBLE);
				holder.contentView.setText(feedMsg.content);
			}
			// Reply type "0" is a user item: status 0 shows the spinner except for images, status
			// 1 shows the retry icon, and any other value hides both.
			if (replyType.equals("0")) {
				//0 发送中  1 发送失败
				if (feedMsg.send_status == 0) {//发送中的具体操作
					if("1".equals(feedMsg.type)){
						holder.sendProgress.setVisibility(View.GONE);
					}else{
						holder.sendProgress.setVisibility(View.VISIBLE);
					}
					holder.sendFailedIcon.setVisibility(View.GONE);
				} else if (feedMsg.send_status == 1) {//1 发送失败的处理
					holder.sendProgress.setVisibility(View.GONE);
					holder.sendFailedIcon.setVisibility(View.VISIBLE);
					// The listener receives the row's item, so a retry acts on that exact object.
					holder.sendFailedIcon.setOnClickListener(new FeedBackRetryClickListener(this, feedMsg));
				} else {
					holder.sendProgress.setVisibility(View.GONE);
					holder.sendFailedIcon.setVisibility(View.GONE);
				}
				// User rows show the logged-in user's face image when user info exists.
				SnsUserInfo snsUserInfo = Gl.getUserInfo();
				if (snsUserInfo != null) {
					loadImage(holder.avatarView, snsUserInfo.faceImageUrl, avatarOptions);
				}
			} else {
				if (avatarId == 7) {
					holder.avatarView.setImageResource(R.drawable.feed_xiaomoge);
				} else if (avatarId == 4) {
					holder.avatarView.setImageResource(R.drawable.feed_maimai);
				} else if (avatarId == 6) {
					holder.avatarView.setImageResource(R.drawable.feed_fengfeng);
				} else {
					holder.avatarView.setImageResource(R.drawable.feed_xiaomomei);
				}
			}

			// The trailing block shows only under the last row; recycled rows are reset to GONE.
			if (position == feedDataList.size() - 1) {
				holder.lastItemLayout.setVisibility(View.VISIBLE);
			} else {
				holder.lastItemLayout.setVisibility(View.GONE);
			}

			// 与上一条间隔在3分钟之内时，不显示时间
			if (feedMsg.isFirst || position <= 0
					|| feedMsg.create_time - feedDataList.get(position - 1).create_time >= 3 * 60 * 1000) {
				holder.sendTimeView.setVisibility(View.VISIBLE);
			} else {
				holder.sendTimeView.setVisibility(View.GONE);
			}
			// The listener gets the adapter position, which differs from the ListView position by
			// the header row.
			holder.contentView.setOnLongClickListener(new FeedBackLongClickListener(this, position));
			return v;
		}
	}
	/**
	 * Built with the field initializers and reused by every startLocation3 call.
	 */
	private final MJLocationListener locationListener = new SuggestLocationListener(this);
	/**
	 * 启动定位
	 */
	final void startLocation3() {
		// A new AmapLocationManager is made per call, and nothing starts when
		// Util.isLocationAvailable says no.
		if (Util.isLocationAvailable(this)) {
			AmapLocationManager locationManager = new AmapLocationManager();
			locationManager.startLocation(locationListener);
		}
	}
	/**
	 * Display list, oldest first; new items go to the end and onDestroy caches its tail.
	 */
	final List<FeedBackData> feedDataList = new ArrayList<FeedBackData>();// 所有载入的数据
	final List<FeedBackData> tempDataList = new ArrayList<FeedBackData>();// 临时数据列表
	boolean noMoreData;// 已没有更早的反馈
	boolean scrolledToBottom;// 列表是否在底部
	FeedMsgViewAdapter adapter;

	/**
	 * Set by the log upload task from the server reply and then sent as error_log with later
	 * feedback.
	 */
	private String errorLogUrl = "null";// 错误日志外链

	private DisplayImageOptions avatarOptions;
	public DisplayImageOptions mPotions;
	/**
	 * Replaced in initWindow by a name holding the user's SNS id when logged in.
	 */
	private String logFileName = "android_applog.zip";

	boolean loadedFromCache;// 是否加载过缓存中的数据
	boolean loadingFirstPage;
	// 是否有请求正在进行
	boolean requesting;
	boolean requestError;
	boolean recentRequestError;

	final Handler handler = new SuggestMessageHandler(this);
	// 分页游标
	String pageCursor;

	// 待发送及发送失败的反馈列表
	final List<FeedBackData> sendFailedList = new ArrayList<FeedBackData>();
	InputMethodManager inputMethodManager;
	private PollTimer pollTimer;

	/**
	 * Empty until set elsewhere; while empty neither onResume nor the poll timer fetches unread
	 * replies.
	 */
	String lastId = "";// 最新一条反馈的id
	private RefreshTimer refreshTimer;

	/**
	 * Set when the refresh button is pressed.
	 */
	long lastRefreshTime;// 上次点击刷新的时间

	/**
	 * True from the refresh click until the response or RefreshTimer clears it.
	 */
	boolean refreshing;

	LinearLayout noMsgLayout;// 没有历史反馈时提示
	TextView noMsgText;// 没有历史反馈时提示

	/**
	 * 每10s主动获取一次未读反馈的计时器
	 *
	 */
	class PollTimer extends CountDownTimer {

		public PollTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 重新计时，并在没有请求进行时主动拉取未读消息

			if (pollTimer != null) {
				pollTimer.start();

			}
			// The fetch is skipped while another request is running or while no reply id is known.
			if (!requesting && !Util.isEmpty(lastId)) {

				getFeedBackUnReadHttp();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	/**
	 * 刷新状态反馈的定时器
	 *
	 */
	class RefreshTimer extends CountDownTimer {

		public RefreshTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (refreshTimer != null) {
				// If the refresh already ended, the timer is only cancelled; otherwise the
				// rotation is cleared and the flag reset here.
				if (!refreshing) {// 刷新已结束，直接取消定时器

					refreshTimer.cancel();
				} else {
					refreshButton.clearAnimation();
					refreshing = false;
					refreshTimer.cancel();
				}

			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	final static String ERROR_LOG_FILE_NAME = "UserLog.txt";

	/**
	 * 上传用户日志
	 */
	public class AsyncUploadUserLogTask extends MojiAsyncTask<Void, Integer, Integer> {

		private HttpUtil.RequestResult result;
		Map<String, String> params = new HashMap<String, String>();
		private final File file;

		public AsyncUploadUserLogTask(final File file, final Map<String, String> params) {
			this.file = file;
			// The map passed in replaces the one made at the field.
			this.params = params;
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
			updateProgress(values);
		}

		protected void updateProgress(final Integer... values) {
			MojiLog.debug("progress", "" + values[0]);
			// Progress goes to the activity's handler as message 10 with the first value in arg1.
			Message message = handler.obtainMessage(10);
			message.arg1 = values[0];
			handler.sendMessage(message);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The arc progress view becomes visible before the upload starts.
			if (progressView.getVisibility() == View.GONE) {
				progressView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPostExecute(final Integer result) {
			handleUploadResult(result);
		}

		protected void handleUploadResult(final Integer result) {
			super.onPostExecute(result);
			// Any code but 1099 shows the failure toast and hides the progress view; on success
			// only the toast is shown here.
			if (result != 1099) {
				ToastUtil.showToast(getApplicationContext(), ResUtil.getString2(R.string.feed_up_load_failed),
						Toast.LENGTH_SHORT);
				if (progressView.getVisibility() == View.VISIBLE) {
					progressView.setVisibility(View.GONE);
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), ResUtil.getString2(R.string.feed_up_load_succeed),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected Integer doInBackground(final Void... params) {
			int returnval;
			try {
				// The multipart entity reports write progress through UploadLogProgressListener,
				// which ends up in onProgressUpdate.
				CustomMultiPartEntity customEntity = new CustomMultiPartEntity(
						new UploadLogProgressListener(this));
				result = MjServerApiImpl.getInstance().uploadFormWithParams("stat.example/upload",
						this.params, customEntity, this.file);
				if (result != null) {
					if (result.statusCode == HttpStatus.SC_OK) {
						// The stored link is what later feedback posts send as error_log.
						errorLogUrl = Util.parseUploadPath(result.content);
						MojiLog.debug("AsyncUploadFilesTask", "Update statfile success!path:" + errorLogUrl);
						//回收
						try{
							// The zip is deleted only after a successful upload; a failed delete
							// is logged and does not change the result code.
							if(file.delete()){
								MojiLog.debug(TAG, "file_delete_success");
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						returnval = 1099;
					} else {
						returnval = 1000;
						MojiLog.debug("AsyncUploadFilesTask", "Update statfile failed!");
					}
				} else {
					returnval = 1000;
				}
			} catch (Exception e) {
				returnval = 1001;
			}
			return returnval;
		}
	}

	/**
	 * 发送用户日志
	 */
	final void sendLog() {
		// 调用上传文件接口
		if (Gl.isFeedBackFirstSendLog()) {
			// The first-send flag is cleared so the explanation dialog does not appear again.
			Gl.saveFeedBackFirstSendLog(false);
		}

		/**
		 * 先删除已有的日志压缩文件
		 */
		File oldFile = new File(UserLog.CRASH_LOG_DIR + logFileName);

		// fileToZip does nothing and returns false when the archive already exists, so the old
		// archive must be removed first.
		if (oldFile.exists()) {
			if (oldFile.delete()) {
				MojiLog.debug(TAG, "delete_success");
			}
		}

		// 排除UserLog.txt 前5份 + UserLog.txt
		List<File> files = getFileSort(UserLog.CRASH_LOG_DIR);
		List<File> fs = new ArrayList<File>();
		// Takes the first five files in FileModifiedComparator order, then appends UserLog.txt
		// when it exists; eight files give six entries.
		if (files.size() > 5) {
			for (int i = 0; i < 5; i++) {
				fs.add(files.get(i));
			}
		} else {
			fs.addAll(files);
		}
		final File file = new File(UserLog.CRASH_LOG_DIR + ERROR_LOG_FILE_NAME);
		if (file.exists()) {
			fs.add(file);
		}

		// Upload starts only when zipping reported success and the archive is found on disk.
		boolean result = fileToZip(getApplicationContext(), fs, UserLog.CRASH_LOG_DIR, logFileName);

		if (result) {
			final File uFile = new File(UserLog.CRASH_LOG_DIR + logFileName);
			if (uFile.exists()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", Gl.getRegCode());
				AsyncUploadUserLogTask asyncUploadImageTask = new AsyncUploadUserLogTask(uFile, params);
				asyncUploadImageTask.execute();
			}
		}
	}

	/**
	 * 获取目录下的文件并排序
	 */
	public static List<File> getFileSort(final String path) {
		// Fills a new list from the directory tree and sorts it in place when non-empty.
		List<File> list = getFiles(path, new ArrayList<File>());
		if (list != null && list.size() > 0) {
			Collections.sort(list, new FileModifiedComparator());
		}
		return list;
	}

	/**
	 * 递归获取目录下除UserLog.txt以外的所有文件
	 */
	public static List<File> getFiles(final String realpath, final List<File> files) {
		File realFile = new File(realpath);
		if (realFile.isDirectory()) {
			File[] subfiles = realFile.listFiles();
			if (subfiles != null) {
				for (File file : subfiles) {
					if (file.isDirectory()) {
						getFiles(file.getAbsolutePath(), files);
					} else {
						if (!file.getName().equals(ERROR_LOG_FILE_NAME)) {
							files.add(file);
						}

					}
				}
			}
		}
		return files;
	}

	/**
	 * 将文件列表压缩为zip文件
	 */
	public static boolean fileToZip(final Context context, final List<File> files, final String dst,
									final String onlyFileName) {
		boolean isFinish = false;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		// A null or empty list shows a toast and returns false.
		if (files != null && files.size() != 0) {
			try {
				File zipFile = new File(dst + "/" + onlyFileName);
				if (zipFile.exists()) {
					MojiLog.debug(TAG, ">>>>>> " + dst + " 目录下存在名字为：" + onlyFileName + " 打包文件. <<<<<<");
				} else {
					fos = new FileOutputStream(zipFile);
					zos = new ZipOutputStream(new BufferedOutputStream(fos));
					byte[] bufs = new byte[1024 * 10];

					for (File file : files) {
						// Entries are named by file name only, so two files with the same name
						// make putNextEntry throw a ZipException, which is caught as an
						// IOException and gives false.
						ZipEntry zipEntry = new ZipEntry(file.getName());
						zos.putNextEntry(zipEntry);
						// The previous file's streams are closed before the next file is opened,
						// so at most one input file is open at a time.
						if (fis != null) {
							fis.close();
						}
						if (bis != null) {
							bis.close();
						}
						fis = new FileInputStream(file);
						bis = new BufferedInputStream(fis, 1024 * 10);
						int read = 0;
						// Copies in 10 KB chunks, writing only the bytes read.
						while ((read = bis.read(bufs, 0, 1024 * 10)) != -1) {
							zos.write(bufs, 0, read);
						}
					}
					isFinish = true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing bis also closes the last FileInputStream, and closing zos finishes
					// the archive and closes the chained FileOutputStream.
					if (bis != null) {
						bis.close();
					}
					if (zos != null) {
						zos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastUtil.showToast(context, ResUtil.getString2(R.string.file_not_exist), Toast.LENGTH_SHORT);
			MojiLog.debug(TAG, ">>>>>> 待压缩的文件目录： 不存在. <<<<<<");
		}

		return isFinish;
	}

}
