// Stands in for the X5 web view SDK's QbSdk: there is no X5 engine to load, pages run in android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public static void preInit(Context context) {
    }
}
