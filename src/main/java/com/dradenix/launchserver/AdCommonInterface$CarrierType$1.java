package com.dradenix.launchserver;

import com.google.protobuf.Internal;

/**
 * Protobuf calls this to turn a wire number into a CarrierType.
 */
class AdCommonInterface$CarrierType$1 implements Internal.EnumLiteMap<AdCommonInterface.CarrierType> {
    @Override
    public AdCommonInterface.CarrierType findValueByNumber(int number) {
        return AdCommonInterface.CarrierType.valueOf(number);
    }
}
