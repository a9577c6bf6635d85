package com.dradenix.mjweather.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.forum.ForumRootActivity;
import com.dradenix.mjweather.activity.forum.MyTopicListActivity;
import com.dradenix.mjweather.activity.forum.NewTopicActivity;
import com.dradenix.mjweather.activity.forum.NewTopicSelectCoterieActivity;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.activity.forum.TopicListActivity;
import com.dradenix.mjweather.activity.forum.TopicSquareActivity;
import com.dradenix.mjweather.activity.forum.VoteTopicActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.PictureShowActivity;
import com.dradenix.mjweather.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Forum;

/** The forum screens, each reached by touch from the main screen (the Me tab's "圈子" row), against the stub forum server. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /** The forum home shows the server's tabloid news and its groups. */
    @Test
    public void forumHomeShowsTabloidsAndGroups() {
        ForumRootActivity home = ForumUser.openForum();
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(home, "北京今天好冷") && TestSupport.showsText(home, "天气达人"), 10000));
    }

    /** A group touched on the forum home lists that group's topics only. */
    @Test
    public void groupTopicListShowsItsOwnTopics() {
        TopicListActivity list = openGroup("随手拍");
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(list, "雨后的彩虹"), 10000));
        assertFalse(TestSupport.showsText(list, "冬天去海边"));
    }

    /** A tabloid opens its topic with the comments; a signed-in user's reply, praise and collect reach the topic, the reply is seen there. */
    @Test
    public void topicDetailTakesAReplyPraiseAndCollect() {
        ForumUser.login();
        Forum.Topic topic = ForumUser.topic("雨后的彩虹");
        ForumRootActivity home = ForumUser.openForum();
        ForumUser.touchText(home, "雨后的彩虹");
        TopicActivity detail = openTopic(home);
        assertNotNull(TestSupport.scrollToText(detail.findViewById(R.id.listview), "太美了"));

        int before = topic.comments.size();
        ForumUser.touch(detail, R.id.edit_comment0);
        ((EditText) detail.findViewById(R.id.edit_comment1)).setText("我这里也零下了");
        // the text watcher shows the send button for a text long enough in place of the other
        TestSupport.waitFor(() -> false, 600);
        ForumUser.touch(detail, TestSupport.findSeen(detail, R.id.sendBtn0) != null ? R.id.sendBtn0 : R.id.sendBtn1);
        assertTrue(TestSupport.waitFor(() -> topic.comments.size() == before + 1, 10000));
        assertTrue(topic.comments.get(before).toString().contains("我这里也零下了"));
        // the own reply is seen in the list once it loads its comments again (a swipe to its end)
        View list = detail.findViewById(R.id.listview);
        assertTrue(TestSupport.waitFor(() -> {
            TestSupport.swipe(list, -200);
            return TestSupport.findText(list, "我这里也零下了") != null;
        }, 15000));

        ForumUser.touch(detail, R.id.praiseBtn);
        assertTrue(TestSupport.waitFor(() -> topic.praisedBy.contains(ForumUser.SNS_ID), 10000));

        ForumUser.touch(detail, R.id.fl_voice_setting_more_selection);
        ForumUser.touchIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.iv_collect);
        assertTrue(TestSupport.waitFor(() -> topic.collectedBy.contains(ForumUser.SNS_ID), 10000));
    }

    /** A group's vote header opens the vote topic; a touch on the red side is counted. */
    @Test
    public void voteHeaderOpensTheVoteTopicWhichCountsAVote() {
        ForumUser.login();
        Forum.Topic topic = ForumUser.topic("北京今天好冷");
        VoteTopicActivity vote = openVote();
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(vote, "你喜欢冬天吗？"), 10000));
        ForumUser.touch(vote, R.id.iv_vote_agree);
        assertTrue(TestSupport.waitFor(() -> topic.votes.containsKey(ForumUser.SNS_ID), 10000));
        assertEquals(Integer.valueOf(1), topic.votes.get(ForumUser.SNS_ID));
    }

    /** Voting needs a login; a logged-out touch opens the login screen and counts nothing. */
    @Test
    public void votingLoggedOutAsksForLogin() {
        ForumUser.loggedOut();
        Forum.Topic topic = ForumUser.topic("北京今天好冷");
        int before = topic.votes.size();
        VoteTopicActivity vote = openVote();
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(vote, "你喜欢冬天吗？"), 10000));
        ForumUser.touch(vote, R.id.iv_vote_agree);
        ForumUser.next(vote, SnsLoginActivity.class);
        assertEquals(before, topic.votes.size());
    }

    /** The forum home's new-topic button, a group chosen, a topic written: stored in that group under the user. */
    @Test
    public void postingATopicStoresItInTheGroup() {
        NewTopicActivity post = writeTopic("周末去爬山", "香山的红叶还没有落完，周六一起去吧。");
        ForumUser.touch(post, R.id.sendBtn);
        assertTrue(TestSupport.waitFor(() -> ForumUser.forum().topics.stream().anyMatch(t -> "周末去爬山".equals(t.name)), 10000));
        Forum.Topic topic = ForumUser.topic("周末去爬山");
        assertEquals(3, topic.coterie);
        assertEquals(ForumUser.SNS_ID, topic.snsId);
    }

    /** A title and body both under five characters is refused on the phone; a gagged user's topic is refused by the server. */
    @Test
    public void shortOrGaggedTopicsAreNotPosted() {
        NewTopicActivity post = writeTopic("冷", "好冷");
        int before = ForumUser.forum().topics.size();
        ForumUser.touch(post, R.id.sendBtn);
        TestSupport.waitFor(() -> false, 1000);
        assertEquals(post.getString(R.string.content_is_less_than_five), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ForumUser.forum().topics.size());

        ForumUser.forum().gagged.add(ForumUser.SNS_ID);
        try {
            ((EditText) post.findViewById(R.id.new_topic_title)).setText("周日看日出");
            ((EditText) post.findViewById(R.id.new_topic_content)).setText("海边的日出六点半，一起去吗？");
            ForumUser.touch(post, R.id.sendBtn);
            assertTrue(TestSupport.waitFor(() -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals(before, ForumUser.forum().topics.size());
        } finally {
            ForumUser.forum().gagged.remove(ForumUser.SNS_ID);
        }
    }

    /** The forum home's topic tab lists the topic squares; a square's tile opens its theme and the topics posted to it. */
    @Test
    public void topicSquareTileOpensItsThemeAndTopics() {
        ForumRootActivity home = ForumUser.openForum();
        ForumUser.touch(home, R.id.tab_island);
        ForumUser.frames(home);
        assertNotNull(TestSupport.scrollToText(home.findViewById(R.id.scroll_view), "最美天空"));
        ForumUser.frames(home);
        ForumUser.touchText(home, "最美天空");
        TopicSquareActivity square = ForumUser.next(home, TopicSquareActivity.class);
        ForumUser.closeDialogs(square);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(square, "最美天空"), 10000));
        assertNotNull(TestSupport.scrollToText(square.findViewById(R.id.topic_listview), "雨后的彩虹"));
        assertFalse(TestSupport.showsText(square, "北京今天好冷"));
    }

    /** The user's home page (the Me tab's avatar) leads to "my topics", which lists the user's own topics. */
    @Test
    public void myTopicsListsTheUsersTopics() {
        ForumUser.login();
        MainActivity main = ForumUser.mainScreen();
        ForumUser.touch(main, R.id.radio3);
        ForumUser.dismissGuide(main, R.id.iv_user_guide_know);
        ForumUser.touch(main, R.id.riv_header_logo_black);
        HomePageActivity home = ForumUser.next(main, HomePageActivity.class);
        View myTopics = TestSupport.scrollTo(home, R.id.homepage_topic_layout);
        assertNotNull("the home page's my-topics row", myTopics);
        TestSupport.tap(myTopics);
        MyTopicListActivity mine = ForumUser.next(home, MyTopicListActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(mine, "雨后的彩虹"), 10000));
        assertFalse(TestSupport.showsText(mine, "北京今天好冷"));
    }

    /** On wifi, a topic's picture opens the full-screen viewer, which pages through the topic's images. */
    @Test
    public void imageViewerShowsTheTopicsImages() {
        Forum.Topic topic = ForumUser.topic("雨后的彩虹");
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TopicListActivity list = openGroup("随手拍");
        ForumUser.touchText(list, "下午雨停后看到了双彩虹");
        TopicActivity detail = openTopic(list);
        assertTrue(TestSupport.waitFor(() -> detail.findViewById(R.id.ll_image) != null && TestSupport.seen(((android.view.ViewGroup) detail.findViewById(R.id.ll_image)).getChildAt(0)), 10000));
        TestSupport.tap(((android.view.ViewGroup) detail.findViewById(R.id.ll_image)).getChildAt(0));
        PictureShowActivity viewer = ForumUser.next(detail, PictureShowActivity.class);
        ViewPager pager = viewer.findViewById(R.id.vp_image);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == topic.images.size() && topic.images.size() > 1, 10000));
        assertTrue(TestSupport.waitFor(() -> pager.getChildCount() > 0 && TestSupport.seen(pager.getChildAt(0)), 5000));
    }

    /** A topic with four pictures opens and shows the fourth below the first three. */
    @Test
    public void topicWithFourPicturesShowsThemAll() {
        Forum.Topic topic = ForumUser.topic("雨后的彩虹");
        topic.images.add(topic.images.get(0).deepCopy());
        topic.images.add(topic.images.get(1).deepCopy());
        try {
            TopicListActivity list = openGroup("随手拍");
            ForumUser.touchText(list, "下午雨停后看到了双彩虹");
            TopicActivity detail = openTopic(list);
            assertTrue(TestSupport.waitFor(() -> {
                android.view.ViewGroup images = (android.view.ViewGroup) detail.findViewById(R.id.ll_image);
                if (images != null && images.getChildCount() == 4 && TestSupport.seen(images.getChildAt(3))) {
                    return true;
                }
                TestSupport.swipe(detail.findViewById(R.id.listview), -200);
                return false;
            }, 15000));
        } finally {
            topic.images.subList(2, 4).clear();
        }
    }

    /** The forum home, then the group of this name touched on its grid; the first-open guide touched away. */
    private static TopicListActivity openGroup(String name) {
        ForumRootActivity home = ForumUser.openForum();
        ForumUser.touchText(home, name);
        TopicListActivity list = ForumUser.next(home, TopicListActivity.class);
        ForumUser.dismissGuide(list, R.id.rl_coterie_user_guide);
        return list;
    }

    /**
     * The topic the given screen opened. Opened for the first time, a topic shows its more menu with a share guide
     * over it (TopicLoadHandler): the guide is touched away, the menu closed by the back key.
     */
    private static TopicActivity openTopic(android.app.Activity from) {
        TopicActivity detail = ForumUser.next(from, TopicActivity.class);
        ForumUser.closeDialogs(detail);
        return detail;
    }

    /** The vote topic of 天气达人, opened from its topic list's vote header. */
    private static VoteTopicActivity openVote() {
        TopicListActivity list = openGroup("天气达人");
        ForumUser.touch(list, R.id.ll_vote_layout);
        return ForumUser.next(list, VoteTopicActivity.class);
    }

    /** Signed in, the forum home's new-topic button, the group 旅行 chosen and this title and body typed. */
    private static NewTopicActivity writeTopic(String title, String content) {
        ForumUser.login();
        ForumRootActivity home = ForumUser.openForum();
        ForumUser.touch(home, R.id.tv_new_topic);
        NewTopicSelectCoterieActivity groups = ForumUser.next(home, NewTopicSelectCoterieActivity.class);
        ForumUser.touchText(groups, "出行攻略和旅途风景");
        NewTopicActivity post = ForumUser.next(groups, NewTopicActivity.class);
        ((EditText) post.findViewById(R.id.new_topic_title)).setText(title);
        ((EditText) post.findViewById(R.id.new_topic_content)).setText(content);
        return post;
    }
}
