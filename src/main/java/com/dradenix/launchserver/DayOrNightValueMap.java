/*
 * Maps a protobuf enum number to its DayOrNight constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class DayOrNightValueMap implements Internal.EnumLiteMap<AdCommonInterface.DayOrNight> {
    @Override
    public AdCommonInterface.DayOrNight findValueByNumber(int number) {
        return AdCommonInterface.DayOrNight.valueOf(number);
    }
}
