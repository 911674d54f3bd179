/*
 * Packs up to four bytes into an int, with a flag choosing which end of the array becomes the most
 * significant byte.
 */
package com.oplus.mmediakit.mediainfo.olivedecodeinfo.utils;

public abstract class ByteArrayUtils {

    public static int bytesToInt(byte[] byteArray, boolean msbf) {
        if (byteArray == null) {
            throw new IllegalArgumentException("byteArray can't be null");
        }

        if (byteArray.length > 4) {
            throw new IllegalArgumentException("byteArray must less 4 byte");
        }
        int retInt = 0;
        // True makes the last byte most significant: {0x01,0x02} gives 0x0201 (513), false gives
        // 0x0102 (258); an empty array gives 0.
        if (msbf) {
            for (int i = byteArray.length - 1; i >= 0; i--) {
                retInt = retInt << 8;
                retInt = retInt | (byteArray[i] & 0xff);
            }
        } else {
            for (int i = 0; i < byteArray.length; i++) {
                retInt = retInt << 8;
                retInt = retInt | (byteArray[i] & 0xff);
            }
        }

        return retInt;
    }
}
