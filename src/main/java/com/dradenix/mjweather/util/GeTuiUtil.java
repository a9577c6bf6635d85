/*
 * Fetches a skin-banner XML document from a given URL off the main thread and turns it into one
 * notification. downloadGeTuiContent starts a DownloadContentTask. The task requests the content
 * through MjServerApiImpl and parses it with XmlParser in the background. onPostExecute then hands
 * a non-null result to pushBanner, which chooses the notification by the banner's numeric type.
 * Failures in fetching, parsing or number conversion are logged and produce no notification.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.data.skin.SkinBanner;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;

public class GeTuiUtil {
    private static final String TAG = GeTuiUtil.class.getSimpleName();

    private static GeTuiUtil instance = null;

    private GeTuiUtil() {
    }

    /**
     * Creates the shared instance on the first call and returns it on every later call.
     */
    public static GeTuiUtil getInstance() {
        if (instance == null) {
            instance = new GeTuiUtil();
        }
        return instance;
    }

    public void downloadGeTuiContent(String url) {
        new DownloadContentTask(url).execute();
    }

    private class DownloadContentTask extends
            MojiAsyncTask<Object, Object, Object> {
        String url = null;

        /**
         * Set by fetchBanner. onPostExecute reads this field, which holds the same object that was
         * returned as the result.
         */
        SkinBanner banner = null;

        public DownloadContentTask(String url) {
            super();
            this.url = url;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchBanner(params);
        }

        /**
         * Returns the parsed banner, or null if the request or parse throws before banner is
         * assigned.
         */
        protected SkinBanner fetchBanner(Object... params) {
            try {
                String data = null;
                data = MjServerApiImpl.getInstance().requestGeTuiContent(url);
                banner = XmlParser.getInstance().parseSkinBanner(data);
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "", e);
            }
            return banner;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null result means nothing was parsed, so no notification is sent.
            if (result != null) {
                pushBanner(banner);
            }
        }
    }

    private void pushBanner(SkinBanner skinb) {
        try {
            // type must be a numeric string: 0 is a skin list, 1 a single skin, 2 an author, 3 a
            // wap page. Other numbers send nothing, and a non-numeric type throws
            // NumberFormatException, which is caught below.
            switch (Integer.parseInt(skinb.type)) {
            case 0:
                // 推送皮肤列表
                NotificationUtil.sendSkinMultiNotification(
                        10,
                        Integer.parseInt(skinb.type),
                        skinb.topDes,
                        skinb.recommendID,
                        skinb.skinTitle,
                        skinb.skinContent);
                break;
            case 1:
                if (skinb.sdInfo != null) {
                    // 推送单个皮肤
                    NotificationUtil.sendSkinSingleNotification(
                            20,
                            skinb.sdInfo, "50");
                }
                break;
            case 2:
                // 推送作者
                if (!Util.isEmpty(skinb.authorId)) {
                    // authorId, authorDownCount and suitSkinNum must all parse as integers, or the
                    // catch below drops this notification.
                    NotificationUtil.sendSkinAuthorNotification(
                            30,
                            skinb.authorIcon,
                            Integer.parseInt(skinb.authorId),
                            skinb.authorName,
                            Integer.parseInt(skinb.authorDownCount),
                            Integer.parseInt(skinb.suitSkinNum),
                            skinb.authorDesc);
                }
                break;
            case 3:
                if (!Util.isEmpty(skinb.wapUrl)) {
                    // 跳转wap 皮肤广告推送
                    NotificationUtil.sendSkinWapNotification(
                            40, skinb);
                }
                break;
            }
        } catch (Exception e) {
            MojiLog.debug(TAG, "个推通知栏推送错误");
        }
    }
}
