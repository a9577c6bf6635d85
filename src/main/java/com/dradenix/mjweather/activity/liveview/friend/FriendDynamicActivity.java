/*
 * Hosts a friends screen as a ViewPager of list fragments, kept in step with a TabHost through
 * FragmentTabsAdapter. The is_other_people extra picks one of two modes. In the user's own mode
 * there are four pages (dynamics, live view, following, fans). For another user there are only
 * following and fans: the first two headers are hidden and the title uses that user's nickname.
 * initWindow reads the intent extras that initActionBar, initView and onClick rely on, so it must
 * run before them. Header clicks move the pager, and onPageSelected copies the page back into
 * header selection and the current tab; the fragments read mTabHost, mMyAttentionTv and mMyFansTv
 * directly.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.liveview.waterfall.FriendLiveviewFragment;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.FragmentTabsAdapter;

/**
 * 朋友的动态-首页
 * 
 */
public class FriendDynamicActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Tab tags name the tabs when they are built, and are compared against the current tab in
     * onClick and in MyFansFragment.
     */
    public static final String TAB_MY_DYNAMICS = "tab_my_dynamics";
    public static final String TAB_MY_FRIEND = "tab_my_friend";
    public static final String TAB_MY_ATTENTION = "tab_my_attention";
    public static final String TAB_MY_FANS = "tab_my_fans";

    /**
     * Intent extra keys: IS_OTHER_PEOPLE defaults to true when absent, while SEE_FANS and
     * SEE_FOLLOW default to false and only choose the first page shown.
     */
    public static final String IS_OTHER_PEOPLE = "is_other_people";
    public static final String SEE_FANS = "see_fans";
    public static final String SEE_FOLLOW = "see_follow";

    /**
     * Read from the "FriendDynamicNum" extra; a positive value makes initData clear the
     * new-dynamic badge.
     */
    private int friendDynamicNum;
    public TabHost mTabHost;
    private FragmentTabsAdapter tabsAdapter;
    public String mOthersSnsID, mOthersUserID, mOthersSnsNick;
    private boolean isOtherPeople = true;
    private boolean seeFans;
    private boolean seeFollow;
    /**
     * Looked up lazily from the adapter the first time page 3 is selected, so it stays null in
     * other-person mode, where that page does not exist.
     */
    private MyFansFragment myFansFragment;

    private ViewPager pager;
    private View dynamicClickArea, friendClickArea, attentionClickArea, fansClickArea;
    private TextView dynamicTv, liveviewTv;
    public TextView mMyAttentionTv;
    public TextView mMyFansTv;

    @Override
    protected void onBackBtnClick() {
        StatUtil.eventBoth(STAT_TAG.forum_myfriends_cancle_click);
        super.onBackBtnClick();
    }

    @Override
    protected void initActionBar() {
        // 增加查找好友的菜单
        initTitleBar();
        // In other-person mode the otherSnsNick extra must be present, since its length is read.
        // Longer names are cut to six characters: an eight-character nick becomes its first six
        // characters plus "..." before the whos_friend text.
        if (isOtherPeople) {
            if (mOthersSnsNick.length() > 6) {
                String toTvNick = mOthersSnsNick.substring(0, 6) + "...";
                mTitleName.setText(toTvNick + ResUtil.getString2(R.string.whos_friend));
            } else {
                mTitleName.setText(mOthersSnsNick + ResUtil.getString2(R.string.whos_friend));
            }
        } else {
            mTitleName.setText(R.string.my_friend);
        }

        View myFriendMENU = LayoutInflater.from(this).inflate(R.layout.my_friend_menu, null);
        ImageView iv_find_friend = (ImageView) myFriendMENU.findViewById(R.id.iv_find_friend);
        iv_find_friend.setOnClickListener(this);
        // Searching for friends is offered only on the user's own screen.
        if (isOtherPeople) {
            iv_find_friend.setVisibility(View.GONE);
        }
        setCustomView(myFriendMENU);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_friend_dynamic);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0, null strings, isOtherPeople true and both see flags
            // false.
            friendDynamicNum = intent.getIntExtra("FriendDynamicNum", 0);
            mOthersSnsID = getIntent().getStringExtra("otherSnsId");
            mOthersUserID = getIntent().getStringExtra("otherUserId");
            mOthersSnsNick = getIntent().getStringExtra("otherSnsNick");
            isOtherPeople = getIntent().getBooleanExtra(IS_OTHER_PEOPLE, true);
            seeFans = getIntent().getBooleanExtra(SEE_FANS, false);
            seeFollow = getIntent().getBooleanExtra(SEE_FOLLOW, false);

        } else {
            friendDynamicNum = 0;
        }
        MojiLog.debug("devtag", "friendDynamicNum = " + friendDynamicNum);
    }

    @Override
    protected void initView() {
        dynamicClickArea = findViewById(R.id.dynamic_click_area);
        friendClickArea = findViewById(R.id.friend_click_area);
        attentionClickArea = findViewById(R.id.attention_click_area);
        fansClickArea = findViewById(R.id.fans_click_area);

        dynamicTv = (TextView) findViewById(R.id.tv_friend_dynamic);
        liveviewTv = (TextView) findViewById(R.id.tv_friend_liveview);
        mMyAttentionTv = (TextView) findViewById(R.id.tv_my_attention);
        mMyFansTv = (TextView) findViewById(R.id.tv_my_fans);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before tabs are added to it.
        mTabHost.setup();
        pager = (ViewPager) findViewById(R.id.sns_pager);
        // The pager has at most four pages, so a limit of 3 keeps every created page's fragment
        // alive; this lets findFragment(3) return the fans fragment later.
        pager.setOffscreenPageLimit(3);
        tabsAdapter = new FragmentTabsAdapter(this, mTabHost, pager);

        // Page index equals the order tabs are added. In own mode that is 0 dynamics, 1 live view,
        // 2 following, 3 fans; for others it is 0 following, 1 fans. onClick and onPageSelected
        // hard-code these indices.
        if (!isOtherPeople) {
            // 动态
            tabsAdapter.addTab(mTabHost.newTabSpec(TAB_MY_DYNAMICS).setIndicator(SnsMgr.getInstance().getCityName()),
                    FriendDynamicsFragment.class, null);
            // 生活直播
            tabsAdapter.addTab(mTabHost.newTabSpec(TAB_MY_FRIEND).setIndicator(SnsMgr.getInstance().getCityName()),
                    FriendLiveviewFragment.class, null);
            // 关注
            tabsAdapter.addTab(mTabHost.newTabSpec(TAB_MY_ATTENTION).setIndicator(getString(R.string.string_hot_picture)),
                    MyAttentionFragment.class, null);
            // 粉丝
            tabsAdapter.addTab(mTabHost.newTabSpec(TAB_MY_FANS).setIndicator(getString(R.string.string_hot_picture)),
                    MyFansFragment.class, null);
            // seeFans wins if both flags are set. The header is selected by hand here because
            // onPageSelected is only reached once initEvent registers the listener. The default
            // branch skips setCurrentItem because the pager already starts on page 0, the dynamics
            // page.
            if (seeFans) {
                mMyFansTv.setSelected(true);
                pager.setCurrentItem(3);
                mTabHost.setCurrentTabByTag(TAB_MY_FANS);
            } else if (seeFollow) {
                mMyAttentionTv.setSelected(true);
                pager.setCurrentItem(2);
                mTabHost.setCurrentTabByTag(TAB_MY_ATTENTION);
            } else {
                dynamicTv.setSelected(true);
                mTabHost.setCurrentTabByTag(TAB_MY_DYNAMICS);
            }
        } else {
            // 隐藏动态和生活直播
            liveviewTv.setVisibility(View.GONE);
            // These four views are still given click listeners in initEvent, but they are gone, so
            // they cannot be tapped.
            friendClickArea.setVisibility(View.GONE);
            dynamicClickArea.setVisibility(View.GONE);
            dynamicTv.setVisibility(View.GONE);

            // 关注
            tabsAdapter.addTab(mTabHost.newTabSpec(TAB_MY_ATTENTION).setIndicator(getString(R.string.string_hot_picture)),
                    OthersAttentionFragment.class, null);
            // 粉丝
            tabsAdapter.addTab(mTabHost.newTabSpec(TAB_MY_FANS).setIndicator(getString(R.string.string_hot_picture)),
                    OthersFansFragment.class, null);
            // seeFollow is ignored in this mode, because the following page is already page 0 and
            // is the default.
            if (seeFans) {
                mMyFansTv.setSelected(true);
                pager.setCurrentItem(1);
                mTabHost.setCurrentTabByTag(TAB_MY_FANS);
            } else {
                // 默认
                mMyAttentionTv.setSelected(true);
                mTabHost.setCurrentTabByTag(TAB_MY_ATTENTION);
            }

        }
    }

    @Override
    protected void initEvent() {
        // Pager and tab listeners are registered only here, so the initial page chosen in initView
        // does not pass through onPageSelected.
        pager.setOnPageChangeListener(this);
        friendClickArea.setOnClickListener(this);
        attentionClickArea.setOnClickListener(this);
        fansClickArea.setOnClickListener(this);
        dynamicClickArea.setOnClickListener(this);
        mTabHost.setOnTabChangedListener(new FriendDynamicTabListener(this));
    }

    @Override
    protected void initData() {
        // Badges are touched only when the screen was opened with a positive new-dynamic count.
        if (friendDynamicNum > 0) {
            // The static instance is null when that fragment has not been created; otherwise its
            // friend-trends counter is reset to match the cleared badge.
            if (OwnerHomePageFragment.instance != null) {
                OwnerHomePageFragment.instance.friendTrendsCount = 0;
            }
            // 清楚好友信息的数量
            BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC, 0);
            // 如果所有的类型消息数量为0,去除首页的点
            if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) <= 0
                    && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL) != -65534
                    && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION) != -65535
                    && !LifeTypeMessageUtil.hasAnyLifeMessage()) {
                // The aggregate badge is cleared only if the MESSAGE_NUM_MY count is at most zero,
                // the mall and new-version counts differ from the exact values compared, and no
                // life-type message remains.
                BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NUM_MY, 0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever Util.canClick reports false.
        if (!Util.canClick())
            return;

        switch (v.getId()) {
        case R.id.dynamic_click_area:
            EventManager.getInstance().logEvent(EVENT_TAG.ME_FRIENDS_SHOW);
            pager.setCurrentItem(0);
            break;
        case R.id.friend_click_area:
            EventManager.getInstance().logEvent(EVENT_TAG.ME_FRIENDS_LIFEVIEW_SHOW);
            pager.setCurrentItem(1);
            break;
        // Following is page 0 for another user but page 2 on one's own screen; the "2"/"1"
        // parameter records which case it was.
        case R.id.attention_click_area:
            if (isOtherPeople) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.ME_FOLLOW_SHOW, "2");
                pager.setCurrentItem(0);
            } else {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.ME_FOLLOW_SHOW, "1");
                pager.setCurrentItem(2);
            }
            break;
        case R.id.fans_click_area:
            // Fans is page 1 for another user and page 3 on one's own screen.
            EventManager.getInstance().logEventWithParams(EVENT_TAG.ME_FANS_SHOW, "2");
            if (isOtherPeople) {
                pager.setCurrentItem(1);
            } else {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.ME_FOLLOW_SHOW, "1");
                pager.setCurrentItem(3);
            }
            break;
        // The logged parameter depends on the current tab tag: fans 3, following 2, live view 1.
        // The dynamics tab logs nothing.
        case R.id.iv_find_friend:
            if (mTabHost.getCurrentTabTag().equals(TAB_MY_FANS)) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.ME_ADD_FRIENDS_CLICK, "3");
            } else if (mTabHost.getCurrentTabTag().equals(TAB_MY_ATTENTION)) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.ME_ADD_FRIENDS_CLICK, "2");
            } else if (mTabHost.getCurrentTabTag().equals(TAB_MY_FRIEND)) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.ME_ADD_FRIENDS_CLICK, "1");
            }
            // The search screen opens only when Gl.isSnsLogin() is true; otherwise the click does
            // nothing beyond logging.
            if (Gl.isSnsLogin()) {
                StatUtil.eventUmeng("personal_search");
                Intent mIntent = new Intent();
                mIntent.setClass(this, SearchFriendActivity.class);
                startActivity(mIntent);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
   
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page index is read according to the mode. Pages 0 and 1 are following/fans for
        // another user but dynamics/live view on one's own screen. Each case selects exactly one
        // header and moves the TabHost to the matching tag.
        switch (position) {
        case 0:
            if (isOtherPeople) {
                dynamicTv.setSelected(false);
                liveviewTv.setSelected(false);
                mMyAttentionTv.setSelected(true);
                mMyFansTv.setSelected(false);
                mTabHost.setCurrentTabByTag(TAB_MY_ATTENTION);
            } else {
                dynamicTv.setSelected(true);
                liveviewTv.setSelected(false);
                mMyAttentionTv.setSelected(false);
                mMyFansTv.setSelected(false);
                mTabHost.setCurrentTabByTag(TAB_MY_DYNAMICS);
            }

            break;
        case 1:
            if (isOtherPeople) {
                dynamicTv.setSelected(false);
                liveviewTv.setSelected(false);
                mMyAttentionTv.setSelected(false);
                mMyFansTv.setSelected(true);
                mTabHost.setCurrentTabByTag(TAB_MY_FANS);
            } else {
                dynamicTv.setSelected(false);
                liveviewTv.setSelected(true);
                mMyAttentionTv.setSelected(false);
                mMyFansTv.setSelected(false);
                mTabHost.setCurrentTabByTag(TAB_MY_FRIEND);
            }

            break;
        // Pages 2 and 3 exist only in own mode, where the pager holds four pages.
        case 2:
            dynamicTv.setSelected(false);
            liveviewTv.setSelected(false);
            mMyAttentionTv.setSelected(true);
            mMyFansTv.setSelected(false);
            mTabHost.setCurrentTabByTag(TAB_MY_ATTENTION);
            break;
        case 3:
            dynamicTv.setSelected(false);
            liveviewTv.setSelected(false);
            mMyAttentionTv.setSelected(false);
            mMyFansTv.setSelected(true);
            mTabHost.setCurrentTabByTag(TAB_MY_FANS);
            // Page 3 in own mode is always a MyFansFragment, so the cast holds. Once the fragment
            // is found, showNewFansTip runs on every visit, but it only animates while hasNewFans
            // is set.
            if (myFansFragment == null) {
                myFansFragment = (MyFansFragment) tabsAdapter.findFragment(3);
            }
            if (myFansFragment != null) {
                myFansFragment.showNewFansTip();
            }
            break;
        }
    }
}
