package com.dradenix.mjweather.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.feed.ChannelManageActivity;
import com.dradenix.mjweather.activity.feed.FeedHistoryNewsActivity;
import com.dradenix.mjweather.activity.feed.FeedNormalActivity;
import com.dradenix.mjweather.activity.feed.FeedNormalForH5Activity;
import com.dradenix.mjweather.activity.feed.FeedTopicActivity;
import com.dradenix.mjweather.activity.feed.PushManagerActivity;
import com.dradenix.mjweather.activity.feed.ZakerActivity;
import com.dradenix.mjweather.forum.ForumUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Feeds;

/** The feed jobs E2-E8, each run from the intent its caller sends, against the stub feed servers. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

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

    private static void tap(Activity activity, int id) {
        View view = ForumUser.byId(activity.getWindow().getDecorView(), id);
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    /** E2: the channel reader opens on the first subscribed channel and lists that channel's articles. */
    @Test
    public void channelReaderListsTheChannelsArticles() {
        TestSupport.server();
        ZakerActivity reader = TestSupport.launch(ZakerActivity.class, intent(ZakerActivity.class));
        assertTrue(TestSupport.waitFor(() -> ForumUser.shows(reader, "生活健康") && ForumUser.shows(reader, "冷空气来袭，北方大部降温明显"), 10000));
    }

    /** E3: adding a channel from "other channels" and leaving saves it to the user's subscription. */
    @Test
    public void addingAChannelSavesTheSubscription() {
        ForumUser.login();
        ChannelManageActivity manage = TestSupport.launch(ChannelManageActivity.class, intent(ChannelManageActivity.class));
        assertTrue(TestSupport.waitFor(() -> ForumUser.shows(manage, "科普"), 10000));
        View other = ForumUser.holding(manage.getWindow().getDecorView(), "科普");
        TestSupport.waitFor(() -> false, 600);
        other.performClick();
        TestSupport.waitFor(() -> false, 1500);
        manage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(TestSupport.waitFor(() -> {
            List<Integer> mine = feeds().subscriptions.get(ForumUser.SNS_ID);
            return mine != null && mine.contains(4);
        }, 10000));
    }

    /** E4: the push history lists the alerts pushed for the cities. */
    @Test
    public void pushHistoryListsPushedAlerts() {
        TestSupport.server();
        PushManagerActivity pushes = TestSupport.launch(PushManagerActivity.class, intent(PushManagerActivity.class));
        assertTrue(TestSupport.waitFor(() -> ForumUser.shows(pushes, "预警"), 10000));
    }

    /** E5: a native article takes a logged-in user's comment and praise. */
    @Test
    public void articleTakesACommentAndPraise() {
        ForumUser.login();
        Feeds.Article a = article(7001);
        FeedNormalActivity detail = TestSupport.launch(FeedNormalActivity.class, intent(FeedNormalActivity.class)
                .putExtra("feed_id", 7001L).putExtra("actionbar_title", "天气资讯"));
        TestSupport.waitFor(() -> false, 2000);
        ((EditText) detail.findViewById(R.id.edit_comment)).setText("这次降温来得真快");
        tap(detail, R.id.sendBtn);
        assertTrue(TestSupport.waitFor(() -> a.comments.size() == 1, 10000));
        assertTrue(TestSupport.waitFor(() -> ForumUser.shows(detail, "这次降温来得真快"), 10000));
        tap(detail, R.id.tv_praise_count);
        assertTrue(TestSupport.waitFor(() -> a.praisedBy.contains(ForumUser.SNS_ID), 10000));
    }

    /** E6: an H5 article (a push's page) keeps the user's praise under its address. */
    @Test
    public void h5ArticleTakesPraise() {
        ForumUser.login();
        String url = "http://share.weatherapp.example/warning.php?cityId=2";
        FeedNormalForH5Activity detail = TestSupport.launch(FeedNormalForH5Activity.class, intent(FeedNormalForH5Activity.class)
                .putExtra("feed_id", url).putExtra("feed_type", -2));
        TestSupport.waitFor(() -> false, 2000);
        tap(detail, R.id.ll_normal_praise);
        assertTrue(TestSupport.waitFor(() -> feeds().pages.containsKey(url) && feeds().pages.get(url).praisedBy.contains(ForumUser.SNS_ID), 10000));
    }

    /** E7: the agree/disagree topic shows its sides; a vote for one side is counted. */
    @Test
    public void topicCardTakesAVote() {
        ForumUser.login();
        Feeds.Article topic = article(7101);
        FeedTopicActivity detail = TestSupport.launch(FeedTopicActivity.class, intent(FeedTopicActivity.class).putExtra("feed_id", 7101L));
        assertTrue(TestSupport.waitFor(() -> ForumUser.shows(detail, "更冷了") && ForumUser.shows(detail, "差不多"), 10000));
        tap(detail, R.id.iv_praise);
        assertTrue(TestSupport.waitFor(() -> Integer.valueOf(1).equals(topic.votes.get(ForumUser.SNS_ID)), 10000));
    }

    /** E8: the cooperation history lists the articles of its category only. */
    @Test
    public void cooperationHistoryListsItsCategory() {
        TestSupport.server();
        FeedHistoryNewsActivity history = TestSupport.launch(FeedHistoryNewsActivity.class, intent(FeedHistoryNewsActivity.class)
                .putExtra("feed_category_id", 1).putExtra("actionbar_title", "天气资讯"));
        assertTrue(TestSupport.waitFor(() -> ForumUser.shows(history, "冷空气来袭，北方大部降温明显"), 10000));
        assertFalse(ForumUser.shows(history, "冬季干燥，这样补水最有效"));
    }
}
