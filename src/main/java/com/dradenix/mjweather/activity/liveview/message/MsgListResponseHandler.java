/*
 * Response handler for the message list request of SnsMsgBaseFragment. A success stores the parsed
 * PersonalMsgs, updates the page callback, merges or appends the messages and redraws. Every
 * outcome, whether success, bad JSON or network failure, ends in finish(), which clears
 * isRequesting and settles the progress and empty views.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.liveview.PersonalMsg;
import com.dradenix.mjweather.data.liveview.PersonalMsgs;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of messages: a refresh puts new messages on top, a page loaded by scrolling goes
 * below. The page callback is kept for the next request.
 */
class MsgListResponseHandler extends MojiJsonHttpResponseHandler {

    final SnsMsgBaseFragment fragment;

    MsgListResponseHandler(SnsMsgBaseFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        PersonalMsgs msgs = (PersonalMsgs) JsonUtils.fromJson(response.toString(), PersonalMsgs.class);
        fragment.msgs = msgs;
        // A null reply or a null message list is handled as an empty page.
        ArrayList<PersonalMsg> list = msgs == null || msgs.messageFormatList == null
                ? new ArrayList<PersonalMsg>() : msgs.messageFormatList;
        boolean refresh = fragment.reloadFlag || fragment.msgList.isEmpty();
        // On a refresh of a non-empty list the stored callback is kept, so the next scroll request
        // uses the one it had. A first load or a scrolled page replaces it, with null stored as an
        // empty string.
        if (msgs != null && (!refresh || fragment.msgList.isEmpty())) {
            fragment.pageCallback = msgs.paginationCallback == null ? "" : msgs.paginationCallback;
        }
        if (refresh) {
            fragment.mergeMessages(list);
        } else {
            fragment.msgList.addAll(list);
        }
        fragment.reloadFlag = false;
        fragment.adapter.notifyDataSetChanged();
        // An empty page from scrolling hides the footer and leaves isLoading true; an empty
        // refresh does neither.
        if (list.isEmpty() && !refresh) {
            fragment.loadingFooter.setVisibility(View.GONE);
            fragment.isLoading = true;
        }
        finish();
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        finish();
    }

    @Override
    public void networkFail() {
        super.networkFail();
        finish();
    }

    private void finish() {
        fragment.isRequesting = false;
        fragment.pullContainer.startRefresh();
        fragment.progressLayout.setVisibility(View.GONE);
        if (fragment.msgList.isEmpty()) {
            fragment.showNoMsgNotice();
        } else {
            fragment.refreshLayout.setVisibility(View.GONE);
        }
    }
}
