package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.findSeen;
import static com.dradenix.mjweather.TestSupport.findText;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.BindingPhoneFirstActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.skinshop.SkinDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinDownloadDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSearchActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSettingActivity;
import com.dradenix.mjweather.activity.skinshop.SkinYetBuyActivity;
import com.dradenix.mjweather.activity.skinshop.charge.SkinMOBCenterActivity;
import com.dradenix.mjweather.activity.skinshop.charge.SkinOrderBuyDialog;
import com.dradenix.mjweather.data.skin.SkinPayedStateMgr;
import com.dradenix.mjweather.data.skin.SkinUtil;

import org.junit.After;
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

/** The skin shop, reached from the Me tab's row: lists, detail, download and apply, installed skins, buying, coins, settings. */
@RunWith(RobolectricTestRunner.class)
public class SkinShopTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        server();
        // the device has its external storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShopTestViews.onWifi();
    }

    @After
    public void tearDown() {
        PayTask.setAnswer("6001");
    }

    /** A widget on the home screen, as Android tells its provider when the first one is placed (no view of the app gives this). */
    private static void widgetPlaced() {
        new CMojiWidget4x2().onReceive(RuntimeEnvironment.getApplication(), new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
    }

    private SkinSelectorActivity shop() {
        return ShopTestViews.fromMeTab(screens, R.id.ll_owner_home_pager_widget, SkinSelectorActivity.class);
    }

    /** The shop's online tab, then the detail page of the skin of this name. */
    private SkinDetailActivity onlineDetail(SkinSelectorActivity shop, String name) {
        ShopTestViews.tap(shop, R.id.online);
        ShopTestViews.scrollToText(shop, R.id.skin_waterfall_scroll, name);
        ShopTestViews.tapText(shop, name);
        return ShopTestViews.next(screens, shop, SkinDetailActivity.class);
    }

    /** Touches the detail page's download button and waits until the skin is unpacked and offered to apply. */
    private static Button download(SkinDetailActivity page, String skinDir) {
        assertTrue(ShopTestViews.dump(page), waitFor(() -> findSeen(page, R.id.skin_detail_download) != null, 10000));
        ShopTestViews.tap(page, R.id.skin_detail_download);
        Button button = page.findViewById(R.id.skin_detail_download);
        assertTrue(ShopTestViews.dump(page), waitFor(() -> new File(SkinUtil.getMojiDir() + skinDir + "/setting.xml").exists()
                && findSeen(page, R.id.skin_detail_download) != null && button.getText().toString().equals(page.getString(R.string.apply_btn)), 15000));
        return button;
    }

    @Test
    public void freeSkinIsDownloadedAndApplied() {
        widgetPlaced();
        SkinDetailActivity page = onlineDetail(shop(), "雨滴");
        assertTrue(showsText(page, "雨滴"));
        Button apply = download(page, "skin9002");
        ShopTestViews.tap(apply);
        assertTrue(waitFor(() -> "skin9002".equals(Gl.getCurrentSkinDir())
                && apply.getText().toString().equals(page.getString(R.string.skin_is_using)), 10000));
        assertTrue(new File(page.getFilesDir(), "skin9002/setting.xml").exists());
    }

    /** The installed skin's page, from the shop's installed tab (its first page) after the skin was downloaded. */
    private SkinDownloadDetailActivity installed(String name, String skinDir) {
        SkinSelectorActivity shop = shop();
        download(onlineDetail(shop, name), skinDir);
        SkinSelectorActivity again = shop();
        ShopTestViews.scrollToText(again, R.id.skin_waterfall_scroll, name);
        ShopTestViews.tapText(again, name);
        return ShopTestViews.next(screens, again, SkinDownloadDetailActivity.class);
    }

    @Test
    public void installedSkinIsDeletedFromItsPage() {
        SkinDownloadDetailActivity page = installed("晴空", "skin9001");
        assertTrue(ShopTestViews.dump(page), waitFor(() -> findSeen(page, R.id.skin_detail_delete) != null, 5000));
        ShopTestViews.tap(page, R.id.skin_detail_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ShopTestViews.tap(findText(confirm.getWindow().getDecorView(), page.getString(R.string.ok)));
        assertTrue(waitFor(() -> !new File(SkinUtil.getMojiDir() + "skin9001").exists(), 10000));
    }

    @Test
    public void installedSkinIsNotAppliedWhileNoWidgetIsPlaced() {
        SkinDownloadDetailActivity page = installed("晴空", "skin9001");
        ShopTestViews.tap(page, R.id.skin_detail_download);
        // the app tells how to place a widget and keeps the built-in skin
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertNotNull(tutorial);
        assertTrue(tutorial.isShowing());
        assertEquals("ORG", Gl.getCurrentSkinDir());
    }

    @Test
    public void paidSkinAsksASignedOutUserToSignInAndDownloadsNothing() {
        SkinDetailActivity page = onlineDetail(shop(), "小熊天气");
        ShopTestViews.tap(page, R.id.skin_detail_download);
        ShopTestViews.next(screens, page, SnsLoginActivity.class);
        assertFalse(new File(SkinUtil.getMojiDir() + "skin9003").exists());
    }

    /** The buy dialog of a paid skin, from its detail page, once the order is made. */
    private SkinOrderBuyDialog buyDialog(String name) {
        SkinDetailActivity page = onlineDetail(shop(), name);
        ShopTestViews.tap(page, R.id.skin_detail_download);
        SkinOrderBuyDialog dialog = ShopTestViews.next(screens, page, SkinOrderBuyDialog.class);
        assertTrue(ShopTestViews.dump(dialog), waitFor(() -> findSeen(dialog, R.id.skin_progress_buy) == null
                && findSeen(dialog, R.id.skin_order_buy) != null, 10000));
        return dialog;
    }

    @Test
    public void paidSkinIsNotBoughtWhenAlipayIsNotPaid() {
        ShopTestViews.signIn();
        // the user's 1 coin does not pay the 3 the skin costs: the dialog offers Alipay and WeChat Pay
        SkinOrderBuyDialog dialog = buyDialog("小熊天气");
        assertTrue(ShopTestViews.dump(dialog), showsText(dialog, dialog.getString(R.string.skin_pay_des)));
        assertTrue(showsText(dialog, "1" + dialog.getString(R.string.pay_mo_bi)));
        assertTrue(showsText(dialog, dialog.getString(R.string.skin_order_buy_wx)));
        ShadowToast.reset();
        ShopTestViews.tapText(dialog, dialog.getString(R.string.skin_order_buy_ali));
        // the cashier (stand-in) answers unpaid
        assertTrue(waitFor(() -> dialog.getString(R.string.pay_fail_tryagain).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(waitFor(dialog::isFinishing, 5000));
        assertFalse(SkinPayedStateMgr.getInstance().containsPayedSkin("9003"));
        assertFalse(new File(SkinUtil.getMojiDir() + "skin9003").exists());
    }

    @Test
    public void skinPaidWithAlipayIsListedAsPurchased() {
        ShopTestViews.signIn();
        // this test's own answer of the cashier stand-in: paid
        PayTask.setAnswer("9000");
        SkinOrderBuyDialog dialog = buyDialog("小熊天气");
        ShopTestViews.tapText(dialog, dialog.getString(R.string.skin_order_buy_ali));
        assertTrue(waitFor(() -> SkinPayedStateMgr.getInstance().containsPayedSkin("9003"), 10000));
        assertPurchasedListShows("夜空", "小熊天气");
    }

    @Test
    public void skinPaidWithCoinsIsListedAsPurchased() {
        ShopTestViews.signIn();
        SkinOrderBuyDialog dialog = buyDialog("彩虹糖");
        // the user's 1 coin pays the 1-coin skin
        assertTrue(showsText(dialog, "1" + dialog.getString(R.string.pay_mo_bi)));
        assertFalse(showsText(dialog, dialog.getString(R.string.skin_pay_des)));
        ShopTestViews.tapText(dialog, dialog.getString(R.string.skin_order_buy));
        assertTrue(waitFor(() -> SkinPayedStateMgr.getInstance().containsPayedSkin("9006"), 10000));
        assertTrue(dialog.isFinishing());
        assertPurchasedListShows("夜空", "彩虹糖");
    }

    /** The installed tab's banner of purchased skins opens their list, which shows these (and 晴空, not bought, not). */
    private void assertPurchasedListShows(String... names) {
        SkinSelectorActivity shop = shop();
        assertTrue(ShopTestViews.dump(shop), waitFor(() -> findSeen(shop, R.id.layout_yet_buy_banner) != null, 10000));
        ShopTestViews.tap(shop, R.id.layout_yet_buy_banner);
        SkinYetBuyActivity bought = ShopTestViews.next(screens, shop, SkinYetBuyActivity.class);
        for (String name : names) {
            assertTrue(ShopTestViews.dump(bought), waitFor(() -> showsText(bought, name), 10000));
        }
        assertFalse(showsText(bought, "晴空"));
    }

    @Test
    public void userWithoutABoundPhoneIsAskedToBindOneAndPaysNothing() {
        // a user with no phone number (stubs/server/data/users.json)
        ShopTestViews.signIn("seaside@weather.test", "seaside66");
        SkinOrderBuyDialog dialog = buyDialog("彩虹糖");
        // the buy dialog offers to bind a phone in place of the balance
        assertTrue(ShopTestViews.dump(dialog), findSeen(dialog, R.id.skin_order_binding_phone) != null);
        assertTrue(findSeen(dialog, R.id.skin_order_balance) == null);
        ShopTestViews.tap(dialog, R.id.skin_order_buy);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(findText(ask.getWindow().getDecorView(), dialog.getString(R.string.skin_order_binding_phone_btn)));
        ask.dismiss();
        ShopTestViews.tap(dialog, R.id.skin_order_binding_phone);
        Intent bind = ShopTestViews.next(screens, dialog, BindingPhoneFirstActivity.class).getIntent();
        assertEquals("10003", bind.getStringExtra("snsID"));
        assertFalse(SkinPayedStateMgr.getInstance().containsPayedSkin("9006"));
    }

    @Test
    public void paidSkinInstalledByItsBuyerIsNotAppliedForAnotherUser() {
        widgetPlaced();
        // the user who bought 夜空 (stubs/server/data/skins.json orders) downloads it
        ShopTestViews.signIn();
        SkinSelectorActivity shop = shop();
        download(onlineDetail(shop, "夜空"), "skin9004");
        // the buyer signs out in the account settings; another user, who has not bought it, signs in
        AccountSettingActivity account = screens.open(AccountSettingActivity.class);
        ShopTestViews.tap(account, R.id.snsquit_rl);
        Dialog quit = ShadowDialog.getLatestDialog();
        ShopTestViews.tap(findText(quit.getWindow().getDecorView(), account.getString(R.string.ok)));
        assertTrue(waitFor(() -> !Gl.isSnsLogin(), 5000));
        ShopTestViews.signIn("seaside@weather.test", "seaside66");
        // and picks it among the installed skins
        SkinSelectorActivity again = shop();
        ShopTestViews.scrollToText(again, R.id.skin_waterfall_scroll, "夜空");
        ShopTestViews.tapText(again, "夜空");
        SkinDownloadDetailActivity installed = ShopTestViews.next(screens, again, SkinDownloadDetailActivity.class);
        ShadowToast.reset();
        ShopTestViews.tap(installed, R.id.skin_detail_download);
        assertTrue(waitFor(() -> installed.getString(R.string.skin_validate_un_buy).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("skin9004".equals(Gl.getCurrentSkinDir()));
    }

    @Test
    public void searchOfTheDiscoverTabListsTheSkinsWhoseNameHasTheWord() {
        SkinSelectorActivity shop = shop();
        ShopTestViews.tap(shop, R.id.discorver);
        assertTrue(ShopTestViews.dump(shop), waitFor(() -> findSeen(shop, R.id.search_edittext) != null, 10000));
        ShopTestViews.tap(shop, R.id.search_edittext);
        ((EditText) findSeen(shop, R.id.search_edittext)).setText("雨");
        ShopTestViews.tap(shop, R.id.search_button);
        SkinSearchActivity search = ShopTestViews.next(screens, shop, SkinSearchActivity.class);
        assertTrue(ShopTestViews.dump(search), waitFor(() -> showsText(search, "雨滴"), 10000));
        assertFalse(showsText(search, "晴空"));
    }

    @Test
    public void coinCentreOfTheMenuShowsTheBalanceAndPurchases() {
        ShopTestViews.signIn();
        SkinSelectorActivity shop = shop();
        ShopTestViews.tap(shop, R.id.iv_skin_other);
        // the menu pops up over the shop
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        ShopTestViews.tap(menu.getContentView().findViewById(R.id.btn_mb_center));
        SkinMOBCenterActivity centre = ShopTestViews.next(screens, shop, SkinMOBCenterActivity.class);
        TextView balance = centre.findViewById(R.id.skin_record_balance);
        assertTrue(ShopTestViews.dump(centre), waitFor(() -> "1 ".equals(balance.getText().toString()) && findSeen(centre, R.id.skin_record_balance) != null, 10000));
        assertTrue(showsText(centre, "雨后彩虹"));
    }

    @Test
    public void widgetBackgroundChosenInTheSettingsIsSaved() {
        SkinSelectorActivity shop = shop();
        ShopTestViews.tap(shop, R.id.iv_main_title_skin_shop);
        SkinSettingActivity settings = ShopTestViews.next(screens, shop, SkinSettingActivity.class);
        String[] backgrounds = settings.getResources().getStringArray(R.array.array_widget_bg);
        ShopTestViews.tap(settings, R.id.rl_widget_back_setting);
        Dialog choose = ShadowDialog.getLatestDialog();
        ShopTestViews.tap(findText(choose.getWindow().getDecorView(), backgrounds[1]));
        assertEquals(1, Gl.getWidgetUseBackground());
        assertNotNull(ShopTestViews.dump(settings), findText(findSeen(settings, R.id.rl_widget_back_setting), backgrounds[1]));
    }
}
