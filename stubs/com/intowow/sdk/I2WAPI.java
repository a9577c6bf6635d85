// Stands in for the Intowow ad SDK's I2WAPI (SDK lifecycle hooks); there is no ad service behind it.
package com.intowow.sdk;

import android.content.Context;

public class I2WAPI {
    public static void onActivityPause(Context context) {
    }

    public static void onActivityResume(Context context) {
    }

    public static void setAdUrlLoadingListener(Context context, AdUrlLoadingListener listener) {
    }
}
