/*
 * Preset highlight stroke configurations, each a name with two StrokeBaseConfig entries.
 */
package com.oplus.keyguard;

import android.graphics.Color;

import com.oplus.keyguard.color.StrokeBaseConfig;
import com.oplus.keyguard.color.StrokeConfig;

/**
 * The no-stroke preset uses zero for the first, second, fifth and last values with opaque white.
 * The default preset uses small offsets with white and light-grey colors at alpha 0x33.
 */
public abstract class HighlightStrokes {
    /**
     * 无高亮描边
     * */
    public static final StrokeConfig NO_HIGHLIGHT_STROKE = new StrokeConfig(
            "no_stroke",
            new StrokeBaseConfig(0,0,1,1,0,Color.WHITE,0),
            new StrokeBaseConfig(0,0,1,1,0,Color.WHITE,0));
    /**
     * 默认高亮描边配置
     */
    public static final StrokeConfig HIGHLIGHT_STROKE_DEFAULT = new StrokeConfig(
            "default_stroke",
            new StrokeBaseConfig(-0.001f,-0.009f,1f,1f,0.0025f,0x33FFFFFF,0.0007f),
            new StrokeBaseConfig(-0.001f,-0.0055f,1f,0.985f,0.0027f,0x33D9D9D9,0.0007f)
    );

}
