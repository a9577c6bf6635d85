/*
 * Builds and caches the scene description and the background bitmap for the animated weather
 * screen, and hands out random positions and offsets for scene actors. getSceneData chooses where
 * a scene comes from: the downloaded ad background directory, the original background directory,
 * or packaged XML resources. It caches the parsed XMLSceneData per weather id. decodeBgBitmap,
 * getBgSize and getBgScaledPoint follow the same source order and read the ad directory path that
 * getSceneData last wrote, so until it runs they use whatever path was stored before. The random
 * helpers draw from static pools without replacement and refill a pool once it is empty. clearAll
 * resets the pools and all caches.
 */
package com.dradenix.mjweather.animation.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.data.AdConstants;
import com.dradenix.mjweather.ad.data.AdWeatherBackground;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every member is static, and the class keeps its state in static fields shared by all callers.
 */
public final class AnimationUtil {

    private static final String logTag = AnimationUtil.class.getName();
    /**
     * Pool for randomCloudIndex. It is created lazily under listLock with a double null check, and
     * volatile makes the new list visible to other threads.
     */
    private static volatile ArrayList<Integer> cloudIndexes = null;
    /**
     * Public string-keyed bitmap cache. clearAll recycles every bitmap in it and empties it.
     */
    public static ConcurrentHashMap<String, Bitmap> bitmapCache = new ConcurrentHashMap<String, Bitmap>();//缓存
    /**
     * Zero means the size has not been read yet. The first nonzero value from the display metrics
     * is kept from then on.
     */
    private static int screenHeight = 0;//手机屏幕高度
    private static int screenWidth = 0;//手机屏幕宽度
    /**
     * The four draw timestamps are plain statics with no lock or volatile. This class only stores
     * and returns them.
     */
    private static long currentDrawTime;//此次绘制onDraw的时间
    private static long startDrawTime;//上次绘制onDraw的时间
    private static long currentDrawTimeForFps;//此次绘制onDraw的(测试Fps用的)时间
    private static long startDrawTimeForFps;//上次绘制onDraw的(测试Fps用的)时间
    /**
     * Despite its name, randomPosition fills this pool with row values from the top bound to the
     * bottom bound and returns its draws under the "y" key.
     */
    public static Vector<Integer> xPositions;//记录X轴位置
    /**
     * Filled by randomPosition with column values from the left bound to the right bound, and
     * returned under the "x" key.
     */
    public static Vector<Integer> yPositions;//记录Y轴位置
    /**
     * Pool for randomPositionInRange holding top through bottom inclusive. Its draws go out under
     * "y".
     */
    private static Vector<Integer> yPositionsFps;//记录特殊Y轴位置
    /**
     * Pool for randomPositionInRange holding left through right inclusive. Its draws go out under
     * "x".
     */
    private static Vector<Integer> xPositionsFps;//记录特殊X轴位置
    /**
     * Scenes parsed from packaged resources, keyed by the real weather id passed to getSceneData.
     */
    public static final SparseArray<XMLSceneData> defaultSceneCache = new SparseArray<XMLSceneData>();
    /**
     * Scenes parsed from the ad background directory, keyed by real weather id. An entry stays
     * here even when its resources turn out incomplete.
     */
    public static final SparseArray<XMLSceneData> adSceneCache = new SparseArray<XMLSceneData>();
    public static boolean cacheEnabled = false;
    /**
     * Guards only the lazy creation of yOffsets and cloudIndexes, not the later adds and removes
     * on them.
     */
    private final static Object listLock = new Object();
    /**
     * Held by clearAll for its whole run.
     */
    private static final Object poolLock = new Object();
    /**
     * Pool for randomYOffset, created with the same double-checked pattern as cloudIndexes.
     */
    private static volatile ArrayList<Integer> yOffsets = null;
    /**
     * Pool for randomXOffset, created without a lock.
     */
    private static ArrayList<Integer> xOffsets = null;
    /**
     * String-keyed bitmap cache behind getCachedBitmap and putCachedBitmap. clearAll recycles and
     * removes every entry.
     */
    private static ConcurrentHashMap<String, Bitmap> imageCache = new ConcurrentHashMap<String, Bitmap>();//缓存
    /**
     * Scenes parsed from the original background directory, keyed by real weather id.
     */
    public static SparseArray<XMLSceneData> originalSceneCache = new SparseArray<XMLSceneData>();//缓存
    /**
     * Screen-sized bitmap decoded from R.drawable.bg_na. decodeBgBitmap reuses it, and both
     * releaseBgBitmap and the finally block of decodeBgBitmap refuse to recycle it.
     */
    private static Bitmap naBgBitmap = null;
    private static boolean bgFlag = false;

    /**
     * Kinds of scene actors. The entries after the static-weather marker are the non-animated
     * kinds.
     */
    public enum AnimationType {
        cloudActor, //云
        firefly, //萤火虫
        flikerStar, //星星
        lighting, //闪电
        moon, //月亮
        rainDrop, //雨滴
        roseCloud, //火烧云
        rotateStar, //旋转星星
        shootingStar, //流星
        snowFall, //雪
        sunshine, //阳光
        wildGooseFineDay, //大雁
        frameAnimation, //逐帧动画
        seaWeather, //海上天气
        verticalCloud, //积雨云
        lightingCloud,  //闪电带积雨云
        flikerSunshine, //闪烁的太阳

        // 静态天气
        staticActor,
        pureColor
    }

    /**
     * 清空随机位置、场景缓存和位图缓存
     */
    public static void clearAll() {
        // Each position pool stays null until its generator first runs, hence the checks. Cleared
        // pools are refilled by the next draw rather than reset to null.
        synchronized (poolLock) {
            if (xPositions != null)
                xPositions.clear();
            if (yPositions != null)
                yPositions.clear();
            if (yPositionsFps != null)
                yPositionsFps.clear();
            if (xPositionsFps != null)
                xPositionsFps.clear();
            // Scene caches are dropped first, so the next getSceneData reparses from disk or
            // resources; after that both bitmap caches are recycled.
            clearSceneCaches();
            recycleBitmapCache();
            recycleImageCache();
        }
    }

    /**
     * Recycles each bitmap before removing its entry through the iterator, so the map ends empty
     * and no removed bitmap is left unrecycled.
     */
    private static void recycleBitmapCache() {
        synchronized (bitmapCache) {
            if (!bitmapCache.isEmpty()) {
                for (Iterator<String> iterator = bitmapCache.keySet().iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    BitmapUtil.recycle(bitmapCache.get(key));
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The empty check also keeps a null key away from ConcurrentHashMap.get, which would throw.
     * Null or empty keys simply return null.
     */
    public static Bitmap getCachedBitmap(String key) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(key)) {
            bitmap = imageCache.get(key);
        }
        return bitmap;
    }

    /**
     * ConcurrentHashMap.put throws NullPointerException on a null key or a null bitmap, so both
     * must be non-null.
     */
    public static void putCachedBitmap(String key, Bitmap b) {
        if (imageCache != null) {
            imageCache.put(key, b);
        }
    }

    /**
     * Same recycle-then-remove pass as recycleBitmapCache, applied to imageCache.
     */
    private static void recycleImageCache() {
        synchronized (imageCache) {
            if (!imageCache.isEmpty()) {
                for (Iterator<String> iterator = imageCache.keySet().iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    BitmapUtil.recycle(imageCache.get(key));
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Only drops the parsed scenes. Bitmaps and position pools are untouched.
     */
    public static void clearSceneCaches() {
        defaultSceneCache.clear();
        adSceneCache.clear();
        originalSceneCache.clear();
    }

    /**
     * Returns the scene for a weather id, preferring the ad directory, then the original
     * directory, then packaged resources. For example, id 3 looks for weather_scene_cloudy_day.xml
     * in the two directories. If neither branch applies, or the chosen scene's resources are
     * incomplete, the resource scene named by getFallbackSceneName is used, which for id 3 is
     * fine_day. Each source caches its own result under the requested id.
     */
    public static XMLSceneData getSceneData(Context context, int realWeatherId) {
        CityWeatherInfo mCityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        // night is used only to derive the id when the caller passes a negative one.
        boolean night = !UiUtil.isDay(mCityWeatherInfo);
        // A negative id means using the current city's main weather id, adjusted for day or night.
        if (realWeatherId < 0) {
            realWeatherId = UiUtil.getRealWeatherId(mCityWeatherInfo.mWeatherMainInfo.mWeatherId, !night);
        }
        String sceneXml = "weather_scene_" + getWeatherSceneName(realWeatherId) + ".xml";
        // Rebuilt on every call from the files directory and the current city's background-ad
        // value, with a trailing slash. The bitmap and size methods below read this global.
        Constants.WEATHER_AD_BG = Gl.Ct().getFilesDir() + "/WeatherBg" + Gl.getWeatherBgAd(Gl.getCurrentCityIndex()) + "/";
        File adLocalBgXml = new File(Constants.WEATHER_AD_BG + sceneXml);
        File orgBgXml = new File(Constants.sWeatherBgOrg + sceneXml);
        XMLSceneData sceneData = null;
        // The ad directory is used only when ad display is off, ad backgrounds are enabled, the
        // default-background switch is off, and the scene XML file is present.
        if (!NewAdUtil.shouldShowAd() && Util.isWeatherAdBgEnabled() && !Gl.getDefaultBgSwitch() && adLocalBgXml.exists()) {
            // A cached ad scene is reused even if it was found incomplete before. The completeness
            // check below therefore repeats on every call.
            sceneData = adSceneCache.get(realWeatherId);
            if (null == sceneData) {
                sceneData = parseSceneXml(context, Constants.WEATHER_AD_BG, realWeatherId, true);
                adSceneCache.put(realWeatherId, sceneData);
            }
            // Completeness is judged against the same directory the scene came from. When it
            // fails, the packaged scene replaces it for this call only.
            if (!Util.isSceneResComplete(sceneData, Constants.WEATHER_AD_BG)) { //资源不完整使用默认
                sceneData = defaultSceneCache.get(realWeatherId);
                if (null == sceneData) {
                    sceneData = loadSceneFromResource(context, realWeatherId);
                    defaultSceneCache.put(realWeatherId, sceneData);
                }
            }
        } else if (Util.isOrgWeatherBgEnabled() && orgBgXml.exists()) {
            sceneData = originalSceneCache.get(realWeatherId);
            if (null == sceneData) {
                sceneData = parseSceneXml(context, Constants.sWeatherBgOrg, realWeatherId, false);
                originalSceneCache.put(realWeatherId, sceneData);
            }
            if (!Util.isSceneResComplete(sceneData, Constants.sWeatherBgOrg)) { //资源不完整使用默认
                sceneData = defaultSceneCache.get(realWeatherId);
                if (null == sceneData) {
                    sceneData = loadSceneFromResource(context, realWeatherId);
                    defaultSceneCache.put(realWeatherId, sceneData);
                }
            }
        } else {
            // Packaged resource scene, used when neither directory applies.
            sceneData = defaultSceneCache.get(realWeatherId);
            if (null == sceneData) {
                sceneData = loadSceneFromResource(context, realWeatherId);
                defaultSceneCache.put(realWeatherId, sceneData);
            }
        }

        return sceneData;
    }

    /**
     * @param left   左边距离起点的相对位置 参数范围0.0到1
     * @param right  右边
     * @param top    上边
     * @param bottom 下边
     * @return 随机点的位置封装在HashMap<String,Integer>中 通过X和Y分别取得
     */
    public static synchronized HashMap<String, Integer> randomPosition(Context context, float left,
                                                                       float right, float top, float bottom) {
        // Takes bounds as fractions of the screen and returns a point whose coordinates are not
        // repeated until a pool drains. For example, with a screen 1920 high, top 0.1 and bottom
        // 0.5 give t=192 and b=960, so the row pool holds 192 through 959, which is 768 values.
        // Every call removes one value from each pool.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        int cIndex;
        int bIndex;
        int xTemp = 0;
        int yTemp = 0;

        // Casting to int truncates each bound toward zero.
        int t = (int) (getScreenHeight(context) * top);//上边界
        int l = (int) (getScreenWidth(context) * left);//左边
        int b = (int) (getScreenHeight(context) * bottom);//底部
        int r = (int) (getScreenWidth(context) * right);//右边

        if (xPositions == null) {//如果已经生成过了x的一种可能，那么这里就不会再生成
            xPositions = new Vector<Integer>();//通过vector实现线程安全
        }
        // A pool is filled only when it is empty, so different fractions on later calls take
        // effect only after the current pool is used up. If t is not below b, the pool stays empty
        // and the coordinate comes back as 0.
        if (xPositions.size() == 0) {//生成x的可能
            for (int a = t; a < b; a++) {
                xPositions.add(a);
            }
        }

        if (yPositions == null) {//如果已经生成过了y的一种可能，那么这里就不会再生成
            yPositions = new Vector<Integer>();//通过vector实现线程安全
        }
        if (yPositions.size() == 0) {//生成Y的可能
            for (int a = l; a < r; a++) {
                yPositions.add(a);
            }
        }
        int xPositionsSize = xPositions.size();
        int yPositionsSize = yPositions.size();
        // Math.random() is in [0,1), so each index falls in [0,size). When a size is 0 the index
        // is 0 and the size check below skips the draw.
        cIndex = (int) (Math.random() * yPositionsSize);//通过随机函数随机取到索引
        bIndex = (int) (Math.random() * xPositionsSize);//通过随机函数随机取到索引
        // On any exception the coordinate keeps its default of 0.
        try {
            if (cIndex < yPositions.size()) {
                if (yPositions.get(cIndex) != null) {
                    yTemp = yPositions.get(cIndex);
                }
                yPositions.remove(cIndex);
            }
            if (bIndex < xPositions.size()) {
                if (xPositions.get(bIndex) != null) {
                    xTemp = xPositions.get(bIndex);
                }
                xPositions.remove(bIndex);
            }
        } catch (Exception e) {
        }
        // "x" gets the column value drawn from yPositions, and "y" gets the row value drawn from
        // xPositions.
        map.put("x", yTemp);//x坐标
        map.put("y", xTemp);//y坐标
        return map;
    }

    /**
     * FPS用 产生随机的点位置
     */
    public static synchronized HashMap<String, Integer> randomPositionInRange(int left, int right, int top, int bottom) {
        // Unlike randomPosition, the bounds here are pixel values and both ends are inclusive.
        // left 0 and right 9 give ten candidate x values. If a range is empty, get(0) throws, the
        // catch logs it, and the map comes back with no keys.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        int cIndex;
        int bIndex;
        int xTemp = 0;
        int yTemp = 0;
        try {
            if (yPositionsFps == null) {//如果已经生成过了x的一种可能，那么这里就不会再生成
                yPositionsFps = new Vector<Integer>();//通过vector实现线程安全
            }
            if (yPositionsFps.size() == 0) {//生成x的可能
                for (int a = top; a < bottom + 1; a++) {
                    yPositionsFps.add(a);
                }
            }

            if (xPositionsFps == null) {//如果已经生成过了y的一种可能，那么这里就不会再生成
                xPositionsFps = new Vector<Integer>();//通过vector实现线程安全
            }
            if (xPositionsFps.size() == 0) {//生成Y的可能
                for (int a = left; a < right + 1; a++) {
                    xPositionsFps.add(a);
                }
            }
            // Each size belongs to the pool it is later indexed into. bIndex indexes yPositionsFps
            // and cIndex indexes xPositionsFps.
            int xPositionsFpsSize = yPositionsFps.size();
            int yPositionsFpsSize = xPositionsFps.size();
            cIndex = (int) (Math.random() * yPositionsFpsSize);//通过随机函数随机取到索引
            bIndex = (int) (Math.random() * xPositionsFpsSize);//通过随机函数随机取到索引
            // Both values are read before either is removed. If a read throws, neither pool loses
            // a value.
            yTemp = xPositionsFps.get(cIndex);
            xTemp = yPositionsFps.get(bIndex);
            xPositionsFps.remove(cIndex);
            yPositionsFps.remove(bIndex);
            map.put("x", yTemp);//x坐标
            map.put("y", xTemp);//y坐标
        } catch (Exception e) {
            MojiLog.error(logTag, "-------" + e);
        }
        return map;
    }

    /**
     * 产生随机数
     *
     * @param size 随机数的范围
     * @return 随机数
     */
    public static int randomInt(int size) {
        // For a positive size, returns 0 through size-1. A size of 0 always gives 0.
        return (int) (Math.random() * size);
    }

    /**
     * @return 手机屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads the display metrics only while the cached width is zero, so later changes to the
        // display width are not picked up.
        if (screenWidth == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    /**
     * @return 手机屏幕高度
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static void setCurrentDrawTime(long currentDrawTime) {
        AnimationUtil.currentDrawTime = currentDrawTime;
    }

    public static long getCurrentDrawTime() {
        return currentDrawTime;
    }

    public static void setCurrentDrawTimeForFps(long currentDrawTimeForFps) {
        AnimationUtil.currentDrawTimeForFps = currentDrawTimeForFps;
    }

    public static long getCurrentDrawTimeForFps() {
        return currentDrawTimeForFps;
    }

    public static void setStartDrawTime(long startDrawTime) {
        AnimationUtil.startDrawTime = startDrawTime;
    }

    public static long getStartDrawTime() {
        return startDrawTime;
    }

    public static void setStartDrawTimeForFps(long startDrawTimeForFps) {
        AnimationUtil.startDrawTimeForFps = startDrawTimeForFps;
    }

    public static long getStartDrawTimeForFps() {
        return startDrawTimeForFps;
    }

    /**
     * Skips null bitmaps, already recycled ones, and the shared na background, so that cached
     * bitmap stays usable for later decodes.
     */
    public static void releaseBgBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled() && naBgBitmap != bitmap) {
            BitmapUtil.recycle(bitmap);
        }
    }

    /**
     * If the first decode gives null or a recycled bitmap, for instance after a caught
     * OutOfMemoryError, it decodes once more. The second result is returned as it is, which may be
     * null.
     */
    public static Bitmap loadBgBitmap(Context ctx, int resId, XMLSceneData sceneData, boolean episode) {
        MojiLog.info(logTag, "--------get background bitmap!!");
        Bitmap bitmap = decodeBgBitmap(ctx, resId, sceneData, episode);
        if (null != bitmap && !bitmap.isRecycled()) {
            return bitmap;
        }
        return decodeBgBitmap(ctx, resId, sceneData, episode);
    }

    /**
     * Picks the source bitmap with the same precedence as getSceneData, then stretches it to
     * exactly the screen size. A 720x1280 image on a 1080x1920 screen scales by 1.5 on both axes.
     * A 1080x1600 image scales by 1.0 horizontally and 1.2 vertically, so the aspect ratio is not
     * kept.
     */
    private static Bitmap decodeBgBitmap(Context context, int resId, XMLSceneData sceneData, boolean episode) {
        Bitmap targetBitmap = null;
        Bitmap srcBitmap = null;
        try {
            // The na background is decoded and scaled once, then reused while it is not recycled.
            if ((R.drawable.bg_na == resId) && (null != naBgBitmap) && !naBgBitmap.isRecycled()) {
                MojiLog.info(logTag, "--------use cache na bitmap:" + naBgBitmap.isRecycled());
                targetBitmap = naBgBitmap;
            } else {
                Paint p = new Paint();
                p.setAntiAlias(true);
                // The downloaded background applies only outside episodes, with ad backgrounds
                // enabled, the default switch off, and the scene's jpg present in the ad
                // directory. It also needs ad display to be off, or the ad bitmap to load.
                if (!episode && Util.isWeatherAdBgEnabled() && !Gl.getDefaultBgSwitch() && (sceneData != null && Util.isFileExist(sceneData.getWeatherBg(), Constants.WEATHER_AD_BG, ".jpg"))
                        && (!NewAdUtil.shouldShowAd() || AdWeatherBackground.loadBgAdBitmap(AdConstants.bgDir) != null)) {
                    // With ad display on, the bitmap comes from the ad directory. Otherwise it is
                    // the scene's downloaded jpg, and a statistic and a show event are logged
                    // first.
                    if (NewAdUtil.shouldShowAd()) {
                        srcBitmap = AdWeatherBackground.loadBgAdBitmap(AdConstants.bgDir);
                    } else {
                        CityWeatherInfo info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
                        if (info != null) {
                            // The statistic carries the city's raw weather id.
                            StatUtil.eventBothWithValue(STAT_TAG.weather_bmw_bg_show, String.valueOf(info.mWeatherMainInfo.mWeatherId));
                            if (null != info.mAdvertisement) {
                                // The show event is logged only when the ad entry has an image and
                                // the configured ad id is nonzero.
                                Advertisement.AdInfo adinfo = info.mAdvertisement.getAdInfo("weather_bg_ad_0");
                                if (adinfo != null && adinfo.item != null && adinfo.item.image != null) {
                                    if (Util.getWeatherBgAdId() != 0) {
                                        EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.WEATHER_AD_BG_SHOW
                                                , Util.getWeatherBgAdId() + ""
                                                , new EventParams()
                                                        .setParams(EVENT_RECEIVER.MIAOZHEN, adinfo.item.image.callback)
                                                        .setRTParams(2, Util.getWeatherBgAdId(), RT_EVENT_TYPE.SHOW, 1));
                                    }
                                }
                            }
                        }

                        // The path is the ad directory, the scene's background name and ".jpg"
                        // joined with no separator; the directory already ends with a slash.
                        srcBitmap = AnimationUtil.loadBitmapFromFile(Constants.WEATHER_AD_BG, sceneData.getWeatherBg(),
                                ".jpg");
                    }
                } else if (Util.isOrgWeatherBgEnabled() && sceneData != null && Util.isFileExist(sceneData.getWeatherBg(), Constants.sWeatherBgOrg, ".jpg")) {
                    srcBitmap = loadBitmapFromFile(Constants.sWeatherBgOrg, sceneData.getWeatherBg(), ".jpg");
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_AD_BG_SHOW, "native");
                } else {
                    srcBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_AD_BG_SHOW, "native");
                }
                // Nothing has been allocated yet, so returning null here leaves the finally block
                // nothing to recycle.
                if (srcBitmap == null) {
                    MojiLog.info(logTag, "---------srcBitmap is null !");
                    return null;
                }
                int screenWidth = getScreenWidth(context);
                int screenHeight = getScreenHeight(context);
                int bitmapWidth = srcBitmap.getWidth();
                int bitmapHeight = srcBitmap.getHeight();
                Matrix mm = new Matrix();
                float sx = (float) screenWidth / bitmapWidth;
                float sy = (float) screenHeight / bitmapHeight;
                mm.postScale(sx, sy);
                // With the filter flag set, the scaled copy is smoothed. createBitmap can hand
                // back the source object itself, which is why the finally block compares the two
                // before recycling.
                targetBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mm, true);
                // Only the na resource is kept; every other scaled bitmap belongs to the caller.
                if (R.drawable.bg_na == resId) {
                    if (null != targetBitmap && !targetBitmap.isRecycled()) {
                        naBgBitmap = targetBitmap;
                    }
                }
            }
        } catch (Exception e) {
            // Both Exception and OutOfMemoryError end with targetBitmap as it stood, normally
            // null, and loadBgBitmap may retry.
            MojiLog.errorWithException(logTag, "getBgBitmap error", e);
        } catch (OutOfMemoryError e) {
            MojiLog.errorWithException(logTag, "内存溢出：", e);
        } finally {
            // The source is recycled once scaling is done or has failed, unless it became the
            // result or is the cached na bitmap.
            if (null != srcBitmap && srcBitmap != targetBitmap && srcBitmap != naBgBitmap) {
                BitmapUtil.recycle(srcBitmap);
            }
        }
        return targetBitmap;
    }

    /**
     * 列出的天气id返回true，0到44范围之外的id也返回true
     */
    public static boolean isSpecialWeatherId(int weatherId) {
        boolean res = true;
        // For example, 18 and 44 give true, 17 gives false, and 45 or -1 give true because they
        // lie outside the switch.
        if (weatherId >= 0 && weatherId <= 44) {
            switch (weatherId) {
                case 1:
                case 2:
                case 18:
                case 30:
                case 31:
                case 32:
                case 44:
                    break;
                default:
                    res = false;
                    break;
            }
        }
        return res;
    }

    /**
     * Maps a weather id to the name fragment in "weather_scene_<name>.xml" that the directory
     * sources look for. Ids without a case, such as 33 to 39 or anything above 40, fall to "na",
     * the same as 40.
     */
    public static String getWeatherSceneName(int weatherId) {
        String sceneName = "na";
        switch (weatherId) {
            case 1://晴（白天）
                sceneName = "fine_day";
                break;
            case 2://晴（晚上）
                sceneName = "fine_night";
                break;

            case 3://多云（白天）
                sceneName = "cloudy_day";
                break;

            case 4://多云（晚上）
                sceneName = "cloudy_night";
                break;

            case 5://阴
                sceneName = "overcast";
                break;

            case 6://阵雨.
                sceneName = "shower_rain_day";
                break;

            case 7://阵雨（晚上）
                sceneName = "shower_rain_night";
                break;

            case 8://雷阵雨
                sceneName = "thunder_storm";
                break;

            case 9://雷阵雨伴有冰雹
                sceneName = "haily_day";
                break;

            case 10://雷阵雨伴有冰雹（晚上）
                sceneName = "haily_night";
                break;

            case 11://小雨夹雪
                sceneName = "rain_and_snow_day";
                break;

            case 12://小雨夹雪（晚上）
                sceneName = "rain_and_snow_night";
                break;

            case 13://小雨
                sceneName = "slight_rain_day";
                break;

            case 14://小雨（晚上）
                sceneName = "slight_rain_night";
                break;
            case 15:
                sceneName = "moderate_rain_day";
                break;

            case 16:
                sceneName = "moderate_rain_night";
                break;

            case 17://大雨
                sceneName = "heavy_rain_day";
                break;

            case 18://大雨（晚上）
                sceneName = "heavy_rain_night";
                break;

            case 19://阵雪
                sceneName = "shower_snow_day";
                break;

            case 20: // 阵雪（晚上）
                sceneName = "shower_snow_night";
                break;

            case 21://小雪
                sceneName = "slight_snow_day";
                break;

            case 22://小雪（晚上）
                sceneName = "slight_snow_night";
                break;

            case 23://中雪
                sceneName = "moderate_snow_day";
                break;

            case 24://中雪（晚上）
                sceneName = "moderate_snow_night";
                break;

            case 25://大雪
                sceneName = "storm_snow_day";
                break;

            case 26://大雪（晚上）
                sceneName = "storm_snow_night";
                break;

            case 27://雾（白天）
                sceneName = "fog_day";
                break;

            case 28://雾（晚上）
                sceneName = "fog_night";
                break;

            case 29://冻雨
                sceneName = "ice_rain_day";
                break;

            case 30://冻雨（晚上）
                sceneName = "ice_rain_night";
                break;

            case 31://扬沙（白天）
                sceneName = "sand_storm";
                break;

            case 32://雾霾
                sceneName = "fog_and_haze";
                break;

            case 40://无动画背景
                sceneName = "na";
                break;
            default:
                sceneName = "na";
                break;

        }

        return sceneName;
    }

    /**
     * 注：这里的fallback都指向默认资源的文件
     */
    public static String getFallbackSceneName(int weatherId) {
        // Gives the packaged scene name used by loadSceneFromResource. Several ids share a scene:
        // 3 maps to fine_day, 17 to moderate_rain_day, and 31 to fog_and_haze.
        // loadSceneFromResource looks up only names returned here, while the directory sources use
        // getWeatherSceneName.
        String sceneName = "na";
        switch (weatherId) {
            case 1://晴
                sceneName = "fine_day";
                break;
            case 2://晚晴
                sceneName = "fine_night";
                break;

            case 3://多云
                sceneName = "fine_day";
                break;

            case 4://多云（晚上）
                sceneName = "fine_night";
                break;

            case 5://阴
                sceneName = "fog_and_haze";
                break;

            case 6://阵雨
                sceneName = "moderate_rain_day";
                break;

            case 7://阵雨（晚上）
                sceneName = "shower_rain_night";
                break;

            case 8://雷阵雨
                sceneName = "heavy_rain_night";
                break;

            case 9://雷阵雨伴有冰雹
                sceneName = "moderate_rain_day";
                break;

            case 10://雷阵雨伴有冰雹（晚上）
                sceneName = "heavy_rain_night";
                break;

            case 11://小雨夹雪
                sceneName = "rain_and_snow_night";
                break;

            case 12://小雨夹雪（晚上）
                sceneName = "rain_and_snow_night";
                break;

            case 13://小雨
                sceneName = "moderate_rain_day";
                break;

            case 14://小雨（晚上）
                sceneName = "heavy_rain_night";
                break;
            case 15:
                sceneName = "moderate_rain_day";
                break;

            case 16:
                sceneName = "heavy_rain_night";
                break;

            case 17://大雨
                sceneName = "moderate_rain_day";
                break;

            case 18://大雨（晚上）
                sceneName = "heavy_rain_night";
                break;

            case 19://阵雪
                sceneName = "shower_snow_night";
                break;

            case 20: // 阵雪（晚上）
                sceneName = "shower_snow_night";
                break;

            case 21://小雪
                sceneName = "slight_snow_night";
                break;

            case 22://小雪（晚上）
                sceneName = "slight_snow_night";
                break;

            case 23://中雪
                sceneName = "moderate_snow_night";
                break;

            case 24://中雪（晚上）
                sceneName = "moderate_snow_night";
                break;

            case 25://大雪
                sceneName = "storm_snow_night";
                break;

            case 26://大雪（晚上）
                sceneName = "storm_snow_night";
                break;

            case 27://雾（白天）
                sceneName = "fog_day";
                break;

            case 28://雾（晚上）
                sceneName = "fog_night";
                break;

            case 29://冻雨
                sceneName = "moderate_rain_day";
                break;

            case 30://冻雨（晚上）
                sceneName = "heavy_rain_night";
                break;

            case 31://扬沙（白天）
                sceneName = "fog_and_haze";
                break;

            case 32://雾霾
                sceneName = "fog_and_haze";
                break;

            case 40://无动画背景
                sceneName = "na";
                break;
            default:
                sceneName = "na";
                break;

        }

        return sceneName;
    }

    /**
     * Concatenates path, name and extension directly, so path must end with a separator. Returns
     * null when the file is missing, or after a caught exception or OutOfMemoryError. The stream
     * is closed in every case.
     */
    public static Bitmap loadBitmapFromFile(String path, String name, String extension) {
        String fileName = path + name + extension;
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            File imageFile = new File(fileName);
            if (imageFile.exists()) {
                is = new FileInputStream(fileName);
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            MojiLog.errorWithException(logTag, "", e);
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * 计算背景的大小
     */
    public static float[] getBgSize(Context ctx, int resId, float widthFactor, float heightFactor, XMLSceneData sceneData) {
        // Decodes bounds only, which reads the dimensions without allocating pixels, and uses the
        // same source order as decodeBgBitmap without the episode check. Because width times
        // screen over width reduces to the screen width for any nonzero width, the result is the
        // screen size times the factors. A 1080x1920 screen with factors 0.5 and 0.25 gives {540,
        // 480}.
        float x = getScreenWidth(ctx);
        float y = getScreenHeight(ctx);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 可以获得图片的高度和宽度
        // sceneData is dereferenced here, so it must not be null.
        if (Util.isWeatherAdBgEnabled() && !Gl.getDefaultBgSwitch() && Util.isFileExist(sceneData.getWeatherBg(), Constants.WEATHER_AD_BG, ".jpg")) {
            if (NewAdUtil.shouldShowAd()) {
                BitmapFactory.decodeFile(AdConstants.bgDir, options);
            } else {
                BitmapFactory.decodeFile(Constants.WEATHER_AD_BG + sceneData.getWeatherBg() + ".jpg", options);
            }
        } else if (Util.isOrgWeatherBgEnabled() && Util.isFileExist(sceneData.getWeatherBg(), Constants.sWeatherBgOrg, ".jpg")) {
            BitmapFactory.decodeFile(Constants.sWeatherBgOrg + sceneData.getWeatherBg() + ".jpg", options);
        } else {
            // If the resource id cannot be decoded, the bounds of R.drawable.clear are used
            // instead.
            try {
                BitmapFactory.decodeResource(ctx.getResources(), resId, options);
            } catch (Exception e) {
                MojiLog.errorWithException(logTag, "", e);
                BitmapFactory.decodeResource(ctx.getResources(), R.drawable.clear, options);

            }
        }
        float width = options.outWidth;
        float height = options.outHeight;

        float scale = x / width;
        float scaleY = y / height;
        float scaleWidth = width * scale;
        float scaleHeight = height * scaleY;
        float[] sizes = {scaleWidth * widthFactor, scaleHeight * heightFactor};
        return sizes;
    }

    /**
     * Same calculation as getBgSize, returned as a PointF, but a failing resource decode is not
     * caught here.
     */
    public static PointF getBgScaledPoint(Context ctx, int resId, float widthFactor, float heightFactor, XMLSceneData sceneData) {
        float x = getScreenWidth(ctx);
        float y = getScreenHeight(ctx);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 可以获得图片的高度和宽度
        if (Util.isWeatherAdBgEnabled() && !Gl.getDefaultBgSwitch() && Util.isFileExist(sceneData.getWeatherBg(), Constants.WEATHER_AD_BG, ".jpg")) {
            if (NewAdUtil.shouldShowAd()) {
                BitmapFactory.decodeFile(AdConstants.bgDir, options);
            } else {
                BitmapFactory.decodeFile(Constants.WEATHER_AD_BG + sceneData.getWeatherBg() + ".jpg", options);
            }
        } else if (Util.isOrgWeatherBgEnabled() && Util.isFileExist(sceneData.getWeatherBg(), Constants.sWeatherBgOrg, ".jpg")) {
            BitmapFactory.decodeFile(Constants.sWeatherBgOrg + sceneData.getWeatherBg() + ".jpg", options);
        } else {
            BitmapFactory.decodeResource(ctx.getResources(), resId, options);
        }
        float width = options.outWidth;
        float height = options.outHeight;

        float scale = x / width;
        float scaleY = y / height;
        float scaleWidth = width * scale;
        float scaleHeight = height * scaleY;

        return new PointF(scaleWidth * widthFactor, scaleHeight * heightFactor);
    }

    /**
     * Draws without repetition from -10 through height-1. A screen 1920 high gives 1930 values,
     * and every one is returned once before the pool refills.
     */
    public static int randomYOffset(Context context) {
        int y;
        if (yOffsets == null) {
            synchronized (listLock) {
                if (yOffsets == null) {
                    yOffsets = new ArrayList<Integer>();
                }
            }
        }
        if (yOffsets.size() == 0) {
            // getScreenHeight is called on each iteration, but after the first read it returns the
            // cached value.
            for (int i = -10; i < getScreenHeight(context); i++) {
                yOffsets.add(i);
            }
        }
        int r = (int) (Math.random() * yOffsets.size());
        y = yOffsets.get(r);
        yOffsets.remove(r);
        return y;
    }

    /**
     * Draws without repetition from 0 through width+19. A screen 1080 wide gives 1100 values per
     * cycle.
     */
    public static int randomXOffset(Context context) {
        int x;
        if (xOffsets == null) {
            xOffsets = new ArrayList<Integer>();
        }
        if (xOffsets.size() == 0) {
            for (int i = 0; i < getScreenWidth(context) + 20; i++) {
                xOffsets.add(i);
            }
        }
        int r = (int) (Math.random() * xOffsets.size());
        x = xOffsets.get(r);
        xOffsets.remove(r);
        return x;
    }

    /**
     * Returns the values 75 through 105 inclusive, 31 in all, in random order. Each value comes
     * out once before the pool refills.
     */
    public static int randomCloudIndex() {
        int index = 0;
        if (cloudIndexes == null) {
            synchronized (listLock) {
                if (cloudIndexes == null) {
                    cloudIndexes = new ArrayList<Integer>();
                }
            }
        }
        if (cloudIndexes.size() == 0) {
            for (int i = 75; i < 106; i++) {
                cloudIndexes.add(i);
            }
        }
        int r = (int) (Math.random() * cloudIndexes.size());
        index = cloudIndexes.get(r);
        cloudIndexes.remove(r);
        return index;
    }


    /**
     * 解析标准xml
     */
    public static XMLSceneData parseSceneXml(Context context, String path, final int realWeatherId, boolean isAd) {
        // Parses weather_scene_<name>.xml from the given directory with a pull parser. The weather
        // tag supplies the scene's four string attributes, and each actor tag becomes one
        // XMLActorData with its name children. Any failure, including a malformed number, switches
        // to the na scene (id 40) as described in the catch block.
        String sceneXml = "weather_scene_" + getWeatherSceneName(realWeatherId) + ".xml";
        XMLSceneData s = new XMLSceneData();
        ArrayList<XMLActorData> actorList = new ArrayList<XMLActorData>();
        File file = new File(path + sceneXml);

        XmlPullParserFactory factory;
        FileReader reader = null;
        MojiLog.debug("scene_debug", "resId::" + realWeatherId);
        try {
            reader = new FileReader(file);
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(reader);
            int type;
            // The loop reads the current event, handles it, then advances with next() at the
            // bottom. Each event is therefore seen exactly once.
            while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    // Resets the scene and actor list at the start of each document.
                    case XmlPullParser.START_DOCUMENT:
                        // 文档开始
                        s.clearData();
                        actorList.clear();
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("weather".equals(tagName)) {
                            s.setWeatherId(parser.getAttributeValue(null, "weather_id"));
                            s.setWeatherBg(parser.getAttributeValue(null, "weather_bg"));
                            s.setWeatherBlur(parser.getAttributeValue(null, "weather_blur"));
                            s.setWeatherType(parser.getAttributeValue(null, "weather_type"));
                        }

                        if ("actor".equals(tagName)) {
                            XMLActorData actor = new XMLActorData();
                            ArrayList<String> nameList = new ArrayList<String>();

                            // Each numeric attribute uses the same rule: missing or empty gives
                            // -1, otherwise it is parsed. Text that is not a number throws and
                            // sends the whole parse to the fallback.
                            actor.setCommonLayer(Util.isEmpty(parser
                                    .getAttributeValue(null, "common_layer")) ? -1
                                    : Integer.parseInt(parser.getAttributeValue(null,
                                    "common_layer")));
                            actor.setCommonPosX(Util.isEmpty(parser.getAttributeValue(null,
                                    "common_rotatePosX")) ? -1
                                    : Float.parseFloat(parser.getAttributeValue(null,
                                    "common_rotatePosX")));
                            actor.setCommonPosY(Util.isEmpty(parser.getAttributeValue(null,
                                    "common_rotatePosY")) ? -1
                                    : Float.parseFloat(parser.getAttributeValue(null,
                                    "common_rotatePosY")));
                            actor.setCommonScale(Util.isEmpty(parser.getAttributeValue(null,
                                    "common_scale")) ? -1
                                    : Float.parseFloat(parser.getAttributeValue(null,
                                    "common_scale")));
                            actor.setCommonSpeed(Util.isEmpty(parser.getAttributeValue(null,
                                    "common_speed")) ? -1
                                    : Integer.parseInt(parser.getAttributeValue(null,
                                    "common_speed")));
                            actor.setCommonType(parser.getAttributeValue(null,
                                    "common_type"));
                            actor.setCount(Util.isEmpty(parser.getAttributeValue(null,
                                    "count")) ? -1 : Integer
                                    .parseInt(parser.getAttributeValue(null,
                                            "count")));
                            actor.setStartX(Util.isEmpty(parser.getAttributeValue(null,
                                    "startX")) ? -1 : Float
                                    .parseFloat(parser.getAttributeValue(null,
                                            "startX")));
                            actor.setStartY(Util.isEmpty(parser.getAttributeValue(null,
                                    "startY")) ? -1 : Float
                                    .parseFloat(parser.getAttributeValue(null,
                                            "startY")));
                            actor.setEndX(Util.isEmpty(parser.getAttributeValue(null,
                                    "endX")) ? -1 : Float
                                    .parseFloat(parser.getAttributeValue(null,
                                            "endX")));
                            actor.setEndY(Util.isEmpty(parser.getAttributeValue(null,
                                    "endY")) ? -1 : Float
                                    .parseFloat(parser.getAttributeValue(null,
                                            "endY")));
                            actor.setInterval(Util.isEmpty(parser.getAttributeValue(null,
                                    "interval")) ? -1 : Integer
                                    .parseInt(parser.getAttributeValue(null,
                                            "interval")));
                            actor.setAngle(Util.isEmpty(parser.getAttributeValue(null,
                                    "angle")) ? -1 : Integer
                                    .parseInt(parser.getAttributeValue(null,
                                            "angle")));
                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // any other text gives false, like a missing attribute.
                            actor.setNeedWait(Util.isEmpty(parser.getAttributeValue(null,
                                    "need_wait")) ? false : Boolean
                                    .parseBoolean(parser.getAttributeValue(null,
                                            "need_wait")));
                            actor.setScaleX(Util.isEmpty(parser.getAttributeValue(null,
                                    "scaleX")) ? -1 : Float
                                    .parseFloat(parser.getAttributeValue(null,
                                            "scaleX")));
                            actor.setScaleY(Util.isEmpty(parser.getAttributeValue(null,
                                    "scaleY")) ? -1 : Float
                                    .parseFloat(parser.getAttributeValue(null,
                                            "scaleY")));
                            actor.setNeedDistrict(Util.isEmpty(parser.getAttributeValue(null,
                                    "need_district")) ? false : Boolean
                                    .parseBoolean(parser.getAttributeValue(null,
                                            "need_district")));
                            actor.setTimeRestrict(Util.isEmpty(parser.getAttributeValue(null,
                                    "time_restrict")) ? false : Boolean.parseBoolean(parser
                                    .getAttributeValue(null, "time_restrict")));
                            actor.setNeedScale(Util.isEmpty(parser.getAttributeValue(null,
                                    "need_scale")) ? false : Boolean.parseBoolean(parser
                                    .getAttributeValue(null, "need_scale")));
                            actor.setScaleRatio(Util.isEmpty(parser.getAttributeValue(null,
                                    "scale_ratio")) ? -1 : Float.parseFloat(parser.getAttributeValue(null,
                                    "scale_ratio")));
                            // nextTag skips whitespace and stops at the next start or end tag.
                            // Each name element's start tag is followed by next(), which steps to
                            // its end tag. The loop stops at the actor's end tag, and the outer
                            // next() moves past it. An actor with two name children yields a
                            // two-entry nameList, with null for a missing actor_name.
                            while (parser.nextTag() == XmlPullParser.START_TAG
                                    && "name".equals(parser.getName())) {
                                nameList.add(parser.getAttributeValue(null, "actor_name"));
                                parser.next();
                            }
                            actor.setNameList(nameList);
                            actorList.add(actor);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                parser.next();
            }
            // The actors are attached only after the whole document has parsed.
            s.setActorDataList(actorList);
        } catch (Exception e) {
            MojiLog.errorWithException(logTag, "", e);

            // The fallback is id 40, the na scene. For ads it is reparsed from the same directory
            // unless the na scene itself failed; otherwise it is taken from packaged resources.
            if (isAd && realWeatherId != 40) {
                // 如果AD解析出错，则展示na
                s = parseSceneXml(context, path, 40, true);
            } else {
                // getSceneData caches whatever is returned under the requested id, so this na
                // scene is reused for that id until clearSceneCaches.
                s = AnimationUtil.loadSceneFromResource(context, 40);
            }
        } finally {
            // The fallback call opens its own reader, so this closes only the reader for the
            // failed file.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    /**
     * Reads the packaged scene named by getFallbackSceneName; for example, id 13 loads
     * "weather_scene_moderate_rain_day". The parsing loop mirrors parseSceneXml. The typed
     * attribute getters supply the -1 or false defaults instead of testing for empty strings.
     */
    public static XMLSceneData loadSceneFromResource(Context context, final int realWeatherId) {
        String sceneName = getFallbackSceneName(realWeatherId);
        int sceneId = ResUtil.getSceneResId("weather_scene_" + sceneName);
        MojiLog.debug("scene_debug", "xlm:" + sceneName);
        XMLSceneData s = new XMLSceneData();
        ArrayList<XMLActorData> actorList = new ArrayList<XMLActorData>();
        XmlResourceParser parser;
        try {
            MojiLog.debug("scene_debug", "resId:" + sceneId + ":" + realWeatherId);
            parser = context.getResources().getXml(sceneId);
            // A null parser leaves s as a fresh XMLSceneData that never received an actor list.
            if (parser != null) {
                int type;
                while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            // 文档开始
                            s.clearData();
                            actorList.clear();
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = parser.getName();
                            if ("weather".equals(tagName)) {
                                s.setWeatherId(parser.getAttributeValue(null, "weather_id"));
                                s.setWeatherBg(parser.getAttributeValue(null, "weather_bg"));
                                s.setWeatherBlur(parser.getAttributeValue(null, "weather_blur"));
                                s.setWeatherType(parser.getAttributeValue(null, "weather_type"));
                            }

                            if ("actor".equals(tagName)) {
                                XMLActorData actor = new XMLActorData();
                                ArrayList<String> nameList = new ArrayList<String>();

                                actor.setCommonLayer(parser.getAttributeIntValue(null, "common_layer", -1));
                                actor.setCommonPosX(parser.getAttributeFloatValue(null, "common_rotatePosX", -1));
                                actor.setCommonPosY(parser.getAttributeFloatValue(null, "common_rotatePosY", -1));
                                actor.setCommonScale(parser.getAttributeFloatValue(null, "common_scale", -1));
                                actor.setCommonSpeed(parser.getAttributeIntValue(null, "common_speed", -1));
                                actor.setCommonType(parser.getAttributeValue(null, "common_type"));
                                actor.setCount(parser.getAttributeIntValue(null, "count", -1));
                                actor.setStartX(parser.getAttributeFloatValue(null, "startX", -1));
                                actor.setStartY(parser.getAttributeFloatValue(null, "startY", -1));
                                actor.setEndX(parser.getAttributeFloatValue(null, "endX", -1));
                                actor.setEndY(parser.getAttributeFloatValue(null, "endY", -1));
                                actor.setInterval(parser.getAttributeIntValue(null, "interval", -1));
                                actor.setAngle(parser.getAttributeIntValue(null, "angle", -1));
                                actor.setNeedWait(parser.getAttributeBooleanValue(null, "need_wait", false));
                                actor.setScaleX(parser.getAttributeFloatValue(null, "scaleX", -1));
                                actor.setScaleY(parser.getAttributeFloatValue(null, "scaleY", -1));
                                actor.setNeedDistrict(parser.getAttributeBooleanValue(null, "need_district", false));
                                actor.setTimeRestrict(parser.getAttributeBooleanValue(null, "time_restrict", false));
                                actor.setNeedScale(parser.getAttributeBooleanValue(null, "need_scale", false));
                                actor.setScaleRatio(parser.getAttributeFloatValue(null, "scale_ratio", -1));
                                while (parser.nextTag() == XmlPullParser.START_TAG
                                        && "name".equals(parser.getName())) {
                                    nameList.add(parser.getAttributeValue(null, "actor_name"));
                                    parser.next();
                                }
                                actor.setNameList(nameList);
                                actorList.add(actor);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    parser.next();
                }
                s.setActorDataList(actorList);
                // The parser is closed only after a full parse; the exception path does not reach
                // this call.
                parser.close();
            }
        } catch (Exception e) {
            // Any failure loads the na scene (id 40) from resources.
            MojiLog.errorWithException(logTag, "", e);
            // 异常情况默认展示na场景
            s = loadSceneFromResource(context, 40);
        }

        return s;
    }

}
