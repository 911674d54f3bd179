/*
 * Restores wallpaper themes on fold devices by overriding the device type and the way themes are
 * counted from the backup JSON. countThemesFromJson opens the file through the plugin handler and
 * deserializes a list of InspirationThemeData. It then drops themes this device cannot take. What
 * fits under a 50-parent limit goes into getThemesToBackup, and the method returns how many parent
 * themes it accepted. A missing descriptor and any exception both yield 0.
 */
package com.oplus.wallpapers.restore.devices

import android.content.Context
import com.google.gson.GsonBuilder
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.wallpapers.DeviceType
import com.oplus.wallpapers.backup.WallpaperRestoreDeserializer
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.restore.NewRestorePlugin
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

class FoldDeviceRestore(context: Context,
                        config: BREngineConfig,
                        restorePlugin: NewRestorePlugin
) : BaseDeviceRestore(context, config, restorePlugin) {
    companion object {
        const val TAG = "FoldDeviceRestore"
    }

    override fun getDeviceType(): DeviceType {
        return DeviceType.FOLD
    }

    /**
     * maxCount is subtracted from the 50-slot limit, so at most 50 - maxCount parent themes from
     * this file are accepted.
     */
    override fun countThemesFromJson(dataJsonPath: String, maxCount: Int): Int {
        // A null descriptor skips all of the work and returns 0 through the elvis branch at the
        // end.
        return getPluginHandler().getFileDescriptor(dataJsonPath)?.let { descriptor ->
            var isr: InputStreamReader? = null
            try {
                isr = InputStreamReader(FileInputStream(descriptor), StandardCharsets.UTF_8)
                // The registered deserializers build the lock and home wallpaper styles inside
                // each theme; every other field uses Gson's default mapping.
                val gson = GsonBuilder()
                    .registerTypeAdapter(LockWallpaperStyle::class.java, WallpaperRestoreDeserializer.LockWallpaperStyleDeserializer())
                    .registerTypeAdapter(HomeWallpaperStyle::class.java, WallpaperRestoreDeserializer.HomeWallpaperStyleDeserializer())
                    .create()
                // 使用Gson反序列化数据，过滤一些不合法的主题
                val themes = gson.fromJson<List<InspirationThemeData>?>(isr, ThemeListTypeToken().type).let { remainList ->
                    LogUtils.debug(TAG, remainList.toString())
                    if (!remainList.isNullOrEmpty()) {
                        remainList.toMutableList().also { mutableList ->
                            if (mutableList.isEmpty()) {
                                return@let mutableList
                            }

                            // Each filter below first gathers matches into removeList and removes
                            // them afterwards, because removing while iterating the list would
                            // throw ConcurrentModificationException. An empty list after any
                            // filter ends the chain early.
                            var removeList: MutableList<InspirationThemeData>
                            // 不是同一品牌时不能备份全部主题
                            if (!isSameBrand()) {
                                LogUtils.debug(TAG, "is not same brand,can't backup all themes")
                                removeList = ArrayList()
                                for (iwd in mutableList) {
                                    if (iwd.themeType in listOf(0, 2)) {
                                        removeList.add(iwd)
                                    }
                                }
                                mutableList.removeAll(removeList)
                            }
                            if (mutableList.isEmpty()) {
                                LogUtils.debug(TAG, "cross brand backup,can backup theme is empty")
                                return@let mutableList
                            }
                            // 新设备不支持涂鸦
                            if (!DeviceUtils.isMinimalAnimationLevel()) {
                                LogUtils.debug(TAG, "new devices is not support graffiti")
                                removeList = ArrayList()
                                for (iwd in mutableList) {
                                    if (iwd.themeType == 3) {
                                        removeList.add(iwd)
                                    }
                                }
                                mutableList.removeAll(removeList)
                            }
                            if (mutableList.isEmpty()) {
                                LogUtils.debug(TAG, "cross anim level backup,can backup theme is empty")
                                return@let mutableList
                            }
                            // 新设备为轻量OS，不支持照片主题
                            if (!DeviceUtils.isFeatureDisabled()) {
                                LogUtils.debug(TAG, "new devices has light_weight_os_func_feature,not support photo_frame")
                                removeList = ArrayList()
                                for (iwd in mutableList) {
                                    if (iwd.themeType == 1) {
                                        removeList.add(iwd)
                                    }
                                }
                                mutableList.removeAll(removeList)
                            }
                            if (mutableList.isEmpty()) {
                                LogUtils.debug(TAG, "cross os weight backup,can backup theme is empty")
                                return@let mutableList
                            }
                            // 新设备不支持视频壁纸
                            if (!AppFeatureUtil.isVideoWallpaperFeature()) {
                                LogUtils.debug(TAG, "new devices not support video wallpaper")
                                removeList = ArrayList()
                                for (iwd in mutableList) {
                                    // A theme is removed if either its lock or its home wallpaper
                                    // media is a video.
                                    if (iwd.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isVideo()
                                        || iwd.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isVideo()) {
                                        removeList.add(iwd)
                                    }
                                }
                                mutableList.removeAll(removeList)
                            }
                            if (mutableList.isEmpty()) {
                                LogUtils.debug(TAG, "cross video wallpaper backup,can backup theme is empty")
                            }
                        }
                    } else {
                        LogUtils.error(TAG, "backup themes is null or empty")
                        ArrayList<InspirationThemeData>()
                    }
                }

                // Only themes with parentThemeId -1 count toward the limit; child themes are
                // carried along with their parent. Example: maxCount 30 and 12 parents gives 42,
                // which is at most 50, so every remaining theme, children included, is added and
                // 12 is returned.
                return if (themes.isNotEmpty()) {
                    // 统计父主题数量
                    val maxCountInner = themes.count { it.parentThemeId == -1 }
                    LogUtils.debug(TAG, "getMaxCount: mMaxCount =  $maxCountInner")
                    if ((maxCountInner + maxCount) <= 50) {
                        getThemesToBackup().addAll(themes)
                        maxCountInner
                    } else {
                        // Example: maxCount 45 with 8 parents gives 53, which is over 50, so
                        // canBackupCount is 5, five parents are kept and 5 is returned. If
                        // maxCount is above 50 the value is negative, take throws, and the catch
                        // below returns 0.
                        val canBackupCount = 50 - maxCount
                        val themeList = themes.filter { it.parentThemeId == -1 }.toMutableList()
                        val wrapList = themes.filter { it.parentThemeId != -1 }
                        if (themeList.size > 1) {
                            themeList.sortWith(InUseComparator())
                        }
                        // sortWith is stable, so after this second sort the order is by descending
                        // updateTime, and inUse only decides the order between equal update times.
                        if (themeList.size > 1) {
                            themeList.sortWith(UpdateTimeComparator())
                        }
                        val canBackupThemeList = themeList.take(canBackupCount)
                        canBackupThemeList.forEach { iwd ->
                            getThemesToBackup().add(iwd)
                            // Only the first child whose parentThemeId matches the parent's id is
                            // added; any other children of that parent are left out.
                            wrapList.firstOrNull { it.parentThemeId == iwd.id }?.let { wrapItem ->
                                getThemesToBackup().add(wrapItem)
                            }
                        }
                        canBackupCount
                    }
                } else 0
            } catch (e: Exception) {
                // Any exception while reading, parsing or filtering is logged, and the method
                // counts 0 themes.
                LogUtils.error(TAG, "fromJson error: ${e.message}")
                return 0
            } finally {
                // Closing the reader also closes the FileInputStream it wraps; a close failure is
                // only logged, so it cannot replace the return value.
                isr?.let {
                    try {
                        it.close()
                    } catch (e: Exception) {
                        LogUtils.error(TAG, "close error: ${e.message}")
                    }
                }
            }

        } ?: return 0

    }

}
