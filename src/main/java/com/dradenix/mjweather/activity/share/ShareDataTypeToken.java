/*
 * Captures ShareData as a full generic type for Gson and also holds the owning
 * SharePlatformDialog.
 */
package com.dradenix.mjweather.activity.share;

import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.data.ShareData;

class ShareDataTypeToken extends TypeToken<ShareData> {
    final SharePlatformDialog dialog;

    ShareDataTypeToken(SharePlatformDialog dialog) {
        this.dialog = dialog;
    }
}
