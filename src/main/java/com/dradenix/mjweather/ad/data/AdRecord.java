/*
 * Process-wide singleton that turns ad show, click and close occurrences into analytics events.
 * Each record method maps the ad's position to an EVENT_TAG through its own switch and logs it
 * with the ad id plus the matching statics URL and params; a position missing from that switch
 * logs nothing. recordShowFive also keeps an in-memory map of last log times per position name and
 * drops shows within five seconds of the previous logged one.
 */
package com.dradenix.mjweather.ad.data;

import android.text.TextUtils;

import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;

import java.util.HashMap;
import java.util.Map;

public class AdRecord {
	
	//===============================================
	//单例
	//===============================================
	private static AdRecord instance = null;
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public synchronized static AdRecord getInstance(){
		if(instance==null){
			instance = new AdRecord();
		}
		return instance;
	}
	
	//===============================================
	//定义类型
	//===============================================
	private Map<String, Long> showTimes = new HashMap<String, Long>();
	//===============================================
	//对外接口
	//===============================================
	/**
	 * 记录展示
	 */
	public void recordShow(MojiRecordData adData){
		// A null position has to be caught here because switching on a null enum throws
		// NullPointerException; null data or a null position logs nothing.
		if(adData==null ||adData.position ==null){
			return;
		}
		// A null tag means this position has no show event, and nothing is sent.
		EVENT_TAG tag = getShowTag(adData.position);
		if(tag != null){
			// The id becomes a string by concatenation; the show statics URL goes to the MIAOZHEN
			// receiver and ad_show_params is attached as new-ad params.
			EventManager.getInstance().logEventWithParamsAndObject(tag, adData.id + "", 
					new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, adData.show_statics_url).
					setNewAdParams(adData.ad_show_params));
		}
	}
	
	/**
	 * 记录展示 获取当前时间与记录的时间进行比较如果不超过5秒钟不进行记录
	 */
	public void recordShowFive(MojiRecordData adData){
		if(adData==null ||adData.position ==null){
			return;
		}
		EVENT_TAG tag = getShowTag(adData.position);
		
		// The timer key is the position name, so all ads at one position share a single
		// five-second window.
		Long lastTime = getShowTime(adData.position.name());
		long stepTime = System.currentTimeMillis();
		// Example: last logged at 10,000 ms, a call at 14,000 gives 4,000, which is not above
		// 5,000, so it is skipped; a call at 15,001 is logged. A gap of exactly 5,000 is also
		// skipped.
		boolean bin = lastTime == null || stepTime - lastTime > 5000;
		
		if(tag != null && bin){
			EventManager.getInstance().logEventWithParamsAndObject(tag, adData.id + "", 
					new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, adData.show_statics_url).
					setNewAdParams(adData.ad_show_params));
			
			// The time is saved only after an event is logged, so skipped calls do not push the
			// window forward, and positions without a show tag never get a stored time.
			// saveShowTime reads the clock again, slightly later than stepTime.
			saveShowTime(adData.position.name());
		}
	}
	
	/**
	 * 记录点击
	 */
	public void recordClick(MojiRecordData adData){
		if(adData==null ||adData.position ==null){
			return;
		}
		// Click tags cover fewer positions than show tags; for example, POS_WEATHER_BACKGROUND and
		// POS_TAB_PAGE get a show event but no click event.
		EVENT_TAG tag = getClickTag(adData.position);
		if(tag != null){
			// Sends the click statics URL and ad_click_params, mirroring the show path.
			EventManager.getInstance().logEventWithParamsAndObject(tag, adData.id + "", 
					new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, adData.click_statics_url).
					setNewAdParams(adData.ad_click_params));
		}
	}
	
	/**
	 * 记录关闭
	 */
	public void recordClose(MojiRecordData adData){
		if(adData==null ||adData.position ==null){
			return;
		}
		// Only eleven positions have a close tag; any other position logs nothing on close.
		EVENT_TAG tag = getCloseTag(adData.position);
		if(tag != null){
			// Unlike show and click, the close event carries only the close statics URL, with no
			// new-ad params.
			EventManager.getInstance().logEventWithParamsAndObject(tag, adData.id + "", 
					new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, adData.close_statics_url));
		}
	}
	
	
	//===============================================
	//私有方法
	//===============================================	
	/**
	 * 记录广告的显示时间
	 */
	private void saveShowTime(String key) {
		if(showTimes == null){
			showTimes = new HashMap<String, Long>();
		}
		// Overwrites any earlier time for the key, keeping only the latest logged show.
		showTimes.put(key, System.currentTimeMillis());
	}
	
	/**
	 * 获取广告上次显示的时间
	 */
	private Long getShowTime(String key) {
		// recordShowFive reads a null from here, for an empty or unseen key, as never shown, so
		// the first show at a position logs whenever it has a tag.
		if(showTimes == null || TextUtils.isEmpty(key)){
			return null;
		}
		if(showTimes.containsKey(key)){
			return showTimes.get(key);
		}
		else{
			return null;
		}
	}
	
	/**
	 * 通过MojiAdPosition获得展示的事件标签
	 */
	private EVENT_TAG getShowTag(MojiAdPosition position){
		// Starts null and stays null for any position without a case here, and recordShow and
		// recordShowFive then send nothing.
		EVENT_TAG tag = null;
		switch(position){
		case POS_SPLASH:
			tag = EVENT_TAG.NEW_AD_SPLASH_SHOW;
			break;
			
		case POS_WEATHER_BACKGROUND:
			tag = EVENT_TAG.NEW_AD_WEATHER_BG_SHOW;
			break;
		case POS_GAME_GATE:
			tag = EVENT_TAG.NEW_AD_WEATHER_GAME_SHOW;
			break;
		case POS_DISCOUNT_ENTRY:
			tag = EVENT_TAG.NEW_AD_WEATHER_CORNER_SHOW;
			break;
		case POS_VOICE_BROADCAST_ABOVE:
			tag = EVENT_TAG.NEW_AD_WEATHER_VOICE_UP_SHOW;
			break;
		case POS_VOICE_BROADCAST_UNDER:
			tag = EVENT_TAG.NEW_AD_WEATHER_VOICE_DOWN_SHOW;
			break;
		case POS_WEATHER_FRONT_PAGE_TOP:
			tag = EVENT_TAG.NEW_AD_WEATHER_BANNER1_SHOW;
			break;
		case POS_WEATHER_FRONT_PAGE_MIDDLE:
			tag = EVENT_TAG.NEW_AD_WEATHER_BANNER2_SHOW;
			break;
		case POS_WEATHER_FRONT_PAGE_BOTTOM:
			tag = EVENT_TAG.NEW_AD_WEATHER_BANNER3_SHOW;
			break;
		case POS_WEATHER_HOME_INDEX_ENTRY:
			tag = EVENT_TAG.NEW_AD_WEATHER_INDEX_SHOW;
			break;
		case POS_BELOW_CITY_SELECTION:
			tag = EVENT_TAG.NEW_AD_LEFTDRAWERBOTTOM_SHOW;
			break;
		case POS_LIVE_DETAILS_BOTTOM:
			tag = EVENT_TAG.NEW_AD_LIVEDETAILS_SHOW;
			break;
		case POS_DRESSING_INDEX:
			tag = EVENT_TAG.NEW_AD_DAILYDETAILS_CLOTHES_SHOW;
			break;
		case POS_LOWER_DAILY_DETAILS:
			tag = EVENT_TAG.NEW_AD_DAILYDETAILS_VIEW_SHOW;
			break;
		case POS_LITTLE_INK_SISTER_TIPS:
			tag = EVENT_TAG.NEW_AD_WEATHER_AIR_REMIND_SHOW;
			break;
		case POS_AIR_INDEX_REVIEW_LIST:
			tag = EVENT_TAG.NEW_AD_WEATHER_AIR_COMMENT_SHOW;
			break;
		case POS_TIME_SCENE_TOP:
			tag = EVENT_TAG.NEW_AD_LIVEVIEWTOP2_SHOW;
			break;
		case POS_TIME_SCENE_TOP_TWO:
			tag = EVENT_TAG.NEW_AD_LIVEVIEWTOP3_SHOW;
			break;
		case POS_TIME_SCENE_TOP_THREE:
			tag = EVENT_TAG.NEW_AD_LIVEVIEWTOP4_SHOW;
			break;
		case POS_TIME_VIEW_COMMENTS_LIST:
			tag = EVENT_TAG.NEW_AD_LIVEVIEW_COMMENT_SHOW;
			break;
		case POS_MY_PAGE_FIND_APP:
			tag = EVENT_TAG.NEW_AD_ME_FINDAPP_SHOW;
			break;
		case POS_MY_PAGE_DYNAMIC_MENU:
			tag = EVENT_TAG.NEW_AD_ME_MENU1_SHOW;
			break;
		case POS_MY_PAGE_DYNAMIC_MENU_TWO:
			tag = EVENT_TAG.NEW_AD_ME_MENU2_SHOW;
			break;
		case POS_PUSH_ARTICLE_MIDDLE:
			tag = EVENT_TAG.NEW_AD_FEEDSNATIVEH5_PUSH_SHOW;
			break;
		case POS_OPERATING_ARTICLE_CENTRAL:
			tag = EVENT_TAG.NEW_AD_FEEDSNATIVEH5_OPERATION_SHOW;
			break;
		case POS_FEED_STREAM_MIDDLE_ARTICLE:
			tag = EVENT_TAG.NEW_AD_FEEDSCOMMENT_SHOW;
			break;
		case POS_FEED_STREAM_CARD_ENTRY:
			tag = EVENT_TAG.NEW_AD_FEEDSCARDEND_SHOW;
			break;
		case POS_AVATAR_CLOTHING:
			tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_SHOW;
			break;
		case POS_AVATAR_PROPERTY:
			tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_PROP_SHOW;
			break;
		case POS_AVATAR_SENTENCE:
			tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_WORDS_SHOW;
			break;
		case POS_TAB_PAGE:
			tag = EVENT_TAG.NEW_AD_TAB_SHOW;
			break;
		// This is the same tag that CrystalAd.show logs directly for its feed ad card.
		case POS_FEED_STREAM_CARD_CENTER_ENTRY:
			tag = EVENT_TAG.NEW_AD_FEEDSADCARD_SHOW;
			break;
		}
		return tag;
	}
	
	/**
	 * 通过MojiAdPosition获得点击的事件标签
	 */
	private EVENT_TAG getClickTag(MojiAdPosition position){
		// Starts null; positions without a case below return null and recordClick sends nothing.
		EVENT_TAG tag = null;
		switch(position){
		case POS_SPLASH:
			tag = EVENT_TAG.NEW_AD_SPLASH_CLICK;
			break;
			
		case POS_GAME_GATE:
			tag = EVENT_TAG.NEW_AD_WEATHER_GAME_CLICK;
			break;
		case POS_DISCOUNT_ENTRY:
			tag = EVENT_TAG.NEW_AD_WEATHER_CORNER_CLICK;
			break;
		case POS_VOICE_BROADCAST_ABOVE:
			tag = EVENT_TAG.NEW_AD_WEATHER_VOICE_UP_CLICK;
			break;
		case POS_VOICE_BROADCAST_UNDER:
			tag = EVENT_TAG.NEW_AD_WEATHER_VOICE_DOWN_CLICK;
			break;
		case POS_WEATHER_FRONT_PAGE_TOP:
			tag = EVENT_TAG.NEW_AD_WEATHER_BANNER1_CLICK;
			break;
		case POS_WEATHER_FRONT_PAGE_MIDDLE:
			tag = EVENT_TAG.NEW_AD_WEATHER_BANNER2_CLICK;
			break;
		case POS_WEATHER_FRONT_PAGE_BOTTOM:
			tag = EVENT_TAG.NEW_AD_WEATHER_BANNER3_CLICK;
			break;
		case POS_WEATHER_HOME_INDEX_ENTRY:
			tag = EVENT_TAG.NEW_AD_WEATHER_INDEX_CLICK;
			break;
		case POS_BELOW_CITY_SELECTION:
			tag = EVENT_TAG.NEW_AD_LEFTDRAWERBOTTOM_CLICK;
			break;
		case POS_LIVE_DETAILS_BOTTOM:
			tag = EVENT_TAG.NEW_AD_LIVEDETAILS_CLICK;
			break;
		case POS_DRESSING_INDEX:
			tag = EVENT_TAG.NEW_AD_DAILYDETAILS_CLOTHES_CLICK;
			break;
		case POS_LOWER_DAILY_DETAILS:
			tag = EVENT_TAG.NEW_AD_DAILYDETAILS_VIEW_CLICK;
			break;
		case POS_LITTLE_INK_SISTER_TIPS:
			tag = EVENT_TAG.NEW_AD_WEATHER_AIR_REMIND_CLICK;
			break;
		case POS_AIR_INDEX_REVIEW_LIST:
			tag = EVENT_TAG.NEW_AD_WEATHER_AIR_COMMENT_CLICK;
			break;
		case POS_TIME_SCENE_TOP:
			tag = EVENT_TAG.NEW_AD_LIVEVIEWTOP2_CLICK;
			break;
		case POS_TIME_SCENE_TOP_TWO:
			tag = EVENT_TAG.NEW_AD_LIVEVIEWTOP3_CLICK;
			break;
		case POS_TIME_SCENE_TOP_THREE:
			tag = EVENT_TAG.NEW_AD_LIVEVIEWTOP4_CLICK;
			break;
		case POS_TIME_VIEW_COMMENTS_LIST:
			tag = EVENT_TAG.NEW_AD_LIVEVIEW_COMMENT_CLICK;
			break;
		case POS_MY_PAGE_FIND_APP:
			tag = EVENT_TAG.NEW_AD_ME_FINDAPP_CLICK;
			break;
		case POS_MY_PAGE_DYNAMIC_MENU:
			tag = EVENT_TAG.NEW_AD_ME_MENU1_CLICK;
			break;
		case POS_MY_PAGE_DYNAMIC_MENU_TWO:
			tag = EVENT_TAG.NEW_AD_ME_MENU2_CLICK;
			break;
		case POS_PUSH_ARTICLE_MIDDLE:
			tag = EVENT_TAG.NEW_AD_FEEDSNATIVEH5_PUSH_CLICK;
			break;
		case POS_OPERATING_ARTICLE_CENTRAL:
			tag = EVENT_TAG.NEW_AD_FEEDSNATIVEH5_OPERATION_CLICK;
			break;
		case POS_FEED_STREAM_MIDDLE_ARTICLE:
			tag = EVENT_TAG.NEW_AD_FEEDSCOMMENT_CLICK;
			break;
		case POS_FEED_STREAM_CARD_ENTRY:
			tag = EVENT_TAG.NEW_AD_FEEDSCARDEND_CLICK;
			break;
		case POS_AVATAR_CLOTHING:
			tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_CLICK;
			break;
		case POS_AVATAR_PROPERTY:
			tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_PROP_CLICK;
			break;
		case POS_AVATAR_SENTENCE:
			tag = EVENT_TAG.NEW_AD_WEATHER_AVATAR_WORDS_CLICK;
			break;
		// This is the same tag that AdEventListener.onAdClicked logs for the feed ad card.
		case POS_FEED_STREAM_CARD_CENTER_ENTRY:
			tag = EVENT_TAG.NEW_AD_FEEDSADCARD_CLICK;
			break;
		}
		return tag;
	}
	
	/**
	 * 通过MojiAdPosition获得关闭的事件标签
	 */
	private EVENT_TAG getCloseTag(MojiAdPosition position){
		EVENT_TAG tag = null;
		switch(position){
		case POS_SPLASH:
			// A splash close is reported as a skip event.
			tag = EVENT_TAG.NEW_AD_SPLASH_SKIP;
			break;
			
		case POS_WEATHER_FRONT_PAGE_TOP:
			tag = EVENT_TAG.NEW_AD_WEATHER_BANNER1_CLOSE;
			break;
		case POS_WEATHER_FRONT_PAGE_MIDDLE:
			tag = EVENT_TAG.NEW_AD_WEATHER_BANNER2_CLOSE;
			break;
		case POS_WEATHER_FRONT_PAGE_BOTTOM:
			tag = EVENT_TAG.NEW_AD_WEATHER_BANNER3_CLOSE;
			break;
		case POS_BELOW_CITY_SELECTION:
			tag = EVENT_TAG.NEW_AD_LEFTDRAWERBOTTOM_CLOSE;
			break;
		case POS_LOWER_DAILY_DETAILS:
			tag = EVENT_TAG.NEW_AD_DAILYDETAILS_VIEW_CLOSE;
			break;
		case POS_AIR_INDEX_REVIEW_LIST:
			tag = EVENT_TAG.NEW_AD_WEATHER_AIR_COMMENT_CLOSE;
			break;
		case POS_TIME_VIEW_COMMENTS_LIST:
			tag = EVENT_TAG.NEW_AD_LIVEVIEW_COMMENT_CLOSE;
			break;
		case POS_PUSH_ARTICLE_MIDDLE:
			tag = EVENT_TAG.NEW_AD_FEEDSNATIVEH5_PUSH_CLOSE;
			break;
		case POS_OPERATING_ARTICLE_CENTRAL:
			tag = EVENT_TAG.NEW_AD_FEEDSNATIVEH5_OPERATION_CLOSE;
			break;
		case POS_FEED_STREAM_MIDDLE_ARTICLE:
			tag = EVENT_TAG.NEW_AD_FEEDSCOMMENT_CLOSE;
			break;
		}
		return tag;
	}
}
