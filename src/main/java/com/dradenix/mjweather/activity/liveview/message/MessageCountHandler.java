package com.dradenix.mjweather.activity.liveview.message;

import android.content.Context;

import com.dradenix.mjweather.data.account.MessageCount;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class MessageCountHandler extends MojiJsonHttpResponseHandler {

    final PersionalMsgSelector selector;

    MessageCountHandler(PersionalMsgSelector activity, Context context) {
        super(context);
        this.selector = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject data) throws Exception {
        // Counts are added to the selector's totals, not replacing them: a total of 2 and
        // noticeCount "3" give 5. A null parse result leaves all totals unchanged. Non-numeric
        // counts make parseInt throw out of jsonSuccess.
        selector.messageCount = 
                (MessageCount) JsonUtils.fromJson(data.toString(), 
                        MessageCount.class);
        if (selector.messageCount == null) {
            return;
        }
        selector.notificationCountValue += 
                Integer.parseInt(selector.messageCount.noticeCount);
        selector.praiseCountValue += 
                Integer.parseInt(selector.messageCount.praiseCount);
        selector.commentCountValue += 
                Integer.parseInt(selector.messageCount.commentCount);
        selector.airnutApplyCount += 
                Integer.parseInt(selector.messageCount.hasApplyCount);
        selector.refreshTabState();
    }

}
