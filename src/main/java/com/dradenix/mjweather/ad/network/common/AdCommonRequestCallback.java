/*
 * Turns the ad server's reply to a common ad request into a list of AdOthers and reports it
 * through the abstract onDataLoaded or onError. The socket layer calls onRequestSucceed or
 * onRequestErr. Each of these cancels the base-class timer, stores results or errorCode in fields,
 * and posts message 1 or 0 to an AdCommonHandler. That handler reads the fields back and calls the
 * subclass on the thread where this callback was created. toAdCommon and toCloseType map the
 * server's description and close type into the app's own data classes.
 */
package com.dradenix.mjweather.ad.network.common;

import android.os.Handler;

import com.dradenix.launchserver.AdCommonInterface.AdPositionStat;
import com.dradenix.launchserver.AdCommonInterface.AdResponse;
import com.dradenix.launchserver.AdCommonInterface.AdUtilDescription;
import com.dradenix.launchserver.AdCommonInterface.AdUtilDetail;
import com.dradenix.launchserver.AdCommonInterface.CloseType;
import com.dradenix.launchserver.AdCommonInterface.ThirdAdControl;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.common.AdCommonCloseType;
import com.dradenix.mjweather.ad.data.common.AdIconInfo;
import com.dradenix.mjweather.ad.data.common.AdImageInfo;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.AdRequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的广告接口请求
 */
public abstract class AdCommonRequestCallback extends AdRequestCallback{
	/**
	 * Filled by onRequestSucceed before message 1 is posted, and read back by the handler for
	 * onDataLoaded; it stays null on every error path.
	 */
	List<AdOthers> results = null;
	/**
	 * A Handler built without a Looper argument binds to the current thread's Looper, so this
	 * callback must be created on a thread that has one, and onDataLoaded and onError later run on
	 * that thread.
	 */
	private Handler handler = new AdCommonHandler(this);
	
	public AdCommonRequestCallback() {
		// Field initializers run before the constructor body, so handler already exists when it is
		// given to the base-class timer here.
		startTimer(handler, 5000L, 1000L);
	}
	
	@Override
	public void onRequestSucceed(AdResponse response) {
		isTimeout = true;
		cancelTimer();
		// A null response or one with no details posts message 0 without setting errorCode, so
		// onError receives whatever errorCode the object already holds.
		if(null != response && response.getAdUtilDetailCount() > 0){
			List<AdUtilDetail> adUtilDetailList = response.getAdUtilDetailList();
			results = new ArrayList<AdOthers>();
			for(int i = 0; i < adUtilDetailList.size(); i++){
				if(null != adUtilDetailList.get(i)){
					// API-priority and self-priority entries are kept only when they carry a
					// description; these stats without a description match no branch and are
					// skipped.
					if((adUtilDetailList.get(i).getPosStat() == AdPositionStat.AD_THIRD_API_PRIORITY || adUtilDetailList.get(i).getPosStat() == AdPositionStat.AD_SELF_PRIORITY)
						&& adUtilDetailList.get(i).hasAdUtilDescription()){
						
						AdUtilDescription adUtilDescription = adUtilDetailList.get(i).getAdUtilDescription();
						AdOthers data = new AdOthers();
						data.positionStat = convertPositionStat(adUtilDetailList.get(i).getPosStat());
						data.commonAd = toAdCommon(adUtilDescription);
						// The stat is stored both on the wrapper and on the built AdCommon.
						data.commonAd.adPositionStat = convertPositionStat(adUtilDetailList.get(i).getPosStat());
						if(adUtilDescription.hasPosition()){
							data.position = convertPosition(adUtilDescription.getPosition());
						}
						results.add(data);
					}else if(adUtilDetailList.get(i).getPosStat() == AdPositionStat.AD_THIRD_SDK_PRIORITY){
						// SDK-priority entries need a controller; without one, nothing is added
						// for that entry.
						if(adUtilDetailList.get(i).hasController()){
							ThirdAdControl thirdAdControl = adUtilDetailList.get(i).getController();
							AdOthers data = new AdOthers();
							data.position = convertPosition(thirdAdControl.getAdPosition());
							data.positionStat = convertPositionStat(AdPositionStat.AD_THIRD_SDK_PRIORITY);
							data.thirdAd = new ThirdAdData();
							data.thirdAd.adPositionStat = convertPositionStat(AdPositionStat.AD_THIRD_SDK_PRIORITY);
							data.thirdAd.position = convertPosition(thirdAdControl.getAdPosition());
							data.thirdAd.partner = ThirdAdPartener.getThirdPartener(thirdAdControl.getPartener());
							data.thirdAd.show_type = convertShowType(thirdAdControl.getShowType());
							data.thirdAd.adrequeest_id = thirdAdControl.getPartenerId();
							data.thirdAd.app_id = thirdAdControl.getAppId();
							data.thirdAd.ad_style = thirdAdControl.getAdStyle();
							data.thirdAd.ad_show_params = thirdAdControl.getAdStatShowParams();
							data.thirdAd.ad_click_params = thirdAdControl.getAdStatClickParams();
							data.thirdAd.id = thirdAdControl.getAdId();
							data.thirdAd.index = thirdAdControl.getIndex();
							data.thirdAd.index_type = thirdAdControl.getIndexType();
							data.thirdAd.show_ad_sign = true;
							results.add(data);
						}
					}else if(adUtilDetailList.get(i).getPosStat() == AdPositionStat.AD_UNAVAILABLE){
						// Unavailable entries are added with only the stat and, when present, the
						// position id; commonAd and thirdAd are left as AdOthers creates them.
						AdOthers data =  new AdOthers();
						data.positionStat = convertPositionStat(adUtilDetailList.get(i).getPosStat());
						if(adUtilDetailList.get(i).hasPositionId()){
							data.position = convertPosition(adUtilDetailList.get(i).getPositionId());
						}
						results.add(data);
					}
				}
			}
			// Message 1 is posted even if every entry was skipped, so onDataLoaded can receive an
			// empty list.
			if(!isFinished){
				handler.sendEmptyMessage(1);
			}
		}else{
			if(!isFinished){
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	@Override
	public void onRequestErr(ERROR_CODE errorCode) {
		isTimeout = true;
		cancelTimer();
		if(!isFinished){
			// errorCode is stored before posting because the handler reads it from this object,
			// not from the message.
			this.errorCode = errorCode;
			handler.sendEmptyMessage(0);
		}
	}
	
	protected abstract void onDataLoaded(List<AdOthers> results);
	protected abstract void onError(ERROR_CODE errorCode);
	
	/**
	 * Copies each field only when the description has it set, so absent fields keep AdCommon's
	 * defaults.
	 */
	private AdCommon toAdCommon(AdUtilDescription adUtilDescription){
		AdCommon ad = new AdCommon();
		if(adUtilDescription.hasIsShowAdSign()){
			ad.show_ad_sign = adUtilDescription.getIsShowAdSign();
		}
		if(adUtilDescription.hasPosition()){
			ad.position = convertPosition(adUtilDescription.getPosition());
		}
		if(adUtilDescription.hasAdId()){
			ad.id = adUtilDescription.getAdId();
		}
		if(adUtilDescription.hasShowType()){
			ad.show_type = convertShowType(adUtilDescription.getShowType());
		}
		if(adUtilDescription.hasPositionName()){
			ad.position_name = adUtilDescription.getPositionName();
		}
		if(adUtilDescription.hasSkipType()){
			ad.skip_type = convertSkipType(adUtilDescription.getSkipType());
		}
		if(adUtilDescription.hasClickUrl()){
			// The click url field holds a JSON object whose keys are read in the order open_type,
			// sdk_type, url. If only url is missing, open_type and sdk_type are already set while
			// click_url keeps its default; if the text fails to parse, none of the three is set.
			String json = adUtilDescription.getClickUrl();
			try {
				JSONObject obj = new JSONObject(json);
				ad.open_type = obj.getInt("open_type");
				ad.sdk_type = obj.getInt("sdk_type");
				ad.click_url = obj.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(adUtilDescription.hasCloseType()){
			ad.close_type = toCloseType(adUtilDescription.getCloseType());
		}
		if(adUtilDescription.hasTitle()){
			ad.title = adUtilDescription.getTitle();
		}
		if(adUtilDescription.hasAdUtilDescription()){
			ad.description = adUtilDescription.getAdUtilDescription();
		}
		
		if(adUtilDescription.hasImageInfo()){
			AdImageInfo imageInfo = new AdImageInfo();
			imageInfo.image_id = adUtilDescription.getImageInfo().getImageId();
			imageInfo.image_url = adUtilDescription.getImageInfo().getImageUrl();
			imageInfo.width = adUtilDescription.getImageInfo().getWidth();
			imageInfo.height = adUtilDescription.getImageInfo().getHeight();
			ad.image_info = imageInfo;
			// The image url is kept both inside image_info and in imageUrl.
			ad.imageUrl = adUtilDescription.getImageInfo().getImageUrl();
		}
		
		if(adUtilDescription.hasIconInfo()){
			AdIconInfo iconInfo = new AdIconInfo();
			iconInfo.iconId = adUtilDescription.getIconInfo().getIconId();
			iconInfo.iconUrl = adUtilDescription.getIconInfo().getIconUrl();
			ad.icon_info = iconInfo;
		}
		
		if(adUtilDescription.hasClickStaticsUrl()){
			ad.click_statics_url = adUtilDescription.getClickStaticsUrl();
		}
		
		if(adUtilDescription.hasShowStaticsUrl()){
			ad.show_statics_url = adUtilDescription.getShowStaticsUrl();
		}
		
		if(adUtilDescription.hasCloseStaticsUrl()){
			ad.close_statics_url = adUtilDescription.getCloseStaticsUrl();
		}
		
		if(adUtilDescription.hasIndex()){
			ad.index = adUtilDescription.getIndex();
		}
		
		if(adUtilDescription.hasAdStyle()){
			ad.ad_style = adUtilDescription.getAdStyle();
		}
		
		if(adUtilDescription.hasIndexType()){
			ad.index_type = adUtilDescription.getIndexType();
		}
		
		if(adUtilDescription.hasAdStatShowParams()){
			ad.ad_show_params = adUtilDescription.getAdStatShowParams();
		}
		
		if(adUtilDescription.hasAdStatClickParams()){
			ad.ad_click_params = adUtilDescription.getAdStatClickParams();
		}
		return ad;
	}
	
	/**
	 * Only the three listed close types are mapped; any other value returns null.
	 */
	private AdCommonCloseType toCloseType(CloseType closeType){
		AdCommonCloseType type = null;
		switch(closeType){
		case CLOSE_WHILE_AD:
			type = AdCommonCloseType.CLOSE_WHILE_AD;
			break;
		case CLOSE_ONE_DAY:
			type = AdCommonCloseType.CLOSE_ONE_DAY;
			break;
		case NO_CLOSE:
			type = AdCommonCloseType.NO_CLOSE;
			break;
		}
		return type;
	}
	
}
