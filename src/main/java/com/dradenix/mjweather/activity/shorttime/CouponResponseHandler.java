/*
 * Handles the JSON reply to a coupon request. A reply that parses into a CouponResult with a
 * coupon is logged, shown unless the activity is in compact mode, and saved under the request
 * type. Any other non-null reply hides the red pocket and clears the stored coupon for that type.
 * A null response changes nothing.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.content.Context;

import com.dradenix.mjweather.data.weather.CouponResult;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class CouponResponseHandler extends MojiJsonHttpResponseHandler {

    final ShortTimeForecastActivity activity;

    final int requestType;

    CouponResponseHandler(ShortTimeForecastActivity activity, Context context,
            int requestType) {
        super(context);
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (response != null) {
            MojiLog.info("coupon", "coupon:" + response.toString());
            final CouponResult result = (CouponResult) JsonUtils.fromJson(response.toString(), CouponResult.class);
            if (result != null && result.coupon != null) {
                EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_REDPACKCT_SHOW);
                if (!activity.compactMode) {
                    activity.showCoupon(result.coupon);
                }
                // Both saveCoupon and clearCouponPref receive the request type as a string, so
                // type 3 becomes "3" in either branch.
                activity.saveCoupon(result.coupon, "" + requestType);
            } else {
                activity.hideRedPocket();
                activity.clearCouponPref("" + requestType);
            }
        }
    }

}
