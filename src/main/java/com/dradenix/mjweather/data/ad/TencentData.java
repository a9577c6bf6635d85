/*
 * List of inner Data records, each holding a viewid and rl string.
 */
package com.dradenix.mjweather.data.ad;

import java.util.List;

/**
 * 腾讯大数据
 */
public class TencentData {
    public List<Data> list;

    public class Data {
        public String viewid;
        public String rl;
    }

    public class Ext {
    }
}
