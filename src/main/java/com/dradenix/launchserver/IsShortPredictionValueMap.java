/*
 * Maps a protobuf enum number to its IsShortPrediction constant by delegating the lookup to the
 * enum's own valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class IsShortPredictionValueMap implements Internal.EnumLiteMap<AdCommonInterface.IsShortPrediction> {
    @Override
    public AdCommonInterface.IsShortPrediction findValueByNumber(int number) {
        return AdCommonInterface.IsShortPrediction.valueOf(number);
    }
}
