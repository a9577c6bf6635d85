package com.dradenix.mjweather.event;

/**
 * 事件上报方式
 *
 */
public enum EVENT_RECEIVER {
    UMENG(com.dradenix.mjweather.event.UmengReceiver.class), // 友盟接收者
    SERVER(com.dradenix.mjweather.event.ServerReceiver.class), // 墨迹服务器事件接收者
    RT_SERVER(com.dradenix.mjweather.event.RtServerReceiver.class),// 墨迹实时统计上报
    NEWAD_SERVER(com.dradenix.mjweather.event.NewAdReceiver.class),// 墨迹新版广告上报
    MIAOZHEN(com.dradenix.mjweather.event.MiaozhenReceiver.class); // 秒针系统


    /**
     * EventService creates a new instance of this class with its no-argument constructor for every
     * event it delivers.
     */
    public Class<? extends EventHandler> mReceiverClz;

    private EVENT_RECEIVER(Class<? extends EventHandler> clz) {
        this.mReceiverClz = clz;
    }
}
