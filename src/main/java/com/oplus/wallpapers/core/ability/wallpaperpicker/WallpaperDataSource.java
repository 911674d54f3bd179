package com.oplus.wallpapers.core.ability.wallpaperpicker;

import android.content.Context;

import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem;
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooserAiWallpaperItem;
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * 获取壁纸数据时的数据源，提供 {@link ResourceItem} 集合
 */
public interface WallpaperDataSource {
    /**
     * 获取对应的{@link ResourceItem} 集合
     *
     * @param context {@link Context}
     * @param onlineConfigPositionValue 数据获取地址
     * @param continuation {@link Continuation}
     * @return {@link ResourceItem} 集合
     */
    Object loadWallpaper(Context context, int onlineConfigPositionValue, Continuation<? super List<ChooseWallpaperItem>> continuation);

    /**
     * 获取dataSourceId对应的{@link ResourceItem} 集合
     *
     * @param context {@link Context}
     * @param loadOnlineData 是否加载在线(服务器)数据
     * @param dataSourceId 数据获取地址ID
     * @param continuation {@link Continuation}
     * @return {@link ResourceItem} 集合
     */
    Object loadWallpaperByType(Context context, boolean loadOnlineData, int dataSourceId, Continuation<? super List<ChooseWallpaperItem>> continuation);

    /**
     * 获取默认显示的 {@link ResourceItem} 集合
     * @param context {@link Context}
     * @param continuation {@link Continuation}
     * @return {@link ResourceItem} 集合
     */
    Object loadDefaultWallpaper(Context context, Continuation<? super List<ChooserAiWallpaperItem>> continuation);
}
