package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.findText;
import static com.dradenix.mjweather.TestSupport.findSeen;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.customshop.CustomShopActivity;
import com.dradenix.mjweather.activity.customshop.CustomShopSettingActivity;
import com.dradenix.mjweather.activity.customshop.CustomShopSettingListActivity;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;
import com.dradenix.mjweather.view.avatar.AvatarView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The custom shop, reached from the Me tab's row 个性装扮: avatars (official and star), voice packs, settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomShopTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        server();
        // the device has its external storage mounted, with no avatar downloaded yet (the avatar folder's path is
        // fixed when the app first runs in this JVM, so an earlier test's downloads would still be there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        delete(new File(AvatarImageUtil.avatarRootDir));
        // a city is saved, its weather still to be fetched; the weather page's scene animates only as the clock moves
        TestSupport.onlyCity(2, "北京");
    }

    private CustomShopActivity shop() {
        return ShopTestViews.fromMeTab(screens, R.id.ll_owner_home_pager_dress, CustomShopActivity.class);
    }

    @Test
    public void homeListsAvatarsAndVoices() {
        CustomShopActivity shop = shop();
        // it opens on the star avatars; the tabs above the list show the others
        ShopTestViews.scrollToText(shop, R.id.lv_star, "明星助手");
        ShopTestViews.touch(shop, R.id.rb_mo_recommend_move);
        ShopTestViews.scrollToText(shop, R.id.gv_voice_shop, "墨墨");
        ShopTestViews.touch(shop, R.id.rb_voice_shop);
        ShopTestViews.await(shop, () -> showsText(shop, "温暖男声"), 10000);
    }

    @Test
    public void starAvatarDownloadsThenIsUsed() {
        CustomShopActivity shop = shop();
        ShopTestViews.scrollToText(shop, R.id.lv_star, "明星助手");
        TextView button = rowButton(shop, "明星助手", R.id.tv_avatar_download);
        assertEquals(shop.getString(R.string.download), button.getText().toString());
        ShopTestViews.touch(button);
        ShopTestViews.await(shop, () -> rowButton(shop, "明星助手", R.id.tv_avatar_download) != null
                && rowButton(shop, "明星助手", R.id.tv_avatar_download).getText().toString().equals(shop.getString(R.string.use)), 15000);
        assertFalse(AvatarImageUtil.isAvatarMissing(3, "3"));
        ShopTestViews.touch(rowButton(shop, "明星助手", R.id.tv_avatar_download));
        assertTrue(waitFor(() -> Gl.getUsingAvatarID() == 3, 5000));
        assertEquals("3", Gl.getUsingAvatarPrefix());
    }

    @Test
    public void voicePackDownloadsThenIsUsed() {
        CustomShopActivity shop = shop();
        ShopTestViews.touch(shop, R.id.rb_voice_shop);
        assertTrue(waitFor(() -> showsText(shop, "温暖男声"), 10000));
        TextView status = rowButton(shop, "温暖男声", R.id.tv_voice_status);
        assertEquals(shop.getString(R.string.download), status.getText().toString());
        ShopTestViews.touch(status);
        ShopTestViews.await(shop, () -> rowButton(shop, "温暖男声", R.id.tv_voice_status) != null
                && rowButton(shop, "温暖男声", R.id.tv_voice_status).getText().toString().equals(shop.getString(R.string.use)), 15000);
        ShopTestViews.touch(rowButton(shop, "温暖男声", R.id.tv_voice_status));
        assertTrue(waitFor(() -> new VoiceDataManager().getUsingVoiceId() == 2
                && rowButton(shop, "温暖男声", R.id.tv_voice_status).getText().toString().equals(shop.getString(R.string.avatar_status_using)), 5000));
        // the shop's settings page names the voice in use
        CustomShopSettingActivity page = settings(shop);
        ShopTestViews.await(page, () -> findText(findSeen(page, R.id.rl_using_voice), "温暖男声") != null, 10000);
        // and "my voices" lists it
        ShopTestViews.touch(page, R.id.rl_using_voice);
        CustomShopSettingListActivity mine = ShopTestViews.next(screens, page, CustomShopSettingListActivity.class);
        ShopTestViews.await(mine, () -> showsText(mine, "温暖男声"), 10000);
    }

    @Test
    public void settingsSwitchTurnsTheAvatarOff() {
        CustomShopSettingActivity page = settings(shop());
        ToggleButton avatar = page.findViewById(R.id.avatar_switch_off);
        assertTrue(avatar.isChecked());
        ShopTestViews.touch(page, R.id.avatar_switch_off);
        assertFalse(Gl.getAvatarSwitchState());
    }

    @Test
    public void chosenAvatarShowsOnTheWeatherPage() {
        // the user waits on the weather page until the city's weather shows, then goes to the shop from the Me tab
        MainActivity main = ShopTestViews.main(screens);
        if (!waitFor(() -> findSeen(main, R.id.topLayout) != null, 60000)) {
            throw new AssertionError("the city's weather is not seen\n" + ShopTestViews.dump(main));
        }
        ShopTestViews.meTab(main);
        ShopTestViews.touch(TestSupport.scrollTo(main, R.id.ll_owner_home_pager_dress));
        CustomShopActivity shop = ShopTestViews.next(screens, main, CustomShopActivity.class);
        useStarAvatar(shop);
        screens.back(shop);

        // back on the main screen, the weather tab's page of the saved city draws the avatar in use
        TestSupport.tap(main, R.id.radio1);
        File picture = new File(AvatarImageUtil.avatarRootDir + "avatar3/3_default.png");
        AvatarView[] avatar = new AvatarView[1];
        // the wait is for all that is asserted below: a busy machine only takes longer
        waitFor(() -> (avatar[0] = main.findViewById(R.id.iv_avatar)) != null && avatar[0].isShown()
                && avatar[0].getAvatarDrawable() instanceof BitmapDrawable && picture.exists() && sameCentre(avatar[0], picture)
                && avatar[0].getAvatarState() == AvatarView.AvatarState.defaultState, 90000);
        assertTrue(avatar[0] != null && avatar[0].isShown() && avatar[0].getAvatarDrawable() instanceof BitmapDrawable);
        assertTrue(picture.exists());
        assertTrue(sameCentre(avatar[0], picture));
        assertEquals(AvatarView.AvatarState.defaultState, avatar[0].getAvatarState());
    }

    /** Whether the avatar shows the picture's centre pixel. */
    private static boolean sameCentre(AvatarView avatar, File picture) {
        Bitmap shown = ((BitmapDrawable) avatar.getAvatarDrawable()).getBitmap();
        Bitmap file = BitmapFactory.decodeFile(picture.getPath());
        return file != null && file.getPixel(file.getWidth() / 2, file.getHeight() / 2) == shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void builtInAvatarShowsOnTheWeatherPageWithNoDownload() {
        // a first run: the official avatar 2 is in use and nothing was downloaded from the shop
        MainActivity main = screens.open(MainActivity.class);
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
        CustomShopActivity shop = shop();
        useStarAvatar(shop);

        // settings, then "my avatars": a long press on the avatar in use offers to delete it
        CustomShopSettingActivity settings = settings(shop);
        ShopTestViews.touch(settings, R.id.rl_using_avatar);
        CustomShopSettingListActivity mine = ShopTestViews.next(screens, settings, CustomShopSettingListActivity.class);
        ShopTestViews.await(mine, () -> showsText(mine, "明星助手"), 10000);
        ShopTestViews.longPress(findText(mine.getWindow().getDecorView(), "明星助手"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ShopTestViews.touch(ShopTestViews.button(ask.getWindow().getDecorView(), mine.getString(R.string.ok)));

        assertTrue(waitFor(() -> !new File(AvatarImageUtil.avatarRootDir + "avatar3").exists(), 5000));
        assertEquals(2, (int) Gl.getUsingAvatarID());
        assertEquals("xmm", Gl.getUsingAvatarPrefix());
        assertTrue(waitFor(() -> !showsText(mine, "明星助手"), 5000));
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
        MainActivity main = screens.open(MainActivity.class);
        // the app saves the id, prefix and type one after another and tells it last: the wait is for all of them
        waitFor(() -> Gl.getUsingAvatarID() == 2 && !dir.exists() && "xmm".equals(Gl.getUsingAvatarPrefix())
                && Gl.getUsingAvatarADType() == AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.mId
                && main.getString(R.string.avatar_reset_tips).equals(ShadowToast.getTextOfLatestToast()), 90000);
        assertEquals(2, (int) Gl.getUsingAvatarID());
        assertFalse(dir.exists());
        assertEquals("xmm", Gl.getUsingAvatarPrefix());
        assertEquals(AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.mId, (int) Gl.getUsingAvatarADType());
        assertEquals(main.getString(R.string.avatar_reset_tips), ShadowToast.getTextOfLatestToast());
    }

    /** The settings page from the shop's title bar. */
    private CustomShopSettingActivity settings(CustomShopActivity shop) {
        ShopTestViews.touch(shop, R.id.iv_avs_setting);
        return ShopTestViews.next(screens, shop, CustomShopSettingActivity.class);
    }

    /** Downloads the star avatar from the shop's list and chooses it. */
    private static void useStarAvatar(CustomShopActivity shop) {
        ShopTestViews.scrollToText(shop, R.id.lv_star, "明星助手");
        ShopTestViews.touch(rowButton(shop, "明星助手", R.id.tv_avatar_download));
        ShopTestViews.await(shop, () -> rowButton(shop, "明星助手", R.id.tv_avatar_download) != null
                && rowButton(shop, "明星助手", R.id.tv_avatar_download).getText().toString().equals(shop.getString(R.string.use)), 15000);
        ShopTestViews.touch(rowButton(shop, "明星助手", R.id.tv_avatar_download));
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

    /** The view of this id in the seen row that shows the name, or null. */
    private static TextView rowButton(CustomShopActivity shop, String name, int id) {
        View row = findText(shop.getWindow().getDecorView(), name);
        while (row != null && row.findViewById(id) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row == null ? null : row.findViewById(id);
    }
}
