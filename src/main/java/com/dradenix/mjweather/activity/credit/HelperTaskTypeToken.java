/*
 * Gson TypeToken subclass that captures List<TaskStatus>, giving Gson the full generic type for
 * parsing task arrays.
 */
package com.dradenix.mjweather.activity.credit;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HelperTaskTypeToken extends TypeToken<List<TaskStatus>> {
    final CreditTaskHelper.ServiceTaskValidator helper;

    HelperTaskTypeToken(CreditTaskHelper.ServiceTaskValidator h) {
        helper = h;
    }

}
