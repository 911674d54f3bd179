/*
 * On a configuration change, this card rebinds its data only when the orientation actually differs
 * from the stored one. A null or empty title is replaced by the icon_title string after the base
 * title handling.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet

import com.oplus.wallpapers.business.personalize.R

class LauncherIconCardView(context: Context, attrs: AttributeSet?) : BaseCardView(context, attrs) {

    override fun onConfigurationChanged(newConfig: Configuration?) {
        newConfig?.let {
            if (currentOrientation != it.orientation) {
                currentOrientation = it.orientation
                refresh()
            }
        }
    }

    override fun setTitle(title: String?) {
        super.setTitle(title)
        if (TextUtils.isEmpty(title)) {
            cardTitleView?.setText(R.string.icon_title)
        }
    }
}
