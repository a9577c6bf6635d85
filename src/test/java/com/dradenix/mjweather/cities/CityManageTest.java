package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.CityManageActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.main.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The city list opened from the weather page's title: touching a city makes it current; edit mode deletes and reorders. */
@RunWith(RobolectricTestRunner.class)
public class CityManageTest {

    private CityManageActivity list;

    @Before
    public void openTheCityListFromTheTitle() {
        MainScreen.freshStart();
        MainScreen.saveCity(2, "北京");
        MainScreen.saveCity(39, "上海");
        MainScreen.saveCity(886, "广州");
        Gl.saveCurrentCityIndex(0);
        MainActivity main = MainScreen.open();
        TestSupport.tap(main, R.id.tv_layout_click);
        list = TestSupport.launch(CityManageActivity.class, TestSupport.nextStarted(main, 2000));
        TestSupport.waitFor(() -> false, 1100);
    }

    @Test
    public void touchedCityBecomesCurrentAndADeletedOneLeavesTheList() {
        assertTrue(TestSupport.showsText(list, "北京") && TestSupport.showsText(list, "上海") && TestSupport.showsText(list, "广州"));
        // edit mode: the row's handle shows its delete button, which removes the city when leaving edit mode
        TestSupport.tap(list, R.id.iv_edit);
        TestSupport.waitFor(() -> false, 1100);
        View row = ((ListView) list.findViewById(android.R.id.list)).getChildAt(1);
        TestSupport.tap(row.findViewById(R.id.item_city_name_handle));
        TestSupport.waitFor(() -> false, 1100);
        View delete = TestSupport.findSeen(row, R.id.item_delete_button);
        assertNotNull("delete button seen", delete);
        TestSupport.tap(delete);
        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(list, R.id.iv_edit);
        TestSupport.waitFor(() -> false, 1100);
        assertEquals(2, WeatherData.getCityCount());
        assertEquals(886, WeatherData.getCityInfo(1).m_cityID);

        TestSupport.tapText(list, "广州");
        assertTrue(TestSupport.waitFor(list::isFinishing, 1000));
        assertEquals(1, Gl.getCurrentCityIndex());
    }

    @Test
    public void draggingACityInEditModeMovesItInTheCityList() {
        TestSupport.tap(list, R.id.iv_edit);
        TestSupport.waitFor(() -> false, 1100);
        // the finger holds the first row's left side and moves it below the last row
        ListView cities = list.findViewById(android.R.id.list);
        View first = cities.getChildAt(0);
        View last = cities.getChildAt(2);
        drag(cities, cities.getWidth() / 6f, first.getTop() + first.getHeight() / 2f, last.getBottom() + first.getHeight() / 2f);
        TestSupport.tap(list, R.id.iv_edit);
        TestSupport.waitFor(() -> false, 600);
        assertEquals(39, WeatherData.getCityInfo(0).m_cityID);
        assertEquals(886, WeatherData.getCityInfo(1).m_cityID);
        assertEquals(2, WeatherData.getCityInfo(2).m_cityID);
    }

    /** A finger pressed at (x, fromY) of the list, moved in steps to toY and lifted, dispatched to the window. */
    static void drag(ListView list, float x, float fromY, float toY) {
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        long t = android.os.SystemClock.uptimeMillis();
        int steps = 20;
        for (int i = -1; i <= steps + 1; i++) {
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = fromY + (toY - fromY) * Math.max(0, Math.min(steps, i)) / steps;
            MotionEvent e = MotionEvent.obtain(t, t + 20L * (i + 1), action, x + origin[0], y + origin[1], 0);
            list.getRootView().dispatchTouchEvent(e);
            e.recycle();
            frames(4);
        }
        frames(30);
    }

    /**
     * Lets n frames of 16 ms pass, running only the tasks due in each: the list's drag animators
     * post themselves again at once until their time is up, which an idle of the looper never leaves.
     */
    static void frames(int n) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int f = 0; f < n; f++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int k = 0; k < 50 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
        }
    }
}
