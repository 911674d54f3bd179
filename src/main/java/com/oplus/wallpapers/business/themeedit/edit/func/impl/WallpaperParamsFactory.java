/*
 * Builds GlassEffectParams from a home or a lock wallpaper style, replacing each missing piece
 * with a neutral value so no null is passed on. The home and lock paths mirror each other. Each
 * reads an image matrix string, blur params and effect material from its style. It falls back to
 * an empty string, BlurParams no-blur and EffectMaterial no-effect, and passes the type through
 * with a fixed 1.0f as the last argument. The one-argument overloads and the $default bridges all
 * reduce to the two-argument builders, using type 0 when no type is given.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl;

import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams;
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle;
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle;
import com.oplus.wallpapers.rely.model.BlurParams;
import com.oplus.wallpapers.rely.model.EffectMaterial;

public abstract class WallpaperParamsFactory {
    // Bit 0 of the mask selects the default type.
    public static GlassEffectParams createHomeParams$default(HomeWallpaperStyle homeWallpaperStyle, int type, int mask, Object handler) {
        // The handler argument is ignored; with mask 1 a caller's type 5 becomes 0, and with mask
        // 0 it stays 5.
        if ((mask & 1) != 0) {
            type = 0;
        }
        return createHomeParams(homeWallpaperStyle, type);
    }

    public static final GlassEffectParams createHomeParams(HomeWallpaperStyle homeWallpaperStyle, int type) {
        // A null style and a style whose matrix is null are treated alike, so
        // createHomeParams(null, 2) yields type 2, "", no blur, no effect and 1.0f.
        String homeWallpaperImageMatrix = homeWallpaperStyle != null ? homeWallpaperStyle.getHomeWallpaperImageMatrix() : null;
        if (homeWallpaperImageMatrix == null) {
            homeWallpaperImageMatrix = "";
        }
        BlurParams blurParams = homeWallpaperStyle != null ? homeWallpaperStyle.getBlurParams() : null;
        if (blurParams == null) {
            blurParams = BlurParams.Companion.getNoBlur();
        }
        EffectMaterial effectMaterial = homeWallpaperStyle != null ? homeWallpaperStyle.getEffectMaterial() : null;
        if (effectMaterial == null) {
            effectMaterial = EffectMaterial.Companion.getNoEffect();
        }
        return new GlassEffectParams(type, homeWallpaperImageMatrix, blurParams, effectMaterial, 1.0f);
    }

    /** createHomeParams with the default type 0, as Kotlin callers use it. */
    public static GlassEffectParams createHomeParams(HomeWallpaperStyle homeWallpaperStyle) {
        return createHomeParams(homeWallpaperStyle, 0);
    }

    /** createLockParams with the default type 0, as Kotlin callers use it. */
    public static GlassEffectParams createLockParams(LockWallpaperStyle lockWallpaperStyle) {
        return createLockParams(lockWallpaperStyle, 0);
    }

    // Bit 0 of the mask selects the default type.
    public static GlassEffectParams createLockParams$default(LockWallpaperStyle lockWallpaperStyle, int type, int mask, Object handler) {
        // Uses the same mask rule as the home bridge: only bit 0 is read, and the handler is
        // ignored.
        if ((mask & 1) != 0) {
            type = 0;
        }
        return createLockParams(lockWallpaperStyle, type);
    }

    public static final GlassEffectParams createLockParams(LockWallpaperStyle lockWallpaperStyle, int type) {
        // Null handling matches createHomeParams field for field, so params built from empty home
        // and lock styles differ only in type.
        String lockWallpaperImageMatrix = lockWallpaperStyle != null ? lockWallpaperStyle.getLockWallpaperImageMatrix() : null;
        if (lockWallpaperImageMatrix == null) {
            lockWallpaperImageMatrix = "";
        }
        BlurParams blurParams = lockWallpaperStyle != null ? lockWallpaperStyle.getBlurParams() : null;
        if (blurParams == null) {
            blurParams = BlurParams.Companion.getNoBlur();
        }
        EffectMaterial effectMaterial = lockWallpaperStyle != null ? lockWallpaperStyle.getEffectMaterial() : null;
        if (effectMaterial == null) {
            effectMaterial = EffectMaterial.Companion.getNoEffect();
        }
        return new GlassEffectParams(type, lockWallpaperImageMatrix, blurParams, effectMaterial, 1.0f);
    }
}
