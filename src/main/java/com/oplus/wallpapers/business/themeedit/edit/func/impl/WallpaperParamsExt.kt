package com.oplus.wallpapers.business.themeedit.edit.func.impl

import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle

/** Glass effect parameters of a lock wallpaper style, in the extension form callers use. */
fun LockWallpaperStyle?.createLockParams(type: Int = 0): GlassEffectParams =
    WallpaperParamsFactory.createLockParams(this, type)
