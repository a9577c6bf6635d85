/*
 * A Handler that holds its target only through a weak reference. Subclasses get the target on each
 * message, or null once it has been collected.
 */
package com.dradenix.mjweather.shorttime;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class NoLeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    public NoLeakHandler(T target) {
        reference = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        // Subclasses must handle a null target.
        handleTypedMessage(msg, reference.get());
    }

    public abstract void handleTypedMessage(Message msg, T t);
}
