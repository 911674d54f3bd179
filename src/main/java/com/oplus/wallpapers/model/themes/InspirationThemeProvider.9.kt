package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import android.os.Bundle
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

class InspirationThemeProvider : ContentProvider() {

    companion object {
        private const val TAG = "InspirationThemeProvider"
    }

    private suspend fun updateSystemColor(extras: Bundle?): Bundle? {
        val context = context
        if (extras == null) return null
        // Both checks return null, so a null extras or no theme in use leaves everything
        // unchanged; the function also returns null after saving.
        val currentUseTheme = inspirationThemeRepository.getCurrentUseTheme()
        if (currentUseTheme == null) {
            return null
        }
        if (context != null && (DisplayUtils.isFoldOnlyDeviceState(context) || DisplayUtils.isPadDevice())) {
            LogUtils.info(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER isFoldDevice or isPadDevice")
            val inspirationThemeRepository =
                InspirationThemeRepoImpl.getInstance(context)
            val pidTheme =
                inspirationThemeRepository.getThemeDataByPid(currentUseTheme.id!!)
            saveSystemColor(currentUseTheme, extras)

            // On fold or pad devices the color is saved twice, first from the theme in use, then
            // from its pid-linked theme when one exists, so that pid-linked theme's values are
            // written last.
            saveSystemColor(pidTheme ?: currentUseTheme, extras)
        } else {
            saveSystemColor(currentUseTheme, extras)
        }
        return null
    }

    private suspend fun updateThirdPartyWallpaper(
        extras: Bundle?,
        currentThemeData: InspirationThemeData
    ) {
        var id = currentThemeData.id
        if (id == null) {
            // A theme without an id gets a fresh one from the repository; on fold devices a
            // missing id instead stops the update below.
            id = inspirationThemeRepository.getNextId()
        }

        val currentTime = System.currentTimeMillis()
        val copyThemeData = ParcelableUtils.copyParcelable(currentThemeData)
        if (DisplayUtils.isPadDevice()) {
            generateThirdPartyWallpaperThemeData(copyThemeData)

            copyThemeData.id = id
            copyThemeData.createTime = currentTime
            copyThemeData.updateTime = currentTime
            copyThemeData.rank = currentThemeData.rank
            copyThemeData.from = 8
            copyThemeData.inUse = true

            val copyPadData = ParcelableUtils.copyParcelable(copyThemeData)

            // The pad copy takes the next id and points back to the main copy through
            // parentThemeId, so the pair is id and id + 1, e.g. 40 and 41. Only the main copy is
            // marked in use.
            copyPadData.id = id + 1
            copyPadData.parentThemeId = id
            copyPadData.inUse = false

            inspirationThemeRepository.updateInspirationTheme(copyThemeData)
            inspirationThemeRepository.updateInspirationTheme(copyPadData)
        } else if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
            val newCopyThemeData = copyThemeData
            if (currentThemeData.id == null) {
                LogUtils.warn(TAG, "wrong number $newCopyThemeData")
                return
            }
            val currentPid = newCopyThemeData.id!!
            val pidData = inspirationThemeRepository.getThemeDataByPid(currentPid)
            // With no pid-linked row, the original theme object is regenerated and saved in its
            // place.
            val pidThemeData = pidData ?: currentThemeData
            // A null extras gives -1 and a missing key gives 0; both fall to the else branch,
            // which only logs.
            val deviceType = extras?.getInt("DEVICE_TYPE") ?: -1
            when (deviceType) {
                // 16 regenerates only the current theme and its thumbnail.
                16 -> {
                    generateThirdPartyWallpaperThemeData(newCopyThemeData, true)
                    newCopyThemeData.thumbnail =
                        newCopyThemeData.extThemeData.extLockWallpaperStyle.generatedThumbnail
                    newCopyThemeData.updateTime = System.currentTimeMillis()
                    inspirationThemeRepository.updateInspirationTheme(newCopyThemeData)
                }

                // 32 regenerates the pid-linked theme and copies its lock thumbnail into
                // outThumbnail of the current copy.
                32 -> {
                    generateThirdPartyWallpaperThemeData(pidThemeData, false)

                    val wallpaperThemePropertyData = pidThemeData.extThemeData
                    val extOutLockWallpaperStyle =
                        wallpaperThemePropertyData.extLockWallpaperStyle
                    newCopyThemeData.outThumbnail = extOutLockWallpaperStyle.generatedThumbnail

                    newCopyThemeData.updateTime = System.currentTimeMillis()
                    pidThemeData.updateTime = System.currentTimeMillis()

                    inspirationThemeRepository.updateInspirationTheme(pidThemeData)
                    inspirationThemeRepository.updateInspirationTheme(newCopyThemeData)
                }

                // 48 regenerates both; the thumbnails are replaced only when the lock wallpaper
                // needs to change, but both rows are still saved.
                48 -> {
                    generateThirdPartyWallpaperThemeData(newCopyThemeData, true)
                    generateThirdPartyWallpaperThemeData(pidThemeData, false)
                    if (isNeedToChangeLockWallpaper()) {
                        newCopyThemeData.thumbnail =
                            newCopyThemeData.extThemeData.extLockWallpaperStyle.generatedThumbnail

                        val wallpaperThemePropertyData = pidThemeData.extThemeData
                        val wallpaperStyleFold = wallpaperThemePropertyData.extLockWallpaperStyle
                        newCopyThemeData.outThumbnail =
                            wallpaperStyleFold.generatedThumbnail
                    }

                    newCopyThemeData.updateTime = System.currentTimeMillis()
                    pidThemeData.updateTime = System.currentTimeMillis()

                    inspirationThemeRepository.updateInspirationTheme(newCopyThemeData)
                    inspirationThemeRepository.updateInspirationTheme(pidThemeData)
                }

                else -> {
                    LogUtils.info(TAG, "wrong number deviceType $deviceType")
                }
            }
        } else {
            // The phone path works on a fresh copy and saves through updateTheme instead of
            // updateInspirationTheme.
            val newPhoneCopy = ParcelableUtils.copyParcelable(currentThemeData)
            generateThirdPartyWallpaperThemeData(newPhoneCopy)

            newPhoneCopy.updateTime = System.currentTimeMillis()
            inspirationThemeRepository.updateTheme(newPhoneCopy)
        }
    }

}
