/*
 * Maps a protobuf enum number to its Platform constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class PlatformValueMap implements Internal.EnumLiteMap<AdCommonInterface.Platform> {
    @Override
    public AdCommonInterface.Platform findValueByNumber(int number) {
        return AdCommonInterface.Platform.valueOf(number);
    }
}
