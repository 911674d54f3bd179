/*
 * Implements the inspiration service by starting ThemeManagerActivity from the given context with
 * an explicit intent carrying no extras or flags.
 */
package com.oplus.wallpapers.business.inspiration.service

import android.content.Context
import android.content.Intent
import com.oplus.wallpapers.core.data.service.IInspirationService
import com.oplus.wallpapers.themes.manager.ThemeManagerActivity

class InspirationServiceImpl : IInspirationService {
    override fun startThemeManagerActivity(context: Context) {
        context.startActivity(Intent(context, ThemeManagerActivity::class.java))
    }
}
