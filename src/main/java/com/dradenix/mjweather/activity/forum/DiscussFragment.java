/*
 * Shows topic squares in a two-column grid with a loading footer, fetches them from the forum
 * server in pages of 20, and opens TopicSquareActivity for the square that was tapped.
 * requestTopics sends either a refresh request or a next-page request built from the stored
 * cursor, and passes this fragment to DiscussTopicListResponseHandler. The adapter holds the same
 * topics list instance as the fragment. DiscussScrollListener also receives this fragment, and
 * isListAtTop tells the base class whether the grid is scrolled to its first row.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.AllTopic;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscussFragment extends BaseTabFragment implements View.OnClickListener {

    private boolean isFirstLoad = true;

    /**
     * Passed by reference to the adapter, so entries added here appear after notifyDataSetChanged.
     */
    List<AllTopic.SingleTopic> topics = new ArrayList<AllTopic.SingleTopic>();

    LinearLayout footerView;

    TopicSquareAdapter adapter;

    /**
     * Paging token sent as page_cursor with next-page requests.
     */
    String cursor;

    boolean hasMore;

    /**
     * Set to true when a request starts.
     */
    boolean isLoading;

    public class TopicSquareAdapter extends BaseAdapter {

        private List<AllTopic.SingleTopic> topics = new ArrayList<AllTopic.SingleTopic>();
        private Context context;
        private DisplayImageOptions options;
        private final int imageSize;

        public TopicSquareAdapter(Context context, List<AllTopic.SingleTopic> topics) {
            this.context = context;
            this.topics = topics;
            this.options = ImageLoaderUtil.createDefaultOptionsBuilder().a(getDefaultPlaceholder()).a();

            // Two square cells fill the width less 30 dp of spacing; a 1080 px screen at density 3
            // gives (1080 - 90) / 2 = 495 px per side.
            this.imageSize = (int) ((Util.getScreenWidth() - 30 * ResUtil.getDensity()) / 2);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_square_gridview, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_topic_icon);
                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_topic_square);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_topic_title);
                holder.peopleNumView = (TextView) convertView.findViewById(R.id.tv_people_num);
                holder.cornerCover = (ImageView) convertView.findViewById(R.id.iv_corner_cover);

                // Sizing is done once per inflated row, since every cell is the same size; the
                // corner cover gets the same square as the container.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
                FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams) holder.cornerCover.getLayoutParams();
                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
                coverLayoutParams.width = imageSize;
                coverLayoutParams.height = imageSize;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each topic is tagged on its container so onClick can read it back; the row's own tag
            // stays reserved for the ViewHolder.
            holder.container.setOnClickListener(DiscussFragment.this);
            holder.container.setTag(topics.get(position));
            holder.titleView.setText(topics.get(position).name);
            holder.peopleNumView.setText(context.getString(R.string.already) + topics.get(position).count + context.getString(R.string.square_people_join));
            // The icon's tag remembers the path it loaded, so a recycled cell that already shows
            // the same image is not reloaded; a different or absent tag starts a new load.
            if (holder.icon.getTag() == null || !((String) holder.icon.getTag()).equals(topics.get(position).path)) {
                ImageLoaderUtil.displayImage(holder.icon, topics.get(position).path, options);
                holder.icon.setTag(topics.get(position).path);
            }
            return convertView;
        }

        private ColorDrawable defaultPlaceholderDrawable;

        public Drawable getDefaultPlaceholder() {
            if (defaultPlaceholderDrawable == null) {
                defaultPlaceholderDrawable = new ColorDrawable(0xfff0f0f0);
            }
            return defaultPlaceholderDrawable;
        }

        public class ViewHolder {
            public LinearLayout container;
            public TextView titleView;
            public ImageView cornerCover;
            public TextView peopleNumView;
            public ImageView icon;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_discussfragment, null);
        bindViews(view);
        initListeners();
        initExtra();
        return view;
    }

    protected void bindViews(View view) {
        // The footer is inflated hidden and attached below the grid items.
        footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null);
        footerView.setVisibility(View.GONE);
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gv_topic_square_list);
        gridView.addFooterView(footerView);
        adapter = new TopicSquareAdapter(getActivity(), topics);
        gridView.setAdapter(adapter);

    }

    protected void initListeners() {
        // Loads the first page as soon as the view exists, then watches scrolling through
        // DiscussScrollListener.
        requestTopics(true);
        gridView.setOnScrollListener(new DiscussScrollListener(this));
    }

    protected void initExtra() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A refresh asks for the first 20 topics with page_past 0 and an empty cursor; otherwise
     * page_past 1 with the stored cursor asks for the next page. A failure while building the
     * request is logged and no request is sent.
     */
    void requestTopics(boolean isRefresh) {
        isLoading = true;
        try {
            JSONObject object = new JSONObject();
            object.put("page_length", 20);
            if (isRefresh) {
                object.put("page_past", 0);
                object.put("page_cursor", "");
            } else {
                object.put("page_past", 1);
                object.put("page_cursor", cursor);
            }
            ForumAsyncClient.getSquareList(getActivity(), object, new DiscussTopicListResponseHandler(this, getActivity(), isRefresh));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a topic react; the square's id is logged and passed to
        // TopicSquareActivity as "square_id".
        if (v.getTag() != null && v.getTag() instanceof AllTopic.SingleTopic) {
            AllTopic.SingleTopic singleTopic = (AllTopic.SingleTopic) v.getTag();

            EventManager.getInstance().logEventWithParams(EVENT_TAG.C_THEMELIST_CLICK, singleTopic.id + "");

            Intent intent = new Intent(getActivity(), TopicSquareActivity.class);
            intent.putExtra("square_id", singleTopic.id);
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected boolean isListAtTop() {
        boolean top = false;
        if (gridView != null) {
            View c = gridView.getChildAt(0);
            // Counts as at top only when adapter position 0 is the first visible item and its view
            // is not scrolled above the grid's top edge; a grid with no child views counts as not
            // at top.
            if (gridView.getFirstVisiblePosition() == 0 && c != null && c.getTop() >= 0) {
                top = true;
            }
        }
        return top;
    }

    @Override
    protected void setRefreshListener(TabRefreshListener listener) {
        // Storing the listener also starts a fresh first-page request.
        this.refreshListener = listener;
        requestTopics(true);
    }
}
