/*
 * Builds a Plane from the discourse card in the ad server's response and reports it through the
 * abstract onPlaneLoaded or onError. onRequestSucceed and onRequestErr cancel the base-class
 * timer, store plane or errorCode, and post message 1 or 0 to an AdPlaneHandler. That handler then
 * calls the subclass on the thread where this callback was created.
 */
package com.dradenix.mjweather.ad.network.plane;

import android.os.Handler;

import com.dradenix.launchserver.AdCommonInterface.AdDiscourseCardDescription;
import com.dradenix.launchserver.AdCommonInterface.AdResponse;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.plane.Plane;
import com.dradenix.mjweather.ad.network.AdRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdPlaneRequestCallback extends AdRequestCallback{
	Plane plane = null;
	/**
	 * Created with the object and built without a Looper argument, so it binds to the constructing
	 * thread's Looper.
	 */
	private Handler handler = new AdPlaneHandler(this);
	
	@Override
	public void onRequestSucceed(AdResponse response) {
		this.isTimeout = true;
		cancelTimer();
		// A null response, a missing card detail, or a detail without a description each posts
		// message 0 without setting errorCode.
		if(response != null){
			if(response.hasAdDiscourseCardDetail()){
				if(response.getAdDiscourseCardDetail().hasAdDiscourseCardDescription()){
					plane = new Plane();
					AdDiscourseCardDescription adDiscourseCardDescription = response.getAdDiscourseCardDetail().getAdDiscourseCardDescription();
					if(adDiscourseCardDescription.hasClickUrl()){
						String json = adDiscourseCardDescription.getClickUrl();
						try{
							// Only the url key of the JSON click url is used; on a parse error the
							// card url keeps the value Plane gave it.
							plane.cardDescription.url = new JSONObject(json).getString("url");
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
					plane.title = adDiscourseCardDescription.getShowStaticsUrl();
					plane.content = adDiscourseCardDescription.getClickStaticsUrl();
					plane.linkUrl = adDiscourseCardDescription.getAdStatClickParams();
					plane.subtitle = adDiscourseCardDescription.getAdStatShowParams();
					// The card type is the numeric value of the skip type enum.
					plane.cardDescription.type = adDiscourseCardDescription.getSkipType().getNumber();
					plane.planeId = adDiscourseCardDescription.getAdId();
					plane.cardDescription.enabled = adDiscourseCardDescription.getIsEject();
					plane.cardDescription.title = adDiscourseCardDescription.getUrlName();
					plane.cardDescription.description = adDiscourseCardDescription.getAdUtilDescription();
					plane.cardDescription.iconInfo.iconUrl = adDiscourseCardDescription.getIconInfo().getIconUrl();
					plane.cardDescription.iconInfo.iconId = adDiscourseCardDescription.getIconInfo().getIconId();
					if(!isFinished){
						handler.sendEmptyMessage(1);
					}
				}else{
					if(!isFinished){
						handler.sendEmptyMessage(0);
					}
				}
			}else{
				if(!isFinished){
					handler.sendEmptyMessage(0);
				}
			}
		}else{
			if(!isFinished){
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	@Override
	public void onRequestErr(ERROR_CODE errorCode) {
		this.isTimeout = true;
		cancelTimer();
		if(!isFinished){
			this.errorCode = errorCode;
			handler.sendEmptyMessage(0);
		}
	}
	
	protected abstract void onPlaneLoaded(Plane plane);
	protected abstract void onError(ERROR_CODE errorCode);
	
}
