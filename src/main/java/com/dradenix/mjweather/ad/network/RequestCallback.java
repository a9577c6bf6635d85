package com.dradenix.mjweather.ad.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;

/**
 * Answer to one request on the ad socket; AdSocketManager keys it by session id.
 */
public interface RequestCallback {
    void onRequestSucceed(AdCommonInterface.AdResponse adResponse);

    void onRequestErr(ERROR_CODE errorCode);

    void setRequestId(String requestId);
}
