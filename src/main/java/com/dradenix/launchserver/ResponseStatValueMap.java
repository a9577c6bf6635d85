/*
 * Maps a protobuf enum number to its ResponseStat constant by delegating to the enum's own
 * valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class ResponseStatValueMap implements Internal.EnumLiteMap<AdCommonInterface.ResponseStat> {
    @Override
    public AdCommonInterface.ResponseStat findValueByNumber(int number) {
        return AdCommonInterface.ResponseStat.valueOf(number);
    }
}
