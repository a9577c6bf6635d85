/*
 * Sends ad-tracking URLs stored as the MIAOZHEN parameter. URLs that contain "miaozhen" go to the
 * MZMonitor SDK. Any other URL, and any URL whose SDK call throws, is requested directly with an
 * HTTP GET in pingUrl. The parameter can hold several URLs separated by ";", which are split and
 * handled one by one only when NewAdUtil.shouldShowAd() allows. This runs on the EventService pool
 * thread, so the blocking requests stay off the caller's thread.
 */
package com.dradenix.mjweather.event;

import android.text.TextUtils;

import com.miaozhen.mzmonitor.MZMonitor;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 秒针事件接收者
 *
 */
class MiaozhenReceiver implements EventHandler {

    @Override
    public void onEvent(EventEntity entity) {
        // When there are no params, url stays null, and TextUtils.isEmpty treats that the same as
        // "": the event is only logged.
        String url = null;

        if (entity.mEventParams != null) {
            url = entity.mEventParams.getMiaozhenParam();
        }

        if (TextUtils.isEmpty(url)) {
            MojiLog.debug("EventMZSysHelper", "The callback url which miaozhen stat system needs is empty or null");
        } else {
            // 多个地址以分号分隔
            if (NewAdUtil.shouldShowAd() && url.contains(";")) {
                String[] urlArr = url.split(";");
                if (urlArr == null || urlArr.length <= 0) {
                    return;
                }
                for (int i = 0; i < urlArr.length; i++) {
                    String urlStr = urlArr[i];
                    if (!TextUtils.isEmpty(urlStr)) {
                        MojiLog.debug("EventMZSysHelper", urlStr);
                        // The SDK path is chosen by a plain substring test, so any URL with
                        // "miaozhen" anywhere in it goes to MZMonitor.
                        if (urlStr.contains("miaozhen")) {
                            try {
                                MZMonitor.a(Gl.Ct(), urlStr);
                                MZMonitor.retryCachedRequests(Gl.Ct());
                            } catch (Exception e) {
                                // If either MZMonitor call throws, the same URL is still reported
                                // by a direct request.
                                pingUrl(urlStr);
                            }
                        } else {
                            pingUrl(urlStr);
                        }
                    }
                }
            } else {
                MojiLog.debug("EventMZSysHelper", url);
                if (url.contains("miaozhen")) {
                    try {
                        MZMonitor.a(Gl.Ct(), url);
                        MZMonitor.retryCachedRequests(Gl.Ct());
                    } catch (Exception e) {
                        pingUrl(url);
                    }
                } else {
                    pingUrl(url);
                }
            }
        }
    }

    /**
     * 如果不是秒针的地址，那么直接使用取数据的方式ping一下
     */
    private void pingUrl(String url) {
        // Makes a plain request to the URL and keeps no result. Every exception is ignored, so a
        // bad URL or a network error only means the hit is not sent.
        HttpURLConnection urlConn = null;
        InputStream input = null;
        try {
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            if (null != urlConn) {
                urlConn.setUseCaches(false);
                urlConn.setInstanceFollowRedirects(true);

                // getInputStream sends the request and waits for the response. The body itself is
                // never read, and the stream is opened only so the request happens.
                input = urlConn.getInputStream();
            }
        } catch (Exception ex) {
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Disconnecting in finally releases the connection whether or not the request
            // succeeded.
            if (null != urlConn) {
                urlConn.disconnect();
                urlConn = null;
            }
        }
    }
}
