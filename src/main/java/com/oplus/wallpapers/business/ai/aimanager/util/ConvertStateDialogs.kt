/*
 * Fills a dialog builder from the caller with the title, message and buttons for a failed AI
 * wallpaper conversion state, then shows it and returns the dialog. listener handles the main
 * action of each state. closeListener is used only by the two states that offer to reselect a
 * photo, as the handler of their close button. Any settings the caller put on the builder
 * beforehand stay unless a branch overrides them.
 */
package com.oplus.wallpapers.business.ai.aimanager.util

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.ai.R

internal object ConvertStateDialogs {

    internal fun showStateDialog(
        builder: COUIAlertDialogBuilder,
        state: ConvertAiWallpaperState,
        context: Context,
        listener: DialogInterface.OnClickListener?,
        closeListener: DialogInterface.OnClickListener? = null
    ): AlertDialog {

        when (state) {
            // Client-pending and busy failures share one dialog: the busy title, no message and a
            // single acknowledge button wired to listener.
            ConvertAiWallpaperState.STATE_CONVERT_CLIENT_PENDING_FAIL -> {
                builder.run {
                    setTitle(context.resources.getString(R.string.video_depth_generate_busy))
                    setNegativeButton(context.resources.getString(R.string.got_it), listener)
                }
            }

            // Limit and photo failures offer two choices. The positive reselect button runs
            // listener, and the negative close button runs closeListener, which by default is
            // null, so the button only dismisses the dialog.
            ConvertAiWallpaperState.STATE_CONVERT_SERVER_LIMIT_FAIL -> {
                builder.run {
                    setTitle(context.resources.getString(R.string.ai_wallpaper_build_fail_ai))
                    setMessage(context.resources.getString(R.string.ai_wallpaper_photo_denial))
                    setNegativeButton(
                        context.resources.getString(R.string.ai_wallpaper_colose_title),
                        closeListener
                    )
                    setPositiveButton(
                        context.resources.getString(R.string.ai_wallpaper_reselect_no),
                        listener
                    )
                }
            }

            ConvertAiWallpaperState.STATE_CONVERT_PHOTO_FAIL -> {
                builder.run {
                    setTitle(context.resources.getString(R.string.ai_wallpaper_photo_upload_error))
                    setMessage(
                        context.resources.getString(R.string.ai_wallpaper_Incomplete_picture_display)
                    )
                    setNegativeButton(
                        context.resources.getString(R.string.ai_wallpaper_colose_title),
                        closeListener
                    )
                    setPositiveButton(
                        context.resources.getString(R.string.ai_wallpaper_reselect_no),
                        listener
                    )
                }
            }

            // Server and queue failures show a message with a single acknowledge button, so
            // listener is the only button callback.
            ConvertAiWallpaperState.STATE_CONVERT_SERVER_FAIL -> {
                builder.run {
                    setTitle(context.resources.getString(R.string.ai_wallpaper_build_fail_ai))
                    setMessage(context.resources.getString(R.string.ai_wallpaper_failed_connect_server))
                    setNegativeButton(
                        context.resources.getString(R.string.ai_wallpaper_knew_title),
                        listener
                    )
                }
            }

            ConvertAiWallpaperState.STATE_CONVERSION_FAIL -> {
                builder.run {
                    setTitle(context.resources.getString(R.string.ai_wallpaper_waiting_queue_tips_title))
                    setMessage(context.resources.getString(R.string.ai_wallpaper_waiting_queue_tips_message))
                    setNegativeButton(
                        context.resources.getString(R.string.ai_wallpaper_knew_title),
                        listener
                    )
                }
            }

            // Same dialog as STATE_CONVERT_CLIENT_PENDING_FAIL.
            ConvertAiWallpaperState.STATE_CONVERSION_BUSY_FAIL -> {
                builder.run {
                    setTitle(context.resources.getString(R.string.video_depth_generate_busy))
                    setNegativeButton(context.resources.getString(R.string.got_it), listener)
                }
            }
        }

        // show() creates and displays the dialog, and returning it lets the caller dismiss it
        // later.
        return builder.show()
    }
}
