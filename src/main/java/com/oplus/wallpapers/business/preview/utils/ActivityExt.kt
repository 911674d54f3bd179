/*
 * Finishes an activity, then sets the transition animations for leaving it.
 */
package com.oplus.wallpapers.business.preview.utils

import android.app.Activity

fun Activity.finishWithTransition(enterAnim: Int, exitAnim: Int) {
    finish()
    overridePendingTransition(enterAnim, exitAnim)
}
