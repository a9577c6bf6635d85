/*
 * Turns the tabloid list response into rows inside ForumMainFragment's tabloidContent container,
 * or hides the container when the list is null or empty. Each row shows an optional icon and a
 * name, and its inner layout carries the tabloid id as tag, with the fragment as click listener.
 * After success or failure it sets isPageShown and starts the pull-to-refresh if isVisibleToUser,
 * which CoterieListResponseHandler sets, and needsRefresh are also true.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TabloidList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;

import org.json.JSONObject;

class TabloidResponseHandler extends MojiJsonHttpResponseHandler {
    final ForumMainFragment fragment;

    TabloidResponseHandler(final ForumMainFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void jsonSuccess(JSONObject object) throws Exception {
        if (!fragment.destroyed) {
            TabloidList tabloidList = JsonUtils.fromJson(object.toString(), TabloidList.class);
            if (tabloidList != null && tabloidList.list != null && tabloidList.list.size() > 0) {
                fragment.tabloidContent.setVisibility(View.VISIBLE);
                // Old rows are removed first, so a repeated response replaces the rows instead of
                // adding to them.
                fragment.tabloidContent.removeAllViews();
                for (int i = 0; i < tabloidList.list.size(); i++) {
                    LinearLayout item = (LinearLayout) LayoutInflater.from(fragment.rootActivity)
                            .inflate(R.layout.item_tabloid, null);
                    ImageView tabloidImage = (ImageView) item.findViewById(R.id.iv_tabloid);
                    TextView tabloidTitle = (TextView) item.findViewById(R.id.tv_tabloid_title);
                    LinearLayout tabloidContent = (LinearLayout) item.findViewById(R.id.ll_tabloid);
                    // An empty icon collapses the image with GONE, so the title takes its space.
                    if (Util.isNotEmpty(tabloidList.list.get(i).icon)) {
                        fragment.displayImageWithOptions(tabloidImage, tabloidList.list.get(i).icon,
                                ImageLoaderUtil.getDefaultDisplayOptions(fragment.rootActivity));
                        tabloidImage.setVisibility(View.VISIBLE);
                    } else {
                        tabloidImage.setVisibility(View.GONE);
                    }
                    tabloidTitle.setText(tabloidList.list.get(i).name);
                    // Only the last row loses its divider: with three items, rows 0 and 1 keep
                    // theirs.
                    if (i == (tabloidList.list.size() - 1)) {
                        ((ImageView) item.findViewById(R.id.iv_tabloid_divider)).setVisibility(View.GONE);
                    }
                    // The tag sits on the inner layout, not on the row, and that inner layout is
                    // the view the fragment receives on click.
                    tabloidContent.setTag(tabloidList.list.get(i).id);
                    tabloidContent.setOnClickListener(fragment);
                    fragment.tabloidContent.addView(item);
                }
            } else {
                fragment.tabloidContent.setVisibility(View.GONE);
            }
            fragment.isPageShown = true;
            if (fragment.isVisibleToUser && fragment.isPageShown && fragment.needsRefresh) {
                fragment.pullToRefreshContainer.startRefresh();
            }
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        if (!fragment.destroyed) {
            // A failed load still sets isPageShown, so a refresh that waits on both flags is not
            // held back.
            fragment.isPageShown = true;
            if (fragment.isVisibleToUser && fragment.isPageShown && fragment.needsRefresh) {
                fragment.pullToRefreshContainer.startRefresh();
            }
        }
    }
}
