package com.oplus.wallpapers.core.ability.colorpicker;

import androidx.annotation.NonNull;

/**
 * 拾取器相关监听
 */
public interface ColorPickerListener {

    /**
     * 设置回调
     * @param colorData colorData
     */
    void setCallback(@NonNull ColorData colorData);

    /**
     * 重置
     */
    void reset();
}
