/*
 * Declares the backup SDK plugin service for wallpapers, adding nothing to BRPluginService.
 */
package com.oplus.wallpapers.backup

import com.oplus.backup.sdk.component.BRPluginService

class WallpaperBRPluginService : BRPluginService()
