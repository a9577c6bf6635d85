/*
 * Gives each thread its own SimpleDateFormat for one pattern, because SimpleDateFormat instances
 * are not thread-safe; each is created lazily on that thread's first get.
 */
package com.dradenix.mjweather.util;

import java.text.SimpleDateFormat;

final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
    final String pattern;

    DateFormatThreadLocal(String pattern) {
        this.pattern = pattern;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat(pattern);
    }
}
