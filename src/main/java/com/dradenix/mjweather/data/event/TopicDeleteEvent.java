/*
 * Holds the id of one topic, fixed at construction and read through getTopicId.
 */
package com.dradenix.mjweather.data.event;

public class TopicDeleteEvent {

	private String topicId;

    public TopicDeleteEvent (String topicId) {
		this.topicId = topicId;
	}

	public String getTopicId() {
		return topicId;
	}
}
