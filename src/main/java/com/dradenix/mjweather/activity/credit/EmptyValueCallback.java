/*
 * ValueCallback for script evaluation results that discards the returned string; it holds the
 * activity but does nothing with it.
 */
package com.dradenix.mjweather.activity.credit;

import com.tencent.smtt.sdk.ValueCallback;

class EmptyValueCallback implements ValueCallback<String> {
    final CreditWebActivity webActivity;

    EmptyValueCallback(CreditWebActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onReceiveValue(String s) {
    }
}
