/*
 * Holds one page of avatars plus the number of the next page.
 */
package com.dradenix.mjweather.activity.customshop.data;

import java.util.List;

//公共头像列表
public class AvsDatas {
    public int pageNextNo;
    public List<AvsData> xls;
}
