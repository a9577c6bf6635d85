/*
 * Removes duplicates from a list in place by copying it through a HashSet. Equality follows equals
 * and hashCode, and the original element order is not kept.
 */
package com.dradenix.mjweather.util.airnut;

import com.dradenix.mjweather.util.log.MojiLog;

import java.util.HashSet;
import java.util.List;

public class DataListUtil {
    /**
     * 去除重复的数据
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void removeDuplicate(List list) {
        try {
            HashSet uniqueSet = new HashSet(list);
            list.clear();
            list.addAll(uniqueSet);
        } catch (ClassCastException e) {
            MojiLog.logThrowable("DataListUtil", e);
        }
    }
}
