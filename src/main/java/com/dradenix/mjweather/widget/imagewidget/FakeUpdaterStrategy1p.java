/*
 * Redraws a widget for the given size with either the default or the custom updater singleton, and
 * reports the outcome to an optional listener. The skin for that size is fetched, the updater's
 * cached bitmaps are recycled and it is given the skin. Then the background, weather and time
 * layers are drawn, in that order.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;

import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.WidgetConfigListener;

public class FakeUpdaterStrategy1p {
    public synchronized void refreshWidget(Context context, EWidgetSize widgetSize, WidgetConfigListener widgetConfigListener,
                        boolean isDefaultWidget) {
        // Fake updater.
        boolean widgetConfigured = false;

        // Init refreshWidget Info.
        ImageAppWidgetUpdater widgetUpdater = null;
        SkinInfo targetSkinInfo = null;

        // Each known size picks its skin and, by isDefaultWidget, the Default or Custom1p updater
        // for that size; any other size leaves both null.
        switch (widgetSize) {
            case ST_4x1:
                targetSkinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x1);

                if (isDefaultWidget) {
                    widgetUpdater = Default4X1Updater.getInstance();
                } else {
                    widgetUpdater = Custom4X1Updater1p.getInstance();
                }
                break;
            case ST_4x2:
                targetSkinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x2);

                if (isDefaultWidget) {
                    widgetUpdater = Default4X2Updater.getInstance();
                } else {
                    widgetUpdater = Custom4X2Updater1p.getInstance();
                }
                break;
            case ST_5x1:
                targetSkinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x1);

                if (isDefaultWidget) {
                    widgetUpdater = Default5X1Updater.getInstance();
                } else {
                    widgetUpdater = Custom5X1Updater1p.getInstance();
                }
                break;
            case ST_5x2:
                targetSkinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x2);

                if (isDefaultWidget) {
                    // Only for default skin.
                    widgetUpdater = Default5X2Updater.getInstance();
                } else {
                    widgetUpdater = Custom5X2Updater1p.getInstance();
                }
                break;
            default:
                break;
        }

        // Drawing happens only when both the skin and the updater were found; otherwise
        // widgetConfigured stays false.
        if (null != targetSkinInfo && null != widgetUpdater) {
            // Clear previous bitmaps.
            widgetUpdater.recycleCachedBitmap();

            widgetUpdater.setSkinInfo(targetSkinInfo);

            // Update layers.
            widgetUpdater.drawBackgroundLayer(context);

            widgetUpdater.drawWeatherLayer(context);

            widgetUpdater.drawTimeLayer(context);
            widgetConfigured = true;
        }

        // The listener, when given, is told the result even when nothing was drawn.
        if (null != widgetConfigListener) {
            widgetConfigListener.widgetConfigured(widgetConfigured);
        }
    }
}
