package com.oplus.account.netrequest.utils;

import android.text.TextUtils;

/**
 * XorStringDecoder.
 */
public abstract class XorStringDecoder {
    public static final int XOR_ENCRYPT_K = 8;

    /**
     * Default decode method using the fixed XOR key.
     * @param origin string need decode.
     * @return decoded string.
     */
    public static String decodeD(String origin) {
        return xorDecode(origin, XOR_ENCRYPT_K);
    }

    /**
     * Reverses itself: applying the same k twice returns the input, so one routine both encodes
     * and decodes.
     */
    public static String xorDecode(String origin, int k) {
        // Null and empty input both yield an empty string rather than throwing.
        if(TextUtils.isEmpty(origin)) {
            return "";
        }
        // Uses the platform default charset both ways, so non-ASCII text round-trips only if it
        // stays the same.
        byte[] ret = origin.getBytes();
        for(int i = 0, iMax = ret.length; i < iMax; i++) {
            ret[i] = (byte)(ret[i] ^ k);
        }
        return new String(ret);
    }

}
