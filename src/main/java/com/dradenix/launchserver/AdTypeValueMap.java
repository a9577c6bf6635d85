/*
 * Maps a protobuf enum number to its AdType constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class AdTypeValueMap implements Internal.EnumLiteMap<AdCommonInterface.AdType> {
    @Override
    public AdCommonInterface.AdType findValueByNumber(int number) {
        return AdCommonInterface.AdType.valueOf(number);
    }
}
