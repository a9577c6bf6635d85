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

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.CustomShopActivity;
import com.dradenix.mjweather.activity.customshop.CustomShopSettingActivity;
import com.dradenix.mjweather.activity.customshop.CustomShopSettingListActivity;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;
import com.dradenix.mjweather.view.avatar.AvatarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The custom shop: avatars (official and star), voice packs, settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomShopTest {

    @Before
    public void setUp() {
        server();
        // the device has its external storage mounted, with no avatar downloaded yet (the avatar folder's path is
        // fixed when the app first runs in this JVM, so an earlier test's downloads would still be there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        delete(new File(AvatarImageUtil.avatarRootDir));
        // a city is saved, its weather still to be fetched; the weather page's scene animates only as the clock moves
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        WeatherData.getAllCityWeathers().clear();
        CityWeatherInfo city = new CityWeatherInfo();
        city.Clean();
        city.m_cityID = 2;
        city.mCityName = "北京";
        city.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
        WeatherData.addCityWeather(city);
        Gl.saveCitysInfo();
        Gl.saveCurrentCityIndex(0);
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

    @Test
    public void chosenAvatarShowsOnTheWeatherPage() {
        CustomShopActivity shop = launch(CustomShopActivity.class);
        useStarAvatar(shop);
        shop.finish();

        // the weather page of a saved city draws the avatar in use
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        File picture = new File(AvatarImageUtil.avatarRootDir + "avatar3/3_default.png");
        AvatarView[] avatar = new AvatarView[1];
        assertTrue(waitFor(() -> (avatar[0] = main.findViewById(R.id.iv_avatar)) != null && avatar[0].isShown()
                && avatar[0].getAvatarDrawable() instanceof BitmapDrawable, 20000));
        assertTrue(picture.exists());
        Bitmap shown = ((BitmapDrawable) avatar[0].getAvatarDrawable()).getBitmap();
        Bitmap file = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(file.getPixel(file.getWidth() / 2, file.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(AvatarView.AvatarState.defaultState, avatar[0].getAvatarState());
    }

    @Test
    public void builtInAvatarShowsOnTheWeatherPageWithNoDownload() {
        // a first run: the official avatar 2 is in use and nothing was downloaded from the shop
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        File picture = new File(AvatarImageUtil.avatarRootDir + "avatarxmm/xmm_default.png");
        AvatarView[] avatar = new AvatarView[1];
        assertTrue(waitFor(() -> (avatar[0] = main.findViewById(R.id.iv_avatar)) != null && avatar[0].isShown()
                && avatar[0].getAvatarState() == AvatarView.AvatarState.defaultState, 20000));
        assertEquals(2, (int) Gl.getUsingAvatarID());
        assertFalse(AvatarImageUtil.isUsingAvatarMissing(2));
        Bitmap shown = ((BitmapDrawable) avatar[0].getAvatarDrawable()).getBitmap();
        Bitmap file = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(file.getPixel(file.getWidth() / 2, file.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void deletingTheAvatarInUseFallsBackToTheOfficialOne() {
        CustomShopActivity shop = launch(CustomShopActivity.class);
        useStarAvatar(shop);

        // settings, then "my avatars": a long press on the avatar in use offers to delete it
        ShopTestViews.tap(shop.findViewById(R.id.iv_avs_setting));
        CustomShopSettingActivity settings = launch(CustomShopSettingActivity.class, nextStarted(shop, 3000));
        ShopTestViews.tap(settings.findViewById(R.id.rl_using_avatar));
        Intent open = nextStarted(settings, 3000);
        assertEquals(CustomShopSettingListActivity.class.getName(), open.getComponent().getClassName());
        CustomShopSettingListActivity mine = launch(CustomShopSettingListActivity.class, open);
        assertTrue(ShopTestViews.dump(mine), waitFor(() -> showsText(mine, "明星助手"), 10000));
        ListView list = mine.findViewById(R.id.lv_avatar_list);
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (((AvsData) list.getItemAtPosition(i)).id == 3) {
                row = i;
            }
        }
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        findText(ask.getWindow().getDecorView(), mine.getString(R.string.ok)).performClick();

        assertTrue(waitFor(() -> !new File(AvatarImageUtil.avatarRootDir + "avatar3").exists(), 5000));
        assertEquals(2, (int) Gl.getUsingAvatarID());
        assertEquals("xmm", Gl.getUsingAvatarPrefix());
        assertFalse(showsText(mine, "明星助手"));
    }

    @Test
    public void expiredAvatarGivesWayToTheOfficialOne() throws IOException {
        // the time-limited avatar 4 was downloaded and chosen while its window was open (as the shop leaves it)
        File dir = new File(AvatarImageUtil.avatarRootDir + "avatar4");
        assertTrue(dir.mkdirs());
        Bitmap picture = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "avatarDefault_4.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gl.saveUsingAvatarID(4);
        Gl.saveUsingAvatarADType(AVATAR_DATA_TYPE.AVATAR_TYPE_AD.mId);
        Gl.saveUsingAvatarPrefix("4");

        // the weather update asks the avatar server for it: its window has closed, the official one comes back
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(waitFor(() -> Gl.getUsingAvatarID() == 2 && !dir.exists(), 20000));
        assertEquals("xmm", Gl.getUsingAvatarPrefix());
        assertEquals(AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.mId, (int) Gl.getUsingAvatarADType());
        assertTrue(waitFor(() -> main.getString(R.string.avatar_reset_tips).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Downloads the star avatar from the shop's list and chooses it. */
    private static void useStarAvatar(CustomShopActivity shop) {
        assertTrue(waitFor(() -> showsText(shop, "明星助手"), 10000));
        ShopTestViews.tap(rowButton(shop, "明星助手"));
        assertTrue(ShopTestViews.dump(shop), waitFor(() -> rowButton(shop, "明星助手").getText().toString().equals(shop.getString(R.string.use)), 15000));
        ShopTestViews.tap(rowButton(shop, "明星助手"));
        assertTrue(waitFor(() -> Gl.getUsingAvatarID() == 3, 5000));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    private static TextView voiceStatus(CustomShopActivity shop, String name) {
        return ((View) findText(shop.getWindow().getDecorView(), name).getParent()).findViewById(R.id.tv_voice_status);
    }

    private static TextView rowButton(CustomShopActivity shop, String name) {
        return ((View) findText(shop.getWindow().getDecorView(), name).getParent()).findViewById(R.id.tv_avatar_download);
    }
}
