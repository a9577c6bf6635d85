/*
 * Maps a protobuf enum number to its AdPositionStat constant by delegating to the enum's own
 * valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class AdPositionStatValueMap implements Internal.EnumLiteMap<AdCommonInterface.AdPositionStat> {
    @Override
    public AdCommonInterface.AdPositionStat findValueByNumber(int number) {
        return AdCommonInterface.AdPositionStat.valueOf(number);
    }
}
