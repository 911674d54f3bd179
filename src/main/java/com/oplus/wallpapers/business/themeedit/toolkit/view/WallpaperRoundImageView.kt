package com.oplus.wallpapers.business.themeedit.toolkit.view

import com.garberex.appcompat.imageview.COUIRoundImageView

/** The wallpaper ring of the theme colour checkboxes: the UI library's round image view. */
typealias WallpaperRoundImageView = COUIRoundImageView
