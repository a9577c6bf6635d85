package com.dradenix.mjweather.shop;

import static com.dradenix.mjweather.TestSupport.findText;
import static com.dradenix.mjweather.TestSupport.seen;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.skinshop.AuthorListActivity;
import com.dradenix.mjweather.activity.skinshop.SkinAuthorDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinCategoryActivity;
import com.dradenix.mjweather.activity.skinshop.SkinHotRankActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.activity.skinshop.SkinTopRecommendActivity;
import com.dradenix.mjweather.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's other lists, from its online and discover tabs: the hot ranking, the topic, the categories, the authors and their skins. */
@RunWith(RobolectricTestRunner.class)
public class SkinShopListsTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        server();
        ShopTestViews.onWifi();
    }

    /** The seen view whose tag is a text ending in this, or null. */
    private static View withTag(View view, String end) {
        if (!seen(view)) {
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

    /** Whether the text a is seen before b (higher, or as high and left of it). */
    private static boolean before(View window, String a, String b) {
        int[] at = new int[2];
        int[] bt = new int[2];
        findText(window, a).getLocationInWindow(at);
        findText(window, b).getLocationInWindow(bt);
        return at[1] < bt[1] || (at[1] == bt[1] && at[0] < bt[0]);
    }

    /** The online tab's banner of this id, touched once it shows. */
    private static void banner(SkinSelectorActivity shop, int id) {
        ShopTestViews.touch(shop, R.id.online);
        View[] banner = new View[1];
        // the banners head the tab once loaded: no swipe before, or the list that loads first would be swiped past them
        ShopTestViews.await(shop, () -> (banner[0] = TestSupport.findSeen(shop, id)) != null, 10000);
        ShopTestViews.touch(banner[0]);
    }

    /** The discover tab's picture of this category (the server's kind/<classid>.png), touched. */
    private static void category(SkinSelectorActivity shop, String classId) {
        ShopTestViews.touch(shop, R.id.discorver);
        View root = shop.getWindow().getDecorView();
        ShopTestViews.await(shop, () -> withTag(root, "/kind/1.png") != null, 10000);
        // the grid swiped up as a user does until the picture shows
        for (int i = 0; i < 5 && withTag(root, "/kind/" + classId + ".png") == null; i++) {
            TestSupport.swipe(TestSupport.findSeen(shop, R.id.grid), -150);
        }
        ShopTestViews.touch(withTag(root, "/kind/" + classId + ".png"));
    }

    @Test
    public void hotRankingListsFreeAndPaidSkinsByDownloads() {
        SkinSelectorActivity shop = SkinShopTest.shop(screens);
        banner(shop, R.id.skin_dis_banner_old);
        SkinHotRankActivity rank = ShopTestViews.next(screens, shop, SkinHotRankActivity.class);
        ShopTestViews.await(rank, () -> showsText(rank, "极简白") && showsText(rank, "晴空"), 10000);
        assertTrue(showsText(rank, "热门排行"));
        // most downloaded first, paid skins on the other page
        assertTrue(before(rank.getWindow().getDecorView(), "极简白", "晴空"));
        assertFalse(showsText(rank, "小熊天气"));
        ShopTestViews.touch(rank, R.id.rb_pay);
        ShopTestViews.await(rank, () -> showsText(rank, "小熊天气"), 10000);
        assertFalse(showsText(rank, "极简白"));
    }

    @Test
    public void topicOfTheBannerListsTheRecommendedSkins() {
        SkinSelectorActivity shop = SkinShopTest.shop(screens);
        banner(shop, R.id.skin_dis_banner_hot);
        SkinTopRecommendActivity topic = ShopTestViews.next(screens, shop, SkinTopRecommendActivity.class);
        ShopTestViews.await(topic, () -> showsText(topic, "晴空") && showsText(topic, "小熊天气"), 10000);
        assertFalse(showsText(topic, "雨滴"));
    }

    @Test
    public void categoryOfTheDiscoverTabListsItsSkins() {
        SkinSelectorActivity shop = SkinShopTest.shop(screens);
        category(shop, "2");
        SkinCategoryActivity category = ShopTestViews.next(screens, shop, SkinCategoryActivity.class);
        ShopTestViews.await(category, () -> showsText(category, "小熊天气") && showsText(category, "彩虹糖"), 10000);
        assertTrue(showsText(category, "卡通"));
        assertFalse(showsText(category, "晴空"));
    }

    @Test
    public void authorOfTheListShowsTheirSkinsAndIsLoved() {
        SkinSelectorActivity shop = SkinShopTest.shop(screens);
        // the authors are the discover tab's category of type 0
        category(shop, "0");
        AuthorListActivity authors = ShopTestViews.next(screens, shop, AuthorListActivity.class);
        ShopTestViews.touchText(authors, "画画的阿树");
        SkinAuthorDetailActivity author = ShopTestViews.next(screens, authors, SkinAuthorDetailActivity.class);
        ShopTestViews.await(author, () -> showsText(author, "小熊天气") && showsText(author, "作品数：3") && showsText(author, "赞0"), 10000);
        // a heart for the author: the count the server keeps goes up
        ShopTestViews.touch(author, R.id.fl_love_mask);
        ShopTestViews.await(author, () -> showsText(author, "赞1"), 10000);
        ShopTestViews.scrollToText(author, R.id.skin_waterfall_scroll, "彩虹糖");
        ShopTestViews.scrollToText(author, R.id.skin_waterfall_scroll, "夜空");
        assertFalse(showsText(author, "晴空"));
    }
}
