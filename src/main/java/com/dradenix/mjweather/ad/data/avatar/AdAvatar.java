/*
 * Serializable ad payload for the avatar feature that bundles the position status, animation,
 * clothing image, ad property, a list of sentences and a show type. Each part is held in a plain
 * public field.
 */
package com.dradenix.mjweather.ad.data.avatar;

import com.dradenix.mjweather.ad.data.MojiRecordData;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdShowType;

import java.io.Serializable;
import java.util.List;

public class AdAvatar extends MojiRecordData implements Serializable {

    private static final long serialVersionUID = 1L;
    public MojiAdPositionStat adPositionStat; // 广告状态信息
    public AvatarAnimation animation; // 动画
    public List<AvatarSentence> avatarSentences; // 语句信息
    public AvatarClothing clothing; // 形象信息
    public AvatarProperty property; // 广告属性信息
    public MojiAdShowType show_type; // 展示类型

}
