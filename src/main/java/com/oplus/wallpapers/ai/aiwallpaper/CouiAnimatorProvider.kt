/*
 * Supplier that builds a new c instance on every invocation.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import com.garberex.appcompat.animation.c

private object CouiAnimatorProvider : () -> c {
    override fun invoke(): c {
        return c()
    }
}
