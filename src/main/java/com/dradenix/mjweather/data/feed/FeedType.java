package com.dradenix.mjweather.data.feed;

public enum FeedType { //int feed_type //10：抽象广告 booleen showAD 10代表有广告 0：代表没有广告
    DEFAULT(0),//默认
    TOPIC(1),// 专题
    CONSTELLATION(2),// 十二宫
    NORMAL (3), //普通
    COOPERATE(4),// 合作
    APPRECOMEND(5),// app推荐
    REALSCENE(6),// 实景
    MANAGER(7),// 管理页面
    CITYCOTERIE(8), //城市分组
    CITYCOTERIE_TOPIC(9),//城市分组里面的话题
    AD(10),           // 广告title居中的/2,3条改版
    STREAM(11) ;//10：抽象广告,11:流量入口
    /**
     * Codes run 0 to 11 in declaration order, so flag equals ordinal(). Inserting or reordering
     * constants would break that match.
     */
    public int flag;
    private FeedType(int index){
        flag = index;
    }
}
