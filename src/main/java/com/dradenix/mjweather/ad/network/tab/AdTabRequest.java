/*
 * Sends a tab-type ad request for the tab page position through the shared AdSocketManager; the
 * response goes to the given RequestCallback.
 */
package com.dradenix.mjweather.ad.network.tab;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.network.AdSocketManager;
import com.dradenix.mjweather.ad.network.RequestCallback;

/**
 * Tab广告：请求广告
 */
public class AdTabRequest {

    /**
     * Constructing the object is what sends the request, so each new instance sends one more
     * request.
     */
    public AdTabRequest(RequestCallback callback) {
        sendRequest(callback);
    }

    /**
     * 发送Tab广告请求
     */
    private void sendRequest(RequestCallback callback) {
        AdCommonInterface.AdRequest.getDefaultInstance();
        AdCommonInterface.AdRequest.Builder newBuilder = AdCommonInterface.AdRequest.newBuilder();
        newBuilder.setType(AdCommonInterface.AdType.TAB_TYPE);
        AdCommonInterface.AdPosition pos = AdCommonInterface.AdPosition.POS_TAB_PAGE;
        newBuilder.addPosition(pos);
        AdSocketManager.getInstance().sendRequest(newBuilder, callback);
    }
}
