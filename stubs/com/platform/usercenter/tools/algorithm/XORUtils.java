// Stand-in for the account SDK's XOR string helper: XORs each character with the key.
package com.platform.usercenter.tools.algorithm;

public final class XORUtils {
    private XORUtils() {
    }

    public static String encrypt(String text, int key) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
