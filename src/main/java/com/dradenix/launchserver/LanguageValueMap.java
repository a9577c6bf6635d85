/*
 * Maps a protobuf enum number to its Language constant by delegating to the enum's valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class LanguageValueMap implements Internal.EnumLiteMap<AdCommonInterface.Language> {
    @Override
    public AdCommonInterface.Language findValueByNumber(int number) {
        return AdCommonInterface.Language.valueOf(number);
    }
}
