/*
 * Base receiver for each widget size: subclasses supply their size and handle their own custom
 * actions, while this class tracks which sizes are placed and schedules redraws. A static set of
 * size names is shared by all providers and guarded by its own lock. It is seeded from the global
 * in-use flags plus the JSON saved under "using_widgets", updated on enable, update and disable,
 * and saved back as JSON. Redraws run on the widget manager's thread pool with a numeric request
 * code and, where given, the size.
 */
package com.dradenix.mjweather.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.MainFragment;
import com.dradenix.mjweather.activity.settings.WidgetConfigureActivity;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.service.ScreenService;
import com.dradenix.mjweather.util.NotificationUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class MJAppWidgetProvider extends AppWidgetProvider {
    /**
     * Holds EWidgetSize names, not skin types; the static block maps each skin type flag to the
     * matching size name.
     */
    private static Set<String> usingWidgets = new HashSet<String>();

    static {
        synchronized (usingWidgets) {
            if (Gl.getWhichWidgetInUse(SkinInfo.SkinType.ST_4x1)) {
                usingWidgets.add(EWidgetSize.ST_4x1.name());
            }
            if (Gl.getWhichWidgetInUse(SkinInfo.SkinType.ST_4x2)) {
                usingWidgets.add(EWidgetSize.ST_4x2.name());
            }
            if (Gl.getWhichWidgetInUse(SkinInfo.SkinType.ST_5x1)) {
                usingWidgets.add(EWidgetSize.ST_5x1.name());
            }
            if (Gl.getWhichWidgetInUse(SkinInfo.SkinType.ST_5x2)) {
                usingWidgets.add(EWidgetSize.ST_5x2.name());
            }
            WidgetSharedPref prefs = WidgetSharedPref.getInstance();
            // init runs before the first read so the saved list can be merged while the class
            // loads.
            prefs.init(Gl.getAppContext());
            String old = prefs.getString("using_widgets", "");
            if (!TextUtils.isEmpty(old)) {
                // Gson deserializes into the set's own runtime class, a HashSet, and the saved
                // names are merged with the flags rather than replacing them.
                usingWidgets.addAll(new Gson().fromJson(old, usingWidgets.getClass()));
            }
        }
    }

    public static Set<String> getUsingWidgetArr() {
        // A copy taken under the lock: the update threads iterate it while providers add and remove sizes.
        synchronized (usingWidgets) {
            return Collections.unmodifiableSet(new HashSet<String>(usingWidgets));
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        synchronized (usingWidgets) {
            usingWidgets.add(getWidgetSize().name());
        }

        MojiLog.debug("MJAppWidgetProvider", "onEnabled");
        ensureLocationCity(context);
        if (Util.isWidgetConfigEnabled()) {
            WidgetSharedPref prefs = WidgetSharedPref.getInstance();
            String old = prefs.getString("using_widgets", "");
            // Read before this size is saved below, so the configure screen opens only when
            // nothing was saved before, either an empty value or an empty JSON array.
            if ((Util.isEmpty(old) || "[]".equals(old))) {
                Intent intent = new Intent(context, WidgetConfigureActivity.class);
                // Required because the context here is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isSelfInvoke", true);
                intent.putExtra("widgetSize", getWidgetSize().name());
                context.startActivity(intent);
            }
        }
        // Persists the whole set so the static block can restore it when the class next loads.
        WidgetSharedPref.getInstance().putString2("using_widgets", new Gson().toJson(usingWidgets));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        MojiLog.debug("MJAppWidgetProvider", "onDeleted:" + getWidgetSize().name());
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        synchronized (usingWidgets) {
            usingWidgets.remove(getWidgetSize().name());
        }
        MojiLog.debug("MJAppWidgetProvider", "onDisabled:" + getWidgetSize().name());
        WidgetSharedPref.getInstance().putString2("using_widgets", new Gson().toJson(usingWidgets));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        synchronized (usingWidgets) {
            usingWidgets.add(getWidgetSize().name());
        }

        MojiLog.debug("MJAppWidgetProvider", "onUpdate:" + getWidgetSize().name());

        try{
            // A failure to start the service is only logged, and the sized update below still
            // runs.
            context.startService(new Intent(context, ScreenService.class));
        }catch(Exception e){
            MojiLog.debugException("MJAppWidgetProvider", e);
        }
        // Request code 4 for this provider's size only; the time broadcasts below use 0.
        MJWidgetManager.startSizedUpdate(context, 4, getWidgetSize());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();

        /*
         * System time, date or time zone changed: refresh this widget if it is in use
         */
        if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            if (usingWidgets.contains(getWidgetSize().name())) {
                MJWidgetManager.startSizedUpdate(context, 0, getWidgetSize());
            }
        } else if(Intent.ACTION_USER_PRESENT.equals(action)){
            // Only the 4x1 subclass acts on unlock; when any size is in use, it queues a size-less
            // update with code 0.
            if(EWidgetSize.ST_4x1 == getWidgetSize()){
                try{
                    context.startService(new Intent(context, ScreenService.class));
                }catch(Exception e){
                    MojiLog.debugException("MJAppWidgetProvider", e);
                }
                if(!usingWidgets.isEmpty()){
                    MJWidgetManager.startUpdateService(context, 0);
                }
            }
        }else if (action.startsWith("com.dradenix.mjweather.widget")) {
            handleWidgetAction(context, action);
        }
    }

    protected abstract void handleWidgetAction(Context context, String action);

    protected abstract EWidgetSize getWidgetSize();

    private void ensureLocationCity(Context context) {
        int cityCount = WeatherData.getCityCount();
        // With no cities at all, a placeholder location city with id -99 and the localized
        // location name is added, and then a weather update is started.
        if (0 == cityCount) {
            CityWeatherInfo locationWeatherInfo = new CityWeatherInfo();
            locationWeatherInfo.m_cityID = -99;
            locationWeatherInfo.mCityName = context.getString(R.string.location);
            locationWeatherInfo.mShowType = CityWeatherInfo.ShowType.ST_LOCATIONING;
            WeatherData.addCityWeather(locationWeatherInfo);
            WeatherUpdater.create().updateWeatherInternal(true, 0, true);
        }
    }

    protected void switchCity(Context context) {
        int cityCount = WeatherData.getCityCount();
        // With exactly one city there is nothing to switch to. The index advances cyclically: with
        // 3 cities at index 2, (2+1)%3 gives 0. The notifications are then cleared, widgets are
        // refreshed with code 3, and the main pager jumps to the new city when the fragment
        // exists.
        if (1 != cityCount) {
            int i = Gl.getCurrentCityIndex();
            i = (i + 1) % cityCount;
            Gl.saveCurrentCityIndex(i);
            Util.sendChangedCityIdxReceiver(Gl.getAppContext());
            NotificationUtil.clearAlertNotification();
            NotificationUtil.clearAqiNotification();
            MJWidgetManager.startUpdateService(context, 3);
            Util.notifySwitch(context);
            if(MainFragment.fragmentInstance != null)
                MainFragment.fragmentInstance.mainPager.setCurrentItem(Gl.getCurrentCityIndex(), false);
        }
    }
}
