package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.oplus.uxdesign.IPermissionCallback
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWidget
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil
import com.oplus.wallpapers.core.util.ThemeStoreAuthorities
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class InspirationThemeProvider : ContentProvider() {

    private lateinit var mScope: CoroutineScope

    suspend fun applyTheme(
        context: Context,
        applyLock: Boolean,
        isWallpaper: Boolean,
        themeDataOrigin: InspirationThemeData,
        themeDataChange: InspirationThemeData,
        saver: ThemeResourceSaver,
        extras: Bundle?,
        fromThemeStore: Int,
        homeFromDesk: String,
        jumpAction: String,
        extra: String?,
        permissionRevokeCallback: IPermissionCallback?,
        uxExtraBundle: Bundle?
    ): InspirationThemeData {
        val themeStoreAuthority = ThemeStoreAuthorities.getIndividuationAuthority(context)
        val authority = "content://$themeStoreAuthority"
        val themeStoreHomeUri = Uri.parse(authority)
        var isOneShotData = false

        val isOnceTheme: Boolean = uxExtraBundle?.getBoolean("isOneShotTheme") ?: false
        val aodPicUrl: String = uxExtraBundle?.getString("aod_pic_url") ?: ""
        if (isOnceTheme) {
            isOneShotData = true
        }
        val themeConfigDataNew = themeDataChange.inspirationTheme

        if (!isWallpaper || applyLock) {
            if (!isWallpaper && applyLock) {
                LogUtils.info("InspirationThemeProvider", "applyTheme, apply lock")
                themeConfigDataNew.homeWallpaperStyle =
                    themeDataOrigin.inspirationTheme.homeWallpaperStyle.copy(homeCheckBoxInitIndex = 2)

                val originJob = mScope.launch(
                    block = OriginDataSaver(
                        themeDataOrigin, applyLock,
                        themeConfigDataNew, context, saver
                    )
                )
                val lockJob = mScope.launch {
                    val initLockWallpaperStyle = initLockWallpaperStyle(
                        context, applyLock, themeDataOrigin, themeDataChange, saver, extras,
                        fromThemeStore, themeStoreHomeUri, homeFromDesk, jumpAction, extra
                    )
                    themeConfigDataNew.lockWallpaperStyle = initLockWallpaperStyle
                }

                val thumbnailJob = mScope.launch(
                    block = FillOriginThumbnailFallback(
                        themeDataChange, this@InspirationThemeProvider,
                        themeDataOrigin,
                        applyLock, context, saver
                    )
                )

                val aodJob = mScope.launch(
                    block = AodStyleApplyLambda(
                        isOneShotData, saver, aodPicUrl, themeConfigDataNew,
                        context, themeDataOrigin
                    )
                )
                joinAll(originJob, lockJob, thumbnailJob, aodJob)
                themeConfigDataNew.lockWidget = LockWidget()
            } else {
                // Apply lock && desktop
                LogUtils.info("InspirationThemeProvider", "applyTheme, apply lock and desktop")
                val homeWallpaperData = HomeWallpaperStyle()
                homeWallpaperData.homeFromThemeStore = fromThemeStore
                homeWallpaperData.homeWallpaperType = 3
                homeWallpaperData.homeCheckBoxInitIndex =
                    if (fromThemeStore == 2) 0 else 2
                val recoverJob = mScope.launch(
                    block = ApplyThemeRecoverOrigin(
                        themeDataOrigin, applyLock,
                        homeWallpaperData, this@InspirationThemeProvider, context, saver,
                        themeStoreHomeUri, homeFromDesk, extras, extra, themeConfigDataNew
                    )
                )
                val lockJob = mScope.launch {
                    val initLockWallpaperStyle = initLockWallpaperStyle(
                        context, applyLock, themeDataOrigin, themeDataChange, saver, extras,
                        fromThemeStore, themeStoreHomeUri, homeFromDesk, jumpAction, extra
                    )
                    themeConfigDataNew.lockWallpaperStyle = initLockWallpaperStyle
                }

                val thumbnailJob = mScope.launch(
                    block = ThumbnailResolver(
                        themeDataChange, this@InspirationThemeProvider,
                        themeDataOrigin, applyLock, context, saver
                    )
                )

                val aodJob = mScope.launch(
                    block = AodStyleCopyLambda(
                        isOneShotData, saver, aodPicUrl, themeConfigDataNew,
                        context, themeDataOrigin
                    )
                )
                joinAll(lockJob, recoverJob, thumbnailJob, aodJob)
                themeConfigDataNew.lockWidget = LockWidget()
            }
        } else {
            //Apply desktop
            LogUtils.info("InspirationThemeProvider", "applyTheme, apply desktop")
            val homeWallpaperData = HomeWallpaperStyle()
            homeWallpaperData.homeFromThemeStore = fromThemeStore
            homeWallpaperData.homeWallpaperType = 3
            homeWallpaperData.homeCheckBoxInitIndex = 2

            val homeJob = mScope.launch {
                initHomeWallpaperStyle(
                    context, homeWallpaperData, themeDataOrigin, saver,
                    themeStoreHomeUri, homeFromDesk, extras, extra
                )
            }

            val thumbnailJob = mScope.launch(block = FillOriginThumbnail(themeDataChange, saver, context))

            val pathJob = mScope.launch(block = ResolveThumbnailPath(themeDataChange, saver))

            joinAll(homeJob, thumbnailJob, pathJob)

            themeConfigDataNew.homeWallpaperStyle = homeWallpaperData
            themeConfigDataNew.lockWallpaperStyle =
                themeDataOrigin.inspirationTheme.lockWallpaperStyle.copy()
            themeConfigDataNew.aodStyle =
                themeDataOrigin.inspirationTheme.aodStyle.copy()
        }

        // recover aod type.
        if (applyLock && !isOneShotData) {
            themeConfigDataNew.aodStyle.aodType = 10
            SecureSettingsUtils.putSecureInt(
                context.contentResolver, "Setting_AodState", 0
            )
            SecureSettingsUtils.putSecureInt(
                context.contentResolver, "Setting_Aod_ShowWallpaper", 0
            )
        }
        permissionRevokeCallback?.onOperationCompleted()

        return themeDataChange
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val context = this.context
        if (context == null) {
            LogUtils.info("InspirationThemeProvider", "call : context is null.")
            return null
        }
        val packageName = this.callingPackage
        LogUtils.info(
            "InspirationThemeProvider", "call, method = " + method + ", getCallingPackage() = " + packageName +
                    ", context.getPackageName() = " + context.packageName
        )
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.warn("InspirationThemeProvider", "call, getCallingPackage() = $packageName")
            return null
        }
        return callMethod(method, arg, extras)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    fun getDefaultThemeStoreHomeUri(themeSaver: ThemeResourceSaver): String {
        var defaultUri = ""
        val context = this.context
        if (context != null) {
            val defaultHomeUri = if (!SystemCompatUtil.isCurrentCustomTheme(context)) {
                themeSaver.getDefaultHomeWallpaperUri()
            } else {
                themeSaver.getCustomHomeWallpaperUri()
            }
            if (defaultHomeUri == "") {
                val btWallpaper =
                    BitmapUtils2.drawableToBitmap(WallpaperGetter.getInstance(context).getBuiltInDrawable(1))
                btWallpaper?.let { bitmap ->
                    val defaultThemeTempPath = if (!SystemCompatUtil.isCurrentCustomTheme(context)) {
                        themeSaver.saveDefaultHomeWallpaperTemp(bitmap)
                    } else {
                        themeSaver.saveDefaultDesktopWallpaperTemp(bitmap)
                    }
                    val uri = getUriForFile(context, defaultThemeTempPath)
                    defaultUri = uri
                }
            } else {
                defaultUri = defaultHomeUri
            }
        }
        return defaultUri
    }


}
