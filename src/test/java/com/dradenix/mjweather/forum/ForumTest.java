package com.dradenix.mjweather.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.forum.ForumRootActivity;
import com.dradenix.mjweather.activity.forum.MyTopicListActivity;
import com.dradenix.mjweather.activity.forum.NewTopicActivity;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.activity.forum.TopicListActivity;
import com.dradenix.mjweather.activity.forum.TopicSquareActivity;
import com.dradenix.mjweather.activity.forum.VoteTopicActivity;
import com.dradenix.mjweather.activity.liveview.PictureShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Forum;

/** The forum jobs F1-F8, each run from the intent its caller sends, against the stub forum server. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static boolean shows(Activity activity, String text) {
        return ForumUser.shows(activity, text);
    }

    /** F1: the weather page's index card opens the forum home; it shows the server's tabloid news and groups. */
    @Test
    public void forumHomeShowsTabloidsAndGroups() {
        TestSupport.server();
        ForumRootActivity home = TestSupport.launch(ForumRootActivity.class, intent(ForumRootActivity.class).putExtra("from", "from_zhishu"));
        assertTrue(TestSupport.waitFor(() -> shows(home, "北京今天好冷") && shows(home, "天气达人"), 10000));
    }

    /** F2: a group's topic list holds that group's topics only. */
    @Test
    public void groupTopicListShowsItsOwnTopics() {
        TestSupport.server();
        TopicListActivity list = TestSupport.launch(TopicListActivity.class, intent(TopicListActivity.class)
                .putExtra("coterie_id", "2").putExtra("coterie_name", "随手拍").putExtra("coterie_color", "#f5a623"));
        assertTrue(TestSupport.waitFor(() -> shows(list, "雨后的彩虹"), 10000));
        assertFalse(shows(list, "北京今天好冷"));
    }

    /** F3: the topic detail shows the topic's comments; a logged-in user's reply reaches the topic. */
    @Test
    public void topicDetailShowsCommentsAndTakesAReply() {
        ForumUser.login();
        Forum.Topic topic = ForumUser.topic("北京今天好冷");
        TopicActivity detail = TestSupport.launch(TopicActivity.class, intent(TopicActivity.class).putExtra("topic_id", String.valueOf(topic.id)));
        assertTrue(TestSupport.waitFor(() -> shows(detail, "厦门还是很暖和"), 10000));
        int before = topic.comments.size();
        ((EditText) detail.findViewById(R.id.edit_comment1)).setText("我这里也零下了");
        ForumUser.tap(detail, R.id.sendBtn1);
        assertTrue(TestSupport.waitFor(() -> topic.comments.size() == before + 1, 10000));
        assertTrue(topic.comments.get(before).toString().contains("我这里也零下了"));
    }

    /** F3: praising a topic records the user with the topic. */
    @Test
    public void praisingATopicRecordsTheUser() {
        ForumUser.login();
        Forum.Topic topic = ForumUser.topic("冬天去海边");
        TopicActivity detail = TestSupport.launch(TopicActivity.class, intent(TopicActivity.class).putExtra("topic_id", String.valueOf(topic.id)));
        assertTrue(TestSupport.waitFor(() -> shows(detail, "冬天的海边人少"), 10000));
        ForumUser.tap(detail, R.id.praiseBtn);
        assertTrue(TestSupport.waitFor(() -> topic.praisedBy.contains(ForumUser.SNS_ID), 10000));
    }

    /** F4: the vote topic shows the question; a vote for the red side is counted. */
    @Test
    public void voteTopicCountsAVote() {
        ForumUser.login();
        Forum.Topic topic = ForumUser.topic("北京今天好冷");
        VoteTopicActivity vote = TestSupport.launch(VoteTopicActivity.class, intent(VoteTopicActivity.class).putExtra("topic_id", String.valueOf(topic.id)));
        assertTrue(TestSupport.waitFor(() -> shows(vote, "你喜欢冬天吗？"), 10000));
        View agree = ForumUser.byId(vote.getWindow().getDecorView(), R.id.iv_vote_agree);
        TestSupport.waitFor(() -> false, 600);
        agree.performClick();
        assertTrue(TestSupport.waitFor(() -> topic.votes.containsKey(ForumUser.SNS_ID), 10000));
        assertEquals(Integer.valueOf(1), topic.votes.get(ForumUser.SNS_ID));
    }

    /** F5: a topic written in a group is stored in that group under the user. */
    @Test
    public void postingATopicStoresItInTheGroup() {
        ForumUser.login();
        NewTopicActivity post = TestSupport.launch(NewTopicActivity.class, intent(NewTopicActivity.class)
                .putExtra("coterie_id", "3").putExtra("coterie_name", "旅行").putExtra("coterie_color", "#50c878"));
        ((EditText) post.findViewById(R.id.new_topic_title)).setText("周末去爬山");
        ((EditText) post.findViewById(R.id.new_topic_content)).setText("香山的红叶还没有落完，周六一起去吧。");
        ForumUser.tap(post, R.id.sendBtn);
        assertTrue(TestSupport.waitFor(() -> ForumUser.forum().topics.stream().anyMatch(t -> "周末去爬山".equals(t.name)), 10000));
        Forum.Topic topic = ForumUser.topic("周末去爬山");
        assertEquals(3, topic.coterie);
        assertEquals(ForumUser.SNS_ID, topic.snsId);
    }

    /** F5 rules: a title and body both under five characters is refused on the phone; a gagged user's topic is refused by the server. */
    @Test
    public void shortOrGaggedTopicsAreNotPosted() {
        ForumUser.login();
        int before = ForumUser.forum().topics.size();
        NewTopicActivity post = TestSupport.launch(NewTopicActivity.class, intent(NewTopicActivity.class)
                .putExtra("coterie_id", "3").putExtra("coterie_name", "旅行").putExtra("coterie_color", "#50c878"));
        ((EditText) post.findViewById(R.id.new_topic_title)).setText("冷");
        ((EditText) post.findViewById(R.id.new_topic_content)).setText("好冷");
        ForumUser.tap(post, R.id.sendBtn);
        TestSupport.waitFor(() -> false, 1000);
        assertEquals(post.getString(R.string.content_is_less_than_five), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ForumUser.forum().topics.size());

        ForumUser.forum().gagged.add(ForumUser.SNS_ID);
        try {
            ((EditText) post.findViewById(R.id.new_topic_title)).setText("周日看日出");
            ((EditText) post.findViewById(R.id.new_topic_content)).setText("海边的日出六点半，一起去吗？");
            ForumUser.tap(post, R.id.sendBtn);
            assertTrue(TestSupport.waitFor(() -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals(before, ForumUser.forum().topics.size());
        } finally {
            ForumUser.forum().gagged.remove(ForumUser.SNS_ID);
        }
    }

    /** F4 rule: voting needs a login; a logged-out tap opens the login screen and counts nothing. */
    @Test
    public void votingLoggedOutAsksForLogin() {
        ForumUser.loggedOut();
        Forum.Topic topic = ForumUser.topic("北京今天好冷");
        VoteTopicActivity vote = TestSupport.launch(VoteTopicActivity.class, intent(VoteTopicActivity.class).putExtra("topic_id", String.valueOf(topic.id)));
        assertTrue(TestSupport.waitFor(() -> shows(vote, "你喜欢冬天吗？"), 10000));
        View agree = ForumUser.byId(vote.getWindow().getDecorView(), R.id.iv_vote_agree);
        TestSupport.waitFor(() -> false, 600);
        agree.performClick();
        Intent next = TestSupport.nextStarted(vote, 3000);
        assertEquals(SnsLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(topic.votes.isEmpty());
    }

    /** F6: the topic square shows its theme and the topics posted to it. */
    @Test
    public void topicSquareShowsItsThemeAndTopics() {
        TestSupport.server();
        TopicSquareActivity square = TestSupport.launch(TopicSquareActivity.class, intent(TopicSquareActivity.class).putExtra("square_id", 12L));
        assertTrue(TestSupport.waitFor(() -> shows(square, "最美天空") && shows(square, "雨后的彩虹"), 10000));
        assertFalse(shows(square, "北京今天好冷"));
    }

    /** F7: "my topics" lists the logged-in user's own topics. */
    @Test
    public void myTopicsListsTheUsersTopics() {
        ForumUser.login();
        MyTopicListActivity mine = TestSupport.launch(MyTopicListActivity.class, intent(MyTopicListActivity.class));
        assertTrue(TestSupport.waitFor(() -> shows(mine, "雨后的彩虹"), 10000));
        assertFalse(shows(mine, "北京今天好冷"));
    }

    /** F8: opened from a topic on wifi, the full-screen viewer pages through the topic's images. */
    @Test
    public void imageViewerShowsTheTopicsImages() {
        TestSupport.server();
        Forum.Topic topic = ForumUser.topic("雨后的彩虹");
        ShadowConnectivityManager network = Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PictureShowActivity viewer = TestSupport.launch(PictureShowActivity.class, intent(PictureShowActivity.class)
                .putExtra("topic_id", String.valueOf(topic.id)).putExtra("come_from", "TopicActivity"));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.vp_image);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == topic.images.size() && topic.images.size() > 0, 10000));
    }
}
