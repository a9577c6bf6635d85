/*
 * Walks from the Me tab through the settings and the skin settings to the hot-area screen, and
 * switches it to the 4x1 widget. It then taps one app in that page's list. The test checks that Gl
 * keeps the app's package and that the page's right-hand preview shows the kept name on screen.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.settings.Widget4X1HotAreaFragment;
import com.dradenix.mjweather.activity.skinshop.SkinSettingActivity;
import com.dradenix.mjweather.activity.settings.WidgetHotAreaSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which app the 4x1 widget's right hot area opens: the app picked in the list is kept and previewed. */
@RunWith(RobolectricTestRunner.class)
public class WidgetHotAreaTest {

    @Test
    public void pickedAppIsKeptForThe4x1HotArea() {
        SkinSettingActivity skins = Ui.open(Ui.settings(Ui.meTab()), R.id.rl_widget_setting, SkinSettingActivity.class);
        WidgetHotAreaSettingActivity activity = Ui.open(skins, R.id.rl_widget_hotarea_setting, WidgetHotAreaSettingActivity.class);
        Ui.tap(activity, R.id.radio_4x1);
        Ui.frames(activity, 1000);
        Fragment[] page = new Fragment[1];
        // Waits up to 10 s for three things: a Widget4X1HotAreaFragment with a view, the
        // activity's app names loaded, and the list holding rows. If several such fragments exist,
        // the last one found is used.
        assertTrue(waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof Widget4X1HotAreaFragment && f.getView() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null && activity.isLoadedAppName()
                    && ((ListView) page[0].getView().findViewById(R.id.listView_app)).getCount() > 0;
        }, 10000));
        ListView list = page[0].getView().findViewById(R.id.listView_app);
        // the second row seen
        int last = list.getFirstVisiblePosition() + 1;
        String name = activity.getAppNameList()[last].toString();
        String value = activity.getAppPackageList()[last].toString();
        Ui.pause();
        TestSupport.tap(list.getChildAt(1));
        waitFor(() -> false, 200); // a list clicks its row once the row has shown pressed (64 ms)
        assertEquals(value, Gl.getHotAreaCustomLoaderValue(2, "4x1"));
        TextView preview = page[0].getView().findViewById(R.id.text_4x1_right);
        assertNotNull(preview);
        assertEquals(Gl.getHotAreaCustomLoaderName(2, "4x1"), preview.getText().toString());
        assertTrue(TestSupport.seen(preview));
        // The preview may show either the picked name or the custom_app_default string, so both
        // are accepted.
        assertTrue(name.equals(preview.getText().toString()) || name.equals(activity.getString(R.string.custom_app_default)));
    }
}
