/*
 * Maps a protobuf enum number to its SkipType constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class SkipTypeValueMap implements Internal.EnumLiteMap<AdCommonInterface.SkipType> {
    @Override
    public AdCommonInterface.SkipType findValueByNumber(int number) {
        return AdCommonInterface.SkipType.valueOf(number);
    }
}
