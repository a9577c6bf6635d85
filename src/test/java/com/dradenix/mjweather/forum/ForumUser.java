package com.dradenix.mjweather.forum;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;

import org.robolectric.RuntimeEnvironment;

import stubserver.Forum;

/** What the forum and feed tests share: logging in through the login screen, the forum server's state. */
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

    public static boolean shows(Activity activity, String text) {
        return holding(activity.getWindow().getDecorView(), text) != null;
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

    /** A fresh app with no user: Robolectric keeps static fields, so the user database singleton is dropped. */
    public static void loggedOut() {
        try {
            for (String name : new String[] {"instance", "database"}) {
                java.lang.reflect.Field field = SnsUserInfoSqliteManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestSupport.server();
    }

    /** Logs in with the seed account through the login screen. */
    public static void login() {
        loggedOut();
        SnsLoginActivity login = TestSupport.launch(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false));
        ((TextView) login.findViewById(R.id.edit_login_name)).setText("13800000002");
        ((TextView) login.findViewById(R.id.edit_login_pw)).setText("rainbow88");
        tap(login, R.id.bt_sns_login);
        if (!TestSupport.waitFor(() -> login.isFinishing() && Gl.isSnsLogin(), 10000)) {
            throw new AssertionError("login failed");
        }
    }
}
