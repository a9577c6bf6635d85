/*
 * Helpers for short-term forecasting: reporting the device location and push client id to the
 * server, measuring great-circle distance, drawing an icon on a round backdrop, judging day or
 * night, and caching event images. reportShortToken checks Gl.haveShortTimeList and hands the work
 * to a ShortTokenReporter thread. That thread reads and writes "lat@lon" strings and a city id
 * kept in Gl, and uses getDistance to decide whether the device has moved far enough to report
 * again. The feedback distance it stores is read later by shouldUploadFeedback. downloadEventFile
 * names each cached image by the md5 it is given (getMd5 derives one from a URL), clears older
 * event files and checks the cache with isValidImage.
 */
package com.dradenix.mjweather.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.ShortEvent;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ShortForecastUtil {

    final static String TAG = ShortForecastUtil.class.getSimpleName();

    /**
     * 上报短时tocken
     */
    public static void reportShortToken(JSONObject lastLocation, int cityID) {
        // Nothing is reported, and no thread is started, unless Gl reports that a short-time list
        // exists.
        if (!Gl.haveShortTimeList()) {
            return;
        }

        // The network request runs on its own thread, so a caller on the UI thread returns at
        // once.
        new ShortTokenReporter(lastLocation, cityID).start();
    }

    private static double toRadians(double degrees) {
        return Math.PI * degrees / 180.0;
    }

    /**
     * Haversine great-circle distance in kilometres, using 6378.137 km as the sphere radius.
     * Swapping the two points gives the same result, and two identical points give 0.
     */
    public static double getDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double radLat1 = toRadians(latitude1);
        double radLat2 = toRadians(latitude2);

        double diffLongitude = toRadians(longitude1) - toRadians(longitude2);
        double diffLatitude = radLat1 - radLat2;

        double a = Math.pow(Math.sin(diffLatitude / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(diffLongitude / 2), 2);
        double distance = 2 * Math.asin(Math.sqrt(a)) * 6378.137;

        // Keeps four decimals: 1.23456789 km becomes round(12345.6789) = 12346, then 1.2346.
        distance = Math.round(distance * 10000) / 10000.0;
        MojiLog.debug(TAG, "lat1:" + latitude1 + "  lng1:" + longitude1 + "  lat2:" + latitude2
                + "  lng2:" + longitude2 + "  distance:" + distance);

        return distance;
    }

    /**
     * 上报短时tocken
     */
    private static class ShortTokenReporter extends Thread {

        /**
         * Location snapshot and city id captured when the thread is created; reportToken reads
         * them once.
         */
        private JSONObject locationJson;
        private int cityId;

        public ShortTokenReporter(JSONObject locationJson, int cityID) {
            super("ShortTokenReport");
            this.locationJson = locationJson;
            this.cityId = cityID;
        }

        @Override
        public void run() {
            reportToken();
        }

        private void reportToken() {
            // A JSON object with at most one key cannot hold both latitude and longitude, so it is
            // dropped before any stored state is read.
            if (locationJson == null || locationJson.length() <= 1) {
                return;
            }
            // Local copy, because it may be replaced by the city id stored by an earlier report.
            int cityID = cityId;
            StringBuilder sb = new StringBuilder();
            try {
                double lastUpdateLat = -1;
                double lastUpdateLon = -1;
                // Stored as "lat@lon". A missing value, or one that does not split into exactly
                // two parts, leaves -1 in both, which later means there is no previous point. A
                // non-numeric part throws NumberFormatException, which the catch at the end logs,
                // and the report stops.
                String lastLocation = Gl.getShortForecastLastLocation();
                if (Util.isNotEmpty(lastLocation)) {
                    String[] temp = lastLocation.split("@");
                    if (temp.length == 2) {
                        lastUpdateLat = Double.valueOf(temp[0]);
                        lastUpdateLon = Double.valueOf(temp[1]);
                    }
                }

                double lastFeedbackLat = -1;
                double lastFeedbackLon = -1;
                // Same format, but this is the point of the last feedback, used only to refresh
                // the feedback distance.
                lastLocation = Gl.getShortForecastLastFeedbackLocation();
                if (Util.isNotEmpty(lastLocation)) {
                    String[] temp = lastLocation.split("@");
                    if (temp.length == 2) {
                        lastFeedbackLat = Double.valueOf(temp[0]);
                        lastFeedbackLon = Double.valueOf(temp[1]);
                    }
                }

                // The -1 default for a missing key, and any other negative value, ends the report
                // here.
                double newLat = locationJson.optDouble("latitude", -1);
                double newLong = locationJson.optDouble("longitude", -1);
                if (newLat < 0 || newLong < 0) {
                    return;
                }

                // The new point in the same "lat@lon" form; it is saved only after a successful
                // upload.
                sb.append(newLat).append("@").append(newLong);

                // The feedback distance is stored even when the report later stops because the
                // device is too close, or there is no city or token.
                if (lastFeedbackLat != -1 && lastFeedbackLon != -1) {
                    float distance = Double.valueOf(getDistance(newLat, newLong, lastFeedbackLat, lastFeedbackLon)).floatValue();
                    Gl.setShortForecastFeedbackLocationDistance(distance);
                }

                // 0 and -99 fall back to the city id stored earlier. Any other value becomes the
                // stored id right away, before the distance check can return.
                if (cityID == 0 || cityID == -99) {
                    cityID = Gl.getShortForecastCityID();
                } else {
                    Gl.setShortForecastCityID(cityID);
                }

                // Example: moving 2.5 km since the last successful upload returns without
                // reporting, while 3.0 km or more goes on. With no stored upload point the check
                // is skipped.
                if (lastUpdateLat != -1 && lastUpdateLon != -1) {
                    double diff = getDistance(newLat, newLong, lastUpdateLat, lastUpdateLon);
                    if (diff < 3.0) {
                        MojiLog.info(TAG, "Although update weather but distance:" + diff
                                + "KM less than " + 3.0
                                + "KM, no need to report now");
                        return;
                    }
                }

                // Even after the fallback, a real city id and a location city in WeatherData are
                // both required.
                if (cityID == 0 || cityID == -99 || !WeatherData.hasLocationCity()) {
                    return;
                }

                // The push client id is sent as the token; when it is empty nothing is uploaded.
                String token = Gl.getPushClientId();
                if (Util.isEmpty(token)) {
                    MojiLog.info(TAG, "can not get Gexin Token");
                    return;
                }

                JSONObject tokenJson = new JSONObject();
                tokenJson.put("city", cityID);
                tokenJson.put("lon", locationJson.optDouble("longitude"));
                tokenJson.put("lat", locationJson.optDouble("latitude"));
                tokenJson.put("token", token);
                tokenJson.put("address", Gl.getShortTimeAddres());
                HttpUtil.RequestResult result = MojiAsynClient.requestToken(tokenJson);
                // Only HTTP 200 replaces the stored upload point. A failed upload keeps the old
                // point, so the next call measures against it and tries again.
                if (result.statusCode != HttpURLConnection.HTTP_OK) {
                    MojiLog.info(TAG, "upload shortForecast token response code=" + result.statusCode);
                } else {
                    Gl.setShortForecastLastLocation(sb.toString());
                }
            } catch (Exception e) {
                // Parse, JSON and network exceptions all end here; they are only logged.
                MojiLog.errorObjectThrowable(TAG, e);
            }
        }

    }

    /**
     * 为图片添加圆形背景
     *
     * @param bitmap 传入的图片
     * @return 返回带圆形背景的图片
     * @throws Exception 如果发生异常，返回对应的异常
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) throws Exception, OutOfMemoryError {
        // Uses the moji_icon_bg colour and doubles the canvas size.
        return toCircleBitmap(bitmap, R.color.moji_icon_bg, 2.0f);
    }

    /**
     * 为图片添加圆形背景
     *
     * @param bitmap 传入的图片
     * @return 返回带圆形背景的图片
     * @throws Exception 如果发生异常，返回对应的异常
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, int colorResId, float sampleFactor) throws Exception, OutOfMemoryError {
        Bitmap output = null;
        // A null input gives null, not an exception.
        if (bitmap == null) {
            return output;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The output size is the input size times sampleFactor, truncated: a 50x40 bitmap at 2.0
        // gives 100x80.
        int outPutWidth = Float.valueOf(bitmapWidth * sampleFactor).intValue();
        int outPutHeight = Float.valueOf(bitmapHeight * sampleFactor).intValue();

        output = Bitmap.createBitmap(outPutWidth, outPutHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ResUtil.getColor2(colorResId));
        // The circle is centred with a radius of half the shorter side: for 100x80 the centre is
        // (50,40) and the radius is 40.
        canvas.drawCircle(outPutWidth / 2, outPutHeight / 2, outPutWidth < outPutHeight ? outPutWidth / 2 : outPutHeight / 2, paint);

        // The source is drawn unscaled and centred: offsets (100-50)/2 = 25 and (80-40)/2 = 20.
        // With sampleFactor below 1 the offsets are negative and the image is cropped.
        canvas.drawBitmap(bitmap, (outPutWidth - bitmapWidth) / 2, (outPutHeight - bitmapHeight) / 2, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return output;
    }

    /**
     * 根据时间判断是否是白天.\</br>
     * <p/>
     * 1.初始默认返回白天. 2.如果当前城市的天气信息已经更新过,应该从当前城市的今日数据中获取,今日的日出日落时间.再从预测详情数据中获取今天的下一天数据,然后和当前时间比较,返回是白天还是
     * 黑夜
     *
     * @return >true 表示白天 <p>
     * false 表示夜间
     */
    public static boolean isDayTime() {
        // Daytime is the default, kept when the city has no data yet, there is no detail list, or
        // today has no following entry.
        boolean flag = true;

        final CityWeatherInfo info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());

        if (info.mShowType != CityWeatherInfo.ShowType.ST_NOSET) {

            final String timezone = info.mWeatherMainInfo.mTimezone;
            List<WeatherDayDetailInfo> dayDetailList = info.mWeatherDayDetailInfoList;
            if (dayDetailList != null) {
                int todayIndex = 0;

                // Picks the first entry whose predicted date is today in the city's timezone; if
                // none matches, todayIndex stays 0 and the first entry is used.
                for (int i = 0; i < dayDetailList.size(); i++) {
                    // 预测日期为当天
                    WeatherDayDetailInfo wdd = dayDetailList.get(i);
                    if (MojiDateUtil.isToday(new Date(wdd.mPredictDate), timezone)) {
                        todayIndex = i;
                        break;
                    }
                }

                // Tomorrow's entry is needed for its sunrise, so when today is the last entry the
                // result stays true.
                if (todayIndex < dayDetailList.size() - 1) {
                    long current = System.currentTimeMillis();
                    long sunset = dayDetailList.get(todayIndex).mSunSet;
                    long sunrise = dayDetailList.get(todayIndex + 1).mSunRise;

                    // Only the span strictly between today's sunset and the next day's sunrise
                    // counts as night. Any moment before today's sunset, including early morning,
                    // returns true.
                    if (current > sunset && current < sunrise) {
                        flag = false;
                    }
                }
            }
        }

        return flag;
    }

    public interface ShortTimeEventListener {
        public void onEventGet(ShortEvent event);
    }

    /**
     * ShortEventTask does the lookup and hands its result to the listener.
     */
    public static void queryShortEvent(int cityid, ShortTimeEventListener listener) {
        ShortEventTask task = new ShortEventTask(listener, cityid);
        task.execute();
    }

    public static void downloadEventImg(String event) {
        ShortEventDownloadTask downTask = new ShortEventDownloadTask(event);
        downTask.execute();
    }

    /**
     * The URL's md5 serves as the cache file name in downloadEventFile.
     */
    public static String getMd5(String imageUrl) {
        return MD5Util.md5(imageUrl);
    }

    public static boolean isEventActive(ShortEvent event) {
        boolean bActive = false;
        if (event != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // Both bounds are exclusive, so exactly at timeStart or timeEnd the event is inactive;
            // a null event is inactive.
            if ((currentTimeMillis < event.timeEnd) && (currentTimeMillis > event.timeStart)) {
                bActive = true;
            }
        }

        return bActive;
    }

    public static boolean isValidImage(String path) {
        boolean validImage = false;

        if (Util.isEmpty(path)) {
            return false;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is used. A missing or undecodable file
        // leaves the width or height non-positive.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (!opts.mCancel && opts.outWidth > 0 && opts.outHeight > 0) {
            validImage = true;
        }

        return validImage;
    }

    /**
     * Downloads fileUrl into PATH_SD_DOWNLOAD_FILE as md5 + ".sfe" and returns whether a usable
     * copy is there.
     */
    static boolean downloadEventFile(String fileUrl, final String md5) {
        boolean bSuccess = false;

        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            File dir = new File(Constants.PATH_SD_DOWNLOAD_FILE);
            // A mkdirs failure is only warned about; opening the output stream then fails, the
            // exception is caught and the method returns false.
            if (!dir.exists()) {
                boolean result = dir.mkdirs();
                if (!result) {
                    MojiLog.warn(TAG, "File mkdirs failed");
                }
            }

            File file = new File(Constants.PATH_SD_DOWNLOAD_FILE, md5 + ".sfe");
            // Cache hit: an existing file that decodes as an image returns true without using the
            // network.
            if (file.exists() && ShortForecastUtil.isValidImage(file.getAbsolutePath())) {
                bSuccess = true;
                return bSuccess;
            }

            // Files that ShortEventFileFilter accepts are deleted before the new download starts.
            deleteOldEventFiles(dir);

            URL url = new URL(fileUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 30000 ms.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            int resCode = conn.getResponseCode();
            if (resCode == HttpURLConnection.HTTP_OK) {
                int fileLength = conn.getContentLength();
                // createNewFile returns false when the file already exists, for example an
                // undecodable leftover. FileOutputStream overwrites it anyway, so this is only
                // warned about.
                boolean result = file.createNewFile();
                if (!result) {
                    MojiLog.warn(TAG, "File create failed");
                }
                double downFileLenth = 0;
                fos = new FileOutputStream(file);
                byte[] data = new byte[4096];
                int len = 0;
                is = conn.getInputStream();
                // Copies in 4096-byte chunks and counts the bytes written.
                while ((len = is.read(data)) > 0) {
                    fos.write(data, 0, len);
                    downFileLenth += len;
                }

                // True only if the byte count equals Content-Length. getContentLength returns -1
                // when the length is unknown, so the result is false then even though the file was
                // written; non-200 responses also give false.
                if (downFileLenth == fileLength) {
                    bSuccess = true;
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        } finally {
            // Streams and the connection are released on every path, including the early cache
            // return and exceptions.
            Util.closeQuietly(fos);
            Util.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bSuccess;
    }

    /**
     * Deletes each file in dir that ShortEventFileFilter accepts. A null listing deletes nothing,
     * and errors are only logged.
     */
    private static void deleteOldEventFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        try {
            File[] oldEventFiles = dir.listFiles(new ShortEventFileFilter());
            if (oldEventFiles != null) {
                for (File file : oldEventFiles) {
                    FileUtil.deleteFile(file);
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "deleteOldEventFiles failed", e);
        }
    }

    /**
     * Returns false only when the last feedback was under 360000 ms (six minutes) ago and the
     * stored distance is under 15 km. Example: 4 minutes and 10 km gives false, 4 minutes and 20
     * km gives true, and 7 minutes gives true whatever the distance. Math.abs treats a stored time
     * in the future like one in the past.
     */
    public static boolean shouldUploadFeedback() {
        long curTime = System.currentTimeMillis();
        long lastTime = Gl.getShortForecastLastFeedbackTime();
        long diffMin = Math.abs(curTime - lastTime);
        if (diffMin < 360000L) {
            float distance = Gl.getShortForecastFeedbackLocationDistance();
            if ((distance < 15.0)) {
                return false;
            }
        }

        return true;
    }
}
