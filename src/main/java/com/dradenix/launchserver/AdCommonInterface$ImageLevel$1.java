package com.dradenix.launchserver;

import com.google.protobuf.Internal;

/**
 * Protobuf calls this to turn a wire number into an ImageLevel.
 */
class AdCommonInterface$ImageLevel$1 implements Internal.EnumLiteMap<AdCommonInterface.ImageLevel> {
    @Override
    public AdCommonInterface.ImageLevel findValueByNumber(int number) {
        return AdCommonInterface.ImageLevel.valueOf(number);
    }
}
