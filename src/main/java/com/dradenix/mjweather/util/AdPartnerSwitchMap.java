/*
 * Lookup table from AD_PARTNER ordinal to a case number: BAIDU 1, TENCENT 2, MADHOUSE 3, NO 4, and
 * 0 for any other constant. Each store has its own try, so a constant absent at runtime leaves
 * only its slot at 0.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.data.enumdata.AD_PARTNER;

/* synthetic */ class AdPartnerSwitchMap {
    static final /* synthetic */ int[] adPartnerOrdinals = new int[AD_PARTNER.values().length];

    static {
        try {
            adPartnerOrdinals[AD_PARTNER.BAIDU.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            adPartnerOrdinals[AD_PARTNER.TENCENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            adPartnerOrdinals[AD_PARTNER.MADHOUSE.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            adPartnerOrdinals[AD_PARTNER.NO.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
