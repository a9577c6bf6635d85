package com.dradenix.mjweather.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.ScenePreviewActivity;
import com.dradenix.mjweather.animation.SceneSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

/** W16: the scene preview draws the weather scenes from their scene files and steps through them on a swipe. */
@RunWith(RobolectricTestRunner.class)
public class ScenePreviewTest {

    @Before
    public void setUp() {
        MainScreen.freshStart();
    }

    @Test
    public void previewShowsTheFirstSceneAndSwipesToTheNext() {
        ScenePreviewActivity activity = TestSupport.launch(ScenePreviewActivity.class);
        String[] names = activity.getResources().getStringArray(com.dradenix.mjweather.R.array.scene_preview_name);
        assertTrue(TestSupport.showsText(activity, names[0]));
        SceneSurfaceView scene = find(activity.getWindow().getDecorView());

        // the window shows: Android creates the surface, the scene's background goes up and its render thread starts
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scene).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(scene.getBackground() instanceof BitmapDrawable);
        // once the thread has built the scene from its file, the still background is dropped
        assertTrue(TestSupport.waitFor(() -> scene.getBackground() == null, 5000));

        // a swipe to the left shows the next scene
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals(1, activity.sceneId);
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
