package com.dradenix.mjweather.data.liveview;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.MainFragment;
import com.dradenix.mjweather.data.account.MessageCount;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.SnsXmlParser;

import org.json.JSONObject;

/**
 * 获取个人消息相关状态
 */
public class MsgMgr {

    private static MsgMgr instance;

    private boolean hasNewMsg;
    private String msgCount = "";
    public boolean isOtherSns = false;

    private boolean requestSuccess = false;

    // 好友和粉丝数量
    private int newFansCount = 0;
    private int newFriendCount = 0;

    /**
     * 缓存城市的图片状态
     */
    private final SparseArray<PhotoStatus> status = new SparseArray<PhotoStatus>();

    public static MsgMgr getInstance() {
        if (MsgMgr.instance == null) {
            MsgMgr.instance = new MsgMgr();
        }
        return MsgMgr.instance;
    }

    /**
     * 更改新消息状态
     * 
     * @param hasNewMessage
     *            :是否有新消息
     */
    public void setHasNewMsg(final boolean hasNewMessage, final String msgct) {
        hasNewMsg = hasNewMessage;
        msgCount = msgct;
    }

    /**
     * 是否有新消息
     * 
     * @return true 有， false 没有
     */
    public boolean isHasNewMsg() {
        return hasNewMsg;
    }

    public void setMsgCount(final int count) {
        String result = "";
        if (count > 0) {
            if (count < 9) {
                result = "" + count;
            } else if (count > 99) {
                result = "N";
            } else {
                result = count + "";
            }
            hasNewMsg = true;
        } else {
            result = "";
            hasNewMsg = false;
        }
        msgCount = result;
    }

    public String getMsgCount() {
        return hasNewMsg ? msgCount : "";
    }

    public void setRequestSuccess(final boolean flag) {
        requestSuccess = flag;
    }

    /**
     * 在“我” 显示一个消息提示
     */
    public void setMsgVisibleState() {
        final String msgct = getMsgCount();
        // 个人中心入口消息更新时间
        final long avatarNewMsgTime = Gl.getAvatarNewMessageTime();
        // 点击个人中心入口时间
        final long avatarNewMsgClickTime = Gl.getAvatarNewMessageTimeClick();
        MojiLog.debug("MsgMgr", "setMsgVisibleState()");
        if (isHasNewMsg() && !msgct.equals("") && Gl.isSnsLogin()) {
            MojiLog.debug("MsgMgr", "setMsgVisible()");
            if ((MainActivity.instance != null) && (MainFragment.fragmentInstance != null)
                    && (MainFragment.fragmentInstance.titleBackView != null)
                    && (MainActivity.instance.mIvHasMessagesInMore != null)) {
                MainFragment.fragmentInstance.titleBackView.setVisibility(View.VISIBLE);
                MainFragment.fragmentInstance.titleBackView.invalidate();

                MainActivity.instance.mIvHasMessagesInMore.setVisibility(View.VISIBLE);
                MainActivity.instance.mIvHasMessagesInMore.invalidate();
            }
        } else {
            MojiLog.debug("MsgMgr", "setMsgInvisible()");
            if ((MainActivity.instance != null) && (MainFragment.fragmentInstance != null)
                    && (MainFragment.fragmentInstance.titleBackView != null)
                    && (MainActivity.instance.mIvHasMessagesInMore != null)) {
                MainFragment.fragmentInstance.titleBackView.setVisibility(View.INVISIBLE);
                MainFragment.fragmentInstance.titleBackView.invalidate();

                if (avatarNewMsgTime > avatarNewMsgClickTime) {
                    MainActivity.instance.mIvHasMessagesInMore.setVisibility(View.VISIBLE);
                } else {
                    MainActivity.instance.mIvHasMessagesInMore.setVisibility(View.INVISIBLE);
                }

                MainActivity.instance.mIvHasMessagesInMore.invalidate();
            }
        }
    }

    /**
     * 设置个人入口红点
     */
    public void setAvatarMsgState() {
        final String msgCount = getMsgCount();
        // 个人中心入口消息更新时间
        final long avatarNewMsgTime = Gl.getAvatarNewMessageTime();
        // 点击个人中心入口时间
        final long avatarNewMsgClickTime = Gl.getAvatarNewMessageTimeClick();
        if (avatarNewMsgTime > avatarNewMsgClickTime) {
            MojiLog.debug("MsgMgr", "setAvatarVisible");
            if ((MainActivity.instance != null) && (MainFragment.fragmentInstance != null)
                    && (MainFragment.fragmentInstance.titleImageView != null)
                    && (MainActivity.instance.mIvHasMessagesInMore != null)) {
                MainFragment.fragmentInstance.titleImageView.setVisibility(View.VISIBLE);
                MainFragment.fragmentInstance.titleImageView.invalidate();

                MainActivity.instance.mIvHasMessagesInMore.setVisibility(View.VISIBLE);
                MainActivity.instance.mIvHasMessagesInMore.invalidate();
            }
        } else {
            MojiLog.debug("MsgMgr", "setAvatarInVisible");
            if ((MainActivity.instance != null) && (MainFragment.fragmentInstance != null)
                    && (MainFragment.fragmentInstance.titleImageView != null)
                    && (MainActivity.instance.mIvHasMessagesInMore != null)) {
                MainFragment.fragmentInstance.titleImageView.setVisibility(View.INVISIBLE);
                MainFragment.fragmentInstance.titleImageView.invalidate();

                if (isHasNewMsg() && !msgCount.equals("") && Gl.isSnsLogin()) {
                    MainActivity.instance.mIvHasMessagesInMore.setVisibility(View.VISIBLE);
                } else {
                    MainActivity.instance.mIvHasMessagesInMore.setVisibility(View.INVISIBLE);
                }

                MainActivity.instance.mIvHasMessagesInMore.invalidate();
            }
        }
    }

    public void excuteGetPersonalMsgCountTask(Activity activity) {
        MojiLog.debug("tl", "excuteGetPersonalMsgCountTask");

        MojiRequestParams params = new MojiRequestParams();
        params.put("snsId", Gl.getSnsID());

        UserAsynClient.getMessageTooltip(params, new MojiJsonHttpResponseHandler(activity) {

            @Override
            protected void jsonSuccess(JSONObject data) throws Exception {
                MessageCount mc = (MessageCount) JsonUtils.fromJson(data.toString(), MessageCount.class);
                if (mc != null) {
                    int noticeCount = Integer.parseInt(mc.noticeCount);
                    int praiseCount = Integer.parseInt(mc.praiseCount);
                    int commentCount = Integer.parseInt(mc.commentCount);
                    int hasApplyCount = Integer.parseInt(mc.hasApplyCount);
                    int sum = noticeCount + praiseCount + commentCount + hasApplyCount;
                    setMsgCount(sum);
                    setMsgVisibleState();
                }
            }
        });
    }

    public void excuteGetPersonalMsgCountTask() {
        new AsyncGetPersonalMsgCount(false).execute();
    }

    private class AsyncGetPersonalMsgCount extends MojiAsyncTask<Void, Void, Boolean> {
        // 获取消息后，是否要检查并获取一次以图为中心的图片更新提示
        private final boolean needRequestNewPhoto;

        public AsyncGetPersonalMsgCount(final boolean notifyCheckNewPhoto) {
            needRequestNewPhoto = notifyCheckNewPhoto;
        }

        @Override
        protected void onPreExecute() {
            MojiLog.debug("MsgMgr", "得到消息的task被执行");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            Boolean result = null;
            if (requestSuccess) {
                return result;
            }

            PersonalMsgCount info = null;

            String xmlData = null;
            try {
                xmlData = MjServerApiImpl.getInstance().getPersonalMsgCount();

                if ((xmlData != null) && !xmlData.trim().equals("")) {

                    try {
                        info = SnsXmlParser.parsePersonalMsgCount(xmlData);

                        newFansCount = 0;
                        newFriendCount = 0;
                        int msgCount = 0;
                        if (info != null) {
                            msgCount = info.SUM;
                            newFansCount = info.fanCount;
                            newFriendCount = info.friendCount;
                        }
                        // 记录新消息提示
                        MsgMgr.getInstance().setMsgCount(msgCount + newFansCount + newFriendCount);
                        // 记录粉丝数量数据
                        if (newFansCount > 0) {
                            Gl.saveNewFansCount(String.valueOf(newFansCount));
                        } else {
                            Gl.saveNewFansCount("0");
                        }
                        result = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    result = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            MojiLog.debug("MsgMgr", "AsyncGetPersonalMsgCount result: " + result);
            if (result != null) {
                requestSuccess = true;
                MsgMgr.getInstance().setMsgVisibleState();
                MojiLog.debug("MsgMgr", "needRequestNewPhoto: " + needRequestNewPhoto);
            }

            MojiLog.debug("MsgMgr", "MsgMgr: " + MsgMgr.this.toString());
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("MsgMgr [hasNewMsg=" + hasNewMsg + ", msgCount=" + msgCount + "]");
        final int count = status.size();
        for (int i = 0; i < count; i++) {
            final PhotoStatus ps = status.get(i);
            sb.append("\ncityId=" + i + ",ps.needUpdate=" + true + ",ps.hasNewPhotos=" + ps.hasNewPhotos + ",ps.count=" + ps.count + ",ps.timestamp="
                    + ps.timeStap);
        }

        return sb.toString();
    }

}
