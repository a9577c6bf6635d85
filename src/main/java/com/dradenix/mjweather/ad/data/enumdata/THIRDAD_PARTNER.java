/*
 * Third-party ad partners keyed by numeric id, with NO (-1) meaning none.
 */
package com.dradenix.mjweather.ad.data.enumdata;

/**
 * 三方广告合作方
 */

public enum THIRDAD_PARTNER {
	   NO(-1),//无三方
	   TENCENT(1),//腾讯三方
	   BAIDU(2),// 百度三方
	   ALI(3), //阿里三方
	   MADHOUSE(4);//麦芽堂三方
	private int mId;

	THIRDAD_PARTNER(int mId) {
		this.mId = mId;
	}

	public int getId(){
		return mId;
	}
	
	/**
	 * Linear scan over values(); an unknown id such as 7 returns NO rather than null.
	 */
	public static THIRDAD_PARTNER getPartnerById(int partnerId){
		THIRDAD_PARTNER[] thirdAdPartrers = values();
		for(THIRDAD_PARTNER adPartner : thirdAdPartrers){
			if(adPartner.mId == partnerId){
				return adPartner;
			}
		}
		return NO;
	}
	
}
