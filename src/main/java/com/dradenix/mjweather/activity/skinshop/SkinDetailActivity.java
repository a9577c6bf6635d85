/*
 * Shows one online skin from the launching intent and lets the user download, install, buy, apply,
 * share and comment on it. A single download button changes role through onSkinReady, which maps
 * SkinUtil.getSkinState and cancelMode to a label, colour and enabled state, and onClick branches
 * on that same state. A skin in the download or free state is fetched by SkinDownloadTask into a
 * zip under tempDir, then SkinUnzipTask extracts it into the skin directory and writes its info
 * and licence files. SkinPaidDownloadTask and SkinInstallTask run the same download and extract
 * steps for an explicitly given skin. initView, the tasks and onClick all read skinInfo,
 * zipFilePath, isFreeSkin and the collections that initArgs sets, so initArgs has to run before
 * them.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.appstore.CycleSlipPagerAdapter;
import com.dradenix.mjweather.activity.appstore.CycleSlipViewPager;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.activity.skinshop.SkinBaseFragment.SkinState;
import com.dradenix.mjweather.activity.skinshop.charge.SkinOrderBuyDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.SkinshopEvent;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.SkinAsyncClient;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.CertificateCoder;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inflation with a null parent happens in several places (action bar, author pages), which is why
 * the lint warning is suppressed for the whole class.
 */
@SuppressLint("InflateParams")
public class SkinDetailActivity extends SkinDetailBaseActivity implements
		View.OnClickListener {

	/**
	 * Spinner created by onCreateDialog(308). The unzip, install and download result handlers
	 * dismiss it, and so does onDestroy.
	 */
	ProgressDialog progressDialog;
	private HorizontalScrollView imageScrollView;
	private File skinDir;
	final boolean unusedFlag = false;
	/**
	 * Only SkinDownloadTask.onProgressUpdate uses this field. It stores the total from values[1]
	 * there and divides by it to get the percent. It stays 0 until a nonzero total arrives, and
	 * while it is 0 the percent text is not updated.
	 */
	private float density = 0;
	/**
	 * onDestroy cancels every task held in this list.
	 */
	ArrayList<SkinPaidDownloadTask> paidDownloadTasks;
	/**
	 * Install tasks started by successful paid downloads are collected here so that onDestroy can
	 * cancel each of them.
	 */
	private ArrayList<SkinInstallTask> installTasks;
	/**
	 * Set from the start of a paid download. A successful download leaves it set until the install
	 * result arrives. While it is true, back navigation asks for confirmation instead of
	 * finishing.
	 */
	private boolean paidDownloadRunning = false;
	/**
	 * Comment count as a string taken from the intent. The value "0" means no loading footer is
	 * added to the comment list.
	 */
	private String commentNum;
	/**
	 * Cached list of installed skin directories that SkinUtil.getSkinState reads. It is rescanned
	 * in onRestart, in refreshButtonState, and by the unzip tasks after a successful extraction.
	 * The unzip tasks do this on their background thread.
	 */
	List<String> skinDirList = null;
	/**
	 * Result codes returned by both unzip tasks' background step and checked in their result
	 * handlers.
	 */
	public static final int MSG_UNZIP_THREAD_UNZIP_OK = 310;
	public static final int MSG_UNZIP_THREAD_UNZIP_FAIL = 311;
	/**
	 * Download of this screen's own skin. onDestroy and the cancel paths cancel it together with
	 * secondDownloadTask.
	 */
	SkinDownloadTask downloadTask;
	LinearLayout authorOthersTextContainer;
	ImageView authorOthersDivider;
	RelativeLayout authorOthersLayout;
	CycleSlipViewPager authorOthersPager;
	CycleSlipPagerAdapter authorOthersAdapter;
	CityIndexControlView authorOthersIndex;
	/**
	 * Recreated empty by requestAuthorOthers before each request. parseSkinList appends one entry
	 * per skin in the response.
	 */
	List<SkinSDInfo> authorSkinList;
	private SkinUnzipTask unzipTask;
	/**
	 * Temporary zip of this screen's skin, built as tempDir + id + ".zip" in initArgs. The cancel
	 * paths and a failed download delete it.
	 */
	private String zipFilePath;
	/**
	 * True when the price is exactly 0. Only then is the author's-other-skins pager built in
	 * initView.
	 */
	private boolean isFreeSkin;
	/**
	 * Links each recommendation button to its skin so that refreshRecommendBtn can recompute every
	 * label after an install or apply.
	 */
	private HashMap<Button, SkinSDInfo> buttonSkinInfoMap;
	private SkinDownloadTask secondDownloadTask;
	/**
	 * Created in initView. It shows the install-failure dialog, and onRestart dismisses whatever
	 * dialog it is showing.
	 */
	private CDialogManager dialogManager;
	/**
	 * Receiver for the download broadcasts, registered in initListView. The cancel button or
	 * onDestroy unregisters it.
	 */
	private BroadcastReceiver progressReceiver;
	/**
	 * While true, onSkinReady draws the main button as a red cancel button, and the next press of
	 * that button cancels the download instead of acting on the skin state.
	 */
	boolean cancelMode = false;
	/**
	 * True only while SkinDownloadTask.doInBackground is running. onPreExecute, cancelDownload and
	 * onPostExecute reset it to false.
	 */
	boolean downloadRunning;
	/**
	 * Set once the cancel button has unregistered the receiver, so that onDestroy does not
	 * unregister it a second time.
	 */
	private boolean receiverUnregistered;
	/**
	 * Shared download folder for the main and paid downloads. Each skin's zip is named by its id,
	 * so skin 105 goes to tempDir + "105.zip".
	 */
	private final String tempDir = SkinUtil.getSdCardDir() + "/weatherdata/"
			+ "temp" + "/";
	/**
	 * Backing list handed to the author pager adapter in initAuthorOthers. addAuthorSkinView
	 * appends one page per recommended skin.
	 */
	final List<LiveViewHeaderData> authorOthersHeaders = new ArrayList<LiveViewHeaderData>();
	/**
	 * Read by the cancel button and by back handling. The cancel branch clears it after
	 * unregistering the receiver and broadcasting the cancel.
	 */
	boolean downloadInProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MojiLog.info("SkinDetailActivity", "onCreate");
		// Launches a CommentsTask after the base onCreate returns.
		new CommentsTask().execute();
	}

	@Override
	protected void initActionBar() {
		// Inflates the action bar layout and wires only its share button to this activity, where
		// onClick sends R.id.btn_share to the share flow.
		View vActionBar = LayoutInflater.from(this).inflate(
				R.layout.pm_index_menu, null);
		ImageButton ibShare = (ImageButton) vActionBar
				.findViewById(R.id.btn_share);
		ibShare.setOnClickListener(this);
		initTitleBar();
		setCustomView(vActionBar);
		// set action bar title
		mTitleName.setText(R.string.base_skin_detail_title);
	}

	@Override
	protected void onBackBtnClick() {
		handleBackPress();
	}

	@Override
	protected void initView() {
		super.initView();
		// initArgs has already called finish when the intent had no skin, so every view set-up
		// below is skipped in that case.
		if (skinInfo == null) {
			return;
		}
		authorOthersTextContainer = (LinearLayout) headerView
				.findViewById(R.id.skin_author_others_tv);
		authorOthersDivider = (ImageView) headerView
				.findViewById(R.id.tv_author_others_divider);
		authorOthersLayout = (RelativeLayout) headerView
				.findViewById(R.id.skin_author_others_layout);
		authorOthersIndex = (CityIndexControlView) headerView
				.findViewById(R.id.skin_author_others_index_control);
		TextView tvName = (TextView) headerView
				.findViewById(R.id.tv_author_others);
		// Header title is the author's name followed by the recommendation suffix string.
		tvName.setText(skinInfo.getAuthor()
				+ ResUtil.getString2(R.string.recommend_skin_name));
		// Created here rather than earlier because the unzip and install failure handlers and
		// onRestart are the only places that use it.
		dialogManager = new CDialogManager(this);
		bottomLayout.setVisibility(View.VISIBLE);
		setupCommentList();
		initBaseInfo();
		initIntroduction();
		// Paid skins never get the author pager, so authorOthersPager and authorOthersAdapter stay
		// null for them.
		if (isFreeSkin)
			// free
			initAuthorOthers();
	}

	@Override
	protected void initEvent() {
		// Wires the cancel button and registers the download receiver. onClick and onDestroy both
		// expect the receiver to exist once it has been registered here.
		super.initEvent();
		downloadCancel.setOnClickListener(this);
		initListView();
	}

	@Override
	protected void initArgs() {
		sourcePage = "onlineDetail";
		skinDirList = SkinUtil.getSkinDirList();
		skinInfo = getIntent().getParcelableExtra("detailInfo");
		// A missing skin shows a short toast and finishes the activity. The rest of set-up then
		// finds skinInfo null and returns early.
		if (skinInfo == null) {
			Toast.makeText(this, "网络连接错误,请您稍后重试~", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		commentNum = getIntent().getStringExtra("commentNum");
		skinType = "skin" + skinInfo.getId();
		String sdCardDir = SkinUtil.getMojiDir();
		if (skinType.startsWith("ORGF")) {
			// 内部特殊皮肤
			skinDir = new File(SkinUtil.getInternalSkinDir(this) + "/"
					+ skinType);
		} else {
			// 外部下载皮肤
			skinDir = new File(sdCardDir + skinType);
		}
		// Holds whether the skin already exists locally. The login button opens the comment input
		// only when this is true, and a successful download sets it to true.
		commentDisabled = SkinUtil.existsSkin(skinInfo.getId());
		zipFilePath = tempDir + skinInfo.getId() + ".zip";
		isFreeSkin = skinInfo.getPrice() == 0;
		buttonSkinInfoMap = new HashMap<Button, SkinSDInfo>();
		paidDownloadTasks = new ArrayList<SkinPaidDownloadTask>();
		installTasks = new ArrayList<SkinInstallTask>();
	}

	private void initListView() {
		// Listens for the three download broadcast actions: done, fail and progress. Their
		// handling lives in SkinDetailDownloadReceiver.
		progressReceiver = new SkinDetailDownloadReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SkinDownLoadDone");
		intentFilter.addAction("SkinDownLoadFail");
		intentFilter.addAction("downProgress");
		registerReceiver(progressReceiver, intentFilter);
	}

	private void setupCommentList() {
		// The same string feeds both the list wrapper's count and the " (N评论)" label next to the
		// list.
		mCommentListviewWrap.setCount(commentNum);
		commentCountView.setText(" (" + commentNum + "评论)");
		listView.setAdapter(mAdapter);
		// The loading footer is added only when the count is not the literal "0". The blank footer
		// is always added last, so it stays at the bottom.
		if (!"0".equals(commentNum)) {
			listView.addFooterView(loadingFooter);
		}
		listView.addFooterView(footerBlank);
	}

	private void initBaseInfo() {
		LinearLayout baseinfo = (LinearLayout) headerView
				.findViewById(R.id.skin_detail_item_baseinfo);
		TextView skinName = (TextView) baseinfo.findViewById(R.id.skinName);
		TextView skinSize = (TextView) headerView.findViewById(R.id.skinSize);
		RatingBar skinRating = (RatingBar) baseinfo
				.findViewById(R.id.skinRating);
		LinearLayout widget_type_layout = (LinearLayout) headerView
				.findViewById(R.id.widget_type_layout);
		ImageView widget_type1 = (ImageView) headerView
				.findViewById(R.id.widget_type1);
		ImageView widget_type2 = (ImageView) headerView
				.findViewById(R.id.widget_type2);
		ImageView widget_type3 = (ImageView) headerView
				.findViewById(R.id.widget_type3);
		ImageView widget_type4 = (ImageView) headerView
				.findViewById(R.id.widget_type4);
		if (!skinInfo.getName().equals("")) {
			// The name is shown as name(<old-version label><engine version>). With an empty name,
			// the layout's default text is left in place.
			skinName.setText(skinInfo.getName() + "("
					+ getString(R.string.skin_old)
					+ skinInfo.getSkinEnginVersion() + ")");
		}
		MojiLog.debug("SkinDetailActivity", "mCOSDSkinInfo" + "+"
				+ skinInfo.getRating());
		// The rating string has to parse as a float, for example "4.5". No exception handling
		// surrounds this call.
		skinRating.setRating(Float.valueOf(skinInfo.getRating()));
		if (!skinInfo.getSkinSize().equals("")) {
			// The raw size string is handed to SkinUtil.kToM here, while the recommendation rows
			// append "K" first.
			skinSize.setText(SkinUtil.kToM(skinInfo.getSkinSize()));
		}
		String skinShowType = skinInfo.getShowType();
		// Show types are a comma list such as "4X1,5X2". That example sets the first and fourth
		// icons and leaves the other two at their layout defaults. Matching is exact and
		// case-sensitive, and a null or empty list hides the whole icon row.
		if (skinShowType == null || skinShowType.equals("")) {
			widget_type_layout.setVisibility(View.GONE);
		} else {
			List<String> showTypeItems = Arrays.asList(skinShowType.split(","));
			if (showTypeItems.contains("4X1")) {
				widget_type1.setImageResource(R.drawable.type_4x1);
			}
			if (showTypeItems.contains("4X2")) {
				widget_type2.setImageResource(R.drawable.type_4x2);
			}
			if (showTypeItems.contains("5X1")) {
				widget_type3.setImageResource(R.drawable.type_5x1);
			}
			if (showTypeItems.contains("5X2")) {
				widget_type4.setImageResource(R.drawable.type_5x2);
			}
		}
		// The main button's clicks go to onClick, which picks the action from cancelMode and the
		// current skin state.
		downloadButton.setOnClickListener(this);
		bindSkinInfo(skinInfo);
	}

	private void initIntroduction() {
		LinearLayout intro = (LinearLayout) headerView
				.findViewById(R.id.skin_detail_item_introduction);

		TextView tv_describe = (TextView) intro
				.findViewById(R.id.tv_describe);
		// imageScrollView must be assigned before initImagePreview runs, because that method adds
		// the preview strip to it.
		imageScrollView = (HorizontalScrollView) headerView
				.findViewById(R.id.image_hsv);
		tv_describe.setText(skinInfo.getSkinDetailInfo());
		initImagePreview();
	}

	private void initAuthorOthers() {
		// The adapter is bound to the shared authorOthersHeaders list before any pages exist.
		// Pages are appended later by addAuthorSkinView, and this method does not notify the
		// adapter.
		authorOthersPager = (CycleSlipViewPager) authorOthersLayout
				.findViewById(R.id.skin_author_others_viewpager);
		authorOthersIndex.setBitmaps(R.drawable.liveview_indicator,
				R.drawable.liveview_indicator_focused);
		authorOthersAdapter = new CycleSlipPagerAdapter(authorOthersHeaders,
				authorOthersPager, authorOthersIndex);
		authorOthersPager.setAdapter(authorOthersAdapter);
		requestAuthorOthers();
	}

	void parseSkinList(JSONObject object) {
		// Expects skinList, authorId and authorType at the top level, string fields on each entry,
		// a nested "skin" object, and a skinImage array. Any missing key, or a non-numeric author
		// id, id or price, jumps to the outer catch. That stops the loop, but entries already
		// appended stay in authorSkinList.
		try {
			JSONArray skinList = object.getJSONArray("skinList");
			String authorId = object.getString("authorId");
			String authorType = object.getString("authorType");
			for (int i = 0; i < skinList.length(); i++) {
				JSONObject tempSkinObject = skinList.getJSONObject(i);
				String downNumber = tempSkinObject.getString("downNumber");
				String publishTime = tempSkinObject.getString("publishTime");
				String score = tempSkinObject.getString("score");
				String skinShowType = tempSkinObject.getString("skinShowType");
				String commentNum = tempSkinObject.getString("commentNum");
				SkinSDInfo tempSkinInfo = new SkinSDInfo();
				tempSkinInfo.setAuthorId(Long.parseLong(authorId));
				tempSkinInfo.setAuthorType(Long.parseLong(authorType));
				tempSkinInfo.setDownNumber(downNumber);
				tempSkinInfo.setPublishTime(publishTime);
				tempSkinInfo.setRating(score);
				tempSkinInfo.setShowType(skinShowType);
				tempSkinInfo.setCommentsNum(commentNum);
				// skinbase
				JSONObject skinbase = tempSkinObject.getJSONObject("skin");
				String description = skinbase.getString("description");
				String downUrl = skinbase.getString("downUrl");
				String id = skinbase.getString("id");
				String name = skinbase.getString("name");
				String payTypp = skinbase.getString("payType");
				String price = skinbase.getString("price");
				String size = skinbase.getString("size");
				String skinVersion = skinbase.getString("skinVersion");
				tempSkinInfo.setSkinDetailInfo(description);
				tempSkinInfo.setSkinZipAddress(downUrl);
				tempSkinInfo.setId(id);
				tempSkinInfo.setName(name);
				tempSkinInfo.setPayType(payTypp);
				// Integer division by 100 drops the remainder, so "1250" becomes 12 and "99"
				// becomes 0.
				tempSkinInfo.setPrice(Integer.parseInt(price) / 100);
				tempSkinInfo.setSkinSize(size);
				// A non-numeric skin version is logged and skipped, so the skin is still added
				// without a version.
				try {
					tempSkinInfo.setSkinVerson(Float.parseFloat(skinVersion));
				} catch (Exception e) {
					MojiLog.debug("SkinDetailActivity", e.getMessage() + "");
				}
				JSONArray skinImage = tempSkinObject.getJSONArray("skinImage");
				for (int j = 0; j < skinImage.length(); j++) {
					JSONObject tempSkinImage = skinImage.getJSONObject(j);
					String height = tempSkinImage.getString("height");
					String path = tempSkinImage.getString("path");
					String type = tempSkinImage.getString("type");
					String width = tempSkinImage.getString("width");
					// Image type codes route to setters: 1 fills the icon, and 21, 22 and 23 fill
					// preview images 1 to 3. Other codes are ignored. A later image with the same
					// code overwrites an earlier one.
					if (Integer.parseInt(type) == 1) {
						tempSkinInfo.setSkinIconAddress(path);
						tempSkinInfo.setSkinIconHeight(height);
						tempSkinInfo.setSkinIconWidth(width);

					} else if (Integer.parseInt(type) == 21) {

						tempSkinInfo.setSkinImage1(path);
						tempSkinInfo.setSkinImage1_Height(height);
						tempSkinInfo.setSkinImage1_Width(width);

					} else if (Integer.parseInt(type) == 22) {

						tempSkinInfo.setSkinImage2(path);
						tempSkinInfo.setSkinImage2_Height(height);
						tempSkinInfo.setSkinImage2_Width(width);

					} else if (Integer.parseInt(type) == 23) {

						tempSkinInfo.setSkinImage3(path);
						tempSkinInfo.setSkinImage3_Height(height);
						tempSkinInfo.setSkinImage3_Width(width);

					}
				}
				authorSkinList.add(tempSkinInfo);

			}
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(this, e);
		}

	}

	private void requestAuthorOthers() {

		try {
			// Replaced before each request so that the response handler fills a fresh list instead
			// of appending to the previous author's skins.
			authorSkinList = new ArrayList<SkinSDInfo>();
			JSONObject paramJson = new JSONObject();
			paramJson.put("author_id", skinInfo.getAuthorId());
			paramJson.put("author_type", skinInfo.getAuthorType());
			// SkinRecommendResponseHandler receives the result asynchronously. A failure while
			// building the JSON parameters is only logged, and no request is sent.
			SkinAsyncClient.getRecommendSkin(this, paramJson,
					new SkinRecommendResponseHandler(this, this));
		} catch (Exception e) {
			MojiLog.error("SkinDetailActivity", e.getMessage());
		}

	}

	private void refreshButtonState(Button button, SkinSDInfo skinInfo) {
		// Rescans the skin directories on every call, so refreshRecommendBtn rescans once per
		// button.
		skinDirList = SkinUtil.getSkinDirList();
		final SkinState state = SkinUtil.getSkinState(skinInfo, skinDirList);
		// Maps the state to label, colour and enabled state for a recommendation button. Unlike
		// the main button, the price state shows the buy label instead of the price, and the free
		// state leaves the button unchanged.
		switch (state) {
		case useing:
			button.setText(R.string.skin_is_using);
			button.setClickable(true);
			// The in-use state stays clickable but is disabled, so it is drawn grey and does not
			// fire its click listener.
			button.setEnabled(false);
			button.setBackgroundResource(R.drawable.common_btn_gray_selector);
			break;
		case apply:
			button.setText(R.string.apply_btn);
			button.setClickable(true);
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.common_btn_blue_selector);
			break;
		case download:
			button.setText(R.string.download);
			button.setEnabled(true);
			button.setClickable(true);
			button.setBackgroundResource(R.drawable.common_btn_green_selector);
			break;
		case price:
			button.setText(R.string.skin_order_buy);
			button.setEnabled(true);
			button.setClickable(true);
			button.setBackgroundResource(R.drawable.common_btn_green_selector);
			break;
		case downloading:
			button.setText(R.string.app_downloading);
			button.setEnabled(false);
			button.setClickable(false);
			button.setBackgroundResource(R.drawable.common_btn_gray_selector);
			break;
		case free:
			break;
		default:
			break;
		}
	}

	void addAuthorSkinView(SkinSDInfo skinInfo, int index) {
		// Builds one pager page for a recommended skin. Price, icon and row open the skin through
		// their own listeners, and the action button goes through SkinActionClickListener.
		RelativeLayout authorSkinView = (RelativeLayout) inflater.inflate(
				R.layout.skin_author_others_crafts, null);
		TextView name = (TextView) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_name);
		TextView size = (TextView) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_size);
		TextView price = (TextView) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_price);
		Button button = (Button) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_btn);
		// Sets the button's label from the skin's current local state before it is registered in
		// buttonSkinInfoMap, so a new page shows the right label at once.
		refreshButtonState(button, skinInfo);
		RelativeLayout right = (RelativeLayout) authorSkinView
				.findViewById(R.id.recommend_skin_rl);
		price.setText(skinInfo.getPrice()
				+ ResUtil.getString2(R.string.pay_mo_bi));
		price.setOnClickListener(new SkinRecommendOpenListener(this, skinInfo));
		button.setOnClickListener(new SkinActionClickListener(this, skinInfo));
		RemoteImageView imageView = (RemoteImageView) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_iv);
		RatingBar rating = (RatingBar) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_rating);
		LinearLayout widgetTypeLayout = (LinearLayout) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_widget_type_layout);
		ImageView widgetType0 = (ImageView) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_widget_type1);
		ImageView widgetType1 = (ImageView) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_widget_type2);
		ImageView widgetType2 = (ImageView) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_widget_type3);
		ImageView widgetType3 = (ImageView) authorSkinView
				.findViewById(R.id.skin_author_others_crafts_widget_type4);
		name.setText(skinInfo.getName());
		right.setOnClickListener(new SkinRecommendRowOpenListener(this, skinInfo));
		rating.setRating(Float.valueOf(skinInfo.getRating()));
		if (!skinInfo.getSkinSize().equals("")) {
			// "K" is appended before conversion, so a size of "512" is passed to kToM as "512K".
			size.setText(SkinUtil.kToM(skinInfo.getSkinSize() + "K"));
		}
		String skinShowType = skinInfo.getShowType();
		if (skinShowType == null || skinShowType.equals("")) {
			widgetTypeLayout.setVisibility(View.GONE);
		} else {
			List<String> showTypeItems = Arrays.asList(skinShowType.split(","));
			if (showTypeItems.contains("4X1")) {
				widgetType0.setImageResource(R.drawable.type_4x1_nowhite);
			}
			if (showTypeItems.contains("4X2")) {
				widgetType1.setImageResource(R.drawable.type_4x2_nowhite);
			}
			if (showTypeItems.contains("5X1")) {
				widgetType2.setImageResource(R.drawable.type_5x1_nowhite);
			}
			if (showTypeItems.contains("5X2")) {
				// The 5X2 icon uses the same drawable as the detail header, while the other three
				// use the nowhite variants.
				widgetType3.setImageResource(R.drawable.type_5x2);
			}
		}

		imageView.setUrl(skinInfo.getSkinIconAddress());
		imageView.setOnClickListener(new SkinRecommendIconOpenListener(this,
				skinInfo));

		imageView.startLoading();
		// The icon view has its own click listener, so touch-click handling inside the view is
		// turned off.
		imageView.setIsTouchClickable(false);
		imageView.setIsloadAnnimation(true);
		imageView.setNeedCache(true);
		// Registers the button so that later installs and applies can refresh its label through
		// refreshRecommendBtn.
		buttonSkinInfoMap.put(button, skinInfo);
		authorOthersHeaders.add(new LiveViewHeaderData(authorSkinView));
	}

	private void initImagePreview() {
		// Builds three previews from skin images 1 to 3. Each is 331dp high, with a width that
		// keeps its aspect ratio, in a horizontal strip padded 10dp on the right.
		String path = "";
		SkinSDInfo CommunityCraftSkinInfo = skinInfo;

		String height;
		String width;
		// initView has already returned when skinInfo is null, so this check only matters if the
		// method is called from elsewhere.
		if ((CommunityCraftSkinInfo) != null) {
			MojiLog.debug("SkinDetailActivity",
					"path===" + (CommunityCraftSkinInfo).getSkinImage1());
			path = (CommunityCraftSkinInfo).getSkinImage1();
			width = (CommunityCraftSkinInfo).getSkinImage1_Width();
			height = (CommunityCraftSkinInfo).getSkinImage1_Height();
			String path1 = (CommunityCraftSkinInfo).getSkinImage2();
			String width1 = (CommunityCraftSkinInfo).getSkinImage2_Width();
			String height1 = (CommunityCraftSkinInfo).getSkinImage2_Height();

			String path2 = (CommunityCraftSkinInfo).getSkinImage3();
			String width2 = (CommunityCraftSkinInfo).getSkinImage3_Width();
			String height2 = (CommunityCraftSkinInfo).getSkinImage3_Height();

			List<RemoteImageView> imageView = new ArrayList<RemoteImageView>();
			imageView.add(new RemoteImageView(this));
			imageView.add(new RemoteImageView(this));
			imageView.add(new RemoteImageView(this));
			final float density = ResUtil.getDensity();

			imageView.get(0).setUrl(path);
			imageView.get(1).setUrl(path1);
			imageView.get(2).setUrl(path2);
			// Every preview's click listener receives all three paths together with the clicked
			// view.
			ArrayList<String> pathes = new ArrayList<String>();
			pathes.add(path);
			pathes.add(path1);
			pathes.add(path2);

			// Preview images are 331dp high; widths keep each image's aspect ratio.
			Float WidthF = 0f;
			Float WidthF1 = 0f;
			Float WidthF2 = 0f;
			Float HeightF = 331.0F * density;

			try {
				// Width is the stored width × 331 × density / stored height. For 480×800 at
				// density 2 this gives 480 × 662 / 800 = 397.2, which is rounded up to 398 pixels,
				// and the height is 662. A null or non-numeric width or height leaves the width at
				// 0.
				WidthF = Float.parseFloat(width) * 331.0F * density
						/ (Integer.parseInt(height));
				MojiLog.debug("density", density + "density");
			} catch (Exception e) {
				MojiLog.error("SkinDetailActivity", "");
			}

			try {
				WidthF1 = Float.parseFloat(width1) * 331.0F * density
						/ (Integer.parseInt(height1));
			} catch (Exception e) {
				MojiLog.error("SkinDetailActivity", "");
			}

			try {
				WidthF2 = Float.parseFloat(width2) * 331.0F * density
						/ (Integer.parseInt(height2));
			} catch (Exception e) {
				MojiLog.error("SkinDetailActivity", "");
			}

			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setPadding(0, 0, (int) (10 * density), 0);
			for (int i = 0; i < imageView.size(); i++) {
				LinearLayout.LayoutParams layoutParams;
				if (i == 0) {
					layoutParams = new LinearLayout.LayoutParams(
							(int) Math.ceil(WidthF), (int) Math.ceil(HeightF));
				} else if (i == 1) {
					layoutParams = new LinearLayout.LayoutParams(
							(int) Math.ceil(WidthF1), (int) Math.ceil(HeightF));
				} else {
					layoutParams = new LinearLayout.LayoutParams(
							(int) Math.ceil(WidthF2), (int) Math.ceil(HeightF));
				}
				// Each image gets a 10dp left margin, and the strip's 10dp right padding closes
				// the row with equal spacing.
				layoutParams.setMargins((int) (10 * density), 0, 0, 0);
				RemoteImageView remoteImage = imageView.get(i);
				remoteImage.setLayoutParams(layoutParams);
				remoteImage
						.setBackgroundResource((R.drawable.moji_cloud_edging));
				remoteImage.setIsloadAnnimation(true);
				remoteImage.setIsTouchClickable(false);
				remoteImage.setNeedCache(true);
				remoteImage.startLoading();
				linearLayout.addView(remoteImage);
				RemoteImageView clickImage = imageView.get(i);
				clickImage
						.setOnClickListener(new SkinPreviewClickListener(this,
								pathes, clickImage));
			}

			// The strip is added once per initIntroduction call. Calling that again would try to
			// add a second child to the scroll view.
			imageScrollView.addView(linearLayout);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores cancel mode only while the progress bar is still visible, then redraws the main
		// and recommendation buttons from the current skin state.
		hideInputViews();
		// A resume keeps cancel mode only while the download progress is still shown.
		cancelMode = progressLayout.getVisibility() == View.VISIBLE;
		onSkinReady();
		refreshRecommendBtn();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		MojiLog.info("SkinDetailActivity", "onRestart");
		// Rescans the installed skins before the base restart logic runs, so any state checks made
		// on restart see skins installed while the screen was hidden.
		if (skinDirList != null) {
			skinDirList.clear();
			skinDirList = null;
		}
		skinDirList = SkinUtil.getSkinDirList();
		if (dialogManager != null) {
			dialogManager.dismissDialog();
		}

		// Redraws the comment list once the skin list has been rescanned.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 315:
			String shareTitle[] = getResources().getStringArray(R.array.array_download_method);
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon)
					.setTitle(R.string.download_method_selection)
					.setItems(shareTitle, new MarketDownloadClickListener(this))
					.show();
			break;
		case 308:

			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getResources().getString(
					R.string.install_skin));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
			dialog = progressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		if (downloadTask != null) {
			// Sets the task's own flag before cancel(true), so onPostExecute skips its result
			// handling even if the task still finishes.
			downloadTask.cancelled = true;
			downloadTask.cancel(true);
		}
		if (secondDownloadTask != null) {
			secondDownloadTask.cancelled = true;
			secondDownloadTask.cancel(true);
		}
		if (unzipTask != null) {
			// cancelUnzip only sets the flag that unzipInBackground reads after extraction, so a
			// running extraction completes but its info and licence files are not written.
			unzipTask.cancelUnzip();
			unzipTask.cancel(true);
		}
		if (paidDownloadTasks != null && !paidDownloadTasks.isEmpty()) {
			for (SkinPaidDownloadTask task : paidDownloadTasks) {
				task.cancel(true);
			}
		}
		if (installTasks != null && !installTasks.isEmpty()) {
			for (SkinInstallTask task : installTasks) {
				task.cancel(true);
			}
		}
		// Skipped when the cancel button has already unregistered the receiver. The try block
		// covers the case where unregistration throws.
		if (progressReceiver != null && !receiverUnregistered) {
			try {
				unregisterReceiver(progressReceiver);
			} catch (Exception e) {
				MojiLog.errorWithException("SkinDetailActivity", "", e);
			}
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Restores the normal button layout and clears cancel mode when the activity is destroyed
		// mid-download.
		if (progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			cancelMode = false;
			onSkinReady();
		}
		super.onDestroy();
	}

	private void startOrderBuyDialog() {

		// Opens the purchase screen for this skin with request code 4 and source 2. The download
		// result handlers and ApplyTask use the same extras.
		Intent intent = new Intent(this, SkinOrderBuyDialog.class);
		intent.putExtra("skininfo", skinInfo);
		intent.putExtra("fromWhere", 2);
		startActivityForResult(intent, 4);

	}

	final void startOrderBuy(SkinSDInfo skinInfo2) {
		// Opens the same purchase screen as startOrderBuyDialog and puts the activity's skinInfo
		// field into the intent.
		Intent intent = new Intent(this, SkinOrderBuyDialog.class);
		intent.putExtra("skininfo", skinInfo);
		intent.putExtra("fromWhere", 2);
		startActivityForResult(intent, 4);
	}

	private void showExitConfirmDialog() {

		CustomDialog.Builder builder = new CustomDialog.Builder(
				this).setMessage("您有正在下载的皮肤，退出页面会取消下载，是否要退出？")
				.setTitle3("贴心提示");
		// Yes finishes through FinishActivityClickListener. No goes to EmptyDialogClickListener.
		builder.setPositiveButton("是", new FinishActivityClickListener(this));

		builder.setNegativeButton("否", new EmptyDialogClickListener(this));

		builder.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {

		case R.id.skin_detail_download_cancel:
			// First phase: if a download is marked in progress, it switches to cancel mode,
			// unregisters the receiver once, clears the skin's downloading flag and broadcasts the
			// cancel.
			if (downloadInProgress) {
				cancelMode = true;
				if (progressReceiver != null && !receiverUnregistered) {
					try {
						unregisterReceiver(progressReceiver);
						receiverUnregistered = true;
					} catch (Exception e) {
						MojiLog.errorWithException("SkinDetailActivity", "", e);
					}
				}
				SkinSDInfo info = skinInfo;
				info.setIsDownLoading(0);
				sendDownloadCancelBroadcast();
				downloadInProgress = false;
			}
			// Second phase: in cancel mode, it stops both download tasks, resets the bar to 0%,
			// deletes the partial zip and restores the normal buttons. The same sequence is
			// repeated under the download button.
			if (cancelMode) {
				if (downloadTask != null) {
					downloadTask.cancelDownload();
				}

				if (secondDownloadTask != null) {
					secondDownloadTask.cancelDownload();
				}
				downloadProgress.setProgress(0);
				downloadPercent.setText("0%");
				try {
					FileUtil.deleteFile(zipFilePath);
				} catch (Exception e) {
					MojiLog.errorWithException("SkinDetailActivity",
							"MSG_SKIN_DOWNLOAD_CANCEL Exception ", e);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (progressLayout.getVisibility() == View.VISIBLE) {
					progressLayout.setVisibility(View.GONE);
					downloadButton.setVisibility(View.VISIBLE);
					loginButton.setVisibility(View.VISIBLE);
					cancelMode = false;
					onSkinReady();
				}
			}
			break;
		case R.id.skin_detail_loginbtn:
			StatUtil.eventBoth(STAT_TAG.skin_detail_comment);
			// Not logged in opens the login screen. When logged in, the comment input opens only
			// when the skin exists locally. Otherwise a hint toast explains why commenting is
			// blocked.
			if (!Gl.isSnsLogin()) {
				Intent intent = new Intent(this, SnsLoginActivity.class);
				startActivity(intent);
			} else if (commentDisabled) {
				commentType = SkinDetailBaseActivity.CmtType.Comment.ordinal();
				showCommentInput();
			} else {
				Toast.makeText(
						this,
						ResUtil.getString2(R.string.skin_prompt_not_comment_hint),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.skin_detail_download:

			// Reads the state from the cached skinDirList. That list is refreshed only in
			// onRestart, after extraction, and by the recommendation refresh.
			@SuppressWarnings("static-access")
			final SkinState state = SkinUtil.getSkinState(skinInfo, skinDirList);

			// While a download runs the button reads "cancel", so a press here cancels instead of
			// acting on the skin state.
			if (cancelMode) {
				if (downloadTask != null) {
					downloadTask.cancelDownload();
				}

				if (secondDownloadTask != null) {
					secondDownloadTask.cancelDownload();
				}
				downloadProgress.setProgress(0);
				downloadPercent.setText("0%");
				try {
					FileUtil.deleteFile(zipFilePath);
				} catch (Exception e) {
					MojiLog.errorWithException("SkinDetailActivity",
							"MSG_SKIN_DOWNLOAD_CANCEL Exception ", e);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (progressLayout.getVisibility() == View.VISIBLE) {
					progressLayout.setVisibility(View.GONE);
					downloadButton.setVisibility(View.VISIBLE);
					loginButton.setVisibility(View.VISIBLE);
					cancelMode = false;
					onSkinReady();
				}
				break;
			}
			switch (state) {
			case apply:
				EventManager.getInstance().logEventWithParams(
						EVENT_TAG.SKIN_APPLY, skinInfo.getId());
				// With no widget in use, applying would have no visible effect, so a tutorial
				// dialog is shown instead of starting ApplyTask.
				if (MJAppWidgetProvider.getUsingWidgetArr().isEmpty()) {
					try {
						final String tip_dialog_content = UiUtil.toHalfWidth(getResources()
								.getString(R.string.dialog_add_widget_tutorial));
						CDialogManager dm = new CDialogManager(this);
						dm.ShowMsgOKDialogFromString(tip_dialog_content);
					} catch (Resources.NotFoundException e) {
						MojiLog.errorWithException("SkinDetailActivity",
								"转换半角 全角出错", e);
					}
				} else {
					Toast.makeText(this,
							ResUtil.getString2(R.string.skin_switch),
							Toast.LENGTH_SHORT).show();
					// Mode 0 tells ApplyTask to clear cancelMode when the apply succeeds.
					new ApplyTask(0).execute(skinInfo);
				}
				break;
			case download:
			case free:
				EventManager.getInstance().logEventWithParams(
						EVENT_TAG.SKIN_DETAIL_DOWNLOAD, skinInfo.getId());
				// Without a network only a toast is shown. Otherwise the download starts and the
				// progress layout replaces the buttons. The task's onPreExecute makes the same
				// switch only if the layout is still gone.
				if (!Util.isNetworkAvailable(this)) {
					Toast.makeText(this, R.string.network_exception,
							Toast.LENGTH_LONG).show();
				} else {
					downloadTask = new SkinDownloadTask();
					downloadTask.execute();
					if (progressLayout.getVisibility() == View.GONE) {
						progressLayout.setVisibility(View.VISIBLE);
						downloadButton.setVisibility(View.GONE);
						loginButton.setVisibility(View.GONE);
						cancelMode = true;
						onSkinReady();
					}
				}
				break;
			case useing:
				break;
			case downloading:
				break;
			case price:
				// Buying needs both a network and a login. Without a login, a toast is shown and
				// the login screen opens instead of the purchase screen.
				if (!Util.isNetworkAvailable(this)) {
					Toast.makeText(this, R.string.network_exception,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Gl.isSnsLogin()) {
					Toast.makeText(this, R.string.skin_login_download,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, SnsLoginActivity.class);
					startActivity(intent);
				} else {
					startOrderBuyDialog();
				}
			default:
				break;
			}
			break;
		case R.id.btn_share:
			shareSkinPicture();
			// Copies the shared picture from internal storage to weatherdata/skin.jpg on external
			// storage before the share dialog opens. shareSkinPicture is called first so the
			// source file is in place.
			String sdPath = getFilesDir() + "/picture_to_share_skin.jpg";
			String toPath = Environment.getExternalStorageDirectory().toString()
					+ "/weatherdata/"
					+ "skin.jpg";
			FileUtil.copyFile(sdPath, toPath);
			Intent intent = new Intent(this, SharePlatformDialog.class);
			shareSkin(intent);
			break;
		}
	}

	private void handleBackPress() {
		System.gc();
		// Java precedence groups this as (progress visible and not downloadInProgress) or
		// paidDownloadRunning. Either case shows the exit confirmation.
		if (progressLayout.getVisibility() == View.VISIBLE
				&& !downloadInProgress || paidDownloadRunning) {
			showExitConfirmDialog();
		} else {
			// With no running download, unsent comment text triggers confirmExit. Otherwise the
			// screen finishes straight away.
			if (!Util.isEmpty(commentEdit.getText()
					.toString())) {
				confirmExit();
			} else {
				finish();
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve ".." and symbolic links before comparing. The prefix gets a
		// trailing separator, so "/x/skin1" does not accept "/x/skin12/a" while "/x/skin1/a"
		// passes.
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	private void hideDownloadProgress() {
		// The same restore sequence written out inline in onClick, onDestroy and SkinDownloadTask,
		// collected here for the validation and network-error results.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			cancelMode = false;
			onSkinReady();
		}
	}

	private void sendDownloadCancelBroadcast() {
		// Broadcasts the cancel with the skin id so that other components tracking this download
		// can stop too.
		Intent intent = new Intent();
		intent.setAction("SkinDownLoadCancel");
		intent.putExtra("skinId", skinInfo.getId());
		sendBroadcast(intent);

	}

	/**
	 * Downloads this screen's skin to zipFilePath on a background thread and reports progress
	 * through DownloadTaskProgressListener. On success it starts SkinUnzipTask. Other result codes
	 * restore the buttons and show a toast.
	 */
	class SkinDownloadTask extends MojiAsyncTask<Void, Integer, Integer> {
		/**
		 * Set by cancelDownload and onDestroy. onPostExecute checks it together with isCancelled
		 * before handling a result.
		 */
		boolean cancelled;
		private int progressPercent;

		/**
		 * Clears the running flag and raises both cancel signals. onClick deletes the partial zip
		 * afterwards.
		 */
		public void cancelDownload() {
			StatUtil.eventUmeng("skin_cancel");
			downloadRunning = false;
			cancelled = true;
			cancel(true);
		}

		@Override
		protected void onPreExecute() {
			StatUtil.eventUmeng("skin_download");
			downloadRunning = false;
			// Switches to the progress layout only if onClick has not already done so, so cancel
			// mode is entered exactly once.
			if (progressLayout.getVisibility() == View.GONE) {
				progressLayout.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
				loginButton.setVisibility(View.GONE);
				cancelMode = true;
				onSkinReady();
			}
			super.onPreExecute();
		}

		@SuppressWarnings("static-access")
		@Override
		protected Integer doInBackground(Void... params) {
			downloadRunning = true;
			int res = 0;
			String downloadPath = "/skin/SkinDownload?SkinID=" + skinInfo.getId();
			// A validation code other than 0 skips the download and goes straight to
			// onPostExecute. For example, 3 shows the not-bought toast.
			String skinPayType = skinInfo.getPayType();
			// pay type "1" needs validation by the server first

			if ("1".equals(skinPayType)) {
				int resultCode = SkinUtil.validateSkinFromServer(skinInfo
						.getId());
				res = resultCode;
			}
			if (res == 0) {
				boolean success = false;
				try {
					success = SkinUtil.download(SkinDetailActivity.this,
							"download.example", downloadPath,
							zipFilePath,
							new DownloadTaskProgressListener(this));
				} catch (Exception e) {
					MojiLog.errorWithException("SkinDetailActivity", "", e);
				}
				// 5 means the zip is complete. Any failure, including an exception from
				// SkinUtil.download, deletes the partial zip and returns -2.
				if (success) {
					res = 5;
				} else {
					FileUtil.deleteFile(zipFilePath);
					res = -2;
				}
			}

			return res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			downloadRunning = false;
			// Results arriving after a cancel are dropped, so a cancelled download never starts
			// extraction. A code with no case below leaves the progress layout showing.
			if (!cancelled && !SkinDownloadTask.this.isCancelled()) {
				switch (result.intValue()) {
				case -2:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (progressLayout.getVisibility() == View.VISIBLE) {
						progressLayout.setVisibility(View.GONE);
						downloadButton.setVisibility(View.VISIBLE);
						loginButton.setVisibility(View.VISIBLE);
						cancelMode = false;
						onSkinReady();
					}
					Toast.makeText(SkinDetailActivity.this,
							getString(R.string.network_exception_prompt),
							Toast.LENGTH_SHORT).show();
					break;
				case -1:
					hideDownloadProgress();
					Toast.makeText(SkinDetailActivity.this,
							R.string.skin_validate_fail, Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					hideDownloadProgress();
					Toast.makeText(SkinDetailActivity.this,
							R.string.skin_validate_un_buy, Toast.LENGTH_SHORT)
							.show();
					break;
				// 4 restores the buttons, shows the device-limit toast and opens the purchase
				// screen with request code 4.
				case 4:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (progressLayout.getVisibility() == View.VISIBLE) {
						progressLayout.setVisibility(View.GONE);
						downloadButton.setVisibility(View.VISIBLE);
						loginButton.setVisibility(View.VISIBLE);
						cancelMode = false;
						onSkinReady();
					}
					Toast.makeText(SkinDetailActivity.this,
							R.string.skin_validate_max_device,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(SkinDetailActivity.this,
							SkinOrderBuyDialog.class);
					intent.putExtra("skininfo", skinInfo);
					intent.putExtra("fromWhere", 2);
					startActivityForResult(intent, 4);
					break;
				case 5:
					// Result 3 and a DOWNLOAD event tell the caller and other screens that a skin
					// was added. Commenting is enabled straight away, before extraction finishes.
					setResult(3);
					EventBus.getDefault().post(
							new SkinshopEvent(
									SkinshopEvent.stateEnum.DOWNLOAD));
					// Extracts to getMojiDir() + "skin" + id, so id 105 goes to ".../skin105". The
					// zip path rebuilt here equals zipFilePath.
					String unzipPath = SkinUtil.getMojiDir() + "skin"
							+ skinInfo.getId();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (progressLayout.getVisibility() == View.VISIBLE) {
						progressLayout.setVisibility(View.GONE);
						downloadButton.setVisibility(View.VISIBLE);
						loginButton.setVisibility(View.VISIBLE);
						cancelMode = false;
						onSkinReady();
					}
					commentDisabled = true;
					unzipTask = new SkinUnzipTask(tempDir + skinInfo.getId()
							+ ".zip", unzipPath);
					unzipTask.execute();
					break;
				case -99:
					hideDownloadProgress();
					Toast.makeText(SkinDetailActivity.this,
							getString(R.string.network_exception),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is the bytes so far and values[1] the total, and at least two values are
			// expected. With a total of 2048 and 512 received, the percent is round(512 / 2048 ×
			// 100) = 25. A zero total leaves the maximum and the percent divisor unchanged.
			if (values[1] != 0) {
				downloadProgress.setMax(values[1]);
				downloadPercent.setText("0%");
				density = values[1];
			}

			if (density != 0) {
				progressPercent = (int) Math.round((values[0] / density) * 100);
				downloadPercent.setText(progressPercent + "%");
			}
			downloadProgress.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

	}

	/**
	 * Downloads a skin given at construction rather than this screen's skin, using the same server
	 * validation. It reports no progress, and on success it hands the zip to a new
	 * SkinInstallTask.
	 */
	class SkinPaidDownloadTask extends MojiAsyncTask<Void, Integer, Integer> {

		private SkinInstallTask installTask;
		private final SkinSDInfo skinInfo;
		private String zipPath;

		public SkinPaidDownloadTask(SkinSDInfo skinInfo) {
			this.skinInfo = skinInfo;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return downloadPaidInBackground(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onPaidDownloadResult(result);
		}

		/**
		 * Handles the same result codes as SkinDownloadTask, but touches no progress layout
		 * because this download never shows one.
		 */
		protected void onPaidDownloadResult(Integer result) {
			super.onPostExecute(result);
			paidDownloadRunning = false;
			switch (result.intValue()) {
			case -2:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(SkinDetailActivity.this,
						getString(R.string.network_exception_prompt),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(SkinDetailActivity.this,
						R.string.skin_validate_fail, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(SkinDetailActivity.this,
						R.string.skin_validate_un_buy, Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(SkinDetailActivity.this,
						R.string.skin_validate_max_device, Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(SkinDetailActivity.this,
						SkinOrderBuyDialog.class);
				intent.putExtra("skininfo", skinInfo);
				intent.putExtra("fromWhere", 2);
				startActivityForResult(intent, 4);
				break;
			case 5:
				// Stays true through installation, so back navigation still asks for confirmation
				// until onInstallResult clears it.
				paidDownloadRunning = true;
				setResult(3);
				EventBus.getDefault().post(
						new SkinshopEvent(SkinshopEvent.stateEnum.DOWNLOAD));
				String unzipPath = SkinUtil.getMojiDir() + "skin"
						+ skinInfo.getId();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// unzip and refresh
				installTask = new SkinInstallTask(tempDir + skinInfo.getId()
						+ ".zip", unzipPath, skinInfo);
				// Recorded before starting so that onDestroy can cancel it.
				installTasks.add(installTask);
				installTask.execute();
				break;
			case -99:
				Toast.makeText(SkinDetailActivity.this,
						getString(R.string.network_exception),
						Toast.LENGTH_SHORT).show();
				break;
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			paidDownloadRunning = true;
			// zipPath is fixed here on the UI thread because downloadPaidInBackground reads it.
			zipPath = tempDir + skinInfo.getId() + ".zip";
			Toast.makeText(SkinDetailActivity.this, "正在下载,请稍等...",
					Toast.LENGTH_SHORT).show();
		}

		@SuppressWarnings("static-access")
		protected Integer downloadPaidInBackground(Void... params) {
			int res = 0;
			String downloadPath = "/skin/SkinDownload?SkinID=" + skinInfo.getId();
			String skinPayType = skinInfo.getPayType();
			// pay type "1" needs validation by the server first
			if ("1".equals(skinPayType)) {
				int resultCode = SkinUtil.validateSkinFromServer(skinInfo
						.getId());
				res = resultCode;
			}
			if (res == 0) {
				boolean success = false;
				try {
					success = SkinUtil.download(SkinDetailActivity.this,
							"download.example", downloadPath, zipPath,
							new NoOpDownloadProgressListener(this));
				} catch (Exception e) {
					MojiLog.errorWithException("SkinDetailActivity", "", e);
				}
				if (success) {
					res = 5;
				} else {
					FileUtil.deleteFile(zipPath);
					res = -2;
				}
			}

			return res;
		}
	}

	/**
	 * Extracts a paid skin's zip and records it as installed. On success it refreshes both the
	 * main and the recommendation buttons. On failure it removes the extracted folder.
	 */
	private class SkinInstallTask extends MojiAsyncTask<Void, Integer, Integer> {
		private File parentDir;
		private final String unzipPath;
		private final String zipPath;
		/**
		 * Always false for this task, so the cancelled branches in unzipInBackground never change
		 * its result.
		 */
		private final boolean cancelled;
		private final SkinSDInfo skinInfo;

		@Override
		protected Integer doInBackground(Void... params) {
			return unzipInBackground(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onInstallResult(result);
		}

		protected void onInstallResult(final Integer result) {
			// Posts a DOWNLOAD event only after extraction succeeds. Either outcome ends the
			// paid-download state that gates back navigation.
			if (result.intValue() == MSG_UNZIP_THREAD_UNZIP_OK) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(SkinDetailActivity.this,
						getString(R.string.install_skin_package_ok),
						Toast.LENGTH_SHORT).show();
				onSkinReady();
				refreshRecommendBtn();
				EventBus.getDefault().post(
						new SkinshopEvent(SkinshopEvent.stateEnum.DOWNLOAD));
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				dialogManager.ShowMsgOKDialog(R.string.install_skin_fail);
				try {
					// Removes whatever was partly extracted, so a failed install leaves no
					// directory that getSkinState could treat as installed.
					FileUtil.deleteFolder(unzipPath);
				} catch (Exception e) {
					MojiLog.errorWithException("SkinDetailActivity",
							"MSG_UNZIP_THREAD_UNZIP_FAIL Exception ", e);
				}
			}
			paidDownloadRunning = false;
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Shows the shared install spinner that the result handler later dismisses.
			showDialog(308);
			super.onPreExecute();
		}

		public SkinInstallTask(String zipPath, String unzipPath,
				SkinSDInfo skinInfo) {
			this.unzipPath = unzipPath;
			this.zipPath = zipPath;
			this.cancelled = false;
			this.skinInfo = skinInfo;
		}

		protected Integer unzipInBackground(Void... params) {
			MojiLog.info("SkinDetailActivity", "ZipFileThread m_zipFile=" + zipPath
					+ "  m_unzipPath==" + unzipPath);
			// On success it writes skininfo.txt and the licence into the skin folder and rescans
			// the installed list before returning OK. For unzipPath ".../skin105" the info file is
			// ".../skin105/skininfo.txt".
			if (unzipFile(zipPath, unzipPath)) {
				if (!cancelled) {
					SkinUtil.saveSkinInfo(skinInfo, unzipPath + "/"
							+ "skininfo.txt");
					SkinUtil.saveLicence(unzipPath, skinInfo);
					skinDirList = SkinUtil.getSkinDirList();
					return MSG_UNZIP_THREAD_UNZIP_OK;
				}
				return MSG_UNZIP_THREAD_UNZIP_FAIL;
			}
			if (!cancelled) {
				return MSG_UNZIP_THREAD_UNZIP_FAIL;
			}
			return MSG_UNZIP_THREAD_UNZIP_FAIL;
		}

		@SuppressWarnings("resource")
		public boolean unzipFile(String zipFileName, String unzipPath) {
			FileOutputStream fouts = null;
			InputStream in = null;
			ZipFile zf = null;

			try {
				File file = new File(zipFileName);
				File paretpath = new File(unzipPath);
				if (!paretpath.exists()) {
					if (!paretpath.mkdirs()) {
						MojiLog.warn("SkinDetailActivity",
								"File mkdirs failed");
					}
				}
				zf = new ZipFile(file);
				// 返回ZipFile的entries，通过Entry才能获得InputStream
				Enumeration<?> entries = zf.entries();
				ZipEntry entry = null;
				while (entries.hasMoreElements()) {
					entry = (ZipEntry) entries.nextElement();
					// Release the previous InputStream.
					if (in != null) {
						in.close();
					}

					in = zf.getInputStream(entry);

					String str = unzipPath + File.separator + entry.getName();
					MojiLog.debug("SkinDetailActivity", "str:" + str);
					// Entry names come decoded by ZipFile (UTF-8) and are used as read. The
					// containment check below runs on this path, because that is the file actually
					// created.
					File desFile = new File(str);
					// Runs before anything is created for the entry. A name such as "../x"
					// resolves outside unzipPath, so the IOException aborts the whole extraction
					// and the method returns false.
					if (!isInsideDir(paretpath, desFile)) {
						throw new IOException("Invalid zip entry: "
								+ entry.getName());
					}
					// Directory entries only create their folder and continue, because there is no
					// data to copy.
					if (entry.isDirectory()) {
						if (!desFile.exists() && !desFile.mkdirs()) {
							MojiLog.warn("SkinDetailActivity",
									"File mkdirs failed");
						}
						continue;
					}
					// 如果解压目标文件不存在，则创建目录或文件
					if (!desFile.exists()) {
						parentDir = desFile.getParentFile();
						if (!parentDir.exists()) {
							if (!parentDir.mkdirs()) {
								MojiLog.warn("SkinDetailActivity",
										"File mkdirs failed");
							}
						}
						if (!desFile.createNewFile()) {
							MojiLog.warn("SkinDetailActivity",
									"File create failed");
						}
					}
					// Closes the previous entry's file before opening the next, so only one output
					// stream is open at a time.
					if (fouts != null) {
						fouts.close();
					}
					fouts = new FileOutputStream(desFile);
					// 通过输出流指定要输出的文件
					byte[] buffer = new byte[8192];// 分块读取文件
					// 如果读不到数据，则RrealLength的值为 -1。
					int realLength = -1;
					// read returns -1 at the end of the entry. It cannot return 0 with this
					// non-empty buffer, so the loop ends only at the end of the entry.
					while ((realLength = in.read(buffer)) > 0) {
						fouts.write(buffer, 0, realLength);
					}
				}
			} catch (Exception e) {
				MojiLog.errorWithException("SkinDetailActivity",
						"zipFile Exception ", e);
				return false;
			} finally {
				try {
					if (fouts != null) {
						fouts.flush();
						fouts.close();
					}
				} catch (IOException e) {
					MojiLog.errorWithException("SkinDetailActivity",
							"zipFile IOException ", e);
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {

						MojiLog.debug("SkinDetailActivity", ""
								+ e.getMessage());
					}
				}
				if (zf != null) {
					try {
						zf.close();
					} catch (IOException e) {
						MojiLog.debug("SkinDetailActivity", ""
								+ e.getMessage());
					}
				}
			}
			return true;

		}
	}

	/**
	 * Extracts this screen's own downloaded zip, which SkinDownloadTask starts on success.
	 * onDestroy can mark it cancelled, and it refreshes the comment list once the skin is
	 * installed.
	 */
	private class SkinUnzipTask extends MojiAsyncTask<Void, Integer, Integer> {
		private final String unzipPath;
		private final String zipPath;
		/**
		 * Set by cancelUnzip and read only after extraction finishes, so it blocks the info and
		 * licence writes but not the extraction itself.
		 */
		private boolean cancelled;

		@Override
		protected Integer doInBackground(Void... params) {
			return unzipInBackground(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onUnzipResult(result);
		}

		protected void onUnzipResult(Integer result) {
			if (result.intValue() == MSG_UNZIP_THREAD_UNZIP_OK) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(SkinDetailActivity.this,
						getString(R.string.install_skin_package_ok),
						Toast.LENGTH_SHORT).show();
				// Clears cancel mode before redrawing, so the main button shows the new state,
				// normally apply, instead of cancel.
				cancelMode = false;

				onSkinReady();

				// Redraws the comment list after the install. commentDisabled was already set when
				// the download succeeded.
				mAdapter.notifyDataSetChanged();
				EventBus.getDefault().post(
						new SkinshopEvent(SkinshopEvent.stateEnum.DOWNLOAD));
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Shows the install-failure dialog and deletes the partly extracted skin folder.
				dialogManager.ShowMsgOKDialog(R.string.install_skin_fail);
				try {
					FileUtil.deleteFolder(unzipPath);
				} catch (Exception e) {
					MojiLog.errorWithException("SkinDetailActivity",
							"MSG_UNZIP_THREAD_UNZIP_FAIL Exception ", e);
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showDialog(308);
			super.onPreExecute();
		}

		public SkinUnzipTask(String zipPath, String unzipPath) {
			this.unzipPath = unzipPath;
			this.zipPath = zipPath;
			this.cancelled = false;
		}

		protected Integer unzipInBackground(Void... params) {
			// Same flow as SkinInstallTask.unzipInBackground, but it saves the activity's
			// skinInfo, and a cancel turns even a complete extraction into FAIL.
			MojiLog.info("SkinDetailActivity", "ZipFileThread m_zipFile=" + zipPath
					+ "  m_unzipPath==" + unzipPath);
			if (unzipFile(zipPath, unzipPath)) {
				if (!cancelled) {
					SkinUtil.saveSkinInfo(skinInfo, unzipPath + "/"
							+ "skininfo.txt");
					SkinUtil.saveLicence(unzipPath, skinInfo);
					skinDirList = SkinUtil.getSkinDirList();
					return MSG_UNZIP_THREAD_UNZIP_OK;
				}
				return MSG_UNZIP_THREAD_UNZIP_FAIL;
			}
			if (!cancelled) {
				return MSG_UNZIP_THREAD_UNZIP_FAIL;
			}
			return MSG_UNZIP_THREAD_UNZIP_FAIL;
		}

		public void cancelUnzip() {
			this.cancelled = true;
		}

		@SuppressWarnings("resource")
		public boolean unzipFile(String zipFileName, String unzipPath) {
			FileOutputStream fouts = null;
			InputStream in = null;
			ZipFile zf = null;

			try {
				File file = new File(zipFileName);
				File paretpath = new File(unzipPath);
				if (!paretpath.exists()) {
					if (!paretpath.mkdirs()) {
						MojiLog.warn("SkinDetailActivity",
								"File mkdirs failed");
					}
				}
				zf = new ZipFile(file);
				// 返回ZipFile的entries，通过Entry才能获得InputStream
				Enumeration<?> entries = zf.entries();
				ZipEntry entry = null;
				while (entries.hasMoreElements()) {
					entry = (ZipEntry) entries.nextElement();
					// Release the previous InputStream.
					if (in != null) {
						in.close();
					}

					in = zf.getInputStream(entry);

					String str = unzipPath + File.separator + entry.getName();
					MojiLog.debug("SkinDetailActivity", "str:" + str);
					// Entry names come decoded by ZipFile (UTF-8) and are used as read; the
					// containment check uses this joined path.
					File desFile = new File(str);
					// An entry whose canonical path leaves unzipPath throws here, and
					// onUnzipResult then deletes the whole target folder.
					if (!isInsideDir(paretpath, desFile)) {
						throw new IOException("Invalid zip entry: "
								+ entry.getName());
					}
					if (entry.isDirectory()) {
						if (!desFile.exists() && !desFile.mkdirs()) {
							MojiLog.warn("SkinDetailActivity",
									"File mkdirs failed");
						}
						continue;
					}
					// 如果解压目标文件不存在，则创建目录或文件
					if (!desFile.exists()) {
						File fileParentDir = desFile.getParentFile();
						if (!fileParentDir.exists()) {
							if (!fileParentDir.mkdirs()) {
								MojiLog.warn("SkinDetailActivity",
										"File mkdirs failed");
							}
						}
						if (!desFile.createNewFile()) {
							MojiLog.warn("SkinDetailActivity",
									"File create failed");
						}
					}
					// Closes the previous entry's file before opening the next, so only one output
					// stream is open at a time.
					if (fouts != null) {
						fouts.close();
					}
					fouts = new FileOutputStream(desFile);
					// 通过输出流指定要输出的文件
					byte[] buffer = new byte[8192];// 分块读取文件
					// 如果读不到数据，则RrealLength的值为 -1。
					int realLength = -1;
					// read returns -1 at the end of the entry and never 0 with this non-empty
					// buffer.
					while ((realLength = in.read(buffer)) > 0) {
						fouts.write(buffer, 0, realLength);
					}
				}
			} catch (Exception e) {
				MojiLog.errorWithException("SkinDetailActivity",
						"zipFile Exception ", e);
				return false;
			} finally {
				try {
					if (fouts != null) {
						fouts.flush();
						fouts.close();
					}
				} catch (IOException e) {
					MojiLog.errorWithException("SkinDetailActivity",
							"zipFile IOException ", e);
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {

						MojiLog.debug("SkinDetailActivity", ""
								+ e.getMessage());
					}
				}
				if (zf != null) {
					try {
						zf.close();
					} catch (IOException e) {
						MojiLog.debug("SkinDetailActivity", ""
								+ e.getMessage());
					}
				}
			}
			return true;

		}

	}

	@Override
	protected void onSkinReady() {
		@SuppressWarnings("static-access")
		SkinState state = SkinUtil.getSkinState(skinInfo, skinDirList);
		if (cancelMode) {
			downloadButton.setText(R.string.cancel);
			downloadButton.setClickable(true);
			downloadButton.setEnabled(true);
			downloadButton.setBackgroundResource(R.drawable.common_btn_red_selector);
		} else {
			switch (state) {
			case useing:
				downloadButton.setText(R.string.skin_is_using);
				downloadButton.setClickable(true);
				downloadButton.setEnabled(false);
				downloadButton
						.setBackgroundResource(R.drawable.common_btn_gray_selector);
				break;
			case apply:
				downloadButton.setText(R.string.apply_btn);
				downloadButton.setClickable(true);
				downloadButton.setEnabled(true);
				downloadButton
						.setBackgroundResource(R.drawable.common_btn_blue_selector);
				break;
			case download:
				downloadButton.setText(R.string.download);
				downloadButton.setEnabled(true);
				downloadButton.setClickable(true);
				downloadButton
						.setBackgroundResource(R.drawable.common_btn_green_selector);
				break;
			case price:
				// The price state shows the amount with the currency suffix, for example "12" plus
				// the suffix string, where recommendation rows show the buy label instead.
				downloadButton.setText(skinInfo.getPrice()
						+ ResUtil.getString2(R.string.pay_mo_bi));
				MojiLog.debug("SkinDetailActivity",
						"price:" + skinInfo.getPrice());
				downloadButton.setEnabled(true);
				downloadButton.setClickable(true);
				downloadButton
						.setBackgroundResource(R.drawable.common_btn_green_selector);
				break;
			case downloading:
				downloadButton.setText(R.string.app_downloading);
				downloadButton.setEnabled(false);
				downloadButton.setClickable(false);
				downloadButton
						.setBackgroundResource(R.drawable.common_btn_gray_selector);
				break;
			case free:
				downloadButton.setText(R.string.pay_free);
				// A free skin's button is enabled only while a network is available. The state is
				// checked only when onSkinReady runs, so a change in connectivity shows up on the
				// next redraw.
				if (Util.isNetworkAvailable(this)) {
					downloadButton.setEnabled(true);
					downloadButton.setClickable(true);
					downloadButton
							.setBackgroundResource(R.drawable.common_btn_green_selector);
				} else {
					downloadButton.setEnabled(false);
					downloadButton.setClickable(false);
					downloadButton
							.setBackgroundResource(R.drawable.common_btn_gray_selector);
				}
				break;
			default:
				break;
			}
		}
	}

	private void shareSkin(Intent intent) {
		String shareContent = ResUtil.getString2(R.string.skin_share);
		String shareTitle = ResUtil.getString2(R.string.skin_share_title);
		ShareData mShareData = new ShareData();
		String shareUrl = "";
		// The query is userid=<reg code>&imei=<device id>&mac= with an empty mac value. It is
		// encrypted with the app certificate, URL-encoded as UTF-8 and added to the share link
		// with the skin id and app version.
		String str = ("userid=" + Gl.getRegCode() + "&" + "imei="
				+ Util.getImei(this) + "&" + "mac="
				+ "").trim();
		try {
			String params = CertificateCoder.encryptWithCertificate(str,
					SkinDetailActivity.this);
			shareUrl = "http://web.example/skinwap/index.php?skinid="
					+ skinInfo.getId() + "&uv=" + URLEncoder.encode(params, "UTF-8")
					+ "&version=" + Gl.getVersion().trim();

		} catch (Exception e) {
			e.printStackTrace();
		}

		mShareData.setActionBarTitle(ResUtil.getString2(R.string.skin));

		mShareData.setContent(shareContent);
		mShareData.setQq_title(shareTitle);
		mShareData.setQq_summary(shareContent);
		mShareData.setQq_targetUrl(shareUrl);
		mShareData.setWx_title(getString(R.string.skin_wx_title));
		mShareData.setWx_content(shareContent);
		mShareData.setWx_link_url(shareUrl);
		// Every share target gets the same text and link. The blog picture path is the internal
		// file that the share click copies to external storage.
		mShareData.setWx_timeline_only_pic(1);

		mShareData.setBlog_content(shareContent);
		mShareData.setBlog_link_url(shareUrl);
		mShareData.setBlog_pic_url(Gl.Ct().getFilesDir()
				.getPath()
				+ "/picture_to_share_skin.jpg");
		mShareData.blog_sina_link = shareUrl;
		mShareData.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.SkinDetailAct.ordinal());
		intent.putExtra(ShareData.class.getSimpleName(), mShareData);
		startActivity(intent);
	}

	private void showLoginPrompt() {
		// Opens the login screen with a message explaining that applying this skin needs a login.
		Intent intent = new Intent(this, SnsLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("coast_content",
				ResUtil.getString2(R.string.skin_validate_un_login));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void refreshRecommendBtn() {
		// Redraws every recommendation button from its mapped skin. It is called after each
		// resume, install and apply.
		if (buttonSkinInfoMap != null) {
			for (Map.Entry<Button, SkinSDInfo> entry : buttonSkinInfoMap
					.entrySet()) {

				refreshButtonState(entry.getKey(), entry.getValue());
			}
		}
	}

	// Every key event is reported as handled.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to handleBackPress only when the base class did not consume it. The
		// true return keeps the default back behaviour from closing the screen as well.
		boolean eventConsumed = super.onKeyDown(keyCode, event);
		if ((!eventConsumed) && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		}
		return true;
	}

	/**
	 * Applies a skin off the UI thread behind a non-cancelable loading dialog. The result code
	 * chooses between a refresh, a toast, a login prompt or the purchase screen.
	 */
	protected class ApplyTask extends MojiAsyncTask<SkinSDInfo, Void, Integer> {
		private Dialog loadingDialog;
		private final int applyMode;
		private SkinSDInfo skinInfo;

		@Override
		protected Integer doInBackground(SkinSDInfo... params) {
			return applySkin(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleApplyResult(result);
		}

		public ApplyTask(int mode) {
			this.applyMode = mode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new Dialog(SkinDetailActivity.this,
					R.style.myDialogTheme);
			loadingDialog
					.setContentView(View.inflate(SkinDetailActivity.this,
							R.layout.skin_appaly_loading_view, null));
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}

		protected Integer applySkin(SkinSDInfo... params) {
			// Only the first parameter is used, and that skin is kept for the result handler,
			// which may open the purchase screen with it.
			skinInfo = params[0];
			String skinType = "skin" + skinInfo.getId();
			if ("ORG".equals(skinType)) {
				if (Gl.getClockAimationEnable()) {
					Gl.sNeedAnim = true;
				}
				return SkinUtil.reloadSkin(SkinDetailActivity.this, skinType);
			}
			// The skin's local validation must return 0 before it is reloaded. Any other code
			// becomes the task result unchanged.
			int result = SkinUtil.validateLocalSkin(skinType,
					skinInfo);
			return result == 0 ? SkinUtil.reloadSkin(SkinDetailActivity.this,
					skinType) : result;
		}

		protected void handleApplyResult(Integer result) {
			super.onPostExecute(result);
			// The loading dialog is closed before any result is handled, so every code, including
			// unknown ones, hides it.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			switch (result) {
			// 900 marks the download list invalid, confirms with a toast only when a widget is in
			// use, redraws the buttons and posts an APPLY event.
			case 900:
				Gl.setDownloadListInvalid(true);
				if (!MJAppWidgetProvider.getUsingWidgetArr().isEmpty()) {
					Toast.makeText(SkinDetailActivity.this,
							ResUtil.getString2(R.string.install_skin_ok),
							Toast.LENGTH_SHORT).show();
				}
				// Only mode 0, used by the download button, clears cancel mode before the redraw.
				if (applyMode == 0) {
					cancelMode = false;
				}
				onSkinReady();
				refreshRecommendBtn();
				EventBus.getDefault().post(
						new SkinshopEvent(SkinshopEvent.stateEnum.APPLY));
				break;

			case 901:

				Toast.makeText(SkinDetailActivity.this,
						R.string.skin_exception, Toast.LENGTH_SHORT).show();
				break;
			case 902:
				Gl.setDownloadListInvalid(true);
				Toast.makeText(SkinDetailActivity.this,
						R.string.load_skin_info_low_memory, Toast.LENGTH_SHORT)
						.show();
				break;
			case -1:
				Toast.makeText(SkinDetailActivity.this,
						R.string.skin_validate_fail, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				showLoginPrompt();
				break;
			// 3 shows the not-bought toast and opens the purchase screen. 4 reaches the same
			// screen through startOrderBuy.
			case 3:
				Toast.makeText(SkinDetailActivity.this,
						R.string.skin_validate_un_buy, Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(SkinDetailActivity.this,
						SkinOrderBuyDialog.class);
				intent.putExtra("skininfo", skinInfo);
				intent.putExtra("fromWhere", 2);
				startActivityForResult(intent, 4);
				break;
			case 4:
				Toast.makeText(SkinDetailActivity.this,
						R.string.skin_validate_max_device, Toast.LENGTH_SHORT)
						.show();
				startOrderBuy(skinInfo);
				break;
			case -99:
				Toast.makeText(SkinDetailActivity.this,
						R.string.network_exception, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	protected void onLoadFinished() {
		super.onLoadFinished();
		// Resets the label to the plain download text after the base loading finishes. The skin
		// state is not rechecked here, so the label stays until the next onSkinReady.
		downloadButton.setText(getResources().getString(R.string.download));
	}
}
