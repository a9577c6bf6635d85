/*
 * Holds app-wide storage paths and two partner-based flags, all computed once during static
 * initialization. External paths start from Environment.getExternalStorageDirectory(), and
 * internal ones start from Gl.Ct().getFilesDir(), so Gl.Ct() must already return a context the
 * first time any field here is read. sWeatherBg, sWeatherBgOrg, WEATHER_AD_BG, COM and CAMERA_CODE
 * are not final and can be reassigned.
 */
package com.dradenix.mjweather.data;

import android.os.Environment;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.Util;

public final class Constants {

	public static final String sSdcardDir = Environment.getExternalStorageDirectory().toString();
	/**
	 * Only WEATHER_SHARE_DATA_DIR is built from this field; every other external path below spells
	 * out the same folder literally, so renaming the folder means editing each one.
	 */
	public static final String sMojiDir = sSdcardDir + "/mojitencent/";
	
	/**
	 * sWeatherBgOrg is computed separately rather than from this field, so reassigning sWeatherBg
	 * leaves sWeatherBgOrg pointing at the old location.
	 */
	public static String sWeatherBg = sSdcardDir + "/mojitencent/weatherbg/";
	public static String sWeatherBgOrg = sSdcardDir + "/mojitencent/weatherbg/org/";
	
	// 网络图片缓存目录
	public static final String sImgCacheDir = sSdcardDir + "/mojitencent/imgCache/";
	public static final String sImgNotDeleteCacheDir = sSdcardDir + "/mojitencent/imgNotDeleteCache/";

	// 生活气象中使用的缓存
	public static final String sLifeImgCacheDir = sSdcardDir + "/mojitencent/imgLifeCache/";

	//UGC 图片缓存
	public static final String sUgcImgCacheDir = sSdcardDir + "/mojitencent/ugcImgCache/";

	//UGC 视频草稿箱
	public static final String sUgcDraftBox = sSdcardDir + "/mojitencent/ugcDraftBox/";

	/**
	 * True only when the partner ID is non-empty and equals one of the fourteen listed codes, for
	 * example "5123" gives true and "6000" gives false. Because it is evaluated once at class
	 * load, a partner ID that changes later does not affect it.
	 */
	public static final boolean IS_NOT_NEED_APP_NEWS =
			Util.isNotEmpty(Gl.getPartnerID()) &&
			(Gl.getPartnerID().equals("5123")
					|| Gl.getPartnerID().equals("5237")
					|| Gl.getPartnerID().equals("5200")
					|| Gl.getPartnerID().equals("5115")
					|| Gl.getPartnerID().equals("5008")
					|| Gl.getPartnerID().equals("5029")
					|| Gl.getPartnerID().equals("5005")
					|| Gl.getPartnerID().equals("5260")
					|| Gl.getPartnerID().equals("5256")
					|| Gl.getPartnerID().equals("5021")
					|| Gl.getPartnerID().equals("5057")
					|| Gl.getPartnerID().equals("5026")
					|| Gl.getPartnerID().equals("5096")
					|| Gl.getPartnerID().equals("5210")
			);
	/**
	 * Checks the same fourteen codes as IS_NOT_NEED_APP_NEWS, so the two flags agree; adding a
	 * code to only one list makes them differ.
	 */
	public static final boolean IS_NOT_NEED_APP_FEED =
			Util.isNotEmpty(Gl.getPartnerID()) &&
			(Gl.getPartnerID().equals("5123")
					|| Gl.getPartnerID().equals("5237")
					|| Gl.getPartnerID().equals("5200")
					|| Gl.getPartnerID().equals("5115")
					|| Gl.getPartnerID().equals("5008")
					|| Gl.getPartnerID().equals("5029")
					|| Gl.getPartnerID().equals("5005")
					|| Gl.getPartnerID().equals("5260")
					|| Gl.getPartnerID().equals("5256")
			 		|| Gl.getPartnerID().equals("5021")
					|| Gl.getPartnerID().equals("5057")
					|| Gl.getPartnerID().equals("5026")
					|| Gl.getPartnerID().equals("5096")
					|| Gl.getPartnerID().equals("5210")
					);

	//拍照CODE
	public static int CAMERA_CODE = 0;

	// 从网络下载的文件存放在SD上的路径
	public static final String PATH_SD_DOWNLOAD_FILE = Environment.getExternalStorageDirectory()
			+ "/mojitencent/mojiDownload/";

	// 论坛，app反馈上传给接口的jpg文件存放在SD上的路径
	public static final String PATH_SD_FORUM_UPLOAD_JPG = Environment.getExternalStorageDirectory()
			+ "/mojitencent/forum.jpg";

	// 实况，上传给接口的jpg文件存放在SD上的路径
	public static final String PATH_SD_LIVEVIEW_UPLOAD_JPG = Environment.getExternalStorageDirectory()
			+ "/mojitencent/android.jpg";

	// 开机启动图存放路径
	public static final String PATH_PUSH_SPLASH = Gl.Ct().getFilesDir() + "/PushSplashActivity/";
	// 开机启动图存放路径
	public static final String PATH_NEW_PUSH_SPLASH = Gl.Ct().getFilesDir() + "/NewPushSplash/";

	/**
	 * getFilesDir() returns a File whose string form has no trailing slash, which is why each
	 * internal path here begins with "/".
	 */
	public static String WEATHER_AD_BG = Gl.Ct().getFilesDir() + "/WeatherBg/";

	//绑定APP的PIC
	public static final String BIND_APP_PIC = Gl.Ct().getFilesDir() + "/BindAppPic/";
	public static final String BIND_APP_ICON = Gl.Ct().getFilesDir() + "/BindAppIcon/";
	
	public static String COM = "ddfd8776b7cc20f69f477b4b2709ab79";

	/**
	 * getPath() and the toString() used elsewhere give the same string for a File, so this folder
	 * sits beside the other external ones.
	 */
	public static final String WEATHER_STATIC_BG_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/mojitencent/staticbg/"; 
	
	
	// 广场，app反馈上传给接口的jpg文件存放在SD上的路径
	public static final String PATH_SD_FEED_UPLOAD_JPG = Environment.getExternalStorageDirectory()
			+ "/mojitencent/afdstrm.jpg";

	//WeatherTab SPRITE 图片路径
	public static final String WEATHER_AD_SPRITE = Gl.Ct().getFilesDir() + "/sprite/";
	//WeatherTab COUPON 图片路径
	public static final String WEATHER_AD_COUPON = Gl.Ct().getFilesDir() + "/coupon/"; 
	
	public static final String WEATHER_SHARE_DATA_DIR = sMojiDir + "weathershare/";

	public static class TencentMircoBlogUtil
	{
	}
}
