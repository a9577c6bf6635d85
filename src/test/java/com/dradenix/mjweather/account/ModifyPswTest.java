package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.ModifyPswActivity;
import com.dradenix.mjweather.view.PswLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A15: changing the password of an own account needs the old one; afterwards the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPswTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    private static void enter(ModifyPswActivity activity, String old, String fresh) {
        ((PswLayout) activity.findViewById(R.id.psw_layout)).getPswEditText().setText(old);
        ((PswLayout) activity.findViewById(R.id.psw_layout_new)).getPswEditText().setText(fresh);
        ((PswLayout) activity.findViewById(R.id.psw_layout_new2)).getPswEditText().setText(fresh);
        Ui.tap(activity, R.id.okBtn);
    }

    @Test
    public void oldPasswordIsCheckedAndTheNewOneLogsIn() {
        Ui.login("harbor@weather.test", "harbor55");
        ModifyPswActivity activity = launch(ModifyPswActivity.class);

        enter(activity, "wrong-old", "lighthouse9");
        waitFor(() -> false, 2000);
        assertFalse(activity.isFinishing());

        enter(activity, "harbor55", "lighthouse9");
        Ui.tapInDialog(activity.getString(R.string.ok));
        assertTrue(waitFor(activity::isFinishing, 5000));

        Ui.login("harbor@weather.test", "lighthouse9");
        assertEquals("10005", Gl.getSnsID());
    }
}
