// Stand-in for the maker's UI library class COUIBaseActivity: an AppCompatActivity that picks its orientation from the fold state and closes on the toolbar's Up.
package com.garberex.appcompat.baseview.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

abstract class COUIBaseActivity : AppCompatActivity() {

    /** Orientation for [foldStatus] (1 = unfolded or large screen, 0 = folded or phone). */
    open fun r(foldStatus: Int): Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    private fun foldStatus(config: Configuration): Int =
        if (config.smallestScreenWidthDp >= LARGE_SCREEN_DP) FOLD_OPEN else FOLD_CLOSED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyOrientation(resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    private fun applyOrientation(config: Configuration) {
        val orientation = r(foldStatus(config))
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && requestedOrientation != orientation) {
            requestedOrientation = orientation
        }
    }

    private companion object {
        const val LARGE_SCREEN_DP = 600
        const val FOLD_OPEN = 1
        const val FOLD_CLOSED = 0
    }
}
