package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.skinshop.SkinDetailActivity;
import com.dradenix.mjweather.widget.WidgetTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** A downloaded skin's widget definitions (setting.xml) are loaded when it is applied, and the placed widget is drawn with them. */
@RunWith(RobolectricTestRunner.class)
public class SkinWidgetTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void appliedSkinDrawsThePlacedWidget() {
        applySkinAndSeeTheWidgetDrawn("极简白", "skin9005");
    }

    /** A 240x400 screen, for which the skin holds no setting, draws with the skin's 240*320 ones. */
    @Test
    @Config(qualifiers = "+w240dp-h400dp")
    public void smallScreenDrawsTheWidgetWithThe240x320Settings() {
        applySkinAndSeeTheWidgetDrawn("雨滴", "skin9002");
    }

    private void applySkinAndSeeTheWidgetDrawn(String name, String dir) {
        Context context = RuntimeEnvironment.getApplication();
        server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShopTestViews.onWifi();
        WidgetTest.noCities();
        WidgetTest.savedCityWithWeather(2, "北京");
        // a widget placed on the home screen (the launcher's broadcast)
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        ComponentName provider = new ComponentName(context, CMojiWidget4x2.class);
        widgets.bindAppWidgetId(5, provider);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {5}));
        assertTrue(waitFor(() -> widgets.getViewFor(5) != null && WidgetTest.texts(widgets.getViewFor(5)).contains("北京"), 5000));

        SkinDetailActivity page = SkinShopTest.onlineDetail(screens, SkinShopTest.shop(screens), name);
        Button apply = SkinShopTest.download(page, dir);
        ShopTestViews.touch(apply);
        assertTrue(waitFor(() -> dir.equals(Gl.getCurrentSkinDir()), 10000));

        // the widget shows the layers drawn from the skin's 4x2 setting, not the "no skin" notice
        File drawn = new File(context.getFilesDir(), "time_42.png");
        assertTrue(WidgetTest.texts(widgets.getViewFor(5)), waitFor(() -> {
            // the image widget's layout replaces the built-in one once the drawn layers are pushed
            ImageView time = widgets.getViewFor(5).findViewById(R.id.widgetTimeLayer);
            return time != null && time.getDrawable() != null && drawn.exists();
        }, 10000));
        View widget = widgets.getViewFor(5);
        assertEquals("", ((TextView) widget.findViewById(R.id.TextViewMessage)).getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.widgetBkgLayer).getVisibility());
        assertTrue(new File(context.getFilesDir(), dir + "/widget_4x2_bkg.png").exists());
    }
}
