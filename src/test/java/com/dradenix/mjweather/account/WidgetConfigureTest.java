package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Gallery;

import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.settings.WidgetConfigureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The skin picker the first placed widget opens: the picked skin (here the plain skin with its background) is applied. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetConfigureTest.Wallpaper.class)
public class WidgetConfigureTest {

    /**
     * The home screen's wallpaper. Robolectric's own WallpaperManager shadow names a class its
     * SDK 35 android-all lacks (android.app.wallpaper.WallpaperDescription), so it cannot load.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        static Bitmap image;

        @Implementation
        protected Drawable getDrawable() {
            return image == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), image);
        }
    }

    @Test
    public void firstPlacedWidgetOpensThePickerAndThePickedSkinIsApplied() {
        Application app = RuntimeEnvironment.getApplication();
        Wallpaper.image = Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888);
        Wallpaper.image.eraseColor(Color.rgb(0, 0, 160));
        Gl.saveOrgWidgetUseBackground(1);

        // the entry is the widget placed on the home screen (the launcher's broadcast), not a view of the app
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(app, CMojiWidget4x2.class)));
        Intent opened = startedBy(app);
        assertNotNull(opened);
        assertEquals(WidgetConfigureActivity.class.getName(), opened.getComponent().getClassName());
        WidgetConfigureActivity activity = launch(WidgetConfigureActivity.class, opened);
        Drawable background = activity.findViewById(R.id.iv_widget_config_bg).getBackground();
        assertEquals(Color.rgb(0, 0, 160), ((BitmapDrawable) background).getBitmap().getPixel(40, 60));

        // the plain skin without and with its background, previewed once they are drawn
        Gallery flow = activity.findViewById(R.id.fcf_widget_choose);
        assertTrue(settle(() -> activity.findViewById(R.id.btn_widget_apply).isEnabled()
                && flow.getAdapter() != null && flow.getAdapter().getCount() >= 2));
        flow.performItemClick(flow.getChildAt(1), 1, 1);
        assertTrue(settle(() -> flow.getSelectedItemPosition() == 1));
        activity.findViewById(R.id.btn_widget_apply).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(waitFor(() -> Gl.getOrgWidgetUseBackground() == 0, 5000));
        assertEquals("ORG", Gl.getCurrentSkinDir());
    }

    /**
     * Runs the main looper with its clock moving 5 ms a task, as time passes on a device: the cover
     * flow's scroller posts itself again at once and, on a clock that stands still, never ends.
     */
    private static boolean settle(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                if (condition.getAsBoolean()) {
                    return true;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            } else {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
        return false;
    }

    /** The activity the app started, waiting up to 3 s for it. */
    private static Intent startedBy(Application app) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 3000);
        return next[0];
    }
}
