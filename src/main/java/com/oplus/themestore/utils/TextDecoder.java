/*
 * Decodes Base64 text to a string in three steps: the input becomes UTF-8 bytes, Base64.decode
 * turns those bytes into raw bytes, and the raw bytes are read back as UTF-8. Null or empty input,
 * and a failing charset step, yield "" instead of null. Malformed Base64 makes Base64.decode throw
 * IllegalArgumentException, which is not caught here.
 */
package com.oplus.themestore.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class TextDecoder {
    public static String decodeBase64(String str) {
        final String s2 = "";
        if (str == null || TextUtils.isEmpty(str)) {
            return s2;
        }
        final byte[] stringToBytes = stringToBytes(str);
        if (stringToBytes == null) {
            return s2;
        }
        // Flag 0 is Base64.DEFAULT, the standard alphabet.
        final byte[] decode = Base64.decode(stringToBytes, 0);
        if (decode != null) {
            return bytesToString(decode);
        }
        return s2;
    }

    private static byte[] stringToBytes(final String s) {
        if (s == null) {
            return new byte[0];
        }
        try {
            return s.getBytes("UTF-8");
        }
        catch (final UnsupportedEncodingException ex) {
            try {
                // This fallback runs when UTF-8 is unavailable. writeUTF emits modified UTF-8
                // behind a two-byte big-endian length, so "abc" becomes 00 03 61 62 63, and after
                // stripping, 61 62 63.
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final DataOutputStream dataOutputStream = new DataOutputStream(out);
                dataOutputStream.writeUTF(s);
                final byte[] byteArray = out.toByteArray();
                out.close();
                dataOutputStream.close();
                // Strip the two-byte length prefix written by writeUTF.
                final int n = byteArray.length - 2;
                final byte[] dst = new byte[n];
                System.arraycopy(byteArray, 2, dst, 0, n);
                return dst;
            }
            catch (final IOException ex2) {
                return new byte[0];
            }
        }
    }

    private static String bytesToString(final byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return bytesToString(bytes, 0, bytes.length);
    }

    /**
     * Reads byteCount bytes from offset as UTF-8. Malformed sequences become replacement
     * characters instead of an error.
     */
    private static String bytesToString(final byte[] buf, final int offset, final int byteCount) {
        if (buf == null) {
            return "";
        }
        try {
            return new String(buf, offset, byteCount, "UTF-8");
        }
        catch (final UnsupportedEncodingException ex) {
            return "";
        }
    }
}
