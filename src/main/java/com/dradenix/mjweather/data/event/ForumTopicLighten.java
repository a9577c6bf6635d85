/*
 * Pairs a topic id with an EventMessage saying whether that topic is to be lit or unlit.
 */
package com.dradenix.mjweather.data.event;

public class ForumTopicLighten {
    public enum EventMessage {
        EN_LIGHTEN,//通知点亮
        UN_LIGHTEN //取消点亮
    }

    public String topicId;

    public EventMessage message;

    public ForumTopicLighten(String topicId, EventMessage message) {
        this.topicId = topicId;
        this.message = message;
    }
}
