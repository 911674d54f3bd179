/*
 * Supplies string constants. The xorConstant and decodeXorConstant methods pass a literal through
 * XorCodec.xor with key 8 on every call rather than caching the result. The empty variants return
 * their literals directly.
 */
package com.platform.account.net.utils;

public abstract class XorStrings {
    /**
     * The methods below pass the literal 8 rather than this field, so changing the key here alone
     * would not change their output.
     */
    public static final int XOR_ENCRYPT_K = 8;

    public static String emptyString() {
        return "";
    }

    public static String xorConstant1() {
        return XorCodec.xor("", 8);
    }

    public static String xorConstant2() {
        return XorCodec.xor("", 8);
    }

    public static String xorConstant3() {
        return XorCodec.xor("", 8);
    }

    public static String xorConstant4() {
        return XorCodec.xor("", 8);
    }

    public static String xorConstant5() {
        return XorCodec.xor("", 8);
    }

    public static String xorConstant6() {
        return XorCodec.xor("", 8);
    }

    /**
     * Applies the same key, 8, as the constant methods to caller-supplied input. The
     * decodeXorConstant methods go through here.
     */
    public static String decodeXorString(String input) {
        return XorCodec.xor(input, 8);
    }

    public static String emptyConstant1() {
        return "";
    }

    public static String emptyConstant2() {
        return "";
    }

    public static String emptyConstant3() {
        return "";
    }

    public static String decodeXorConstant1() {
        return decodeXorString("");
    }

    public static String decodeXorConstant2() {
        return decodeXorString("");
    }

    public static String decodeXorConstant3() {
        return decodeXorString("");
    }

    public static String decodeXorConstant4() {
        return decodeXorString("");
    }

    public static String xorConstant7() {
        return XorCodec.xor("", 8);
    }

    public static String xorConstant8() {
        return XorCodec.xor("", 8);
    }

    public static String xorConstant9() {
        return XorCodec.xor("", 8);
    }

    public static String decodeXorConstant5() {
        return decodeXorString("");
    }
}
