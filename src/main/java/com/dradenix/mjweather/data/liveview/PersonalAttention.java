package com.dradenix.mjweather.data.liveview;

import java.io.Serializable;

/**
 * sns 数据解析
 */
public class PersonalAttention implements Serializable {

    private static final long serialVersionUID = -7849106617527606284L;
    public String userId;
    public String snsId;
    public String faceurl;
    public String nickname;
    public String usertype; // 1 vip 0 普通用户
    public boolean isfans;

    // 是否关注
    public boolean isAttention = false;
    // 新粉丝是否已经看过
    public boolean isNewFansHasSee = false;

}
