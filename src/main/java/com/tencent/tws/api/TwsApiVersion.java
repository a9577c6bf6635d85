/*
 * Maps API names to the version this client expects, building the table lazily on the first lookup
 * under a static lock; TwsApiConnector.checkVersion compares this value with the version the
 * remote service reports.
 */
package com.tencent.tws.api;

import java.util.HashMap;

/**
 * API的版本号。
 */
public class TwsApiVersion {
    public static long defaultVersion = -1;
    private static HashMap<String, Long> versionMap = null;
    private static Object lock = new Object();

    /**
     * 获取带指定名称Api的版本号
     * 
     * @param apiName
     *            API的名字
     * @return 版本号
     */
    public static long getVersion(String apiName) {
        synchronized (lock) {
            // Building inside the lock makes concurrent first calls create the map only once.
            if (versionMap == null)
                initVersionMap();
            Long version = versionMap.get(apiName);
            // Names not in the table yield defaultVersion, initially -1; known names currently
            // yield 1.
            return version == null ? defaultVersion : version;
        }
    }

    /**
     * 初始化内部使用的版本号 map
     */
    private static void initVersionMap() {
        versionMap = new HashMap<String, Long>();
        versionMap.put("tws_passthrough_api", 1l);
        versionMap.put("tws_lbs_api", 1l);
        versionMap.put("tws_auth_api", 1l);
        versionMap.put("tws_notification_api", 1l);
        versionMap.put("tws_file_transfer_api", 1l);
    }
}
