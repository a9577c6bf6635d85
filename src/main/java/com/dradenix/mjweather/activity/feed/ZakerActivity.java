/*
 * Channel-paged news screen: a horizontal RecyclerViewPager with an indicator shows one
 * ZakerFragment per subscribed channel. Channels are fetched through FeedAsynClient with a
 * SubscribeResponseHandler. fragmentMap, which is also handed to the pager adapter, holds each
 * channel item with a position field marking its page. EventBus events scroll to a requested
 * channel, or move, add and remove channels; each of these rewrites the position fields before
 * notifying the adapter and the indicator. Returning from the channel manager reloads the
 * channels, and the time between resume and pause is logged as stay time.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.widget.ImageView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.feed.adapter.ZakerActivityViewPagerAdapter;
import com.dradenix.mjweather.activity.feed.data.EventBusChannelMove;
import com.dradenix.mjweather.activity.feed.view.RecyclerViewPager;
import com.dradenix.mjweather.activity.feed.view.ViewPageIndicator;
import com.dradenix.mjweather.data.event.FeedManagEvent;
import com.dradenix.mjweather.data.feed.FeedManagerSubscribeItem;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.FeedAsynClient;
import android.support.v7.widget.LinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZakerActivity extends BaseFragmentActivity {
    /**
     * Intent extra key for the channel category to show first; when the extra is missing, the
     * value read is 0.
     */
    public static final String CHANNEL_CATEGORY_ID = "channel_category_id";

    /**
     * 请求码，返回时据此重新加载频道
     */
    private final int managerRequestCode = 66;
    private ImageView managerIcon;
    private ImageView messageIcon;
    /**
     * 频道内容的分页RecyclerView
     */
    RecyclerViewPager viewPager;
    /**
     * 顶部的频道指示器
     */
    ViewPageIndicator indicator;
    /**
     * viewPager的adapter
     */
    ZakerActivityViewPagerAdapter pagerAdapter;
    /**
     * 频道与对应Fragment的映射，key的position即频道在页面中的位置
     */
    Map<FeedManagerSubscribeItem, ZakerFragment> fragmentMap = new HashMap<>();

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_zaker);
    }

    @Override
    protected void initView() {
        initTitleBar();
        messageIcon = (ImageView) findViewById(R.id.iv_title_message);
        managerIcon = (ImageView) findViewById(R.id.indicator_manager);
        indicator = (ViewPageIndicator) findViewById(R.id.indicator);
        viewPager = (RecyclerViewPager) findViewById(R.id.viewpager);
        // 水平方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this, 0, false);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the pages lie side by side.
        viewPager.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initEvent() {
        // Registered here and unregistered in onDestroy; the onEventMainThread methods below
        // receive events on the main thread.
        EventBus.getDefault().register(this);
        managerIcon.setOnClickListener(new ZakerChannelClickListener(this));
        messageIcon.setOnClickListener(new ZakerPushClickListener(this));
    }

    @Override
    protected void initData() {
        // Uses the city of the currently selected city index, which is passed to the pager
        // adapter.
        int cityId = WeatherData.getCityInfo(Gl.getCurrentCityIndex())
                .mWeatherMainInfo.mCityId;
        int channelCategoryId = getIntent().getIntExtra(CHANNEL_CATEGORY_ID, 0);
        pagerAdapter = new ZakerActivityViewPagerAdapter(
                getSupportFragmentManager(), fragmentMap, cityId);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // The request is asynchronous; the preferred category id travels with the
        // SubscribeResponseHandler.
        loadChannels(channelCategoryId);
    }

    /**
     * 加载zaker频道，参数为首选 频道id
     */
    private void loadChannels(int channelCategoryId) {
        JSONObject postParams = new JSONObject();
        try {
            // Puts only_feed = 1 in the request body; a JSONException is only printed, and the
            // request is still sent.
            postParams.put("only_feed", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        FeedAsynClient.requestCardSubscribe(this,
                postParams, new SubscribeResponseHandler(this, this, channelCategoryId));
    }

    /**
     * Set in onResume and read in onPause to compute the stay time.
     */
    private long resumeTime;

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whole seconds, truncated: 65,400 ms, for example, gives 65.
        long stay_time = (System.currentTimeMillis() - resumeTime) / 1000;
        EventManager.getInstance().logEventWithDuration(EVENT_TAG.FEED_STAY_TIME, "", stay_time);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that EventBus stops delivering to this activity
        // during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return with request code 66 reloads the channels,
        // passing 0 as the preferred channel.
        if (requestCode == managerRequestCode) {
            // 返回后重新加载频道
            loadChannels(0);
        }
    }

    /**
     * 跳转到指定频道的事件
     */
    public void onEventMainThread(FeedManagEvent event) {
        // Linear search over the map's keys for the requested category; the matching key's
        // position field is the page to show.
        for (FeedManagerSubscribeItem feedManagerSubscribeItem : fragmentMap.keySet()) {
            if (feedManagerSubscribeItem.categoryId == event.jump2CategoryId) {
                int position = feedManagerSubscribeItem.position;
                int currentPosotion = viewPager.getCurrentPosition();
                viewPager.scrollToPosition(position);
                // When the requested page is already the current one, the adapter is notified so
                // the page is rebound even though the scroll changes nothing.
                if (position == currentPosotion) {
                    pagerAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
        // No channel matched, so the pager falls back to the first page and rebinds everything.
        viewPager.scrollToPosition(0);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 频道移动、添加、删除的事件
     */
    public void onEventMainThread(EventBusChannelMove event) {
        // Type 0 moves a channel, 1 inserts one and 2 removes one; any other type is ignored.
        switch (event.type) {
            case 0:
                moveChannel(event.position, event.toPosition);
                break;
            case 1:
                addChannel(event.position,event.addItem);
                break;
            case 2:
                removeChannel(event.position);
                break;
            default:
                break;
        }
    }
    /**
     * Rebuilds fragmentMap with corrected position fields after a drag from position to
     * toPosition. Changed keys are replaced by reproduce() copies that carry the new position, and
     * untouched keys are reused. Moving 1 to 4: the item at 1 becomes 4, the item at 4 becomes 3,
     * and items at 2 and 3 become 1 and 2. Moving 4 to 1: 4 becomes 1, 1 becomes 2, and 2 and 3
     * become 3 and 4.
     */
    private void moveChannel(int position, int toPosition) {
        Map<FeedManagerSubscribeItem, ZakerFragment> copyMap = new HashMap<>();
        for (FeedManagerSubscribeItem fragmentSubscribeItem : fragmentMap.keySet()) {
            if (fragmentSubscribeItem.position == position) {
                FeedManagerSubscribeItem copy = fragmentSubscribeItem.reproduce();
                copy.position = toPosition;
                copyMap.put(copy, fragmentMap.get(fragmentSubscribeItem));
            } else if (fragmentSubscribeItem.position == toPosition) {
                FeedManagerSubscribeItem copy = fragmentSubscribeItem.reproduce();
                copy.position = position < toPosition ? (toPosition - 1) : (toPosition + 1);
                copyMap.put(copy, fragmentMap.get(fragmentSubscribeItem));
            }else if (position < toPosition){
                if (position < fragmentSubscribeItem.position
                        && fragmentSubscribeItem.position < toPosition){
                    FeedManagerSubscribeItem copy = fragmentSubscribeItem.reproduce();
                    copy.position = fragmentSubscribeItem.position - 1;
                    copyMap.put(copy, fragmentMap.get(fragmentSubscribeItem));
                }else {
                    copyMap.put(fragmentSubscribeItem, fragmentMap.get(fragmentSubscribeItem));
                }
            }else {
                if (toPosition < fragmentSubscribeItem.position
                        && fragmentSubscribeItem.position < position){
                    FeedManagerSubscribeItem copy = fragmentSubscribeItem.reproduce();
                    copy.position = fragmentSubscribeItem.position + 1;
                    copyMap.put(copy, fragmentMap.get(fragmentSubscribeItem));
                }else {
                    copyMap.put(fragmentSubscribeItem, fragmentMap.get(fragmentSubscribeItem));
                }
            }
        }
        // The map is refilled rather than reassigned, so the object passed to the pager adapter's
        // constructor is the one updated.
        fragmentMap.clear();
        fragmentMap.putAll(copyMap);
        pagerAdapter.notifyItemMoved(position,toPosition);
        indicator.notifyDataSetChanged();
    }

    /**
     * 添加频道
     */
    private void addChannel(int position, FeedManagerSubscribeItem addItem) {
        // 插入位置及之后的频道依次后移
        if (fragmentMap.size() > position) {
            // Keys at or after the insert point move up by one, edited in place: inserting at 2
            // into positions 0..4 turns 2..4 into 3..5.
            for (FeedManagerSubscribeItem itemSub : fragmentMap.keySet()) {
                if (itemSub.position >= position) {
                    itemSub.position = itemSub.position + 1;
                }
            }
        }
        addItem.position = position;
        // The new channel is stored with a null fragment; nothing in this method creates one.
        fragmentMap.put(addItem, null);
        pagerAdapter.notifyItemInserted(position);
        indicator.notifyDataSetChanged();
    }

    /**
     * 删除
     */
    private void removeChannel(int position) {
        // If no key has this position, item2Remove stays null and remove(null) removes nothing,
        // but the later positions are still shifted down.
        FeedManagerSubscribeItem item2Remove = null;
        for (FeedManagerSubscribeItem fragmentSubscribeItem : fragmentMap.keySet()) {
            if (fragmentSubscribeItem.position == position) {
                item2Remove = fragmentSubscribeItem;
                break;
            }
        }
        fragmentMap.remove(item2Remove);
        // Keeps positions contiguous: removing 2 from 0..4 turns 3 and 4 into 2 and 3.
        for (FeedManagerSubscribeItem fragmentSubscribeItem : fragmentMap.keySet()) {
            if (fragmentSubscribeItem.position > position) {
                fragmentSubscribeItem.position  = fragmentSubscribeItem.position - 1;
            }
        }
        pagerAdapter.notifyItemRemoved(position);
        indicator.notifyDataSetChanged();
    }

}
