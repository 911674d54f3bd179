/*
 * Maps an item's type string to the creator that builds its card: LOCAL, VIEW, IPC, CATEGORY_LINE
 * or CATEGORY_TITLE. Matching is exact and case-sensitive, and any other value throws
 * RuntimeException to the caller.
 */
package com.oplus.wallpapers.business.personalize.dao

import android.content.Context
import com.oplus.wallpapers.business.personalize.bean.UxConfigEntity

/**
 * description: 卡片创建工厂
 */
object CardDtoCreatorFactory {

    fun createCreator(context: Context, item: UxConfigEntity.Item): PersonalizeDataSource {
        return when (item.type) {
            "LOCAL" -> LocalCardDtoCreator(context, item)
            "VIEW" -> ViewCardDtoCreator(context, item)
            "IPC" -> IpcCardDtoCreator(context, item)
            "CATEGORY_LINE" -> CategoryLineCardDtoCreator(context, item)
            "CATEGORY_TITLE" -> CategoryTitleCardDtoCreator(context, item)
            else -> throw RuntimeException("unknow item type")
        }
    }
}
