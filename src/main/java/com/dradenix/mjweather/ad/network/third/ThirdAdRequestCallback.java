/*
 * Result contract for third-party ad loaders: onRequestSucceed receives the filled ThirdAdData,
 * and onRequestErr receives an ERROR_CODE.
 */
package com.dradenix.mjweather.ad.network.third;

import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;

public abstract class ThirdAdRequestCallback {

    public abstract void onRequestSucceed(ThirdAdData ad);

    public abstract void onRequestErr(ERROR_CODE errorCode);
}
