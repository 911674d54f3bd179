/*
 * Keeps one-time consent and tip flags in WallpaperPrefs as ints, where only a stored 1 counts as
 * set and a missing key reads as 0, and builds two confirmation dialogs for downloads. Each getter
 * pairs with a setter through the same key string, so renaming a key on one side alone loses the
 * stored value. Every setter writes 1 except setLivePhotoTipsShown, which can also write 0. Three
 * getters (statement, wallpaper download, AI) return true without touching prefs when
 * AppFeatureOptionsImpl.isExp() is true. The dialog builders only create dialogs, so the caller
 * must show them.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.text.format.Formatter
import android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import com.oplus.wallpapers.utils.AppFeatureOptionsImpl

object StatementUtils {
    const val REQUEST_STORAGE_PERMISSION = 19

    fun isStatementAgreed(context: Context): Boolean {
        // When isExp() is true, the stored agree_statement value is never read, so a stored 0 or a
        // missing key still yields true.
        return if (AppFeatureOptionsImpl.isExp()) {
            true
        } else {
            WallpaperPrefs.getInt(context, "agree_statement", 0) == 1
        }
    }

    /**
     * The countries where system wallpapers may be downloaded in the background: the domestic
     * region of the ROM (system_ext area "domestic").
     */
    fun isOrangeCountry(context: Context): Boolean =
        com.oplus.wallpapers.rely.utils.DeviceUtils.isDomesticVersion()

    fun isWallpaperDownloadStatementAgreed(context: Context): Boolean {
        return if (AppFeatureOptionsImpl.isExp()) {
            true
        } else {
            // Reads the key that setWallpaperDownloadStatementAgreed writes; any stored value
            // other than 1 counts as not agreed.
            WallpaperPrefs.getInt(
                context,
                "agree_wallpaper_download_statement",
                0
            ) == 1
        }
    }

    fun isAiStatementAgreed(context: Context): Boolean {
        return if (AppFeatureOptionsImpl.isExp()) {
            true
        } else {
            WallpaperPrefs.getInt(context, "agree_ai_statement", 0) == 1
        }
    }

    fun isAiStatementClicked(context: Context): Boolean {
        // Has no isExp() shortcut, unlike isAiStatementAgreed, so this flag always comes from
        // prefs even when the AI statement counts as agreed.
        return WallpaperPrefs.getInt(context, "agree_ai_statement_clicked", 0) == 1
    }

    fun isMobileDataUseAgreed(context: Context): Boolean {
        // This getter and the ones below it have no isExp() shortcut, so they hold true only after
        // their matching setter has run.
        return WallpaperPrefs.getInt(
            context,
            "agree_use_mobile_data",
            0
        ) == 1
    }

    fun isAiCopyWriterStatementAgreed(context: Context): Boolean {
        return WallpaperPrefs.getInt(
            context,
            "agree_ai_copy_writer_statement",
            0
        ) == 1
    }

    fun isAiCameraMovementStatementAgreed(context: Context): Boolean {
        return WallpaperPrefs.getInt(
            context,
            "agree_ai_camera_movement_statement",
            0
        ) == 1
    }

    fun isAiVideoMattingStatementAgreed(context: Context): Boolean {
        return WallpaperPrefs.getInt(
            context,
            "agree_ai_video_matting_statement",
            0
        ) == 1
    }

    fun isLivePhotoTipsShown(context: Context): Boolean {
        return WallpaperPrefs.getInt(context, "live_photo_tips_had_show", 0) == 1
    }

    /**
     * Declared as a member extension of this object, so callers need StatementUtils in scope,
     * through an import or with(StatementUtils), to call it on a Context.
     */
    fun Context.isLivePhotoUseAiPermission(): Boolean {
        return WallpaperPrefs.getInt(
            this,
            "live_photo_use_ai_permission",
            0
        ) == 1
    }

    /**
     * Despite the context parameter, this only reads the SDK level; 35 and below returns true.
     */
    fun isVersionAtMost35(context: Context): Boolean {
        return AbsWallpapersApp.getSdkInt() <= 35
    }

    fun setStatementAgreed(context: Context) {
        WallpaperPrefs.putInt(context, "agree_statement", 1)
    }

    fun setWallpaperDownloadStatementAgreed(context: Context) {
        WallpaperPrefs.putInt(context, "agree_wallpaper_download_statement", 1)
    }

    fun setAiStatementAgreed(context: Context) {
        WallpaperPrefs.putInt(context, "agree_ai_statement", 1)
    }

    fun Context.setAiStatementClicked() {
        WallpaperPrefs.putInt(this, "agree_ai_statement_clicked", 1)
    }

    fun setMobileDataUseAgreed(context: Context) {
        WallpaperPrefs.putInt(context, "agree_use_mobile_data", 1)
    }

    fun setAiCopyWriterStatementAgreed(context: Context) {
        WallpaperPrefs.putInt(context, "agree_ai_copy_writer_statement", 1)
    }

    fun setAiCameraMovementStatementAgreed(context: Context) {
        WallpaperPrefs.putInt(context, "agree_ai_camera_movement_statement", 1)
    }

    fun setAiVideoMattingStatementAgreed(context: Context) {
        WallpaperPrefs.putInt(context, "agree_ai_video_matting_statement", 1)
    }

    fun setLivePhotoTipsShown(context: Context, shown: Boolean) {
        // Passing false stores 0, which makes isLivePhotoTipsShown return false again, so the tip
        // can be shown once more.
        WallpaperPrefs.putInt(context, "live_photo_tips_had_show", if (shown) 1 else 0)
    }

    fun Context.setLivePhotoUseAiPermission() {
        WallpaperPrefs.putInt(this, "live_photo_use_ai_permission", 1)
    }

    fun setSystemDownloadOpen(context: Context) {
        // Writes WallpaperPrefs.SYSTEM_DOWNLOAD_OPEN_DEFAULT rather than a fixed true, so the
        // stored value follows whatever that default is.
        WallpaperPrefs.putBoolean(
            context,
            "system_download_open",
            WallpaperPrefs.SYSTEM_DOWNLOAD_OPEN_DEFAULT
        )
    }

    fun createNoSpaceDialog(
        context: Context,
        size: String?,
        doOnConfirm: () -> Unit
    ): AlertDialog {
        // The positive button runs doOnConfirm, the negative button has a null listener so it only
        // dismisses, and setCancelable(false) blocks back-press and outside-touch dismissal,
        // leaving the two buttons as the only way out.
        val alertDialog: AlertDialog = COUIAlertDialogBuilder(context)
            .setTitle(context.getString(R.string.online_wallpaper_no_space))
            .setMessage(context.getString(R.string.online_wallpaper_no_space_release_statement, size))
            .setPositiveButton(R.string.online_wallpaper_no_space_release_button) { _, _ ->
                doOnConfirm()
            }
            .setNegativeButton(R.string.setting_wallpaper_cancel, null)
            .setCancelable(false)
            .create()
        // window can be null, hence the safe calls; the flag applies to the decor view itself, not
        // to the title, message or buttons inside it.
        alertDialog.window?.decorView?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        return alertDialog
    }

    /**
     * fileSize is a byte count formatted for display by Formatter.formatFileSize.
     */
    fun createMobileNetworkDialog(
        context: Context,
        fileSize: Long,
        doOnConfirm: () -> Unit
    ): AlertDialog {
        val alertDialog: AlertDialog = COUIAlertDialogBuilder(context)
            .setTitle(context.getString(R.string.online_wallpaper_download_with_mobile_network_statement))
            .setMessage(context.getString(R.string.online_wallpaper_download_with_mobile_network_file_size, Formatter.formatFileSize(context, fileSize)))
            .setPositiveButton(R.string.online_wallpaper_download_with_mobile_network_continue) { _, _ ->
                doOnConfirm()
            }
            .setNegativeButton(R.string.setting_wallpaper_cancel, null)
            .setCancelable(false)
            .create()
        // Same accessibility setting as in createNoSpaceDialog.
        alertDialog.window?.decorView?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        return alertDialog
    }
}
