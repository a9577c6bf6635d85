/*
 * Parses the weather background ad response and prepares an AdWeatherBackground whose download
 * listener later reports the result. A usable response sets AdConstants.bgDir and cacheDir to the
 * expected image files and returns without posting anything; the loaded or error message then
 * comes from AdBackgroundDownloadListener. Any other response, and any request error, posts an
 * error message at once unless isFinished is set. Subclasses implement onBackgroundLoaded and
 * onBackgroundError, which AdBackgroundHandler calls.
 */
package com.dradenix.mjweather.ad.network.background;

import android.os.Handler;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.launchserver.AdCommonInterface.AdBackgroundDetail;
import com.dradenix.launchserver.AdCommonInterface.AdPositionStat;
import com.dradenix.launchserver.AdCommonInterface.AdResponse;
import com.dradenix.launchserver.AdCommonInterface.NetTypeDownload;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.AdConstants;
import com.dradenix.mjweather.ad.data.AdWeatherBackground;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdNetTypeDownload;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.network.AdRequestCallback;
import com.dradenix.mjweather.ad.util.NewAdUtil;

import java.io.File;

/**
 * 天气背景
 * 
 */
public abstract class AdBackgroundRequestCallback extends AdRequestCallback {
	
	/**
	 * Read by AdBackgroundHandler on a loaded message; it is set only on the success path below.
	 */
	AdWeatherBackground weatherBackground = null;
	Handler handler;

	public AdBackgroundRequestCallback() {
		handler = new AdBackgroundHandler(this);
		startTimer(handler, 3000L, 1000);
	}
	
	protected abstract void onBackgroundLoaded(AdWeatherBackground bg);
	
	protected abstract void onBackgroundError(ERROR_CODE error);

	@Override
	public void onRequestSucceed(AdResponse response) {
	    isTimeout = true;
	    cancelTimer();
		// Success needs a background detail whose description has image info, a self-priority
		// position stat, and non-null image and blur infos. Failing any of these checks falls
		// through to the failure block after the nested ifs.
		if (null != response && response.hasAdBackGroundDetail()) {
			AdBackgroundDetail detail = response
					.getAdBackGroundDetail();
			if(detail.hasAdBackgroundDescription()
					&& detail.getAdBackgroundDescription().hasImageInfo()) {
			    AdPositionStat posStat = detail.getPosStat();
			    if(AdPositionStat.AD_SELF_PRIORITY == posStat) {// 自有广告才显示
			        AdCommonInterface.ImageInfo imageInfo = detail
	                        .getAdBackgroundDescription().getImageInfo();
			        AdCommonInterface.ImageInfo blurInfo = detail
	                        .getAdBackgroundDescription().getBlurImageInfo();
	                if(null != imageInfo && null != blurInfo) {
	                    // Paths follow the same md5(url) + file name scheme that AdDownLoadTask
	                    // uses. For example, a URL ending in /bg/rain.jpg gives newWeatherBgDir +
	                    // md5 of the whole URL + rain.jpg. The blur image sets cacheDir the same
	                    // way.
	                    AdConstants.bgDir = AdConstants.newWeatherBgDir
	                            + NewAdUtil
	                                    .md5(imageInfo.getImageUrl())
	                                    + new File(imageInfo.getImageUrl()).getName();
	                    AdConstants.cacheDir = AdConstants.newWeatherBgDir
	                            + NewAdUtil
	                                    .md5(blurInfo.getImageUrl())
	                                    + new File(blurInfo.getImageUrl()).getName();
	                    // 从消息中填充天气背景
	                    weatherBackground = new AdWeatherBackground(
	                            convertImageInfo(imageInfo),
	                            convertImageInfo(blurInfo),
	                            convertNetType(detail
	                                    .getAdBackgroundDescription()
	                                    .getNetType()), new AdBackgroundDownloadListener(this));
	                    weatherBackground.show_statics_url = detail.getAdBackgroundDescription()
	                            .getShowStaticsUrl();
	                    weatherBackground.ad_show_params = detail.getAdBackgroundDescription()
	                            .getAdStatShowParams();
	                    weatherBackground.id = detail.getAdBackgroundDescription()
	                            .getAdId();
	                    weatherBackground.position = MojiAdPosition.POS_WEATHER_BACKGROUND;
	                    // Returning here skips the failure block, so no message is posted now; the
	                    // download listener posts it later.
	                    return;
	                }
			    }
			}
		}
		// 请求失败
		AdSharedPref.getInstance().saveIsNeedAdBg(false);
		if (!isFinished) {
			handler.sendEmptyMessage(AdBackgroundHandler.HANDLER_BACKGROUND_ERROR);
		}
	}

	@Override
	public void onRequestErr(ERROR_CODE errCode) {
		isTimeout = true;
		cancelTimer();
		if(!isFinished) {
	        this.errorCode = errCode;
	        handler.sendEmptyMessage(AdBackgroundHandler.HANDLER_BACKGROUND_ERROR);
		}
	}
	
	/**
	 * ONLY_WIFI and ALL_NETTYPE map to their MojiAdNetTypeDownload counterparts; any other value
	 * gives null.
	 */
	public MojiAdNetTypeDownload convertNetType(NetTypeDownload netTypeDownload) {
	    MojiAdNetTypeDownload result = null;
	    switch (netTypeDownload) {
            case ONLY_WIFI:
                result = MojiAdNetTypeDownload.ONLY_WIFI;
                break;
            case ALL_NETTYPE:
                result = MojiAdNetTypeDownload.ALL_NETTYPE;
                break;
            default:
                break;
	    }
	    return result;
	}
	
}
