/*
 * Robolectric tests that the app's resources load as built. A widget layout must inflate with its
 * string and R's ids, and a settings screen must show the shared title bar, whose back icon
 * changes colour when pressed.
 */
package com.dradenix.mjweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradenix.mjweather.activity.main.WeatherSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutOfResInflatesWithItsStringsAndKeepsTheIdsOfR() {
        Context context = RuntimeEnvironment.getApplication();
        View view = LayoutInflater.from(context).inflate(R.layout.widget_4x2_org_view, null);
        TextView city = view.findViewById(R.id.tv_widget_city);
        // This guards the next check, which would pass trivially if both texts were empty.
        assertFalse(context.getString(R.string.widget_city).isEmpty());
        assertEquals(context.getString(R.string.widget_city), city.getText().toString());
        // The generated layout id must equal this constant, so the test fails when the build
        // assigns it another value.
        assertEquals(0x7f030254, R.layout.widget_4x2_org_view);
    }

    @Test
    public void screenShowsTheSharedTitleBarWithItsStringAndPressedState() {
        // The stub server is running before the screen is launched.
        TestSupport.server();
        WeatherSettingActivity settings = TestSupport.launch(WeatherSettingActivity.class);
        TextView title = settings.findViewById(R.id.tv_title_name);
        assertEquals(settings.getString(R.string.settings), title.getText().toString());
        ImageView back = settings.findViewById(R.id.iv_title_back);
        Drawable icon = back.getDrawable();
        int normal = colorOf(icon);
        // Setting the pressed state makes the selector switch its current drawable, which colorOf
        // then reads.
        icon.setState(new int[]{android.R.attr.state_pressed});
        assertNotEquals(normal, colorOf(icon));
        // the app theme has no title bar of the window's own
        assertFalse(settings.getWindow().hasFeature(android.view.Window.FEATURE_ACTION_BAR));
    }

    /**
     * This reads the colour of the selector's current drawable. It expects a GradientDrawable or
     * ColorDrawable, and any other kind throws ClassCastException.
     */
    private static int colorOf(Drawable selector) {
        Drawable current = selector.getCurrent();
        return current instanceof GradientDrawable
                ? ((GradientDrawable) current).getColor().getDefaultColor()
                : ((ColorDrawable) current).getColor();
    }
}
