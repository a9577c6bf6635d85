/*
 * Reuses SkinFreeRankFragment, setting rankType to 1 before the parent's onCreate so the parent
 * sees it.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.os.Bundle;

public class SkinPayRankFragment extends SkinFreeRankFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 付费榜单的排序方式
        rankType = 1;
        super.onCreate(savedInstanceState);
    }
}
