/*
 * Reports each event through MobclickAgent using the UMENG parameter as the value, sent only when
 * it is not empty.
 */
package com.dradenix.mjweather.event;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * 友盟事件接收者
 *
 */
class UmengReceiver implements EventHandler {

    @Override
    public void onEvent(EventEntity entity) {
        String param = null;

        if (entity.mEventParams != null) {
            param = entity.mEventParams.getUmengParam();
        }

        reportEvent(entity.mEventTag, param);
    }

    /**
     * 上报友盟事件，事件名为 "5_" 加小写的事件标签名
     */
    public void reportEvent(EVENT_TAG key, String value) {
        // The event id is "5_" plus the lower-cased tag name, so FOO_BAR becomes "5_foo_bar". A
        // fixed locale keeps that lowercasing the same whatever the device language.
        if (Util.isEmpty(value)) {
            MobclickAgent.onEvent(Gl.Ct(), "5_" + key.name().toLowerCase(Locale.CHINA));
        } else {
            MobclickAgent.onEvent(Gl.Ct(), "5_" + key.name().toLowerCase(Locale.CHINA), value);
        }
    }
}
