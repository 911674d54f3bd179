package com.oplus.wallpapers.core.ability.colorpicker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oplus.wallpapers.rely.arch.Ability;

/**
 * 颜色拾取器初始化能力
 */
public interface ColorPickerInitializer extends Ability {

    /**
     * 初始化
     * @param context 上下文
     * @param colorPickerParams 拾取能力相关传参
     * @param colorPickerListener 拾取器相关监听
     */
    void init(@NonNull Context context, @Nullable ColorPickerParams colorPickerParams, @NonNull ColorPickerListener colorPickerListener);
}
