/*
 * Maps each AqiApplyType ordinal to a switch case number: DeleteComment to 1, ReportComment to 2,
 * and any other constant stays 0.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.activity.main.AqiActivity;

class AqiApplyTypeSwitchMap {

    static final int[] APPLY_TYPE_CASES = new int[AqiActivity.AqiApplyType.values().length];

    static {
        // Catching NoSuchFieldError lets class setup go on if a constant is absent at run time.
        try {
            APPLY_TYPE_CASES[AqiActivity.AqiApplyType.DeleteComment.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            APPLY_TYPE_CASES[AqiActivity.AqiApplyType.ReportComment.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
