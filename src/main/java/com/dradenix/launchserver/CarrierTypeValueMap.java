/*
 * Maps a protobuf enum number to its CarrierType constant by delegating to the enum's own
 * valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class CarrierTypeValueMap implements Internal.EnumLiteMap<AdCommonInterface.CarrierType> {
    @Override
    public AdCommonInterface.CarrierType findValueByNumber(int number) {
        return AdCommonInterface.CarrierType.valueOf(number);
    }
}
