/*
 * Holds the ad chosen for one position, either a common image-text ad or a third-party ad.
 * positionStat decides which: with third-SDK priority only getThirdAd can return an ad, otherwise
 * only getCommonAd can, so at most one getter gives a non-null result.
 */
package com.dradenix.mjweather.ad.data;

import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;

public class AdOthers {
	public MojiAdPosition position; 													//广告位置
	public MojiAdPositionStat positionStat; 													//广告位状态
	public AdCommon commonAd;														//图文广告
	public ThirdAdData thirdAd;														//第三方广告
	
	public AdCommon getCommonAd() { 
		return isThirdSdkPriority() || commonAd == null?null:commonAd; 
	}
	public ThirdAdData getThirdAd() { 
		return (!isThirdSdkPriority() || thirdAd == null)?null:thirdAd;
	}
	
	public boolean isThirdSdkPriority(){
		return positionStat != null && positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
	}
	
	@Override
	public String toString() {
		// Concatenates id, image URL, icon URL and title fields of whichever ad the getters pick.
		// With third-SDK priority and thirdAd null the result is "", because getCommonAd then
		// returns null too.
		String str = "";
		if(isThirdSdkPriority() && getThirdAd() != null){
			str += thirdAd.id+thirdAd.imageUrl+thirdAd.icon_url+thirdAd.title;
		}else if(getCommonAd() != null){
			if(commonAd.icon_info != null){
				str += commonAd.id+commonAd.imageUrl+commonAd.icon_info.iconUrl+commonAd.title+commonAd.description;
			}else{
				str += commonAd.id+commonAd.imageUrl+commonAd.title+commonAd.description;
			}
		}
		return str;
	}
	 
}
