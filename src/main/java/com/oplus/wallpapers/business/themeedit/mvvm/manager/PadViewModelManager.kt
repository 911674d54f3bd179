/*
 * A BaseViewModelManager subclass that adds only a log TAG; all behaviour comes from the base
 * class.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.manager

import androidx.appcompat.app.AppCompatActivity

class PadViewModelManager(context: AppCompatActivity) : BaseViewModelManager(context) {

    companion object PadViewModelManagerCompanion {
        const val TAG = "PadViewModelManager"
    }
}
