/*
 * Shows a coterie's moderator and member ranking in an expandable list with a header view, and
 * lets the user open profiles or follow and unfollow listed users. initView has to run before
 * initEvent and initData, because both use the list and refresh container that it looks up. Avatar
 * and follow clicks reach onClick with the row's CelebrityInfo.User in the view tag, which the
 * adapter sets. AttentionTask sends the follow or unfollow request off the main thread, then
 * rewrites that user's type and refreshes the adapter so the follow icon changes.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.event.AttentionEvent;
import com.dradenix.mjweather.data.forum.CelebrityInfo;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 达人排行榜
 */
public class CelebrityActivity extends BaseFragmentActivity implements View.OnClickListener {
    ExpandableListView listView;
    PullToFreshContainer refreshContainer;
    ArrayList<CelebrityInfo.User> users;
    CelebrityActivityAdapter adapter;
    /**
     * Raised by loadCoterieInfo before the request is sent.
     */
    boolean requesting;
    /**
     * Set after the superclass onDestroy, so code holding this activity can tell it has been torn
     * down.
     */
    boolean destroyed;
    DisplayImageOptions imageOptions;
    private String coterieId;
    private ColorDrawable defaultDrawable;
    /**
     * Written in the background step before the request and read when the result arrives, to pick
     * the add or cancel branch and its toasts.
     */
    private boolean addingAttention;
    private FrameLayout headerView;
    TextView nameView;
    ImageView iconView;
    TextView descView;

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_celebrity);

    }

    @Override
    protected void initView() {
        initTitleBar();
        listView = (ExpandableListView) findViewById(R.id.celebrity_list);
        // Dividers and the default group indicator are turned off; each row draws its own
        // foot_divider view instead.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setGroupIndicator(null);
        refreshContainer = (PullToFreshContainer) findViewById(R.id.pull_to_refresh);

        //初始化headerView
        headerView = (FrameLayout) LayoutInflater.from(CelebrityActivity.this).inflate(R.layout.celebrity_cotrieinfo_header, null);
        nameView = (TextView) headerView.findViewById(R.id.coterie_name);
        iconView = (ImageView) headerView.findViewById(R.id.coterie_icon);
        descView = (TextView) headerView.findViewById(R.id.coterie_desc);

        //添加头view即使达人页面头部
        listView.addHeaderView(headerView);
    }

    //加载圈子基本信息
    protected void loadCoterieInfo() {
        // Sends {"coterie_id": coterieId} as a JSON body, and CelebrityInfoHandler receives this
        // activity both as context and as its target. A JSON or request error is only logged.
        try {
            requesting = true;
            JSONObject object = new JSONObject();
            object.put("coterie_id", coterieId);
            ForumAsyncClient.buildJsonEntity(object, new CelebrityInfoHandler(CelebrityActivity.this, CelebrityActivity.this));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(CelebrityActivity.this, "", e);
        }
    }


    @Override
    protected void initEvent() {
        // Pull-to-refresh and group clicks go to separate listener classes that hold this
        // activity.
        refreshContainer.setOnRefreshListener(new CelebrityRefreshListener(this));
        listView.setOnGroupClickListener(new CelebrityGroupClickListener(this));

    }

    @Override
    protected void initData() {
        mTitleName.setText(R.string.celebraty);
        Intent intent = getIntent();
        // With no intent nothing is set up: no adapter is attached and the list stays empty.
        if (intent != null) {
            // Display options come from the shared default builder, given the lazily created
            // default drawable.
            imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().a(getDefaultDrawable()).a();

            // Same key that startMe writes.
            coterieId = intent.getStringExtra("coterie_id");

            users = new ArrayList<>();
            // The adapter starts with empty lists; rows only appear after updateData is called on
            // it.
            adapter = new CelebrityActivityAdapter(CelebrityActivity.this);
            listView.setAdapter(adapter);
            refreshContainer.stopRefresh();
        }
    }
    public Drawable getDefaultDrawable() {
        // Created on first use and then reused.
        if (defaultDrawable == null) {
            defaultDrawable = new ColorDrawable(0xfff0f0f0);
        }
        return defaultDrawable;
    }

    public static void startMe(Context context, String coterie_id) {
        // Logs the ranking-member click before launching; coterie_id is the only extra passed.
        EventManager.getInstance().logEvent(EVENT_TAG.PLATE_RANKING_MEMBER_CLICK);
        Intent intent = new Intent(context, CelebrityActivity.class);
        intent.putExtra("coterie_id", coterie_id);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }


    @Override
    public void onClick(View v) {
        // Both cases rely on the adapter having put the row's User in the clicked view's tag.
        switch (v.getId()) {
            case R.id.iv_icon:
                EventManager.getInstance().logEvent(EVENT_TAG.PLATE_RANKING_MEMBER_AVATAR_CLICK);
                //点击头像
                openUserProfile(v);
                break;
            case R.id.active_follow:
                //关注与取消关注
                EventManager.getInstance().logEvent(EVENT_TAG.PLATE_RANKING_MEMBER_ATTENTION_CLICK);
                // A follow button without a tag is ignored.
                if (v.getTag() != null) {
                    CelebrityInfo.User user = (CelebrityInfo.User) v.getTag();
                    toggleAttention(user, v);
                }
                break;
        }
    }

    //查看用户信息
    private void openUserProfile(View v) {
        if (v.getTag() != null) {
            CelebrityInfo.User user = (CelebrityInfo.User) v.getTag();
            SnsUserInfo self = Gl.getUserInfo();
            // Own profile: logged in, both sns ids non-empty and equal. This opens
            // HomePageActivity with from_camera false and no user extras.
            if (Gl.isSnsLogin() && self != null
                    && Util.isNotEmpty(self.snsId) && Util.isNotEmpty(user.sns_id)
                    && user.sns_id.equals(self.snsId)) {
                //跳到自己的个人中心界面
                Intent intent = new Intent();
                intent.setClass(CelebrityActivity.this, HomePageActivity.class);
                intent.putExtra("from_camera", false);
                startActivity(intent);
            } else if (!Util.isEmpty(user.sns_id)) {
                // Any other user opens by sns id; a user with an empty sns_id gets no page at all.
                HomePageActivity.redirectForIntent(CelebrityActivity.this, HomePageActivity.getIntentUserInfo(user.sns_id, Gl.getRegCode(), user.face,
                        user.nick));
            }
        }
    }

    /**
     * 切换关注状态
     */
    private void toggleAttention(CelebrityInfo.User user, View v) {
        // Logged-out users are sent to the login screen and no request is made.
        if (Gl.isSnsLogin()) {
            new AttentionTask().execute(new CelebrityInfo.User[]{user});
        } else {
            startActivity(new Intent(this, SnsLoginActivity.class));
        }
    }

    //处理关注和取消
    private class AttentionTask extends MojiAsyncTask {
        /**
         * Kept from the background step so the result step can update the same User object the row
         * displays.
         */
        private CelebrityInfo.User targetUser;

        @Override
        protected Object doInBackground(Object[] params) {
            // params is the one-element User[] built in toggleAttention; only element 0 is used.
            return requestAttention((CelebrityInfo.User[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showAttentionResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog shows before the request starts and is dismissed in
            // showAttentionResult.
            showLoadDialog();
        }

        protected String requestAttention(CelebrityInfo.User... params) {
            String result = null;
            try {

                targetUser = params[0];
                // Types 1 and 2 are both followed states, so a click cancels; any other type, such
                // as 3 or 4, sends an add.
                if (targetUser.type == 1 || targetUser.type == 2) { //如果当前用户是已关注状态 则执行取消关注的方法
                    addingAttention = false;
                    result = MjServerApiImpl.getInstance().cancelAttention(targetUser.sns_id, targetUser.user_id);
                } else {
                    addingAttention = true;
                    result = MjServerApiImpl.getInstance().addAttention(targetUser.sns_id, targetUser.user_id);
                }

            } catch (Exception e) {
                // On an exception the result stays null, which showAttentionResult treats as a
                // failure.
                MojiLog.errorWithException("CelebrityActivity", "", e);
            }
            return result;
        }

        protected void showAttentionResult(String result) {
            super.onPostExecute(result);
            dismissLoadDialog();
            MojiLog.debug("CelebrityActivity", "result" + result);

            // Only a reply of "0" after trimming counts as success; null or any other text shows
            // the failure toast for the attempted action.
            if (result != null && "0".equals(result.trim())) {
                // Type transitions: adding turns 4 into 2 and anything else into 1, while
                // cancelling turns 2 into 4 and anything else into 3. For example, a type-4 user
                // is added and becomes 2, and a second click cancels and returns it to 4.
                if (addingAttention) {
                    // AttentionEvent code 1 marks an add and code 2 (below) a cancel; SnsMgr's
                    // shared count moves by one either way.
                    EventBus.getDefault().post(new AttentionEvent(1, targetUser.sns_id));
                    SnsMgr.getInstance().shareCount++;
                    //从非关注状态变为已关注状态，如是4则更新成互相关注，否则更新成已关注的状态
                    if (targetUser.type == 4) {
                        targetUser.type = 2;//已互相关注
                    } else {
                        targetUser.type = 1;//已关注
                    }
                    Log.e("CelebrityActivity", addingAttention + "       onPostExecute:------------------- " + targetUser.type);
                    Toast.makeText(CelebrityActivity.this, getString(R.string.add_attention_success), Toast.LENGTH_SHORT).show();
                } else {
                    EventBus.getDefault().post(new AttentionEvent(2, targetUser.sns_id));
                    SnsMgr.getInstance().shareCount--;
                    if (targetUser.type == 2) {//如果当前状态是互相关注，则取消关注后变成4
                        targetUser.type = 4;
                    } else {//其余均为未关注
                        targetUser.type = 3;//未关注
                    }
                    Log.e("CelebrityActivity", addingAttention + "       onPostExecute:------------------- " + targetUser.type);
                    Toast.makeText(CelebrityActivity.this, getString(R.string.cancle_attention_success), Toast.LENGTH_SHORT).show();
                }
                // targetUser came from the row's tag, so after this refresh setAttentionIcon draws
                // the icon for the new type.
                adapter.notifyDataSetChanged();
            } else {
                if (addingAttention) {
                    Toast.makeText(CelebrityActivity.this, getString(R.string.add_attention_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CelebrityActivity.this, getString(R.string.cancle_attention_failed), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
