package com.dradenix.mjweather.share;

import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.main.MainActivity;

/** What this area's tests share: a user logged in by touch through the Me tab's login screen. */
final class ShareFixture {

    private ShareFixture() {
    }

    /** Logs in the seeded account 13800000002 (sns id 10002) as a user would; the Me tab. */
    static MainActivity logIn() {
        MainActivity main = Ui.loggedIn("13800000002", "rainbow88");
        assertTrue(Gl.isSnsLogin());
        return main;
    }
}
