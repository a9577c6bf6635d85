/*
 * Holds a list of ServiceData entries, each naming a service with short and full names, an adCode,
 * a button icon and a URL.
 */
package com.dradenix.mjweather.data.weather;

import java.util.List;

public class ShortService {

    public List<ServiceData> list;

    /**
     * An inner, non-static class, so creating one needs an enclosing ShortService instance.
     */
    public class ServiceData {
        public String shortName;
        public String name;
        public String adCode;
        public String btnIcon;
        public String url;
    }
}
