package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import android.os.Bundle
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

class InspirationThemeProvider : ContentProvider() {

    // 1 = lock screen, 2 = home screen, 3 = both
    private var applyWhichWallpaper = -1

    // Copies the current theme data into new third-party theme entries for the pad, fold and
    // default device layouts and saves them.
    private suspend fun addThirdPartyWallpaper(
        extras: Bundle?,
        folderId: Int,
        currentThemeData: InspirationThemeData,
        subCurrentThemeData: InspirationThemeData?
    ) {

        val thirdPartyThemeData = ParcelableUtils.copyParcelable(currentThemeData)
        val now = System.currentTimeMillis()
        thirdPartyThemeData.id = folderId
        thirdPartyThemeData.createTime = now
        thirdPartyThemeData.updateTime = now
        thirdPartyThemeData.inUse = true
        thirdPartyThemeData.from = 8

        // On a pad the method always returns after this block; if applyWhichWallpaper is not 1, 2
        // or 3, nothing is saved.
        if (DisplayUtils.isPadDevice()) {
            when (applyWhichWallpaper) {
                1 -> {
                    copyLockWallpaperFiles(currentThemeData, thirdPartyThemeData)
                    // 生成第三方的theme数据
                    generateThirdPartyWallpaperThemeData(thirdPartyThemeData)
                    thirdPartyThemeData.inUse = true
                    // The copy is taken after the theme data is generated, so the second entry
                    // carries the same generated data. Only its id, parent and in-use flag differ.
                    val mainDark = ParcelableUtils.copyParcelable(thirdPartyThemeData)
                    // Paired entries always take ids folderId and folderId + 1; for example,
                    // folder 40 gives 40 for the main entry and 41 for the child, whose
                    // parentThemeId is 40.
                    mainDark.id = folderId + 1
                    mainDark.parentThemeId = folderId
                    mainDark.inUse = false
                    // The main entry is added before its child, which is added with false and
                    // stored as not in use.
                    inspirationThemeRepository.addTheme(thirdPartyThemeData)
                    inspirationThemeRepository.addTheme(mainDark, false)
                }

                2 -> {
                    copyHomeWallpaperFiles(currentThemeData, thirdPartyThemeData)
                    // 生成第三方的theme数据
                    generateThirdPartyWallpaperThemeData(thirdPartyThemeData)
                    thirdPartyThemeData.inUse = true
                    // Home-screen entries on a pad are saved with themeType 0. The child entry
                    // copies this value.
                    thirdPartyThemeData.themeType = 0
                    val homeDark = ParcelableUtils.copyParcelable(thirdPartyThemeData)
                    homeDark.id = folderId + 1
                    homeDark.parentThemeId = folderId
                    homeDark.inUse = false
                    inspirationThemeRepository.addTheme(thirdPartyThemeData)
                    inspirationThemeRepository.addTheme(homeDark, false)
                }

                3 -> {
                    // When both screens are applied on a pad, the current theme data is not used.
                    // A fresh main/sub pair is built for this folder instead.
                    val padWallpaper = WallpaperThemeDataGenerator.generatePadThemeDataPair(
                        requireContext(),
                        folderId
                    )
                    val mainThemeData = padWallpaper.first
                    val subThemeData = padWallpaper.second
                    mainThemeData.let { mainTheme ->
                        mainTheme.id = folderId
                        mainTheme.createTime = now
                        mainTheme.updateTime = now
                        mainTheme.inUse = true
                        mainTheme.from = 8
                        inspirationThemeRepository.addTheme(mainTheme)
                    }

                    subThemeData.let { subTheme ->
                        subTheme.id = folderId + 1
                        subTheme.createTime = now
                        subTheme.updateTime = now
                        subTheme.parentThemeId =
                            mainThemeData.id
                                ?: inspirationThemeRepository.getNextId()
                        subTheme.from = 8
                        subTheme.inUse = false
                        inspirationThemeRepository.addTheme(subTheme, false)
                    }
                }
            }
            return
        } else if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
            if (thirdPartyThemeData.id == null) {
                LogUtils.warn("InspirationThemeProvider", "wrong number $thirdPartyThemeData")
                return
            }
            if (subCurrentThemeData?.id == null) {
                LogUtils.warn("InspirationThemeProvider", "subCurrentThemeData is null")
                return
            }
            val subThirdPartyThemeData = ParcelableUtils.copyParcelable(subCurrentThemeData)
            subThirdPartyThemeData.id = thirdPartyThemeData.id?.plus(1)
            subThirdPartyThemeData.createTime = now
            subThirdPartyThemeData.updateTime = now
            subThirdPartyThemeData.inUse = false
            subThirdPartyThemeData.from = 8
            // This falls back to -1 only when extras is null. Any value other than 16, 32 or 48
            // stops the save before any file is copied.
            val deviceType = extras?.getInt("DEVICE_TYPE") ?: -1
            if (deviceType != 16
                && deviceType != 32
                && deviceType != 48
            ) {
                LogUtils.info("InspirationThemeProvider", "wrong number deviceType $deviceType")
                return
            }
            // A value of 3 copies no files here. Both entries are still generated and saved below.
            when (applyWhichWallpaper) {
                1 -> {
                    copyLockWallpaperFiles(currentThemeData, thirdPartyThemeData)
                    copyLockWallpaperFiles(subCurrentThemeData, subThirdPartyThemeData)
                }

                2 -> {
                    copyHomeWallpaperFiles(currentThemeData, thirdPartyThemeData)
                    copyHomeWallpaperFiles(subCurrentThemeData, subThirdPartyThemeData)
                }
            }
            // 生成第三方的theme数据
            generateThirdPartyWallpaperThemeData(thirdPartyThemeData, true)
            generateThirdPartyWallpaperThemeData(subThirdPartyThemeData, false)

            // For home-only or both-screen applies, the thumbnail comes from the generated lock
            // style of the main entry. The outThumbnail comes from the generated lock style of the
            // sub entry.
            if (applyWhichWallpaper == 2 || applyWhichWallpaper == 3) {
                thirdPartyThemeData.thumbnail =
                    thirdPartyThemeData.extThemeData.extLockWallpaperStyle.generatedThumbnail
                thirdPartyThemeData.outThumbnail =
                    subThirdPartyThemeData.extThemeData.extLockWallpaperStyle.generatedThumbnail
            }

            thirdPartyThemeData.inUse = true
            // The child id and parent link are set again right before saving. This keeps the
            // pairing at id + 1 and points the child back to the main entry.
            subThirdPartyThemeData.id = thirdPartyThemeData.id!! + 1
            subThirdPartyThemeData.parentThemeId = thirdPartyThemeData.id!!
            subThirdPartyThemeData.inUse = false

            inspirationThemeRepository.addTheme(thirdPartyThemeData)
            inspirationThemeRepository.addTheme(subThirdPartyThemeData, false)
        } else {
            // Off pad and fold devices, only one entry is saved. If applyWhichWallpaper is 3 or
            // -1, no files are copied.
            when (applyWhichWallpaper) {
                1 -> {
                    copyLockWallpaperFiles(currentThemeData, thirdPartyThemeData)
                }

                2 -> {
                    copyHomeWallpaperFiles(currentThemeData, thirdPartyThemeData)
                }
            }
            // 生成第三方的theme数据
            generateThirdPartyWallpaperThemeData(thirdPartyThemeData)
            inspirationThemeRepository.addTheme(thirdPartyThemeData)
        }
    }


}
