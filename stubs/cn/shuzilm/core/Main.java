// Stands in for the shuzilm device-id (anti-fraud tracking) SDK: nothing is reported.
package cn.shuzilm.core;

import android.content.Context;

public class Main {
    public static void go(Context context, String channel, String extra) {
    }

    public static void setData(String key, String value) {
    }
}
