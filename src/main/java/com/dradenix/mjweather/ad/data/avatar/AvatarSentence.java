/*
 * One avatar ad sentence: its number and id, its main and secondary text, and where a tap leads.
 */
package com.dradenix.mjweather.ad.data.avatar;

import com.dradenix.mjweather.ad.data.MojiRecordData;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdSkipType;

/**
 * 话题文案信息
 */
public class AvatarSentence extends MojiRecordData {

    public int index;            // 文案的编号
    public int sentence_id;  //广告句子id
    public MojiAdSkipType skip_type; // 跳转类型
    /**
     * Text fields start empty, not null.
     */
    public String content = ""; // 文案内容
    public String skip_url = "";   // 落地页链接地址
    public String entry_content = "";           // 文案二级文案
}
