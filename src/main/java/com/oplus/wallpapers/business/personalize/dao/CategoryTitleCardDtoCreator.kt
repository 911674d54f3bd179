/*
 * Supplies a category heading. The item's title is resolved as a string resource name, giving an
 * empty string when missing, and is wrapped with the item's title colour and image style in a new
 * PlainDto on each call.
 */
package com.oplus.wallpapers.business.personalize.dao

import android.content.Context
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.bean.PlainDto
import com.oplus.wallpapers.business.personalize.bean.UxConfigEntity

/**
 * description: 分类标题的数据
 */
class CategoryTitleCardDtoCreator(
    context: Context,
    item: UxConfigEntity.Item
) : BaseCardDtoCreator(context, item) {

    override fun getSettings(): BaseDto? {
        return resolveTitle(context, item.title).run {
            PlainDto(this, item.titleColor, item.imageStyle)
        }
    }

}
