package com.dradenix.mjweather.data.liveview;

import com.dradenix.mjweather.data.forum.AtInfo;
import com.dradenix.mjweather.data.forum.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageInfos {
    public String has_apply_num;
    public String page_cursor;

    public List<MessageInfo> list;

    public static class MessageInfo {
        public int type; // 不会要求展示可以显示为null 1为客服反馈 2为潮图申请 3为城市申请 4为留言回复 5为回复我的
        public String id;
        public String source_id; // type 为 2，3时表示审核id type 为 4, 5时 表示留言 留言回复消息源id
        public String from_sns_id; // type = 4, 5时 留言回复and回复我的 表示留言者id type = 2,3 此字段为空 其它情况为客服的id
        public String from_nick; // type = 4, 5时 留言回复and回复我的 表示留言者昵称 ，type = 2,
                                 // 3为客服， 其它情况为规定不会要求展示可以显示为null
        public String from_face; // 留言回复and回复我的 表示留言者头像 type = 2, 3为客服 其它情况为null
        public String pic_path; // type=2,3为null 留言回复and回复我的 是pic_path
        public String to_nick; // type = 2, 3,4是发留言者昵称
        public String title;
        public String content; // 回复的内容 type= 2，3 status=6时，显示数据格式为article 其它情况显示data_value
        // 内容
        public String create_time;
        public int city_id;
        public String pic_id;
        public String city_name;
        public String status; // message表的status字段 data_value内容标识；type =2时 表示状态：审请3
        // 通过5 不通过4
        public String mInput; // 局部更新使用，缓存暂存数据
        public String expand_param; // 相关参数 对消息类型扩展

        public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();// 解析图片链接缓存
        public ArrayList<AtInfo> mAtInfoList; // 暂存Message itemUI视图本地化所

    }

}
