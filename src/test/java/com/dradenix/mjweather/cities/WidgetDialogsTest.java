package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.WidgetAlertActivity;
import com.dradenix.mjweather.activity.main.WidgetRecommendAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W19: the widget dialogs open their help pages in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDialogsTest {

    @Test
    public void recommendDialogOpensSkinShopIntro() {
        WidgetRecommendAlertActivity recommend = TestSupport.launch(WidgetRecommendAlertActivity.class);
        recommend.findViewById(R.id.widget_recommend_dialog_next).performClick();
        Intent web = TestSupport.nextStarted(recommend, 1000);
        assertNotNull(web);
        assertEquals("http://cdn2.weather-cdn.example/webpush/h5/app/skinintro/skinshops.html", web.getStringExtra("target_url"));
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void alertDialogOpensItsHelp() {
        WidgetAlertActivity alert = TestSupport.launch(WidgetAlertActivity.class);
        TestSupport.waitFor(() -> false, 600);
        alert.findViewById(R.id.widget_dialog_openweb).performClick();
        Intent help = TestSupport.nextStarted(alert, 1000);
        assertNotNull(help);
        assertEquals("http://share.weather-share.example/clockhelp/index.html", help.getStringExtra("target_url"));
    }
}
