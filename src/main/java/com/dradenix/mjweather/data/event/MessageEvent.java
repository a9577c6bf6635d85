/*
 * Carries one TYPE value naming which message count or entry changed; unlike most classes here it
 * can be retyped later through setType.
 */
package com.dradenix.mjweather.data.event;

public class MessageEvent {
    /**
     * Constant order fixes each ordinal, so inserting or reordering constants changes ordinal()
     * values and any ordering that depends on them.
     */
    public enum TYPE {
        MESSAGE_NUM_ENVELOPE,
        MESSAGE_NEW_AVATAR,
        MESSAGE_NEW_APPS,
        MESSAGE_NUM_MALL,
        MESSAGE_NEW_VERSION,
        MESSAGE_NUM_NEW_FANS,
        MESSAGE_FRIEND_NEW_DYNAMIC,
        MESSAGE_NUM_MO_NEW_MESSAGE,
        MESSAGE_NUM_LIVEVIEW_COMMENT,
        MESSAGE_NUM_LIVEVIEW_NEW_LIKE,
        MESSAGE_NUM_AQI_COMMENT,
        MESSAGE_NUM_AIRNUT_TOTAL,
        MESSAGE_NUM_AIRNUT_APPLY,
        MESSAGE_FORCAST_NEW_ALARM,
        MESSAGE_AIRNUT_NEW_ALARM,
        MESSAGE_TITLE_NEW_ALARM,
        MESSAGE_NUM_MY,//更新我页面消息
        MESSAGE_UPDATE_ALL,
        MESSAGE_NUM_FORUM,
        MESSAGE_NUM_FORUM_INSIDE,//帖子正文中的消息关注仅仅负责内部的消息数值变化
        MESSAGE_FEED_BACK,
        MESSAGE_NEW_GAME,
        MESSAGE_NUM_TAOBAO,
        MESSAGE_NUM_AD,
        MESSAGE_NUM_AD_TWO,
        MESSAGE_NUM_GAME,
        MESSAGE_NUM_FEED,
        MESSAGE_LIFE_ONE,
        MESSAGE_LIFE_TWO,
        MESSAGE_LIFE_THREE,
        MESSAGE_LIFE_FOUR,
        MESSAGE_LIFE_FIVE,
        MESSAGE_LIFE_SIX,
        MESSAGE_LIFE_SEVEN,
        MESSAGE_LIFE_EIGHT,
        MESSAGE_LIFE_NINE,
        MESSAGE_LIFE_TEN,
        MESSAGE_HOMEPAGE_GAME_ENTRY,
        MESSAGE_CLOSE_SUBJECT_DETAIL, //关闭专题详情页事件
        MESSAGE_HOMEPAGE_FEED_ENTRY, // 首页FEED流类型变更消息
    }

    private TYPE mType;

    /**
     * Does not check its argument, so a null type is stored and later returned by getType.
     */
    public MessageEvent(TYPE type) {
        mType = type;
    }

    public TYPE getType() {
        return mType;
    }

    public void setType(TYPE type) {
        // Mutates this same instance, so every holder of the reference sees the new type.
        this.mType = type;
    }
}
