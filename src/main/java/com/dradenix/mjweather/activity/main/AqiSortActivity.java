/*
 * Shows a ranking of cities by AQI for the city id passed in the launching intent, lets the user
 * flip the list order, and builds share content from the ranking. loadData shows only the loading
 * view and sends the city id to MojiAsynClient.getAqiRank with an AqiSortDataHandler bound to this
 * activity. parseRankList turns the JSON "result" array into AqiSortData rows and updates the
 * publish time. AqiSortAdapter reads cityList and the descending flag directly, so changing the
 * order needs only a redraw. share() saves a screenshot to a private JPG and packs the names of
 * the worst and best cities into a ShareData for SharePlatformDialog.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.AqiSortData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AqiSortActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    // AQI 排名分享链接
    public static final String WEBSITE_OF_AQI_SORT = "http://share.weather.example/pm25/rank/html/index.php";

    /** 更新时间 */
    private long publishTime;

    ListView sortlistView;
    LinearLayout loadingIV;
    LinearLayout emptyView;
    TextView emptyText;
    RelativeLayout headView;

    /**
     * Rows in the order parsed, rank 1 at index 0; null until assigned, in which case getCount
     * reports 0 and share() shows a toast instead of naming cities.
     */
    List<AqiSortData> cityList;
    AqiSortAdapter adapter;

    // 切换排序方式
    private LinearLayout buttonLayout;
    private TextView aqiSwitchView;
    private TextView publishView;
    /**
     * Only changes which index getView reads; each row keeps the rank number it got when parsed.
     */
    private boolean descending; // 排名，false 第一个为最优，true ，第一个为最差
    /**
     * Written only by findCurrentCityRank; stays 0 until a row flagged as the current city is
     * found.
     */
    int currentCityRank = 0; // 当前城市排名

    /**
     * Sent as "cityId" in the ranking request; 0 when the intent has no "mcityid" extra.
     */
    private int cityId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载
        loadData();
    }

    @Override
    protected void initArgs() {
        cityId = this.getIntent().getIntExtra("mcityid", 0);
    }

    @Override
    protected void initActionBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against mTitleBar without attaching, so it gets the title bar's layout params
        // while setCustomView does the attaching.
        View model = inflater.inflate(R.layout.aqisort_menu, mTitleBar, false);
        ImageButton share = (ImageButton) model.findViewById(R.id.aqi_sort_share);
        share.setOnClickListener(this);

        initTitleBar();
        mTitleBar.setBackgroundResource(R.drawable.clear);
        setCustomView(model);

        mTitleName.setText(R.string.aqi_sort);
    }

    @Override
    protected void initView() {
        sortlistView = (ListView) findViewById(R.id.lv_aqi_sort);
        sortlistView.setDivider(null);
        // Cache color hint 0 with a transparent selector keeps the blurred window background
        // visible behind the rows while scrolling and on press.
        sortlistView.setCacheColorHint(0);
        sortlistView.setSelector(R.color.transparent);

        aqiSwitchView = (TextView) findViewById(R.id.aqi);

        adapter = new AqiSortAdapter(this);
        loadingIV = (LinearLayout) findViewById(R.id.aqi_loadingIV);
        emptyView = (LinearLayout)findViewById(R.id.aqiemptyView);
        emptyText = (TextView)findViewById(R.id.aqiemptyText);
        headView = (RelativeLayout) findViewById(R.id.rl_aqi_sort_head);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_aqi_sort_button);
        publishView = (TextView) findViewById(R.id.tv_aqi_publish);

    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_aqi_sort);

        // 模糊背景图片
        Util.setBkgToBlurWeather(this);

    }

    @Override
    protected void initEvent() {
        buttonLayout.setOnClickListener(this);
        aqiSwitchView.setOnClickListener(this);
        sortlistView.setOnItemClickListener(this);
        emptyView.setOnClickListener(this);
        sortlistView.setOnScrollListener(new AqiSortScrollListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever Util.isClickAllowed refuses the click.
        if (!Util.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
        case R.id.aqiemptyView:
            // 重新加载
            if (!Util.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else {
                loadData();
            }
            break;
        case R.id.aqi_sort_share:
            share();
            break;
        case R.id.aqi:
        case R.id.ll_aqi_sort_button:
            // 切换排序方式
            EventManager.getInstance().logEvent(EVENT_TAG.AQI_RANK_SWITCH_CLICK);
            // No re-sort happens: notifyDataSetChanged reruns getView, which mirrors indices when
            // descending is true.
            descending = descending ? false: true;
            adapter.notifyDataSetChanged();
            break;
        }

    }

    /**
     * 分享
     */
    private void share() {
        // 图片bitmap
        Bitmap bmp = getActivityDrawCache();
        if (null != bmp) {
            SkinUtil.saveBitmapToPrivateDirForJPG(this, "picture_to_share_aqi_sort.jpg", bmp);
        }

        // 内容
        String title = null;
        String publishtime = "";
        // With no ranking the title is only the heading and publishtime stays empty, yet the share
        // dialog still opens; an exception from the name helpers is logged and the title keeps
        // whatever was appended before it.
        try {
            title = getString(R.string.aqi_sort_share_head);
            // 有排名
            if (null != cityList) {
                // 排名靠后10城市
                title += getString(R.string.aqi_sort_share_worst);
                title += getWorstTenCityNames();

                // 排名靠前3名城市
                title += getString(R.string.aqi_sort_share_best);
                title += getBestThreeCityNames();
                publishtime = MojiDateUtil.formatDate(new Date(publishTime), "M月d日 HH:mm");
                title += publishtime + getString(R.string.publish) + "。   ";
            }
            // 无排名
            else {
                Toast.makeText(this, getString(R.string.aqi_sort_share_noinfo), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(this, e);
        }

        String share_title = getString(R.string.aqi_sort);
        String share_content = title;

        String share_link = WEBSITE_OF_AQI_SORT;
        String share_text = share_content;
        ShareData shareData = new ShareData();

        /** activity_title **/
        shareData.setActionBarTitle(share_title);

        /** blog_share_info **/
        shareData.setContent(share_content);

        /** QQ_share_info **/
        shareData.setQq_title(share_title);
        // QQ and WeChat summaries name only the worst three and best three cities, while the title
        // and timeline text carry the worst ten.
        shareData.setQq_summary(getString(R.string.aqi_sort_share_worst) + getWorstThreeCityNames() + "\n" + getString(R.string.aqi_sort_share_best) + getBestThreeCityNames());
        shareData.setQq_targetUrl(share_link);

        /** wx_timeline_share_info **/
        shareData.setWx_timeline_title(share_title);
        shareData.setWx_timeline_content(share_content);

        /** wx_share_info **/
        shareData.setWx_title(share_title);
        shareData.setWx_content(getString(R.string.aqi_sort_share_worst) + getWorstThreeCityNames() + "\n" + getString(R.string.aqi_sort_share_best) + getBestThreeCityNames());
        shareData.setWx_link_url(WEBSITE_OF_AQI_SORT);

        /** blog_share_info **/
        shareData.setBlog_content(share_text);
        shareData.setBlog_pic_url(Gl.Ct().getFilesDir().getPath() + "/picture_to_share_aqi_sort.jpg");
        shareData.blog_sina_link = share_link;
        // 短信分享内容
        shareData.setMms_content(getString(R.string.aqi_sort_share_head) + getString(R.string.aqi_sort_share_worst)
                        + getWorstThreeCityNames() + getString(R.string.aqi_sort_share_best) + getBestThreeCityNames()
                        + publishtime + getString(R.string.publish) + "。   ");

        // The enum ordinal is passed, so the receiver has to map it back with the same
        // ShareActivityType order.
        shareData.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.AqiSortAct.ordinal());

        // 分享请求
        Intent it = new Intent(this, SharePlatformDialog.class);
        it.putExtra(ShareData.class.getSimpleName(), shareData);
        startActivity(it);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Inner adapter reading the outer cityList and descending fields; any change to them is shown
     * after notifyDataSetChanged.
     */
    class AqiSortAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public AqiSortAdapter(Context context) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return cityList != null ? cityList.size() : 0;
        }

        @Override
        public Object getItem(final int position) {
            // Returns the position itself, not the AqiSortData at that row.
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView,
                final ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            final AqiSortData data;
            // Mirrors the index when descending: with 5 cities, position 0 reads index 4, the rank
            // 5 city, so the worst comes first.
            if (descending) {
                data = cityList.get(cityList.size() - 1 - position);
            } else {
                data = cityList.get(position);
            }

            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.aqi_sort_item, parent,
                        false);
                holder.aqiValueView = (TextView) view.findViewById(R.id.aqi_data);
                holder.cityNameView = (TextView) view.findViewById(R.id.aqi_city_name);
                holder.rankView = (TextView) view.findViewById(R.id.sort_number);
                holder.provinceView = (TextView) view.findViewById(R.id.aqi_province_name);
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.sort_item_rl);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.provinceView.setText(data.cityName.trim());
            holder.position = position;
            holder.cityNameView.setText(data.province.trim());

            TextPaint paint = holder.aqiValueView.getPaint();

            holder.aqiValueView.setText(String.valueOf(data.aqi));

            TextPaint rankPaint = holder.rankView.getPaint();

            holder.rankView.setText(String.valueOf(data.rank));

            // 当前城市使用高亮背景
            if (data.isCurrentCity == 1) {
                holder.itemLayout.setBackgroundResource(R.drawable.aqi_sort_current_press);
            } else { // 其他城市无背景
                holder.itemLayout.setBackgroundResource(0);
            }

            // Boldness follows screen position, not rank, so in descending mode the three worst
            // cities are bold; both branches set it because the paint belongs to a recycled
            // TextView.
            switch (position) {
            // 前三位文字加粗
            case 0:
            case 1:
            case 2:
                paint.setFakeBoldText(true); // 加粗
                rankPaint.setFakeBoldText(true); // 加粗
                break;
            default:
                paint.setFakeBoldText(false);
                rankPaint.setFakeBoldText(false);
                break;
            }
            return view;
        }

    }

    /**
     * Holds a row's views so recycled rows skip findViewById; stored with setTag in getView.
     */
    public static class ViewHolder {
        public RelativeLayout itemLayout;
        public TextView rankView;
        public TextView provinceView;
        public TextView cityNameView;
        public TextView aqiValueView;
        public int position;

    }

    /**
     * 解析排名列表，并显示更新时间
     */
    final List<AqiSortData> parseRankList(JSONObject json) {
        // Rank comes from the array index, so the server's order is the ranking; this method also
        // sets publishView text, so it must run on the UI thread.
        List<AqiSortData> aqiSortListData = new ArrayList<AqiSortData>();

        try {

            JSONArray data = json.getJSONArray("result");

            AqiSortData webData;
            long publishTime = 0;
            for (int i = 0; i < data.length(); i++) {
                webData = new AqiSortData();
                JSONObject arr = data.getJSONObject(i);
                webData.aqi = arr.getInt("aqi");
                webData.rank = i + 1;
                webData.province = arr.getString("province_name");
                webData.cityName = arr.getString("city_name");
                webData.cityId = arr.getInt("city_id");
                webData.isCurrentCity = arr.getInt("is_currentCity");

                // The first nonzero public_time is kept: if row 0 has 0, the value from row 1 is
                // used.
                if (publishTime == 0) { // 取一次更新时间即可
                    publishTime = arr.getLong("public_time");
                }

                aqiSortListData.add(webData);

            }

            // 更新时间
            this.publishTime = publishTime;
            String publishTimeText = MojiDateUtil.formatDate(new Date(this.publishTime), "HH:mm");
            publishView.setText(publishTimeText + getString(R.string.publish));
        } catch (Exception e) {
            // On any JSON error the rows parsed so far are returned and the publish time is not
            // updated.
            e.printStackTrace();
        }
        return aqiSortListData;
    }

    /**
     * 最差三城市
     */
    private String getWorstThreeCityNames() {
        StringBuffer cityName = new StringBuffer("");

        if (null!= cityList) {
            // Walks down from the last index three times: with 20 cities it appends indices 19,
            // 18, 17, and index 17 (size - 3) ends with "；", the others with "、".
            for (int i = cityList.size() - 1; i > cityList.size() - 4; i--) {
                if(i == cityList.size() - 3){
                    cityName.append(cityList.get(i).cityName + "；");
                }else{
                    cityName.append(cityList.get(i).cityName +  "、");
                }
            }
        }

        return cityName.toString();
    }

    /**
     * 最差十城市
     */
    private String getWorstTenCityNames() {
        StringBuffer cityName = new StringBuffer("");

        if (null!= cityList) {
            // Same walk over ten rows: with 20 cities it appends indices 19 down to 10, and index
            // 10 ends with "；".
            for (int i = cityList.size() - 1; i > cityList.size() - 11; i--) {
                if(i == cityList.size() - 10){
                    cityName.append(cityList.get(i).cityName + "；");
                }else{
                    cityName.append(cityList.get(i).cityName +  "、");
                }
            }
        }

        return cityName.toString();
    }

    /**
     * 最好三个城市
     */
    private String getBestThreeCityNames() {
        StringBuffer cityNames = new StringBuffer("");
        if (null != cityList) {
            // Appends indices 0, 1, 2 in rank order; index 2 ends with "；", the others with "、".
            for (int i = 0; i < 3; i++) {
                if (i == 2) {
                    cityNames.append(cityList.get(i).cityName + "；");
                } else {
                    cityNames.append(cityList.get(i).cityName + "、");
                }
            }
        }

        return cityNames.toString();
    }

    /**
     * Requires cityList to be non-null; if several rows are flagged the last one wins, and if none
     * is flagged the previous value stays.
     */
    final void findCurrentCityRank() {
        // 找出当前城市的排名
        for (AqiSortData sortdata : cityList) {
            if (1 == sortdata.isCurrentCity) {
                currentCityRank = sortdata.rank;
            }
        }

    }

    private void loadData() {
        try {
            // Only the loading view is shown while the request is pending; the views must already
            // be found by initView.
            emptyView.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);
            loadingIV.setVisibility(View.VISIBLE);

            JSONObject json = new JSONObject();
            json.put("cityId", cityId);

            MojiAsynClient.getAqiRank(this, json, new AqiSortDataHandler(this, this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
