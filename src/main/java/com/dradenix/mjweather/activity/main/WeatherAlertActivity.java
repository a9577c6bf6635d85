/*
 * Shows the current city's weather alerts as a list over either a sprite ad picture or a blurred
 * weather background, and lets the user share them. The base activity's init hooks drive setup:
 * loadSpriteAd (from initWindow) fills cityInfo, which initActionBar then reads for the title, and
 * initData installs AlertAdapter. The adapter builds every row from scratch and records in
 * activity fields which row shows the sprite and airnut icons, so each icon sits on at most one
 * row. Sharing, from a button or the screenshot monitor callback, renders banner plus list into
 * one bitmap, saves it to external storage and hands text, link and picture path to
 * SharePlatformDialog.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherAlertInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.AlertUtil;
import com.dradenix.mjweather.util.CertificateCoder;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ScreenshotMonitor;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.SystemInfoUtils;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.TakeScreenshotView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 预警详情
 */
public class WeatherAlertActivity extends BaseFragmentActivity implements
		View.OnClickListener, TakeScreenshotView.TakeScreenshotListener {
	/**
	 * Static, so shared by every instance of the activity; onDestroy resets it to an empty string.
	 */
	public static String mNoticeShareToWX = "";
	/**
	 * Set by loadSpriteAd and read later by initActionBar and the sprite click handler, so
	 * loadSpriteAd must run before either of them.
	 */
	private CityWeatherInfo cityInfo;
	private ListView alertListView;
	private LayoutInflater layoutInflater;
	private Button tellFriendsButton;
	private View topBannerView;
	/** 监听屏幕截屏 **/
	private ScreenshotMonitor screenshotMonitor;
	/** 扑扑大头图片对应的position索引 **/
	private int spriteIndex = -1;
	/** 气净大头图片对应的position索引 **/
	private int airnutIndex = -1;
	/** 是否已经在某条预警中显示了气净大头 **/
	private boolean airnutShown;
	/** 扑扑大头对应的广告数据 **/
	private Advertisement.AdInfo spriteAdInfo;
	/** 截屏分享保存的图片地址 **/
	private String sharePicPath = null;

	/**
	 * The monitor is started here and stopped in onDestroy; passing this activity as listener is
	 * what routes screenshot events to clickShareBtn and isShowTakeScreenshotView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MojiLog.verboseWithObject(this,"onCreate");

		// 注册截屏服务监听
		screenshotMonitor = new ScreenshotMonitor(getApplicationContext());
		screenshotMonitor.startMonitor();
		screenshotMonitor.setDoTakeScreenshot(this);

	}

	/**
	 * Depends on cityInfo already being filled by loadSpriteAd; a null field would throw when
	 * reading the city name.
	 */
	@Override
	protected void initActionBar() {
		initTitleBar();
		topBannerView=findViewById(R.id.include_weather_alert_top_banner);
		mTitleName.setText(cityInfo.mWeatherMainInfo.mCityName);
		topBannerView.setBackgroundResource(R.drawable.clear);
	}

	/**
	 * Stopping the monitor before dropping the reference keeps it from calling back into a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MojiLog.verboseWithObject(this,"onDestroy");
		mNoticeShareToWX = "";
		screenshotMonitor.stopMonitor();
		screenshotMonitor = null;
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.layout_weather_alert);
		// Runs after setContentView so the window's decor view exists when loadSpriteAd replaces
		// its background.
		loadSpriteAd();
	}

	/**
	 * Picks the ad stored under the key "sprite_0". The background file name is the last path
	 * segment of item.image plus ".png" under Constants.WEATHER_AD_SPRITE, so an image path ending
	 * in "abc" loads "abc.png". Any exception, such as a null advertisement object, is logged and
	 * falls back to the blurred weather background.
	 */
	private void loadSpriteAd() {
		cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		spriteAdInfo = cityInfo.mAdvertisement.getAdInfo("sprite_0");
		try {
			if (Util.canShowSpriteAd(cityInfo) && spriteAdInfo != null
					&& spriteAdInfo.item != null
					&& spriteAdInfo.item.image != null) {
				// 加载大图背景
				File imgFile = new File(spriteAdInfo.item.image.image);
				String fileName = imgFile.getName() + ".png";
				Bitmap bitmap = BitmapFactory.decodeFile(Constants.WEATHER_AD_SPRITE
						+ fileName);
				getWindow().getDecorView().setBackgroundDrawable(
						new BitmapDrawable(bitmap));
				StatUtil.eventBoth(STAT_TAG.ad_sprite_show);
			} else {
				Util.setBkgToBlurWeather(this);
			}
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this,"",e);
			Util.setBkgToBlurWeather(this);
		}
	}

	@Override
	protected void initView() {
		layoutInflater = LayoutInflater.from(this);
		alertListView = (ListView) findViewById(R.id.listView_daily_detail);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		tellFriendsButton = (Button) findViewById(R.id.alert_tell_friends);
	}

	@Override
	protected void initEvent() {
		tellFriendsButton.setOnClickListener(this);
	}

	/**
	 * Reads the city info again instead of using the field. finish() only schedules closing: the
	 * method keeps going and installs an adapter with zero rows.
	 */
	@Override
	protected void initData() {
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		if (cityInfo.mWeatherAlertInfoList.size() == 0) {
			finish();
		}
		// A cache color hint of 0 is transparent, so the window background stays visible behind
		// the list while it scrolls.
		alertListView.setCacheColorHint(0);
		AlertAdapter alertAdapter = new AlertAdapter(cityInfo);
		alertListView.setAdapter(alertAdapter);
	}

	/**
	 * Called from the screenshot overlay; it shares with the AlertScreen type, and any failure is
	 * only logged.
	 */
	@Override
	public void clickShareBtn() {
		try {
			shareAlert(ShareMicroBlogUtil.ShareActivityType.AlertScreen);
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this,"",e);
		}
	}

	/**
	 * Logs a show event on every query and always allows the screenshot view to appear.
	 */
	@Override
	public boolean isShowTakeScreenshotView() {
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SCREEN_SHOT_SHOW, "alert");
		return true;
	}

	/**
	 * One handler serves the tell-friends button, the share button, and the sprite and airnut
	 * icons that buildItemView wires up on each row.
	 */
	@Override
	public void onClick(View v) {
		// 防止短时间内重复点击
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.alert_tell_friends:
		case R.id.btn_share:
			try {
				shareAlert(ShareMicroBlogUtil.ShareActivityType.WeatherAlertAct);
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this,"",e);
			}
			break;
		case R.id.iv_sprite_icon:
			// 扑扑广告
			try {
				// 跳转
				Intent i = new Intent(WeatherAlertActivity.this, BrowserActivity.class);
				Bundle bundle = new Bundle();
				// A null spriteAdInfo or item makes this throw; the catch below logs it and
				// nothing is opened.
				String targetUrl = UrlUtil.buildAdUrl(spriteAdInfo.item.url, cityInfo);
				bundle.putString("target_url", targetUrl);
				i.putExtras(bundle);
				startActivity(i);
				StatUtil.eventBoth(STAT_TAG.ad_sprite_click);
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this,"",e);
			}
			break;
		// Opens a fixed product page in the in-app browser after logging the banner event.
		case R.id.iv_airnut_icon:
			// 气净广告
			try {
				EventManager.getInstance().logEvent(EVENT_TAG.PM25_ALERT_AIRNUT_BANNER);
				// 跳转
				Intent i = new Intent(WeatherAlertActivity.this, BrowserActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("target_url", "http://item.jd.com/2537619.html");
				i.putExtras(bundle);
				startActivity(i);
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this,"",e);
			}
			break;
		}
	}

	/**
	 * Keeps its own copy of the alert list taken at construction, so later changes to the city's
	 * list do not reach the rows.
	 */
	public class AlertAdapter extends BaseAdapter {
		private List<WeatherAlertInfo> alists = new ArrayList<WeatherAlertInfo>();
		private int cityId;
		private Advertisement advertisement;

		public AlertAdapter(CityWeatherInfo cityWeatherInfo) {
			alists.addAll(cityWeatherInfo.mWeatherAlertInfoList);
			this.cityId = cityWeatherInfo.m_cityID;
			this.advertisement = cityWeatherInfo.mAdvertisement;
		}

		@Override
		public int getCount() {
			return alists.size();
		}

		/**
		 * Returns the position itself, boxed, not the alert object.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is ignored and every call inflates a new row, which is why createBitmap can
		 * call this with null arguments outside the ListView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return buildItemView(position);
		}

		/**
		 * Rows whose index is past the list size come back as the bare inflated layout with no
		 * data filled in.
		 */
		private View buildItemView(int index) {
			View convertView = layoutInflater.inflate(
					R.layout.layout_weather_alert_item, null);
			ImageView iconLayoutImageView = (ImageView) convertView
					.findViewById(R.id.icon_layout);
			ImageView alertImageView = (ImageView) convertView
					.findViewById(R.id.iv_alert_icon);
			ImageView spriteImageView = (ImageView) convertView
					.findViewById(R.id.iv_sprite_icon);
			ImageView airnutImageView = (ImageView) convertView.findViewById(R.id.iv_airnut_icon);
			TextView publishTimeView = (TextView) convertView
					.findViewById(R.id.tv_alert_publish_time);
			TextView alertNameView = (TextView) convertView
					.findViewById(R.id.tv_alert_name);
			TextView alertContentView = (TextView) convertView
					.findViewById(R.id.tv_alert_content);
			if (alists.size() > index) {
				WeatherAlertInfo wa = alists.get(index);
				int alertIconId = 0;
				try {
					// A missing or non-numeric icon id leaves alertIconId at 0, and that value
					// still goes to AlertUtil for the icon and background.
					alertIconId = Integer.parseInt(wa.mAlertIconId);
				} catch (Exception e) {
					e.printStackTrace();
				}

				alertImageView.setImageResource(AlertUtil
						.getAlertIcon(alertIconId));
				iconLayoutImageView.setImageResource(AlertUtil
						.getAlertBackground(alertIconId));
				alertNameView.setText(wa.mAlertDescription);
				alertContentView.setText(wa.mAlertDetailInfo);
				spriteImageView.setOnClickListener(WeatherAlertActivity.this);
				// 气净
				airnutImageView.setOnClickListener(WeatherAlertActivity.this);
				// 气净仅对131、132、133、134类型的预警显示，且只在一条预警中显示
				if ((alertIconId == 131 || alertIconId == 132 || alertIconId == 133 || alertIconId == 134)
						&& (!airnutShown || index == airnutIndex)) {// 第一次，或是已经在某条预警中显示了。
					airnutIndex = index;
					airnutShown = true;
					airnutImageView.setVisibility(View.VISIBLE);
				} else {
					airnutImageView.setVisibility(View.GONE);
				}
				// 扑扑
				try {
					// The first visible row claims spriteIndex the same way; rows that fail either
					// check keep the visibility set in the layout file.
					if (isSpriteVisible(index)) {
						if (spriteIndex == -1 || spriteIndex == index) {
							spriteImageView.setVisibility(View.VISIBLE);
							// The icon file name follows loadSpriteAd's rule: the last segment of
							// item.icon plus ".png" in the sprite folder.
							File imgFile = new File(spriteAdInfo.item.icon);
							String fileName = imgFile.getName() + ".png";
							spriteImageView.setImageBitmap(BitmapFactory
									.decodeFile(Constants.WEATHER_AD_SPRITE
											+ fileName));
							spriteIndex = index;
						}
					}
				} catch (Exception e) {
					MojiLog.errorWithObjectException(this, "", e);
				}
				// Builds the publisher, a space, the time as month/day and 24-hour clock, then the
				// publish suffix string; mPublicTime goes to new Date and is read as epoch
				// milliseconds.
				publishTimeView.setText(wa.mPublishSector
						+ " "
						+ MojiDateUtil.formatDate(
								new Date(wa.mPublicTime), "M月d日 HH:mm")
						+ getString(R.string.publish));
			}
			return convertView;
		}

		/**
		 * 判断扑扑大头是否需要显示
		 *
		 * @param position 当前处理的预警index
		 * @return 是否显示扑扑大头
		 */
		private boolean isSpriteVisible(int position) {
			boolean isLocation = cityId == -99;
			Advertisement.AdInfo ad = advertisement.getAdInfo("sprite_0");
			// 广告是否有效
			boolean spriteValid = ad != null
					&& ad.needShowSprite(ad.item.icon);
			// 预警类型是否支持扑扑（71，72，73，74）
			String alertType = alists.get(position).mAlertIconId;
			boolean alertValid = "71".equals(alertType)
					|| "72".equals(alertType) || "73".equals(alertType)
					|| "74".equals(alertType);
			MojiLog.debug("chao", "isNeedShowSprite--:" + isLocation + ":" + spriteValid + ":" + alertValid);
			return isLocation && spriteValid && alertValid;
		}
	}

	/**
	 * 分享预警信息
	 *
	 * @throws Exception
	 */
	private void shareAlert(ShareMicroBlogUtil.ShareActivityType shareActivityType)
			throws Exception {
		// Runs first so sharePicPath holds the new picture path before it is copied into ShareData
		// below.
		boolean isHasImg = saveShareImage();
		CityWeatherInfo cwi = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		int city_id = cwi.m_cityID;
		// When the city id is -99, the id from the main weather info is used in the share link
		// instead.
		if (city_id == -99) {
			city_id = cwi.mWeatherMainInfo.mCityId;
		}

		ShareData shareData = new ShareData();

		String content = ShareMicroBlogUtil.buildWarningShareText(cwi);
		String url = "";
		// The link is built only when there are alerts; otherwise url stays empty and both QQ and
		// WeChat get an empty link.
		if (cwi.mWeatherAlertInfoList.size() > 0) {
			String encodeStr = cwi.mCityName.trim();
			String gbkName = CertificateCoder.encryptWithCertificate(encodeStr, this);
			// The certificate-encrypted name is URL-encoded so it can sit inside the query string.
			gbkName = URLEncoder.encode(gbkName, "UTF-8");// 预警城市名称，UTF-8编码

			url = "http://share.weatherapp.example/warning.php?" + "cityId="
					+ city_id + "&" + "cityName=" + gbkName + "&"
					+ "disasterId=" + joinAlertIds(cwi) + "&" + "type="
					+ "warning&" + "mojiversion=" + Gl.getVersion();
		}
		MojiLog.debug("qqq","alert share url ="+url);
		String qqTitle = "";
		// With one alert the title is the city plus that alert's description; with several it is
		// the city plus two resource strings, and with none it stays empty.
		if (cwi.mWeatherAlertInfoList.size() > 0) {
			String cityName = cwi.mCityName;
			if (cwi.mWeatherAlertInfoList.size() == 1) {
				qqTitle = cityName + " "
						+ cwi.mWeatherAlertInfoList.get(0).mAlertDescription;
			} else {
				qqTitle = cityName + " "
						+ ResUtil.getString2(R.string.have_more_alerts)
						+ ResUtil.getString2(R.string.alert);
			}
		}
		shareData.setActionBarTitle(ResUtil
				.getString2(R.string.share_alert));
		shareData.setContent(content);
		shareData.setQq_title(qqTitle);
		shareData.setQq_summary(ShareMicroBlogUtil.getWarningDetailText(cwi));
		shareData.setQq_targetUrl(url);
		shareData.setWx_title(qqTitle);
		shareData.setWx_content(shareData.getQq_summary());
		shareData.setWx_link_url(url);
		shareData.setBlog_content(content);
		shareData.setBlog_pic_url(sharePicPath);
		shareData.setWx_timeline_only_pic(1);
		// Only the enum ordinal is sent, so reordering ShareActivityType constants changes what
		// the receiver sees.
		shareData.setShare_act_type(shareActivityType.ordinal());

		Intent intent = new Intent(this, SharePlatformDialog.class);
		intent.putExtra("hasShareImg", isHasImg);
		intent.putExtra(ShareData.class.getSimpleName(), shareData);
		this.startActivity(intent);
	}

	/**
	 * 处理分享的图片
	 *
	 * @return 是否生成了分享图片
	 */
	private boolean saveShareImage() {
		boolean isHasImage = false;
		Bitmap mShareBitmap = null;
		Bitmap listBitmap = createBitmap(alertListView);

		if (listBitmap != null) {
			topBannerView.buildDrawingCache();
			Bitmap topBannerBitmap = topBannerView.getDrawingCache();
			mShareBitmap = Bitmap.createBitmap(listBitmap.getWidth(),
					listBitmap.getHeight() + topBannerBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas cs = new Canvas(mShareBitmap);
			cs.drawColor(getApplicationContext().getResources().getColor(
					R.color.blue_bkg));
			cs.drawBitmap(topBannerBitmap, 0, 0, null);
			cs.drawBitmap(listBitmap, 0, topBannerBitmap.getHeight(), null);
			cs.save(Canvas.ALL_SAVE_FLAG);
			cs.restore();
		} else {
			mShareBitmap = getActivityDrawCache();
		}

		// 当分享的图片过大时缩放分享的图片
		int size = BitmapUtil.getBitmapSize(mShareBitmap) / 1024;
		// The value from getBitmapSize divided by 1024 is compared with 1000; a result of
		// 2,048,000 gives 2000, so the bitmap is recompressed at half sampling in RGB_565.
		if (size > 1000) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = 2;
			mShareBitmap = BitmapUtil.compressBitmap(mShareBitmap, options);
		}
		// The previous share file is deleted before the new one is saved. sharePicPath changes
		// only when external storage is mounted, but isHasImage becomes true whenever a bitmap
		// exists, whether or not it was written.
		if (mShareBitmap != null) {
			String storageStatus = Environment.getExternalStorageState();
			if (storageStatus.equals(Environment.MEDIA_MOUNTED)) {
				String filePath = Environment.getExternalStorageDirectory()
						.toString();
				File sdCardTempFile = new File(filePath,
						"/mojitencent/temp/");
				if (!sdCardTempFile.exists()) {
					sdCardTempFile.mkdirs();
				}
				sdCardTempFile = new File(sdCardTempFile,
						"ext_sd_share_pic");
				if (sdCardTempFile.exists()) {
					sdCardTempFile.delete();
				}
				sharePicPath = sdCardTempFile.getAbsolutePath();
				FileUtil.saveBitmap(mShareBitmap, sdCardTempFile);// 保存分享的图片
			}
			isHasImage = true;
		}

		return isHasImage;
	}

	/**
	 * Each row is measured at exactly the screen width with unbounded height, and the heights are
	 * summed. If the total is below the screen height the method returns null; otherwise rows are
	 * drawn stacked. For rows of 800, 900 and 700 on a 1920-pixel screen, the total is 2400 and
	 * the rows land at y = 0, 800 and 1700. Calling getView here also updates the adapter's airnut
	 * and sprite claims.
	 */
	public Bitmap createBitmap(ListView listView) {
		int screenW = ((WindowManager) WeatherAlertActivity.this.getApplication()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		Bitmap bitmap = null;
		ListAdapter adapter = listView.getAdapter();
		int itemscount = adapter.getCount();
		int allItemsHeight = 0;
		List<View> views = new ArrayList<View>(itemscount);

		for (int i = 0; i < itemscount; i++) {
			int itemHeight = 0;
			View childView = adapter.getView(i, null, null);
			childView.measure(View.MeasureSpec.makeMeasureSpec(screenW,
					View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			views.add(childView);
			itemHeight = childView.getMeasuredHeight();
			allItemsHeight += itemHeight;
		}

		int top = SystemInfoUtils.getScreenHeight(getApplicationContext());
		if (allItemsHeight < top){
			// 如果内容高度没有超过屏幕，则不需要切图
			bitmap =  null;
		} else {
			bitmap = Bitmap.createBitmap(screenW, allItemsHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			int height = 0;
			Iterator<View> iterator = views.iterator();
			View view;
			int increase;
			while (iterator.hasNext()) {
				view = iterator.next();
				increase = view.getMeasuredHeight();
				Bitmap bmp = renderViewToBitmap(view, screenW, increase);
				if (bmp != null) {
					canvas.drawBitmap(bmp, 0, height, null);
				}
				height += increase;
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return bitmap;
	}

	/**
	 * A view built with no parent has no size until it is measured and laid out, so both steps
	 * must come before draw. The result is never null, which makes the null check in the caller
	 * always pass.
	 */
	private Bitmap renderViewToBitmap(View view, int width,
										 int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(),
				view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Joins alert ids with commas in list order: ids 11, 12 and 13 give "11,12,13", and an empty
	 * list gives an empty string.
	 */
	private String joinAlertIds(CityWeatherInfo cwi) {
		StringBuilder sb = new StringBuilder("");
		WeatherAlertInfo alert;
		int i = 0;
		while (i < cwi.mWeatherAlertInfoList.size()) {
			alert = cwi.mWeatherAlertInfoList.get(i);
			if (i > 0 && i < cwi.mWeatherAlertInfoList.size()) {
				sb.append(",");
			}
			sb.append(alert.mAlertId);
			i++;
		}
		return sb.toString();
	}

	/**
	 * onResume and onPause only delegate to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
