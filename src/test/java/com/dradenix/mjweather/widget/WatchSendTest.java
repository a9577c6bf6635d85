package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.tencent.tws.api.BerometerManager;
import com.tencent.tws.api.IPassThroughService;
import com.tencent.tws.api.LbsManager;
import com.tencent.tws.api.LocationAndWeatherManager;
import com.tencent.tws.api.healthkit.HealthKitManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** With the watch companion installed, a city's weather update is passed through to the watch (the watch app binds nothing a view gives: the update is run as the add-city screen runs it). */
@RunWith(RobolectricTestRunner.class)
public class WatchSendTest {

    /** The watch companion's pass-through service (the host app, not the project's): keeps what it is sent. */
    static final class WatchHost extends IPassThroughService.Stub {
        final List<String> received = new CopyOnWriteArrayList<String>();
        final List<String> tags = new CopyOnWriteArrayList<String>();

        @Override
        public long sendData(String packageName, byte[] data, String tag) {
            received.add(new String(data, StandardCharsets.UTF_8));
            tags.add(tag);
            return received.size();
        }

        @Override
        public void registerDataReceiver(String packageName) {
        }

        @Override
        public void unregisterDataReceiver(String packageName) {
        }
    }

    /** The watch app's API version provider (the host app, not the project's): every API at version 1. */
    public static final class WatchApiVersions extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle version = new Bundle();
            version.putLong("EXTRA_API_VERSION_NUMBER", 1);
            return version;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The watch APIs no view gives, as a watch face calls them: each answers its listener, with a code where it can't serve. */
    @Test
    public void watchApisAnswerTheirListeners() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(pressure);
        List<String> answers = new CopyOnWriteArrayList<String>();
        new BerometerManager(app).startListening((result, error) -> answers.add("pressure " + result + " " + error));
        TestSupport.waitFor(() -> false, 200);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(pressure, new float[] {1013.25f}).build());
        // with no watch app: no heart rate, no LBS
        new HealthKitManager(app).startHeartRateBPM((code, resp) -> answers.add("heart " + code));
        new LbsManager(app).getWeatherInfo((code, result) -> answers.add("lbs " + code));
        // the watch app's LBS API is there, but it has cached no weather
        Robolectric.buildContentProvider(WatchApiVersions.class).create("com.tencent.tws.api");
        new LocationAndWeatherManager(app).getWeatherInfo((code, result) -> answers.add("cached " + code));
        TestSupport.waitFor(() -> answers.size() == 4, 2000);
        assertEquals(Arrays.asList("heart -1", "lbs 1", "cached 5", "pressure 1013.25 0"), answers);
    }

    @Test
    public void updatedCityWeatherReachesTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.server();
        WatchHost watch = new WatchHost();
        ComponentName host = new ComponentName("com.tencent.tws.devicemanager", "com.tencent.tws.devicemanager.PassThroughService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(host);
        shadowOf(app.getPackageManager()).addIntentFilterForService(host, new IntentFilter("com.tencent.tws.commonbusiness.PassThroughService"));
        shadowOf(app).setComponentNameAndServiceForBindService(host, watch);

        WidgetTest.noCities();
        CityWeatherInfo city = new CityWeatherInfo();
        city.m_cityID = 39;
        city.mCityName = "上海";
        city.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
        WeatherData.addCityWeather(city);
        Gl.saveCitysInfo();
        // As the add-city screen runs it: an updater given the screen's context.
        WeatherUpdater updater = WeatherUpdater.create();
        updater.setContext(app);
        updater.updateWeather(0);

        assertTrue(TestSupport.waitFor(() -> !watch.received.isEmpty(), 20000));
        String sent = watch.received.get(0);
        assertTrue(sent, sent.startsWith("single_city_data"));
        assertEquals("com.dradenix.wear.tencent", watch.tags.get(0));
        JSONObject json = new JSONObject(sent.substring("single_city_data".length()));
        JSONObject first = json.getJSONArray("mCityWeatherInfoList").getJSONObject(0);
        assertTrue(first.toString(), first.toString().contains("上海"));
        assertTrue(first.toString(), first.toString().contains(String.valueOf(WeatherData.getCityInfo(0).mWeatherMainInfo.mCurrentTemperature)));

        // a send-result broadcast that carries no result is passed over, not a crash
        TestSupport.waitFor(() -> false, 500);
        app.sendBroadcast(new Intent("Action.Tws.PassThroughData.SendResult"));
        TestSupport.waitFor(() -> false, 500);
    }
}
