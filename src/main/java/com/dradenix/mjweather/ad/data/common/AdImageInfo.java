package com.dradenix.mjweather.ad.data.common;

import java.io.Serializable;

/**
 * 图片信息
 */
public class AdImageInfo implements Serializable {
    public int height;// 高度
    public long image_id; // 图片id
    /**
     * Null or empty means no image; AdCommon then hides the container.
     */
    public String image_url; // 图片链接
    public int width;// 宽度
}
