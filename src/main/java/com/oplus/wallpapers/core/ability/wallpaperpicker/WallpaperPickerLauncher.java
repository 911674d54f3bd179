package com.oplus.wallpapers.core.ability.wallpaperpicker;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperDataSource;
import com.oplus.wallpapers.rely.arch.Ability;
import com.oplus.wallpapers.rely.utils.MimeType;

/**
 * 壁纸选取dialog
 */
public interface WallpaperPickerLauncher extends Ability {
    /**
     * 相关参数初始化
     *
     * @param activity             {@link AppCompatActivity} 上下文
     * @param dataSource           数据源配置
     * @param isLocalDataSupport   是否默认支持图库选择
     * @param isPreviewSupport     是否预览
     * @param mimeType             支持挑选的图片类型
     * @param isOnlineDataSupport  是否支持显示在线数据源
     * @param customOnlineConfigPositionValue 特殊数据源的数据请求参数
     * @param wallpaperPickerListener 壁纸挑选器回调
     */
    void showPicker(@NonNull AppCompatActivity activity,
                    @NonNull WallpaperDataSource dataSource,
                    boolean isLocalDataSupport,
                    boolean isPreviewSupport,
                    @NonNull MimeType mimeType,
                    boolean isOnlineDataSupport,
                    @Nullable Bundle customOnlineConfigPositionValue,
                    WallpaperPickerListener wallpaperPickerListener
    );
}
