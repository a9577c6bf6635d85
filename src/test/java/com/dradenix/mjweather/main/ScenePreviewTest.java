package com.dradenix.mjweather.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.ScenePreviewActivity;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.animation.SceneSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

/** The settings hub's preview row opens the scene preview, which draws the weather scenes from their files and steps through them on a swipe. */
@RunWith(RobolectricTestRunner.class)
public class ScenePreviewTest {

    @Test
    public void previewShowsTheFirstSceneAndSwipesToTheNext() {
        MainScreen.freshStart();
        MainScreen.saveCity(2, "北京");
        MainActivity main = MainScreen.open();
        WeatherSettingActivity settings = MainScreen.openSettings(main);
        TestSupport.tap(MainScreen.scrollTo(settings, R.id.rl_animation_preview));
        Intent open = TestSupport.nextStarted(settings, 2000);
        assertEquals(ScenePreviewActivity.class.getName(), open.getComponent().getClassName());
        ScenePreviewActivity activity = TestSupport.launch(ScenePreviewActivity.class, open);
        String[] names = activity.getResources().getStringArray(R.array.scene_preview_name);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, names[0]), 2000));
        SceneSurfaceView scene = find(activity.getWindow().getDecorView());

        // the window shows: Android creates the surface, the scene's background goes up and its render thread starts
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scene).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(scene.getBackground() instanceof BitmapDrawable);
        // once the thread has built the scene from its file, the still background is dropped
        assertTrue(TestSupport.waitFor(() -> scene.getBackground() == null, 5000));

        // a finger swiped to the left across the screen shows the next scene
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + 50L * i, action, 300 - 40 * i, 200, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(activity, names[1]), 3000));
    }

    private static SceneSurfaceView find(View view) {
        if (view instanceof SceneSurfaceView) {
            return (SceneSurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SceneSurfaceView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
