/*
 * Lets the signed-in user pick one person from their followed list and returns that choice to the
 * caller. initData logs a show event and, when there is no sns login, opens SnsLoginActivity and
 * finishes. loadFans requests pages of 20 through LiveViewAsynClient with the shared
 * FansListResponseHandler, which, like FriendScrollListener, is handed this activity, while
 * FriendAdapter renders fansList.list. Tapping a row stores its nick name and sns id, and
 * setResultAndFinish returns them with RESULT_OK.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.liveview.FansList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RoundImageView;

import org.json.JSONObject;

public class MyFriendActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    TextView tvWords;
    /**
     * Backing data for the adapter; loadFans reads its list and page_cursor to choose the next
     * page.
     */
    FansList fansList = new FansList();
    FriendAdapter friendAdapter;
    boolean isRefreshing;
    boolean isLoadingMore;
    private String selectedNickName;
    private String selectedSnsId;
    LinearLayout footerView;
    /**
     * One handler instance serves every page request; onDestroy drops it.
     */
    private MojiJsonHttpResponseHandler responseHandler = new FansListResponseHandler(this, this);

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_myfriend);
    }

    @Override
    protected void initView() {
        initTitleBar();
        tvWords = (TextView) findViewById(R.id.tv_words);
        listView = (ListView) findViewById(R.id.listview);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        // Inflated against listView without attaching, so it gets list layout params; it starts
        // hidden.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_myfriend, listView, false);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        friendAdapter = new FriendAdapter();
        listView.setAdapter(friendAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header view is added, so position maps straight onto fansList.list.
        selectedNickName = fansList.list.get(position).nickName;
        selectedSnsId = fansList.list.get(position).snsId;
        setResultAndFinish();
    }


    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new FriendScrollListener(this));
    }

    @Override
    protected void initData() {
        EventManager.getInstance().logEvent(EVENT_TAG.C_AT_FRIENDS_SHOW);
        mTitleName.setText("我的好友");
        if (!Gl.isSnsLogin()) {
            startActivity(new Intent(MyFriendActivity.this, SnsLoginActivity.class));
            finish();
        }
    }


    class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null FansList or null list reports zero rows instead of throwing.
            return fansList != null && fansList.list != null ? fansList.list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FriendViewHolder holder;
            if (convertView != null) {
                holder = (FriendViewHolder) convertView.getTag();
            } else {
                holder = new FriendViewHolder();
                convertView = LayoutInflater.from(MyFriendActivity.this).inflate(R.layout.item_friend, parent, false);
                holder.face = (RoundImageView) convertView.findViewById(R.id.face);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }
            holder.name.setText(fansList.list.get(position).nickName);
            loadImage(holder.face, fansList.list.get(position).faceUrl, R.drawable.sns_face_default_login);
            return convertView;
        }

        private class FriendViewHolder {
            public RoundImageView face;
            public TextView name;
        }
    }

    /**
     * The result is set only when both a nick name and an sns id were picked; otherwise the
     * activity finishes with the default RESULT_CANCELED unless a result was set earlier.
     */
    protected void setResultAndFinish() {
        if (selectedNickName != null && selectedSnsId != null) {
            Intent intent = new Intent();
            intent.putExtra("nickName", selectedNickName);
            intent.putExtra("snsId", selectedSnsId);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }


    @Override
    protected void onBackBtnClick() {
        EventManager.getInstance().logEvent(EVENT_TAG.C_AT_FRIENDS_BACK_CLICK);
        super.onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        responseHandler = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Back logs the back-click event through onBackBtnClick and then still lets the base
            // class handle the key.
            case KeyEvent.KEYCODE_BACK:
                onBackBtnClick();
                result = super.onKeyDown(keyCode, event);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    /**
     * When the list is empty, the first page is requested with page_past 0 and an empty cursor;
     * later pages send page_past 1 with the cursor saved in fansList. isLoadingMore is raised
     * before the call, and errors while building or sending are logged.
     */
    final void loadFans() {
        isLoadingMore = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_length", 20);
            jsonObject.put("snsId", Gl.getSnsID());
            if (fansList.list.isEmpty()) {
                jsonObject.put("page_past", 0);
                jsonObject.put("page_cursor", "");
            } else {
                jsonObject.put("page_past", 1);
                jsonObject.put("page_cursor", fansList.page_cursor);
            }
            LiveViewAsynClient.getAttentionList(this, jsonObject, responseHandler);
        } catch (Exception ex) {
            MojiLog.errorWithObjectException(MyFriendActivity.this, "", ex);
        }
    }
}
