/*
 * Six watermark anchor spots: four corners, center and bottom.
 */
package com.oplus.mmediakit.mediainfo.olivedecodeinfo.watermark;

public enum WatermarkPosition {
    LEFT_TOP,
    LEFT_BOTTOM,
    CENTER,
    BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM
}
