/*
 * Shows the topics of a single tag in a TagTopicListFragment and adds a post button to the title
 * bar. initWindow stores the tag id, tag name and coterie id from the intent. A click on the post
 * button logs two events, then opens NewTopicActivity with those values when the user is logged
 * in, or SnsLoginActivity otherwise.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.forum.topiclistfragment.TagTopicListFragment;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

public class SingleTagTopicListActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static final String TAG_ID = "tag_id";
	public static final String TAG_NAME = "tag_name";
	public String mCoterieId;

	/**
	 * Becomes null when the TAG_NAME extra is missing.
	 */
	private String tagName = "";

	public String mTagId = "";

	@Override
	protected void initActionBar() {
		super.initTitleBar();
		// A null tagName leaves the title as initTitleBar set it.
		if (tagName != null)
			mTitleName.setText(tagName);
		View titleCustomView = LayoutInflater.from(this).inflate(R.layout.tag_new_topic, null);
		FrameLayout flTagNewTopic = (FrameLayout) titleCustomView.findViewById(R.id.fl_tag_new_topic);
		flTagNewTopic.setOnClickListener(this);
		setCustomView(titleCustomView);
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_single_tag_topic_list);
		if (getIntent() != null) {
			mTagId = getIntent().getStringExtra(TAG_ID);
			tagName = getIntent().getStringExtra(TAG_NAME);
			mCoterieId = getIntent().getStringExtra("coterie_id");
		}
	}

	@Override
	protected void initView() {
		// Replaces whatever fragment the content container holds with a new TagTopicListFragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, new TagTopicListFragment()).commit();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// When Util.canClick() is false the click does nothing, with no events logged.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.fl_tag_new_topic:
			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TAG_BTN_POSTING_CLICK, SnsMgr.getCityId());
			StatUtil.eventBoth(STAT_TAG.forum_tag_btn_posting_click);
			// Only a logged-in user reaches the new-topic screen, and that screen receives the
			// coterie id, tag id and tag name.
			if (Gl.isSnsLogin()) {
				Intent intent = new Intent(this, NewTopicActivity.class);
				intent.putExtra("coterie_id", mCoterieId);
				intent.putExtra("tag_id", mTagId);
				intent.putExtra(TAG_NAME, tagName);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, SnsLoginActivity.class);
				// Without a login, the login screen is opened with the from_topic_login flag set.
				intent.putExtra("from_topic_login", true);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
