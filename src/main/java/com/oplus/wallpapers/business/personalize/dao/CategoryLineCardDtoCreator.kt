/*
 * Supplies the data for a category divider line. Each call returns a new PlainDto with an empty
 * title, no colour and image style 3, ignoring the item's own title and colour.
 */
package com.oplus.wallpapers.business.personalize.dao

import android.content.Context
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.bean.PlainDto
import com.oplus.wallpapers.business.personalize.bean.UxConfigEntity

/**
 * description: 分类线条的数据
 */
class CategoryLineCardDtoCreator(
    context: Context,
    item: UxConfigEntity.Item
) : BaseCardDtoCreator(context, item) {

    override fun getSettings(): BaseDto? {
        return PlainDto("", null, 3)
    }
}
