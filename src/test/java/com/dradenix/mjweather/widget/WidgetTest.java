package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.CMojiWidget5x1;
import com.dradenix.mjweather.CMojiWidget5x2;
import com.dradenix.mjweather.CSplashScreen;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.service.ScreenService;
import com.dradenix.mjweather.util.weather.WeatherUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** B1: the home-screen widgets as Android drives them (APPWIDGET_UPDATE to bound ids), showing the saved city's weather. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** Starts from no saved city (the app's statics outlive a test). */
    public static void noCities() {
        WeatherData.getAllCityWeathers().clear();
        Gl.saveCurrentCityIndex(0);
        Gl.saveCitysInfo();
    }

    /** Saves a city the way the city list does and fetches its weather from the stub server through the app's updater. */
    public static CityWeatherInfo savedCityWithWeather(int cityId, String name) {
        TestSupport.server();
        CityWeatherInfo info = new CityWeatherInfo();
        info.m_cityID = cityId;
        info.mCityName = name;
        WeatherData.addCityWeather(info);
        Gl.saveCitysInfo();
        int index = WeatherData.getCityCount() - 1;
        WeatherUpdater updater = WeatherUpdater.create();
        assertTrue(WeatherUpdater.isSuccess(updater.fetchCityWeather(index)));
        CityWeatherInfo city = WeatherData.getCityInfo(index);
        assertNotNull(city.mWeatherMainInfo);
        return city;
    }

    /** The texts of the visible TextViews under the view, in order (a widget's views are not attached to a window). */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void everySizeShowsTheSavedCityOnUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        noCities();
        CityWeatherInfo city = savedCityWithWeather(2, "北京");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        Class<?>[] providers = {CMojiWidget4x1.class, CMojiWidget4x2.class, CMojiWidget5x1.class, CMojiWidget5x2.class};
        for (int i = 0; i < providers.length; i++) {
            int id = 100 + i;
            widgets.bindAppWidgetId(id, new ComponentName(context, providers[i]));
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(new ComponentName(context, providers[i]))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
            context.sendBroadcast(update);
            final int widgetId = id;
            boolean shown = TestSupport.waitFor(() -> widgets.getViewFor(widgetId) != null
                    && texts(widgets.getViewFor(widgetId)).contains("北京"), 5000);
            assertTrue(providers[i].getSimpleName() + (widgets.getViewFor(id) == null ? "" : texts(widgets.getViewFor(id))), shown);
            View view = widgets.getViewFor(id);
            String temp = String.valueOf(city.mWeatherMainInfo.mCurrentTemperature);
            assertTrue(providers[i].getSimpleName() + " shows " + texts(view), texts(view).contains(temp));
        }
    }

    @Test
    public void tapsOnThe4x2OpenTheAppAndSwitchTheCity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        noCities();
        savedCityWithWeather(2, "北京");
        savedCityWithWeather(39, "上海");
        Gl.saveCurrentCityIndex(0);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        ComponentName provider = new ComponentName(context, CMojiWidget4x2.class);
        widgets.bindAppWidgetId(7, provider);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        assertTrue(TestSupport.waitFor(() -> widgets.getViewFor(7) != null && texts(widgets.getViewFor(7)).contains("北京"), 5000));

        widgets.getViewFor(7).findViewById(R.id.WeatherIconHotArea).performClick();
        Intent opened = null;
        for (int i = 0; i < 40 && opened == null; i++) {
            TestSupport.waitFor(() -> false, 50);
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(CSplashScreen.class.getName(), opened.getComponent().getClassName());
        // the 4x2 takes the 5x2's taps (CMojiWidget4x2 extends CMojiWidget5x2), so the splash is told of a 2-row widget
        assertTrue(opened.getStringExtra("Intent_From"), opened.getStringExtra("Intent_From").matches("widget_[45]x2"));

        Thread.sleep(2100); // taps within 2 s of the last one are ignored (wall clock)
        widgets.getViewFor(7).findViewById(R.id.TextInfoLeftHotArea).performClick();
        assertTrue(texts(widgets.getViewFor(7)), TestSupport.waitFor(() -> texts(widgets.getViewFor(7)).contains("上海"), 5000));
        assertEquals(1, Gl.getCurrentCityIndex());
    }

    @Test
    public void minuteTickRelayedByTheScreenServiceRedrawsThePlacedWidget() {
        Context context = RuntimeEnvironment.getApplication();
        noCities();
        savedCityWithWeather(2, "北京");
        savedCityWithWeather(39, "上海");
        Gl.saveCurrentCityIndex(0);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        ComponentName provider = new ComponentName(context, CMojiWidget5x1.class);
        widgets.bindAppWidgetId(9, provider);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {9}));
        assertTrue(TestSupport.waitFor(() -> widgets.getViewFor(9) != null && texts(widgets.getViewFor(9)).contains("北京"), 5000));

        // The current city changed without a redraw; the system's minute tick reaches the widget through ScreenService's relay.
        Gl.saveCurrentCityIndex(1);
        Robolectric.setupService(ScreenService.class);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(texts(widgets.getViewFor(9)), TestSupport.waitFor(() -> texts(widgets.getViewFor(9)).contains("上海"), 5000));
    }
}
