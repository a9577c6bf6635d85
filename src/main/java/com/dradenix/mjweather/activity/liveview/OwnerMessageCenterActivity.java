/*
 * Lists the signed-in user's messages by type. The base activity's init hooks inflate the layout,
 * bind seven pairs of text views and make this activity the click listener of seven rows. Each
 * onResume shows a loading dialog and requests unread messages, and onClick turns the tapped row
 * into a type string for MessageDetailActivity.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * The signed-in user's message center: one row per message type with its latest message and
 * time (filled by MessageCountHandler); a row opens MessageDetailActivity for that type.
 */
public class OwnerMessageCenterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * One text view and one time view per row, seven pairs in all, bound once in initView.
     */
    TextView liveViewText;
    TextView liveViewTimeText;
    TextView praiseText;
    TextView praiseTimeText;
    TextView systemText;
    TextView systemTimeText;
    TextView aqiText;
    TextView aqiTimeText;
    TextView nutText;
    TextView nutTimeText;
    TextView forumText;
    TextView forumTimeText;
    TextView feedText;
    TextView feedTimeText;

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_owner_message_center);
    }

    @Override
    protected void initView() {
        initTitleBar();
        mTitleName.setText(R.string.message_center);
        liveViewText = (TextView) findViewById(R.id.tv_msg_liveview);
        liveViewTimeText = (TextView) findViewById(R.id.tv_msg_liveview_time);
        praiseText = (TextView) findViewById(R.id.tv_msg_praise);
        praiseTimeText = (TextView) findViewById(R.id.tv_msg_praise_time);
        systemText = (TextView) findViewById(R.id.tv_msg_system);
        systemTimeText = (TextView) findViewById(R.id.tv_msg_system_time);
        aqiText = (TextView) findViewById(R.id.tv_msg_aqi);
        aqiTimeText = (TextView) findViewById(R.id.tv_msg_aqi_time);
        nutText = (TextView) findViewById(R.id.tv_msg_nut);
        nutTimeText = (TextView) findViewById(R.id.tv_msg_nut_time);
        forumText = (TextView) findViewById(R.id.tv_msg_forum);
        forumTimeText = (TextView) findViewById(R.id.tv_msg_forum_time);
        feedText = (TextView) findViewById(R.id.tv_msg_feed);
        feedTimeText = (TextView) findViewById(R.id.tv_msg_feed_time);
    }

    @Override
    protected void initEvent() {
        // Each row registered here maps to one branch in onClick.
        findViewById(R.id.rl_msg_liveview).setOnClickListener(this);
        findViewById(R.id.rl_msg_praise).setOnClickListener(this);
        findViewById(R.id.rl_msg_system).setOnClickListener(this);
        findViewById(R.id.rl_msg_aqi).setOnClickListener(this);
        findViewById(R.id.rl_msg_nut).setOnClickListener(this);
        findViewById(R.id.rl_msg_forum).setOnClickListener(this);
        findViewById(R.id.rl_msg_feed).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched again on every return, since reading a list clears its count.
        showLoadDialog();
        // The request body is an empty JSONObject, and MessageCountHandler is given this activity
        // for both of its parameters.
        LiveViewAsynClient.getUnreadMessages(this, new JSONObject(), new MessageCountHandler(this, this));
    }

    @Override
    public void onClick(View v) {
        // When Util.canClick returns false the tap is dropped and nothing opens.
        if (!Util.canClick()) {
            return;
        }
        // The row's type in MessageDetailActivity's numbering.
        String type;
        int id = v.getId();
        // The numbering does not follow row order; for example the system row is "1" and the
        // liveview row "2".
        if (id == R.id.rl_msg_liveview) {
            type = "2";
        } else if (id == R.id.rl_msg_praise) {
            type = "3";
        } else if (id == R.id.rl_msg_system) {
            type = "1";
        } else if (id == R.id.rl_msg_aqi) {
            type = "4";
        } else if (id == R.id.rl_msg_nut) {
            type = "5";
        } else if (id == R.id.rl_msg_forum) {
            type = "11";
        } else {
            // Any other id falls here, and the feed row is the only registered row left, so it
            // maps to "15".
            type = "15";
        }
        MojiLog.debugWithObject(this, "open message type " + type);
        Intent intent = new Intent(this, MessageDetailActivity.class);
        // Passed as a string under the "OwnerMessageTypes" key, not as an int.
        intent.putExtra("OwnerMessageTypes", type);
        startActivity(intent);
    }
}
