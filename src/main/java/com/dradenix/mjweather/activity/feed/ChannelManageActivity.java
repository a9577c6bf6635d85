/*
 * Lets the user edit feed channel subscriptions in a four-column drag-and-drop grid and saves the
 * edits on exit. initData reads the launch extras and requests the channel list, and the grid
 * adapter is built over the shared addItems and deleteItems lists, which buildAddList and
 * buildDeleteList later turn into arrays of category ids. Both exit paths, the title bar back
 * button and the hardware back key, run handleExit, which calls submitChanges. That method always
 * sends the save request, then may log, post a FeedManagEvent or open ZakerActivity, and finally
 * finishes the activity.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.KeyEvent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.feed.adapter.ChannelAdapter;
import com.dradenix.mjweather.activity.feed.adapter.ChannelItemDragHelperCallback;
import com.dradenix.mjweather.data.event.FeedManagEvent;
import com.dradenix.mjweather.data.feed.FeedManagerSubscribeItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManageActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys; ONLY_FEED is also the parameter name in the channel list request.
     */
    public static final String
            ONLY_FEED = "only_feed",
            CURRENT_ITEM_Category_Id = "current_item_categoryid";

    /**
     * Jump types for submitChanges, deciding what happens after the save request is sent.
     */
    public static final int
            NO_JUMP = 0,
            START_ACTIVITY_JUMP = 1,
            EVENT_BUS_JUMP = 2,
            EVENT_ONLY_JUMP = 3,
            EVENT_BUS_KEYDOWN_JUMP = 4;

    public static final String
            FROM_MAIN_ACTIVITY = "from_main_activity";

    boolean
            fromMainActivity;
    ChannelAdapter
            adapter;
    private int
            onlyFeedFlag;
    /**
     * currentCategoryId comes from the launch intent and is posted on a back-key exit;
     * targetCategoryId is what the START_ACTIVITY_JUMP, EVENT_BUS_JUMP and EVENT_ONLY_JUMP
     * branches send.
     */
    int
            currentCategoryId,
            targetCategoryId;
    /**
     * Pending additions and removals; the same list objects are handed to ChannelAdapter, and
     * their string forms feed the change hash in handleExit.
     */
    List<FeedManagerSubscribeItem>
            addItems = new ArrayList<FeedManagerSubscribeItem>(),
            deleteItems = new ArrayList<FeedManagerSubscribeItem>();
    /**
     * Compared with a hash of the current add and delete lists in handleExit; while it is empty,
     * handleExit never posts an event.
     */
    String
            originalChannelsHash;
    private RecyclerView
            recyclerView;
    private GridLayoutManager
            layoutManager;

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_zaker_channel_manage);
    }

    @Override
    protected void initView() {
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);

        // The drag helper is created before the adapter because the adapter takes it as a
        // constructor argument.
        ItemTouchHelper.Callback callback = new ChannelItemDragHelperCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter = new ChannelAdapter(this, itemTouchHelper, addItems, deleteItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        // Uses layoutManager and adapter, so it relies on initView having run first.
        layoutManager.setSpanSizeLookup(new ChannelSpanSizeLookup(this));
        adapter.setOnMyChannelItemClickListener(new ChannelItemClickListener(this));
    }

    @Override
    protected void initData() {
        Intent i = this.getIntent();
        this.fromMainActivity = i.getBooleanExtra(FROM_MAIN_ACTIVITY, false);
        // Missing extras fall back to 0, which is then what gets sent as only_feed.
        this.onlyFeedFlag = i.getIntExtra(ONLY_FEED, 0);
        this.currentCategoryId = i.getIntExtra(CURRENT_ITEM_Category_Id, 0);
        requestChannels();
    }

    private void requestChannels() {
        JSONObject param = new JSONObject();
        try {
            param.put(ONLY_FEED, onlyFeedFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedAsynClient.requestCardSubscribe(this, param, new ChannelSaveResponseHandler(this, this));
    }


    /**
     * An exception while building the lists is logged and the request is still sent, possibly
     * without those keys; the activity finishes whatever the jump type.
     */
    final void submitChanges(final int jumpType) {
        JSONObject param = new JSONObject();
        try {
            param.put("add_list", buildAddList());
            param.put("delete_list", buildDeleteList());
        } catch (final Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }

        FeedAsynClient.requestSaveSubscribe(this, param, new ChannelSaveFailureHandler(this, this));
        switch (jumpType) {
            case START_ACTIVITY_JUMP:
                EventManager.getInstance().logEvent(EVENT_TAG.FEED_SUBSCRIBE_CHANGE);
                Intent zakerIntent = new Intent(this, ZakerActivity.class);
                zakerIntent.putExtra("channel_category_id", targetCategoryId);
                startActivity(zakerIntent);
                break;
            case EVENT_BUS_JUMP:
                EventManager.getInstance().logEvent(EVENT_TAG.FEED_SUBSCRIBE_CHANGE);
                EventBus.getDefault().post(new FeedManagEvent(1, targetCategoryId));
                break;
            // Posts like EVENT_BUS_JUMP but without logging the subscribe-change event.
            case EVENT_ONLY_JUMP:
                EventBus.getDefault().post(new FeedManagEvent(1, targetCategoryId));
                break;
            case EVENT_BUS_KEYDOWN_JUMP:
                EventManager.getInstance().logEvent(EVENT_TAG.FEED_SUBSCRIBE_CHANGE);
                EventBus.getDefault().post(new FeedManagEvent(1, currentCategoryId));
                break;
            case NO_JUMP:
                break;
        }
        finish();
    }

    private JSONArray buildAddList() {
        JSONArray array = new JSONArray();
        for (FeedManagerSubscribeItem add : addItems) {
            // Only category ids go to the server, so each array is a plain list of ids.
            array.put(add.categoryId);
        }
        return array;
    }

    private JSONArray buildDeleteList() {
        JSONArray array = new JSONArray();
        for (FeedManagerSubscribeItem delete : deleteItems) {
            array.put(delete.categoryId);
        }
        return array;
    }

    @Override
    protected void onBackBtnClick() {
        handleExit();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back-key event is handled; repeats from a held key fall through to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            handleExit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void handleExit() {
        // Hashing the two lists' toString output, e.g. "[]" + "[]" when both are empty, gives a
        // fingerprint compared with originalChannelsHash; a differing fingerprint posts the
        // current category, and anything else just saves and closes.
        String md5 = MD5Util.md5(addItems.toString() + deleteItems.toString());
        if (Util.isNotEmpty(md5) && Util.isNotEmpty(originalChannelsHash) && !md5.equals(originalChannelsHash)) {
            submitChanges(EVENT_BUS_KEYDOWN_JUMP);
        } else {
            submitChanges(NO_JUMP);
        }
    }

}
