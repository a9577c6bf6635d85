/*
 * Walks from the own home page's edit button into the profile editor and, through its avatar, to
 * the full-size face screen, then checks that screen's intent and views against the stub server's
 * profile. Each tap goes through Live, which first clears the activities started so far, so each
 * follow launches just the screen that tap opened.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.PersonalInfoActivity;
import com.dradenix.mjweather.activity.liveview.BigFaceActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Users;

/** The big face: the own profile editor's avatar opens it, loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class BigFaceTest {

    @Test
    public void myAvatarOpensFullSizeFromTheProfileEditor() {
        HomePageActivity home = UserPageTest.myPage();
        Live.tap(Live.seen(home, R.id.homepage_edit_button));
        PersonalInfoActivity info = Live.follow(home, PersonalInfoActivity.class);
        Live.tap(Live.seen(info, R.id.riv_face));
        BigFaceActivity big = Live.follow(info, BigFaceActivity.class);
        // The expected URL is read from the server's stored profile for the seed account rather
        // than written as a literal, so the check tracks whatever the seed holds.
        String face = Users.of(TestSupport.server()).profileOf(Live.SNS_ID).get("face").getAsString();
        assertEquals(face, big.getIntent().getStringExtra(BigFaceActivity.FACE_URL));
        ImageView image = (ImageView) Live.seen(big, R.id.iv_face);
        assertFalse(big.findViewById(R.id.fl_default_face).isShown());
        assertFalse(big.findViewById(R.id.b_edit).isShown());
        // The picture arrives asynchronously: this polls for up to 10 s until the drawable is a
        // BitmapDrawable whose bitmap is 96 pixels wide, so any other drawable keeps the wait
        // going.
        assertTrue(TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96, 10000));
    }
}
