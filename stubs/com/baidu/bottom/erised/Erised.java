// Stands in for the Baidu user-portrait tracking SDK (a tracker): nothing is collected.
package com.baidu.bottom.erised;

import android.content.Context;

public class Erised {
    public static void init(Context context, String uid) {
    }
}
