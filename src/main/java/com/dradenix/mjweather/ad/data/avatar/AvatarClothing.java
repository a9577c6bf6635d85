/*
 * Avatar ad clothing data, holding only the image info used for the outfit.
 */
package com.dradenix.mjweather.ad.data.avatar;

import com.dradenix.mjweather.ad.data.MojiRecordData;
import com.dradenix.mjweather.ad.data.common.AdImageInfo;

/**
 * 形象信息
 */
public class AvatarClothing extends MojiRecordData {
    public AdImageInfo image_info; // 衣服图片所需信息
}
