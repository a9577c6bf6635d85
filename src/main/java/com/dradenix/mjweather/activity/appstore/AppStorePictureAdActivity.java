package com.dradenix.mjweather.activity.appstore;

import com.dradenix.mjweather.data.appstore.AppInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

/**
 * The apps of one category or picture ad (extras requestId, requestName), a page at a time.
 */
public class AppStorePictureAdActivity extends AppStoreBasePictureAdActivity {

    private static final String TAG = AppStorePictureAdActivity.class.getSimpleName();

    /** The list is loaded by the base class (loadData from onCreate and initEvent). */
    @Override
    protected void initData() {
    }

    @Override
    protected List<AppInfo> loadAppList() {
        List<AppInfo> apps = null;
        try {
            String data = MjServerApiImpl.getInstance().fetchStringStrIntInt(token, pageSize, requestId);
            if (!Util.isEmpty(data)) {
                listType = parseListType(data);
                apps = AppListParser.getInstance().parseApps(this, data, 1);
            }
        } catch (Exception e) {
            MojiLog.debug(TAG, "" + e.getMessage());
        }
        return apps;
    }
}
