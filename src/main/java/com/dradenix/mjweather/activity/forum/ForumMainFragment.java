/*
 * Builds the forum home screen: a looping banner carousel, a paged grid of coteries with eight per
 * page, a news header and four tab fragments in a pager inside a scroll view that also holds the
 * header. Requests go out through ForumAsyncClient with handler objects that are given this
 * fragment, so results come back to its fields and adapters. The pull-to-refresh container reports
 * to ForumRefreshListener, and the tab fragment shown calls back through onRefresh once
 * notifyCurrentTab has registered this fragment. onCreate must set rootActivity before
 * onCreateView, and initViews must find the views before logViewName attaches listeners to them.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.appstore.CycleSlipPagerAdapter;
import com.dradenix.mjweather.activity.appstore.CycleSlipViewPager;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.Coterie;
import com.dradenix.mjweather.data.forum.CoterieList;
import com.dradenix.mjweather.data.forum.TopicBanner;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles clicks on the tabs and on the coterie, topic and news rows, and acts as the refresh
 * listener that the visible tab fragment calls.
 */
public class ForumMainFragment extends BaseFragment implements View.OnClickListener, BaseTabFragment.TabRefreshListener {
    private LinearLayout emptyTabloidHeader;
    CoterieGridPagerAdapter coterieGridAdapter;
    private TextView recommendTab;
    private TextView hotTab;
    private TextView squareTab;
    private TextView islandTab;
    private MyViewPager mainViewPager;
    private MyViewPagerAdapter mainPagerAdapter;
    private View headerView;
    private ForumScrollView scrollView;
    /**
     * When TopicActivity returns with request code 184, the draft text, mentions and images are
     * copied onto the entry here whose id matches.
     */
    private List<TopicList.Topic> topics = new ArrayList<TopicList.Topic>();
    protected TopicBanner topicBanner;
    protected boolean loaded;
    /**
     * Chooses the source code that onPause logs with the stay time: "1", "2" or "3" for the three
     * known values; any other value is only sent to MobclickAgent.
     */
    public String fromSource = "from_zhishu";
    /**
     * Cleared by the first onResume, so the refresh spinner is stopped only once per fragment
     * instance.
     */
    protected boolean firstResume = true;

    /**
     * Routes a tapped coterie by the first non-empty field, in order: id, then square_id, then
     * forum_id, and otherwise the "more" screen. For example, a coterie with an empty id and
     * square_id "12" opens TopicSquareActivity with the long value 12.
     */
    public class OnItemClickListener implements CoterieListAdapter.OnItemClickListener {
        @Override
        public void onItemClick(Coterie coterie) {
            if (Util.isNotEmpty(coterie.id)) {
                StatUtil.eventBothWithValue(STAT_TAG.forum_cm_coterie_header_click, coterie.id);
                EventManager.getInstance().logEventWithParams(EVENT_TAG.PLATE_CLICK, coterie.id);
                Intent intent = new Intent(rootActivity, TopicListActivity.class);
                intent.putExtra("coterie_id", coterie.id);
                intent.putExtra("coterie_name", coterie.name);
                intent.putExtra("coterie_color", coterie.colour);
                intent.putExtra("coterie_desc", coterie.desc);
                intent.putExtra("coterie_icon", coterie.icon);
                rootActivity.startActivity(intent);
            } else if (Util.isNotEmpty(coterie.square_id)) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.CIRCLE_CLICK, coterie.square_id);
                Intent intent = new Intent(rootActivity, TopicSquareActivity.class);
                // square_id must be numeric text, because Long.parseLong throws
                // NumberFormatException on anything else.
                intent.putExtra("square_id", Long.parseLong(coterie.square_id));
                rootActivity.startActivity(intent);

            } else if (Util.isNotEmpty(coterie.forum_id)) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_SAMECITY_CLICK, SnsMgr.getCityId());
                Intent intent = new Intent(rootActivity, CityTopicActivity.class);
                intent.putExtra("forum_id", coterie.forum_id);
                // Passes the whole loaded coterie list, not only the tapped entry.
                intent.putExtra("coterie_list", coterieList.list);
                rootActivity.startActivity(intent);
            } else {
                StatUtil.eventBothWithValue(STAT_TAG.forum_cm_coterie_header_click, "MORE");
                rootActivity.goCoterieMore();
            }
        }
    }


    private ColorDrawable defaultBackground;
    private DisplayImageOptions iconOptions;
    View bannerHeader;
    CycleSlipViewPager bannerViewPager;
    CityIndexControlView bannerIndexControl, coterieIndexControl;
    CycleSlipPagerAdapter bannerAdapter;
    /**
     * Given to bannerAdapter at construction and shown by the banner pager.
     */
    final List<LiveViewHeaderData> bannerItems = new ArrayList<LiveViewHeaderData>();


    /**
     * Set in onResume and read in onPause to measure how long the page stayed visible.
     */
    private long resumeTimeMillis;
    protected boolean destroyed;


    LinearLayout tabloidContent;
    ForumRootActivity rootActivity;
    boolean needsRefresh = true;
    PullToFreshContainer pullToRefreshContainer;
    /**
     * onRefresh starts a refresh only when both this flag and isPageShown are true.
     */
    boolean isVisibleToUser;
    boolean isPageShown;
    /**
     * Guards loadCoteries so that a second request is not sent while one is pending; the method
     * also clears it when building the request throws.
     */
    boolean loadingCoteries;
    CoterieList coterieList = new CoterieList();


    /**
     * Holds the four tab fragments at keys 0 to 3, filled by the MyViewPagerAdapter constructor
     * and shared with scrollView, so the scroll view and the pager see the same fragment for each
     * page.
     */
    private final SparseArray<BaseTabFragment> tabFragments = new SparseArray<BaseTabFragment>();


	@Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)  {
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        // The view is inflated with a null parent, so the layout's root layout params are not
        // applied from a container here.
        View localView = localInflater.inflate( R.layout.fragment_forum_main, null );

        // Views are looked up first, because logViewName attaches listeners to the fields set
        // here.
        initViews(localView);

        logViewName();
        return localView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The host activity must be a ForumRootActivity or this cast throws ClassCastException;
        // the click handlers and requests use rootActivity.
        rootActivity = (ForumRootActivity) getActivity();
	}

    @Override
    public void onRefresh() {
        needsRefresh = true;
        // needsRefresh has just been set, so whether the spinner starts depends only on the
        // visibility and page-shown flags.
        if (needsRefresh && isVisibleToUser && isPageShown) {
            pullToRefreshContainer.startRefresh();
        }
    }

    final void notifyCurrentTab() {
        // Uses the pager's current index as the key into tabFragments, so it relies on the indices
        // 0 to 3 that MyViewPagerAdapter stored.
        tabFragments.get(mainViewPager.getCurrentItem()).setRefreshListener(this);
    }

    protected void initViews(View localView) {
        iconOptions = ImageLoaderUtil.newOptionsBuilder()
                .defaultImage(R.drawable.default_coterie_icon)
                .build();
		/*頭図*/
        bannerHeader = localView.findViewById(R.id.topic_banner_header);
        bannerViewPager = (CycleSlipViewPager) bannerHeader.findViewById(R.id.banner_viewpager);
        bannerViewPager.setDisIntercept(true);
        bannerIndexControl = (CityIndexControlView) bannerHeader.findViewById(R.id.topic_banner_index_control);
        // The banner adapter receives the pager and the index control so that it can drive both
        // from bannerItems.
        bannerAdapter = new CycleSlipPagerAdapter(bannerItems, bannerViewPager, bannerIndexControl);
        bannerViewPager.setAdapter(bannerAdapter);

		/*圏子*/
        coterieViewPager = (ViewPager) localView.findViewById(R.id.coterie_viewpager);

        coterieIndexControl = (CityIndexControlView) localView.findViewById(R.id.index_control);

        // The grid adapter starts with zero pages and shows nothing until updateData supplies
        // coteries.
        coterieGridAdapter = new CoterieGridPagerAdapter(getActivity());
        coterieViewPager.setAdapter(coterieGridAdapter);
        coterieIndexControl.setBitmaps(R.drawable.coterie_normal, R.drawable.coterie_selected);


            /*ニュース*/
        emptyTabloidHeader = (LinearLayout) localView.findViewById(R.id.header_empty_tabloid);
        tabloidContent = (LinearLayout) emptyTabloidHeader.findViewById(R.id.ll_tabloid_content);
        // The news block stays hidden until content is set.
        tabloidContent.setVisibility(View.GONE);
        pullToRefreshContainer = (PullToFreshContainer) localView.findViewById(R.id.pulltofresh);

        recommendTab = (TextView) localView.findViewById(R.id.tab_recommend);
        hotTab = (TextView) localView.findViewById(R.id.tab_hot);
        squareTab = (TextView) localView.findViewById(R.id.tab_square);
        islandTab = (TextView) localView.findViewById(R.id.tab_island);
        mainViewPager = (MyViewPager) localView.findViewById(R.id.viewpager);
        // With four tab pages, a limit of 4 keeps every tab fragment alive while the user switches
        // tabs.
        mainViewPager.setOffscreenPageLimit(4);
        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment.
        mainPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        mainViewPager.setAdapter(mainPagerAdapter);
        headerView = localView.findViewById(R.id.header);
        scrollView = (ForumScrollView) localView.findViewById(R.id.scroll_view);
        scrollView.setHeader(headerView);
        // The scroll view gets the header, the pager and the shared fragment map so it can
        // coordinate scrolling between the header and the current tab.
        scrollView.setPagers(mainViewPager, tabFragments);


    }

    private ViewPager coterieViewPager;

    /**
     * Each case logs the one-based tab number and moves the pager to the zero-based page; for
     * example, tab_hot logs "2" and shows page 1. Clearing the selection first leaves only one tab
     * highlighted.
     */
    private void selectTab(int tabId) {
        clearTabSelection();
        switch (tabId) {
            case R.id.tab_recommend:
                EventManager.getInstance().logEventWithParams(EVENT_TAG.MOTAB_CLICK, "1");
                recommendTab.setSelected(true);
                mainViewPager.setCurrentItem(0);
                break;
            case R.id.tab_hot:
                EventManager.getInstance().logEventWithParams(EVENT_TAG.MOTAB_CLICK, "2");
                hotTab.setSelected(true);
                mainViewPager.setCurrentItem(1);
                break;
            case R.id.tab_square:
                EventManager.getInstance().logEventWithParams(EVENT_TAG.MOTAB_CLICK, "3");
                squareTab.setSelected(true);
                mainViewPager.setCurrentItem(2);
                break;
            case R.id.tab_island:
                EventManager.getInstance().logEventWithParams(EVENT_TAG.MOTAB_CLICK, "4");
                islandTab.setSelected(true);
                mainViewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    private void clearTabSelection() {
        recommendTab.setSelected(false);
        hotTab.setSelected(false);
        squareTab.setSelected(false);
        islandTab.setSelected(false);
    }

    /**
     * Registers the coterie page listener, the pull-to-refresh listener and the tab click
     * handlers, then marks the recommend tab as selected to match the pager's initial page 0.
     */
    protected void logViewName() {
        coterieViewPager.addOnPageChangeListener(new ForumPageChangeListener(this));

        pullToRefreshContainer.setOnRefreshListener(new ForumRefreshListener(this));
        recommendTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        squareTab.setOnClickListener(this);
        islandTab.setOnClickListener(this);
        recommendTab.setSelected(true);
    }

    /**
     * Sends the current city id as forum_id; TabloidResponseHandler receives the reply. Any
     * exception while building or sending the request is logged and the load is dropped.
     */
    protected void loadForumInfo() {
        try {
            JSONObject json = new JSONObject();
            json.put("forum_id", SnsMgr.getCityId());
            ForumAsyncClient.getTabloidList(rootActivity, json, new TabloidResponseHandler(this, rootActivity));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(rootActivity, "", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // only on the first resume after creation
        if (firstResume) {
            pullToRefreshContainer.stopRefresh();
            firstResume = false;
        }
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        // Elapsed milliseconds since onResume; the intValue narrowing below wraps values larger
        // than Integer.MAX_VALUE.
        final long elapse = System.currentTimeMillis() - resumeTimeMillis;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", SnsMgr.getCityId());
        MobclickAgent.onEventValue(Gl.Ct(), "5_circle_homepage_stay_time", map, Long.valueOf(elapse).intValue());

        if ("from_zhishu".equals(fromSource)) {
            MojiLogUtil.getInstance().onEvent("circle_homepage_stay_time", SnsMgr.getCityId(), elapse, "1");
        } else if ("from_feeds".equals(fromSource)) {
            MojiLogUtil.getInstance().onEvent("circle_homepage_stay_time", SnsMgr.getCityId(), elapse, "2");
        } else if ("from_message".equals(fromSource)) {
            MojiLogUtil.getInstance().onEvent("circle_homepage_stay_time", SnsMgr.getCityId(), elapse, "3");
        }

        // The stay time is logged before the superclass pause runs.
        super.onPause();
    }


    /**
     * Splits the coterie list into pages of eight grid cells. Returning POSITION_NONE from
     * getItemPosition makes notifyDataSetChanged destroy and rebuild every page, which is how a
     * new list or a changed red-point flag reaches the screen.
     */
    class CoterieGridPagerAdapter extends PagerAdapter {
        private ArrayList<Coterie> coteries;
        private final Activity activity;
        private int pageCount;
        private ArrayList<View> gridViews = new ArrayList<View>();

        public CoterieGridPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void updateData(ArrayList<Coterie> data) {
            coteries = data;
            if (coteries != null) {
                // Rounds up so that a partly filled last page still counts; for example, 17
                // coteries give ceil(2.125) = 3 pages.
                pageCount = (int) Math.ceil(coteries.size() / 8.0);
            }
            // Grid views kept from the old data are discarded before the pages are rebuilt.
            gridViews.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridView = (GridView) View.inflate(activity, R.layout.coterie_grid, null);

            // eight coteries per page
            ArrayList<Coterie> currentCoteries = new ArrayList<Coterie>();
            for (int i = 0; i < 8; i++) {
                // Page p covers indices 8p to 8p+7, stopping at the end of the list; with 17
                // coteries, page 2 takes index 16 and breaks at 17.
                int index = position * 8 + i;
                if (index >= coteries.size()) {
                    break;
                }
                currentCoteries.add(coteries.get(index));
            }
            final CoterieListAdapter coterieListAdapter = new CoterieListAdapter(activity, currentCoteries, true);
            // Each page gets its own listener instance, and all of them route taps through the
            // same rules.
            coterieListAdapter.setOnItemClickListener(new OnItemClickListener());
            gridView.setAdapter(coterieListAdapter);
            gridViews.add(gridView);
            container.addView(gridView);
            return gridView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and the returned Intent is read directly.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // The result from TopicActivity: the draft is stored on the first topic whose id
                // matches the returned input_topic_id.
                case 184:

                    String cId = data.getStringExtra("input_topic_id");
                    for (int i = 0; i < topics.size(); i++) {
                        if (topics.get(i).id.equals(cId)) {
                            topics.get(i).mInput = data.getStringExtra("input_content");
                            topics.get(i).mAtInfoList = (ArrayList) data.getSerializableExtra("input_at_info_list");
                            topics.get(i).mImageList = (ArrayList) data.getSerializableExtra("input_image_list");
                            break;
                        }
                    }
                    break;
                // Finds the coterie whose name equals the localized "more" string and sets its
                // red-point flag, defaulting to false, then refreshes the grid.
                case 183:
                    for (Coterie c : coterieList.list) {
                        if (c.name.equals(getString(R.string.more))) {
                            c.is_point = data.getBooleanExtra("moreRedPoint", false);
                            coterieGridAdapter.notifyDataSetChanged();
                            break;
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Requests banners of type "1" for the current city through TopicBannerResponseHandler; the
     * loadingCoteries flag blocks overlapping calls.
     */
    final void loadCoteries() {
        try {
            if (!loadingCoteries) {
                loadingCoteries = true;
                JSONObject json = new JSONObject();
                json.put("forum_id", SnsMgr.getCityId());
                json.put("type", "1");
                ForumAsyncClient.listBanners(rootActivity, json, new TopicBannerResponseHandler(this, rootActivity));
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(rootActivity, "", e);
            loadingCoteries = false;
        }
    }

    public Drawable getDefaultBackground() {
        // Created on first use and then reused, so every caller shares one drawable.
        if (defaultBackground == null) {
            defaultBackground = new ColorDrawable(0xFFF2F4F8);
        }
        return defaultBackground;
    }

    /**
     * Requests the coterie list of type "3" for the current city; forceLoad is passed on to
     * CoterieListResponseHandler. Failures while building the request are only logged.
     */
    void loadTopics(boolean forceLoad) {
        try {
            JSONObject json = new JSONObject();
            SnsMgr.getInstance();
            json.put("forum_id", SnsMgr.getCityId());
            json.put("type", "3");
            ForumAsyncClient.getCoterieList(rootActivity, json, new CoterieListResponseHandler(this, rootActivity, forceLoad));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(rootActivity, "", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_new_topic: {
                StatUtil.eventBothWithValue(STAT_TAG.forum_btn_post_click, "1");
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_BTN_POST_CLICK, SnsMgr.getCityId());
                // Users who are not logged in are sent to the login screen with a flag that marks
                // the topic flow instead of going to the coterie picker.
                if (Gl.isSnsLogin()) {
                    startActivity(new Intent(rootActivity, NewTopicSelectCoterieActivity.class));
                } else {
                    Intent intent = new Intent(rootActivity, SnsLoginActivity.class);
                    intent.putExtra("from_topic_login", true);
                    startActivity(intent);
                }
                break;
            }

            case R.id.tab_recommend:
            case R.id.tab_hot:
            case R.id.tab_square:
            case R.id.tab_island:
                selectTab(view.getId());
                break;
            case R.id.ll_coterie:
                // The instanceof check alone already rejects a null tag.
                if (view.getTag() != null && view.getTag() instanceof Coterie) {
                    Coterie coterie = (Coterie) view.getTag();
                    StatUtil.eventBothWithValue(STAT_TAG.forum_cm_coterie_header_click, coterie.id);
                    openCoterie(coterie);
                }
                break;
            case R.id.ll_coterie_topic:
                if (view.getTag() != null && view.getTag() instanceof Coterie) {
                    Coterie coterie = (Coterie) view.getTag();
                    StatUtil.eventBoth(STAT_TAG.forum_cm_topic_click);
                    // A second tag, keyed by the row's id, holds the topic's index into
                    // coterie.topic_list.
                    int position = (Integer) view.getTag(R.id.ll_coterie_topic);
                    // The coterie list is started first and the topic screen second, so the topic
                    // is on top and returning from it lands on the coterie. Request code 184
                    // brings the draft back to onActivityResult.
                    openCoterie(coterie);

                    Intent intent = new Intent(rootActivity, TopicActivity.class);
                    intent.putExtra("topic_id", coterie.topic_list.get(position).id);
                    intent.putExtra("input_content", coterie.topic_list.get(position).mInput);
                    intent.putExtra("input_image_list", coterie.topic_list.get(position).mImageList);
                    startActivityForResult(intent, 184);
                }
                break;
            case R.id.ll_tabloid:
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_NEWS_CLICK, SnsMgr.getCityId());
                StatUtil.eventBoth(STAT_TAG.forum_news_click);
                // The row tag must be an Integer topic id; it is turned into a string for the
                // extra, and this topic is opened without delete rights.
                int topic_id = (Integer) view.getTag();
                Intent intent = new Intent(rootActivity, TopicActivity.class);
                intent.putExtra("topic_id", topic_id + "");
                intent.putExtra("can_not_delete", true);
                startActivity(intent);
                break;

        }
    }

    /**
     * Passes only the id, name and colour, while the grid listener also sends the description and
     * icon.
     */
    private void openCoterie(Coterie coterie) {
        Intent intent = new Intent(rootActivity, TopicListActivity.class);
        intent.putExtra("coterie_id", coterie.id);
        intent.putExtra("coterie_name", coterie.name);
        intent.putExtra("coterie_color", coterie.colour);
        startActivity(intent);
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
            // Building the adapter fills the shared map, so a second adapter would replace all
            // four fragments at the same keys.
            tabFragments.put(0, new RecommendFragment());
            tabFragments.put(1, new HotFragment());
            tabFragments.put(2, new SquareFragment());
            tabFragments.put(3, new DiscussFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances every time; FragmentPagerAdapter asks for an item only
            // when the manager does not already hold that page's fragment.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the fragment as destroyed and stops the banner's automatic sliding.
        destroyed = true;
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoSlide();
        }
    }

}
