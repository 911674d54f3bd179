package com.oplus.wallpapers.business.personalize.bean

/**
 * A card which does not have any preview drawable.
 */
class PlainDto(
    title: String,
    titleColor: String?,
    imageStyle: Int,
) : BaseDto(title, titleColor, imageStyle)
