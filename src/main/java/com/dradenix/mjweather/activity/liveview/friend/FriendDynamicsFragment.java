/*
 * Shows a paged list of friends' activity items (live-view pictures and forum topics) and keeps
 * each item's praise count and draft reply in step with the screens it opens. loadDynamics sends a
 * page request guarded by the loading flag, and onDynamicsLoaded filters the returned items, pages
 * on with pageCursor and fills the shared dynamics list that DynamicsAdapter renders. Items of
 * types 82 and 83 trigger a second batch topic request before anything is shown. Row taps all go
 * to onClick, which likes an item or opens a detail screen. Results come back through
 * onActivityResult and EventBus praise events, which patch the matching item in dynamics and
 * redraw the list.
 */
package com.dradenix.mjweather.activity.liveview.friend;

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
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.data.event.UpdateEvent;
import com.dradenix.mjweather.data.forum.FriendDynamic;
import com.dradenix.mjweather.data.forum.FriendDynamicInterface;
import com.dradenix.mjweather.data.forum.FriendDynamicTopic;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendDynamicsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * True until the first onResume, so the refresh container is only told to stop refreshing
     * once, on the first resume.
     */
    private boolean needsRefresh = true;
    /**
     * Fields without private are package-private, so other classes in this package can read and
     * set them directly.
     */
    PullToFreshContainer refreshContainer;

    private ListView listView;
    LinearLayout emptyFooter;
    FrameLayout noFriendView;
    private LinearLayout footerView;

    /**
     * The single list backing DynamicsAdapter. It is cleared on a refresh and appended to on later
     * pages, so positions in the list view map directly to indices here.
     */
    List<FriendDynamicInterface> dynamics = new ArrayList<FriendDynamicInterface>();
    DynamicsAdapter adapter;

    /**
     * Pixel sizes of the picture cells, computed once in initViews from the screen width and
     * applied to recycled rows in getView.
     */
    private int twoPicSize;
    private int threePicSize;
    private int onePicSize;

    /**
     * Paging state: noMoreData is set once a page comes back with fewer than 20 usable items or
     * with none. loading blocks a second request while one is in flight. pageCursor holds the
     * cursor from the last response for the next page.
     */
    boolean noMoreData;
    boolean loading;
    boolean destroyed;
    private String pageCursor;

    /**
     * The picture placeholder and the praise and comment icons are created lazily on first use and
     * then shared by every row.
     */
    private ColorDrawable placeholderDrawable;
    private DisplayImageOptions picOptions;
    private DisplayImageOptions faceOptions;
    private DisplayImageOptions femaleFaceOptions;
    private Drawable praiseDrawable;
    private Drawable praisedDrawable;
    private Drawable blueCommentDrawable;
    private Drawable commentDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check keeps a recreated view from registering the same fragment twice. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run before logViewName, because logViewName attaches listeners to
        // refreshContainer and listView, which initViews looks up.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friend_dynamics, container, false);
        initViews(rootView);
        logViewName();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume reaches stopRefresh, because the flag is cleared here and is not
        // set back anywhere in this class.
        if (needsRefresh) {
            needsRefresh = false;
            refreshContainer.stopRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyed is only set here. It stays true after the fragment is gone, for any code that
        // checks it after a late network reply.
        destroyed = true;

        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread, so the
     * adapter can be notified directly. Only praise events act. The first topic whose id, as a
     * string, equals event.id gets the new count and the praised flag, and the method returns
     * without looking at later items.
     */
    public void onEventMainThread(UpdateEvent event) {
        if (event.message == UpdateEvent.EventMessage.PRAISE_EVENT) {
            for (FriendDynamicInterface dynamic : dynamics) {
                if (dynamic.getType() == FriendDynamicInterface.FRIEND_DYNAMIC_TYPE.TOPIC) {
                    FriendDynamicTopic.DynamicTopic dynamicTopic = (FriendDynamicTopic.DynamicTopic) dynamic;
                    if (Util.isNotEmpty("" + dynamicTopic.id) && (("" + dynamicTopic.id).equals(event.id))) {
                        dynamicTopic.praise_count = event.praiseNum;
                        dynamicTopic.is_praise = true;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    private void logViewName() {
        // Wires the pull-to-refresh listener and the scroll listener, each given this fragment so
        // they can call back into it.
        refreshContainer.setOnRefreshListener(new FriendDynamicsRefreshListener(this));
        listView.setOnScrollListener(new FriendDynamicsScrollListener(this));
    }

    /**
     * needRefresh true asks for the first page: page_past 0 and an empty cursor. false continues
     * from pageCursor with page_past 1. The page length of 20 is the same number onDynamicsLoaded
     * uses to decide that no further page exists.
     */
    void loadDynamics(boolean needRefresh) {
        try {
            // A call made while another request is pending is dropped silently rather than queued.
            if(!loading) {
                loading = true;
                JSONObject params = new JSONObject();
                params.put("page_past", needRefresh ? 0 : 1);
                params.put("page_length", 20);
                params.put("page_cursor", needRefresh ? "" : pageCursor);
                LiveViewAsynClient.getFriendDynamicList(getActivity(), params, new FriendDynamicHandler(this,getActivity(), needRefresh));
            }
        }catch (Exception e) {
            MojiLog.error(this, "", e);
            // Building the request failed, so no reply will arrive. loading is reset here so later
            // pulls or scrolls can try again.
            loading = false;
        }
    }

    final void onDynamicsLoaded(boolean needRefresh, FriendDynamic dynamicCollection) {
        // A fresh first page may have more pages after it, so a previous end-of-list state is
        // cleared.
        if (needRefresh) {
            noMoreData = false;
        }

        // A null collection leaves the old cursor in place.
        if (dynamicCollection != null) {
            pageCursor = dynamicCollection.page_cursor;
        }
        if (dynamicCollection != null && dynamicCollection.dynamicBeanList != null && dynamicCollection.dynamicBeanList.size() != 0) {
            int dynamicNum = dynamicCollection.dynamicBeanList.size();
            boolean needLoadTopic = false;
            String tids = "";
            // Filters the page in place. Only types 81, 82 and 83 are kept. The others are
            // removed, and i and dynamicNum are both stepped back so the next element, which
            // shifts into slot i, is not skipped. Types 82 and 83 are also collected as "id_type,"
            // pairs. Example: beans (5, 82), (9, 40), (7, 83) leave two beans and give tids
            // "5_82,7_83,".
            for (int i = 0; i < dynamicNum; i++) {
                FriendDynamic.DynamicBean dynamicBean = dynamicCollection.dynamicBeanList.get(i);
                if (dynamicBean.dynamicType == 81
                        || dynamicBean.dynamicType == 82
                        || dynamicBean.dynamicType == 83) {
                    if (dynamicBean.dynamicType == 82
                            || dynamicBean.dynamicType == 83) {
                        needLoadTopic = true;
                        tids += dynamicBean.dynamicId + "_" + dynamicBean.dynamicType + ",";
                    }
                } else {
                    dynamicCollection.dynamicBeanList.remove(i);
                    i--;
                    dynamicNum--;
                }
            }

            // When topic items are present the list is not touched here. The filtered collection
            // and the refresh flag go to the topic handler, and loading stays true on this path
            // unless building the request throws.
            if (needLoadTopic && Util.isNotEmpty(tids)) {
                try {
                    // Drops the trailing comma, so "5_82,7_83," is sent as "5_82,7_83".
                    tids = tids.substring(0, tids.length() - 1);
                    JSONObject params = new JSONObject();
                    params.put("tids", tids);
                    ForumAsyncClient.getBatchTopicList(params, new FriendDynamicTopicHandler(this, getActivity(), needRefresh, dynamicCollection));
                }catch (Exception e) {
                    MojiLog.error(this, "", e);
                    loading = false;
                }
            }else {
                // On refresh the old items are dropped only now, once the new page is ready, so
                // the list is not blank while waiting.
                if (needRefresh) {
                    dynamics.clear();
                    refreshContainer.startRefresh();
                }

                // Counts what is left after filtering, not what the server sent. Example: 20
                // returned with 3 removed leaves 17, which is below 20 and marks the end of the
                // list.
                if (dynamicCollection.dynamicBeanList.size() < 20) {
                    //没有下一页了
                    noMoreData = true;
                    emptyFooter.setVisibility(View.GONE);
                }
                dynamics.addAll(dynamicCollection.dynamicBeanList);
                adapter.notifyDataSetChanged();

                // noFriendView covers the list whenever the combined list, not just this page, is
                // empty.
                if (dynamics.size() == 0) {
                    noFriendView.setVisibility(View.VISIBLE);
                }else {
                    noFriendView.setVisibility(View.GONE);
                }
                loading = false;
            }
        }else {
            // No collection or an empty page: the end is reached. A refresh also empties the list,
            // so the empty view shows.
            noMoreData = true;
            if (needRefresh) {
                refreshContainer.startRefresh();
                dynamics.clear();
                adapter.notifyDataSetChanged();
            }
            loading = false;
            emptyFooter.setVisibility(View.GONE);
            if (dynamics.size() == 0) {
                noFriendView.setVisibility(View.VISIBLE);
            }else {
                noFriendView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes follow the screen width less fixed dp margins. Example at 1080 px wide and density 3:
     * twoPicSize = (1080 − 108) / 2 = 486. threePicSize = (1080 − 120) / 3 = 320. onePicSize = 320
     * × 2 + 12 = 652, the width of two small cells plus the gap between them.
     */
    private void initViews(View rootView) {
        //根据屏幕宽度确定图片大小
        twoPicSize = (int) ((Util.getScreenWidth() - 36 * ResUtil.getDensity()) / 2);
        threePicSize = (int) ((Util.getScreenWidth() - 40 * ResUtil.getDensity()) / 3);
        onePicSize = (int) ((threePicSize * 2) + 4 * ResUtil.getDensity());

        // Three option sets are built from ImageLoaderUtil's default builder. faceOptions and
        // femaleFaceOptions share the loading resource and differ only in the default face
        // resource given to b.
        picOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
                .a(getPlaceholderDrawable())
                .a();

        faceOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
                .a(R.drawable.sns_face_loading)
                .b(R.drawable.sns_face_default)
                .a();

        femaleFaceOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
                .a(R.drawable.sns_face_loading)
                .b(R.drawable.sns_female_face_default)
                .a();

        listView = (ListView) rootView.findViewById(R.id.topic_listview);
        listView.setSelector(R.color.transparent);
        noFriendView = (FrameLayout) rootView.findViewById(R.id.fl_no_friend_dynamic);

        refreshContainer = (PullToFreshContainer) rootView.findViewById(R.id.pulltofresh);

        // The footer is inflated with no parent and added before setAdapter. Its empty child
        // starts hidden and is hidden again when onDynamicsLoaded reaches the end.
        footerView = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.loading_view, null);
        emptyFooter = (LinearLayout) footerView.findViewById(android.R.id.empty);
        emptyFooter.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        adapter = new DynamicsAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Built on first call and reused, so every picture option set shares one drawable instance.
     */
    public Drawable getPlaceholderDrawable() {
        if (placeholderDrawable == null) {
            placeholderDrawable = new ColorDrawable(0xFFF2F4F8);
        }
        return placeholderDrawable;
    }

    @Override
    public void onClick(View view) {
        // getView sets each row's face, item layout and praise views to call this method, and tags
        // them with the row's item. The view id picks the action, and the tag gives the item.
        switch (view.getId()) {
            case R.id.riv_item_face:
                EventManager.getInstance().logEvent(EVENT_TAG.ME_FRIENDS_AVATAR_CLICK);
                if (view.getTag() != null && view.getTag() instanceof FriendDynamicInterface) {
                    FriendDynamicInterface clickFriendDynamic = (FriendDynamicInterface) view.getTag();
                    SnsUserInfo snsUserInfo = Gl.getUserInfo();
                    // Your own avatar opens HomePageActivity directly with from_camera false. Any
                    // other user with a non-empty id goes through HomePageActivity's redirect
                    // helper, built from that user's id, face and name. An item with no id does
                    // nothing beyond the logged event.
                    if (Gl.isSnsLogin() && snsUserInfo != null && Util.isNotEmpty(snsUserInfo.snsId)
                            && Util.isNotEmpty(clickFriendDynamic.getSnsID())
                            && clickFriendDynamic.getSnsID().equals(snsUserInfo.snsId)) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), HomePageActivity.class);
                        intent.putExtra("from_camera", false);
                        startActivity(intent);
                    }else if (!Util.isEmpty(clickFriendDynamic.getSnsID())){
                        Map<String, String> urlInfo = HomePageActivity.getIntentUserInfo(clickFriendDynamic.getSnsID(), Gl.getRegCode(), clickFriendDynamic.getFace(), clickFriendDynamic.getName());
                        HomePageActivity.redirectForIntent(getActivity(), urlInfo);
                    }
                }
                break;
            case R.id.tv_praise_num:
                EventManager.getInstance().logEvent(EVENT_TAG.ME_FRIENDS_GOOD_CLICK);
                if (view.getTag() != null && view.getTag() instanceof FriendDynamicInterface) {
                    FriendDynamicInterface dynamic = (FriendDynamicInterface) view.getTag();
                    // Items that are neither live view nor topic are ignored, and the click is
                    // only logged.
                    if (dynamic.getType() == FriendDynamicInterface.FRIEND_DYNAMIC_TYPE.LIVEVIEW) {
                        praiseLiveView(dynamic);
                    }else if (dynamic.getType() == FriendDynamicInterface.FRIEND_DYNAMIC_TYPE.TOPIC) {
                        praiseTopic(dynamic);
                    }
                }
                break;
            case R.id.ll_item:
                if (view.getTag() != null && view.getTag() instanceof FriendDynamicInterface) {
                    final FriendDynamicInterface dynamicBean = (FriendDynamicInterface) view.getTag();
                    // The request codes 459 and 184 used here are the keys onActivityResult
                    // switches on. Changing one means changing both places.
                    if (dynamicBean.getType() == FriendDynamicInterface.FRIEND_DYNAMIC_TYPE.LIVEVIEW) {
                        EventManager.getInstance().logEvent(EVENT_TAG.ME_FRIENDS_LIFEVIEW_DETAIL_CLICK);
                        Intent intent = new Intent();
                        intent.putExtra("picPraised", dynamicBean.isPraised());
                        intent.putExtra("picID", "" + dynamicBean.getId());
                        intent.setClass(getActivity(), PictureActivity.class);
                        startActivityForResult(intent, 459);
                    }else if (dynamicBean.getType() == FriendDynamicInterface.FRIEND_DYNAMIC_TYPE.TOPIC) {
                        EventManager.getInstance().logEvent(EVENT_TAG.ME_FRIENDS_POST_DETAIL_CLICK);
                        Intent intent = new Intent(getActivity(), TopicActivity.class);
                        // The cast relies on every TOPIC-typed item being a
                        // FriendDynamicTopic.DynamicTopic, the same assumption onEventMainThread
                        // and onActivityResult make. Any saved draft text, mentions and images go
                        // along so the topic screen can restore the unsent reply.
                        FriendDynamicTopic.DynamicTopic dynamicTopic = (FriendDynamicTopic.DynamicTopic) dynamicBean;
                        intent.putExtra("topic_id", "" + dynamicTopic.id);
                        if (Util.isNotEmpty(dynamicTopic.getSquareId())) {
                            intent.putExtra("square_id", dynamicTopic.getSquareId());
                        }
                        intent.putExtra("input_content", dynamicTopic.mInput);
                        intent.putExtra("input_at_info_list", dynamicTopic.mAtInfoList);
                        intent.putExtra("input_image_list", dynamicTopic.mImageList);
                        startActivityForResult(intent, 184);
                    }
                }
                break;

            default: break;
        }
    }

    /**
     * Sends the like request and leaves all list updates to TopicPraiseHandler, which is given the
     * clicked topic. A failure building the request is only logged, and the row is not changed.
     */
    private void praiseTopic(final FriendDynamicInterface clickedDynamic) {
        try {
            JSONObject params = new JSONObject();
            params.put("topic_id", clickedDynamic.getId());
            final FriendDynamicTopic.DynamicTopic clickedTopic = (FriendDynamicTopic.DynamicTopic) clickedDynamic;
            ForumAsyncClient.praiseTopic(getActivity(), params, new TopicPraiseHandler(this, getActivity(), clickedTopic));
        }catch (Exception e) {
            MojiLog.error(this, "", e);
        }
    }

    /**
     * Likes a live-view picture by its id with type "1". The count and icon are updated by
     * DynamicPraiseHandler, not here.
     */
    private void praiseLiveView(final FriendDynamicInterface clickedDynamic) {
        try {
            JSONObject params = new JSONObject();
            params.put("source_id", clickedDynamic.getId());
            params.put("type", "1");
            LiveViewAsynClient.newLike(getActivity(), params,
                    new DynamicPraiseHandler(this, getActivity(), clickedDynamic));
        }catch (Exception e) {
            MojiLog.error(this, "", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Coming back from a topic stores the returned draft on the topic whose id matches
            // input_topic_id, so reopening it restores the input. Only the first match is updated.
            // The list is not redrawn, since drafts are not shown in rows.
            case 184:
                if (data != null) {
                    String topicID = data.getStringExtra("input_topic_id");

                    for (int i = 0; i < dynamics.size(); i++) {
                        if (dynamics.get(i).getType() == FriendDynamicInterface.FRIEND_DYNAMIC_TYPE.TOPIC) {
                            FriendDynamicTopic.DynamicTopic dynamicTopic = (FriendDynamicTopic.DynamicTopic) dynamics.get(i);
                            if (("" + dynamicTopic.id).equals(topicID)) {
                                dynamicTopic.mInput = data.getStringExtra("input_content");
                                dynamicTopic.mAtInfoList = (ArrayList) data.getSerializableExtra("input_at_info_list");
                                dynamicTopic.mImageList = (ArrayList) data.getSerializableExtra("input_image_list");
                                break;
                            }
                        }
                    }
                }
                break;
            case 459:
                if (data != null) {
                    // ids holds picture ids, each followed by ";". Example: ids "12;34;" marks the
                    // live-view items with id 12 and 34 as praised.
                    String ids = data.getStringExtra("ids");
                    MojiLog.log("tl", "data!=null, ids = " + ids);
                    if (!Util.isEmpty(ids)) {
                        for (FriendDynamicInterface dynamic : dynamics) {
                            if (dynamic.getType() == FriendDynamicInterface.FRIEND_DYNAMIC_TYPE.LIVEVIEW) {
                                if (!Util.isEmpty(dynamic.getId() + "")) {
                                    if (ids.contains(dynamic.getId() + ";")) {
                                        try {
                                            FriendDynamic.DynamicBean dynamicBean = (FriendDynamic.DynamicBean) dynamic;
                                            // Adds one like locally instead of reloading. An empty
                                            // count becomes "1" and "5" becomes "6". A count that
                                            // is not a number throws in parseInt, which is caught
                                            // and logged, and that item is left as it was.
                                            if (Util.isEmpty(dynamicBean.praiseNum)) {
                                                dynamicBean.praiseNum = "1";
                                            }else {
                                                dynamicBean.praiseNum = String.valueOf(Integer.parseInt(dynamicBean.praiseNum) + 1);
                                            }
                                            dynamicBean.isPraise = true;
                                            adapter.notifyDataSetChanged();
                                        }catch (Exception e) {
                                            MojiLog.error(this, "", e);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                break;
            default: break;
        }

    }

    /**
     * Renders dynamics with three recycled row layouts, chosen by picture count and reusing
     * sub-views through ViewHolder.
     */
    public class DynamicsAdapter extends BaseAdapter {

        /**
         * Caches the row's sub-views once per inflated row. secondImage and thirdImage are only
         * filled for the two- and multi-picture layouts.
         */
        public class ViewHolder {

            public RoundImageView face;
            public TextView owner;
            public TextView type;
            public TextView time;

            public LinearLayout itemLayout;
            public TextView title;
            public TextView content;
            public TextView praiseCountView;
            public TextView commentCountView;

            public ImageView firstImage;
            public ImageView secondImage;
            public ImageView thirdImage;

            public TextView address;

        }

        @Override
        public int getCount() {
            return dynamics.size();
        }

        /**
         * Must equal the number of distinct values getItemViewType returns (0, 1 and 2), or
         * ListView recycling breaks.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for every position, so callers must use dynamics directly and not
            // getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            if (dynamics.get(position).getImgList().size() <= 1) {
                return 0;
            }else if (dynamics.get(position).getImgList().size() == 2) {
                return 1;
            }
            return 2;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;

            int type = getItemViewType(i);
            // A convertView passed in was made for the same view type, so only a new row needs
            // inflating and sizing. Recycled rows keep the image sizes set here.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.item_friend_dynamics_one_pic, parent, false);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.item_friend_dynamics_two_pic, parent, false);
                        break;
                    case 2:
                        convertView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.item_friend_dynamics_more_pic, parent, false);
                        break;
                    default: break;
                }
                holder = new ViewHolder();
                holder.face = (RoundImageView) convertView.findViewById(R.id.riv_item_face);
                holder.owner = (TextView) convertView.findViewById(R.id.tv_owner);
                holder.type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.praiseCountView = (TextView) convertView.findViewById(R.id.tv_praise_num);
                holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_num);
                holder.address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.firstImage = (ImageView) convertView.findViewById(R.id.iv_image_1);
                if (type == 1) {
                    holder.secondImage = (ImageView) convertView.findViewById(R.id.iv_image_2);
                    setImageSize(holder.firstImage, twoPicSize, twoPicSize);
                    setImageSize(holder.secondImage, twoPicSize, twoPicSize);
                }else if (type == 2) {
                    holder.secondImage = (ImageView) convertView.findViewById(R.id.iv_image_2);
                    holder.thirdImage = (ImageView) convertView.findViewById(R.id.iv_image_3);
                    // The multi-picture layout shows one large cell twice the small width plus the
                    // gap, next to two small cells.
                    setImageSize(holder.firstImage, onePicSize, onePicSize);
                    setImageSize(holder.secondImage, threePicSize, threePicSize);
                    setImageSize(holder.thirdImage, threePicSize, threePicSize);
                }
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            FriendDynamicInterface dynamic = dynamics.get(i);
            //set face
            if (Util.isNotEmpty(dynamic.getFace())) {
                // The avatar view's tag holds the item last shown in it. The image is only
                // reloaded when the face URL changes, which avoids flicker on recycled rows. The
                // tag is then replaced with the current item, and onClick reads it back.
                if (holder.face.getTag() == null || ((FriendDynamicInterface)holder.face.getTag()).getFace() == null
                        || !((FriendDynamicInterface)holder.face.getTag()).getFace().equals(dynamic.getFace())) {
                    if (dynamic.getSex() == 2){
                        displayImageWithOptions(holder.face, dynamic.getFace(), femaleFaceOptions);
                    }else {
                        displayImageWithOptions(holder.face, dynamic.getFace(), faceOptions);
                    }
                }
            }else {
                // With no face URL, the default picture is loaded by resource through the image
                // loader, chosen by sex, where 2 picks the female default.
                if (dynamic.getSex() == 2){
                    displayImageWithOptions(holder.face, "drawable://" + R.drawable.sns_female_face_default, femaleFaceOptions);
                }else {
                    displayImageWithOptions(holder.face, "drawable://" + R.drawable.sns_face_default, faceOptions);
                }
            }
            holder.face.setTag(dynamic);

            //set name
            if (Util.isNotEmpty(dynamic.getName())) {
                holder.owner.setText(dynamic.getName());
            }else {
                holder.owner.setText(R.string.mojifriend);
            }

            //set time
            holder.time.setText(MojiDateUtil.formatTime(new Date(dynamic.getTime())));

            //set type
            if (dynamic.getType() == FriendDynamicInterface.FRIEND_DYNAMIC_TYPE.LIVEVIEW) {
                holder.type.setText(R.string.send_type_liveview);
            }else {
                holder.type.setText(R.string.send_type_topic);
            }

            //set title and content
            if (Util.isEmpty(dynamic.getTitle()) && Util.isEmpty(dynamic.getContent())) {
                holder.title.setVisibility(View.GONE);
                holder.content.setVisibility(View.GONE);
            }else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
                if (!Util.isEmpty(dynamic.getTitle()) && !Util.isEmpty(dynamic.getContent())) {
                    layoutParams.setMargins(0, (int) (4 * ResUtil.getDensity()), 0, 0);
                }else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setMaxLines(3);
                holder.content.setMaxLines(3);
                if (Util.isNotEmpty(dynamic.getTitle())) {
                    holder.title.setText(MojiTextUtil.toDisplayText(dynamic.getTitle()));
                    if (Util.isNotEmpty(dynamic.getContent())) {
                        holder.title.setMaxLines(2);
                        holder.content.setMaxLines(2);
                        holder.content.setVisibility(View.VISIBLE);
                        holder.content.setText(MojiTextUtil.toDisplayText(dynamic.getContent()));
                    }else {
                        holder.content.setVisibility(View.GONE);
                    }
                }else {
                    holder.title.setText(MojiTextUtil.toDisplayText(dynamic.getContent()));
                    holder.content.setVisibility(View.GONE);
                }
            }

            //set comment
            if (Util.isNotEmpty(dynamic.getCommentCount()) && !dynamic.getCommentCount().equals("0")) {
                holder.commentCountView.setText(dynamic.getCommentCount());
                holder.commentCountView.setTextColor(0xFFABABAB);
                if (commentDrawable == null) {
                    commentDrawable = ResUtil.getDrawable2(R.drawable.comment_icon);
                    commentDrawable.setBounds(0, 0, commentDrawable.getIntrinsicWidth(), commentDrawable.getIntrinsicHeight());
                }
                holder.commentCountView.setCompoundDrawables(commentDrawable, null, null, null);
            }else {
                holder.commentCountView.setText(R.string.reply);
                holder.commentCountView.setTextColor(0xFF27A4F8);
                if (blueCommentDrawable == null) {
                    blueCommentDrawable = ResUtil.getDrawable2(R.drawable.comment_icon_blue);
                    blueCommentDrawable.setBounds(0, 0, blueCommentDrawable.getIntrinsicWidth(), blueCommentDrawable.getIntrinsicHeight());
                }
                holder.commentCountView.setCompoundDrawables(blueCommentDrawable, null, null, null);
            }

            //set praise
            if (Util.isNotEmpty(dynamic.getPraiseCount()) && !dynamic.getPraiseCount().equals("0")) {
                holder.praiseCountView.setText(dynamic.getPraiseCount());
                if (dynamic.isPraised()) {
                    if (praisedDrawable == null) {
                        praisedDrawable = ResUtil.getDrawable2(R.drawable.topic_has_praise_icon);
                        praisedDrawable.setBounds(0, 0, praisedDrawable.getIntrinsicWidth(), praisedDrawable.getIntrinsicHeight());
                    }
                    holder.praiseCountView.setCompoundDrawables(praisedDrawable, null, null, null);
                }else {
                    if (praiseDrawable == null) {
                        praiseDrawable = ResUtil.getDrawable2(R.drawable.topic_praise_icon);
                        praiseDrawable.setBounds(0, 0, praiseDrawable.getIntrinsicWidth(), praiseDrawable.getIntrinsicHeight());
                    }
                    holder.praiseCountView.setCompoundDrawables(praiseDrawable, null, null, null);
                }
            }else {
                holder.praiseCountView.setText(R.string.do_praise);
                if (praiseDrawable == null) {
                    praiseDrawable = ResUtil.getDrawable2(R.drawable.topic_praise_icon);
                    praiseDrawable.setBounds(0, 0, praiseDrawable.getIntrinsicWidth(), praiseDrawable.getIntrinsicHeight());
                }
                holder.praiseCountView.setCompoundDrawables(praiseDrawable, null, null, null);
            }

            //set image
            switch (type) {
                case 0:
                    // The single-picture layout also serves items with no picture, so the image is
                    // hidden then. Its top margin is removed when there is no text above it.
                    if (dynamic.getImgList().size() == 0) {
                        holder.firstImage.setVisibility(View.GONE);
                    }else {
                        holder.firstImage.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.firstImage.getLayoutParams();
                        if (Util.isEmpty(dynamic.getTitle()) && Util.isEmpty(dynamic.getContent())) {
                            layoutParams.setMargins((int)(16 * ResUtil.getDensity()), 0, (int)(16 * ResUtil.getDensity()), 0);
                        }else {
                            layoutParams.setMargins((int)(16 * ResUtil.getDensity()), (int)(10 * ResUtil.getDensity()), (int)(16 * ResUtil.getDensity()), 0);
                        }
                        // Each image view's tag stores the list entry it last showed, so an
                        // unchanged picture is not reloaded. For live views the entry is appended
                        // to the thumbnail base URL, but the tag keeps the raw entry, so the
                        // comparison still matches.
                        if (holder.firstImage.getTag() == null || !holder.firstImage.getTag().equals(dynamic.getImgList().get(0))) {
                            if (dynamic.getType() == FriendDynamicInterface.FRIEND_DYNAMIC_TYPE.LIVEVIEW) {
                                String smallImageUrl = "http://cdn.example/images/sthumb/" + dynamic.getImgList().get(0);
                                displayImageWithOptions(holder.firstImage, smallImageUrl, picOptions);
                            }else {
                                displayImageWithOptions(holder.firstImage, dynamic.getImgList().get(0) , picOptions);
                            }
                            holder.firstImage.setTag(dynamic.getImgList().get(0));
                        }
                    }
                    break;
                // The two- and multi-picture cases read indices 1 and 2 without checks.
                // getItemViewType guarantees at least 2 or 3 entries for these types.
                case 1:
                    if (holder.firstImage.getTag() == null || !holder.firstImage.getTag().equals(dynamic.getImgList().get(0))) {
                        displayImageWithOptions(holder.firstImage, dynamic.getImgList().get(0), picOptions);
                        holder.firstImage.setTag(dynamic.getImgList().get(0));
                    }
                    if (holder.secondImage.getTag() == null || !holder.secondImage.getTag().equals(dynamic.getImgList().get(1))) {
                        displayImageWithOptions(holder.secondImage, dynamic.getImgList().get(1), picOptions);
                        holder.secondImage.setTag(dynamic.getImgList().get(1));
                    }
                    break;
                case 2:
                    if (holder.firstImage.getTag() == null || !holder.firstImage.getTag().equals(dynamic.getImgList().get(0))) {
                        displayImageWithOptions(holder.firstImage, dynamic.getImgList().get(0), picOptions);
                        holder.firstImage.setTag(dynamic.getImgList().get(0));
                    }
                    if (holder.secondImage.getTag() == null || !holder.secondImage.getTag().equals(dynamic.getImgList().get(1))) {
                        displayImageWithOptions(holder.secondImage, dynamic.getImgList().get(1), picOptions);
                        holder.secondImage.setTag(dynamic.getImgList().get(1));
                    }
                    if (holder.thirdImage.getTag() == null || !holder.thirdImage.getTag().equals(dynamic.getImgList().get(2))) {
                        displayImageWithOptions(holder.thirdImage, dynamic.getImgList().get(2), picOptions);
                        holder.thirdImage.setTag(dynamic.getImgList().get(2));
                    }
                    break;
                default: break;
            }

            //set address
            if (Util.isNotEmpty(dynamic.getAddress())) {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(dynamic.getAddress());
            }else {
                holder.address.setVisibility(View.GONE);
            }

            // Listeners and tags are reattached on every bind, because a recycled row must point
            // at its current item when tapped.
            holder.itemLayout.setTag(dynamic);
            holder.itemLayout.setOnClickListener(FriendDynamicsFragment.this);
            holder.face.setOnClickListener(FriendDynamicsFragment.this);
            holder.praiseCountView.setTag(dynamic);
            holder.praiseCountView.setOnClickListener(FriendDynamicsFragment.this);
            return convertView;
        }

        /**
         * The cast assumes the image's parent is a LinearLayout. If the view has no layout params
         * yet, new ones are created, and either way width and height are forced before they are
         * applied.
         */
        private void setImageSize(ImageView view, int width, int height) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(width, height);
            }
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
