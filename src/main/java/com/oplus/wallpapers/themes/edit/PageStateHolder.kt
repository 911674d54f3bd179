package com.oplus.wallpapers.themes.edit

/** Selected page of the main and secondary pagers, kept by the edit page. */
class PageStateHolder(
    var mainPage: Int = 0,
    var secondaryPage: Int = 0
)
