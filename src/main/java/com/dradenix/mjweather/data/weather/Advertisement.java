/*
 * Holds the list of ad slots received for the app, each keyed by a position string, and answers
 * lookups by exact position or by the index_ and index_add_ prefixes. Each AdInfo decides whether
 * it should appear. Its need* methods combine forceUpdate, a start/end window in epoch
 * milliseconds and, for background, coupon and sprite slots, a previously downloaded file on disk.
 * Closing an ad writes "<id>,<millis>" into Gl storage per position, and needShow reads that
 * record back, so saveAdCloseTime must run for a closed banner to stay hidden. Each AdInfo's Item
 * registers itself as click listener and loads its image scaled to the screen width. On click it
 * logs events chosen by position prefix and opens the url in an external app, the feed screen or
 * the in-app browser.
 */
package com.dradenix.mjweather.data.weather;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.FeedNormalForH5Activity;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.ImageLoadFailEvent;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Serializable; AdInfo and Item are inner (non-static) classes, so serializing either of them also
 * serializes the enclosing Advertisement.
 */
public class Advertisement implements Serializable {

	private static final long serialVersionUID = 1L;

    //天气条上广告位
    public static final String TYPE_WEATHER_0 = "weather_0";
    public static final String TYPE_WEATHER_1 = "weather_1";
    public static final String TYPE_WEATHER_2 = "weather_2";

    //浮层广告位
    public static final String TYPE_COUPON_AD = "coupon_0";
    public static final String TYPE_COUPON_AD_SECONDARY = "coupon_1";

    public static final String TYPE_WEATHER_BG = "weather_bg_0";
    public static final String TYPE_WEATHER_BG_AD = "weather_bg_ad_0";
    public static final String TYPE_VOICE_FRONT = "voice_0";
    public static final String TYPE_VOICE_BACK = "voice_1";
    public static final String TYPE_SPECIAL_WEATHER_0 = "specialweather_0";
    public static final String TYPE_SPRITE_AD = "sprite_0";

    //avatar
    public static final String TYPE_DRESS = "dress_";

    //详情广告位
    public static final String TYPE_DETAIL_AD = "detail_0";
    public static final String TYPE_GLIM_0 = "glim_0";
    public static final String TYPE_LIVEVIEW_0 = "liveview_0";
    public static final String TYPE_DAILY_0 = "daily_0";//天气详情banner
    public static final String TYPE_AQI_0 = "aqi_0";//aqi广告
    public static final String TYPE_GAME_ENTRY = "game_0";//游戏引流
    public static final String TYPE_FEEDS_ENTRY = "feeds_0";
    public static final String TYPE_COMMENT_FEED = "comment_feed_0";//feed评论列表入口广告

    //首页广告位
    public static final String TYPE_INDEX = "index_";//首页广告

    /**
     * "index_add_" also starts with "index_", so any startsWith(TYPE_INDEX) check matches both
     * families; getIndex excludes this prefix explicitly, while addInfoToLog does not.
     */
    public static final String TYPE_INDEX_ADD = "index_add_";//首页广告补充

    //侧边栏广告位
    public static final String TYPE_DRAWER_AD = "drawer_0";//侧边栏广告

    //第三方广告位
    public static final String TYPE_THIRDPART_AD = "thirdparty_0";//第三方广告

    //论坛
    public static final String TYPE_FORUM = "forum_0";//论坛侧边栏广告


    public long updateTime;
    /**
     * Every lookup scans this list linearly, and a position may appear more than once: getAdInfo
     * returns the first match, getWeatherBgAdInfo returns all of them; an entry with a null
     * position makes those equals calls throw.
     */
    public final ArrayList<AdInfo> adList = new ArrayList<>();
    public int avatarForceUpdate;//头像广告是否强制更新
    public WeatherAvatarInfo avatar = new WeatherAvatarInfo();//换装信息


    /**
     * Returns the first entry whose position equals p exactly, or null after a debug log when none
     * does; a null p matches nothing.
     */
    public AdInfo getAdInfo(String p) {
        for (int i = 0; i < adList.size(); i++) {
            if (adList.get(i).position.equals(p)) {
                return adList.get(i);
            }
        }
        MojiLog.debugWithObject(this, "return null");
        return null;
    }

    /**
     * Unlike getAdInfo, collects every entry with this exact position, in list order, and returns
     * an empty list rather than null when none match.
     */
    public List<AdInfo> getWeatherBgAdInfo(String p) {
        List<AdInfo> posList = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++) {
            if (adList.get(i).position.equals(p)) {
                posList.add(adList.get(i));
            }
        }
        return posList;
    }


    /**
     * Records a close in two independent places: the per-position "<id>,<millis>" string that
     * needShow reads back, and a per-AD_TYPE timestamp in Gl; each step is skipped when its input
     * is absent.
     */
    public void saveAdCloseTime(String p, AD_TYPE adType) {
        AdInfo ad = getAdInfo(p);
        if (ad != null) {
            ad.saveAdCloseTime();
        }
        if (adType != null) {
            Gl.saveAdCloseTime(adType, System.currentTimeMillis());
        }
    }

    //找到position以index开头的广告，并把index_add_也排除掉
    //广告位以后注意新加的 是要加在index_add_下面，还是要加在index_下面
    public ArrayList<AdInfo> getIndex() {
        ArrayList<AdInfo> ads = new ArrayList<>();
        for (AdInfo adInfo : adList) {
            // Example: "index_0" is kept, while "index_add_0" is dropped because it matches both
            // prefixes.
            if (adInfo.position.startsWith(TYPE_INDEX) && !adInfo.position.startsWith(TYPE_INDEX_ADD)) {
                ads.add(adInfo);
            }
        }
        return ads;
    }

    public ArrayList<AdInfo> getIndexAdd() {
        ArrayList<AdInfo> ads = new ArrayList<>();
        for (AdInfo adInfo : adList) {
            // Together with getIndex, each position starting with "index_" lands in exactly one of
            // the two lists.
            if (adInfo.position.startsWith(TYPE_INDEX_ADD)) {
                ads.add(adInfo);
            }
        }
        return ads;
    }

    /**
     * One ad slot entry. The need* checks require forceUpdate 0, and the show window runs from
     * startTime to endTime, both epoch milliseconds passed to new Date.
     */
    public class AdInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String position;
        public int forceUpdate;//0-不强制
        /**
         * The window checks compare strictly, so an ad is not shown at exactly startTime or
         * exactly endTime.
         */
        public long endTime;
        public long startTime;
        /**
         * Final and created with the AdInfo, so item is never null.
         */
        public final Item item = new Item();


        /**
         * Debug text of the slot and its item; item.image is final too, so the nested reads cannot
         * hit a null image.
         */
        @Override
        public String toString() {
            StringBuilder ads = new StringBuilder();
            ads.append("position=").append(position).append(", ");
            ads.append("forceUpdate=").append(forceUpdate).append(", ");
            ads.append("endTime=").append(endTime).append(", ");
            ads.append("startTime=").append(startTime).append(", ");
            ads.append("item.type=").append(item.type).append(", ");
            ads.append("item.title=").append(item.title).append(", ");
            ads.append("item.description=").append(item.description).append(", ");
            ads.append("item.icon=").append(item.icon).append(", ");
            ads.append("item.url=").append(item.url).append(", ");
            ads.append("item.showType=").append(item.showType).append(", ");
            ads.append("item.id=").append(item.id).append(", ");
            ads.append("item.image.image=").append(item.image.image).append(", ");
            ads.append("item.image.width=").append(item.image.width).append(", ");
            ads.append("item.image.height=").append(item.image.height);
            return ads.toString();

        }

    /*
         * 存储广告id和关闭时间
	     */
        public void saveAdCloseTime() {
            // The stored value is "<id>,<millis>", e.g. id 42 closed at 1700000000000 gives
            // "42,1700000000000". needShow splits it on the comma and compares infos[0] with the
            // current item id.
            long timeInMillis = System.currentTimeMillis();
            MojiLog.debugWithObject(Advertisement.this, "saveAdCloseInfo : " + item.id + "," + timeInMillis);
            Gl.saveAdvertisementInfo(position, item.id + "," + timeInMillis);
        }

        // 当广告条被点击
        private void addInfoToLog(String info) {
            // Matching is by prefix and the first startsWith hit wins, so branch order matters:
            // "index_add_0" takes the TYPE_INDEX branch, and a position with no matching prefix
            // logs nothing.
            if (!Util.isEmpty(position) ) {
                if (position.startsWith(TYPE_WEATHER_0)) {
                    // Branches differ in the first setRTParams argument (7, 8, 9, 20, 22, 18, 17,
                    // 14, 16); every branch passes the item id, CLICK and 1.
                    EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AD_BANNER_CLICK, info, new EventParams().setRTParams(7, item.id, RT_EVENT_TYPE.CLICK, 1));
                }else if (position.startsWith(TYPE_WEATHER_1)) {
                    EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AD_BANNER2_CLICK, info, new EventParams().setRTParams(8, item.id, RT_EVENT_TYPE.CLICK, 1));
                }else if (position.startsWith(TYPE_WEATHER_2)) {
                    EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AD_BANNER3_CLICK, info, new EventParams().setRTParams(9, item.id, RT_EVENT_TYPE.CLICK, 1));
                }else if (position.startsWith(TYPE_AQI_0)) {
                    // AQI, daily, drawer and dress clicks also pass item.callback as a MIAOZHEN
                    // receiver parameter.
                    EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AD_AQI_MORE_CLICK, info, new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, item.callback).setRTParams(20, item.id, RT_EVENT_TYPE.CLICK, 1));
                }else if (position.startsWith(TYPE_LIVEVIEW_0)) {
                    StatUtil.eventBothWithValue(STAT_TAG.ad_liveview_banner_click, info);
                    // Live-view clicks log three things: a stat, a plain event carrying "3&" + id,
                    // and the RT click event with item.callback as payload.
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.LIVEVIEW_MOMENT_BANNER_CLICK,"3&"+item.id);
                    EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.LIVEVIEW_MOMENT_BANNER_AD_CLICK, item.callback, new EventParams().setRTParams(22, item.id, RT_EVENT_TYPE.CLICK, 1));
                }else if (position.startsWith(TYPE_INDEX)) {
                    StatUtil.eventBothWithValue(STAT_TAG.ad_index_click, info);
                    EventManager.getInstance().logEventWithParamObject(EVENT_TAG.INDEX_AD_CLICK, new EventParams().setRTParams(18, item.id, RT_EVENT_TYPE.CLICK, 1));
                }else if (position.startsWith(TYPE_DAILY_0)) {
                    StatUtil.eventBothWithValue(STAT_TAG.ad_detail_banner_click, info);
                    EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.FORCAST_DETAIL_BANNER_CLICK, item.id + "", new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, item.callback).setRTParams(17, item.id, RT_EVENT_TYPE.CLICK, 1));
                }else if (position.startsWith(TYPE_GLIM_0)) {
                    // Glim clicks only log a stat, with no EventManager event.
                    StatUtil.eventBothWithValue(STAT_TAG.ad_glim_click, info);
                }else if (position.startsWith(TYPE_COMMENT_FEED)) {
                    //feed评论广告
                    StatUtil.eventBothWithValue(STAT_TAG.ad_feed_comment_click, info);
                    if(item != null){
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_FEED_COMMENT_CLICK, item.callback);
                    }
                }else if (position.startsWith(TYPE_DRAWER_AD)) {
                    //侧边栏广告
                    EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.CITY_MANAGEMENT_AD_CLICK, item.id + "", new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, item.callback).setRTParams(14, item.id, RT_EVENT_TYPE.CLICK, 1));
                }else if (position.startsWith(TYPE_DRESS)) {
                    EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AD_DAILY_DRESS_CLICK, item.id + "", new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, item.callback).setRTParams(16, item.id, RT_EVENT_TYPE.CLICK, 1));
                }
            }
        }

        /**
         * Click target and image binder for one ad; as an inner class of AdInfo it reads the
         * enclosing position to decide click registration, image-failure handling and which events
         * to log.
         */
        public class Item implements View.OnClickListener, Serializable {

            private static final long serialVersionUID = -4181364114499985348L;

            /**
             * Image URL and its declared size; a width of 0 makes setImageView skip loading
             * entirely.
             */
            public class Image implements Serializable {

                private static final long serialVersionUID = 1L;

                public String image;
                public int width;
                public int height;
                public String callback;
            }

            /**
             * Selects the click route in onClick: 1 fires an ACTION_VIEW intent on the url, 0
             * opens an in-app screen, and any other value opens nothing and skips addInfoToLog.
             */
            public int type;
            public String title;
            public String description;
            public String icon;
            public String iconCallback;
            public String url;
            /**
             * In needShow, showType 3 always shows the ad when forceUpdate is 0, and 1 keeps a
             * closed banner with the same id hidden for good.
             */
            public int showType;
            /**
             * Compared with the id saved by saveAdCloseTime to tell whether a new ad has replaced
             * the closed one.
             */
            public long id;
            public final Image image = new Image();
            public String callback;


            public void setImageView(final ImageView imageView) {
                // No margin, so the image is sized to the full screen width.
                setImageView(imageView, 0);
            }

            /**
             * The load runs asynchronously; sizing happens later in onLoadingComplete, so the
             * layout params change after this method has returned.
             */
            public void setImageView(final ImageView imageView, final int widthMargin) {
                if (imageView != null) {
                    // Special-weather ads are display-only and get no click listener.
                    if (!TYPE_SPECIAL_WEATHER_0.equals(position)) {
                        imageView.setOnClickListener(this);
                    }
                    MojiLog.debugWithObject(Advertisement.this, "image.image = " + image.image + ", image.height = " + image.height + ", image.width" + image.width);
                    // Caches on disk and in memory with no scaling at decode, so the bitmap keeps
                    // its own pixel size for the ratio math below.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).cacheInMemory(true).imageScaleType(ImageScaleType.NONE).build();
                    // The declared width is only a gate: when it is 0 nothing is loaded and the
                    // view keeps whatever it already showed; it is not used in the size math.
                    if (image.width != 0) {
                        ImageLoaderUtil.displayImage(imageView, image.image, options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String uri, View loadedView) {
                            }

                            @Override
                            public void onLoadingFailed(String uri, View loadedView,
                                                        FailReason failReason) {
                                // Only the special-weather slot reacts to failure: it hides the
                                // view and posts an ImageLoadFailEvent on the default EventBus.
                                if (TYPE_SPECIAL_WEATHER_0.equals(position)) {
                                    imageView.setVisibility(View.GONE);
                                    EventBus.getDefault().post(new ImageLoadFailEvent());
                                }
                            }

                            @Override
                            public void onLoadingComplete(String uri, View loadedView,
                                                          Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setImageBitmap(loadedImage);

                                    int w = loadedImage.getWidth();
                                    int h = loadedImage.getHeight();

                                    // Example: a 720x240 bitmap on a 1080-pixel screen with margin
                                    // 40 gives width 1040 and height (int)(240*1040/720f) = 346.
                                    int screenWidth = UiUtil.getScreenWidth();
                                    // A non-zero margin is subtracted from the screen width, for
                                    // example to leave room for side padding.
                                    if (widthMargin != 0) {
                                        screenWidth = screenWidth - widthMargin;
                                    }
                                    // 按屏幕宽度等比缩放高度
                                    int h2 = (int) (h * screenWidth / (float) w);
                                    ViewGroup.LayoutParams vl = imageView.getLayoutParams();
                                    // If the view has no layout params yet, the bitmap is still
                                    // set but the resize is skipped.
                                    if (vl != null) {
                                        vl.width = screenWidth;
                                        vl.height = h2;

                                        imageView.setLayoutParams(vl);
                                        // Asks the parent to lay out again so the new height takes
                                        // effect.
                                        if (imageView.getParent() != null) {
                                            imageView.getParent().requestLayout();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String uri, View loadedView) {
                            }

                        });

                    }
                }
            }

            /**
             * Only registers the click handler: no image is loaded, and unlike setImageView,
             * special-weather views are not exempt.
             */
            public void setView(View view) {
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // When Util.canClick returns false, the whole click is ignored, logging included.
                if (Util.canClick()) {
                    // url_this is the URL actually opened; it starts as url and only weather_1 and
                    // weather_2 may rewrite it.
                    String url_this = url;
                    if (TYPE_WEATHER_1.equals(position) || TYPE_WEATHER_2.equals(position)) {
                        if (TYPE_WEATHER_1.equals(position)) {
                            EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_BANNER1_CLICK, callback);
                        }
                        if (TYPE_WEATHER_2.equals(position)) {
                            EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_BANNER2_CLICK, callback);
                        }
                        try {
                            CityWeatherInfo weatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
                            // City parameters are appended only when the URL contains "sprite=1"
                            // and the current city has data; a null url throws here, is caught and
                            // leaves url_this null.
                            if (url.contains("sprite=1") && weatherInfo != null) {
                                url_this = UrlUtil.appendCityParams(url, weatherInfo);
                            }
                        } catch (Exception e) {
                            MojiLog.errorWithObjectException(this, "", e);
                        }
                    }
                    // weather_0 logs its banner event here but never rewrites the URL.
                    if (TYPE_WEATHER_0.equals(position)) {
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_BANNER0_CLICK, callback);
                    }
                    if (type == 1) {
                        // The "native&" or "web&" prefix tells the stat which route was taken,
                        // e.g. "native&42".
                        addInfoToLog("native&" + id);
                        if (Util.isNotEmpty(url_this)) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url_this.trim()));
                            // When no installed app can handle the URI, a toast is shown instead
                            // of calling startActivity.
                            if ( i.resolveActivity(v.getContext().getPackageManager()) != null ) {
                                v.getContext().startActivity(i);
                            } else {
                                Toast.makeText(v.getContext(), R.string.about_activity_no_web_tips, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (type == 0) {
                        addInfoToLog("web&" + id);
                        // The click has already been logged above, so a null url still counts as a
                        // click.
                        if (url == null) {
                            return;
                        }
                        // URLs with "opentype=feeds" open the feed screen, which gets the raw url
                        // as feed_id and url_this as its expand URL; every other URL opens the
                        // in-app browser with url_this.
                        if (url.contains("opentype=feeds")) {
                            Intent intent = new Intent(v.getContext(), FeedNormalForH5Activity.class);
                            intent.putExtra("feed_id", this.url);
                            intent.putExtra("feed_type", -2);
                            intent.putExtra("actionbar_title", title);
                            intent.putExtra("feed_url", "");
                            intent.putExtra("feed_expand_capture", 1);
                            intent.putExtra("feed_expand_url", url_this);
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), BrowserActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("target_url", url_this);
                            v.getContext().startActivity(intent);
                        }
                    }

                }
            }
        }


        /**
         * 是否需要显示天气背景广告
         */

        public boolean needShowWeatherAdBg() {

            // Returns true only when forceUpdate is 0, the position is exactly weather_bg_ad_0,
            // now lies strictly inside the window and the unpacked background folder exists; any
            // exception yields false.
            if (forceUpdate == 0) {
                try {
                    if (position.equals(TYPE_WEATHER_BG_AD)) {
                        // 当前时区的时间
                        Date endDate = new Date(endTime);
                        Date startDate = new Date(startTime);
                        // If resolving the current city's time zone throws, the catch below makes
                        // the method return false.
                        TimeZone timeZone = TimeZone.getTimeZone(WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mTimezone);
                        String format = "yyyy/MM/dd HH:mm";
                        MojiDateUtil.getDateFormat(timeZone, format);

                        Calendar endC = Calendar.getInstance();
                        Calendar startC = Calendar.getInstance();
                        endC.setTime(endDate);
                        startC.setTime(startDate);
                        Calendar nowC = Calendar.getInstance();


                        // The folder name is the URL's last path segment minus ".zip", e.g.
                        // ".../rain.zip" gives "rain"; a name without ".zip" makes indexOf return
                        // -1, substring throws, and the result is false.
                        File imageFile = new File(item.url);
                        String aName = imageFile.getName();
                        aName = aName.substring(0, aName.indexOf(".zip"));

                        // Side effect: rewrites the shared Constants.WEATHER_AD_BG to filesDir +
                        // "/WeatherBg" + the current city's stored value + "/", and any later
                        // reader of that constant sees the new path.
                        Constants.WEATHER_AD_BG = Gl.Ct().getFilesDir() + "/" + "WeatherBg"
                                + Gl.getWeatherBgAd(Gl.getCurrentCityIndex())+ "/";
                        File weatherBg = new File(Constants.WEATHER_AD_BG + aName);
                        boolean boo = false;
                        // Both comparisons are strict, so the ad is not shown at exactly the start
                        // or end instant.
                        if (nowC.after(startC) && nowC.before(endC)) {

                            if (weatherBg.exists()) {

                                boo = true;
                            }
                        }

                        return boo;
                    }
                } catch (Exception e) {
                    MojiLog.errorWithObjectException(this, "", e);
                }
            }

            return false;

        }

        /**
         * 是否需要显示背景wifi广告
         */

        public boolean needShowWeatherWifiBg() {
            // Same checks as needShowWeatherAdBg, but for weather_bg_0 and against the fixed
            // Constants.sWeatherBgOrg folder, without changing any constant.
            if (forceUpdate == 0) {
                try {
                    if (position.equals(TYPE_WEATHER_BG)) {
                        // 当前时区的时间
                        Date endDate = new Date(endTime);
                        Date startDate = new Date(startTime);
                        TimeZone timeZone = TimeZone.getTimeZone(WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mTimezone);
                        MojiDateUtil.getDateFormat(timeZone, "yyyy/MM/dd HH:mm");

                        Calendar endC = Calendar.getInstance();
                        Calendar startC = Calendar.getInstance();
                        endC.setTime(endDate);
                        startC.setTime(startDate);
                        Calendar nowC = Calendar.getInstance();

                        File imageFile = new File(item.url);
                        String aName = imageFile.getName();
                        aName = aName.substring(0, aName.indexOf(".zip"));

                        File weatherBg = new File(Constants.sWeatherBgOrg + aName);

                        boolean boo = false;
                        if (nowC.after(startC) && nowC.before(endC)) {

                            if (weatherBg.exists()) {

                                boo = true;
                            }
                        }

                        return boo;
                    }
                } catch (Exception e) {
                    MojiLog.errorWithObjectException(this, "", e);
                }
            }

            return false;

        }

        public boolean needShowCoupon() {
            // Needs forceUpdate 0 and a non-empty icon, and only coupon_0 qualifies; coupon_1
            // always gets false here.
            if (forceUpdate == 0 && !Util.isEmpty(item.icon)) {
                try {
                    if (position.equals(Advertisement.TYPE_COUPON_AD)) {
                        // 当前时区的时间
                        Date endDate = new Date(endTime);
                        Date startDate = new Date(startTime);
                        TimeZone timeZone = TimeZone.getTimeZone(WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mTimezone);
                        String format = "yyyy/MM/dd HH:mm";
                        MojiDateUtil.getDateFormat(timeZone, format);
                        Calendar endC = Calendar.getInstance();
                        Calendar startC = Calendar.getInstance();

                        // Formatting with "yyyy/MM/dd HH:mm" and parsing back keeps only minute
                        // precision, so an end of 12:30:45 compares as 12:30:00.
                        String endStr = MojiDateUtil.formatDate(endDate, format);
                        String startStr = MojiDateUtil.formatDate(startDate, format);
                        endC.setTime(MojiDateUtil.parseDate(endStr, format));
                        startC.setTime(MojiDateUtil.parseDate(startStr, format));
                        Calendar nowC = Calendar.getInstance();

                        // The expected cached file is the icon URL's last path segment plus
                        // ".png", e.g. icon ".../a1b2" is looked up as WEATHER_AD_COUPON +
                        // "a1b2.png".
                        File imageFile = new File(item.icon);
                        String aName = imageFile.getName();
                        // 现在的文件名是标准的png格式
                        aName = aName + ".png";
                        File weatherBg = new File(Constants.WEATHER_AD_COUPON + aName);
                        boolean boo = false;
                        if (nowC.after(startC) && nowC.before(endC)) {
                            if (weatherBg.exists()) {
                                boo = true;

                            }
                        }
                        return boo;
                    }
                } catch (Exception e) {
                    MojiLog.errorWithObjectException(this, "", e);
                }
            }

            return false;

        }

        /**
         * Checks the time window alone, with no forceUpdate, position or file check; true only
         * when now is strictly inside the minute-truncated window, and false on any exception.
         */
        public boolean inShowTime() {
            try {
                Date endDate = new Date(endTime);
                Date startDate = new Date(startTime);
                TimeZone timeZone = TimeZone.getTimeZone(WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mTimezone);
                String format = "yyyy/MM/dd HH:mm";
                MojiDateUtil.getDateFormat(timeZone, format);
                Calendar endC = Calendar.getInstance();
                Calendar startC = Calendar.getInstance();

                String endStr = MojiDateUtil.formatDate(endDate, format);
                String startStr = MojiDateUtil.formatDate(startDate, format);
                endC.setTime(MojiDateUtil.parseDate(endStr, format));
                startC.setTime(MojiDateUtil.parseDate(startStr, format));
                Calendar nowC = Calendar.getInstance();

                if (nowC.after(startC) && nowC.before(endC)) {
                    return true;
                }
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }

            return false;
        }

        /**
         * Works like needShowCoupon but for sprite_0, and takes the file name from the url
         * argument; item.icon must still be non-empty.
         */
        public boolean needShowSprite(String url) {
            if (forceUpdate == 0 && !Util.isEmpty(item.icon)) {
                try {
                    if (position.equals(Advertisement.TYPE_SPRITE_AD)) {
                        // 当前时区的时间
                        Date endDate = new Date(endTime);
                        Date startDate = new Date(startTime);
                        TimeZone timeZone = TimeZone.getTimeZone(WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mTimezone);
                        String format = "yyyy/MM/dd HH:mm";
                        MojiDateUtil.getDateFormat(timeZone, format);
                        Calendar endC = Calendar.getInstance();
                        Calendar startC = Calendar.getInstance();

                        String endStr = MojiDateUtil.formatDate(endDate, format);
                        String startStr = MojiDateUtil.formatDate(startDate, format);
                        endC.setTime(MojiDateUtil.parseDate(endStr, format));
                        startC.setTime(MojiDateUtil.parseDate(startStr, format));
                        Calendar nowC = Calendar.getInstance();

                        // A null url makes new File throw a NullPointerException, which the catch
                        // turns into false.
                        File imageFile = new File(url);
                        String aName = imageFile.getName();
                        aName = aName + ".png";
                        File weatherBg = new File(Constants.WEATHER_AD_SPRITE + aName);
                        boolean boo = false;
                        if (nowC.after(startC) && nowC.before(endC)) {
                            if (weatherBg.exists()) {
                                boo = true;
                            }
                        }
                        return boo;
                    }
                } catch (Exception e) {
                    MojiLog.errorWithObjectException(this, "", e);
                }
            }
            return false;
        }

        /**
         * Decides banner visibility: any forceUpdate other than 0 hides the ad, and showType 3
         * always shows it.
         */
        public boolean needShow() {
            if (forceUpdate == 0) {
                if (item.showType == 3) {
                    return true;
                }

                try {
                    // Positions other than weather_0/1/2 and daily_0 skip the close-record check;
                    // they show unless they are aqi_0 or specialweather_0 with an empty url.
                    if (!(position.equals(TYPE_WEATHER_0) || position.equals(TYPE_WEATHER_1) || position.equals(TYPE_WEATHER_2) || position.equals(TYPE_DAILY_0))) {
                        if (position.equals(TYPE_AQI_0)) {
                            if (Util.isEmpty(item.url)) {
                                return false;
                            }
                        } else if (position.equals(TYPE_SPECIAL_WEATHER_0)) {
                            if (Util.isEmpty(item.url)) {
                                return false;
                            }
                        }
                        return true;
                    }

                    // For the four banner positions, the stored close record "<id>,<millis>"
                    // decides: a different id shows the ad, the same id with showType 1 stays
                    // hidden, and otherwise the ad returns once the close was not today. No
                    // record, or one that fails to parse, means show.
                    String info = Gl.getAdvertisementInfo(position);
                    if (!Util.isEmpty(info)) {
                        String[] infos = info.split(",");
                        // 存储的id和当前广告id不一样，说明有新广告
                        if (Long.parseLong(infos[0]) != item.id) {
                            return true;
                        }
                        if (item.showType == 1) {
                            return false;
                        }
                        long endTime = Long.parseLong(infos[1]);
                        // Example: id 42 closed earlier today with showType 0 gives false, and the
                        // same record checked on a later day gives true.
                        return !MojiDateUtil.isToday(new Date(endTime));
                    }
                } catch (Exception e) {
                    MojiLog.warnThrowable("Advertisement", e);
                }
                return true;
            }

            return false;
        }
    }
}
