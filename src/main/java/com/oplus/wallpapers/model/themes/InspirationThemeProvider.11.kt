package com.oplus.wallpapers.model.themes

import android.app.WallpaperManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.WallpapersApp
import com.oplus.wallpapers.core.data.ThemeSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.CustomModeUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import org.json.JSONObject

class InspirationThemeProvider : ContentProvider() {

    companion object {
        private const val TAG = "InspirationThemeProvider"
        private const val PREVIEW_HOME_IMAGE = "live_wallpaper_image"
        private const val PREVIEW_HOME_LOCK_IMAGE = "image"
        private const val PREVIEW_HOME_LOCK_IMAGE_ALT = "live_wallpaper_image"
        private const val METHOD_PREVIEW_HOME_LOCK_IMAGE = "queryResPreviewImage"
        private const val METHOD_INSPIRATION_THEME = "queryInspirationalThemeInfo"
        private const val RESULT = "result"
        private const val IMAGE = "image"
        private const val JUMP_ACTION = "jumpAction"
    }

    fun getDefaultThemeStoreLockUri(
        themedata: InspirationThemeData,
        themeSaver: ThemeSaver,
        jumpAction: String?,
        themeStoreType: Int
    ): String {
        var uri = ""
        // With no provider context nothing is resolved, the thumbnail is left as it was and "" is
        // returned; the jump action is still applied below.
        context?.let { c ->
            uri = if (CustomModeUtils.isCustomMode(context)) {
                themeSaver.customLockWallpaperUri
            } else {
                LogUtils.debug(TAG, "getDefaultThemeStoreLockUri themeStoreType: $themeStoreType")
                // Type 3 selects the default desktop wallpaper in place of the lock one; custom
                // mode overrides this and always uses the custom lock URI.
                if (themeStoreType == 3) {
                    themeSaver.getDefaultDesktopWallpaperUri()
                } else {
                    themeSaver.defaultLockWallpaperUri
                }
            }
            // Only an empty saved URI triggers the built-in image 2 fallback, and the thumbnail is
            // set only when that image converts to a bitmap.
            if (uri == "") {
                val orGetBuiltInDrawable =
                    WallpaperGetter.getInstance(context)
                        .getBuiltInDrawable(2)
                val homeDrawable = BitmapUtils.drawableToBitmap(orGetBuiltInDrawable)
                val defaultWallpaperPath: String
                if (null != homeDrawable) {
                    defaultWallpaperPath = if (CustomModeUtils.isCustomMode(context)) {
                        themeSaver.saveDefaultCustomLockWallpaperTemp(homeDrawable)
                    } else {
                        themeSaver.saveDefaultLockWallpaperTemp(homeDrawable)
                    }
                    uri = getUriForFile(c, defaultWallpaperPath)
                    themedata.setThumbnail(uri)
                }
            } else {
                themedata.setThumbnail(uri)
            }
        }
        // A null jumpAction leaves the existing theme store jump action untouched, unlike
        // getThemeStoreLockUri, which always overwrites it.
        jumpAction?.let {
            themedata.setThemeStoreJumpAction(jumpAction)
        }
        return uri
    }

    fun getThemeStoreHomeUri(
        context: Context, uri: Uri, themeBundle: Bundle?, themeSaver: ThemeSaver
    ): String? {
        var homeImageUri: String? = null
        // Any Throwable from acquiring or calling the remote provider is swallowed and treated as
        // "no result", so the home image always falls back to the local wallpaper chain instead of
        // failing.
        val callResult = try {
            if (themeBundle != null) {
                context.contentResolver.acquireUnstableContentProviderClient(uri)
                    .use { client ->
                        client?.call(
                            METHOD_PREVIEW_HOME_LOCK_IMAGE,
                            null,
                            themeBundle
                        )
                    }
            } else {
                context.contentResolver.acquireUnstableContentProviderClient(uri)
                    .use { client ->
                        client?.call(
                            METHOD_PREVIEW_HOME_LOCK_IMAGE,
                            null,
                            null
                        )
                    }
            }
        } catch (error: Throwable) {
            null
        }
        if (null != callResult) {
            homeImageUri = callResult.getString(PREVIEW_HOME_IMAGE)
        }
        var resultUri = ""
        // Fallback order: the live system wallpaper file, then the saved custom or default home
        // URI, then built-in drawable 1 written to a temp file. An empty string is returned when
        // every step yields nothing.
        if (TextUtils.isEmpty(homeImageUri)) {
            LogUtils.info(TAG, "getThemeStoreHomeUri:homeImageUri is null")
            val wpm = WallpaperManager.getInstance(context)
            val wallpaperGetter = WallpaperGetter.getInstance(context)
            val homeWallpaperOriginFd = wpm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)
            if (homeWallpaperOriginFd != null) {
                LogUtils.debug(TAG, "home homeWallpaperOriginFd $homeWallpaperOriginFd")
                val fileDescriptor = homeWallpaperOriginFd.fileDescriptor
                fileDescriptor?.let {
                    // decodeFileDescriptor returns null for undecodable data, so the !! below
                    // throws in that case.
                    val bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
                    resultUri = getUriForFile(
                        context,
                        themeSaver.saveHomeWallpaperBitmap(bitmap!!, isTemp = false)
                    )
                    // The bitmap is recycled only after saveHomeWallpaperBitmap has returned,
                    // because the save still reads its pixels.
                    bitmap.recycle()
                }
            } else {
                val homeWallpaperUri = if (CustomModeUtils.isCustomMode(context)) {
                    themeSaver.customHomeWallpaperUri
                } else {
                    themeSaver.defaultHomeWallpaperUri
                }
                if (homeWallpaperUri == "") {
                    LogUtils.debug(TAG, "homeWallpaperOriginFd is all null get default wallpaper")
                    val orGetBuiltInDrawable = wallpaperGetter.getBuiltInDrawable(1)
                    val homeDrawable = BitmapUtils.drawableToBitmap(orGetBuiltInDrawable)
                    if (null != homeDrawable) {
                        val defaultWallpaperPath = if (CustomModeUtils.isCustomMode(context)) {
                            themeSaver.saveDefaultDesktopWallpaperTemp(homeDrawable)
                        } else {
                            themeSaver.saveDefaultHomeWallpaperTemp(homeDrawable)
                        }
                        resultUri =
                            getUriForFile(context, defaultWallpaperPath)
                        homeDrawable.recycle()
                    }
                } else {
                    resultUri = homeWallpaperUri
                }
            }
        } else {
            LogUtils.info(TAG, "getThemeStoreHomeUri:homeImageUri: $homeImageUri")
            homeImageUri?.let {
                // A null URI from saveDesktopWallpaperFromUri leaves resultUri as "", not null,
                // even though the return type is nullable.
                val imageUri = themeSaver.saveDesktopWallpaperFromUri(it)
                imageUri?.let {
                    resultUri = imageUri
                }
            }
        }
        return resultUri
    }

    fun getThemeStoreLockUri(
        context: Context,
        uri: Uri,
        themeBundle: Bundle?,
        themedata: InspirationThemeData,
        themeSaver: ThemeSaver,
    ): String? {
        val homeImageUri: String
        var lockImageUri: String
        var resultString: String? = null
        if (null != themeBundle) {
            var jumpAction = ""
            val callResult =
                context.contentResolver.acquireUnstableContentProviderClient(uri).use { client ->
                    client?.call(
                        METHOD_INSPIRATION_THEME,
                        null,
                        themeBundle
                    )
                }
            if (null != callResult) {
                resultString = callResult.getString(RESULT)
            }
            LogUtils.info(TAG, "getThemeStoreLockUri:resultString: $resultString")
            // A non-null "result" must be a JSON object; a malformed string makes JSONObject throw
            // out of this method, since this call, unlike the one in getThemeStoreHomeUri, is not
            // wrapped in a try.
            if (null != resultString) {
                val json = JSONObject(resultString)
                lockImageUri = if (json.has(IMAGE)) json.getString(IMAGE) else ""
                jumpAction = if (json.has(JUMP_ACTION)) json.getString(JUMP_ACTION) else ""
            } else {
                lockImageUri = ""
            }
            // In the bundle branch the value kept as homeImageUri is the JSON "jumpAction"; it
            // ends up as the theme store jump action, not as a home image. Without a result it
            // stays "".
            homeImageUri = jumpAction
        } else {
            val callResult = context.contentResolver.acquireUnstableContentProviderClient(uri).use { client ->
                client?.call(METHOD_PREVIEW_HOME_LOCK_IMAGE, null, null)
            }
            // "image" is read first, then "live_wallpaper_image" only when the first key is
            // missing or empty, so an empty "image" does not mask the alternate key.
            lockImageUri = callResult?.getString(PREVIEW_HOME_LOCK_IMAGE) ?: ""
            if (TextUtils.isEmpty(lockImageUri)) {
                lockImageUri = callResult?.getString(PREVIEW_HOME_LOCK_IMAGE_ALT) ?: ""
            }
            // A missing call result or missing key gives "", which is later stored as the jump
            // action rather than skipped.
            homeImageUri = callResult?.getString(JUMP_ACTION) ?: ""
        }
        var finalLockImageUri = ""
        // Mirrors the home fallback with FLAG_LOCK and built-in drawable 2: live lock file, then
        // the saved custom or default lock URI, then the built-in image.
        if (TextUtils.isEmpty(lockImageUri)) {
            LogUtils.info(TAG, "getThemeStoreLockUri:lockImageUri is null")
            val wpm = WallpaperManager.getInstance(context)
            val wallpaperGetter = WallpaperGetter.getInstance(context)
            val lockWallpaperOriginFd = wpm.getWallpaperFile(WallpaperManager.FLAG_LOCK)
            if (lockWallpaperOriginFd != null) {
                LogUtils.debug(TAG, "lock lockWallpaperOriginFd $lockWallpaperOriginFd")
                val fileDescriptor = lockWallpaperOriginFd.fileDescriptor
                fileDescriptor?.let {
                    val bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
                    finalLockImageUri = getUriForFile(
                        context,
                        themeSaver.saveLockWallpaperBitmap(bitmap!!, isTemp = false)
                    )
                    bitmap.recycle()
                }
            } else {
                val lockWallpaperUri = if (CustomModeUtils.isCustomMode(context)) {
                    themeSaver.customLockWallpaperUri
                } else {
                    themeSaver.defaultLockWallpaperUri
                }
                if (lockWallpaperUri == "") {
                    LogUtils.debug(TAG, "lockWallpaperOriginFd is all null get default wallpaper")
                    val orGetBuiltInDrawable = wallpaperGetter.getBuiltInDrawable(2)
                    val lockDrawable = BitmapUtils.drawableToBitmap(orGetBuiltInDrawable)
                    if (null != lockDrawable) {
                        val defaultWallpaperPath = if (CustomModeUtils.isCustomMode(context)) {
                            themeSaver.saveDefaultCustomLockWallpaperTemp(lockDrawable)
                        } else {
                            themeSaver.saveDefaultLockWallpaperTemp(lockDrawable)
                        }
                        finalLockImageUri = getUriForFile(context, defaultWallpaperPath)
                        lockDrawable.recycle()
                    }
                } else {
                    finalLockImageUri = lockWallpaperUri
                }
            }
        } else {
            // A remote lock image is not returned as is; it is copied through
            // saveLockscreenWallpaperUriTemp and that result is what callers get.
            finalLockImageUri = themeSaver.saveLockscreenWallpaperUriTemp(lockImageUri)
        }
        // Thumbnail and jump action are always written, even when both are empty strings.
        themedata.setThumbnail(finalLockImageUri)
        themedata.setThemeStoreJumpAction(homeImageUri)
        return finalLockImageUri
    }

    override fun onCreate(): Boolean {
        // Returning false still keeps the provider usable; the return value only reports whether
        // loading succeeded.
        WallpapersApp.getAppContext()
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        // The provider serves no rows and accepts no inserts or updates; these overrides return
        // null or 0 for every URI.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        return 0
    }
}
