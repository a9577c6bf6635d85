/*
 * Base class for ad request callbacks, whose subclasses supply the rest of RequestCallback. It
 * maps AdCommonInterface enums and image records onto the app's own ad types, one same-named
 * constant at a time. It also carries per-request state: the id set by the socket manager, timeout
 * and finished flags, an error code and a countdown timer. startTimer and cancelTimer share that
 * single timer field, so the timer made on the first start is reused by every later start.
 */
package com.dradenix.mjweather.ad.network;

import android.os.CountDownTimer;
import android.os.Handler;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.data.common.AdImageInfo;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdShowType;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdSkipType;
import com.dradenix.mjweather.util.log.MojiLog;

public abstract class AdRequestCallback implements RequestCallback {
    /**
     * Public so the timer and request code can set and read it directly; this class never changes
     * it itself.
     */
    public boolean isTimeout;
    /**
     * Starts as an empty string rather than null, so reading it before setRequestId is called
     * gives "".
     */
    public String requestId = "";
    public boolean isFinished;
    public CountDownTimer timer;
    /**
     * Defaults to NODATA, so a callback that never records another code reports NODATA.
     */
    public ERROR_CODE errorCode = ERROR_CODE.NODATA;

    /**
     * Maps by switch; a null argument throws NullPointerException at the switch, and a constant
     * with no case leaves the result null.
     */
    public MojiAdSkipType convertSkipType(AdCommonInterface.SkipType skipType) {
        MojiAdSkipType type = null;
        switch (skipType) {
            case SKIPIN:
                type = MojiAdSkipType.SKIPIN;
                break;
            case SKIPOUT:
                type = MojiAdSkipType.SKIPOUT;
                break;
        }
        return type;
    }

    /**
     * Each case copies the constant of the same name; any input constant not listed, and there is
     * no default, returns null, and null input throws NullPointerException.
     */
    public MojiAdShowType convertShowType(AdCommonInterface.AdShowType showType) {
        MojiAdShowType type = null;
        switch (showType) {
            case AVATAR_ANIMATION:
                type = MojiAdShowType.AVATAR_ANIMATION;
                break;
            case AVATAR_CLOTHING:
                type = MojiAdShowType.AVATAR_CLOTHING;
                break;
            case AVATAR_PROPERTY:
                type = MojiAdShowType.AVATAR_PROPERTY;
                break;
            case AVATAR_SENTENCE:
                type = MojiAdShowType.AVATAR_SENTENCE;
                break;
            case BG_ANIMATION:
                type = MojiAdShowType.BG_ANIMATION;
                break;
            case BG_IMAGE:
                type = MojiAdShowType.BG_IMAGE;
                break;
            case SPLASH_IMAGE:
                type = MojiAdShowType.SPLASH_IMAGE;
                break;
            case SPLASH_VIDEO:
                type = MojiAdShowType.SPLASH_VIDEO;
                break;
            case UTIL_ICON_WORDS:
                type = MojiAdShowType.UTIL_ICON_WORDS;
                break;
            case UTIL_IMAGE_WORDS:
                type = MojiAdShowType.UTIL_IMAGE_WORDS;
                break;

            case UTIL_MP3:
                type = MojiAdShowType.UTIL_MP3;
                break;
            case UTIL_ONLY_ICON:
                type = MojiAdShowType.UTIL_ONLY_ICON;
                break;
            case UTIL_ONLY_IMAGE:
                type = MojiAdShowType.UTIL_ONLY_IMAGE;
                break;
            case UTIL_ONLY_WORDS:
                type = MojiAdShowType.UTIL_ONLY_WORDS;
                break;
        }
        return type;
    }

    /**
     * Same pattern as the other converters: unlisted values give null, and null input throws at
     * the switch.
     */
    public MojiAdPositionStat convertPositionStat(AdCommonInterface.AdPositionStat adPositionStat) {
        MojiAdPositionStat stat = null;
        switch (adPositionStat) {
            case AD_SELF_PRIORITY:
                stat = MojiAdPositionStat.AD_SELF_PRIORITY;
                break;
            case AD_THIRD_API_PRIORITY:
                stat = MojiAdPositionStat.AD_THIRD_API_PRIORITY;
                break;
            case AD_THIRD_SDK_PRIORITY:
                stat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
                break;
            case AD_UNAVAILABLE:
                stat = MojiAdPositionStat.AD_UNAVAILABLE;
                break;
        }
        return stat;
    }

    /**
     * Builds a new AdImageInfo on every call and copies only id, url, width and height into it; a
     * null argument throws on the first getter.
     */
    public AdImageInfo convertImageInfo(AdCommonInterface.ImageInfo protobufImageInfo) {
        AdImageInfo mojiAdImageInfo = new AdImageInfo();
        mojiAdImageInfo.image_id = protobufImageInfo.getImageId();
        mojiAdImageInfo.image_url = protobufImageInfo.getImageUrl();
        mojiAdImageInfo.width = protobufImageInfo.getWidth();
        mojiAdImageInfo.height = protobufImageInfo.getHeight();
        return mojiAdImageInfo;
    }

    /**
     * Positions map one-to-one by name; a position with no case here comes back as null, so
     * callers see no ad position rather than an error.
     */
    public MojiAdPosition convertPosition(AdCommonInterface.AdPosition position) {
        MojiAdPosition ad = null;

        switch (position) {
            case POS_AIR_INDEX_REVIEW_LIST:
                ad = MojiAdPosition.POS_AIR_INDEX_REVIEW_LIST;
                break;
            case POS_BELOW_CITY_SELECTION:
                ad = MojiAdPosition.POS_BELOW_CITY_SELECTION;
                break;
            case POS_DISCOUNT_ENTRY:
                ad = MojiAdPosition.POS_DISCOUNT_ENTRY;
                break;
            case POS_DRESSING_INDEX:
                ad = MojiAdPosition.POS_DRESSING_INDEX;
                break;
            case POS_DRESS_ASSISTANT:
                ad = MojiAdPosition.POS_DRESS_ASSISTANT;
                break;
            case POS_FEED_STREAM_CARD_CENTER_ENTRY:
                ad = MojiAdPosition.POS_FEED_STREAM_CARD_CENTER_ENTRY;
                break;
            case POS_FEED_STREAM_CARD_ENTRY:
                ad = MojiAdPosition.POS_FEED_STREAM_CARD_ENTRY;
                break;
            case POS_FEED_STREAM_MIDDLE_ARTICLE:
                ad = MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE;
                break;
            case POS_GAME_GATE:
                ad = MojiAdPosition.POS_GAME_GATE;
                break;
            case POS_INDEX_H5_BELOW:
                ad = MojiAdPosition.POS_INDEX_H5_BELOW;
                break;
            case POS_LITTLE_INK_SISTER_TIPS:
                ad = MojiAdPosition.POS_LITTLE_INK_SISTER_TIPS;
                break;
            case POS_LIVE_DETAILS_BOTTOM:
                ad = MojiAdPosition.POS_LIVE_DETAILS_BOTTOM;
                break;
            case POS_LOWER_DAILY_DETAILS:
                ad = MojiAdPosition.POS_LOWER_DAILY_DETAILS;
                break;
            case POS_MY_PAGE_DYNAMIC_MENU_TWO:
                ad = MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO;
                break;
            case POS_MY_PAGE_DYNAMIC_MENU:
                ad = MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU;
                break;
            case POS_MY_PAGE_FIND_APP:
                ad = MojiAdPosition.POS_MY_PAGE_FIND_APP;
                break;
            case POS_OPERATING_ARTICLE_CENTRAL:
                ad = MojiAdPosition.POS_OPERATING_ARTICLE_CENTRAL;
                break;
            case POS_PUSH_ARTICLE_MIDDLE:
                ad = MojiAdPosition.POS_PUSH_ARTICLE_MIDDLE;
                break;
            case POS_SPLASH:
                ad = MojiAdPosition.POS_SPLASH;
                break;

            case POS_TIME_SCENE_TOP_THREE:
                ad = MojiAdPosition.POS_TIME_SCENE_TOP_THREE;
                break;
            case POS_TIME_SCENE_TOP_TWO:
                ad = MojiAdPosition.POS_TIME_SCENE_TOP_TWO;
                break;
            case POS_TIME_SCENE_TOP:
                ad = MojiAdPosition.POS_TIME_SCENE_TOP;
                break;
            case POS_TIME_VIEW_COMMENTS_LIST:
                ad = MojiAdPosition.POS_TIME_VIEW_COMMENTS_LIST;
                break;
            case POS_VOICE_BROADCAST_ABOVE:
                ad = MojiAdPosition.POS_VOICE_BROADCAST_ABOVE;
                break;
            case POS_VOICE_BROADCAST_UNDER:
                ad = MojiAdPosition.POS_VOICE_BROADCAST_UNDER;
                break;
            case POS_WEATHER_BACKGROUND:
                ad = MojiAdPosition.POS_WEATHER_BACKGROUND;
                break;
            case POS_WEATHER_FRONT_PAGE_BOTTOM:
                ad = MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM;
                break;
            case POS_WEATHER_FRONT_PAGE_MIDDLE:
                ad = MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE;
                break;
            case POS_WEATHER_FRONT_PAGE_TOP:
                ad = MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP;
                break;
            case POS_WEATHER_HOME_INDEX_ENTRY:
                ad = MojiAdPosition.POS_WEATHER_HOME_INDEX_ENTRY;
                break;
            case POS_TAB_PAGE:
                ad = MojiAdPosition.POS_TAB_PAGE;
                break;
        }
        return ad;
    }


    /**
     * Overwrites any earlier id; each call replaces the value the callback is matched against.
     */
    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }


    /**
     * 取消计时器.
     */
    public void cancelTimer() {
        // Only cancels the countdown; the timer object stays in the field so startTimer can
        // restart it.
        if (timer != null) {
            timer.cancel();
        }
        // Logged on every call, including when no timer exists yet.
        MojiLog.info("sea", "sea AdAvatarRequestCallback cancel");
    }


    /**
     * Cancels first so a restart never leaves two countdowns running on the same timer. The timer
     * is built only when the field is null, so ms, step and handler take effect on the first call
     * alone: startTimer(h, 3000, 1000) then startTimer(h, 5000, 1000) restarts the original 3000
     * ms countdown.
     */
    public void startTimer(Handler handler, long ms, long step) {
        cancelTimer();
        if (timer == null) {
            timer = new AdRequestTimer(this, ms, step, handler);

        }
        timer.start();
    }


}
