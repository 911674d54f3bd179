/*
 * Shows the no-object string as a toast by passing the receiving coroutine scope and the context
 * to ToastHelper.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.content.Context
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.base.utils.ToastHelper
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showNoObjectToast(context: Context) {
    ToastHelper.showToastForScope(this, context, R.string.no_object)
}
