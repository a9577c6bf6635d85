/*
 * Fills NewTopicSelectCoterieActivity's coterie grid from the server reply. It then drops any
 * entry with neither an id nor a square id, since CoterieItemClickListener could pass neither for
 * it.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.CoterieList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class SelectCoterieResponseHandler extends MojiJsonHttpResponseHandler {
    private final NewTopicSelectCoterieActivity activity;

    SelectCoterieResponseHandler(NewTopicSelectCoterieActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (activity.destroyed) {
            return;
        }
        // The grid is shown and the spinner hidden before parsing, so this happens even when the
        // reply yields no model.
        activity.coterieGrid.setVisibility(View.VISIBLE);
        activity.loadingBar.setVisibility(View.GONE);
        CoterieList model = JsonUtils.fromJson(response.toString(), CoterieList.class);
        if (model != null) {
            activity.list.addAll(model.list);
        }

        if (activity.list != null) {
            int size = activity.list.size();
            for (int i = 0; i < size; i++) {
                if (Util.isEmpty(activity.list.get(i).id)
                        && Util.isEmpty(activity.list.get(i).square_id)) {
                    // After a removal the next entry shifts into slot i, so size and i both step
                    // back. With [X empty, Y], removing X makes size 1 and rechecks slot 0, which
                    // now holds Y.
                    activity.list.remove(i);
                    //len去掉了一个数据，下标也应往前移动
                    size--;
                    i--;
                }
            }
            activity.adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        if (activity.destroyed) {
            return;
        }
    }
}
