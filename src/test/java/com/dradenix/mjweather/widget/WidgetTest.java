package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextClock;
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
import com.dradenix.mjweather.widget.imagewidget.DefaultUpdateStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widgets as Android drives them (APPWIDGET_UPDATE to bound ids; the minute tick relayed by ScreenService),
 * showing the saved city's weather, and touched where the home screen shows them.
 */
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

    /**
     * The widget as the home screen shows it: the view its provider's last RemoteViews were applied to (a fresh one on
     * each update, as a launcher's host view gets), put in the home screen's window across its width (4 or 5 columns of
     * the 320 dp phone) and 80 dp a row (mdpi, so in pixels).
     */
    public static View place(Activity home, ShadowAppWidgetManager widgets, int id, int rows) {
        FrameLayout cell = new FrameLayout(home);
        cell.addView(widgets.getViewFor(id), new FrameLayout.LayoutParams(320, 80 * rows));
        home.setContentView(cell);
        TestSupport.waitFor(() -> cell.getHeight() > 0, 1000);
        return cell;
    }

    /** Binds a widget of the provider and has Android send it its first update; returns once it shows the city. */
    private static ShadowAppWidgetManager placed(Class<?> provider, int id, String city) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        widgets.bindAppWidgetId(id, new ComponentName(context, provider));
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(context, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertTrue(provider.getSimpleName(), TestSupport.waitFor(() -> widgets.getViewFor(id) != null && texts(widgets.getViewFor(id)).contains(city), 5000));
        return widgets;
    }

    private static TextClock clock(View view) {
        if (view instanceof TextClock) {
            return (TextClock) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextClock found = clock(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The action of the last broadcast sent to the widget's provider. */
    private static String lastAction(Class<?> provider) {
        String action = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (sent.getComponent() != null && sent.getComponent().getClassName().equals(provider.getName())) {
                action = sent.getAction();
            }
        }
        return action;
    }

    /**
     * Each size shows the city and its temperature, and where a user touches the clock, the date, the city, the icon or
     * the temperature, the hot area over it sends its own action to the provider. The clock (a TextClock, which draws no
     * digits under the tests' graphics) is touched through the hot area that holds it.
     */
    @Test
    public void everySizeShowsTheWeatherAndEachRegionTouchedSendsItsAction() {
        noCities();
        CityWeatherInfo city = savedCityWithWeather(2, "北京");
        String temp = String.valueOf(city.mWeatherMainInfo.mCurrentTemperature);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String w = "com.dradenix.mjweather.widget.";
        String[] oneRow = {"TextInfoLeftHotArea", w + "LEFT_BOTTOM_BITMAP_BUTTON", "tv_widget_city", w + "RIGHT_BOTTOM_BITMAP_BUTTON"};
        String[] twoRows = {"TimeLeftHotArea", w + "LEFT_BITMAP_BUTTON", "tv_widget_week", w + "RIGHT_BITMAP_BUTTON",
                "tv_widget_city", w + "LEFT_BOTTOM_BITMAP_BUTTON", "iv_widget_icon", w + "MIDDLE_BOTTOM_BITMAP_BUTTON",
                "tv_widget_temp", w + "RIGHT_BOTTOM_BITMAP_BUTTON"};
        Object[][] sizes = {{CMojiWidget4x1.class, 1, oneRow}, {CMojiWidget5x1.class, 1, oneRow},
                {CMojiWidget4x2.class, 2, twoRows}, {CMojiWidget5x2.class, 2, twoRows}};
        for (int i = 0; i < sizes.length; i++) {
            Class<?> provider = (Class<?>) sizes[i][0];
            ShadowAppWidgetManager widgets = placed(provider, 100 + i, "北京");
            View widget = place(home, widgets, 100 + i, (Integer) sizes[i][1]);
            String name = provider.getSimpleName();
            assertNotNull(name, TestSupport.findText(widget, "北京"));
            assertNotNull(name + " shows " + texts(widget), TestSupport.findText(widget, temp));
            String[] touches = (String[]) sizes[i][2];
            assertNotNull(name, clock(widget.findViewById(home.getResources().getIdentifier(touches[0], "id", home.getPackageName()))));
            for (int t = 0; t < touches.length; t += 2) {
                TestSupport.tap(widget.findViewById(home.getResources().getIdentifier(touches[t], "id", home.getPackageName())));
                assertEquals(name + " " + touches[t], touches[t + 1], lastAction(provider));
            }
        }
    }

    /** On the 4x2, touching the weather icon opens the app; touching the city switches the widget to the next city. */
    @Test
    public void touchesOnThe4x2OpenTheAppAndSwitchTheCity() throws Exception {
        noCities();
        savedCityWithWeather(2, "北京");
        savedCityWithWeather(39, "上海");
        Gl.saveCurrentCityIndex(0);
        ShadowAppWidgetManager widgets = placed(CMojiWidget4x2.class, 7, "北京");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        View widget = place(home, widgets, 7, 2);

        Thread.sleep(2100); // taps within 2 s of the last one are ignored (wall clock; the statics outlive a test)
        TestSupport.tap(widget.findViewById(R.id.iv_widget_icon));
        Intent opened = null;
        for (int i = 0; i < 40 && opened == null; i++) {
            TestSupport.waitFor(() -> false, 50);
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(CSplashScreen.class.getName(), opened.getComponent().getClassName());
        // the 4x2 takes the 5x2's taps (CMojiWidget4x2 extends CMojiWidget5x2), so the splash is told of a 2-row widget
        assertTrue(opened.getStringExtra("Intent_From"), opened.getStringExtra("Intent_From").matches("widget_[45]x2"));

        Thread.sleep(2100);
        TestSupport.tapText(home, "北京");
        assertTrue(texts(widgets.getViewFor(7)), TestSupport.waitFor(() -> texts(widgets.getViewFor(7)).contains("上海"), 5000));
        assertEquals(1, Gl.getCurrentCityIndex());
        widget = place(home, widgets, 7, 2);
        assertNotNull(TestSupport.findText(widget, "上海"));
    }

    /**
     * The default skin's image 4x2 (the widget of phones before Android 4.2): setting its touch areas again leaves what
     * it shows in place (here, with no image skin on the phone, its message).
     */
    @Test
    public void defaultImage4x2KeepsWhatItShowsWhenItsTouchAreasAreSetAgain() {
        Context context = RuntimeEnvironment.getApplication();
        noCities();
        savedCityWithWeather(2, "北京");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgets.bindAppWidgetId(11, new ComponentName(context, CMojiWidget4x2.class));
        DefaultUpdateStrategy strategy = new DefaultUpdateStrategy();
        strategy.updateForSize(context, EWidgetSize.ST_4x2);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String message = context.getString(R.string.no_skin);
        ViewGroup cell = (ViewGroup) place(home, widgets, 11, 2);
        assertNotNull(TestSupport.findText(cell, message));

        strategy.updateHotAreaForSize(context, EWidgetSize.ST_4x2);
        cell.removeAllViews(); // the home screen shows the widget's view as it is after the update
        assertNotNull(TestSupport.findText(place(home, widgets, 11, 2), message));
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
