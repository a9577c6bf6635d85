/*
 * Shows a city's life-index entries as a two-column grid of tiles inside lifeLayout and opens the
 * matching page when a tile is tapped. getWeatherIndexData rebuilds indexInfoList from the city
 * data and applies in-house ad overrides. Then either a CommonAdCallback merges third-party ads,
 * or addIndexAdsToList inserts the city's own ad entries. setIndexDataToIndexView adds a forum
 * entry and, when the list digest changes, starts IndexInitTask on a new thread to build tile
 * objects, which updateWeatherIndexView later places. indexViewList doubles as the lock between
 * that builder and placement, and indexInitializing stops a second build from starting while one
 * runs.
 */
package com.dradenix.mjweather.view.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.ForumRootActivity;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.IndexViewContainer;
import com.dradenix.mjweather.data.weather.WeatherIndexInfo;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class WeatherIndexView extends LinearLayout {

    static final String TAG = WeatherIndexView.class.getSimpleName();

    public RelativeLayout lifeLayout;

    /**
     * Set by initIndexViews and cleared by IndexInitTask when it finishes or fails; while true,
     * further initIndexViews calls do nothing.
     */
    boolean indexInitializing;
    /**
     * Holds the reusable tile objects. It is created lazily in setIndexDataToIndexView, and its
     * indexViewList also serves as the lock shared with IndexInitTask.
     */
    IndexViewContainer viewContainer;

    /**
     * Entries in display order. Position i lands in column i % 2 and row i / 2, and an entry with
     * mIndexLevel 1 is drawn as the car-limit tile.
     */
    public List<WeatherIndexInfo> indexInfoList;

    /**
     * Set through setHandler before a build starts, because IndexInitTask sends to it directly.
     */
    Handler handler;

    private LayoutInflater inflater;
    /**
     * Read only in the two-argument constructor; each tile is half of this width minus one pixel.
     */
    private int screenWidth;

    /**
     * Marker stored in mIndexWapUrl to tag the forum entry, used both to avoid adding it twice and
     * to route its click to the forum screen.
     */
    private final String forumType = "forum";

    /**
     * The city's own index-entry ads, kept for click handling when the ad SDK path is off.
     */
    private List<Advertisement.AdInfo> indexAdInfos = null;
    /**
     * Third-party ads stored by CommonAdCallback. ItemClickListener searches them for the browser
     * type and to record the click.
     */
    List<AdOthers> otherAds = null;
    /**
     * Digest of the last drawn list; starting empty means the first non-empty list always counts
     * as changed.
     */
    private String lastIndexHash = "";
    private RecycledNotImageView lastDivision;
    private CityWeatherInfo cityWeatherInfo;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void bindViews() {
        lastDivision = (RecycledNotImageView) WeatherIndexView.this.findViewById(R.id.iv_last_division);
        lifeLayout = (RelativeLayout) WeatherIndexView.this.findViewById(R.id.life_layout);
    }

    /**
     * Only this constructor inflates the layout and binds lifeLayout and lastDivision. Views built
     * with the other two keep these null and screenWidth at 0, so initIndexViews and
     * updateWeatherIndexView do nothing for them.
     */
    public WeatherIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MojiLog.debug("IndexViewConstructor", "WeatherIndexView(Context context, AttributeSet attrs)");
        screenWidth = Util.getScreenWidth();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_index_view, this);
        bindViews();
    }

    public WeatherIndexView(Context context) {
        super(context);
        MojiLog.debug("IndexViewConstructor", "WeatherIndexView(Context context)");
    }

    public WeatherIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MojiLog.debug("IndexViewConstructor", "WeatherIndexView(Context context, AttributeSet attrs, int defStyleAttr)");
    }

    public void updateIndexForCity(CityWeatherInfo cityWeatherInfo, int cityPageIndex) {
        getWeatherIndexData(cityWeatherInfo);

        if (NewAdUtil.shouldShowAd()) {
            // 如果当前加载完指数的页面就是当前显示的页面
            int currentCityIndex = Gl.getCurrentCityIndex();
            // Third-party ads are requested only for the page currently displayed; other pages are
            // drawn at once with the rebuilt list.
            if (currentCityIndex == cityPageIndex) {
                loadWeatherIndexCommonAd(cityWeatherInfo);
            } else {
                setIndexDataToIndexView(cityWeatherInfo);
            }
        } else {
            addIndexAdsToList(cityWeatherInfo);
            setIndexDataToIndexView(cityWeatherInfo);
        }
    }

    /**
     * Drawing happens later inside the ad callback, on both success and error.
     */
    public void reloadIndexDataOnCityScrollEvent(CityWeatherInfo cityWeatherInfo){
        getWeatherIndexData(cityWeatherInfo);
        loadWeatherIndexCommonAd(cityWeatherInfo);
    }

    // 自身生活指数广告
    private void addIndexAdsToList(CityWeatherInfo cityWeatherInfo) {
        // Any exception, such as missing advertisement data or a bad position suffix, stops the
        // remaining ads and is only logged. Entries inserted before it stay, and indexAdInfos is
        // already replaced.
        try {
            indexAdInfos = cityWeatherInfo.mAdvertisement.getIndexAdd();
            for (Advertisement.AdInfo indexAdInfo : indexAdInfos) {
                WeatherIndexInfo info = new WeatherIndexInfo();
                info.mIndexLevel = (int) indexAdInfo.item.id;
                info.mIconUrl = indexAdInfo.item.icon;
                info.mIndexDes = indexAdInfo.item.description;
                info.mIndexName = indexAdInfo.item.title;
                info.mIndexWapUrl = indexAdInfo.item.url;
                info.type = 2;
                // The position is the number after "index_add_": "index_add_2" inserts at 2, and a
                // number at or past the list size appends.
                int index = Integer.parseInt(indexAdInfo.position.substring("index_add_".length(), indexAdInfo.position.length()));
                if (index >= indexInfoList.size()) {
                    indexInfoList.add(info);
                } else {
                    indexInfoList.add(index, info);
                }
            }
        } catch (Exception e) {
            MojiLog.warnObjectThrowable(this, e);
        }
    }

    /**
     * The request object is not kept; CommonAdCallback receives the outcome and calls
     * setIndexDataToIndexView with this city.
     */
    public void loadWeatherIndexCommonAd(CityWeatherInfo cityWeatherInfo) {
        // 请求第三方广告
        new AdCommonRequest(AdCommonInterface.AdPosition.POS_WEATHER_HOME_INDEX_ENTRY,
                new CommonAdCallback(this, cityWeatherInfo));
    }

    public void setIndexDataToIndexView(CityWeatherInfo cityWeatherInfo) {
        // addForumAdToIndexList skips the insert when a forum entry already exists, so repeated
        // calls do not duplicate it.
        addForumAdToIndexList(cityWeatherInfo);
        String indexHash = computeIndexHash(indexInfoList);
        // The same list twice gives the same digest, so the rebuild is skipped unless lifeLayout
        // has no children.
        if (!indexHash.equals(lastIndexHash) || (lifeLayout != null && lifeLayout.getChildCount() <= 0)) {
            lastIndexHash = indexHash;
            if (viewContainer == null) {
                viewContainer = new IndexViewContainer();
            } else {
                // Old tile objects are dropped so IndexInitTask appends to an empty list; the car
                // view is not cleared here but is replaced by the task.
                viewContainer.indexViewList.clear(); //避免重复更新
            }
            initIndexViews();
        }
    }

    public synchronized void addForumAdToIndexList(CityWeatherInfo cityWeatherInfo) {
        // The forum entry goes in at position 3: with 2 entries it is appended at 2, with 6 it is
        // inserted at 3 and shifts the old third entry down.
        int forumAdIndex = 3;
        Advertisement.AdInfo forumAdItem = cityWeatherInfo.mAdvertisement.getAdInfo("forum_0");
        boolean exits = false;
        for (WeatherIndexInfo indexInfo : indexInfoList) {
            // Every entry needs a non-null mIndexWapUrl, since equals is called on it.
            if (indexInfo.mIndexWapUrl.equals(forumType)) {
                exits = true;
                break;
            }
        }
        if (!exits && forumAdItem != null && Gl.getCurrentLanguage(false) == LANGUAGE.CN) {
            WeatherIndexInfo info = new WeatherIndexInfo();
            info.mIconUrl = forumAdItem.item.icon;
            info.mIndexDes = forumAdItem.item.description;
            info.mIndexName = forumAdItem.item.title;
            info.mIndexWapUrl = forumType;
            // The ad's url must parse as an int; otherwise NumberFormatException leaves this
            // method.
            info.mIndexLevel = Integer.parseInt(forumAdItem.item.url);
            if (forumAdIndex >= indexInfoList.size()) {
                indexInfoList.add(info);
            } else {
                indexInfoList.add(forumAdIndex, info);
            }
        }
    }

    public void getWeatherIndexData(CityWeatherInfo cityWeatherInfo) {
        // The same list object is cleared and refilled, so IndexInitTask and click listeners that
        // hold it see the new contents.
        this.cityWeatherInfo = cityWeatherInfo;
        if (indexInfoList == null) {
            indexInfoList = new ArrayList<>();
        } else {
            indexInfoList.clear();
        }

        for (int i = 0; i < cityWeatherInfo.mWeatherIndexInfoList.size(); i++) {
            if (Util.shouldHideIndexLevel3() && cityWeatherInfo.mWeatherIndexInfoList.get(i).mIndexLevel == 3) {
                continue;
            }
            // The entry objects are shared with the city data, so the ad overrides below also
            // change the city's own entries.
            indexInfoList.add(cityWeatherInfo.mWeatherIndexInfoList.get(i));
            // 事件记录，用于查看生活指数展示记录
            StatUtil.eventBothWithValue(STAT_TAG.weather_index_show, cityWeatherInfo.mWeatherIndexInfoList.get(i).mIndexLevel + "");
        }

        // 处理广告数据
        try {
            for (Advertisement.AdInfo indexAdItem : cityWeatherInfo.mAdvertisement.getIndex()) {
                // The suffix after "index_" names the mIndexLevel to override: "index_5" edits the
                // entry with level 5. Only non-empty ad fields replace values, and type becomes 1.
                // A parse failure abandons the remaining ads.
                int index = Integer.parseInt(indexAdItem.position.substring("index_".length(), indexAdItem.position.length()));
                for (WeatherIndexInfo info : indexInfoList) {
                    if (info.mIndexLevel == index) {
                        // 记录广告展现
                        EventManager.getInstance().logEventWithParamObject(EVENT_TAG.INDEX_AD_SHOW,
                                new EventParams().setRTParams(18, indexAdItem.item.id, RT_EVENT_TYPE.SHOW, 1));
                        if (!Util.isEmpty(indexAdItem.item.icon)) {
                            info.mIconUrl = indexAdItem.item.icon;
                        }
                        if (!Util.isEmpty(indexAdItem.item.description)) {
                            info.mIndexDes = indexAdItem.item.description;
                        }
                        if (!Util.isEmpty(indexAdItem.item.title)) {
                            info.mIndexName = indexAdItem.item.title;
                        }
                        if (!Util.isEmpty(indexAdItem.item.url)) {
                            info.mIndexWapUrl = indexAdItem.item.url;
                        }
                        info.type = 1;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            MojiLog.warnObjectThrowable(this, e);
        }
    }

    public void initIndexViews() {
        // The flag is set before the thread starts, so a call arriving during a build is dropped,
        // not queued.
        if (!indexInitializing && indexInfoList != null && viewContainer != null && lifeLayout != null) {
            indexInitializing = true;
            MojiLog.debug(TAG, "begin initWeatherIndexView");
            Thread initThread = new Thread(new IndexInitTask(this));
            initThread.start();
        }
    }

    public void updateWeatherIndexView() {
        long time = System.currentTimeMillis();
        MojiLog.debug(TAG, "begin updateWeatherIndexView");
        if (indexInfoList != null && viewContainer != null && lifeLayout != null) {
            // Counts only non-car entries, so tile objects map to entries skipping the car. For
            // levels [4, 1, 7], tile 0 serves pos 0, the car view serves pos 1, and tile 1 serves
            // pos 2.
            int indexViewframePos = 0;
            // Holding this lock keeps placement from interleaving with a running IndexInitTask.
            synchronized (viewContainer.indexViewList) {
                lifeLayout.removeAllViews();
                for (int i = 0; i < indexInfoList.size(); i++) {
                    if (indexInfoList.get(i).mIndexLevel == 1) {
                        addCarView(i);
                    } else {
                        addIndexItemView(i, indexViewframePos);
                        indexViewframePos++;
                    }
                }
                layoutDivider();
                lifeLayout.requestLayout();
            }
            MojiLog.debug(TAG, "updateWeatherIndexView time : " + (System.currentTimeMillis() - time));
        }
    }

    /**
     * 处理分割线
     */
    private void layoutDivider() {

        // An even count gives a full-width last divider; an odd count gives a half-width one under
        // the single last tile.
        if (indexInfoList.size() % 2 == 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, 1);
            lastDivision.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / 2 - 1, 1);
            lastDivision.setLayoutParams(lp);
        }

        // 处理最后的空位置
        if (indexInfoList.size() % 2 != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.main_press_bkg);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth / 2 - 1)
                    , Math.round(ResUtil.getDensity() * 60));
            int leftMargin = (screenWidth / 2 + 1);
            // For 5 entries the filler sits in row (5 - 1) / 2 = 2, at the right column's left
            // margin screenWidth / 2 + 1, and is added after all tiles.
            int topMargin = ((indexInfoList.size() - 1) / 2) * Math.round(ResUtil.getDensity() * 60 + 2);
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            lifeLayout.addView(imageView, indexInfoList.size(), params);
        }

    }

    private void addIndexItemView(int pos, int indexViewframePos) {
        MojiLog.debug(TAG, "indexView : " + indexViewframePos);
        IndexViewContainer.IndexView indexView;
        // A tile already built is detached from any old parent and repositioned; otherwise a new
        // one is created and appended.
        if (indexViewframePos < viewContainer.indexViewList.size()) {
            indexView = viewContainer.indexViewList.get(indexViewframePos);
            if (indexView.indexLayout.getParent() != null) {
                ((ViewGroup) indexView.indexLayout.getParent()).removeView(indexView.indexLayout);
            }
            setItemLayoutParams(pos, indexView.indexLayout);
        } else {
            MojiLog.debug(TAG, "initWeatherIndexItemView : " + indexViewframePos);
            indexView = viewContainer.new IndexView();
            viewContainer.indexViewList.add(indexView);
            initIndexItemView(indexView, pos);
        }

        // The image is loaded only when the stored tag differs from the icon URL, so an unchanged
        // icon is not reloaded on every refresh.
        if((indexView.imageView.getTag() == null) || !((String)indexView.imageView.getTag()).equals(indexInfoList.get(pos).mIconUrl)){
            ImageLoaderUtil.displayImage(indexView.imageView, indexInfoList.get(pos).mIconUrl, R.drawable.life_index_default_icon);
            indexView.imageView.setTag(indexInfoList.get(pos).mIconUrl);
        }

        indexView.topTextView.setText(indexInfoList.get(pos).mIndexDes);
        // One exact name gets a fixed shorter label in the bottom text.
        if (indexInfoList.get(pos).mIndexName.equals("好运洗车全额赔")){
            indexView.bottomTextView.setText("洗车");
        }else {
            indexView.bottomTextView.setText(indexInfoList.get(pos).mIndexName);
        }

        indexView.indexLayout.setOnClickListener(new ItemClickListener(indexInfoList.get(pos), -1));

        // Inserting at pos works because removeAllViews emptied the layout and positions arrive in
        // increasing order, so the child count equals pos each time.
        lifeLayout.addView(indexView.indexLayout, pos);
    }

    private void addCarView(int pos) {
        MojiLog.debug(TAG, "设置尾号限行");

        try {
            // The car tile is built here if IndexInitTask has not built it; otherwise the existing
            // one is detached and moved to pos.
            if (viewContainer.mCarView == null) {
                MojiLog.debug(TAG, "init 设置尾号限行");
                viewContainer.mCarView = viewContainer.new CarView();
                initCarView(viewContainer.mCarView, pos, indexInfoList);
            } else {
                if (viewContainer.mCarView.carLayout.getParent() != null) {
                    ((ViewGroup) viewContainer.mCarView.carLayout.getParent()).removeView(viewContainer.mCarView.carLayout);
                }

                setItemLayoutParams(pos, viewContainer.mCarView.carLayout);

            }

            setLimitNumberText(indexInfoList, pos, viewContainer.mCarView.limitNum);

            lifeLayout.addView(viewContainer.mCarView.carLayout, pos);
        } catch (Exception ex) {
            // On any exception the stack trace is printed and the car tile is not added.
            ex.printStackTrace();
        }
    }

    public void initIndexItemView(IndexViewContainer.IndexView indexView, final int pos) {

        try {
            // Inflated without attaching, because updateWeatherIndexView adds it at its grid
            // position.
            View item = inflater.inflate(R.layout.layout_life_item, lifeLayout, false);
            setItemLayoutParams(pos, item);

            ImageView imageView = (ImageView) item.findViewById(R.id.life_image_1);
            TextView topTextView = (TextView) item.findViewById(R.id.life_text_1);
            TextView bottomTextView = (TextView) item.findViewById(R.id.life_text_2);

            // For the ultraviolet entry, an empty UV text in the city's main info is filled from
            // this entry's description, which changes the city data.
            if (ResUtil.getString2(R.string.life_index_ultraviolet).equals(indexInfoList.get(pos).mIndexName) && this.cityWeatherInfo.mWeatherMainInfo != null) {
                if (Util.isEmpty(this.cityWeatherInfo.mWeatherMainInfo.mUV)) {
                    this.cityWeatherInfo.mWeatherMainInfo.mUV = indexInfoList.get(pos).mIndexDes;
                }

            }

            // The IndexView fields are set only after every lookup succeeds; if one fails, they
            // stay as they were.
            indexView.indexLayout = item;
            indexView.imageView = imageView;
            indexView.topTextView = topTextView;
            indexView.bottomTextView = bottomTextView;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setItemLayoutParams(final int pos, View item) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screenWidth / 2 - 1, Math.round(ResUtil.getDensity() * 60));
        // With screenWidth 1080 and density 3, each tile is 539 x 180. Pos 3 gets left margin 540
        // + 1 = 541 and top margin 1 * 182 = 182, leaving 2-pixel gaps between columns and rows.
        int leftMargin = (pos % 2) * screenWidth / 2 + ((pos % 2) == 0 ? 0 : 1);
        int topMargin = (pos / 2) * Math.round(ResUtil.getDensity() * 60 + 2);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        item.setLayoutParams(params);
    }

    public void initCarView(IndexViewContainer.CarView carView, final int pos, List<WeatherIndexInfo> indexInfoList) {

        View carItem = inflater.inflate(R.layout.layout_limite_num_item, lifeLayout, false);
        setItemLayoutParams(pos, carItem);
        // Click type 0 makes the opened page use the car-limit title.
        carItem.setOnClickListener(new ItemClickListener(indexInfoList.get(pos), 0));

        TextView limitNum = (TextView) carItem.findViewById(R.id.tv_limit_number);
        carView.carLayout = carItem;
        carView.limitNum = limitNum;
    }

    private void setLimitNumberText(List<WeatherIndexInfo> indexInfoList, int pos, TextView textView) {
        WeatherIndexInfo carInfo = indexInfoList.get(pos);
        MojiLog.debug(TAG, "限行尾号=" + carInfo.mIndexDetail);
        if (!Util.isEmpty(carInfo.mIndexDetail)) {
            String number = carInfo.mIndexDetail;
            Paint paint = new Paint();
            // The text is measured at 30 * density pixels. If it is wider than half the screen
            // minus 82 * density (540 - 246 = 294 at 1080 wide, density 3), the size drops to
            // 15dp.
            paint.setTextSize(30 * ResUtil.getDensity());
            float width = paint.measureText(number);
            float fitWidth = UiUtil.getScreenWidth() / 2 - 82 * ResUtil.getDensity();
            if (width > fitWidth) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
            textView.setText(number);
        } else {
            textView.setText(R.string.no_limit_number);
        }
    }

    private class ItemClickListener implements OnClickListener {
        private WeatherIndexInfo indexInfo;
        private int clickType;

        /**
         * clickType is 0 for the car tile and -1 for normal tiles; indexInfo is the entry object
         * current when the tile was bound.
         */
        public ItemClickListener(WeatherIndexInfo indexInfo, int clickType) {
            this.indexInfo = indexInfo;
            this.clickType = clickType;
        }

        @Override
        public void onClick(View v) {
            if (Util.isNotEmpty(indexInfo.mIndexWapUrl) && indexInfo.mIndexWapUrl.equals(forumType)) {
                //事件统计
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_CLICK_CIRCLE, "" + cityWeatherInfo.m_cityID);
                Intent intentfh = new Intent(getContext(), ForumRootActivity.class);
                intentfh.putExtra("from", "from_zhishu");
                getContext().startActivity(intentfh);
            } else {
                // When web pages cannot be opened, the click is ignored.
                if (!Util.canOpenWebPage())
                    return;
                int adBrowserType = 0;
                String wapUrl;
                String webTitle;
                // Type 0 entries have their url passed through Util.formatIndexUrl. Ad-typed
                // entries (1 or 2) use the url as is, except one url prefix, which is swapped for
                // a fixed page and title.
                if (indexInfo.type == 0) {
                    wapUrl = Util.formatIndexUrl(indexInfo.mIndexWapUrl);
                    webTitle = indexInfo.mIndexName;
                } else {
                    wapUrl = indexInfo.mIndexWapUrl;
                    if (wapUrl.startsWith("http://www.washer")) {
                        wapUrl = "http://index.example/show/show/index?indexid=17&cityid=33&appshare=1&appkey=client&ad=1";
                        webTitle = "洗车指数";
                    } else {
                        webTitle = indexInfo.mIndexName;
                    }
                }

                MojiLog.debug("aaa", "wapUrl = " + wapUrl);

                if (clickType == 0) {
                    webTitle = ResUtil.getString2(R.string.life_item_car_limit);
                }

                EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_INDEX_CLICK, "" + indexInfo.mIndexLevel);
                // The list searched follows the same switch as updateIndexForCity. A third-party
                // ad matches by index for index_type 2 or by id for index_type 1, the keys
                // CommonAdCallback used when merging; an own ad matches by id. A match supplies
                // the browser type and records the click.
                if (NewAdUtil.shouldShowAd()) {
                    if (otherAds != null && !otherAds.isEmpty()) {
                        for (AdOthers ad : otherAds) {
                            if (ad != null && indexInfo != null && ad.commonAd != null && ((ad.commonAd.index_type == 2 && indexInfo.mIndexLevel == (int) ad.commonAd.index)
                                    || (ad.commonAd.index_type == 1 && indexInfo.mIndexLevel == (int) ad.commonAd.id))) {
                                adBrowserType = ad.commonAd.skip_type.getId();
                                AdRecord.getInstance().recordClick(ad.commonAd);
                                break;
                            }
                        }
                    }
                } else {
                    if (indexAdInfos != null && !indexAdInfos.isEmpty()) {
                        for (Advertisement.AdInfo ad : indexAdInfos) {
                            if (indexInfo.mIndexLevel == ad.item.id) {
                                adBrowserType = ad.item.type;
                                EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.CLICK_LIVING_INDEX_ENTRANCE, "" + ad.item.id, new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, ad.item.callback));
                                MojiLog.info(TAG, "-----------生活指数入口点击");
                                break;
                            }
                        }
                    }
                }

                MojiLog.debug(TAG, wapUrl);
                // Browser type 1 hands the URL to the system ACTION_VIEW handler. Any other type,
                // including 0 when nothing matched, opens the in-app browser with the title and
                // level.
                if (1 == adBrowserType) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(wapUrl));
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), BrowserActivity.class);
                    intent.putExtra("type_web", "INDEX");
                    intent.putExtra("extra", String.valueOf(indexInfo.mIndexLevel));
                    intent.putExtra("target_url", wapUrl);
                    intent.putExtra("title", webTitle);
                    getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * 生活指数列表的摘要，用于判断是否有变化
     */
    private String computeIndexHash(List<WeatherIndexInfo> info) {
        // Changes are detected only as far as each entry's toString differs. For an empty or
        // all-null list the last digest is returned, so such a list counts as unchanged.
        StringBuilder builder = new StringBuilder();

        if (info != null && info.size() > 0) {
            for (WeatherIndexInfo anInfo : info) {
                if (anInfo != null) {
                    builder.append(anInfo.toString());
                }
            }
        }
        if (builder.length() > 0) {
            return MD5Util.md5(builder.toString());
        }
        return lastIndexHash;
    }
}
