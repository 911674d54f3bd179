/*
 * Holds per-track settings as public mutable fields that the transcoder looks up by source track
 * index.
 */
package com.oplus.mmediakit.transcoder.export;

import android.graphics.RectF;

/**
 * 针对单个轨道的处理配置
 */
public class TrackConfig {

    /**
     * Defaults to false, so a config left untouched keeps its track out of the output and out of
     * the muxer's track count.
     */
    public boolean enable = false;
    public boolean hasFov = false;
    public boolean removeFov = false;
    public float fovScale = -1f;
    public boolean isHdr = false;
    public boolean convertToSdr = false;
    public short[] lut = null;
    public boolean hasFrameWaterMark = false;
    public RectF contentRect = null;

    @Override
    public String toString() {
        // lut prints as an array reference, so the table contents do not show.
        return "TrackConfig{" +
                "mIsEnable=" + enable +
                ", mHasFov=" + hasFov +
                ", mIsRemoveFov=" + removeFov +
                ", mFovScale=" + fovScale +
                ", mIsHDR=" + isHdr +
                ", mIsConvertToSDR=" + convertToSdr +
                ", mLut=" + lut +
                ", mHasFrameWaterMark=" + hasFrameWaterMark +
                ", mContentRect=" + contentRect +
                '}';
    }

}
