/*
 * Hosts the forum home screen: a two-page ViewPager (main forum list at index 0, coterie list at
 * index 1), a title bar whose post button leads to topic creation or login, and a message envelope
 * with a badge. The layout is set in initWindow, and initView looks up the views that initEvent
 * and initData then use, so those steps depend on that order. Message counts arrive over EventBus
 * from registration in initWindow until unregistration in onDestroy. One-time overlays (a
 * new-topic guide and a dated mask) are shown at most once, their flags saved as they appear. The
 * time between onResume and onPause is reported as stay time, tagged with the source read from the
 * launching intent.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.MessageDetailActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.view.BadgeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumRootActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static final String TOPIC_SQUARE_LIST_FROM_ICON = "topic_square_list_from_icon";
	public static final String TOPIC_SQUARE_LIST_FROM_BANNER = "topic_square_list_from_banner";

	/**
	 * Possible values of the "from" intent extra; onPause maps each of these three to a different
	 * source code when logging stay time.
	 */
	public static final String FROM_MESSAGE = "from_message";
	public static final String FROM_ZHISHU = "from_zhishu";
	public static final String FROM_FEEDS = "from_feeds";
	public static final String MOREREDPOINT = "moreRedPoint";
	private TextView newTopicView;

    private ForumPagerAdapter pagerAdapter;
    private ViewPager viewPager;

	private RelativeLayout newTopicGuideLayout;
	private ImageView guideImage;
	private ImageView coterieGuideImage;

	private ImageView maskImage;
	private RelativeLayout msgLayout;
	private BadgeView badgeView;
	protected boolean destroyed;
	/**
	 * Set in onResume and read in onPause to measure how long the screen was visible.
	 */
	private long resumeTime;
	private ColorDrawable defaultDrawable;
	View discoveryView;
	View controlView;
	protected long cutoffTime;
	private List<TopicList.Topic> topics = new ArrayList<TopicList.Topic>();

	/**
	 * Replaced in initData by the intent's "from" extra, which is null when the extra is absent.
	 */
	public String from = FROM_ZHISHU;


	@Override
	protected void initWindow() {
        setContentView(R.layout.activity_forum_root);
		// Paired with the unregister in onDestroy; while registered, posted MessageEvents reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
	}

	/**
	 * Runs on the main thread for every MessageEvent: the envelope shows only when the user is
	 * logged in and the forum-inside count is non-zero (the same test initData applies at
	 * startup), and the badge is refreshed either way.
	 */
	public void onEventMainThread(MessageEvent messageEvent) {
			if (Gl.isSnsLogin() && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE) != 0) {
				msgLayout.setVisibility(View.VISIBLE);
			} else {
				msgLayout.setVisibility(View.GONE);
			}
		BadgeUtil.updateBadge(badgeView, messageEvent);
	}

    /*切换到圈子页*/
    public void goCoterieMore() {
        // Index 1 is the CoterieFragment in ForumPagerAdapter.
        viewPager.setCurrentItem(1);
    }

	@Override
	protected void initView() {
        //adapter
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps the other page's fragment view alive while
        // either page shows, so switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);


		// Hands initial focus to this view so no other view in the layout takes it when the screen
		// opens.
		View view = findViewById(R.id.focus);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
        //indicator
        View indicatorLayout = findViewById(R.id.indicator);

        // The listener receives page changes and moves the tab indicator to match.
        viewPager.addOnPageChangeListener(new TabIndicatorPageChangeListener(this, indicatorLayout));
		msgLayout = (RelativeLayout) findViewById(R.id.rl_forum_msg);
		badgeView = (BadgeView)findViewById(R.id.bv_forum_msg_num);
		BadgeUtil.showBadgeByType(badgeView, MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE);//设置气泡

		controlView = findViewById(R.id.control);
        newTopicGuideLayout = (RelativeLayout) findViewById(R.id.rl_root_new_topic_user_guide);
		guideImage = (ImageView)findViewById(R.id.iv_user_guide_image);
		coterieGuideImage = (ImageView)findViewById(R.id.iv_coterie_user_guide_image);
		// Saving the guide flag before showing it makes the overlay appear only on the first
		// visit; a tap on it hides it in onClick.
		if (Gl.isFirstRootNewTopicGuide()) {
			Gl.saveRootNewTopicUserGuide(1005091802L);
			// When either check passes, content is drawn under the status bar, so the image is
			// pushed down by the bar's height to stay visible.
			if (Gl.isMIUIV6() || Util.isStatusBarTranslucent()){
				guideImage.setPadding(0,Gl.getStatusBarHeight(),0,0);
			}
			newTopicGuideLayout.setVisibility(View.VISIBLE);
			guideImage.setImageResource(R.drawable.root_new_topic_user_guide);
			coterieGuideImage.setImageResource(R.drawable.coterie_user_guide);
		}

		discoveryView = findViewById(R.id.forum_discovery);
		mTitleName.setSelected(true);
		maskImage = (ImageView)findViewById(R.id.iv_forum_mask);
		try {
			// The mask appears only on the day given by the fixed date string and only if it has
			// not been shown yet; saving the state first makes it one-time. A ParseException from
			// the date check is caught and logged below.
			if (MojiDateUtil.isToday("2016-04-1") && !Gl.isShowRootFoolDayMask("2016-04-1")) {
				Gl.saveFoolDayState("2016-04-1", true);
				if (Gl.isMIUIV6() || Util.isStatusBarTranslucent()) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)maskImage.getLayoutParams();
					layoutParams.setMargins(0, Gl.getStatusBarHeight(), 0, 0);
					maskImage.setLayoutParams(layoutParams);
				}
				maskImage.setVisibility(View.VISIBLE);
				maskImage.setImageResource(R.drawable.forum_mask);
				int screenWidth = Util.getScreenWidth();
				int screenHeight = Util.getScreenHeight();
				int drawableHeight = maskImage.getDrawable().getIntrinsicHeight();
				int drawableWidth = maskImage.getDrawable().getIntrinsicWidth();
				// Scales the image to fill the screen width and moves it so its bottom sits at the
				// screen bottom minus the status bar; e.g. a 1080x1920 screen, a 540x600 drawable
				// and a 60px bar give scale 2.0, scaled height 1200 and y = 1920 - 1200 - 60 =
				// 660.
				float heightScale = (float) screenWidth / drawableWidth;
				float y = screenHeight - (heightScale * drawableHeight) - Gl.getStatusBarHeight();
				Matrix matrix = maskImage.getImageMatrix();
				matrix.setScale(heightScale, heightScale);
				matrix.postTranslate(0, y);
				maskImage.setImageMatrix(matrix);
			}
		} catch (ParseException e) {
			MojiLog.e("ForumRootActivity", "date's format is wrong !");
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		// Milliseconds since the last onResume.
		long viewTime = (System.currentTimeMillis() - resumeTime);

		HashMap<String, String> labels = new HashMap<String, String>();
		labels.put("id", SnsMgr.getCityId());
		// The long duration is narrowed to int for this call.
		MobclickAgent.onEventValue(Gl.Ct(), "5_circle_homepage_stay_time", labels, Long.valueOf(viewTime).intValue());

		// Source codes "1", "2" and "3" stand for the zhishu, feeds and message entries; when from
		// is null or any other value, no stay-time event is sent here.
		if(FROM_ZHISHU.equals(from)){
			MojiLogUtil.getInstance().onEvent("circle_homepage_stay_time", SnsMgr.getCityId(), viewTime,"1");
		}else if(FROM_FEEDS.equals(from)){
			MojiLogUtil.getInstance().onEvent("circle_homepage_stay_time", SnsMgr.getCityId(), viewTime,"2");
		}else if(FROM_MESSAGE.equals(from)){
			MojiLogUtil.getInstance().onEvent("circle_homepage_stay_time", SnsMgr.getCityId(), viewTime,"3");
		}
		super.onPause();
	}


	@Override
	protected void initActionBar() {
		initTitleBar();
        mTitleName.setText(R.string.recomment);
		// The inflated view has no parent; setCustomView places it in the title bar, and its post
		// button is handled in onClick.
		View customView = LayoutInflater.from(this).inflate(R.layout.menu_new_topic, null);
		newTopicView = ((TextView) customView.findViewById(R.id.tv_new_topic));
		newTopicView.setOnClickListener(this);
		setCustomView(customView);
	}

	@Override
	protected void onBackBtnClick() {
		super.onBackBtnClick();
		// Logs the back action with the current city id after the base class handles the click.
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_LIST_BTN_BACK, SnsMgr.getCityId());
	}

	@Override
	protected void initEvent() {
		// Every view registered here is handled by a case in onClick; the views must already be
		// found by initView.
		newTopicGuideLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		maskImage.setOnClickListener(this);
		discoveryView.setOnClickListener(this);
		mTitleName.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			// Parsed with the device's default locale and time zone.
			cutoffTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2015/04/23 11:00").getTime();
			MojiLog.debugWithObject(this,"mDate = " + cutoffTime);
		} catch (ParseException e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
		// A missing "from" extra sets from to null, which onPause treats as no known source.
		if(null != getIntent()){
			from = getIntent().getStringExtra("from");
		}
		if (Gl.isSnsLogin() && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE) != 0) {
			msgLayout.setVisibility(View.VISIBLE);
		} else {
			msgLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Created on first request and reused afterward, so all callers share one drawable instance.
	 */
	public Drawable getDefaultDrawable() {
		if (defaultDrawable == null){
	    	defaultDrawable = new ColorDrawable(0xfff2f4f8);
		}
		return defaultDrawable;
	}




	@Override
	public void onClick(View v) {
		// The title shows page 0, the discovery view shows page 1, and the other cases open
		// screens or dismiss overlays.
		switch (v.getId()) {
            case R.id.tv_title_name : {
				viewPager.setCurrentItem(0);
            	break;
            }

			case R.id.forum_discovery : {
				viewPager.setCurrentItem(1);
				break;
			}

			case R.id.rl_forum_msg : {
				StatUtil.eventBoth(STAT_TAG.forum_circle_click_envelope);
				Intent intent = new Intent(this, MessageDetailActivity.class);
				intent.putExtra("OwnerMessageTypes", "11");
				startActivity(intent);
				break;
			}

			case R.id.rl_root_new_topic_user_guide : {
				newTopicGuideLayout.setVisibility(View.GONE);
				break;
			}
			case R.id.iv_forum_mask : {
				maskImage.setVisibility(View.GONE);
				break;
			}

			// A post attempt is logged to both stat channels; logged-in users go to coterie
			// selection, others go to login with a flag marking it as started from posting.
			case R.id.tv_new_topic: {
				StatUtil.eventBothWithValue(STAT_TAG.forum_btn_post_click, "1");
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_BTN_POST_CLICK, SnsMgr.getCityId());
				if (Gl.isSnsLogin()) {
					startActivity(new Intent(this, NewTopicSelectCoterieActivity.class));
				} else {
					Intent intent = new Intent(this, SnsLoginActivity.class);
					intent.putExtra("from_topic_login", true);
					startActivity(intent);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Stops delivery of MessageEvents once the activity is destroyed.
		EventBus.getDefault().unregister(this);
    }



    /**
     * Both fragments are created in the constructor and stored by position, so getCount follows
     * the map size and gives pages 0 and 1.
     */
    private class ForumPagerAdapter extends FragmentPagerAdapter {
        private final SparseArray<Fragment> fragments = new SparseArray<>();

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.put(0, new ForumMainFragment());
            fragments.put(1, new CoterieFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
