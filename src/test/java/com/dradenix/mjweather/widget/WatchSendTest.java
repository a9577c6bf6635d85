package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.tencent.tws.api.IPassThroughService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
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
