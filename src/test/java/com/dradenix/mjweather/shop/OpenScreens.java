package com.dradenix.mjweather.shop;

import android.app.Activity;
import android.content.Intent;

import com.dradenix.mjweather.TestSupport;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a test opened, closed (paused, stopped, destroyed: their windows removed) when it ends,
 * so no window of one test gets layout passes in the next after Robolectric's reset.
 */
final class OpenScreens extends ExternalResource {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Creates, starts and resumes an activity with the intent Android would deliver. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * The back key on the top screen: it finishes, and the screen below comes back to the front (Robolectric
     * neither paused it when the top one opened nor resumes it now, so its pause and resume are run here).
     */
    void back(Activity top) {
        top.onBackPressed();
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity below = opened.get(i).get();
            if (below != top && !below.isFinishing()) {
                opened.get(i).pause().resume();
                return;
            }
        }
    }

    @Override
    protected void before() {
        TestSupport.forgetEventBus();
    }

    @Override
    protected void after() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }
}
