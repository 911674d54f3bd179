/*
 * Declares a service contract with a single call that opens the theme manager screen.
 */
package com.oplus.wallpapers.core.data.service

import android.content.Context
import com.oplus.wallpapers.rely.service.IService

interface IInspirationService : IService {
    fun startThemeManagerActivity(context: Context)
}
