package com.oplus.wallpapers.model.wearable

import android.net.Uri

/**
 * 手表信息数据源。
 */
internal interface WearableInfoDataSource {
    /**
     * 获取已连接设备信息。
     *
     * @param timeout 超时时间.
     * @return 已连接设备的 [DeviceInfo]，可能为 null。
     */
    suspend fun getConnectedDeviceInfo(timeout: Long): DeviceInfo?

    /**
     * 设置手表壁纸。
     *
     * @param unique 手表的唯一标识符。
     * @param original 原始表盘图片 Uri。
     * @param cropped 裁剪后的表盘图片 Uri。
     * @param timeout 超时时间.
     * @return 请求结果，可能为 null。
     */
    suspend fun setWallpaper(unique: String, original: Uri, cropped: Uri, timeout: Long): SetWearableWallpaperResult?
}
