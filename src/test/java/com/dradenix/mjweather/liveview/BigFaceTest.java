package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.PersonalInfoActivity;
import com.dradenix.mjweather.activity.liveview.BigFaceActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import stubserver.Users;

/** M5 the big face: the own profile's avatar opens it, loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class BigFaceTest {

    @Test
    public void myAvatarOpensFullSizeFromTheProfileEditor() {
        Live.login();
        HomePageActivity home = launch(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("from_camera", false));
        assertTrue(waitFor(() -> showsText(home, "雨后彩虹"), 10000));
        Live.tap(home, R.id.homepage_edit_button);
        Intent edit = nextStarted(home, 5000);
        assertEquals(PersonalInfoActivity.class.getName(), edit.getComponent().getClassName());

        PersonalInfoActivity info = launch(PersonalInfoActivity.class, edit);
        assertFalse(info.isFinishing());
        Live.tap(info, R.id.riv_face);
        Intent open = nextStarted(info, 5000);
        assertEquals(BigFaceActivity.class.getName(), open.getComponent().getClassName());
        String face = Users.of(TestSupport.server()).profileOf(Live.SNS_ID).get("face").getAsString();
        assertEquals(face, open.getStringExtra(BigFaceActivity.FACE_URL));

        BigFaceActivity big = launch(BigFaceActivity.class, open);
        ImageView image = big.findViewById(R.id.iv_face);
        assertFalse(big.findViewById(R.id.fl_default_face).isShown());
        assertFalse(big.findViewById(R.id.b_edit).isShown());
        assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96, 10000));
    }
}
