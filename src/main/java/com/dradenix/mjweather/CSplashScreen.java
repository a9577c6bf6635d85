package com.dradenix.mjweather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.dradenix.mjweather.activity.main.AddCityFirstRunActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.ad.network.splash.AdSplashRequest;
import com.dradenix.mjweather.data.weather.WeatherData;

/**
 * The launcher (also opened by the widgets): shows the splash, then leads on. On the first run with
 * no city it opens the first-run add-city screen (which goes on through the tutorial to the main
 * screen); otherwise the main screen, told by the first_splash extra that it comes from here so it
 * may show the push splash. Extras this screen was started with are handed on. Meanwhile it asks the ad
 * socket for the splash ads, whose images the main screen's splash shows.
 */
public class CSplashScreen extends Activity {
    private static final long SPLASH_TIME = 1000L;

    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            Intent intent;
            if (Gl.getIsFirstRun() && !WeatherData.isSetCity()) {
                intent = new Intent(CSplashScreen.this, AddCityFirstRunActivity.class);
                intent.putExtra("cityindex", 0);
                intent.putExtra("isNoDisplayLocation", false);
            } else {
                intent = new Intent(CSplashScreen.this, MainActivity.class);
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                intent.setData(getIntent().getData());
                intent.putExtra("first_splash", "from_splash");
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_splash);
        new AdSplashRequest();
        handler.postDelayed(next, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
