/*
 * Reports a comment, praise or vote change for an id; which count field holds a value depends on
 * the constructor used.
 */
package com.dradenix.mjweather.data.event;

public class UpdateEvent {

    public String id;
    public int commentNum;
    public String praiseNum;
    public EventMessage message;

    /**
     * Leaves commentNum at its default of 0.
     */
    public UpdateEvent(String praiseNum, EventMessage message, String id) {
        this.praiseNum = praiseNum;
        this.message = message;
        this.id = id;
    }

    /**
     * Leaves praiseNum null.
     */
    public UpdateEvent(int comment, EventMessage message, String id) {
        commentNum = comment;
        this.message = message;
        this.id = id;
    }

    /**
     * Leaves id and praiseNum null and commentNum at 0.
     */
    public UpdateEvent(EventMessage message) {
        this.message = message;
    }

    public enum EventMessage {
        COMMENT_EVENT,
        PRAISE_EVENT,
        VOTE_EVENT_AGREE,
        VOTE_EVENT_NOT_AGREE
    }
}
