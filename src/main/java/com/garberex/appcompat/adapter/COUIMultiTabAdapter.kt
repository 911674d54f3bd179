/*
 * Drives a paged tab layout from a tree of TableItemData. Each node either lists content pages,
 * given as Intents whose action holds a Fragment class name, or lists child nodes that each become
 * a nested COUITabLayoutFragment. The adapter reads the node's itemType to choose which list
 * supplies both the page count and the fragment at each position. TableItemData and TabData are
 * Parcelable so a node can be stored in a Bundle and rebuilt, and the read and write sides must
 * keep the same field order.
 */
package com.garberex.appcompat.adapter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * @description a simple adapter to support multi layer-tablayout
 */
open class COUIMultiTabAdapter(
    fragment: Fragment, tableItemData: TableItemData
) : com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter(fragment) {
    /**
     * Nullable so getItemCount can report zero pages when no node is set, while createFragment
     * assumes a node is present.
     */
    private var tableItemData: TableItemData? = tableItemData

    /**
     * The adapter compares value, not the enum constant, when choosing between Content pages and
     * List children.
     */
    enum class ItemType(val value: Int) {
        Content(0), List(1)
    }

    /**
     * One level of the tab tree: a Content node indexes layoutContent by page, a List node indexes
     * listContent by page, and tabNames supplies the tab for each position.
     */
    class TableItemData(
        val tabNames: List<TabData> ,
        val listContent: List<TableItemData>?,
        val layoutContent: List<Parcelable?>?, val itemType: ItemType
    ): Parcelable {
        /**
         * Padding that COUITabLayoutFragment passes to its root view's setPadding.
         */
        var paddingTop = 0
            private set
        var paddingLeft = 0
            private set
        var paddingBottom = 0
            private set
        var paddingRight = 0
            private set

        var background: Drawable? = null
            private set
        /**
         * -1 means unset: the fragment applies indicator padding only when both start and end
         * differ from -1, and applies the colour only when it is not -1.
         */
        var indicatorStart = -1
            private set
        var indicatorEnd = -1
            private set
        var indicatorColor = -1
            private set
        /**
         * A negative value means unset, since the fragment applies a text size only when it is
         * zero or more.
         */
        var tabTextSize = -1f
            private set
        /**
         * Passed to setVisible on every tab of this node.
         */
        var visibility = true
            private set

        /**
         * Equality and hashing use only the four constructor values, so the padding, indicator and
         * style properties do not affect them.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TableItemData) return false
            
            if (tabNames != other.tabNames) return false
            if (listContent != other.listContent) return false
            if (layoutContent != other.layoutContent) return false
            if (itemType != other.itemType) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the fields with a multiplier of 31, and a null list contributes 0, which
            // matches equals treating two null lists as equal.
            var result = tabNames.hashCode()
            result = 31 * result + (listContent?.hashCode() ?: 0)
            result = 31 * result + (layoutContent?.hashCode() ?: 0)
            result = 31 * result + itemType.hashCode()
            return result
        }

        override fun toString(): String {
            return "TableItemData(tabNames=$tabNames, listContent=$listContent, layoutContent=$layoutContent, itemType=$itemType)"
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the tab count and each tab, then for each nullable list a 0/1 presence flag
         * followed by the size and the items, then the itemType name. For example, two tabs, a
         * null listContent and one layout item write 2, tab, tab, 0, 1, 1, item, name.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            // 写入 tabNames 列表
            out.writeInt(tabNames.size)
            for (data in tabNames) {
                data.writeToParcel(out, flags)
            }

            // 写入 listContent 列表
            if (listContent == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(listContent.size)
                for (data in listContent) {
                    // Child nodes are written inline through this same method, so the tree is
                    // flattened depth first.
                    data.writeToParcel(out, flags)
                }
            }

            // 写入 layoutContent 列表
            if (layoutContent == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(layoutContent.size)
                for (content in layoutContent) {
                    // writeParcelable records each item's class so the reader can rebuild it, and
                    // null entries are written as null.
                    out.writeParcelable(content, flags)
                }
            }

            // 写入 itemType 枚举值
            out.writeString(itemType.name)

        }

        companion object CREATOR : Parcelable.Creator<TableItemData> {
            /**
             * Reads the fields in exactly the order writeToParcel wrote them, so any change to one
             * side must be mirrored on the other.
             */
            override fun createFromParcel(parcel: Parcel): TableItemData {
                val tabNames = mutableListOf<TabData>()
                val tabNamesSize = parcel.readInt()
                for (i in 0 until tabNamesSize) {
                    tabNames.add(TabData.CREATOR.createFromParcel(parcel))
                }

                val listContent = if (parcel.readInt() != 0) {
                    val listContentSize = parcel.readInt()
                    mutableListOf<TableItemData>().apply {
                        for (i in 0 until listContentSize) {
                            // The recursion mirrors the nested writes and rebuilds the children
                            // before the parent is constructed.
                            add(TableItemData.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }

                val layoutContent = if (parcel.readInt() != 0) {
                    val layoutContentSize = parcel.readInt()
                    mutableListOf<Parcelable?>().apply {
                        for (i in 0 until layoutContentSize) {
                            // Uses this class's loader to resolve the Parcelable types, such as
                            // Intent, that layoutContent holds.
                            add(parcel.readParcelable<Parcelable>(TableItemData::class.java.classLoader))
                        }
                    }
                } else {
                    null
                }

                // Throws if the string is null or is not an ItemType name, so a malformed parcel
                // fails here.
                val itemType = ItemType.valueOf(parcel.readString()!!)

                return TableItemData(tabNames, listContent, layoutContent, itemType)
            }

            override fun newArray(size: Int): Array<TableItemData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Describes one tab: it shows an icon when resourceId is positive and the name text otherwise,
     * and pointNum selects the red-dot mode in COUITabLayoutFragment.
     */
    class TabData(
        val resourceId: Int, val name: String?, private val isRedDot: Boolean, val pointNum: Int
    ): Parcelable {
        var icon: Drawable? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TabData) return false

            if (resourceId != other.resourceId) return false
            if (name != other.name) return false
            if (isRedDot != other.isRedDot) return false
            if (pointNum != other.pointNum) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resourceId.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (if (isRedDot) 1 else 0)
            result = 31 * result + pointNum.hashCode()
            return result
        }

        override fun toString(): String {
            return "TabData(resourceId=$resourceId, name=$name, isRedDot=$isRedDot, pointNum=$pointNum)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(resourceId)
            out.writeString(name)
            // The Boolean is stored as an int, and any non-zero value reads back as true.
            out.writeInt(if (isRedDot) 1 else 0)
            out.writeInt(pointNum)
        }

        companion object CREATOR : Parcelable.Creator<TabData> {
            override fun createFromParcel(parcel: Parcel): TabData {
                // Kotlin evaluates arguments left to right, so the reads follow the write order:
                // resourceId, name, red-dot flag, pointNum.
                return TabData(
                    parcel.readInt(), parcel.readString(), parcel.readInt() != 0, parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<TabData?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * For a Content node, the Intent's action is loaded as a Fragment class, created through its
     * no-argument constructor and given the Intent's extras as arguments. For a List node, the
     * child node at the same position feeds a nested tab layout. A failed cast, a failed class
     * lookup or a null list throws here.
     */
    override fun createFragment(position: Int): Fragment {
        val item = tableItemData!!
        var fragment: Fragment
        if (item.itemType.value == ItemType.Content.value) {
            val intent = item.layoutContent!![position] as Intent
            fragment = Class.forName(intent.action).newInstance() as Fragment
            intent.extras?.let {
                fragment.arguments = it
            }
        } else {
            fragment = COUITabLayoutFragment()
            fragment.setTableItem(item.listContent!![position])
        }
        return fragment
    }

    /**
     * Counts the same list that createFragment indexes, so every position it is asked for lies
     * within that list.
     */
    override fun getItemCount(): Int {
        val item = tableItemData
        return if (item != null) {
            if (item.itemType.value == ItemType.Content.value) {
                item.layoutContent!!.size
            } else {
                item.listContent!!.size
            }
        } else {
            0
        }
    }
}
