package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.ApplyThemeUtil
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InspirationThemeProvider : ContentProvider() {
    private lateinit var mScope: CoroutineScope

    companion object {
        private const val TAG = "InspirationThemeProvider"
        private const val SETTINGS_CURRENT_NOT_TRIAL_THEME = "current_not_trial_theme"
        private const val CUSTOM_COLOR_KEY = "custom_color_key"
        private const val SELF_COLOR_KEY = "self_color_key"
        private const val CATEGORY_KEY = "category_key"
        private const val INDEX_KEY = "index_key"
        private const val TWO_TONE_KEY = "two_tone_key"
    }

    private fun recoverLastTheme() {
        mScope.launch {
            context?.let { mContext ->
                val oldThemeId =
                    Settings.System.getInt(mContext.contentResolver, SETTINGS_CURRENT_NOT_TRIAL_THEME, -1)
                val oldTheme = InspirationThemeRepoImpl.getInstance(mContext).getInspirationThemeById(oldThemeId)
                    ?: InspirationThemeRepoImpl.getInstance(mContext).getLastUpdateInspirationThemeByFrom()
                // 恢复
                val applyService =
                    ServiceProvider.getService(IApplyThemeService::class.java)!! as IApplyThemeService
                val result = applyService.applyGeneratedTheme(context as Context, oldTheme)
                // Follow-up work runs only when the apply succeeded and a saved id existed. If the
                // fallback theme was applied because no id was stored, the in-use marker and trial
                // cleanup are left untouched.
                if (result && oldThemeId != -1) {
                    // On tablet devices, a theme flagged for the flip sub-display also gets a
                    // secondary home wallpaper, preferring the lock bitmap and falling back to the
                    // home bitmap.
                    if (DeviceUtil.isTabletDeviceContext(mContext) && (oldTheme?.applyFlipSubDisplay == true)) {
                        AppLogger.log(TAG, "applyFlipSubDisplay:" + oldTheme.id)
                        val (homeBitmap, lockBitmap) = BitmapUtil.getHomeAndLockBitmaps(
                            mContext,
                            oldTheme
                        )
                        ApplyThemeUtil.createSecondaryHomeWallpaper(
                            mContext,
                            lockBitmap ?: homeBitmap,
                            oldTheme,
                        )
                    }

                    // This is read after the apply; the trial check below decides whether the
                    // theme in use is deleted and AOD creator mode is exited.
                    val newTheme =
                        InspirationThemeRepoImpl.getInstance(mContext).getCurrentUseTheme() as InspirationThemeData
                    if (oldTheme != null) {
                        // A theme that already has a parent id is passed as its own parent.
                        // Otherwise the child looked up by this id is used, falling back to the
                        // theme itself.
                        val parentTheme = if (oldTheme.parentThemeId != -1) {
                            oldTheme
                        } else {
                            InspirationThemeRepoImpl.getInstance(context as Context)
                                .getThemeDataByPid(oldTheme.id!!) ?: oldTheme
                        }
                        (ServiceProvider.getService(IApplyThemeService::class.java)!! as IApplyThemeService)
                            .notifySystemUi(context as Context, oldTheme, parentTheme)
                    }
                    InspirationThemeRepoImpl.getInstance(mContext).updateInUseItem(oldThemeId)
                    if (newTheme.themeStoreIsTrial) {
                        InspirationThemeRepoImpl.getInstance(mContext).deleteTheme(newTheme)
                        PersonalizeManager.exitAodCreatorTheme()
                    }
                }
            }
        }
    }

    private fun reductionLastTheme(): Boolean {
        val mContext: Context = context ?: return false
        val oldThemeId =
            Settings.System.getInt(mContext.contentResolver, SETTINGS_CURRENT_NOT_TRIAL_THEME, -1)
        AppLogger.log(TAG, "reductionLastTheme currentId: $oldThemeId")
        // A negative stored id means no non-trial theme was ever saved (the settings default is
        // -1), so there is nothing to restore and the caller gets false.
        if (oldThemeId < 0) return false
        // The restore runs asynchronously; true only means a restore was started, not that it
        // succeeded.
        mScope.launch {
            doApplyTheme(
                mContext,
                ResourceTypeConstants.DESK_WALLPAPER or ResourceTypeConstants.LOCK_WALLPAPER or ResourceTypeConstants.FONT,
                oldThemeId
            )
        }
        return true
    }

    private suspend fun doApplyTheme(context: Context, resType: Int, oldThemeId: Int) {
        // 还原
        val inspirationRepo = InspirationThemeRepoImpl.getInstance(context)
        // The current theme is read before applying, so it still refers to the trial theme being
        // replaced when the callback runs.
        val newTheme = inspirationRepo.getCurrentUseTheme() as InspirationThemeData
        ResManager.applyTheme("InspirationThemeProvider", context, oldThemeId, resType) {
            // Note the precedence: `resType and COLORFUL` is evaluated before `!= 0`, so the trial
            // cleanup only runs when the requested types include COLORFUL. The wallpaper and font
            // mask from reductionLastTheme does not include it, so that path never deletes the
            // trial theme here.
            if (it && resType and ResourceTypeConstants.COLORFUL != 0 && newTheme.themeStoreIsTrial) {
                AppLogger.log(
                    TAG,
                    "inspirationRepo.deleteTheme(newTheme) exitAodCreatorTheme $newTheme"
                )
                if (newTheme.id != null) {
                    inspirationRepo.deleteTheme(newTheme)
                    AODCreatorThemeUtil.finishTrailAodTheme(context)
                }
                if (!AODCreatorThemeUtil.isAodCreatorMode(context)) {
                    AppLogger.log(TAG, "doApplyTheme deleteTheme, exit AodCreatorMode")
                    AODCreatorThemeUtil.exitAodCreatorTheme(context)
                }
            }
        }
    }

    /**
     * Revokes only the read grant given to the AOD package for this URI.
     */
    private fun removePermissions(uri: String) {
        context?.revokeUriPermission(
            "com.oplus.aod",
            Uri.parse(uri),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }

    private fun saveLastTheme() {
        mScope.launch {
            context?.let { mContext ->
                val inspirationRepo = InspirationThemeRepoImpl.getInstance(mContext)
                val theme = inspirationRepo.getCurrentUseTheme() as InspirationThemeData
                AppLogger.log(
                    TAG,
                    "saveLastTheme theme: ${theme.themeStoreIsTrial}   id:${theme.id}"
                )
                // Only non-trial themes are remembered, so a restore never returns to a trial
                // theme. A null id leaves the previous saved value in place.
                if (!theme.themeStoreIsTrial) {
                    theme.id?.let { id ->
                        Settings.System.putInt(
                            mContext.contentResolver,
                            SETTINGS_CURRENT_NOT_TRIAL_THEME,
                            id
                        )
                    }
                }
            }
        }
    }

    private suspend fun saveSystemColor(
        inspirationThemeData: InspirationThemeData?,
        bundle: Bundle
    ) {
        // Without theme data there is nothing to update, so the bundle is ignored.
        if (null == inspirationThemeData) return
        // Missing bundle keys default to 0 for category, index and two-tone, and to -1 for the
        // custom color. The self color array may be null.
        inspirationThemeData.inspirationTheme.colorStyle.category =
            bundle.getInt(CATEGORY_KEY, 0)
        inspirationThemeData.inspirationTheme.colorStyle.selectIndex =
            bundle.getInt(INDEX_KEY, 0)
        inspirationThemeData.inspirationTheme.colorStyle.twoTone =
            bundle.getInt(TWO_TONE_KEY, 0)
        inspirationThemeData.inspirationTheme.colorStyle.customColor =
            bundle.getInt(CUSTOM_COLOR_KEY, -1)
        inspirationThemeData.inspirationTheme.colorStyle.selfColor =
            bundle.getIntArray(SELF_COLOR_KEY)
        // 保存数据库
        val inspirationRepo =
            getInspirationThemeRepository()
        inspirationRepo.updateTheme(inspirationThemeData)
        AppLogger.log(
            TAG,
            "EVENT_DESK_SYSTEM_COLOR_PICKER updateSystemColor ${inspirationThemeData.inspirationTheme.colorStyle}"
        )
    }
}
