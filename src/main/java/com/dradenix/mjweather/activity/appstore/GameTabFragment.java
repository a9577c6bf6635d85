/*
 * Game tab of the app store, built on BaseTabFragment. It supplies the header view and the loaders
 * for the app list and the top banners. The header holds two side-by-side banner images filled by
 * BannerLoadTask, which starts each time onHeaderHidden runs. Clicks on those images open a
 * classify or picture-ad page and report a stat, and initContent reloads only when the static
 * needsRefresh is set.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.appstore.AppInfo;
import com.dradenix.mjweather.data.appstore.LeftRightBannerInfo;
import com.dradenix.mjweather.data.appstore.TopBannerInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.appstore.AsyncStasticUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场--游戏页面
 */
public class GameTabFragment extends BaseTabFragment implements View.OnClickListener {

    private final static String TAG = GameTabFragment.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; initContent reloads only while it is true.
     */
    public static boolean needsRefresh = false;

    /**
     * Static list category passed to the app list request in loadAppInfos.
     */
    public static int bannerCategory = 3;

    private RemoteImageView essentialBanner; // 必备banner
    private RemoteImageView rankingBanner; // 游戏排名

    /**
     * Set only when the side banner response has exactly two entries; entry 0 backs
     * essentialBanner and entry 1 backs rankingBanner.
     */
    private ArrayList<LeftRightBannerInfo> bannerInfos;

    @Override
    protected View createHeaderView() {
        headerView = View.inflate(getActivity(), R.layout.appstore_game_banner, null);
        essentialBanner = (RemoteImageView) headerView.findViewById(R.id.appstore_game_banner_esential);
        rankingBanner = (RemoteImageView) headerView.findViewById(R.id.appstore_game_banner_ranking);
        essentialBanner.setBorder(true);
        rankingBanner.setBorder(true);
        essentialBanner.setBkgFrameResID(R.drawable.skin_banner_mask);
        rankingBanner.setBkgFrameResID(R.drawable.skin_banner_mask);
        essentialBanner.setOnClickListener(this);
        rankingBanner.setOnClickListener(this);

        // The header starts hidden. onHeaderHidden starts the side banner fetch, which shows the
        // header once both image URLs pass the check.
        headerView.setVisibility(View.GONE);
        this.onHeaderHidden();
        return headerView;
    }

    /**
     * 加载数据
     */
    @Override
    protected List<AppInfo> loadAppInfos() {
        // Returns null when the response is empty or when a request or parse error is thrown;
        // errors are only logged.
        List<AppInfo> infos = null;
        try {
            String data = MjServerApiImpl.getInstance().fetchStringStrIntInt(token,
                                                                             pageSize, bannerCategory);
            if (!Util.isEmpty(data)) {
                // The list type is parsed from the same response before the apps. bannersLoaded is
                // set only after a non-empty response has been parsed.
                listType = parseListType(data);
                infos = AppListParser.getInstance().parseApps(getActivity(), data, 1);
                bannersLoaded = true;
            }
        } catch (Exception e) {
            MojiLog.d(TAG, "", e);
        }
        return infos;
    }

    @Override
    protected List<TopBannerInfo> loadBanners() {
        // Returns null on an empty response or on any exception, which is logged and swallowed.
        List<TopBannerInfo> topBannerInfoList = null;
        try {
            String data = MjServerApiImpl.getInstance().fetchStringByIdC(3);
            if (!Util.isEmpty(data)) {
                topBannerInfoList = AppListParser.getInstance().parseTopBanners(getActivity(), data);
            }
        } catch (Exception e) {
            MojiLog.d(TAG, "", e);
        }
        return topBannerInfoList;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            // The essential banner uses entry 0 and event value "3". An isClassify of 2 opens the
            // classify page and any other value opens the picture-ad page; both get the entry's
            // requestId and name. The click is then reported with the entry's name, order and
            // requestId and this tab's categoryId.
            if (v == essentialBanner) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.APPSTORE_NEXTPAGE_CLICK, "3");
                if (bannerInfos.get(0).isClassify == 2) {
                    Intent intent = new Intent(this.getActivity(), AppStoreClassifyActivity.class);
                    intent.putExtra("requestId", bannerInfos.get(0).requestId);
                    intent.putExtra("requestName", bannerInfos.get(0).name);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(this.getActivity(), AppStorePictureAdActivity.class);
                    intent.putExtra("requestId", bannerInfos.get(0).requestId);
                    intent.putExtra("requestName", bannerInfos.get(0).name);
                    getActivity().startActivity(intent);
                }
                // 应用点击统计
                AsyncStasticUtil.reportUpdateEvent(bannerInfos.get(0).name, (bannerInfos.get(0).order), categoryId,
                                   bannerInfos.get(0).requestId);
            } else if (v == rankingBanner) {
                // The ranking banner repeats the same steps with entry 1 and event value "4".
                EventManager.getInstance().logEventWithParams(EVENT_TAG.APPSTORE_NEXTPAGE_CLICK, "4");
                if (bannerInfos.get(1).isClassify == 2) {
                    Intent intent = new Intent(this.getActivity(), AppStoreClassifyActivity.class);
                    intent.putExtra("requestId", bannerInfos.get(1).requestId);
                    intent.putExtra("requestName", bannerInfos.get(1).name);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(this.getActivity(), AppStorePictureAdActivity.class);
                    intent.putExtra("requestId", bannerInfos.get(1).requestId);
                    intent.putExtra("requestName", bannerInfos.get(1).name);
                    getActivity().startActivity(intent);
                }
                // 应用点击统计
                AsyncStasticUtil.reportUpdateEvent(bannerInfos.get(1).name, (bannerInfos.get(1).order), categoryId,
                                   bannerInfos.get(1).requestId);
            } else if (v == refreshLayout) {
                // Swaps the refresh view for the loading view, reloads the list and fetches the
                // side banners again.
                refreshLayout.setVisibility(View.GONE);
                loadLayout.setVisibility(View.VISIBLE);
                reload();
                this.onHeaderHidden();
            }
        }
    }

    @Override
    protected void onHeaderHidden() {
        // Each call starts a new BannerLoadTask, so header creation and every refresh each trigger
        // their own fetch.
        new BannerLoadTask().execute();
    }

    /**
     * Fetches and parses the two side banners in doInBackground, then sizes and loads the header
     * images in onPostExecute.
     */
    private class BannerLoadTask extends MojiAsyncTask<Object, Integer, ArrayList<LeftRightBannerInfo>> {

        @Override
        protected ArrayList<LeftRightBannerInfo> doInBackground(Object... params) {
            // Null is returned for an empty response or a logged exception, and onPostExecute
            // treats it like an empty list.
            ArrayList<LeftRightBannerInfo> leftRightDispatcherInfoList = null;
            try {
                String data = MjServerApiImpl.getInstance().fetchStringByIdD(3);
                if (!Util.isEmpty(data)) {
                    leftRightDispatcherInfoList = AppListParser.getInstance().parseLeftRightBanners(getActivity(),
                                                                                                    data);
                }
            } catch (Exception e) {
                MojiLog.d(TAG, "", e);
            }
            return leftRightDispatcherInfoList;
        }

        @Override
        protected void onPostExecute(ArrayList<LeftRightBannerInfo> leftRightDispatcherInfoList) {
            super.onPostExecute(leftRightDispatcherInfoList);
            // Null or empty results hide bannerContainer. Any other result shows it, even when the
            // count is not two.
            if ((leftRightDispatcherInfoList != null) && !leftRightDispatcherInfoList.isEmpty()) {
                bannerContainer.setVisibility(View.VISIBLE);
                // Each image gets half of the screen width less 15 dp. For example, 1080 px at
                // density 3 gives (1080 - 45) / 2 = 517.5, cast to 517.
                float totalWidth = UiUtil.getScreenWidth() - 15 * ResUtil.getDensity();
                float each_image_width = totalWidth / 2;
                // Any count other than two leaves bannerInfos and the header unchanged.
                if (leftRightDispatcherInfoList.size() == 2) {
                    // 当设置的广告位中有两个黄图时才显示广告
                    bannerInfos = leftRightDispatcherInfoList;
                    essentialBanner.setImageWidth((int) each_image_width);
                    // The height keeps the banner's aspect ratio: a 300 by 150 entry at width
                    // 517.5 gets 150 * 517.5 / 300 = 258.75, cast to 258.
                    essentialBanner.setImageHeight((int) (leftRightDispatcherInfoList.get(0).height * (each_image_width / leftRightDispatcherInfoList
                                                                                                        .get(0).width)));
                    rankingBanner.setImageHeight((int) (leftRightDispatcherInfoList.get(1).height * (each_image_width / leftRightDispatcherInfoList
                                                                                                         .get(1).width)));
                    rankingBanner.setImageWidth((int) each_image_width);
                    try {
                        // Both URLs must start with "http"; otherwise no image loads and the
                        // header's visibility is left as it was.
                        if (leftRightDispatcherInfoList.get(0).imgUrl.startsWith("http")
                            && leftRightDispatcherInfoList.get(1).imgUrl.startsWith("http")) {
                            essentialBanner.setUrl(leftRightDispatcherInfoList.get(0).imgUrl);
                            rankingBanner.setUrl(leftRightDispatcherInfoList.get(1).imgUrl);
                            essentialBanner.startLoading();
                            rankingBanner.startLoading();
                            headerView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        MojiLog.e(TAG, e.getMessage());
                    }
                }
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initContent() {
        // Without needsRefresh this does nothing, and the current content stays as it is.
        if (needsRefresh) {
            loadData();
        }
    }
}
