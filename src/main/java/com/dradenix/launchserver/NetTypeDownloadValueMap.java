/*
 * Maps a protobuf enum number to its NetTypeDownload constant by delegating to the enum's own
 * valueOf(int).
 */
package com.dradenix.launchserver;

import com.google.protobuf.Internal;

class NetTypeDownloadValueMap implements Internal.EnumLiteMap<AdCommonInterface.NetTypeDownload> {
    @Override
    public AdCommonInterface.NetTypeDownload findValueByNumber(int number) {
        return AdCommonInterface.NetTypeDownload.valueOf(number);
    }
}
