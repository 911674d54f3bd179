/*
 * Float math constants and an int clamp, exposed through one shared instance.
 */
package com.oplus.glcomponent.math;

import java.util.Random;

public final class GlMath {

    public static final GlMath INSTANCE = new GlMath();

    public static final float FLOAT_ROUNDING_ERROR = 0.000001f; // 32 bits
    public static final float PI = 3.1415927f;
    public static final float PI2 = PI * 2;

    public static final float E = 2.7182818284590452354f;
    /** Multiply by this to convert radians to degrees */
    public static final float radDeg = 180f / PI;
    /**
     * radDeg and radiansToDegrees hold the same value, as do degRad and degreesToRadians.
     */
    public static final float radiansToDegrees = 180f / PI;
    /** Multiply by this to convert degrees to radians */
    public static final float degRad = PI / 180;
    public static final float degreesToRadians = PI / 180;

    public static final float nanoToSec = 1f / 1000000000;

    private static Random random = new RandomXS128();

    private GlMath() {
    }

    /**
     * min is checked first, so clamp(-3, 0, 10) = 0 and clamp(15, 0, 10) = 10. If min > max,
     * values below min return min and all others return max.
     */
    public final int clamp(int value, int min, int max) {
        if (value < min) return min;
        return Math.min(value, max);
    }

}
