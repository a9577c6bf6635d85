/*
 * Shows two tabs, one for topics and one for comments, and switches between them from custom click
 * areas. initWindow reads the intent extras into the public fields, initView builds the tab host
 * with MyTopicListFragment and MyCommentFragment, and initEvent wires the click areas and a
 * tab-change listener. Each tab click first logs a stat event whose value tells another user's
 * record ("2") from the viewer's own ("1"), then selects the tab by its tag.
 */
package com.dradenix.mjweather.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.forum.topiclistfragment.MyTopicListFragment;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.MojiFragmentTabHost;
import com.dradenix.mjweather.view.ScrollerControl;

public class MyTopicListActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final String SNS_ID = "sns_id";
	public static final String FORUM_ID = "forum_id";

	public String mSnsId = "";
	public String mUserId = "";
	/**
	 * Read from the "other_topic" extra and false when it is absent; in this class it only picks
	 * the value sent with the click stats.
	 */
	public boolean mIsOtherTopic;

	TextView topicTab;
	TextView commentTab;
	public MojiFragmentTabHost mTabHost;
	ScrollerControl tabScroller;

	private View topicClickArea;
	private View commentClickArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_my_topic_list);
		if (getIntent() != null) {
			// getStringExtra returns null for a missing extra, so this can replace the "" default
			// with null.
			mSnsId = getIntent().getStringExtra("sns-id");
			mUserId = getIntent().getStringExtra("other_user_id");
			mIsOtherTopic = getIntent().getBooleanExtra("other_topic", false);
		}

	}

	@Override
	protected void initActionBar() {
		initTitleBar();
	}

	@Override
	protected void onBackBtnClick() {
		super.onBackBtnClick();
	}

	@Override
	protected void initView() {
		tabScroller = (ScrollerControl) findViewById(R.id.tab_scrollercontrol);
		// Two pages, matching the two tabs added below.
		tabScroller.setNumPages(2);
		topicClickArea = findViewById(R.id.topic_click_area);
		commentClickArea = findViewById(R.id.comment_click_area);
		topicTab = (TextView) findViewById(R.id.tv_my_topic);
		commentTab = (TextView) findViewById(R.id.tv_my_comment);
		mTabHost = (MojiFragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to run before addTab; the tab fragments are placed in the topiclisttabcontent
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.topiclisttabcontent);
		// These tags must match the strings passed to setCurrentTabByTag in onClick, or those
		// clicks select nothing.
		TabHost.TabSpec topicSpec = mTabHost.newTabSpec("tab_my_topic").setIndicator("tab_my_topic");
		TabHost.TabSpec commentSpec = mTabHost.newTabSpec("tab_my_comment").setIndicator("tab_my_comment");
		mTabHost.addTab(topicSpec, MyTopicListFragment.class, null);
		mTabHost.addTab(commentSpec, MyCommentFragment.class, null);
		mTabHost.getTabWidget().setDividerDrawable(null);
		// The first added tab is current by default, so the topic label starts out selected to
		// match it.
		topicTab.setSelected(true);
	}

	@Override
	protected void initEvent() {
		topicClickArea.setOnClickListener(this);
		commentClickArea.setOnClickListener(this);
		mTabHost.setOnTabChangedListener(new MyTopicTabChangeListener(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// When Util.canClick() is false the click is dropped, with no stat event and no tab
		// switch.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		// Label ids and click-area ids share a branch; initEvent only attaches this listener to
		// the two click areas.
		case R.id.tv_my_topic:
		case R.id.topic_click_area:
			// "2" marks viewing another user's topics and "1" the viewer's own; the comment branch
			// below uses the same values.
			if (mIsOtherTopic) {
				StatUtil.eventBothWithValue(STAT_TAG.forum_tab_topicrecord_click, "2");
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.forum_tab_topicrecord_click, "1");
			}
			mTabHost.setCurrentTabByTag("tab_my_topic");
			break;
		case R.id.tv_my_comment:
		case R.id.comment_click_area:
			if (mIsOtherTopic) {
				StatUtil.eventBothWithValue(STAT_TAG.forum_tab_cmtrecord_click, "2");
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.forum_tab_cmtrecord_click, "1");
			}
			mTabHost.setCurrentTabByTag("tab_my_comment");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
