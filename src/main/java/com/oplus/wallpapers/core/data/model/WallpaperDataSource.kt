package com.oplus.wallpapers.core.data.model

import android.graphics.Bitmap
import java.io.InputStream

/**
 * Implementations return a SetWallpaperResult code rather than throwing. Stream and bitmap are
 * both optional for home and lock screens, so at least one must be non-null or the call fails with
 * FAILED. Setting both screens accepts only a bitmap.
 */
interface WallpaperDataSource {
    /**
     * 设置主屏幕壁纸。
     *
     * 此函数需要在协程中调用，因为它可能是一个耗时操作。
     * 输如流和图片,获取壁纸失败,统一返回[SetWallpaperResult.FAILED],成功返回[SetWallpaperResult.SUCCESS]
     *
     * @param stream 输入流，包含壁纸图像数据。可为空，但需提供bitmap。
     * @param bitmap 直接提供壁纸图像。可为空，但需提供stream。
     * @param whichScreen 指定要设置壁纸的屏幕
     * @param isWallpaperBackupAble 是否需要备份
     */
    suspend fun setHomeScreenWallpaper(stream: InputStream? = null, bitmap: Bitmap? = null, whichScreen: Int, isWallpaperBackupAble: Boolean): Int

    /**
     * 设置锁屏壁纸。
     * 此函数需要在协程中调用，因为它可能是一个耗时操作。
     * 输如流和图片,获取壁纸失败,统一返回[SetWallpaperResult.FAILED],成功返回[SetWallpaperResult.SUCCESS]
     *
     * @param stream 输入流，包含壁纸图像数据。可为空，但需提供bitmap。
     * @param bitmap 直接提供壁纸图像。可为空，但需提供stream。
     * @param whichScreen 指定要设置壁纸的屏幕
     * @param isWallpaperBackupAble 是否需要备份
     */
    suspend fun setLockScreenWallpaper(stream: InputStream? = null, bitmap: Bitmap? = null, whichScreen: Int, isWallpaperBackupAble: Boolean): Int

    /**
     * 同时设置主屏幕和锁屏幕的壁纸。
     *
     * 此函数需要在协程中调用，因为它可能是一个耗时操作。
     * 输如流和图片,获取壁纸失败,统一返回[SetWallpaperResult.FAILED],成功返回[SetWallpaperResult.SUCCESS]
     *
     * @param bitmap 要设置的壁纸图像。
     * @param whichScreen 指定要设置壁纸的屏幕
     * @param isWallpaperBackupAble 是否需要备份
     */
    suspend fun setBothHomeScreenAndLockScreenWallpaper(bitmap: Bitmap?, whichScreen: Int, isWallpaperBackupAble: Boolean): Int
}
