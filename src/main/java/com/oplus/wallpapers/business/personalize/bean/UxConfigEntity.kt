/*
 * Root of the configuration: an optional recommended list, a flat card list and sectioned list
 * entries. Sections and the recommended list each hold Item children. Each Item carries a
 * background and a foreground DrawableConfig and optional intents. The nested classes are inner,
 * so each instance needs an enclosing UxConfigEntity.
 */
package com.oplus.wallpapers.business.personalize.bean

import androidx.annotation.Keep

/**
 * 配置文件的配置
 */
@Keep
class UxConfigEntity {
    var recommendedList: RecommendedList? = null
        private set

    val card: MutableList<Item> = ArrayList()

    val list: MutableList<ListItem> = ArrayList()

    @Keep
    inner class ListItem {
        val type: String = "CATEGORY_TITLE" // 类型,支持CATEGORY_TITLE
        var imageStyle: Int = 1
        val itemKey: String = ""
        val title: String = ""
        val line: Boolean = true
        // Items nested here have the same shape as the top-level cards.
        val child: MutableList<Item> = ArrayList<Item>()
    }

    @Keep
    inner class RecommendedList {
        val title: String = ""
        var itemKey: String = ""
        val child: MutableList<Item> = ArrayList<Item>()
    }

    @Keep
    inner class Item {
        var type: String = ""
        var itemKey: String = ""
        var title: String = ""
        var drawable: String? = null
            private set
        var intent: MutableList<UxIntentEntity>? = null
            private set
        val titleColor: String = ""
        /**
         * Background configs default to rounded corners and foreground configs to none, unless the
         * configuration replaces them.
         */
        val backgroundConfig: DrawableConfig = DrawableConfig().apply { corner = true }
        val foregroundConfig: DrawableConfig = DrawableConfig().apply { corner = false }
        var imageStyle: Int = 1
    }
}
