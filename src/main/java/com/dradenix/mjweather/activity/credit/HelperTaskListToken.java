/*
 * Gson TypeToken subclass that captures the generic type List<TaskStatus>, so JSON arrays can be
 * parsed into typed task lists.
 */
package com.dradenix.mjweather.activity.credit;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HelperTaskListToken extends TypeToken<List<TaskStatus>> { // gson解析类
    final CreditTaskHelper.ServiceTaskValidator helper;

    HelperTaskListToken(CreditTaskHelper.ServiceTaskValidator v) {
        this.helper = v;
    }
}
