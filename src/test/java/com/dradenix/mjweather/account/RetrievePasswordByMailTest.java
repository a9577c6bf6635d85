/*
 * Opens the mail path of the retrieve-password dialog on the login screen. An unknown address is
 * submitted first, and the test waits for the account-not-exist message. A known address is then
 * submitted on the same screen, and a dialog saying the mail was sent must appear.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.RetrievePsdForEMailActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password by e-mail: an unknown account is told so, a known one is sent the mail. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordByMailTest {

    @Test
    public void knownAccountIsSentTheMailAndUnknownIsTold() {
        SnsLoginActivity login = Ui.loginScreen();
        Ui.tap(login, R.id.retrievePsdBtn);
        // Index 1 of the retrieve-password options is the mail path; index 0 is the phone path.
        Ui.tapInDialog(login.getResources().getStringArray(R.array.array_retrievePsd)[1]);
        RetrievePsdForEMailActivity activity = Ui.follow(login, RetrievePsdForEMailActivity.class);
        Ui.type(activity, R.id.username, "nobody@weather.test");
        Ui.tap(activity, R.id.submitBtn);
        assertTrue(waitFor(() -> showsText(activity, activity.getString(R.string.account_not_exist)), 10000));

        Ui.type(activity, R.id.username, "seaside@weather.test");
        Ui.tap(activity, R.id.submitBtn);
        // Unlike the first submit, this result is checked at once, with no wait.
        assertTrue(Ui.dialogShows(activity.getString(R.string.mail_sended)));
    }
}
