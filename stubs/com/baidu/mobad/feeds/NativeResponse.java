// Stands in for the Baidu feed-ad SDK's NativeResponse, a loaded ad; the stand-in never loads one.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
