package com.dradenix.mjweather.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.feed.ChannelManageActivity;
import com.dradenix.mjweather.activity.feed.FeedHistoryNewsActivity;
import com.dradenix.mjweather.activity.feed.FeedNormalActivity;
import com.dradenix.mjweather.activity.feed.FeedNormalForH5Activity;
import com.dradenix.mjweather.activity.feed.FeedTopicActivity;
import com.dradenix.mjweather.activity.feed.PushManagerActivity;
import com.dradenix.mjweather.activity.feed.ZakerActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.forum.ForumUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Feeds;

/** The feed screens, each reached by touch from the weather page's feed cards, against the stub feed servers. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private static Feeds feeds() {
        return Feeds.of(TestSupport.server());
    }

    private static Feeds.Article article(long id) {
        for (Feeds.Article a : feeds().articles) {
            if (a.id == id) {
                return a;
            }
        }
        throw new AssertionError("no article " + id);
    }

    /** The weather page lists a card per subscribed channel; its "more" opens the reader, whose tabs list each channel's articles. */
    @Test
    public void channelCardOpensTheReaderWhoseTabsListEachChannel() {
        ZakerActivity reader = openReader();
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(reader, "天气资讯") && TestSupport.showsText(reader, "生活健康"), 10000));
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(reader, "冷空气来袭，北方大部降温明显"), 10000));
        ForumUser.frames(reader);
        ForumUser.touchText(reader, "出行旅游");
        for (int i = 0; i < 10 && !TestSupport.showsText(reader, "冬季赏雪好去处推荐"); i++) {
            ForumUser.frames(reader);
        }
        assertTrue(TestSupport.showsText(reader, "冬季赏雪好去处推荐"));
        assertFalse(TestSupport.showsText(reader, "冷空气来袭，北方大部降温明显"));
    }

    /** A channel without banner shows all its articles in the reader, its last seen by scrolling. */
    @Test
    public void channelWithoutBannerShowsItsLastArticle() {
        ZakerActivity reader = openReader();
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(reader, "冷空气来袭，北方大部降温明显"), 10000));
        assertNotNull(TestSupport.scrollToText(TestSupport.findSeen(reader, R.id.recyclerview), "一图看懂：霾和雾有什么不同"));
    }

    /** The reader's channel manager adds a channel from "other channels"; leaving saves it to the user's subscription. */
    @Test
    public void addingAChannelSavesTheSubscription() {
        ForumUser.login();
        ZakerActivity reader = openReader();
        ForumUser.touch(reader, R.id.indicator_manager);
        ChannelManageActivity manage = ForumUser.next(reader, ChannelManageActivity.class);
        ForumUser.touchText(manage, "科普");
        TestSupport.waitFor(() -> false, 1000);
        manage.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        manage.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(TestSupport.waitFor(() -> {
            List<Integer> mine = feeds().subscriptions.get(ForumUser.SNS_ID);
            return mine != null && mine.contains(4);
        }, 10000));
    }

    /** The reader's message icon lists the alerts pushed; an alert opens its H5 page, which keeps the user's praise. */
    @Test
    public void pushHistoryOpensTheAlertPageWhichTakesPraise() {
        ForumUser.login();
        ZakerActivity reader = openReader();
        ForumUser.touch(reader, R.id.iv_title_message);
        PushManagerActivity pushes = ForumUser.next(reader, PushManagerActivity.class);
        ForumUser.touchText(pushes, "预警");
        FeedNormalForH5Activity page = ForumUser.next(pushes, FeedNormalForH5Activity.class);
        ForumUser.touch(page, R.id.ll_normal_praise);
        assertTrue(TestSupport.waitFor(() -> feeds().pages.values().stream().anyMatch(p -> p.praisedBy.contains(ForumUser.SNS_ID)), 10000));
    }

    /** An article of a card takes a signed-in user's comment, seen on the article after, and praise. */
    @Test
    public void articleTakesACommentAndPraise() {
        ForumUser.login();
        Feeds.Article a = article(7001);
        int before = a.comments.size();
        MainActivity main = weatherPage();
        View item = scrollToCard(main, "冷空气来袭，北方大部降温明显");
        assertNotNull(item);
        TestSupport.waitFor(() -> false, 600);
        TestSupport.tap(item);
        FeedNormalActivity detail = ForumUser.next(main, FeedNormalActivity.class);
        TestSupport.waitFor(() -> false, 2000);
        ((EditText) detail.findViewById(R.id.edit_comment)).setText("这次降温来得真快");
        ForumUser.touch(detail, R.id.sendBtn);
        assertTrue(TestSupport.waitFor(() -> a.comments.size() == before + 1, 10000));
        assertNotNull(TestSupport.scrollToText(detail.findViewById(R.id.listview), "这次降温来得真快"));
        TestSupport.swipe(detail.findViewById(R.id.listview), 2000);
        ForumUser.touch(detail, R.id.tv_praise_count);
        assertTrue(TestSupport.waitFor(() -> a.praisedBy.contains(ForumUser.SNS_ID), 10000));
    }

    /** The comment list's header counts the article's comments. */
    @Test
    public void articleCommentHeaderCountsItsComments() {
        ForumUser.login();
        Feeds.Article a = article(7001);
        MainActivity main = weatherPage();
        View item = scrollToCard(main, "冷空气来袭，北方大部降温明显");
        assertNotNull(item);
        TestSupport.waitFor(() -> false, 600);
        TestSupport.tap(item);
        FeedNormalActivity detail = ForumUser.next(main, FeedNormalActivity.class);
        TestSupport.waitFor(() -> false, 2000);
        ((EditText) detail.findViewById(R.id.edit_comment)).setText("这次降温来得真快");
        ForumUser.touch(detail, R.id.sendBtn);
        View list = detail.findViewById(R.id.listview);
        assertTrue(TestSupport.waitFor(() -> {
            TestSupport.swipe(list, -200);
            return TestSupport.findSeen(detail, R.id.tv_comment_count) != null;
        }, 15000));
        TextView count = (TextView) TestSupport.findSeen(detail, R.id.tv_comment_count);
        assertEquals(String.valueOf(a.comments.size()), count.getText().toString());
    }

    /** The weather page's topic card opens the agree/disagree topic; a vote for one side is counted. */
    @Test
    public void topicCardOpensAVoteThatIsCounted() {
        ForumUser.login();
        Feeds.Article topic = article(7101);
        MainActivity main = weatherPage();
        View card = scrollToCard(main, "你觉得今年冬天比往年冷吗？");
        assertNotNull(card);
        TestSupport.waitFor(() -> false, 600);
        TestSupport.tap(card);
        FeedTopicActivity detail = ForumUser.next(main, FeedTopicActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(detail, "更冷了") && TestSupport.showsText(detail, "差不多"), 10000));
        ForumUser.touch(detail, R.id.iv_praise);
        assertTrue(TestSupport.waitFor(() -> Integer.valueOf(1).equals(topic.votes.get(ForumUser.SNS_ID)), 10000));
    }

    /** The cooperation card shows eight services; its "more" opens the cooperation history with the rest. */
    @Test
    public void cooperationCardMoreListsTheOtherServices() {
        MainActivity main = weatherPage();
        assertNotNull(scrollToCard(main, "打车"));
        View more = seenIn(main, R.id.tv_more);
        assertNotNull("the cooperation card's more", more);
        assertFalse(TestSupport.showsText(main, "洗车"));
        TestSupport.waitFor(() -> false, 600);
        TestSupport.tap(more);
        FeedHistoryNewsActivity history = ForumUser.next(main, FeedHistoryNewsActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(history, "洗车") && TestSupport.showsText(history, "代驾"), 10000));
    }

    /** The main screen with its weather fetched, as after the first run. */
    private static MainActivity weatherPage() {
        MainActivity main = ForumUser.mainScreen();
        TestSupport.waitFor(() -> WeatherData.getCityInfo(0).mShowType == CityWeatherInfo.ShowType.ST_OK, 15000);
        TestSupport.waitFor(() -> false, 1000);
        return main;
    }

    /** Swipes the weather page up, as a user does, until the text is seen; the view showing it, or null. */
    private static View scrollToCard(MainActivity main, String text) {
        View list = main.findViewById(R.id.weather_content_listview);
        for (int i = 0; i < 25 && !TestSupport.showsText(main, text); i++) {
            TestSupport.swipe(list, -300);
        }
        return TestSupport.findText(main.getWindow().getDecorView(), text);
    }

    /** The seen view of this id, after swiping the weather page up to it. */
    private static View seenIn(Activity activity, int id) {
        View list = activity.findViewById(R.id.weather_content_listview);
        for (int i = 0; i < 25 && TestSupport.findSeen(activity, id) == null; i++) {
            TestSupport.swipe(list, -300);
        }
        return TestSupport.findSeen(activity, id);
    }

    /** The reader, opened from the "more" of a channel card on the weather page, the card seen first. */
    private static ZakerActivity openReader() {
        MainActivity main = weatherPage();
        assertNotNull("a channel card", scrollToCard(main, "冷空气来袭，北方大部降温明显"));
        View more = seenIn(main, R.id.rl_history);
        assertNotNull("the card's more", more);
        TestSupport.waitFor(() -> false, 600);
        TestSupport.tap(more);
        return ForumUser.next(main, ZakerActivity.class);
    }
}
