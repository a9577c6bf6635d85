/*
 * Maps a protobuf enum number to its AdShowType constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class AdShowTypeValueMap implements Internal.EnumLiteMap<AdCommonInterface.AdShowType> {
    @Override
    public AdCommonInterface.AdShowType findValueByNumber(int number) {
        return AdCommonInterface.AdShowType.valueOf(number);
    }
}
