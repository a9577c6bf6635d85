package com.dradenix.mjweather.activity.liveview.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.account.MessageCount;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.view.FragmentTabsAdapter;
import com.dradenix.mjweather.view.ScrollerControl;

/**
 * 消息页面
 */
public class PersionalMsgSelector extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, TabHost.OnTabChangeListener {
	private TabHost tabHost;
	ViewPager viewPager;
	private RadioButton notificationRadio;
	private RadioButton praiseRadio;
	private RadioButton commentRadio;
	private ScrollerControl pageScroller;
	private RelativeLayout notificationTab;
	private RelativeLayout praiseTab;
	private RelativeLayout commentTab;

	private RelativeLayout notificationCountLayout;
	private RelativeLayout praiseCountLayout;
	private RelativeLayout commentCountLayout;

	public int mCurrentTabPoi;

	private TextView notificationCountText;
	private TextView praiseCountText;
	private TextView commentCountText;
	FragmentTabsAdapter tabsAdapter;
	private RadioGroup tabRadioGroup;
	int notificationCountValue;
	int praiseCountValue;
	int commentCountValue;
	int airnutApplyCount;
	MessageCount messageCount;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		requestMessageCount();
	}

	private void requestMessageCount() {
		MojiRequestParams params = new MojiRequestParams();
		params.put("snsId", Gl.getSnsID());
		UserAsynClient.getMessageTooltip(params, new MessageCountHandler(this, this));
	}

	final void refreshTabState() {
		notificationCountText.setText("" + notificationCountValue);
		praiseCountText.setText("" + praiseCountValue);
		commentCountText.setText("" + commentCountValue);

		if (praiseCountValue > 99) {
			praiseCountText.setText("N");
		}
		if (notificationCountValue > 99) {
			notificationCountText.setText("N");
		}
		if (commentCountValue > 99) {
			commentCountText.setText("N");
		}

		if (notificationCountValue > 0) {
			notificationCountLayout.setVisibility(View.VISIBLE);
		}
		if (praiseCountValue > 0) {
			praiseCountLayout.setVisibility(View.VISIBLE);
		}
		if (commentCountValue > 0) {
			commentCountLayout.setVisibility(View.VISIBLE);
		}
		if (airnutApplyCount > 0) {
			SnsMsgBaseFragment fragment = (SnsMsgBaseFragment) tabsAdapter.getItem(2);
			if (fragment != null) {
				fragment.setNewMsgAirnutApply(airnutApplyCount);
			}
		}
		if (commentCountValue != 0) {
			tabHost.setCurrentTabByTag("comment");
			tabRadioGroup.check(R.id.msg_comment);
			highlightCommentTab();
			selectTab(0);
		} else if (praiseCountValue != 0) {
			tabHost.setCurrentTabByTag("praise");
			tabRadioGroup.check(R.id.msg_praise);
			highlightPraiseTab();
			selectTab(1);
		} else if (notificationCountValue != 0 || airnutApplyCount != 0) {
			tabHost.setCurrentTabByTag("notification");
			highlightNotificationTab();
			tabRadioGroup.check(R.id.msg_notification);
			selectTab(2);
		} else {
			tabHost.setCurrentTabByTag("comment");
			tabRadioGroup.check(R.id.msg_comment);
			highlightCommentTab();
			selectTab(0);
		}

	}

	private void selectTab(int item) {
		pageScroller.setCurrentPage(item);
		this.mCurrentTabPoi = item;
		viewPager.setCurrentItem(item);
	}

	@Override
	protected void initWindow() {
		this.setContentView(R.layout.layout_personal_msg_selector);
	}

	@Override
	protected void initEvent() {
		viewPager.setOnPageChangeListener(this);
		tabHost.setOnTabChangedListener(this);
		commentTab.setOnClickListener(this);
		notificationTab.setOnClickListener(this);
		praiseTab.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		viewPager = (ViewPager) findViewById(R.id.msg_pager);
		viewPager.setOffscreenPageLimit(3);
		notificationTab = (RelativeLayout) findViewById(R.id.msg_notification_rl);
		commentTab = (RelativeLayout) findViewById(R.id.msg_comment_rl);
		praiseTab = (RelativeLayout) findViewById(R.id.msg_praise_rl);
		notificationRadio = (RadioButton) findViewById(R.id.msg_notification);
		praiseRadio = (RadioButton) findViewById(R.id.msg_praise);
		commentRadio = (RadioButton) findViewById(R.id.msg_comment);
		commentCountLayout = (RelativeLayout) findViewById(R.id.msg_comment_count_rl);
		notificationCountLayout = (RelativeLayout) findViewById(R.id.msg_notification_count_rl);
		praiseCountLayout = (RelativeLayout) findViewById(R.id.msg_praise_count_rl);
		commentCountText = (TextView) findViewById(R.id.msg_comment_count);
		notificationCountText = (TextView) findViewById(R.id.msg_notification_count);
		praiseCountText = (TextView) findViewById(R.id.msg_praise_count);
		tabRadioGroup = (RadioGroup) findViewById(R.id.msg_radio);

		pageScroller = (ScrollerControl) findViewById(R.id.recommend_scrollercontrol);
		pageScroller.setNumPages(3);

		tabsAdapter = new FragmentTabsAdapter(this, tabHost, viewPager);
		tabsAdapter.addTab(
				tabHost.newTabSpec("comment").setIndicator(getResources().getString(R.string.comment)),
				MsgCommentFragment.class, null);
		tabsAdapter.addTab(
				tabHost.newTabSpec("praise").setIndicator(getResources().getString(R.string.like)),
				MsgPraiseFragment.class, null);
		tabsAdapter.addTab(
				tabHost.newTabSpec("notification").setIndicator(getResources().getString(R.string.notification)),
				MsgNoticeFragment.class, null);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.sns_personal_message);
	}

	private void highlightNotificationTab() {
		pageScroller.setCurrentPage(2);
		notificationCountLayout.setVisibility(View.INVISIBLE);
		notificationRadio.setTextColor(getResources().getColor(R.color.sns_adbc_text_color_unselected));
		commentRadio.setTextColor(getResources().getColor(R.color.sns_picture_detail));
		praiseRadio.setTextColor(getResources().getColor(R.color.sns_picture_detail));
	}

	private void highlightPraiseTab() {
		pageScroller.setCurrentPage(1);
		praiseCountLayout.setVisibility(View.INVISIBLE);
		praiseRadio.setTextColor(getResources().getColor(R.color.sns_adbc_text_color_unselected));
		notificationRadio.setTextColor(getResources().getColor(R.color.sns_picture_detail));
		commentRadio.setTextColor(getResources().getColor(R.color.sns_picture_detail));
	}

	private void highlightCommentTab() {
		pageScroller.setCurrentPage(0);
		commentCountLayout.setVisibility(View.INVISIBLE);
		commentRadio.setTextColor(getResources().getColor(R.color.sns_adbc_text_color_unselected));
		praiseRadio.setTextColor(getResources().getColor(R.color.sns_picture_detail));
		notificationRadio.setTextColor(getResources().getColor(R.color.sns_picture_detail));
	}

	@Override
	public void onClick(View view) {
		if (Util.canClick()) {
			StatUtil.eventUmeng("msg_tab_click");
			switch (view.getId()) {
				case R.id.msg_comment_rl:
					tabHost.setCurrentTabByTag("comment");
					viewPager.setCurrentItem(0);
					tabRadioGroup.check(R.id.msg_comment);
					break;
				case R.id.msg_praise_rl:
					tabHost.setCurrentTabByTag("praise");
					viewPager.setCurrentItem(1);
					tabRadioGroup.check(R.id.msg_praise);
					break;
				case R.id.msg_notification_rl:
					tabHost.setCurrentTabByTag("notification");
					viewPager.setCurrentItem(2);
					tabRadioGroup.check(R.id.msg_notification);
					break;
				default:
					break;
			}

		}
	}

	@Override
	public void onPageSelected(int item) {
		pageScroller.setCurrentPage(item);

		// block focus on the tab widget's children while switching the tab, then restore it
		TabWidget tabWidget = tabHost.getTabWidget();
		int oldFocusability = tabWidget.getDescendantFocusability();
		tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(item);
		tabWidget.setDescendantFocusability(oldFocusability);
		SnsMsgBaseFragment fragment = (SnsMsgBaseFragment) tabsAdapter.getItem(item);
		switch (item) {
			case 0:
				tabHost.setCurrentTabByTag("comment");
				tabRadioGroup.check(R.id.msg_comment);
				highlightCommentTab();
				if (fragment != null) {
					fragment.showEmptyState();
				}
				break;
			case 1:
				tabHost.setCurrentTabByTag("praise");
				tabRadioGroup.check(R.id.msg_praise);
				highlightPraiseTab();
				if (fragment != null) {
					fragment.showEmptyState();
				}
				break;
			case 2:
				tabHost.setCurrentTabByTag("notification");
				tabRadioGroup.check(R.id.msg_notification);
				highlightNotificationTab();
				if (fragment != null) {
					fragment.showEmptyState();
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int grid = positionOffsetPixels / 3;
		int pageOffset = pageScroller.getWidth() * position / 3;
		if (grid > pageScroller.getWidth() / 3) {
			grid = pageScroller.getWidth() / 3;
		} else if (grid < 0) {
			grid = 0;
		}
		pageScroller.setPosition(grid + pageOffset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
