package com.dradenix.mjweather.util;

import java.util.List;

/**
 * Byte array helpers.
 */
public class ByteUtil {

    /** The arrays one after another in one array. */
    public static byte[] mergeBytes(List<byte[]> parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }
}
