/*
 * Builds WeChat share requests (webpage, text, an image bitmap or an image file) through one
 * shared IWXAPI, and draws the bitmaps used as share pictures for current weather, alerts, air
 * quality and notices. Each send method wraps a media object in a WXMediaMessage, attaches a
 * thumbnail 150 px wide where the message carries one, sets scene 1 for Moments and 0 otherwise,
 * calls sendReq, and records a social event with Umeng analytics. The alert and air-quality
 * painters catch any exception and return null.
 */
package com.dradenix.mjweather.util.blogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PaintFlagsDrawFilter;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.PMInfo.PMItem;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.AlertUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil.KindNoticeType;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.analytics.social.UMPlatformData.UMedia;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class ShareWXUtil {

	private static final String logTag = ShareWXUtil.class.getSimpleName();

	/**
	 * Shared by all share calls and created on the first getWXApi call.
	 */
	private static IWXAPI api;

	/**
	 * Width in pixels of every thumbnail; the height follows the source's aspect ratio.
	 */
	private static final int MAX_THUMB_LENGTH = 150;

	/**
	 * Synchronized so that concurrent first calls create and register only one instance; later
	 * contexts are ignored.
	 */
	public static synchronized IWXAPI getWXApi(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
			api.registerApp("YOUR_WX_APP_ID");
		}

		return api;
	}

	/**
	 * @param isMoments        是否分享到朋友圈
	 * @param thumbnail        缩略图
	 * @param shareUrl        分享链接
	 * @param description    分享描述
	 * @param title            分享标题
	 */
	public static void shareWebpage(boolean isMoments, IWXAPI iwxapi, Bitmap thumbnail, String shareUrl, String description, String title) {

		MojiLog.debug(logTag, "shareUrl : " + shareUrl + "title : " + title);
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpageObject;

		// Height is width-scaled. For example, a 600x400 thumbnail gives 150/600 = 0.25, times 400
		// = 100, so it becomes 150x100.
		Bitmap tempBitmap = Bitmap.createScaledBitmap(thumbnail, MAX_THUMB_LENGTH, (int) ((1F * MAX_THUMB_LENGTH / thumbnail.getWidth()) * thumbnail.getHeight()), true);
		byte[] thumbData = BitmapUtil.compressToStream(tempBitmap).toByteArray();

		msg.title = title;
		msg.description = description;
		msg.thumbData = thumbData;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// WeChat scene 1 posts to the Moments timeline and 0 to a chat session.
		req.scene = (isMoments ? 1 : 0);
		iwxapi.sendReq(req);

		// Logged whether or not sendReq succeeded.
		MobclickAgent.onSocialEvent(null, new UMPlatformData((isMoments ? UMedia.WEIXIN_CIRCLE : UMedia.WEIXIN_FRIENDS), Gl.getSnsID()));
	}

	/**
	 * 分享文字
	 */
	public static void shareText(boolean isMoments, IWXAPI iwxapi, String text) {

		WXMediaMessage msg = new WXMediaMessage();
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		msg.mediaObject = textObject;
		// The description repeats the text that is being shared.
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = (isMoments ? 1 : 0);
		iwxapi.sendReq(req);
		MobclickAgent.onSocialEvent(null, new UMPlatformData((isMoments ? UMedia.WEIXIN_CIRCLE : UMedia.WEIXIN_FRIENDS), Gl.getSnsID()));
	}

	/**
	 * 分享图片
	 */
	public static void shareImage(IWXAPI api, boolean isMoments, Bitmap mBitmong) {

		// 初始化一个WXImageObject对象
		WXImageObject imgObj = new WXImageObject(mBitmong);

		// 初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// Same aspect-preserving scale as in shareWebpage.
		Bitmap tempBitmap = Bitmap.createScaledBitmap(mBitmong, MAX_THUMB_LENGTH, (int) ((1F * MAX_THUMB_LENGTH / mBitmong.getWidth()) * mBitmong.getHeight()), true);
		msg.thumbData = BitmapUtil.compressToStream(tempBitmap).toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = (isMoments ? 1 : 0);
		api.sendReq(req);
		MobclickAgent.onSocialEvent(null, new UMPlatformData((isMoments ? UMedia.WEIXIN_CIRCLE : UMedia.WEIXIN_FRIENDS), Gl.getSnsID()));
	}

	/**
	 * fileUri is what is shared, while filePath is only decoded to build the thumbnail. Returns
	 * the result of sendReq, and decode errors are passed to the caller.
	 */
	public static boolean shareImageFile(IWXAPI api, boolean isMoments, String fileUri, String filePath) throws Exception {

		WXImageObject mediaObject = new WXImageObject();
		WXMediaMessage msg = new WXMediaMessage();

		// /data/ 下的文件直接读入字节，其余按路径分享
		if (fileUri.startsWith("/data/")) {
			// If the file is missing or cannot be read, readFileBytes returns null and imageData
			// stays null.
			mediaObject.imageData = readFileBytes(fileUri);
		} else {
			mediaObject.imagePath = fileUri;
		}
		msg.mediaObject = mediaObject;

		// 先只读取图片尺寸，再按缩略图大小采样解码
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// For example, a 1200x900 image gives 150/1200 = 0.125, times 900 = 112.5, truncated to a
		// target height of 112.
		int targetHeight = (int) ((1F * MAX_THUMB_LENGTH / options.outWidth) * options.outHeight);
		options.inSampleSize = BitmapUtil.calculateInSampleSize(options, MAX_THUMB_LENGTH, targetHeight);
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		// The sampled decode is only roughly the target size, so it is scaled to exactly 150 x
		// targetHeight.
		Bitmap tempBitmap = Bitmap.createScaledBitmap(bm, MAX_THUMB_LENGTH, targetHeight, true);
		msg.thumbData = BitmapUtil.compressToStream(tempBitmap).toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = (isMoments ? 1 : 0);
		// The analytics event is recorded before the request is sent.
		MobclickAgent.onSocialEvent(null, new UMPlatformData((isMoments ? UMedia.WEIXIN_CIRCLE : UMedia.WEIXIN_FRIENDS), Gl.getSnsID()));
		return api.sendReq(req);
	}

	/**
	 * Reads a whole file into memory in 1024-byte chunks. Returns null when Util.fileExists
	 * reports no file or when reading throws.
	 */
	private static byte[] readFileBytes(String fileName) {

		byte[] res = null;
		ByteArrayOutputStream bos = null;
		if (Util.fileExists(fileName)) {
			try {
				FileInputStream fis = new FileInputStream(fileName);
				bos = new ByteArrayOutputStream();
				byte[] bytes = new byte[1024];
				int i = fis.read(bytes);
				// read returns -1 at the end of the stream, which ends the loop.
				while (i > 0) {
					bos.write(bytes, 0, i);
					i = fis.read(bytes);
				}
				bos.flush();
				fis.close();
				bos.close();
				// ByteArrayOutputStream keeps its bytes after close, so toByteArray still works
				// here.
				res = bos.toByteArray();
			} catch (Exception ex) {
				MojiLog.debug(logTag, ex);
			}
		}
		return res;
	}

	/**
	 * 实况分享图
	 */
	public static Bitmap createWeatherShareImage() {

		// Always draws for the city at the current global index.
		CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		boolean isDay = UiUtil.isDay(cityWeatherInfo);
		int mWeatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
		Bitmap mBackground;
		// The day background is used only in daytime when entry 1 of the day list has a high
		// temperature other than 100.0; otherwise the night background is used.
		if (isDay && cityWeatherInfo.mWeatherDayDetailInfoList.get(1).mHighTemperature != 100.0F)
			mBackground = ResUtil.getBitmap(R.drawable.wx_share_day);
		else
			mBackground = ResUtil.getBitmap(R.drawable.wx_share_night);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap bitmap = Bitmap.createBitmap(mBackground.getWidth(), mBackground.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(mBackground, 0, 0, paint);
		Bitmap mWeatherIcon = ResUtil.getBitmap(UiUtil.getWeatherIconRes(mWeatherId, isDay));
		// The icon is scaled to a square as tall as the background and centred at the top. For
		// example, a 600x200 background gives a 200x200 icon drawn at x = 300 - 100 = 200.
		Bitmap tempBitmap = Bitmap.createScaledBitmap(mWeatherIcon, mBackground.getHeight(), mBackground.getHeight(), true);
		canvas.drawBitmap(tempBitmap, mBackground.getWidth() / 2 - tempBitmap.getWidth() / 2, 0, paint);
		// The sources are recycled once drawn, so only the composed bitmap stays valid.
		BitmapUtil.recycle(mBackground);
		BitmapUtil.recycle(tempBitmap);
		BitmapUtil.recycle(mWeatherIcon);
		return bitmap;
	}

	/**
	 * 预警分享图
	 */
	public static Bitmap createAlertShareImage(CityWeatherInfo cityWeatherInfo) {
		Bitmap bitmap;
		try {
			// Only the first alert is used. An empty list, an unparsable id or an unknown icon is
			// caught below, and the method then returns null.
			int mAlertId = Integer.parseInt(cityWeatherInfo.mWeatherAlertInfoList.get(0).mAlertIconId);
			Bitmap mAlertIcon = BitmapFactory.decodeResource(Gl.Ct().getResources(), AlertUtil.getShareInfoByIcon(mAlertId).shareIcon);
			MojiLog.debug(logTag, "mAlertIcon " + AlertUtil.getShareInfoByIcon(mAlertId).shareIcon);
			bitmap = Bitmap.createBitmap(mAlertIcon.getWidth(), mAlertIcon.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// The colour fill goes first so that the icon is drawn on top of it.
			canvas.drawColor(Gl.Ct().getResources().getColor(getAlertBackgroundColor(mAlertId)));
			canvas.drawBitmap(mAlertIcon, 0, 0, null);

			BitmapUtil.recycle(mAlertIcon);
		} catch (Exception e) {
			MojiLog.d(logTag, "", e);
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 污染分享图
	 */
	public static Bitmap createPmShareImage(PMItem pmList) {
		Bitmap bitmap;
		try {
			Bitmap mPmIcon = BitmapFactory.decodeResource(Gl.Ct().getResources(), getAqiBackgroundRes(pmList.mQualityIndex));
			bitmap = Bitmap.createBitmap(mPmIcon.getWidth(), mPmIcon.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(mPmIcon, 0, 0, null);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setTextSize(UiUtil.dpToPx(82.0F));
			paint.setTextAlign(Align.CENTER);
			// The index is centred horizontally, with its baseline 1 dp below the vertical middle.
			canvas.drawText("" + pmList.mQualityIndex, mPmIcon.getWidth() / 2, (mPmIcon.getHeight() / 2 + UiUtil.dpToPx(1.0F)), paint);

			paint.setTextSize(UiUtil.dpToPx(33.0F));
			paint.setTextAlign(Align.CENTER);
			// The description's baseline sits at four fifths of the height plus 2 dp.
			canvas.drawText(pmList.mQualityDescribe, mPmIcon.getWidth() / 2, (mPmIcon.getHeight() * 4 / 5 + UiUtil.dpToPx(2.0F)), paint);

			BitmapUtil.recycle(mPmIcon);
		} catch (Exception e) {
			MojiLog.d(logTag, "", e);
			bitmap = null;
		}
		return bitmap;
	}

	private static int getAlertBackgroundColor(int position) {
		// Only the last digit picks the colour. For example, 23 becomes 3, which gives orange;
		// digits 0 and 6 to 9 keep the yellow default.
		position = position % 10;
		int color = R.color.warning_yellow;
		switch (position) {
			case 1:
				color = R.color.warning_blue;
				break;
			case 2:
				color = R.color.warning_yellow;
				break;
			case 3:
				color = R.color.warning_orange;
				break;
			case 4:
				color = R.color.warning_red;
				break;
			case 5:
				color = R.color.warning_white;
				break;
		}
		return color;
	}

	/**
	 * Declares no constants.
	 */
	public enum WXtitleShareType {
		;
	}

	/**
	 * Ranges are open at the bottom and closed at the top. For example, 120 falls in (100, 150]
	 * and gives orange. Zero, negative values and NaN match no range and fall back to green.
	 */
	private static int getAqiBackgroundRes(float aqiValue) {
		if ((0.0F < aqiValue) && (aqiValue <= 50.0F))
			return R.drawable.aqi_bkg_green;
		if ((50.0F < aqiValue) && (aqiValue <= 100.0F))
			return R.drawable.aqi_bkg_yellow;
		if ((100.0F < aqiValue) && (aqiValue <= 150.0F))
			return R.drawable.aqi_bkg_orange;
		if ((150.0F < aqiValue) && (aqiValue <= 200.0F))
			return R.drawable.aqi_bkg_red;
		if ((200.0F < aqiValue) && (aqiValue <= 300.0F))
			return R.drawable.aqi_bkg_purple;
		if (aqiValue > 300.0F)
			return R.drawable.aqi_bkg_maroon;
		return R.drawable.aqi_bkg_green;
	}

	/**
	 * 生活消息分享图
	 */
	public static Bitmap createNoticeImage(int noticeTypeIndex) {
		Bitmap bitmap = null;
		// An index outside the enum's range throws; a constant with no case below returns null.
		KindNoticeType value = KindNoticeType.values()[noticeTypeIndex];
		switch (value) {
			case Cool:
				bitmap = ResUtil.getBitmap(R.drawable.wx_notice_cool);
				break;
			case WindtAndDusty:
				bitmap = ResUtil.getBitmap(R.drawable.wx_notice_sand);
				break;
			case RainAndSnow:
				bitmap = ResUtil.getBitmap(R.drawable.wx_notice_rain);
				break;
			case TempDiff:
				bitmap = ResUtil.getBitmap(R.drawable.wx_notice_temp_diff);
				break;
			case MultiNotice:
				bitmap = ResUtil.getBitmap(R.drawable.wx_notice_multi);
				break;
		}
		return bitmap;
	}
}
