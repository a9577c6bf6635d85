package com.dradenix.mjweather.widget;

import com.dradenix.mjweather.data.skin.SkinInfo;

/**
 * What every size updater offers: the skin it draws with, and the cached canvas it can drop.
 */
public interface MJAppWidgetUpdater {
    void setSkinInfo(SkinInfo skinInfo);

    void recycleCachedBitmap();

    boolean hasSkinInfo();
}
