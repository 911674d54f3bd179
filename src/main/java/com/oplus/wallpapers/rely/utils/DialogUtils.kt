/*
 * Turns off outside-touch cancel under three names; configureDialog and setupDialog just forward,
 * and a null dialog is ignored.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Dialog

/**
 * Set-up of the app's rotating (loading) dialogs right after show(): such a dialog stays until
 * the work it covers ends, so a tap outside it does not close it.
 */
object DialogUtils {

    @JvmStatic
    fun setRotatingStyle(dialog: Dialog?) {
        dialog?.setCanceledOnTouchOutside(false)
    }

    @JvmStatic
    fun configureDialog(dialog: Dialog?) = setRotatingStyle(dialog)

    @JvmStatic
    fun setupDialog(dialog: Dialog?) = setRotatingStyle(dialog)
}
