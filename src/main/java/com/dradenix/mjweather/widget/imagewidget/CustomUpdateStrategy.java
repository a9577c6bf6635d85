/*
 * Refreshes home-screen widgets of four sizes (4x1, 4x2, 5x1 and 5x2) for the custom skin theme.
 * Each size pairs three things: an updater from its own getInstance that draws background, weather
 * and time layers; a remote views object created anew on each pass that takes those layers; and a
 * widget provider class passed to updateWidget. The all-widget methods walk the names from
 * MJAppWidgetProvider.getUsingWidgetArr(), while the ...ForSize methods handle one given size.
 * Only init and updateForSize fetch a SkinInfo from ImageSkinInfo and hand it to an updater with
 * setSkinInfo; the other drawing methods ask the updater hasSkinInfo() and use whatever skin it
 * already holds. Without a skin the views show an error, and in every branch they are still pushed
 * through updateWidget.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;

import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.CMojiWidget5x1;
import com.dradenix.mjweather.CMojiWidget5x2;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;
import com.dradenix.mjweather.widget.WidgetUpdateStrategy;

/**
 * 自定义主题算法策略
 */
public class CustomUpdateStrategy extends WidgetUpdateStrategy {

    /**
     * Loads a skin for each widget in use and redraws all three layers from it. This method and
     * updateForSize are the only ones here that call setSkinInfo. The layer-only methods below
     * work from whatever skin the updater already reports through hasSkinInfo.
     */
    @Override
    public void init(Context context) {
        // The names come from the provider's list of widgets in use. An empty list means nothing
        // is drawn or pushed.
        Iterable<String> widgetNames = MJAppWidgetProvider.getUsingWidgetArr();
        for (String widgetName : widgetNames) {
            // The enum constant's name() is on the left of equals, so a null entry matches no
            // branch instead of throwing. A name matching none of the four sizes is skipped, and a
            // repeated name is handled once per occurrence.
            if (EWidgetSize.ST_4x1.name().equals(widgetName)) {
                // A SkinInfo is looked up for this size on every call. A null result skips
                // setSkinInfo, so the updater's earlier skin, if any, is left in place, and the
                // error view is shown.
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(
                        context, EWidgetSize.ST_4x1);
                // A new remote views object is created on each pass; none is reused across widgets
                // or calls.
                ImageRemoteViews remoteViews = ImageRemoteViews4X1
                        .create(context);
                if (null == skinInfo) {
                    // Without a skin the widget gets the error display instead of layer images. It
                    // is still pushed below.
                    remoteViews.showErrorInfo(context);
                } else {
                    // The updater is given the skin here. Later calls for the same size, such as
                    // updateTimeLayer, fetch it again through getInstance and check hasSkinInfo
                    // instead of loading a new skin.
                    CustomUpdater updater = Custom4X1Updater.getInstance();
                    updater.setSkinInfo(skinInfo);
                    // All three layers are drawn on the updater first, in the order background,
                    // weather, time. Only afterwards are the views told to update each layer, so
                    // every view update follows the drawing of its layer in this pass.
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    // The views take the layers in the reverse order: time, weather, background.
                    // All drawing is already done by this point, so each update still comes after
                    // its draw.
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                }
                // updateWidget runs on both paths, so a widget whose skin is missing still
                // receives its error view. CMojiWidget4x1.class is the provider class passed along
                // with the views and must match the 4x1 views and updater.
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetName)) {
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(
                        context, EWidgetSize.ST_4x2);
                // The 4x2 branch uses CustomRemoteViews4X2 instead of an ImageRemoteViews factory;
                // the draw and update sequence is otherwise the same. The ...ForSize methods
                // assign this create result to an ImageRemoteViews variable, so this type is an
                // ImageRemoteViews subtype.
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);
                if (null == skinInfo) {
                    remoteViews.showErrorInfo(context);
                } else {
                    // Custom4X2Updater is assignable to CustomUpdater like the other three, so one
                    // local type serves every size.
                    CustomUpdater updater = Custom4X2Updater.getInstance();
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                }
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetName)) {
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(
                        context, EWidgetSize.ST_5x1);
                // This is the same sequence as the 4x1 branch, with the 5x1 views, the 5x1 updater
                // and the CMojiWidget5x1 provider kept paired by size.
                ImageRemoteViews remoteViews = ImageRemoteViews5X1
                        .create(context);
                if (null == skinInfo) {
                    remoteViews.showErrorInfo(context);
                } else {
                    CustomUpdater updater = Custom5X1Updater.getInstance();
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetName)) {
                // This is the 5x2 counterpart, with the same null check, draw order and
                // unconditional push as the other sizes.
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(
                        context, EWidgetSize.ST_5x2);
                ImageRemoteViews remoteViews = ImageRemoteViews5X2
                        .create(context);
                if (null == skinInfo) {
                    remoteViews.showErrorInfo(context);
                } else {
                    CustomUpdater updater = Custom5X2Updater.getInstance();
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                }
                // The 5x2 provider class goes with the 5x2 views. Mixing classes across branches
                // would push one size's layout to another size's widgets.
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * Redraws only the time layer for each widget in use, using the skin its updater already
     * holds. No SkinInfo is fetched here. If hasSkinInfo reports none, that widget gets the error
     * view.
     */
    @Override
    public void updateTimeLayer(Context context) {
        Iterable<String> widgetNames = MJAppWidgetProvider.getUsingWidgetArr();
        for (String widgetName : widgetNames) {
            if (EWidgetSize.ST_4x1.name().equals(widgetName)) {
                CustomUpdater updater = Custom4X1Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews4X1
                        .create(context);
                // hasSkinInfo takes the place of the null check used in init: the updater's stored
                // skin decides between redrawing and showing the error. Nothing in this method
                // loads a new skin.
                if (updater.hasSkinInfo()) {
                    // Only the time layer is drawn and passed to the views. Background and weather
                    // are not touched in this method.
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                // The push happens on both paths, as in init, so an updater without a skin turns
                // an in-use widget into the error display even during a time-only refresh.
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetName)) {
                CustomUpdater updater = Custom4X2Updater.getInstance();
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetName)) {
                CustomUpdater updater = Custom5X1Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X1
                        .create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetName)) {
                CustomUpdater updater = Custom5X2Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X2
                        .create(context);
                // This is the 5x2 time-only branch, with the same check, draw and push as the
                // other three sizes.
                if (updater.hasSkinInfo()) {
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * Follows the pattern of updateTimeLayer for the background layer. Each in-use size is checked
     * with hasSkinInfo; its background is then drawn and handed to newly created views, or the
     * error view is shown.
     */
    @Override
    public void updateBackgroundLayer(Context context) {
        Iterable<String> widgetNames = MJAppWidgetProvider.getUsingWidgetArr();
        for (String widgetName : widgetNames) {
            if (EWidgetSize.ST_4x1.name().equals(widgetName)) {
                CustomUpdater updater = Custom4X1Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews4X1
                        .create(context);
                if (updater.hasSkinInfo()) {
                    // The updater draws before the views update the same layer, the order kept in
                    // every branch of the class.
                    updater.drawBackgroundLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetName)) {
                CustomUpdater updater = Custom4X2Updater.getInstance();
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                // The push is unconditional here as well, so each matched widget receives either a
                // refreshed background or the error view.
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetName)) {
                CustomUpdater updater = Custom5X1Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X1
                        .create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetName)) {
                CustomUpdater updater = Custom5X2Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X2
                        .create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * The weather-only counterpart of updateTimeLayer and updateBackgroundLayer. It uses the same
     * name matching, the same hasSkinInfo check and the same unconditional updateWidget for each
     * widget.
     */
    @Override
    public void updateWeatherLayer(Context context) {
        Iterable<String> widgetNames = MJAppWidgetProvider.getUsingWidgetArr();
        for (String widgetName : widgetNames) {
            if (EWidgetSize.ST_4x1.name().equals(widgetName)) {
                CustomUpdater updater = Custom4X1Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews4X1
                        .create(context);
                if (updater.hasSkinInfo()) {
                    // Only the weather layer is drawn, and it is drawn before the views update it.
                    // The time and background layers are not drawn here.
                    updater.drawWeatherLayer(context);
                    remoteViews.updateWeatherLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetName)) {
                CustomUpdater updater = Custom4X2Updater.getInstance();
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawWeatherLayer(context);
                    remoteViews.updateWeatherLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetName)) {
                CustomUpdater updater = Custom5X1Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X1
                        .create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawWeatherLayer(context);
                    remoteViews.updateWeatherLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetName)) {
                CustomUpdater updater = Custom5X2Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X2
                        .create(context);
                // The 5x2 weather branch uses the same gate as the others. Without a skin it shows
                // the error view instead of drawing.
                if (updater.hasSkinInfo()) {
                    updater.drawWeatherLayer(context);
                    remoteViews.updateWeatherLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * Redraws all three layers for every widget in use, like init, but without fetching a new
     * SkinInfo. A skin newly available from ImageSkinInfo is picked up only by init or
     * updateForSize.
     */
    @Override
    public void updateAllFrame(Context context) {
        Iterable<String> widgetNames = MJAppWidgetProvider.getUsingWidgetArr();
        for (String widgetName : widgetNames) {
            if (EWidgetSize.ST_4x1.name().equals(widgetName)) {
                CustomUpdater updater = Custom4X1Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews4X1
                        .create(context);
                // hasSkinInfo gates the whole frame. Either all three layers are drawn and updated
                // together, or none are and the error view is shown.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    // The time layer is drawn last, after background and weather, matching the
                    // full-redraw order in init and updateForSize.
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                // One push per widget carries the full frame or the error view.
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetName)) {
                CustomUpdater updater = Custom4X2Updater.getInstance();
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetName)) {
                CustomUpdater updater = Custom5X1Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X1
                        .create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetName)) {
                CustomUpdater updater = Custom5X2Updater.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X2
                        .create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * Sets only the hot-area actions, through setHotAreaAction, on new views for each widget in
     * use. It draws nothing and never consults skin info, so it behaves the same whether or not a
     * skin was loaded. The method name setHotAreAction overrides a method of the same spelling in
     * WidgetUpdateStrategy.
     */
    @Override
    public void setHotAreAction(Context context) {
        Iterable<String> widgetNames = MJAppWidgetProvider.getUsingWidgetArr();
        for (String widgetName : widgetNames) {
            if (EWidgetSize.ST_4x1.name().equals(widgetName)) {
                ImageRemoteViews remoteViews = ImageRemoteViews4X1
                        .create(context);
                // This branch makes no updater call at all. It does only the view call and the
                // push.
                remoteViews.setHotAreaAction(context);
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetName)) {
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);
                remoteViews.setHotAreaAction(context);
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetName)) {
                ImageRemoteViews remoteViews = ImageRemoteViews5X1
                        .create(context);
                remoteViews.setHotAreaAction(context);
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetName)) {
                ImageRemoteViews remoteViews = ImageRemoteViews5X2
                        .create(context);
                remoteViews.setHotAreaAction(context);
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * The single-size form of init. It loads the SkinInfo for the given size, gives it to that
     * size's updater and redraws every layer. A null size throws NullPointerException at the
     * switch, as switching on a null enum does in Java.
     */
    @Override
    public void updateForSize(Context context, EWidgetSize size) {
        // One ImageRemoteViews variable serves every case. This works because each create factory,
        // including CustomRemoteViews4X2's, returns a type assignable to ImageRemoteViews.
        ImageRemoteViews remoteViews = null;
        SkinInfo skinInfo = null;
        switch (size) {
            case ST_4x1:
                skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context,
                        EWidgetSize.ST_4x1);
                remoteViews = ImageRemoteViews4X1.create(context);
                // On a null skin the updater is not given a skin here, so any skin it held before
                // stays in place, and only the error view is shown.
                if (null == skinInfo) {
                    remoteViews.showErrorInfo(context);
                } else {
                    CustomUpdater updater = Custom4X1Updater.getInstance();
                    // This is the point where this size's updater receives fresh skin info. Later
                    // time, background and weather refreshes for this size rely on the hasSkinInfo
                    // check that follows from it.
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                }
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
                // Each case ends with break. Without it, control would fall into the next size's
                // case and load, draw and push that size as well.
                break;
            case ST_4x2:
                skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context,
                        EWidgetSize.ST_4x2);
                // The 4x2 views come from CustomRemoteViews4X2 and are stored in the
                // ImageRemoteViews-typed variable, as the other cases do with their own factories.
                remoteViews = CustomRemoteViews4X2.create(context);
                if (null == skinInfo) {
                    remoteViews.showErrorInfo(context);
                } else {
                    CustomUpdater updater = Custom4X2Updater.getInstance();
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                }
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
                break;
            case ST_5x1:
                skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context,
                        EWidgetSize.ST_5x1);
                remoteViews = ImageRemoteViews5X1.create(context);
                if (null == skinInfo) {
                    remoteViews.showErrorInfo(context);
                } else {
                    CustomUpdater updater = Custom5X1Updater.getInstance();
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
                break;
            case ST_5x2:
                skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context,
                        EWidgetSize.ST_5x2);
                remoteViews = ImageRemoteViews5X2.create(context);
                if (null == skinInfo) {
                    remoteViews.showErrorInfo(context);
                } else {
                    CustomUpdater updater = Custom5X2Updater.getInstance();
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                }
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
                break;
            // Sizes outside the four handled cases reach default and are ignored. They get no push
            // and no error view.
            default:
                break;
        }
    }

    /**
     * Time-only redraw for one size, using the updater's existing skin instead of loading one. It
     * follows updateTimeLayer without the loop over widget names.
     */
    @Override
    public void updateTimeForSize(Context context, EWidgetSize size) {
        // Both locals are declared outside the switch and initialised to null. Each case assigns
        // both before use, and default uses neither.
        CustomUpdater updater = null;
        ImageRemoteViews remoteViews = null;
        switch (size) {
            case ST_4x1:
                updater = Custom4X1Updater.getInstance();
                remoteViews = ImageRemoteViews4X1.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                // The push happens after either path, so the single widget size always gets either
                // the new time layer or the error view.
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
                break;
            case ST_4x2:
                updater = Custom4X2Updater.getInstance();
                remoteViews = CustomRemoteViews4X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
                break;
            case ST_5x1:
                updater = Custom5X1Updater.getInstance();
                remoteViews = ImageRemoteViews5X1.create(context);
                if (Custom5X1Updater.getInstance().hasSkinInfo()) {
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
                break;
            case ST_5x2:
                updater = Custom5X2Updater.getInstance();
                remoteViews = ImageRemoteViews5X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
                break;
            default:
                break;
        }
    }

    /**
     * Background-only redraw for one size, gated by hasSkinInfo. A size outside the four cases
     * falls to default and is left untouched.
     */
    @Override
    public void updateBackgroundForSize(Context context, EWidgetSize size) {
        CustomUpdater updater = null;
        ImageRemoteViews remoteViews = null;
        switch (size) {
            case ST_4x1:
                updater = Custom4X1Updater.getInstance();
                remoteViews = ImageRemoteViews4X1.create(context);
                if (updater.hasSkinInfo()) {
                    // The background is drawn on the updater before the views update that layer,
                    // matching the draw-then-update order used throughout.
                    updater.drawBackgroundLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
                break;
            case ST_4x2:
                updater = Custom4X2Updater.getInstance();
                remoteViews = CustomRemoteViews4X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
                break;
            case ST_5x1:
                updater = Custom5X1Updater.getInstance();
                remoteViews = ImageRemoteViews5X1.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
                break;
            case ST_5x2:
                updater = Custom5X2Updater.getInstance();
                remoteViews = ImageRemoteViews5X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                // The 5x2 background result, or the error view, goes out through the 5x2 provider.
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
                break;
            default:
                break;
        }
    }

    /**
     * Weather-only redraw for one size. Like the other ...ForSize layer methods it never loads
     * skin info, so it draws only when the updater already reports a skin through hasSkinInfo.
     */
    @Override
    public void updateWeatherForSize(Context context, EWidgetSize size) {
        CustomUpdater updater = null;
        ImageRemoteViews remoteViews = null;
        switch (size) {
            case ST_4x1:
                updater = Custom4X1Updater.getInstance();
                remoteViews = ImageRemoteViews4X1.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawWeatherLayer(context);
                    remoteViews.updateWeatherLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
                break;
            case ST_4x2:
                updater = Custom4X2Updater.getInstance();
                // The 4x2 views again come from CustomRemoteViews4X2, while the updater follows
                // the same interface as the other sizes.
                remoteViews = CustomRemoteViews4X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawWeatherLayer(context);
                    remoteViews.updateWeatherLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
                break;
            case ST_5x1:
                updater = Custom5X1Updater.getInstance();
                remoteViews = ImageRemoteViews5X1.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawWeatherLayer(context);
                    remoteViews.updateWeatherLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
                break;
            case ST_5x2:
                updater = Custom5X2Updater.getInstance();
                remoteViews = ImageRemoteViews5X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawWeatherLayer(context);
                    remoteViews.updateWeatherLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
                break;
            default:
                break;
        }
    }

    /**
     * The one-size counterpart of updateAllFrame. All three layers are redrawn from the skin the
     * updater already holds, or the error view is shown when hasSkinInfo is false.
     */
    @Override
    public void updateFrameForSize(Context context, EWidgetSize size) {
        CustomUpdater updater = null;
        ImageRemoteViews remoteViews = null;
        switch (size) {
            case ST_4x1:
                updater = Custom4X1Updater.getInstance();
                remoteViews = ImageRemoteViews4X1.create(context);
                if (updater.hasSkinInfo()) {
                    // The drawing order is background, weather, time, as in init and
                    // updateForSize, so every full redraw produces the layers in the same
                    // sequence.
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
                break;
            case ST_4x2:
                updater = Custom4X2Updater.getInstance();
                remoteViews = CustomRemoteViews4X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
                break;
            case ST_5x1:
                updater = Custom5X1Updater.getInstance();
                remoteViews = ImageRemoteViews5X1.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
                break;
            case ST_5x2:
                updater = Custom5X2Updater.getInstance();
                remoteViews = ImageRemoteViews5X2.create(context);
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                    remoteViews.updateWeatherLayer(context);
                    remoteViews.updateBackgroundLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }
                // The push follows both paths, as in every drawing method of the class.
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
                break;
            default:
                break;
        }
    }

    /**
     * Hot-area setup for one size, the single-size form of setHotAreAction. It neither checks nor
     * draws a skin, and a size outside the four cases does nothing.
     */
    @Override
    public void updateHotAreaForSize(Context context, EWidgetSize size) {
        ImageRemoteViews remoteViews = null;
        switch (size) {
            case ST_4x1:
                remoteViews = ImageRemoteViews4X1.create(context);
                remoteViews.setHotAreaAction(context);
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
                break;
            case ST_4x2:
                remoteViews = CustomRemoteViews4X2.create(context);
                remoteViews.setHotAreaAction(context);
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
                break;
            case ST_5x1:
                remoteViews = ImageRemoteViews5X1.create(context);
                remoteViews.setHotAreaAction(context);
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
                break;
            case ST_5x2:
                remoteViews = ImageRemoteViews5X2.create(context);
                remoteViews.setHotAreaAction(context);
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
                break;
            default:
                break;
        }
    }

    /**
     * Calls reset on each of the four per-size updaters in the order 5x2, 5x1, 4x2, 4x1. It takes
     * no context and pushes nothing, so no widget is redrawn by this method. Of the methods here,
     * only init and updateForSize call setSkinInfo on an updater afterwards.
     */
    @Override
    public void reset() {
        Custom5X2Updater.getInstance().reset();
        Custom5X1Updater.getInstance().reset();
        Custom4X2Updater.getInstance().reset();
        Custom4X1Updater.getInstance().reset();
    }

}
