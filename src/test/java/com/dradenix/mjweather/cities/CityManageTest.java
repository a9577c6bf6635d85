package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.activity.main.CityManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** W5: the city list shows the saved cities; tapping one makes it current, deleting one in edit mode removes it. */
@RunWith(RobolectricTestRunner.class)
public class CityManageTest {

    @Test
    public void deletedCityLeavesTheListAndItsCurrentIndexFollows() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(2, "北京");
        CityFixture.cityWithWeather(39, "上海");
        CityFixture.cityWithWeather(886, "广州");
        Gl.saveCurrentCityIndex(2);
        // the city list is opened from the weather page's title
        TestSupport.launch(MainActivity.class);
        CityManageActivity activity = TestSupport.launch(CityManageActivity.class);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        activity.findViewById(R.id.iv_edit).performClick();
        TestSupport.waitFor(() -> false, 600);
        View row = list.getChildAt(1);
        row.findViewById(R.id.item_city_name_handle).performClick();
        TestSupport.waitFor(() -> false, 600);
        View delete = row.findViewById(R.id.item_delete_button);
        assertTrue(delete.isShown());
        tap(list, delete);
        TestSupport.waitFor(() -> false, 1000);
        activity.findViewById(R.id.iv_edit).performClick();
        TestSupport.waitFor(() -> false, 1000);
        assertEquals(2, WeatherData.getCityCount());
        assertEquals(886, WeatherData.getCityInfo(1).m_cityID);
        assertEquals(1, Gl.getCurrentCityIndex());
    }

    @Test
    public void draggingACityInEditModeMovesItInTheCityList() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(2, "北京");
        CityFixture.cityWithWeather(39, "上海");
        CityFixture.cityWithWeather(886, "广州");
        Gl.saveCurrentCityIndex(0);
        CityManageActivity activity = TestSupport.launch(CityManageActivity.class);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        activity.findViewById(R.id.iv_edit).performClick();
        TestSupport.waitFor(() -> false, 600);
        // the finger holds the first row's left side and moves it below the last row
        View first = list.getChildAt(0);
        View last = list.getChildAt(2);
        float x = list.getWidth() / 6f;
        drag(list, x, first.getTop() + first.getHeight() / 2f, last.getBottom() + first.getHeight() / 2f);
        activity.findViewById(R.id.iv_edit).performClick();
        TestSupport.waitFor(() -> false, 600);
        assertEquals(39, WeatherData.getCityInfo(0).m_cityID);
        assertEquals(886, WeatherData.getCityInfo(1).m_cityID);
        assertEquals(2, WeatherData.getCityInfo(2).m_cityID);
    }

    /** A finger pressed at (x, fromY) of the list, moved in steps to toY and lifted (list coordinates). */
    static void drag(ListView list, float x, float fromY, float toY) {
        int[] origin = new int[2];
        list.getLocationOnScreen(origin);
        long t = android.os.SystemClock.uptimeMillis();
        int steps = 20;
        for (int i = -1; i <= steps + 1; i++) {
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = fromY + (toY - fromY) * Math.max(0, Math.min(steps, i)) / steps;
            MotionEvent e = MotionEvent.obtain(t, t + 20L * (i + 1), action, x + origin[0], y + origin[1], 0);
            e.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(e);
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

    /** A finger tap on the view, delivered to the list as the touch screen would (raw = screen coordinates). */
    static void tap(ListView list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            e.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void selectingACityMakesItCurrent() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(2, "北京");
        CityFixture.cityWithWeather(39, "上海");
        Gl.saveCurrentCityIndex(0);
        CityManageActivity activity = TestSupport.launch(CityManageActivity.class);
        TestSupport.waitFor(() -> false, 300);
        assertTrue(TestSupport.showsText(activity, "北京"));
        assertTrue(TestSupport.showsText(activity, "上海"));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals(1, Gl.getCurrentCityIndex());
        assertTrue(activity.isFinishing());
    }
}
