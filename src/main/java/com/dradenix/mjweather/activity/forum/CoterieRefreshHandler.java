/*
 * Handles the reply that fills the head of CoterieFragment's coteries. Parsed entries are inserted
 * at index 0, and then every entry with both id and forum_id empty is removed from the whole list.
 * It sets topListLoaded, and together with listLoaded from CoterieListHandler, the adapter is
 * notified and the refresh ends only when both replies are in.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.forum.CoterieList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class CoterieRefreshHandler extends MojiJsonHttpResponseHandler
{

    final CoterieFragment fragment;

    CoterieRefreshHandler(CoterieFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonobject) throws Exception
    {
        fragment.topListLoaded = true;
        CoterieList coterielist = JsonUtils.fromJson(jsonobject.toString(), CoterieList.class);
        if (coterielist != null)
        {
            // Inserting at index 0 keeps these entries ahead of the paged ones, whichever reply
            // arrives first.
            fragment.coteries.addAll(0, coterielist.list);
        }
        if (fragment.coteries != null)
        {
            // drop entries that have neither an id nor a forum id
            for (int i = 0; i < fragment.coteries.size(); i++)
            {
                if (Util.isEmpty(fragment.coteries.get(i).id) && Util.isEmpty(fragment.coteries.get(i).forum_id))
                {
                    fragment.coteries.remove(i);
                    // Stepping back rechecks the entry that shifted into slot i. Example: in [x,
                    // empty, empty, y], index 1 is removed, i returns to 1, and the second empty
                    // entry is removed next.
                    i--;
                }
            }

            if (fragment.topListLoaded && fragment.listLoaded)
            {
                fragment.adapter.notifyDataSetChanged();
            }
        }
        if (fragment.topListLoaded && fragment.listLoaded)
        {
            // Unlike CoterieListHandler, this ends the refresh whenever both flags are true, not
            // only for a refresh request.
            fragment.refreshContainer.startRefresh();
        }
    }

    @Override
    protected void jsonfailure()
    {
        super.jsonfailure();
        fragment.topListLoaded = true;
        if (fragment.topListLoaded && fragment.listLoaded)
        {
            fragment.refreshContainer.startRefresh();
        }
    }
}
