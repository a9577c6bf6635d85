/*
 * Pairs an int type with an optional Object payload that receivers must cast themselves.
 */
package com.dradenix.mjweather.data.event;

public class CreditEvent {
    private int mType;
    private Object mObj;

    public CreditEvent(int type) {
        // Passes null as the payload, so getObj returns null for events built this way.
        this(type, null);
    }

    public CreditEvent(int type, Object obj) {
        mType = type;
        mObj = obj;
    }

    public int getType() {
        return mType;
    }

    public Object getObj() {
        return mObj;
    }
}
