/*
 * Shows the current user's fans list and marks how many of them are new. initData first fetches
 * the new-fans count in a background task. When it finishes, the count is parsed, a "new fans"
 * banner is shown if the fans tab is current, and then the list is loaded whatever happened. The
 * count then drives both the banner and the per-row "new" marks. FriendDynamicActivity calls
 * showNewFansTip when the fans page is selected. FansTipHandler slides the banner out two seconds
 * after it slides in.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.FansList;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 我的粉丝列表
 * 
 */
public class MyFansFragment extends BaseAttentionFragment {
    private Animation outAnimation;
    private Animation inAnimation;
    /**
     * Parsed server count; the first newFansCount rows of the list count as new. It keeps its
     * previous value when the server reply is empty.
     */
    private int newFansCount;
    /**
     * Set when a positive count arrives and cleared once the banner is shown, so the banner plays
     * at most once per fetch.
     */
    public boolean hasNewFans;

    @Override
    protected void initData() {
        super.initData();
        isRefreshing = false;
        new FetchNewFansTask().execute(new Void[0]);
    }

    @Override
    protected void initSubViews() {
        emptyTextView.setText(R.string.fans_null);
        emptyTextTwoView.setText(R.string.fans_null_come);
    }

    @Override
    protected void requestPage(JSONObject args, MojiJsonHttpResponseHandler handler) {
        LiveViewAsynClient.getFansList(getActivity(), args, handler);
    }

    /**
     * 设置"新"标识的显示
     */
    @Override
    protected void hideNewFansMark(final ViewHolder holder, final int position) {
        super.hideNewFansMark(holder, position);
        // Rows are marked by position, assuming new fans come first. With newFansCount 3, rows 0
        // to 2 show the mark and row 3 onward hides it. Rows whose item is flagged isNewFansHasSee
        // are left as the base class set them.
        if (newFansCount >= 1) {
            FansList.Item item = fansList.list.get(position);
            if (item == null || !item.isNewFansHasSee) {
                if (position < newFansCount) {
                    holder.newFansMark.setVisibility(View.VISIBLE);
                } else {
                    holder.newFansMark.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * 显示新粉丝标签
     */
    public void showNewFansTip() {
        try {
            if (hasNewFans) {
                // The flag is cleared before animating, so later page selections do not replay the
                // banner.
                hasNewFans = false;
                newFansNumView.setVisibility(View.VISIBLE);
                if (inAnimation == null) {
                    inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.sns_title_in_from_top);
                }
                newFansNumView.startAnimation(inAnimation);
                newFansNumView.setText(ResUtil.getString2(R.string.youhave) + newFansCount + ResUtil.getString2(R.string.newfans));
                // A fresh handler is posted message 1 after 2000 ms to start the slide-out
                // animation.
                new FansTipHandler(this).sendEmptyMessageDelayed(1, 2000L);
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }
    }

    /**
     * 加载新粉丝数量
     */
    private class FetchNewFansTask extends MojiAsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown only when there is nothing to display yet; an existing list
            // stays visible while the count loads.
            if (fansList == null || fansList.list.isEmpty()) {
                loadingLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchNewFansCount((Void[]) params);
        }

        protected String fetchNewFansCount(Void... v) {
            String result = null;
            try {
                result = MjServerApiImpl.getInstance().getNewFansCount();
                MojiLog.debug(TAG, "doInBackground----getNewFansCount" + result);
            } catch (Exception e) {
                // Any failure gives a null result, which onNewFansCount treats as empty.
                MojiLog.error(TAG, e.toString());
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            onNewFansCount((String) result);
        }

        protected void onNewFansCount(String content) {
            MojiLog.debug(TAG, "getNewFansCount" + content);
            // An empty or null reply skips parsing, but the list is still loaded below.
            if (!Util.isEmpty(content)) {
                newFansCount = XmlParser.getInstance().parseFansCount(content);
                MojiLog.debug(TAG, "newfansCount" + newFansCount);
                try {
                    if (newFansCount >= 1) {
                        hasNewFans = true;
                        FriendDynamicActivity activity = (FriendDynamicActivity) getActivity();
                        // The banner shows at once only if the fans tab is already current.
                        // Otherwise hasNewFans stays set until onPageSelected reaches page 3.
                        if (activity != null && activity.mTabHost != null
                                && activity.mTabHost.getCurrentTabTag().equals(FriendDynamicActivity.TAB_MY_FANS)) {
                            showNewFansTip();
                        }
                    }
                } catch (Exception e) {
                    MojiLog.errorWithException(TAG, "", e);
                }
            }
            // 加载列表数据
            loadFansList(true);
        }
    }

    /**
     * The handler holds the fragment only weakly, so a pending delayed message does not keep a
     * finished fragment in memory.
     */
    private static class FansTipHandler extends Handler {
        private final WeakReference<MyFansFragment> fragmentRef;

        private FansTipHandler(MyFansFragment fragment) {
            fragmentRef = new WeakReference<MyFansFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message is ignored once the fragment has been collected or detached from its
            // activity.
            if (fragmentRef.get() == null) {
                return;
            }
            final MyFansFragment fragment = fragmentRef.get();
            switch (msg.what) {
            case 1:
                if (fragment != null && fragment.getActivity() != null) {
                    if (fragment.outAnimation == null) {
                        fragment.outAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.sns_title_out_from_top);
                    }
                    fragment.newFansNumView.startAnimation(fragment.outAnimation);
                }
                break;
            }
        }
    }
}
