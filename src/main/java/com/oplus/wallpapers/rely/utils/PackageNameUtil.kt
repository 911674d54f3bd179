/*
 * Opens the gallery to pick media. When the default gallery package has removable-app info but
 * isExist reports it missing, the restore-gallery screen is shown and nothing is picked; otherwise
 * an ACTION_PICK intent pinned to the package from getGalleryPackage is started, and if no
 * activity takes it, a dialog for that package is offered. The PackageNameUtil object forwards
 * these helpers for static callers.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import com.oplus.wallpapers.rely.R

/**
 * 从 gallery 中选取图片
 */
fun Activity.chooseFromAlbum(requestCode : Int, albumType: MimeType = MimeType.PICTURE,bundle: Bundle? = null){
    // On this path requestCode is never used, so the caller gets no result for it.
    if (isColorGalleryPreferred()) {
        startRestoreGallery(getString(R.string.create_talkback_to_gallery))
        return
    }
    val packageName = getGalleryPackage(this)
    try {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = albumType.mimeType
        // Pinning the package means no other app can answer; if that package has no matching
        // activity, startActivity throws ActivityNotFoundException, caught below.
        intent.setPackage(packageName)
        bundle?.apply { intent.putExtras(this) }
        this.startActivityForResult(intent, requestCode)
    } catch (e: ActivityNotFoundException) {
        LogUtils.error("GalleryUtil", "choiceFromAlbum e $e")
        this.showEnablePackageDialog(packageName)
    }
}

/**
 * 从 gallery 中选取图片
 */
fun ComponentActivity.chooseFromAlbumForResult(albumType: MimeType = MimeType.PICTURE,bundle: Bundle? = null, callback: (result: ActivityResult) -> Unit){
    if (isColorGalleryPreferred()) {
        startRestoreGallery(getString(R.string.create_talkback_to_gallery))
        return
    }
    val packageName = getGalleryPackage(this)
    try {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = albumType.mimeType
        intent.setPackage(packageName)
        bundle?.apply { intent.putExtras(this) }
        // The result comes back once through callback, since IntentUtil registers and unregisters
        // a launcher per call.
        IntentUtil.startActivityForResult(this, intent, callback)
    } catch (e: ActivityNotFoundException) {
        LogUtils.error("GalleryUtil", "choiceFromAlbum e $e")
        this.showEnablePackageDialog(packageName)
    }
}

/**
 * Starts from the default package; only when getBrandValue returns 2 and that package fails both
 * isExist and hasRemovableAppInfo does it switch to a second Base64-encoded name.
 */
fun getGalleryPackage(context: Context): String {
    var galleryPackage = getDefaultGalleryPackage()
    if (DeviceUtils.getBrandValue(context) == 2) {
        val packageExist = galleryPackage.isExist(context)
        if (!packageExist) {
            val hasRemovableAppInfo = context.hasRemovableAppInfo(galleryPackage)
            if (!hasRemovableAppInfo) {
                galleryPackage = LazyUtils.decodeBase64String("Y29tLm9uZXBsdXMuZ2FsbGVyeQ==")
            }
        }
    }
    return galleryPackage
}

fun getDefaultGalleryPackage(): String {
    // The name is kept Base64-encoded and decoded on every call.
    return LazyUtils.decodeBase64String("Y29tLmNvbG9yb3MuZ2FsbGVyeTNk")
}

fun Context.isColorGalleryPreferred(): Boolean {
    val packageName = getDefaultGalleryPackage()
    // Both must hold, removable-app info present and isExist false; if either check fails, the
    // normal pick flow runs.
    return this.hasRemovableAppInfo(packageName) && !packageName.isExist(this)
}

fun Context.startRestoreGallery(featureDesc: String) {
    Intent("oplus.intent.action.RESTORE_GALLERY").apply {
        putExtra("extra_function_flag", featureDesc)
        putExtra("key_jump_gallery", false)
        // Checking resolveActivity first avoids ActivityNotFoundException; when nothing resolves,
        // only an error is logged.
        if (resolveActivity(packageManager) != null) {
            startActivity(this)
        } else {
            LogUtils.error("GalleryUtil", "Fail to show restore gallery interface")
        }
    }
}

/**
 * Object form of the helpers above, the way callers name them (PackageNameUtil.x(...)).
 */
object PackageNameUtil {
    @JvmStatic
    fun getGalleryPackage(context: Context): String = com.oplus.wallpapers.rely.utils.getGalleryPackage(context)

    /** The gallery package, looked up with the application context. */
    @JvmStatic
    fun getGalleryPackageName(): String = getGalleryPackage(com.oplus.wallpapers.rely.AbsWallpapersApp.appContext)

    @JvmStatic
    fun chooseFromAlbumForResult(
        activity: ComponentActivity,
        albumType: MimeType = MimeType.PICTURE,
        bundle: Bundle? = null,
        callback: (result: ActivityResult) -> Unit
    ) = activity.chooseFromAlbumForResult(albumType, bundle, callback)

    @JvmStatic
    fun startPickMedia(activity: Activity, requestCode: Int, albumType: MimeType, bundle: Bundle?) =
        activity.chooseFromAlbum(requestCode, albumType, bundle)

    /** Picks one photo from the gallery; the result comes back to onActivityResult with [requestCode]. */
    @JvmStatic
    fun pickPhoto(activity: Activity, requestCode: Int) = activity.chooseFromAlbum(requestCode)
}
