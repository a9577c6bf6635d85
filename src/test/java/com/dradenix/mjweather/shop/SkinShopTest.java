package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.findText;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextView;
import android.view.View;

import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.account.BindingPhoneFirstActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.skinshop.AuthorListActivity;
import com.dradenix.mjweather.activity.skinshop.SkinDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinDownloadDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinLocalFragment;
import com.dradenix.mjweather.activity.skinshop.SkinSearchActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSettingActivity;
import com.dradenix.mjweather.activity.skinshop.SkinYetBuyActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.activity.skinshop.charge.SkinMOBCenterActivity;
import com.dradenix.mjweather.activity.skinshop.charge.SkinOrderBuyDialog;
import com.dradenix.mjweather.data.skin.SkinPayedStateMgr;
import com.dradenix.mjweather.data.skin.SkinUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The skin shop: home with its tabs, the online list, a skin's detail, download and apply. */
@RunWith(RobolectricTestRunner.class)
public class SkinShopTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        server();
        // the device has its external storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void homeListsOnlineSkinsAndOpensTheDetail() {
        SkinSelectorActivity home = screens.open(SkinSelectorActivity.class);
        assertTrue(waitFor(() -> showsText(home, "晴空"), 10000));
        View item = (View) findText(home.getWindow().getDecorView(), "晴空").getParent();
        ShopTestViews.tap(item);
        Intent detail = nextStarted(home, 3000);
        assertNotNull(detail);
        assertEquals(SkinDetailActivity.class.getName(), detail.getComponent().getClassName());
        SkinDetailActivity page = screens.open(SkinDetailActivity.class, detail);
        assertTrue(ShopTestViews.dump(page), waitFor(() -> showsText(page, "蓝天白云的清新时钟"), 10000));
    }

    @Test
    public void freeSkinDownloadsUnpacksAndApplies() {
        // a widget on the home screen, as Android tells its provider when the first one is added
        new CMojiWidget4x2().onReceive(RuntimeEnvironment.getApplication(), new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        SkinSelectorActivity home = screens.open(SkinSelectorActivity.class);
        assertTrue(waitFor(() -> showsText(home, "雨滴"), 10000));
        ShopTestViews.tap((View) findText(home.getWindow().getDecorView(), "雨滴").getParent());
        SkinDetailActivity page = screens.open(SkinDetailActivity.class, nextStarted(home, 3000));
        Button download = page.findViewById(R.id.skin_detail_download);
        ShopTestViews.tap(download);
        assertTrue(ShopTestViews.dump(page), waitFor(() -> new File(SkinUtil.getMojiDir() + "skin9002/setting.xml").exists()
                && download.isShown() && download.getText().toString().equals(page.getString(R.string.apply_btn)), 15000));
        ShopTestViews.tap(download);
        assertTrue(waitFor(() -> "skin9002".equals(Gl.getCurrentSkinDir())
                && download.getText().toString().equals(page.getString(R.string.skin_is_using)), 10000));
        assertTrue(new File(page.getFilesDir(), "skin9002/setting.xml").exists());
    }

    private SkinDetailActivity openDetail(String name) {
        SkinSelectorActivity home = screens.open(SkinSelectorActivity.class);
        assertTrue(waitFor(() -> showsText(home, name), 10000));
        ShopTestViews.tap((View) findText(home.getWindow().getDecorView(), name).getParent());
        return screens.open(SkinDetailActivity.class, nextStarted(home, 3000));
    }

    @Test
    public void paidSkinAsksASignedOutUserToSignInAndDownloadsNothing() {
        SkinDetailActivity page = openDetail("小熊天气");
        ShopTestViews.tap(page.findViewById(R.id.skin_detail_download));
        Intent next = nextStarted(page, 3000);
        assertNotNull(next);
        assertEquals(SnsLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(new File(SkinUtil.getMojiDir() + "skin9003").exists());
    }

    @Test
    public void paidSkinIsNotBoughtWhenThePaymentIsNotMade() {
        ShopTestViews.signIn();
        SkinDetailActivity page = openDetail("小熊天气");
        ShopTestViews.tap(page.findViewById(R.id.skin_detail_download));
        Intent order = nextStarted(page, 3000);
        assertNotNull(order);
        assertEquals(SkinOrderBuyDialog.class.getName(), order.getComponent().getClassName());
        SkinOrderBuyDialog dialog = screens.open(SkinOrderBuyDialog.class, order);
        Button buy = dialog.findViewById(R.id.skin_order_buy);
        // the order is made; the user's 1 coin does not pay the 3 the skin costs
        assertTrue(ShopTestViews.dump(dialog), waitFor(() -> buy.isShown() && buy.getText().toString().equals(dialog.getString(R.string.skin_order_buy))
                && showsText(dialog, "1" + dialog.getString(R.string.pay_mo_bi)), 10000));
        ShadowToast.reset();
        ShopTestViews.tap(buy);
        assertTrue(waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(SkinPayedStateMgr.getInstance().containsPayedSkin("9003"));
        assertFalse(new File(SkinUtil.getMojiDir() + "skin9003").exists());
    }

    @Test
    public void userWithoutABoundPhoneIsAskedToBindOneAndPaysNothing() {
        // a user with no phone number (stubs/server/data/users.json)
        ShopTestViews.signIn("seaside@weather.test", "seaside66");
        SkinDetailActivity page = openDetail("彩虹糖");
        ShopTestViews.tap(page.findViewById(R.id.skin_detail_download));
        SkinOrderBuyDialog dialog = screens.open(SkinOrderBuyDialog.class, nextStarted(page, 3000));
        View bind = dialog.findViewById(R.id.skin_order_binding_phone);
        View loading = dialog.findViewById(R.id.skin_progress_buy);
        // the order is made; the buy dialog offers to bind a phone in place of the balance
        assertTrue(ShopTestViews.dump(dialog), waitFor(() -> !loading.isShown() && bind.isShown(), 10000));
        assertFalse(dialog.findViewById(R.id.skin_order_balance).isShown());
        ShopTestViews.tap(dialog.findViewById(R.id.skin_order_buy));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertNotNull(findText(ask.getWindow().getDecorView(), dialog.getString(R.string.skin_order_binding_phone_btn)));
        ShopTestViews.tap(bind);
        // the shop's first-run tutorial was started before; the binding screen comes next
        Intent next = nextStarted(dialog, 3000);
        while (next != null && !BindingPhoneFirstActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted(dialog, 3000);
        }
        assertNotNull(next);
        assertEquals("10003", next.getStringExtra("snsID"));
        assertFalse(SkinPayedStateMgr.getInstance().containsPayedSkin("9006"));
    }

    @Test
    public void installedSkinIsListedAndDeleted() {
        SkinDetailActivity page = openDetail("晴空");
        Button download = page.findViewById(R.id.skin_detail_download);
        ShopTestViews.tap(download);
        assertTrue(waitFor(() -> new File(SkinUtil.getMojiDir() + "skin9001/setting.xml").exists()
                && download.isShown() && download.getText().toString().equals(page.getString(R.string.apply_btn)), 15000));
        // the installed tab lists it (first page of the shop); its item opens the installed skin's page
        SkinSelectorActivity home = screens.open(SkinSelectorActivity.class);
        View local = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinLocalFragment) {
                local = f.getView();
            }
        }
        View installedList = local;
        assertTrue(waitFor(() -> findText(installedList, "晴空") != null, 10000));
        ShopTestViews.tap((View) findText(installedList, "晴空").getParent());
        Intent open = nextStarted(home, 3000);
        assertEquals(SkinDownloadDetailActivity.class.getName(), open.getComponent().getClassName());
        SkinDownloadDetailActivity installed = screens.open(SkinDownloadDetailActivity.class, open);
        ShopTestViews.tap(installed.findViewById(R.id.skin_detail_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ShopTestViews.tap((View) findText(confirm.getWindow().getDecorView(), installed.getString(R.string.ok)));
        assertTrue(waitFor(() -> !new File(SkinUtil.getMojiDir() + "skin9001").exists(), 10000));
    }

    @Test
    public void paidSkinInstalledByItsBuyerIsNotAppliedForAnotherUser() {
        new CMojiWidget4x2().onReceive(RuntimeEnvironment.getApplication(), new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // the user who bought 夜空 (stubs/server/data/skins.json orders) downloads it
        ShopTestViews.signIn();
        SkinDetailActivity page = openDetail("夜空");
        Button download = page.findViewById(R.id.skin_detail_download);
        ShopTestViews.tap(download);
        assertTrue(ShopTestViews.dump(page), waitFor(() -> new File(SkinUtil.getMojiDir() + "skin9004/setting.xml").exists()
                && download.isShown() && download.getText().toString().equals(page.getString(R.string.apply_btn)), 15000));
        // the buyer signs out in the account settings; another user, who has not bought it, signs in
        AccountSettingActivity account = screens.open(AccountSettingActivity.class);
        ShopTestViews.tap(account.findViewById(R.id.snsquit_rl));
        Dialog quit = ShadowDialog.getLatestDialog();
        View ok = findText(quit.getWindow().getDecorView(), account.getString(R.string.ok));
        while (!ok.hasOnClickListeners()) {
            ok = (View) ok.getParent();
        }
        ShopTestViews.tap(ok);
        assertTrue(waitFor(() -> !Gl.isSnsLogin(), 5000));
        ShopTestViews.signIn("seaside@weather.test", "seaside66");
        assertEquals("10003", Gl.getSnsID());
        // and picks it among the installed skins
        SkinSelectorActivity home = screens.open(SkinSelectorActivity.class);
        View local = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinLocalFragment) {
                local = f.getView();
            }
        }
        View installedList = local;
        assertTrue(waitFor(() -> findText(installedList, "夜空") != null, 10000));
        ShopTestViews.tap((View) findText(installedList, "夜空").getParent());
        Intent open = nextStarted(home, 3000);
        while (open != null && !SkinDownloadDetailActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = nextStarted(home, 3000);
        }
        SkinDownloadDetailActivity installed = screens.open(SkinDownloadDetailActivity.class, open);
        ShadowToast.reset();
        ShopTestViews.tap(installed.findViewById(R.id.skin_detail_download));
        assertTrue(waitFor(() -> installed.getString(R.string.skin_validate_un_buy).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("skin9004".equals(Gl.getCurrentSkinDir()));
    }

    @Test
    public void searchListsTheSkinsWhoseNameHasTheWord() {
        // what the discover tab's search box passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinSearchActivity.class);
        intent.putExtra("name", "雨");
        SkinSearchActivity search = screens.open(SkinSearchActivity.class, intent);
        assertTrue(ShopTestViews.dump(search), waitFor(() -> showsText(search, "雨滴"), 10000));
        assertFalse(showsText(search, "晴空"));
    }

    @Test
    public void authorListShowsTheAuthors() {
        AuthorListActivity authors = screens.open(AuthorListActivity.class);
        assertTrue(ShopTestViews.dump(authors), waitFor(() -> showsText(authors, "小蓝工作室") && showsText(authors, "画画的阿树"), 10000));
    }

    @Test
    public void coinCentreShowsTheUsersBalance() {
        ShopTestViews.signIn();
        SkinMOBCenterActivity centre = screens.open(SkinMOBCenterActivity.class);
        TextView balance = centre.findViewById(R.id.skin_record_balance);
        assertTrue(ShopTestViews.dump(centre), waitFor(() -> "1 ".equals(balance.getText().toString()), 10000));
        assertTrue(showsText(centre, "雨后彩虹"));
    }

    @Test
    public void widgetBackgroundChosenInTheSettingsIsSaved() {
        SkinSettingActivity settings = screens.open(SkinSettingActivity.class);
        String[] backgrounds = settings.getResources().getStringArray(R.array.array_widget_bg);
        ShopTestViews.tap(settings.findViewById(R.id.rl_widget_back_setting));
        Dialog choose = ShadowDialog.getLatestDialog();
        ShopTestViews.tap((View) findText(choose.getWindow().getDecorView(), backgrounds[1]).getParent());
        assertEquals(1, Gl.getWidgetUseBackground());
        assertEquals(backgrounds[1], ((TextView) settings.findViewById(R.id.wdiget_bkg_summary)).getText().toString());
    }

    @Test
    public void skinPaidWithCoinsIsBoughtAndListedAsPurchased() {
        ShopTestViews.signIn();
        SkinDetailActivity page = openDetail("彩虹糖");
        ShopTestViews.tap(page.findViewById(R.id.skin_detail_download));
        SkinOrderBuyDialog dialog = screens.open(SkinOrderBuyDialog.class, nextStarted(page, 3000));
        Button buy = dialog.findViewById(R.id.skin_order_buy);
        assertTrue(waitFor(() -> buy.isShown() && buy.getText().toString().equals(dialog.getString(R.string.skin_order_buy))
                && showsText(dialog, "1" + dialog.getString(R.string.pay_mo_bi)), 10000));
        ShopTestViews.tap(buy);
        // the user's 1 coin pays the 1-coin skin
        assertTrue(waitFor(() -> SkinPayedStateMgr.getInstance().containsPayedSkin("9006"), 10000));
        assertTrue(dialog.isFinishing());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinYetBuyActivity.class);
        intent.putExtra("name", dialog.getString(R.string.skin_yet_buy_list));
        SkinYetBuyActivity bought = screens.open(SkinYetBuyActivity.class, intent);
        assertTrue(ShopTestViews.dump(bought), waitFor(() -> showsText(bought, "彩虹糖"), 10000));
        assertFalse(showsText(bought, "小熊天气"));
    }
}
