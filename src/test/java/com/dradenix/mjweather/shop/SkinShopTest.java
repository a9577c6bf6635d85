/*
 * Drives the skin shop end to end under Robolectric against the local test server. Each test
 * reaches the shop from the Me tab, walks to a skin's page or a list and touches it as a user
 * would. It then checks the result on disk under SkinUtil.getMojiDir() or the app's files dir, in
 * Gl's saved settings, in SkinPayedStateMgr and on screen. Activities opened through
 * ShopTestViews.next are tracked by the OpenScreens rule, so a test can step back with
 * screens.back. The static helpers shop, onlineDetail and download are shared with the other shop
 * tests, and tearDown resets the Alipay stub's answer that one test changes.
 */
package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.findSeen;
import static com.dradenix.mjweather.TestSupport.findText;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.unreachable;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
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
import com.dradenix.mjweather.activity.skinshop.AuthorListActivity;
import com.dradenix.mjweather.activity.skinshop.SkinDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinLocalFragment;
import com.dradenix.mjweather.activity.skinshop.SkinDownloadDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSearchActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSettingActivity;
import com.dradenix.mjweather.activity.skinshop.SkinYetBuyActivity;
import com.dradenix.mjweather.activity.skinshop.charge.MOBCenterConsumQueryActivity;
import com.dradenix.mjweather.activity.skinshop.charge.MOBCenterRechargeQueryActivity;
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

    /**
     * Passed into the static helpers so that the screens they open are tracked by the calling
     * test's own rule instance.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        // Starts the local test server the shop loads its lists, orders and skin files from; it
        // must run before the first screen opens.
        server();
        // the device has its external storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShopTestViews.onWifi();
    }

    @After
    public void tearDown() {
        // PayTask.setAnswer is a static call, so its canned cashier answer outlives a test;
        // setting 6001 after each test keeps the 9000 set in
        // paidSkinIsBoughtWithAlipayOnlyWhenPaid from carrying into the next one.
        PayTask.setAnswer("6001");
    }

    /**
     * Hands a fresh CMojiWidget4x2 the enabled broadcast the system sends when a widget of that
     * provider is first placed, without binding any widget id; only freeSkinIsDownloadedAndApplied
     * calls it, before it applies a skin.
     */
    private static void widgetPlaced() {
        new CMojiWidget4x2().onReceive(RuntimeEnvironment.getApplication(), new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
    }

    /** The skin shop, from the Me tab's row. */
    static SkinSelectorActivity shop(OpenScreens screens) {
        // The common starting point of every test here and of the other shop tests.
        return ShopTestViews.fromMeTab(screens, R.id.ll_owner_home_pager_widget, SkinSelectorActivity.class);
    }

    /** The page of this skin, from the shop's online tab. */
    static SkinDetailActivity onlineDetail(OpenScreens screens, SkinSelectorActivity shop, String name) {
        // Selecting the online tab first makes the lookup independent of the tab the shop is
        // showing; scrollToText then moves the waterfall until the name is visible, so touchText
        // can hit it.
        ShopTestViews.touch(shop, R.id.online);
        ShopTestViews.scrollToText(shop, R.id.skin_waterfall_scroll, name);
        ShopTestViews.touchText(shop, name);
        return ShopTestViews.next(screens, shop, SkinDetailActivity.class);
    }

    /** Downloads the skin of the page by its button, which then offers to apply it. */
    static Button download(SkinDetailActivity page, String skinDir) {
        // The button shows only once the page has loaded, so it is awaited before being touched.
        ShopTestViews.await(page, () -> findSeen(page, R.id.skin_detail_download) != null, 10000);
        ShopTestViews.touch(page, R.id.skin_detail_download);
        // Looked up once: the same Button keeps its identity while its label changes, so the wait
        // below reads the live text.
        Button button = page.findViewById(R.id.skin_detail_download);
        // Done means three things at once within 15 s: setting.xml exists in the skin's directory
        // (for skin9002 that is getMojiDir() followed by skin9002/setting.xml), the button is
        // visible again, and its label has become apply_btn.
        ShopTestViews.await(page, () -> new File(SkinUtil.getMojiDir() + skinDir + "/setting.xml").exists()
                && findSeen(page, R.id.skin_detail_download) != null && button.getText().toString().equals(page.getString(R.string.apply_btn)), 15000);
        return button;
    }

    @Test
    public void freeSkinIsDownloadedAndApplied() {
        widgetPlaced();
        SkinDetailActivity page = onlineDetail(screens, shop(screens), "雨滴");
        ShopTestViews.await(page, () -> showsText(page, "雨滴"), 10000);
        Button apply = download(page, "skin9002");
        ShopTestViews.touch(apply);
        // Applying counts only when both the global current skin directory and the button label
        // have changed; waitFor polls for up to 10 s.
        assertTrue(waitFor(() -> "skin9002".equals(Gl.getCurrentSkinDir())
                && apply.getText().toString().equals(page.getString(R.string.skin_is_using)), 10000));
        // Besides the download directory, an applied skin also leaves setting.xml under the app's
        // own files dir.
        assertTrue(new File(page.getFilesDir(), "skin9002/setting.xml").exists());
    }


    @Test
    public void paidSkinAsksASignedOutUserToSignInAndDownloadsNothing() {
        SkinDetailActivity page = onlineDetail(screens, shop(screens), "小熊天气");
        // No signIn in this test, so the paid skin's button leads to the login screen, which next
        // expects, and no skin9003 directory may appear.
        ShopTestViews.touch(page, R.id.skin_detail_download);
        ShopTestViews.next(screens, page, SnsLoginActivity.class);
        assertFalse(new File(SkinUtil.getMojiDir() + "skin9003").exists());
    }


    @Test
    public void widgetBackgroundChosenInTheSettingsIsSaved() {
        SkinSelectorActivity shop = shop(screens);
        // The title bar's skin-shop icon opens the skin settings.
        ShopTestViews.touch(shop, R.id.iv_main_title_skin_shop);
        SkinSettingActivity settings = ShopTestViews.next(screens, shop, SkinSettingActivity.class);
        // Labels come from the string array the chooser shows, so the test follows the resources
        // rather than fixed wording; index 1 is the second option.
        String[] backgrounds = settings.getResources().getStringArray(R.array.array_widget_bg);
        ShopTestViews.touch(settings, R.id.rl_widget_back_setting);
        // The row opens a dialog, and the latest one Robolectric recorded is that chooser.
        Dialog choose = ShadowDialog.getLatestDialog();
        ShopTestViews.touch(findText(choose.getWindow().getDecorView(), backgrounds[1]));
        // Choosing the option at index 1 saves 1 as the widget background in Gl.
        assertEquals(1, Gl.getWidgetUseBackground());
        // The dump is the failure message; the row must now show the chosen label.
        assertNotNull(ShopTestViews.dump(settings), findText(findSeen(settings, R.id.rl_widget_back_setting), backgrounds[1]));
    }

    /** The shop's installed tab, then its banner to the purchased skins. */
    private SkinYetBuyActivity purchased(SkinSelectorActivity shop) {
        // The purchased list is reached through the installed tab's banner.
        ShopTestViews.touch(shop, R.id.local);
        ShopTestViews.touch(shop, R.id.layout_yet_buy_banner);
        return ShopTestViews.next(screens, shop, SkinYetBuyActivity.class);
    }

    @Test
    public void searchOfTheDiscoverTabListsTheSkinsWhoseNameHasTheWord() {
        SkinSelectorActivity shop = shop(screens);
        ShopTestViews.touch(shop, R.id.discorver);
        // The search box belongs to the discover tab and shows only after that tab has loaded.
        ShopTestViews.await(shop, () -> findSeen(shop, R.id.search_edittext) != null, 10000);
        ShopTestViews.touch(shop, R.id.search_edittext);
        ((EditText) findSeen(shop, R.id.search_edittext)).setText("雨");
        ShopTestViews.touch(shop, R.id.search_button);
        SkinSearchActivity search = ShopTestViews.next(screens, shop, SkinSearchActivity.class);
        // A name containing the word is listed, and a name without it is not.
        ShopTestViews.await(search, () -> showsText(search, "雨滴"), 10000);
        assertFalse(showsText(search, "晴空"));
    }

    @Test
    public void installedSkinIsListedAndDeleted() {
        SkinSelectorActivity shop = shop(screens);
        SkinDetailActivity page = onlineDetail(screens, shop, "晴空");
        // The download helper is reused so that the skin is really on disk before the installed
        // tab is checked.
        download(page, "skin9001");
        // Back on the shop, whose installed tab must now list the skin.
        screens.back(page);
        // the installed tab lists it; its item opens the installed skin's page, whose delete asks first
        ShopTestViews.touch(shop, R.id.local);
        ShopTestViews.scrollToText(shop, R.id.skin_waterfall_scroll, "晴空");
        ShopTestViews.touchText(shop, "晴空");
        SkinDownloadDetailActivity installed = ShopTestViews.next(screens, shop, SkinDownloadDetailActivity.class);
        ShopTestViews.touch(installed, R.id.skin_detail_delete);
        // The delete asks in a dialog, and its ok button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ShopTestViews.touch(ShopTestViews.button(confirm.getWindow().getDecorView(), installed.getString(R.string.ok)));
        // Deleting removes the whole skin9001 directory; the check polls for up to 10 s.
        assertTrue(waitFor(() -> !new File(SkinUtil.getMojiDir() + "skin9001").exists(), 10000));
    }

    @Test
    public void paidSkinIsBoughtWithAlipayOnlyWhenPaid() {
        // Without sign-in the buy button leads to login instead of the order dialog, as
        // paidSkinAsksASignedOutUserToSignInAndDownloadsNothing shows.
        ShopTestViews.signIn();
        SkinSelectorActivity shop = shop(screens);
        SkinDetailActivity page = onlineDetail(screens, shop, "小熊天气");
        // the user's 1 coin does not pay the 3 the skin costs: the dialog offers Alipay, whose cashier answers unpaid
        SkinOrderBuyDialog dialog = buyDialog(page);
        ShopTestViews.touch(dialog, R.id.skin_order_buy);
        // The dialog closes whether or not the cashier paid, so closing alone proves nothing about
        // the purchase.
        assertTrue(waitFor(dialog::isFinishing, 10000));
        // An unpaid order neither marks 9003 as paid nor downloads the skin.
        assertFalse(SkinPayedStateMgr.getInstance().containsPayedSkin("9003"));
        assertFalse(new File(SkinUtil.getMojiDir() + "skin9003").exists());
        // paid this time: the purchased list names it beside the skin bought before
        PayTask.setAnswer("9000");
        // A fresh dialog from the same page places a second order, which meets the changed stub
        // answer.
        SkinOrderBuyDialog again = buyDialog(page);
        ShopTestViews.touch(again, R.id.skin_order_buy);
        assertTrue(waitFor(again::isFinishing, 10000));
        screens.back(page);
        // The list must hold the new skin and, further down the waterfall, the skin the account
        // had bought already.
        SkinYetBuyActivity bought = purchased(shop);
        ShopTestViews.await(bought, () -> showsText(bought, "小熊天气"), 10000);
        ShopTestViews.scrollToText(bought, R.id.skin_waterfall_scroll, "夜空");
    }

    @Test
    public void alipayWhosePaymentCannotBeFetchedSaysItFailed() {
        ShopTestViews.signIn();
        SkinOrderBuyDialog dialog = buyDialog(onlineDetail(screens, shop(screens), "小熊天气"));
        // the order is loaded: its progress is gone
        ShopTestViews.await(dialog, () -> findSeen(dialog, R.id.skin_progress_buy) == null, 10000);
        // the way to the skin store is down when the payment is fetched
        unreachable("http", true);
        // Only the payment fetch meets the cut, because the order had loaded first; the finally
        // restores http so the rest of the run reaches the server.
        try {
            ShopTestViews.touch(dialog, R.id.skin_order_buy);
            // String.valueOf turns a missing toast into the text null, so the poll keeps waiting
            // instead of throwing; it passes once the latest toast is pay_fail_tryagain.
            assertTrue(waitFor(() -> dialog.getString(R.string.pay_fail_tryagain).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        } finally {
            unreachable("http", false);
        }
    }

    /**
     * Waits until the buy button reads skin_order_buy_ali, the label shown when the coins fall
     * short, as with 1 coin against the 3-coin 小熊天气.
     */
    private SkinOrderBuyDialog buyDialog(SkinDetailActivity page) {
        ShopTestViews.touch(page, R.id.skin_detail_download);
        SkinOrderBuyDialog dialog = ShopTestViews.next(screens, page, SkinOrderBuyDialog.class);
        ShopTestViews.await(dialog, () -> findSeen(dialog, R.id.skin_order_buy) != null
                && ((Button) findSeen(dialog, R.id.skin_order_buy)).getText().toString().equals(dialog.getString(R.string.skin_order_buy_ali)), 10000);
        return dialog;
    }

    @Test
    public void skinPaidWithCoinsIsBoughtAndListedAsPurchasedAndInTheCoinCentre() {
        ShopTestViews.signIn();
        SkinSelectorActivity shop = shop(screens);
        SkinDetailActivity page = onlineDetail(screens, shop, "彩虹糖");
        ShopTestViews.touch(page, R.id.skin_detail_download);
        SkinOrderBuyDialog dialog = ShopTestViews.next(screens, page, SkinOrderBuyDialog.class);
        Button buy = dialog.findViewById(R.id.skin_order_buy);
        // Unlike buyDialog, this waits for the coin label skin_order_buy and a price of 1 followed
        // by pay_mo_bi, the state in which the 1-coin balance covers the price.
        ShopTestViews.await(dialog, () -> findSeen(dialog, R.id.skin_order_buy) != null && buy.getText().toString().equals(dialog.getString(R.string.skin_order_buy))
                && showsText(dialog, "1" + dialog.getString(R.string.pay_mo_bi)), 10000);
        ShopTestViews.touch(buy);
        // the user's 1 coin pays the 1-coin skin
        assertTrue(waitFor(() -> SkinPayedStateMgr.getInstance().containsPayedSkin("9006"), 10000));
        assertTrue(dialog.isFinishing());
        screens.back(page);
        SkinYetBuyActivity bought = purchased(shop);
        ShopTestViews.await(bought, () -> showsText(bought, "彩虹糖"), 10000);
        // No Alipay purchase was made here, so the skin that only Alipay buys is absent.
        assertFalse(showsText(bought, "小熊天气"));
        screens.back(bought);

        // the coin centre of the menu: the balance left, the purchase among the records, and the recharge by Alipay
        ShopTestViews.touch(shop, R.id.iv_skin_other);
        // The menu is a PopupWindow, so it is found as the application's latest popup rather than
        // among the activity's views.
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        ShopTestViews.touch(menu.getContentView().findViewById(R.id.btn_mb_center));
        SkinMOBCenterActivity centre = ShopTestViews.next(screens, shop, SkinMOBCenterActivity.class);
        TextView balance = centre.findViewById(R.id.skin_record_balance);
        // The balance text is matched exactly, trailing space included: 1 coin before, minus the
        // 1-coin skin, leaves 0.
        ShopTestViews.await(centre, () -> "0 ".equals(balance.getText().toString()) && findSeen(centre, R.id.skin_record_balance) != null, 10000);
        assertTrue(showsText(centre, "雨后彩虹"));
        ShopTestViews.touch(centre, R.id.skin_record_rl_buy);
        MOBCenterConsumQueryActivity purchases = ShopTestViews.next(screens, centre, MOBCenterConsumQueryActivity.class);
        ShopTestViews.await(purchases, () -> showsText(purchases, "彩虹糖") && showsText(purchases, "夜空"), 10000);
        // The name's parent is its record row; reading the price inside that row ties it to this
        // purchase.
        View row = (View) findText(purchases.getWindow().getDecorView(), "彩虹糖").getParent();
        assertEquals("1", ((TextView) findSeen(row, R.id.skin_consum_price_num)).getText().toString());
        screens.back(purchases);
        ShopTestViews.touch(centre, R.id.skin_record_rl_recharge);
        MOBCenterRechargeQueryActivity recharges = ShopTestViews.next(screens, centre, MOBCenterRechargeQueryActivity.class);
        // The recharge record is listed by its id and, next check, by its Alipay channel.
        ShopTestViews.await(recharges, () -> showsText(recharges, "RC20261120001"), 10000);
        assertTrue(showsText(recharges, "支付宝"));
    }
}
