/*
 * Maps a protobuf enum number to its CloseType constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class CloseTypeValueMap implements Internal.EnumLiteMap<AdCommonInterface.CloseType> {
    @Override
    public AdCommonInterface.CloseType findValueByNumber(int number) {
        return AdCommonInterface.CloseType.valueOf(number);
    }
}
