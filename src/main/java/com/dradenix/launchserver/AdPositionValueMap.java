/*
 * Maps a protobuf enum number to its AdPosition constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class AdPositionValueMap implements Internal.EnumLiteMap<AdCommonInterface.AdPosition> {
    @Override
    public AdCommonInterface.AdPosition findValueByNumber(int number) {
        return AdCommonInterface.AdPosition.valueOf(number);
    }
}
