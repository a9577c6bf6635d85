/*
 * Maps a protobuf enum number to its AdPartener constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class AdPartenerValueMap implements Internal.EnumLiteMap<AdCommonInterface.AdPartener> {
    @Override
    public AdCommonInterface.AdPartener findValueByNumber(int number) {
        return AdCommonInterface.AdPartener.valueOf(number);
    }
}
