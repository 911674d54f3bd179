/*
 * Routes a picked GIF wallpaper to one of two previews, and holds GIF helpers that stand apart
 * from that flow. createSelectDialog checks the size of the file behind the activity's intent URI
 * against MAX_LIMIT_MB. It then shows a bottom dialog whose callbacks either start a preview or
 * finish the activity. Both preview starters retarget the activity's own intent, so extras put on
 * it earlier travel to the next screen.
 */
package com.oplus.wallpapers.business.preview.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.net.Uri
import android.os.FileUtils
import android.widget.Toast
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.flip.GifWallpaperListDialogAdapter
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.UriPathUtils
import com.oplus.wallpapers.wallpaperpreview.WallpaperPreviewActivity
import com.oplus.wallpapers.wallpaperpreview.flip.FlipWallpaperConfirmActivity
import com.support.appcompat.R.anim
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object FlipPreviewUtils {

    const val WINDOW_CREATE_ULR_KEY = "CREATE_IMAGE_URL"
    const val FLIP_WINDOW_DATA_TYPE = "flip_window_data_type"
    const val PACKAGE_SECONDARYHOME = "com.oplus.secondaryhome"
    const val CLASS_CREATE_SECONDARY_WINDOW =
        "com.oplus.secondaryhome.action.CREATE_SECONDARY_WINDOW"
    const val CUSTOMIZE_DYNAMIC_WALLPAPER = 3
    /**
     * Size cap in megabytes; isFileWithinLimit turns it into 10 * 1024 * 1024 = 10,485,760 bytes,
     * and the dialog's toast shows it as a format argument.
     */
    const val MAX_LIMIT_MB = 10
    /**
     * Shared by both startActivityForResult calls, so the result handler cannot tell the two
     * previews apart by request code alone.
     */
    const val PREVIEW_STATEMENT_REQUEST_CODE = 0

    /**
     * False when the URI is null, cannot be mapped to a file path, or the file is missing; the
     * comparison is strict, so a file of exactly 10,485,760 bytes is rejected.
     */
    fun Activity.isFileWithinLimit(uri: Uri?): Boolean {
        if (uri == null) return false

        val pic = File(UriPathUtils.getFilePathByUri(this, uri) ?: return false)
        return pic.exists() && pic.length() < MAX_LIMIT_MB * 1024L * 1024L
    }

    /**
     * Copies the file on the IO dispatcher into filesDir/gif/latestgif.gif, creating the folder
     * and file when absent; the output stream truncates, so each call replaces the previous copy,
     * and the returned Job lets a caller wait before reading it.
     */
    fun Activity.copyGifToCache(file: File): Job = GlobalScope.launch(Dispatchers.IO) {
        val rootPath = "${this@copyGifToCache.filesDir.absolutePath}/gif"
        val oldRootDir = File(rootPath)
        val latestGif = File(oldRootDir, "latestgif.gif")

        if (!oldRootDir.exists()) {
            oldRootDir.mkdirs()
        }

        if (!latestGif.isFile) {
            latestGif.createNewFile()
        }

        FileInputStream(file).use { input ->
            FileOutputStream(latestGif).use { output ->
                FileUtils.copy(input, output)
            }
        }
    }

    fun Activity.createSelectDialog() {

        val arrayResursId = R.array.select_dialog_items_external_screen_gif
        val arrayStringItems = this.resources.getStringArray(arrayResursId)
        val adapterGif = GifWallpaperListDialogAdapter(this, arrayStringItems)
        // Checked once when the dialog opens; the item-click callback captures this result, so the
        // size is not re-read on click.
        val isFileWithinLimit = isFileWithinLimit(this.intent.data)
        // When the file is over the limit, index 1 is handed to the adapter's setSelectedIndex
        // before the dialog is shown.
        if (!isFileWithinLimit) adapterGif.setSelectedIndex(1)
        val builder =
            COUIAlertDialogBuilder(this, com.support.dialog.R.style.COUIAlertDialog_Bottom)
        builder.setAdapter(adapterGif) { dialog, which ->
            onGifDialogItemClick(this, isFileWithinLimit, builder, dialog, which)
        }
        builder.setNegativeButton(R.string.setting_wallpaper_cancel) { dialog, which ->
            onGifDialogNegativeClick(this, dialog, which)
        }
        // Like the negative button, cancelling finishes the activity, so closing the dialog
        // without picking an item ends this screen.
        builder.setOnCancelListener { dialog ->
            onGifDialogCancel(this, dialog)
        }
        builder.show()

    }

    /**
     * Indexes follow the string array order: 0 fills the screen through startWallpaperPreview, 1
     * opens the small-window preview, and any other index does nothing.
     */
    private fun onGifDialogItemClick(
        activity: Activity,
        isFileWithinLimit: Boolean,
        builder: COUIAlertDialogBuilder,
        dialog: DialogInterface,
        which: Int
    ) {
        when (which) {
            0 -> {
                //直接铺满
                activity.startWallpaperPreview()
            }

            1 -> {
                //小窗预览
                if (isFileWithinLimit) {
                    // Copied into the activity's own intent because the non-agile branch of
                    // startFlipPreview forwards that same intent.
                    activity.intent.putExtra(
                        WINDOW_CREATE_ULR_KEY,
                        activity.intent.data
                    )
                    activity.startFlipPreview()
                } else {
                    // Over the size limit the small window is refused: the toast names
                    // MAX_LIMIT_MB and the activity finishes instead of falling back to the full
                    // preview.
                    Toast.makeText(
                        builder.context,
                        builder.context.getString(
                            R.string.flip_wallpaper_git_not_availability,
                            MAX_LIMIT_MB
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    activity.finish()
                }
            }
        }
    }

    private fun onGifDialogNegativeClick(
        activity: Activity,
        dialog: DialogInterface,
        which: Int
    ) {
        activity.finish()
    }

    private fun onGifDialogCancel(activity: Activity, dialog: DialogInterface) {
        activity.finish()
    }

    /**
     * Decodes the whole image, not just its header, and gives true only for an
     * AnimatedImageDrawable result, so a still image gives false; only DecodeException is caught
     * and logged.
     */
    fun Context.isAnimatedGifUri(uri: Uri?): Boolean {
        if (uri == null) return false
        try {
            val source = ImageDecoder.createSource(this.contentResolver, uri)
            val decodeBitmap = ImageDecoder.decodeDrawable(source)
            return decodeBitmap is AnimatedImageDrawable
        } catch (e: ImageDecoder.DecodeException) {
            LogUtils.e("GifUtils", "DecodeException  + ${e.message}")
        }

        return false
    }

    fun Context.isGifFile(file: File?): Boolean {
        var startTime = 0L
        val filePath = file?.takeIf { file.exists() }?.absolutePath
        filePath?.let { path ->
            startTime = System.currentTimeMillis()
            val options: BitmapFactory.Options = BitmapFactory.Options()
            // Bounds-only decoding reads the header and fills outMimeType without allocating
            // pixels; an unreadable file leaves it null, which gives false, while image/gif ends
            // with gif and gives true.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            val mimeType = options.outMimeType
            LogUtils.d(
                "GifUtils",
                "isGif: \n file = $path\n mimeType = $mimeType, decodeFileTime = ${System.currentTimeMillis() - startTime}"
            )
            return mimeType?.endsWith("gif") == true
        } ?: LogUtils.e("GifUtils", "isGif: file[$file] is not exist.")
        return false
    }

    /**
     * With the agile window feature on, a new implicit intent goes to the secondary-home package
     * with the data URI, read permission and type CUSTOMIZE_DYNAMIC_WALLPAPER; otherwise the
     * activity's own intent is retargeted to FlipWallpaperConfirmActivity. The slide transition is
     * applied either way, even after a logged start failure.
     */
    fun Activity.startFlipPreview() {
        if (AppFeatureUtil.isFlipAgileWindow()) {
            try {
                val intent = Intent()
                intent.putExtra(
                    WINDOW_CREATE_ULR_KEY,
                    this@startFlipPreview.intent.data
                )
                intent.putExtra(
                    FLIP_WINDOW_DATA_TYPE,
                    CUSTOMIZE_DYNAMIC_WALLPAPER
                )
                intent.setPackage(PACKAGE_SECONDARYHOME)
                intent.data = this@startFlipPreview.intent.data
                // Assigning flags replaces any others, leaving read-URI permission as the only
                // flag so the receiver can open the content URI.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.action = CLASS_CREATE_SECONDARY_WINDOW
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtils.e("GifUtils", "startActivity failed")
            }
        } else {
            // Not a copy: the component and extra are set on the activity's own intent and remain
            // on it after the call.
            val targetIntent = intent
            targetIntent.component = ComponentName(
                this,
                FlipWallpaperConfirmActivity::class.java.canonicalName
            )
            targetIntent.putExtra("is_custom_flip_wallpaper", true)
            startActivity(targetIntent)
        }
        ActivityTransitionHelper.overrideTransition(
            this,
            anim.coui_open_slide_enter,
            anim.coui_open_slide_exit
        )
    }

    /**
     * Retargets the activity's own intent, keeping its data and extras, and waits for a result
     * under PREVIEW_STATEMENT_REQUEST_CODE.
     */
    fun Activity.startWallpaperPreview() {
        intent.component = ComponentName(
            this@startWallpaperPreview,
            WallpaperPreviewActivity::class.java.canonicalName
        )
        startActivityForResult(intent, PREVIEW_STATEMENT_REQUEST_CODE)
    }

    @JvmStatic
    fun Activity.startLehuaPreview() {
        intent.component = ComponentName(
            this@startLehuaPreview,
            WallpaperPreviewActivity::class.java.canonicalName
        )
        intent.putExtra("set_as_lehua", true)
        startActivityForResult(intent, PREVIEW_STATEMENT_REQUEST_CODE)
    }
}
