package com.dradenix.mjweather.data.liveview;

public class NewFriend {
    public String userId;
    public String snsId;
    public String nickName;
    public String faceUrl;
    public boolean isFans;
    public boolean isAttention;
}
