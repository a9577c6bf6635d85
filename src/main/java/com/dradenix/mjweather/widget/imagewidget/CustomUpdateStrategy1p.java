/*
 * Redraws image-skinned widgets in four sizes (4x1, 4x2, 5x1, 5x2). For each size it pairs a
 * per-size singleton updater, which draws background, weather and time layers, with a remote-views
 * object that is then passed to the inherited updateWidget together with that size's widget
 * provider class. The list-driven methods walk the size names from
 * MJAppWidgetProvider.getUsingWidgetArr, while the ForSize methods switch on one given
 * EWidgetSize. Skin info is state shared through the updater singletons: only init and
 * updateForSize look it up from ImageSkinInfo and store it, and every other redraw asks the
 * updater whether it holds one, showing the error view otherwise. All public methods are
 * synchronized on this instance, so calls made through one strategy object run one at a time.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.CMojiWidget5x1;
import com.dradenix.mjweather.CMojiWidget5x2;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;
import com.dradenix.mjweather.widget.WidgetUpdateStrategy;

/**
 * Each WidgetUpdateStrategy hook gets the same per-size full redraw, so the layer named in a
 * method's name does not narrow the work. Time, background, weather and frame requests all redraw
 * background, weather and time, and only the two hot-area methods skip drawing altogether.
 */
public class CustomUpdateStrategy1p extends WidgetUpdateStrategy {

    /**
     * Looks up the skin for every in-use size and installs it into that size's updater before
     * drawing, so this method binds or re-binds skins. For example, an in-use list of "ST_4x2" and
     * "ST_5x1" redraws the 4x2 widget through CustomRemoteViews4X2 and CMojiWidget4x2, then the
     * 5x1 widget through ImageRemoteViews5X1 and CMojiWidget5x1, and leaves 4x1 and 5x2 untouched.
     */
    @Override
    public synchronized void init(Context context) {
        // Sizes arrive as enum-name strings. An empty iterable means nothing is redrawn, and a
        // name listed twice is redrawn twice, once per occurrence.
        Iterable<String> sizeArray = MJAppWidgetProvider.getUsingWidgetArr();

        // Each iteration handles at most one size, because the else-if chain stops at the first
        // name that matches.
        for (String widgetSize : sizeArray) {
            // Matching uses case-sensitive String.equals on the constant's name, with the constant
            // on the left. A null entry, or a string such as "st_4x1", therefore matches no branch
            // and is skipped without an exception.
            if (EWidgetSize.ST_4x1.name().equals(widgetSize)) {
                // The skin is looked up on every init call rather than reusing what the updater
                // already holds, so a skin change made elsewhere is picked up here.
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x1);

                // The remote views are obtained before the skin check because both outcomes, error
                // view or drawn layers, end in the same updateWidget call below.
                ImageRemoteViews4X1 remoteViews = ImageRemoteViews4X1.create(context);

                // On a null lookup setSkinInfo is not called. Whatever skin info this size's
                // updater already held therefore stays in place for the hasSkinInfo checks made by
                // later redraws.
                if (null == skinInfo) {
                    // 特殊处理，如不存在image皮肤，则显示出错页面
                    remoteViews.showErrorInfo(context);
                } else {
                    // The updater is a singleton per size. The skin stored here is what every
                    // later 4x1 redraw in this class draws with until init, updateForSize or reset
                    // changes it.
                    Custom4X1Updater1p updater = Custom4X1Updater1p.getInstance();
                    // The skin must be stored before any draw call, since the draw calls below
                    // take only a Context and no skin argument.
                    updater.setSkinInfo(skinInfo);
                    // Layers are drawn in a fixed order: background, then weather, then time. The
                    // remote views hide their own background view just after the background layer
                    // is drawn, and refresh their time layer only at the end.
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    // Weather sits between background and time, the same position it has on every
                    // other redraw path in this class.
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    // Runs after drawTimeLayer, so the remote views refresh their time layer only
                    // once the updater has drawn it with the current skin.
                    remoteViews.updateTimeLayer(context);
                }

                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetSize)) {
                // Same sequence as 4x1. Among the list-driven methods, 4x2 is the only size whose
                // remote views come from CustomRemoteViews4X2 rather than an
                // ImageRemoteViews-prefixed class.
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x2);

                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);

                if (null == skinInfo) {
                    // 特殊处理，如不存在image皮肤，则显示出错页面
                    remoteViews.showErrorInfo(context);
                } else {
                    // The stored skin belongs to the 4x2 singleton only. The other sizes keep
                    // their own skin info, so a missing 4x2 skin leaves their drawing unaffected.
                    Custom4X2Updater1p updater = Custom4X2Updater1p.getInstance();

                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetSize)) {
                // The 5x1 branch repeats the same lookup, error fallback and draw order, and
                // targets the CMojiWidget5x1 provider.
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x1);

                ImageRemoteViews5X1 remoteViews = ImageRemoteViews5X1.create(context);

                // As in the 4x1 branch, a null skin shows the error view and leaves the 5x1
                // updater's stored skin as it was.
                if (null == skinInfo) {
                    remoteViews.showErrorInfo(context);
                } else {
                    Custom5X1Updater1p updater = Custom5X1Updater1p.getInstance();
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetSize)) {
                // The 5x2 branch is the last size checked. A name that reaches here without
                // matching falls out of the chain and the loop moves on.
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x2);

                ImageRemoteViews5X2 remoteViews = ImageRemoteViews5X2.create(context);

                if (null == skinInfo) {
                    remoteViews.showErrorInfo(context);
                } else {
                    // In this method 5x2 keeps the same call order as the other sizes: the
                    // background view is hidden before the weather layer is drawn.
                    Custom5X2Updater1p updater = Custom5X2Updater1p.getInstance();
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * Despite the name, each in-use size gets the full redraw of background, weather and time
     * layers. Unlike init, no skin lookup happens: the method reuses whatever skin info the size's
     * updater already holds, or shows the error view.
     */
    @Override
    public synchronized void updateTimeLayer(Context context) {
        // The in-use list is fetched again rather than kept from init, so this call follows
        // whatever the provider reports at the time of the call.
        Iterable<String> sizeArray = MJAppWidgetProvider.getUsingWidgetArr();

        for (String widgetSize : sizeArray) {
            if (EWidgetSize.ST_4x1.name().equals(widgetSize)) {
                Custom4X1Updater1p updater = Custom4X1Updater1p.getInstance();

                ImageRemoteViews4X1 remoteViews = ImageRemoteViews4X1.create(context);

                // The updater's own hasSkinInfo replaces init's null-lookup test. This branch
                // draws only with skin info stored earlier by init or updateForSize, or with
                // whatever the updater otherwise holds.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    // The error view still goes through updateWidget below, so an in-use widget
                    // with no skin receives the error view rather than no update at all.
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetSize)) {
                // The 4x2 updater and CustomRemoteViews4X2 are paired here exactly as in init.
                Custom4X2Updater1p updater = Custom4X2Updater1p.getInstance();
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);

                // Only the 4x2 singleton is consulted, so the outcome for this size depends solely
                // on what was stored for 4x2.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetSize)) {
                // The 5x1 branch follows the same hasSkinInfo test and the same full redraw.
                Custom5X1Updater1p updater = Custom5X1Updater1p.getInstance();
                ImageRemoteViews5X1 remoteViews = ImageRemoteViews5X1.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetSize)) {
                // The 5x2 branch, like the others, redraws all three layers even though only the
                // time layer was requested.
                Custom5X2Updater1p updater = Custom5X2Updater1p.getInstance();
                ImageRemoteViews5X2 remoteViews = ImageRemoteViews5X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * The body matches updateTimeLayer call for call. A background request therefore also redraws
     * weather and time for every in-use size, and never performs a skin lookup.
     */
    @Override
    public synchronized void updateBackgroundLayer(Context context) {
        Iterable<String> sizeArray = MJAppWidgetProvider.getUsingWidgetArr();

        for (String widgetSize : sizeArray) {
            if (EWidgetSize.ST_4x1.name().equals(widgetSize)) {
                Custom4X1Updater1p updater = Custom4X1Updater1p.getInstance();
                ImageRemoteViews4X1 remoteViews = ImageRemoteViews4X1.create(context);

                // Without stored skin info, no layer is drawn and only the error view is sent.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // Both outcomes, drawn or error, reach the CMojiWidget4x1 provider through this
                // single call.
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetSize)) {
                Custom4X2Updater1p updater = Custom4X2Updater1p.getInstance();
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetSize)) {
                Custom5X1Updater1p updater = Custom5X1Updater1p.getInstance();
                ImageRemoteViews5X1 remoteViews = ImageRemoteViews5X1.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetSize)) {
                Custom5X2Updater1p updater = Custom5X2Updater1p.getInstance();
                ImageRemoteViews5X2 remoteViews = ImageRemoteViews5X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * The body again matches updateTimeLayer. A weather request redraws background, weather and
     * time for each in-use size from the skin info already held by its updater.
     */
    @Override
    public synchronized void updateWeatherLayer(Context context) {
        Iterable<String> sizeArray = MJAppWidgetProvider.getUsingWidgetArr();

        for (String widgetSize : sizeArray) {
            if (EWidgetSize.ST_4x1.name().equals(widgetSize)) {
                Custom4X1Updater1p updater = Custom4X1Updater1p.getInstance();
                ImageRemoteViews4X1 remoteViews = ImageRemoteViews4X1.create(context);

                // The draw order stays background, hide background view, weather, time, and then
                // the time-layer refresh on the remote views.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetSize)) {
                Custom4X2Updater1p updater = Custom4X2Updater1p.getInstance();
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetSize)) {
                Custom5X1Updater1p updater = Custom5X1Updater1p.getInstance();
                ImageRemoteViews5X1 remoteViews = ImageRemoteViews5X1.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetSize)) {
                Custom5X2Updater1p updater = Custom5X2Updater1p.getInstance();
                ImageRemoteViews5X2 remoteViews = ImageRemoteViews5X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * A frame request performs the same full redraw per in-use size, with no skin lookup, so its
     * result matches the three layer-named methods above.
     */
    @Override
    public synchronized void updateAllFrame(Context context) {
        Iterable<String> sizeArray = MJAppWidgetProvider.getUsingWidgetArr();

        for (String widgetSize : sizeArray) {
            if (EWidgetSize.ST_4x1.name().equals(widgetSize)) {
                Custom4X1Updater1p updater = Custom4X1Updater1p.getInstance();
                ImageRemoteViews4X1 remoteViews = ImageRemoteViews4X1.create(context);

                // A size whose updater has no skin info shows the error view here as well, so
                // calling this before any skin is stored still updates the widget.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetSize)) {
                Custom4X2Updater1p updater = Custom4X2Updater1p.getInstance();
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetSize)) {
                Custom5X1Updater1p updater = Custom5X1Updater1p.getInstance();
                ImageRemoteViews5X1 remoteViews = ImageRemoteViews5X1.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetSize)) {
                Custom5X2Updater1p updater = Custom5X2Updater1p.getInstance();
                ImageRemoteViews5X2 remoteViews = ImageRemoteViews5X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
        }
    }

    /**
     * Touches no updater and checks no skin. For each in-use size it obtains remote views, asks
     * them to install their hot-area actions and passes them to updateWidget. This method itself
     * never calls showErrorInfo, so it can run before any skin is stored.
     */
    @Override
    public synchronized void setHotAreAction(Context context) {
        Iterable<String> sizeArray = MJAppWidgetProvider.getUsingWidgetArr();

        for (String widgetSize : sizeArray) {
            // Matching by name works as in the redraw methods: unknown, differently cased or null
            // names are skipped.
            if (EWidgetSize.ST_4x1.name().equals(widgetSize)) {
                ImageRemoteViews4X1 remoteViews = ImageRemoteViews4X1.create(context);
                // Only actions are set on these remote views. No layer drawing and no
                // visibleBackground call happen on this path.
                remoteViews.setHotAreaAction(context);
                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            } else if (EWidgetSize.ST_4x2.name().equals(widgetSize)) {
                // The 4x2 hot areas are installed on CustomRemoteViews4X2, the same remote-views
                // class the 4x2 redraws use.
                CustomRemoteViews4X2 remoteViews = CustomRemoteViews4X2.create(context);
                remoteViews.setHotAreaAction(context);
                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            } else if (EWidgetSize.ST_5x1.name().equals(widgetSize)) {
                ImageRemoteViews5X1 remoteViews = ImageRemoteViews5X1.create(context);
                remoteViews.setHotAreaAction(context);
                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            } else if (EWidgetSize.ST_5x2.name().equals(widgetSize)) {
                ImageRemoteViews5X2 remoteViews = ImageRemoteViews5X2.create(context);
                // The 5x2 hot areas are set on ImageRemoteViews5X2 and sent to CMojiWidget5x2.
                remoteViews.setHotAreaAction(context);
                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);

            }
        }
    }

    /**
     * The single-size counterpart of init: it looks up the skin for the given size only, installs
     * it and redraws, or shows the error view when the lookup returns null. size must not be null,
     * because a switch on a null enum reference throws NullPointerException before any case runs.
     */
    @Override
    public synchronized void updateForSize(Context context, EWidgetSize size) {
        switch (size) {
            case ST_4x1: {
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x1);
                // Both locals are declared through the ImageRemoteViews and CustomUpdater
                // supertypes, so each case issues the same calls. The concrete classes per size
                // match those used by init.
                ImageRemoteViews remoteViews = ImageRemoteViews4X1.create(context);
                // The updater is fetched even on the null-skin path, but only the else branch uses
                // it.
                CustomUpdater updater = Custom4X1Updater1p.getInstance();

                // A null result leaves the updater's earlier skin info in place, because
                // setSkinInfo is skipped.
                if (null == skinInfo) {
                    // 特殊处理，如不存在image皮肤，则显示出错页面
                    remoteViews.showErrorInfo(context);
                } else {
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                }

                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            }
            // Each case ends in break. Removing one would fall through and also redraw the next
            // size with that size's own lookup.
            break;
            case ST_4x2: {
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x2);
                // The 4x2 case again uses CustomRemoteViews4X2, assigned to the ImageRemoteViews
                // type.
                ImageRemoteViews remoteViews = CustomRemoteViews4X2.create(context);
                CustomUpdater updater = Custom4X2Updater1p.getInstance();

                if (null == skinInfo) {
                    // 特殊处理，如不存在image皮肤，则显示出错页面
                    remoteViews.showErrorInfo(context);
                } else {
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            }
            break;
            case ST_5x1: {
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x1);
                ImageRemoteViews remoteViews = ImageRemoteViews5X1.create(context);
                CustomUpdater updater = Custom5X1Updater1p.getInstance();

                if (null == skinInfo) {
                    // 特殊处理，如不存在image皮肤，则显示出错页面
                    remoteViews.showErrorInfo(context);
                } else {
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawWeatherLayer(context);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            }
            break;
            // The 5x2 case performs its own lookup for ST_5x2, independent of the other three
            // sizes.
            case ST_5x2: {
                SkinInfo skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x2);
                ImageRemoteViews remoteViews = ImageRemoteViews5X2.create(context);
                CustomUpdater updater = Custom5X2Updater1p.getInstance();

                if (null == skinInfo) {
                    // 特殊处理，如不存在image皮肤，则显示出错页面
                    remoteViews.showErrorInfo(context);
                } else {
                    updater.setSkinInfo(skinInfo);
                    updater.drawBackgroundLayer(context);
                    // In this 5x2 case the remote views hide their background after
                    // drawWeatherLayer rather than before it, unlike the other three cases of this
                    // method. The time layer is still drawn and refreshed last.
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
            break;
            // Any EWidgetSize value other than the four listed is ignored: no lookup, no drawing
            // and no updateWidget call.
            default:
                break;
        }
    }

    /**
     * Redraws one size from stored skin info without a lookup. Like the list-driven methods, it
     * redraws all three layers rather than only the background, or shows the error view when the
     * updater holds no skin.
     */
    @Override
    public synchronized void updateBackgroundForSize(Context context, EWidgetSize size) {
        switch (size) {
            case ST_4x1: {
                // The updater for the requested size is obtained from its singleton, so the skin
                // it holds is the one stored by init or updateForSize for that same size.
                CustomUpdater updater = Custom4X1Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews4X1.create(context);
                updater = Custom4X1Updater1p.getInstance();

                // No lookup happens here. If this size was never given a skin through init or
                // updateForSize, the result depends only on what its updater holds.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    // In all four ForSize redraws without a lookup, visibleBackground(View.GONE)
                    // comes after drawWeatherLayer. The list-driven methods call it between the
                    // background and weather draws instead.
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    // The error view reaches the widget through the same updateWidget call as a
                    // successful draw.
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            }
            // This break keeps a 4x1 request from also redrawing 4x2.
            break;
            case ST_4x2: {
                CustomUpdater updater = Custom4X2Updater1p.getInstance();
                // CustomRemoteViews4X2 again serves the 4x2 size, here through the
                // ImageRemoteViews supertype.
                ImageRemoteViews remoteViews = CustomRemoteViews4X2.create(context);
                updater = Custom4X2Updater1p.getInstance();

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            }
            break;
            case ST_5x1: {
                CustomUpdater updater = Custom5X1Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X1.create(context);
                updater = Custom5X1Updater1p.getInstance();

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            }
            break;
            case ST_5x2: {
                CustomUpdater updater = Custom5X2Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X2.create(context);
                updater = Custom5X2Updater1p.getInstance();

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
            break;
            // Sizes outside the four cases produce no update.
            default:
                break;
        }
    }

    /**
     * The body matches updateBackgroundForSize. A weather request for one size redraws background,
     * weather and time from stored skin info, and shows the error view if there is none.
     */
    @Override
    public synchronized void updateWeatherForSize(Context context, EWidgetSize size) {
        switch (size) {
            case ST_4x1: {
                CustomUpdater updater = Custom4X1Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews4X1.create(context);

                // The same hasSkinInfo gate as the list-driven redraws, applied to just the
                // requested size.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    // The background view is hidden after the weather draw, the order used by
                    // every ForSize method except updateForSize.
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            }
            break;
            case ST_4x2: {
                CustomUpdater updater = Custom4X2Updater1p.getInstance();
                ImageRemoteViews remoteViews = CustomRemoteViews4X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            }
            break;
            case ST_5x1: {
                CustomUpdater updater = Custom5X1Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X1.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            }
            break;
            case ST_5x2: {
                CustomUpdater updater = Custom5X2Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
            break;
            default:
                break;
        }
    }

    /**
     * A time request for one size still redraws background and weather before time, from the skin
     * info the updater already holds. The result for a size matches updateWeatherForSize and
     * updateBackgroundForSize.
     */
    @Override
    public synchronized void updateTimeForSize(Context context, EWidgetSize size) {

        switch (size) {
            case ST_4x1: {
                CustomUpdater updater = Custom4X1Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews4X1.create(context);

                // Without stored skin info, nothing is drawn and the error view is sent in place
                // of the time update.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    // The remote views refresh their time layer only after the updater has drawn
                    // it.
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            }
            break;
            case ST_4x2: {
                CustomUpdater updater = Custom4X2Updater1p.getInstance();
                ImageRemoteViews remoteViews = CustomRemoteViews4X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            }
            break;
            case ST_5x1: {
                CustomUpdater updater = Custom5X1Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X1.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            }
            break;
            case ST_5x2: {
                CustomUpdater updater = Custom5X2Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
            break;
            default:
                break;
        }
    }

    /**
     * A frame request for one size performs the same full redraw as the other ForSize methods
     * without a lookup, so none of them re-reads the skin from ImageSkinInfo.
     */
    @Override
    public synchronized void updateFrameForSize(Context context, EWidgetSize size) {
        switch (size) {
            case ST_4x1: {
                CustomUpdater updater = Custom4X1Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews4X1.create(context);

                // Drawing runs only when the size's updater reports stored skin info. Otherwise
                // the error view is shown.
                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            }
            break;
            case ST_4x2: {
                CustomUpdater updater = Custom4X2Updater1p.getInstance();
                ImageRemoteViews remoteViews = CustomRemoteViews4X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            }
            break;
            case ST_5x1: {
                CustomUpdater updater = Custom5X1Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X1.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            }
            break;
            case ST_5x2: {
                CustomUpdater updater = Custom5X2Updater1p.getInstance();
                ImageRemoteViews remoteViews = ImageRemoteViews5X2.create(context);

                if (updater.hasSkinInfo()) {
                    updater.drawBackgroundLayer(context);
                    updater.drawWeatherLayer(context);
                    remoteViews.visibleBackground(View.GONE);
                    updater.drawTimeLayer(context);
                    remoteViews.updateTimeLayer(context);
                } else {
                    remoteViews.showErrorInfo(context);
                }

                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The single-size version of setHotAreAction: it installs hot-area actions on the given size's
     * remote views and passes them on, with no skin check and no drawing. size must not be null
     * for the switch to run.
     */
    @Override
    public synchronized void updateHotAreaForSize(Context context, EWidgetSize size) {
        switch (size) {
            case ST_4x1: {
                ImageRemoteViews remoteViews = ImageRemoteViews4X1.create(context);
                // Actions are set on the same remote-views class the 4x1 redraws use, so both
                // paths target the same widget layout type.
                remoteViews.setHotAreaAction(context);
                // update widget 4*1
                updateWidget(context, CMojiWidget4x1.class, remoteViews);
            }
            break;
            case ST_4x2: {
                // The 4x2 size uses CustomRemoteViews4X2 here as well.
                ImageRemoteViews remoteViews = CustomRemoteViews4X2.create(context);
                remoteViews.setHotAreaAction(context);
                // update widget 4*2
                updateWidget(context, CMojiWidget4x2.class, remoteViews);
            }
            break;
            case ST_5x1: {
                ImageRemoteViews remoteViews = ImageRemoteViews5X1.create(context);
                remoteViews.setHotAreaAction(context);
                // update widget 5*1
                updateWidget(context, CMojiWidget5x1.class, remoteViews);
            }
            break;
            case ST_5x2: {
                ImageRemoteViews remoteViews = ImageRemoteViews5X2.create(context);
                remoteViews.setHotAreaAction(context);
                // update widget 5*2
                updateWidget(context, CMojiWidget5x2.class, remoteViews);
            }
            break;
            // Sizes outside the four listed cases get no hot-area update.
            default:
                break;
        }
    }

    /**
     * Clears all four size updaters under the same lock as the redraws, so it cannot run partway
     * through a redraw on this instance. Within this class, skin info is set again only by init or
     * updateForSize. Redraws called before then act on whatever reset() leaves behind.
     */
    @Override
    public synchronized void reset() {
        // All four updaters are reset whether or not their size is currently in use, unlike the
        // redraw methods, which filter by the in-use list or by the requested size.
        Custom5X2Updater1p.getInstance().reset();
        Custom5X1Updater1p.getInstance().reset();
        Custom4X2Updater1p.getInstance().reset();
        Custom4X1Updater1p.getInstance().reset();
    }

}
