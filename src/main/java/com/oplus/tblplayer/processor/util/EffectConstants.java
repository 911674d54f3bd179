/*
 * Holds fixed values for effect processing: an edge blur default of 10 that lies inside its 0 to
 * 150 range, the rotation angles 90, 180, 270 and 360 in degrees, and the floats 0 and 1.
 */
package com.oplus.tblplayer.processor.util;

/**
 * 效果处理相关的常量定义。
 * <p>
 * 包含边缘模糊、旋转等相关的默认值和范围。
 */
public final class EffectConstants {
    /**
     * The private constructor keeps this final class from being instantiated, so its constants are
     * read statically as EffectConstants.NAME.
     */
    private EffectConstants() {}

    /**
     * 边缘模糊效果的默认值。
     */
    public static final float DEFAULT_EDGE_BLUR_AMOUNT = 10f;

    /**
     * 边缘模糊效果的最小值。
     */
    public static final float MIN_EDGE_BLUR_AMOUNT = 0f;

    /**
     * 边缘模糊效果的最大值。
     */
    public static final float MAX_EDGE_BLUR_AMOUNT = 150f;

    /**
     * 旋转 90 度的常量。
     */
    public static final int ROTATION_DEGREES_90 = 90;

    /**
     * 旋转 180 度的常量。
     */
    public static final int ROTATION_DEGREES_180 = 180;

    /**
     * 旋转 270 度的常量。
     */
    public static final int ROTATION_DEGREES_270 = 270;

    /**
     * 旋转 360 度的常量。
     */
    public static final int ROTATION_DEGREES_360 = 360;

    /**
     * 浮点数常量：0。
     */
    public static final float FLOAT_VALUE_0 = 0f;

    /**
     * 浮点数常量：1。
     */
    public static final float FLOAT_VALUE_1 = 1f;
}
