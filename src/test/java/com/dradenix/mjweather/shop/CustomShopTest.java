package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.findText;
import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.CustomShopActivity;
import com.dradenix.mjweather.activity.customshop.CustomShopSettingActivity;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The custom shop: avatars (official and star), voice packs, settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomShopTest {

    @Before
    public void setUp() {
        server();
        // the device has its external storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void homeListsAvatarsAndVoices() {
        CustomShopActivity shop = launch(CustomShopActivity.class);
        assertTrue(ShopTestViews.dump(shop), waitFor(() -> showsText(shop, "墨墨") && showsText(shop, "明星助手") && showsText(shop, "温暖男声"), 10000));
    }

    @Test
    public void starAvatarDownloadsThenIsUsed() {
        CustomShopActivity shop = launch(CustomShopActivity.class);
        assertTrue(waitFor(() -> showsText(shop, "明星助手"), 10000));
        View row = (View) findText(shop.getWindow().getDecorView(), "明星助手").getParent();
        TextView button = row.findViewById(R.id.tv_avatar_download);
        assertEquals(shop.getString(R.string.download), button.getText().toString());
        ShopTestViews.tap(button);
        assertTrue(ShopTestViews.dump(shop), waitFor(() -> rowButton(shop, "明星助手").getText().toString().equals(shop.getString(R.string.use)), 15000));
        assertFalse(AvatarImageUtil.isAvatarMissing(3, "3"));
        ShopTestViews.tap(rowButton(shop, "明星助手"));
        assertTrue(waitFor(() -> Gl.getUsingAvatarID() == 3, 5000));
        assertEquals("3", Gl.getUsingAvatarPrefix());
    }

    @Test
    public void voicePackDownloadsThenIsUsed() {
        CustomShopActivity shop = launch(CustomShopActivity.class);
        assertTrue(waitFor(() -> showsText(shop, "温暖男声"), 10000));
        TextView status = voiceStatus(shop, "温暖男声");
        assertEquals(shop.getString(R.string.download), status.getText().toString());
        ShopTestViews.tap(status);
        assertTrue(ShopTestViews.dump(shop), waitFor(() -> voiceStatus(shop, "温暖男声").isShown()
                && voiceStatus(shop, "温暖男声").getText().toString().equals(shop.getString(R.string.use)), 15000));
        ShopTestViews.tap(voiceStatus(shop, "温暖男声"));
        assertTrue(waitFor(() -> new VoiceDataManager().getUsingVoiceId() == 2
                && voiceStatus(shop, "温暖男声").getText().toString().equals(shop.getString(R.string.avatar_status_using)), 5000));
        // the shop's settings page names the voice in use
        ShopTestViews.tap(shop.findViewById(R.id.iv_avs_setting));
        Intent settings = nextStarted(shop, 3000);
        assertEquals(CustomShopSettingActivity.class.getName(), settings.getComponent().getClassName());
        CustomShopSettingActivity page = launch(CustomShopSettingActivity.class, settings);
        assertTrue(ShopTestViews.dump(page), waitFor(() -> "温暖男声".equals(((TextView) page.findViewById(R.id.tv_voice_using)).getText().toString()), 10000));
    }

    @Test
    public void settingsSwitchTurnsTheAvatarOff() {
        CustomShopSettingActivity page = launch(CustomShopSettingActivity.class);
        ToggleButton avatar = page.findViewById(R.id.avatar_switch_off);
        assertTrue(avatar.isChecked());
        ShopTestViews.tap(avatar);
        assertFalse(Gl.getAvatarSwitchState());
    }

    private static TextView voiceStatus(CustomShopActivity shop, String name) {
        return ((View) findText(shop.getWindow().getDecorView(), name).getParent()).findViewById(R.id.tv_voice_status);
    }

    private static TextView rowButton(CustomShopActivity shop, String name) {
        return ((View) findText(shop.getWindow().getDecorView(), name).getParent()).findViewById(R.id.tv_avatar_download);
    }
}
