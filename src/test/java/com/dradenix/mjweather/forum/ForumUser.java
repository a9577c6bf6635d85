package com.dradenix.mjweather.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.forum.ForumRootActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Forum;

/** What the forum and feed tests share: the main screen of a saved city, the way into the forum, signing in, the forum server's state. */
public final class ForumUser {

    /** Seed account 13800000002 (雨后彩虹, sns id 10002). */
    public static final String SNS_ID = "10002";

    private ForumUser() {
    }

    public static Forum forum() {
        return Forum.of(TestSupport.server());
    }

    /** The server's topic with this title. */
    public static Forum.Topic topic(String name) {
        for (Forum.Topic t : forum().topics) {
            if (name.equals(t.name)) {
                return t;
            }
        }
        throw new AssertionError("no topic " + name);
    }

    /** The main screen as after the first run: Beijing saved, its weather still to be fetched, the Chinese interface. */
    public static MainActivity mainScreen() {
        TestSupport.server();
        Gl.setCurrentLanguage(LANGUAGE.CN);
        TestSupport.onlyCity(2, "北京");
        return TestSupport.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The forum home as a user opens it: the Me tab, its "圈子" row; the first-open guide touched away. */
    public static ForumRootActivity openForum() {
        MainActivity main = mainScreen();
        touch(main, R.id.radio3);
        dismissGuide(main, R.id.iv_user_guide_know);
        TestSupport.tap(TestSupport.scrollTo(main, R.id.ll_owner_my_home_page));
        ForumRootActivity forum = next(main, ForumRootActivity.class);
        dismissGuide(forum, R.id.rl_root_new_topic_user_guide);
        return forum;
    }

    /** Touches away the guide a screen lays over itself on its first opening, once it is seen. */
    public static void dismissGuide(Activity activity, int id) {
        if (TestSupport.waitFor(() -> TestSupport.findSeen(activity, id) != null, 2000)) {
            TestSupport.tap(activity, id);
        }
    }

    /** Waits for the dialogs a screen opens by itself (up to 5 s) and closes them by the back key, newest first. */
    public static void closeDialogs(Activity activity) {
        TestSupport.waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty() && ShadowDialog.getLatestDialog().isShowing(), 5000);
        java.util.List<Dialog> shown = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        java.util.Collections.reverse(shown);
        for (Dialog dialog : shown) {
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
        TestSupport.waitFor(() -> false, 300);
    }

    /** The activity the given one started (within 5 s), created as Android would; fails if it started another or none. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = TestSupport.nextStarted(from, 5000);
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
        }
        return TestSupport.launch(cls, intent);
    }

    /** Waits for the text to be seen, past the app's double-tap guard (Util.canClick, 500 ms), then touches it. */
    public static void touchText(Activity activity, String text) {
        if (!TestSupport.waitFor(() -> TestSupport.showsText(activity, text), 10000)) {
            throw new AssertionError("text not seen: " + text);
        }
        TestSupport.waitFor(() -> false, 600);
        TestSupport.tapText(activity, text);
    }

    /** Waits for the view to be seen, past the app's double-tap guard, then touches it. */
    public static void touch(Activity activity, int id) {
        if (!TestSupport.waitFor(() -> TestSupport.findSeen(activity, id) != null, 10000)) {
            throw new AssertionError("not seen: " + activity.getResources().getResourceEntryName(id));
        }
        TestSupport.waitFor(() -> false, 600);
        TestSupport.tap(activity, id);
    }

    /**
     * A second of the screen's frames. Robolectric doesn't draw a window, so what moves as it is drawn (a pager's
     * page change, a fling) would never end; here the window is drawn frame by frame as a phone's screen is.
     */
    public static void frames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            window.draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Waits for the view of this id in a window (a dialog's, say) to be seen, past the double-tap guard, then touches it. */
    public static void touchIn(View window, int id) {
        if (!TestSupport.waitFor(() -> TestSupport.findSeen(window, id) != null, 10000)) {
            throw new AssertionError("not seen: " + window.getResources().getResourceEntryName(id));
        }
        TestSupport.waitFor(() -> false, 600);
        TestSupport.tap(TestSupport.findSeen(window, id));
    }

    /** A fresh app with no user: Robolectric keeps static fields, so the user database singleton is dropped. */
    public static void loggedOut() {
        TestSupport.forgetUsers();
        TestSupport.server();
    }

    /**
     * Signs in with the seed account on the login screen, by typing and touching its button. The sign-in is what the
     * forum tests start from, not a screen they test, so its screen is opened directly.
     */
    public static void login() {
        loggedOut();
        SnsLoginActivity login = TestSupport.launch(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false));
        signIn(login);
    }

    /** Types the seed account into a login screen the app opened and touches its button. */
    public static void signIn(SnsLoginActivity login) {
        ((TextView) login.findViewById(R.id.edit_login_name)).setText("13800000002");
        ((TextView) login.findViewById(R.id.edit_login_pw)).setText("rainbow88");
        touch(login, R.id.bt_sns_login);
        if (!TestSupport.waitFor(() -> login.isFinishing() && Gl.isSnsLogin(), 10000)) {
            throw new AssertionError("login failed");
        }
    }

    // the helpers below are used by AqiTest (shows, tap) and WeatherPageFeedTest (byId, holding)
    /** The view showing the text: the view, one of its children, or an item (or header) a list in it holds, as its adapter binds it; null if none. */
    public static View holding(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = holding(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                if (item != null && item.getParent() == null && holding(item, text) != null) {
                    return item;
                }
            }
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (holding(holder.itemView, text) != null) {
                    return holder.itemView;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return holding(activity.getWindow().getDecorView(), text) != null;
    }

    /** The view with this id: in the screen, or in an item (or header) a list on it holds; null if none. */
    public static View byId(View view, int id) {
        View found = view.findViewById(id);
        if (found != null || !(view instanceof ViewGroup)) {
            return found;
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                if (item != null && (found = item.findViewById(id)) != null) {
                    return found;
                }
            }
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount() && found == null; i++) {
            found = byId(group.getChildAt(i), id);
        }
        return found;
    }

    /** Taps a view; waits past the app's double-tap guard (Util.canClick, 500 ms) first. */
    public static void tap(Activity activity, int id) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        activity.findViewById(id).performClick();
    }
}
