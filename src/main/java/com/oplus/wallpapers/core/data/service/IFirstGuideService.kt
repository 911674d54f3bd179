/*
 * Declares an IService contract for launching the first-guide activity from a supplied Context.
 */
package com.oplus.wallpapers.core.data.service

import android.content.Context
import com.oplus.wallpapers.rely.service.IService

interface IFirstGuideService : IService {
    fun startFirstGuideActivity(context: Context)
}
