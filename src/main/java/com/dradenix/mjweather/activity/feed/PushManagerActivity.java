/*
 * Lists the items already pushed to the user, page by page. initView builds the list with a
 * "loading" text footer and an adapter over pushList. initEvent attaches the scroll and item-click
 * listeners, and initData requests page 1. loadPage marks a request as pending, resets the footer
 * text and asks for 20 items; PushListResponseHandler receives the reply.
 */
package com.dradenix.mjweather.activity.feed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.feed.adapter.PushManagerAdapter;
import com.dradenix.mjweather.activity.feed.data.PushList;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManagerActivity extends BaseFragmentActivity {
    private ListView listView;

    /**
     * Page numbers start at 1.
     */
    int pageNo = 1;
    /**
     * The adapter is built over this same list, so items added here are what the adapter shows.
     */
    List<PushList.PushInfo> pushList = new ArrayList<PushList.PushInfo>();
    PushManagerAdapter adapter;
    /**
     * Set to true whenever loadPage sends a request.
     */
    boolean loading;
    TextView footerView;

    @Override
    protected void initWindow() {
        // Only sets the content view; the base initWindow is not called.
        setContentView(R.layout.activity_zaker_pushmanager);
    }


    @Override
    protected void initView() {
        initTitleBar();
        listView = (ListView) findViewById(R.id.listview_zaker_pushmanager);

        footerView = new TextView(this);
        // List footers need AbsListView.LayoutParams; the footer is 40 dp high.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(40)));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundColor(Color.TRANSPARENT);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        footerView.setTextColor(Color.argb(128, 0, 0, 0));
        footerView.setText(getString(R.string.skin_loading));
        // Added before setAdapter, which older Android versions require for list footers.
        listView.addFooterView(footerView);

        adapter = new PushManagerAdapter(this, pushList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        listView.setOnScrollListener(new PushListScrollListener(this));
        listView.setOnItemClickListener(new PushItemClickListener(this));
    }

    @Override
    protected void initData() {
        loadPage(pageNo);
    }

    /**
     * The parameter hides the field: the given page is requested, but the pageNo field is left
     * unchanged.
     */
    final void loadPage(int pageNo) {
        loading = true;
        footerView.setText(getString(R.string.skin_loading));
        JSONObject param = new JSONObject();
        try {
            param.put("page_no", pageNo);
            param.put("page_size", 20);
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent.
            e.printStackTrace();
        }
        MojiAsynClient.getAlreadyPushList(this, param, new PushListResponseHandler(this, this));
    }
}
