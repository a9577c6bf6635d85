/*
 * Handles one page of the coterie list for CoterieFragment. It works with CoterieRefreshHandler
 * through listLoaded and topListLoaded: a refresh ends and the adapter is notified only once both
 * flags are true. On success it appends the entries and stores page_cursor for the next request.
 * It also sets reachedEnd when a page is short.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.CoterieList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class CoterieListHandler extends MojiJsonHttpResponseHandler
{

    final CoterieFragment fragment;
    final boolean refresh;

    CoterieListHandler(CoterieFragment fragment, Context context, boolean refresh)
    {
        super(context);
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonobject) throws Exception
    {
        // listLoaded is set before the check below, so that check really depends on refresh and
        // topListLoaded alone.
        fragment.listLoaded = true;
        fragment.requesting = false;
        if (refresh && fragment.listLoaded && fragment.topListLoaded)
        {
            // Whichever of the two replies comes second ends the refresh, resets reachedEnd and
            // shows the loading view again.
            fragment.refreshContainer.startRefresh();
            fragment.reachedEnd = false;
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
        CoterieList coterielist = JsonUtils.fromJson(jsonobject.toString(), CoterieList.class);
        if (coterielist != null)
        {
            // The cursor is stored even when the page is empty.
            fragment.pageCursor = coterielist.page_cursor;
            if (coterielist.list != null && coterielist.list.size() != 0)
            {
                fragment.coteries.addAll(coterielist.list);
                // If the top list has not replied yet, notifying is left to CoterieRefreshHandler.
                if (fragment.listLoaded && fragment.topListLoaded)
                {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
            // a short page means there is nothing more to load
            if (coterielist.list != null && coterielist.list.size() >= 20)
            {
                // A page of exactly 20 keeps the loading view visible. A page of 19, or no list at
                // all, sets reachedEnd and hides the view.
                fragment.loadingView.setVisibility(View.VISIBLE);
            } else
            {
                fragment.reachedEnd = true;
                fragment.loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void jsonfailure()
    {
        super.jsonfailure();
        fragment.listLoaded = true;
        // On failure, pageCursor and reachedEnd stay unchanged, so the next request resumes from
        // the same cursor.
        fragment.requesting = false;
        if (refresh && fragment.listLoaded && fragment.topListLoaded)
        {
            fragment.refreshContainer.startRefresh();
        }
    }
}
