/*
 * Static helpers around MediaFormat: getters that fall back to -1 for color, profile and level
 * keys and 0 for size keys, MIME-prefix checks, and scans of the device codec list for specific
 * HEVC encoders. The constants are values the transcoder writes into formats or compares against.
 */
package com.oplus.mmediakit.transcoder.internal.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

public abstract class MediaFormatUtils {
    /**
     * Set to 1 on the decoder's configure format.
     */
    public static final String KEY_DISABLE_TONEMAP_FILTER = "disable-tonemap-filter";
    /**
     * Written as the color standard and color transfer values of the encoder format on the
     * HLG-to-SDR path.
     */
    public static final int COLOR_STANDARD_DCI_P3 = 10;
    public static final int COLOR_TRANSFER_SRGB = 2;
    public static final int FPS_30 = 30;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_270 = 270;

    public static String getMimeType(MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME);
    }

    public static int getLevel(MediaFormat format) {
        // Returns -1 when the key is absent rather than throwing.
        return format.getInteger(MediaFormat.KEY_LEVEL, -1);
    }

    public static int getIntegerOr(MediaFormat format, String name, int defaultValue) {
        return format.getInteger(name, defaultValue);
    }

    public static int getProfile(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_PROFILE, -1);
    }

    public static int getColorRange(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_COLOR_RANGE, -1);
    }

    public static boolean isAudio(MediaFormat format) {
        // Returns false for a null format or a missing MIME; any "audio/" prefix matches, e.g.
        // "audio/mp4a-latm".
        return format != null && format.getString(MediaFormat.KEY_MIME) != null && format.getString(MediaFormat.KEY_MIME).startsWith("audio/");
    }

    public static int getColorStandard(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_COLOR_STANDARD, -1);
    }

    public static boolean isBt709Transfer(MediaFormat format) {
        // True only for the SDR video transfer constant; an absent key reads as -1 and gives
        // false.
        return format.getInteger(MediaFormat.KEY_COLOR_TRANSFER, -1) == MediaFormat.COLOR_TRANSFER_SDR_VIDEO;
    }
    public static boolean isHlg(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_COLOR_TRANSFER, -1) == MediaFormat.COLOR_TRANSFER_HLG;
    }

    public static int getColorTransfer(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_COLOR_TRANSFER, -1);
    }

    public static int getHeight(MediaFormat format) {
        // Returns 0 when the key is absent.
        return format.getInteger(MediaFormat.KEY_HEIGHT, 0);
    }

    public static int getWidth(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_WIDTH, 0);
    }

    public static boolean isVideo(MediaFormat format) {
        return format != null && format.getString(MediaFormat.KEY_MIME) != null && format.getString(MediaFormat.KEY_MIME).startsWith("video/");
    }

    /**
     * Builds the full codec list on each call and matches the encoder name case-insensitively. Any
     * exception is logged and reported as false.
     */
    public static boolean hasMtkHevcEncoder(){
        try {
            MediaCodecInfo[] codecs = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            for (MediaCodecInfo codec : codecs) {
                if (!codec.isEncoder()) {
                    continue;
                }
                String codecName = codec.getName().toLowerCase();
                if ("c2.mtk.hevc.encoder".equals(codecName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            TranscodeLogger.warn("MediaFormatUtils", "isMTKEncoder error: " + e.getMessage());
        }
        return false;
    }

    /**
     * Only the two named HEVC encoders are checked. If getCapabilitiesForType or the list lookup
     * throws, the catch logs it, and every path that reaches the end logs the unsupported error
     * and returns false.
     */
    public static boolean supportsHevcRgba1010102Encoder() {
        try {
            MediaCodecInfo[] codecs = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            for (MediaCodecInfo codec : codecs) {
                if (!codec.isEncoder()) {
                    continue;
                }
                String codecName = codec.getName().toLowerCase();
                if ("c2.qti.hevc.encoder".equals(codecName) || "c2.mtk.hevc.encoder".equals(codecName)) {
                    MediaCodecInfo.CodecCapabilities caps =
                            codec.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                    for (int colorFormat : caps.colorFormats) {
                        // RGBA1010102 color format
                        if (colorFormat == 2130750114) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            TranscodeLogger.warn("MediaFormatUtils", "isSupportHEVCRGBA1010102Encoder error: " + e.getMessage());
        }
        TranscodeLogger.error("MediaFormatUtils", "Encoder do not support HEVC RGBA1010102");
        return false;
    }
}
