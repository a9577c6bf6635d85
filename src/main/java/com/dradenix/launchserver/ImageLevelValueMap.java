/*
 * Maps a protobuf enum number to its ImageLevel constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class ImageLevelValueMap implements Internal.EnumLiteMap<AdCommonInterface.ImageLevel> {
    @Override
    public AdCommonInterface.ImageLevel findValueByNumber(int number) {
        return AdCommonInterface.ImageLevel.valueOf(number);
    }
}
