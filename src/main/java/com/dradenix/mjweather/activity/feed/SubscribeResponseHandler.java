/*
 * Handles the JSON reply to a subscribe request for ZakerActivity. The parsed add_card_list
 * replaces the activity's fragmentMap, and the pager adapter and indicator are both told to
 * refresh. The pager then scrolls to the channel whose categoryId was requested. Each list entry
 * becomes a map key with a null value and is stamped with its list index as position.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.data.feed.FeedManagerSubscribe;
import com.dradenix.mjweather.data.feed.FeedManagerSubscribeItem;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class SubscribeResponseHandler extends MojiJsonHttpResponseHandler {

    final ZakerActivity activity;
    final int channelCategoryId;

    SubscribeResponseHandler(ZakerActivity activity, Context cxt, int channelCategoryId) {
        super(cxt);
        this.activity = activity;
        this.channelCategoryId = channelCategoryId;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        FeedManagerSubscribe mSubscribe = JsonUtils.fromJson(response.toString(), FeedManagerSubscribe.class);
        // A reply without add_card_list leaves the map, pager and indicator untouched.
        if (mSubscribe.add_card_list != null) {
            // Clearing first means only channels in this reply remain. A null value is stored
            // against each key.
            activity.fragmentMap.clear();
            for (int i = 0; i < mSubscribe.add_card_list.size(); i++) {
                FeedManagerSubscribeItem mItem = mSubscribe.add_card_list.get(i);
                // position is the index in the reply's list, so the third entry gets 2. This is
                // the value compared with pager positions here and in ZakerChannelClickListener.
                mItem.position = i;
                activity.fragmentMap.put(mItem, null);
            }
            // Both notifications come after the map is rebuilt.
            activity.pagerAdapter.notifyDataSetChanged();
            activity.indicator.notifyDataSetChanged();

            for (FeedManagerSubscribeItem mItem : activity.fragmentMap.keySet()) {
                // The pager moves to the channel whose categoryId was passed in. If nothing
                // matches, the pager does not move.
                if (mItem.categoryId == channelCategoryId) {
                    activity.viewPager.scrollToPosition(mItem.position);
                    break;
                }
            }
        }
    }

    @Override
    protected void jsonfailure(){
        super.jsonfailure();
    }
}
