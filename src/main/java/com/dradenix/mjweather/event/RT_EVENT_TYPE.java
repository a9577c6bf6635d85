package com.dradenix.mjweather.event;

public enum RT_EVENT_TYPE {
    SHOW(1), //广告展现
    CLICK(2), //广告点击统计
    DUR(3), //播放时长
    PULLDATA(4), //拉取数据
    CLOSE(5); //广告关闭

    /**
     * The number sent as stat_type by setRTParams.
     */
    public int mValue;

    private RT_EVENT_TYPE(int value) {
        this.mValue = value;
    }
}
