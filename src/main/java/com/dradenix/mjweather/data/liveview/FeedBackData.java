package com.dradenix.mjweather.data.liveview;

public class FeedBackData {

    public String content;
    public String id;
    public String type;
    public long create_time;
    public String img_url;
    public String imagePath;
    public String reply_type; // 回复类型：1为客服回复 2为用户回复
    public String from_sns_id = null;
    public int send_status = 2; // 发送状态 0未发送 1正在发送 2发送成功 3发送失败
    public boolean isFirst;
}
