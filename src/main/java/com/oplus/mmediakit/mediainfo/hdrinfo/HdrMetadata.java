/*
 * A mutable holder of levels, gamma, scale, curve, matrix and table values, with no behaviour.
 * Numeric fields start at zero, and the arrays stay null until a caller fills them.
 */
package com.oplus.mmediakit.mediainfo.hdrinfo;

public class HdrMetadata {
    public static final int GAMMA_TABLE_SIZE = 257;
    public static final int CCM_DATA_SIZE = 9;
    public static final float CCM_VERSION = 1.1f;

    public int count = 0;
    public int redLevel = 0;
    public int greenLevel = 0;
    public float blueLevel = 0;
    public int minLuma = 0;
    public int maxLuma = 0;
    public float gamma = 0;
    public float scale = 0;
    public int bitDepth = 0;
    public int flags = 0;
    public int tableSize = 0;
    public float[] curve;
    public int[] colorMatrix;
    public float peakBrightness = 0;
    public int[] gammaTable;
}
