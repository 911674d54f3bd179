/*
 * Three watermark text size steps, small to large, no values attached.
 */
package com.oplus.mmediakit.mediainfo.olivedecodeinfo.watermark;

public enum WatermarkTextSize {
    SMALL,
    MEDIUM,
    LARGE
}
