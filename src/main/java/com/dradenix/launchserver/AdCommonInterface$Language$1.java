package com.dradenix.launchserver;

import com.google.protobuf.Internal;

/**
 * Protobuf calls this to turn a wire number into a Language.
 */
class AdCommonInterface$Language$1 implements Internal.EnumLiteMap<AdCommonInterface.Language> {
    @Override
    public AdCommonInterface.Language findValueByNumber(int number) {
        return AdCommonInterface.Language.valueOf(number);
    }
}
