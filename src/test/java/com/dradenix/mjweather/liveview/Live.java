package com.dradenix.mjweather.liveview;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;

import org.robolectric.RuntimeEnvironment;

import stubserver.Photos;

/** What the photo and "me" tests share: logging in through the login screen, a saved city, the server's photos. */
final class Live {

    /** Seed account 13800000002 (雨后彩虹, sns id 10002) and its password. */
    static final String ACCOUNT = "13800000002";
    static final String PASSWORD = "rainbow88";
    static final String SNS_ID = "10002";

    private Live() {
    }

    static Photos photos() {
        return Photos.of(TestSupport.server());
    }

    /** The server's picture with this text. */
    static Photos.Picture picture(String message) {
        for (Photos.Picture p : photos().pictures) {
            if (message.equals(p.message)) {
                return p;
            }
        }
        throw new AssertionError("no picture " + message);
    }

    /** Whether a view (one the app built, attached or not) or one of its children shows this text. */
    static boolean holds(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a view; waits past the app's double-tap guard (Util.canClick, 500 ms) first. */
    static void tap(Activity activity, int id) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        activity.findViewById(id).performClick();
    }

    /** Logs in with the seed account through the login screen. */
    static void login() {
        forgetPreviousApp();
        TestSupport.server();
        SnsLoginActivity login = TestSupport.launch(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false));
        ((TextView) login.findViewById(R.id.edit_login_name)).setText(ACCOUNT);
        ((TextView) login.findViewById(R.id.edit_login_pw)).setText(PASSWORD);
        tap(login, R.id.bt_sns_login);
        if (!TestSupport.waitFor(() -> login.isFinishing() && Gl.isSnsLogin(), 10000)) {
            throw new AssertionError("login failed");
        }
    }

    /** Saves a city as the add-city screen does and makes it the current one. */
    static void city(int cityId, String name) {
        WeatherData.getAllCityWeathers().clear();
        CityWeatherInfo city = new CityWeatherInfo();
        WeatherData.addCityWeather(city);
        city.Clean();
        city.m_cityID = cityId;
        city.mCityName = name;
        city.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
        Gl.saveCitysInfo();
        Gl.saveCurrentCityIndex(0);
    }

    /**
     * Robolectric gives each test a new app (and data dir) but keeps static fields: the user database
     * singleton would still point at the previous test's file.
     */
    static void forgetPreviousApp() {
        try {
            for (String name : new String[] {"instance", "database"}) {
                java.lang.reflect.Field field = SnsUserInfoSqliteManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
