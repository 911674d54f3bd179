/*
 * Fixed shader-layer configurations for clock levels 1 and 2, including an edit-box variant.
 */
package com.oplus.keyguard;

import com.oplus.keyguard.color.ShaderLayersConfig;

public abstract class ClockConfigs {

    public static final ShaderLayersConfig CONFIG_GENERAL_FOR_LEVEL_1 = new ShaderLayersConfig(
            "1",
            false,
            false
    );

    public static final ShaderLayersConfig CONFIG_GENERAL_FOR_LEVEL_2 = new ShaderLayersConfig(
            "2",
            false,
            false
    );

    /**
     * Shares the name "2" with the general level-2 config and differs only in the second
     * constructor flag.
     */
    public static final ShaderLayersConfig CONFIG_SPECIAL_FOR_LEVEL_2 = new ShaderLayersConfig(
            "2",
            true,
            false
    );

    public static final ShaderLayersConfig CONFIG_EDITBOX_FOR_LEVEL_2 = new ShaderLayersConfig(
            "2-EditBox",
            false,
            false
    );
}
