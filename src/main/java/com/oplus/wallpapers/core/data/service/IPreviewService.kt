/*
 * Declares a service contract for opening preview screens and building statement and AI dialogs.
 * The four dialog factories share one shape: a context, a COUIFullPageStatement.f listener and an
 * isHideWhenPolicyShows flag that defaults to false, each returning an AlertDialog. Only
 * createStatementView requires an Activity rather than a Context.
 * showOnlineStaticWallpaperPreviewActivity is overloaded: one form is keyed by wallpaperId, the
 * other by a built-in file path with an optional groupId.
 */
package com.oplus.wallpapers.core.data.service

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.statement.COUIFullPageStatement
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.rely.service.IService

interface IPreviewService : IService {
    /**
     * isWallpaperType defaults to true when omitted.
     */
    fun setSecondaryHomeBgType(context: Context, isWallpaperType: Boolean = true)
    /**
     * jobId may be null, while tag must always be given.
     */
    fun showAiWallpaperPreviewActivity(context: Context, jobId: String?, tag: Boolean)
    fun createStatementView(
        context: Activity,
        listener: COUIFullPageStatement.f,
        isHideWhenPolicyShows: Boolean = false
    ): AlertDialog
    fun createAIDialog(
        context: Context,
        listener: COUIFullPageStatement.f,
        isHideWhenPolicyShows: Boolean = false
    ): AlertDialog
    fun createExpAIDialog(
        context: Context,
        listener: COUIFullPageStatement.f,
        isHideWhenPolicyShows: Boolean = false
    ): AlertDialog
    fun createAIStatementView(
        context: Context,
        listener: COUIFullPageStatement.f,
        isHideWhenPolicyShows: Boolean = false
    ): AlertDialog

    fun showOnlineStaticWallpaperPreviewActivity(
        activity: Activity,
        category: OnlineWallpaperCategory,
        wallpaperId: String
    )

    /**
     * Unlike the overload above, this takes a built-in file path, and groupId defaults to null.
     */
    fun showOnlineStaticWallpaperPreviewActivity(
        activity: Activity,
        builtInfilePath: String,
        category: OnlineWallpaperCategory,
        groupId: String? = null
    )

    /**
     * Both gallery entry points take the same Activity and image Uri. They differ only in the
     * screen they open.
     */
    fun showPreviewActivityFromGallery(activity: Activity, imageUri: Uri)

    fun showPreviewStatementActivityFromGallery(activity: Activity, imageUri: Uri)
}
