/*
 * Rounds an int up to a power of two, e.g. 5 to 8.
 */
package io.reactivex.internal.util;

public abstract class PowerOfTwoUtil {
    public static int roundToPowerOfTwo(int n) {
        return 1 << 32 - Integer.numberOfLeadingZeros(n - 1);
    }
}
