package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.findText;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.skinshop.AuthorListActivity;
import com.dradenix.mjweather.activity.skinshop.DiscoverFragment;
import com.dradenix.mjweather.activity.skinshop.SkinAuthorDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinCategoryActivity;
import com.dradenix.mjweather.activity.skinshop.SkinFreeRankFragment;
import com.dradenix.mjweather.activity.skinshop.SkinHotRankActivity;
import com.dradenix.mjweather.activity.skinshop.SkinPayRankFragment;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.activity.skinshop.SkinTopRecommendActivity;
import com.dradenix.mjweather.activity.skinshop.charge.MOBCenterConsumQueryActivity;
import com.dradenix.mjweather.activity.skinshop.charge.MOBCenterRechargeQueryActivity;
import com.dradenix.mjweather.activity.skinshop.charge.SkinMOBCenterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop's other lists: the online rankings, topics and categories, the authors and their skins, the coin centre's records. */
@RunWith(RobolectricTestRunner.class)
public class SkinShopListsTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        server();
    }

    /** The view of the activity's fragment of this class. */
    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The shown view whose tag is a text ending in this, or null. */
    private static View withTag(View view, String end) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getTag() instanceof String && ((String) view.getTag()).endsWith(end)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), end);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item of a list (or grid) that shows this text. */
    private static View row(View list, String text) {
        View row = findText(list, text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Whether the text a is laid out before b in a list of rows (higher, or as high and left of it). */
    private static boolean before(View list, String a, String b) {
        int[] at = new int[2];
        int[] bt = new int[2];
        findText(list, a).getLocationInWindow(at);
        findText(list, b).getLocationInWindow(bt);
        return at[1] < bt[1] || (at[1] == bt[1] && at[0] < bt[0]);
    }

    /** A tap on the row of a list that shows this text. */
    private static void tapRow(View list, String text) {
        View row = row(list, text);
        AbsListView parent = (AbsListView) row.getParent();
        int position = parent.getPositionForView(row);
        ShopTestViews.tap(row);
        parent.performItemClick(row, position, parent.getItemIdAtPosition(position));
    }

    @Test
    public void hotRankingListsFreeAndPaidSkinsByDownloads() {
        SkinSelectorActivity home = screens.open(SkinSelectorActivity.class);
        View entry = home.findViewById(R.id.skin_dis_banner_old);
        assertTrue(waitFor(() -> entry.isShown(), 10000));
        ShopTestViews.tap(entry);
        Intent open = nextStarted(home, 3000);
        assertEquals(SkinHotRankActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("热门排行", open.getStringExtra("name"));
        SkinHotRankActivity rank = screens.open(SkinHotRankActivity.class, open);
        ShopTestViews.await(rank, () -> fragmentView(rank, SkinFreeRankFragment.class) != null
                && findText(fragmentView(rank, SkinFreeRankFragment.class), "极简白") != null, 10000);
        View free = fragmentView(rank, SkinFreeRankFragment.class);
        // most downloaded first, paid skins elsewhere
        assertTrue(before(free, "极简白", "晴空"));
        assertNull(findText(free, "小熊天气"));
        ShopTestViews.tap(rank.findViewById(R.id.rb_pay));
        ShopTestViews.await(rank, () -> fragmentView(rank, SkinPayRankFragment.class) != null
                && findText(fragmentView(rank, SkinPayRankFragment.class), "小熊天气") != null, 10000);
        assertNull(findText(fragmentView(rank, SkinPayRankFragment.class), "极简白"));
    }

    @Test
    public void categoryOfTheDiscoverTabListsItsSkins() {
        SkinSelectorActivity home = screens.open(SkinSelectorActivity.class);
        ShopTestViews.tap(home.findViewById(R.id.discorver));
        // a category shows as its picture (the server's kind/<classid>.png): class 2, 卡通
        View[] picture = new View[1];
        ShopTestViews.await(home, () -> fragmentView(home, DiscoverFragment.class) != null
                && (picture[0] = withTag(fragmentView(home, DiscoverFragment.class), "/kind/2.png")) != null, 10000);
        ShopTestViews.tap(picture[0]);
        Intent open = nextStarted(home, 3000);
        assertEquals(SkinCategoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("卡通", open.getStringExtra("name"));
        SkinCategoryActivity category = screens.open(SkinCategoryActivity.class, open);
        ShopTestViews.await(category, () -> showsText(category, "小熊天气") && showsText(category, "彩虹糖"), 10000);
        assertFalse(showsText(category, "晴空"));
    }

    @Test
    public void topicListsTheRecommendedSkins() {
        // what the online tab's topic banner passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinTopRecommendActivity.class)
                .putExtra("type", 0).putExtra("name", "编辑推荐").putExtra("bannerRecommendid", "9001");
        SkinTopRecommendActivity topic = screens.open(SkinTopRecommendActivity.class, intent);
        ShopTestViews.await(topic, () -> showsText(topic, "晴空") && showsText(topic, "小熊天气"), 10000);
        assertTrue(showsText(topic, "编辑推荐"));
        assertFalse(showsText(topic, "雨滴"));
    }

    @Test
    public void authorOfTheListShowsTheirSkins() {
        AuthorListActivity authors = screens.open(AuthorListActivity.class);
        assertTrue(waitFor(() -> showsText(authors, "画画的阿树"), 10000));
        tapRow(authors.getWindow().getDecorView(), "画画的阿树");
        Intent open = nextStarted(authors, 3000);
        assertNotNull(open);
        assertEquals(SkinAuthorDetailActivity.class.getName(), open.getComponent().getClassName());
        SkinAuthorDetailActivity author = screens.open(SkinAuthorDetailActivity.class, open);
        ShopTestViews.await(author, () -> showsText(author, "小熊天气") && showsText(author, "夜空")
                && showsText(author, "彩虹糖"), 10000);
        assertFalse(showsText(author, "晴空"));
    }

    @Test
    public void coinCentreListsThePurchasesAndRecharges() {
        ShopTestViews.signIn();
        SkinMOBCenterActivity centre = screens.open(SkinMOBCenterActivity.class);
        ShopTestViews.tap(centre.findViewById(R.id.skin_record_rl_buy));
        Intent open = nextStarted(centre, 3000);
        assertEquals(MOBCenterConsumQueryActivity.class.getName(), open.getComponent().getClassName());
        MOBCenterConsumQueryActivity purchases = screens.open(MOBCenterConsumQueryActivity.class, open);
        // the skin bought with coins before: 夜空 for 2 coins
        ShopTestViews.await(purchases, () -> showsText(purchases, "夜空"), 10000);
        View row = (View) findText(purchases.getWindow().getDecorView(), "夜空").getParent();
        assertEquals("2", ((TextView) row.findViewById(R.id.skin_consum_price_num)).getText().toString());

        ShopTestViews.tap(centre.findViewById(R.id.skin_record_rl_recharge));
        open = nextStarted(centre, 3000);
        assertEquals(MOBCenterRechargeQueryActivity.class.getName(), open.getComponent().getClassName());
        MOBCenterRechargeQueryActivity recharges = screens.open(MOBCenterRechargeQueryActivity.class, open);
        ShopTestViews.await(recharges, () -> showsText(recharges, "RC20261120001"), 10000);
        assertTrue(showsText(recharges, "支付宝"));
    }
}
