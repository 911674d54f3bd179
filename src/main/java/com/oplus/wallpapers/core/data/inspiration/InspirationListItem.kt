package com.oplus.wallpapers.core.data.inspiration

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.rely.utils.DeviceUtils

/**
 * Represents an item in an inspiration list with a specific type and behavior for diffing and payload changes.
 */
interface InspirationListItem {
    companion object {
        /** Default payload value used to indicate a change in item contents without specifying exact changes. */
        const val DEFAULT_PAY_LOAD = 1

        /**
         * Maps a stored type key to its [Type]; null or unknown keys give [Type.UNDEFINED].
         */
        fun parseType(type: String?): Type {
            // Only stored keys map here. THEME_STORE_HEADER, MORE_THEME and MORE_ONLINE_THEME have
            // no key, so parsing never produces them. Keys are matched exactly and are
            // case-sensitive.
            return when (type) {
                "photo_frame_clock" -> Type.PHOTO_FRAME_CLOCK
                "mountain" -> Type.MOUNTAIN
                "present" -> Type.PRESENT
                "with_the_light" -> Type.WITH_THE_LIGHT
                "definition" -> Type.DEFINITION
                "tinting" -> Type.TINTING
                "light_and_shadow" -> Type.LIGHT_AND_SHADOW
                "blossoms" -> Type.BLOSSOMS
                "color_os" -> Type.COLOR_OS
                "meokuku" -> Type.MEOKUKU
                "sleek" -> Type.SLEEK
                "rhythm" -> Type.RHYTHM
                "extraordinary" -> Type.EXTRAORDINARY
                "poem" -> Type.POEM
                "tail" -> Type.TAIL
                "never_settle" -> Type.NEVER_SETTLE
                "calm" -> Type.CALM
                "healing" -> Type.HEALING
                "galaxy" -> Type.GALAXY
                "composition" -> Type.COMPOSITION
                "aerial_view" -> Type.AERIAL_VIEW
                "custom_top" -> Type.CUSTOM_TOP
                "templates_entry" -> Type.TEMPLATES_ENTRY
                "custom_sunyingsha" -> Type.CUSTOM_SUNYINGSHA
                "big_clock" -> Type.BIG_CLOCK
                else -> Type.UNDEFINED
            }
        }
    }

    /**
     * Enum defining the type of an inspiration list item.
     */
    enum class Type {
        /**
         * Declaration order here does not set list order; sorting uses TypeWithPriorityOfOS16.
         */
        TEMPLATES_ENTRY,

        CUSTOM_TOP,

        CUSTOM_SUNYINGSHA,

        COLOR_OS,

        MEOKUKU,

        SLEEK,

        PHOTO_FRAME_CLOCK,

        BIG_CLOCK,

        MOUNTAIN,

        PRESENT,

        NEVER_SETTLE,

        WITH_THE_LIGHT,

        TAIL,

        DEFINITION,

        TINTING,

        POEM,

        EXTRAORDINARY,

        CALM,

        RHYTHM,

        HEALING,

        LIGHT_AND_SHADOW,

        BLOSSOMS,

        GALAXY,

        COMPOSITION,

        AERIAL_VIEW,

        /** Header item for theme store section. */
        THEME_STORE_HEADER,

        /** Item for more themes in the theme store. */
        MORE_THEME,

        /** Item for more online themes in the theme store. */
        MORE_ONLINE_THEME,

        /** Undefined or unknown type. */
        UNDEFINED,
    }

    /** Type of this inspiration item. */
    val inspirationType: Type
    /** Callback used by [DiffHelper] to diff items of this type. */
    val inspirationItemDiffCallback: DiffUtil.ItemCallback<InspirationListItem>
        get() = DefaultItemCallback

    /**
     * Returns the string resource corresponding to the inspiration item title.
     *
     * @return The resource ID of the inspiration title string, or null if the type has none.
     */
    fun getTitleRes(): Int? {
        // Types not listed, such as TEMPLATES_ENTRY, CUSTOM_TOP, MORE_THEME and UNDEFINED, return
        // null. Callers must handle a missing title.
        return when (inspirationType) {
            // The OOS check runs before the alternate-brand check, so a device matching both gets
            // the OOS title.
            Type.COLOR_OS -> if (DeviceUtils.isOosVariant()) R.string.classical_wallpaper_oos
            else if (DeviceUtils.isAlternateBrand()) R.string.realme15_wallpaper
            else R.string.inspiration_color_os15_wallpaper

            Type.MEOKUKU -> R.string.wallpaper_realme_meowkuku
            Type.SLEEK -> R.string.material_wallpaper
            Type.PHOTO_FRAME_CLOCK -> R.string.inspiration_live_clock_wallpaper
            Type.BIG_CLOCK -> R.string.clock_image
            Type.MOUNTAIN -> R.string.inspiration_mountain_tao_wallpaper
            Type.CALM -> R.string.inspiration_relaxed_wallpaper
            Type.RHYTHM -> R.string.inspiration_dynamic_rhythm_wallpaper
            Type.HEALING -> R.string.inspiration_healing_moment_wallpaper
            Type.LIGHT_AND_SHADOW -> R.string.inspiration_shadow_wallpaper
            Type.BLOSSOMS -> R.string.inspiration_flowers_wallpaper
            Type.GALAXY -> R.string.inspiration_meditation_galaxy_wallpaper
            Type.COMPOSITION -> R.string.inspiration_architecture_wallpaper
            Type.AERIAL_VIEW -> R.string.overlooking_wallpaper
            Type.THEME_STORE_HEADER -> R.string.online_theme
            Type.PRESENT -> R.string.inspiration_do_now_wallpaper
            Type.WITH_THE_LIGHT -> R.string.inspiration_walk_with_light_wallpaper
            Type.TAIL -> R.string.inspiration_tail_gather_wallpaper
            Type.DEFINITION -> R.string.inspiration_no_definition_wallpaper
            Type.NEVER_SETTLE -> R.string.inspiration_never_settle_wallpaper
            Type.TINTING -> R.string.inspiration_quenching_wallpaper
            Type.POEM -> R.string.inspiration_light_poem_wallpaper
            Type.EXTRAORDINARY -> R.string.overlooking_wallpaper
            Type.CUSTOM_SUNYINGSHA -> R.string.inspiration_title_name_sunyingsha

            else -> null
        }
    }

    /**
     * Returns the string resource corresponding to the inspiration item description.
     *
     * @return The resource ID of the inspiration description string, or null if the type has none.
     */
    fun getDescriptionRes(): Int? {
        // Only these six types have a description; every other type returns null.
        return when (inspirationType) {
            Type.PHOTO_FRAME_CLOCK -> R.string.inspiration_live_clock_wallpaper_description
            Type.MOUNTAIN -> R.string.inspiration_mountain_tao_wallpaper_description
            Type.PRESENT -> R.string.inspiration_do_now_wallpaper_description
            Type.WITH_THE_LIGHT -> R.string.inspiration_walk_with_light_wallpaper_description
            Type.DEFINITION -> R.string.inspiration_no_definition_wallpaper_description
            Type.TINTING -> R.string.inspiration_quenching_wallpaper_description
            else -> null
        }
    }

    fun getChangePayload(item: InspirationListItem): Any {
        return Int.MIN_VALUE
    }

    /**
     * Default [DiffUtil.ItemCallback] for [InspirationListItem] instances.
     * Provides basic equality checks:
     *  - Items are considered the same if their [inspirationType] are equal.
     *  - Contents are never considered the same.
     */
    object DefaultItemCallback : DiffUtil.ItemCallback<InspirationListItem>() {

        /** Determines whether the given `InspirationListItem` instances represent the same logical item.*/
        override fun areItemsTheSame(oldItem: InspirationListItem, newItem: InspirationListItem) =
            oldItem.inspirationType == newItem.inspirationType

        /** Determines whether the contents of two `InspirationListItem` instances are the same.*/
        override fun areContentsTheSame(oldItem: InspirationListItem, newItem: InspirationListItem) =
            false

        /** Returns the change payload for the given pair of `InspirationListItem` instances.*/
        override fun getChangePayload(oldItem: InspirationListItem, newItem: InspirationListItem): Any {
            return DEFAULT_PAY_LOAD
        }
    }

    /**
     * Hybrid [DiffUtil.ItemCallback] which delegates diffing logic to
     * [InspirationListItem.inspirationItemDiffCallback] when item types match.
     */
    object DiffHelper : DiffUtil.ItemCallback<InspirationListItem>() {

        /**
         * Checks if the contents of two items are the same using the old item's diff callback.
         *
         * @param oldItem The old item in the dataset.
         * @param newItem The new item in the dataset.
         * @return `true` if the contents are considered the same; `false` otherwise.
         */
        override fun areContentsTheSame(oldItem: InspirationListItem, newItem: InspirationListItem): Boolean {
            // This uses only the old item's callback, so a per-type callback decides alone for the
            // new item as well.
            return oldItem.inspirationItemDiffCallback.areContentsTheSame(oldItem, newItem)
        }

        /**
         * Checks if two items represent the same entity: their `Type` must match and the
         * old item's diff callback must agree.
         *
         * @param oldItem The old item in the dataset.
         * @param newItem The new item in the dataset.
         * @return `true` if the items represent the same entity; `false` otherwise.
         */
        override fun areItemsTheSame(oldItem: InspirationListItem, newItem: InspirationListItem): Boolean {
            // The type is compared before delegating, so the old item's callback only ever
            // receives pairs of the same type.
            return if (oldItem.inspirationType == newItem.inspirationType) {
                oldItem.inspirationItemDiffCallback.areItemsTheSame(oldItem, newItem)
            } else {
                false
            }
        }

        /**
         * Provides the payload for partial item updates from the old item's diff callback.
         *
         * @param oldItem The old item in the dataset.
         * @param newItem The new item in the dataset.
         * @return A [Any] representing the changes between the two items, or null.
         */
        override fun getChangePayload(oldItem: InspirationListItem, newItem: InspirationListItem): Any? {
            // This uses the old item's callback. With DefaultItemCallback the result is always
            // DEFAULT_PAY_LOAD.
            return oldItem.inspirationItemDiffCallback.getChangePayload(oldItem, newItem)
        }
    }

    /** Sort priority of each type; lists are kept in ascending priority order. */
    enum class TypeWithPriorityOfOS16(val priority: Int) {
        /**
         * Several entries share a priority: MEOKUKU and COLOR_OS share 2; PRESENT and NEVER_SETTLE
         * share 5; TINTING, POEM, EXTRAORDINARY and AERIAL_VIEW share 9. Their order among
         * themselves comes from insertion order, not from this table.
         */
        TEMPLATES_ENTRY(0),

        CUSTOM_TOP(1),

        MEOKUKU(2),

        COLOR_OS(2),

        MOUNTAIN(3),

        PHOTO_FRAME_CLOCK(4),

        PRESENT(5),

        NEVER_SETTLE(5),

        WITH_THE_LIGHT(6),

        TAIL(7),

        DEFINITION(8),

        TINTING(9),

        POEM(9),

        EXTRAORDINARY(9),

        AERIAL_VIEW(9),

        CUSTOM_SUNYINGSHA(49),

        SLEEK(50),

        BIG_CLOCK(51),

        CALM(52),

        RHYTHM(53),

        HEALING(54),

        LIGHT_AND_SHADOW(55),

        BLOSSOMS(56),

        GALAXY(57),

        COMPOSITION(58),

        /** Header item for theme store section. */
        THEME_STORE_HEADER(100),

        /** Item for more themes in the theme store. */
        MORE_THEME(101),

        /** Item for more online themes in the theme store. */
        MORE_ONLINE_THEME(102),

        /** Undefined or unknown type. */
        UNDEFINED(Int.MAX_VALUE),
        /**
         * This semicolon ends the entry list so the companion object can follow.
         */
        ;

        companion object {
            fun fromType(type: Type): TypeWithPriorityOfOS16 {
                // Every Type name must also exist as an entry here, because valueOf throws
                // IllegalArgumentException for any name it does not find. A new Type needs a
                // matching priority entry first.
                return TypeWithPriorityOfOS16.valueOf(type.name)
            }
        }
    }

    /**
     * Call this with the list already sorted by TypeWithPriorityOfOS16 so the list stays in
     * ascending priority after the insert.
     */
    object SortedInsertPositionFinder {
        /**
         * Finds the index of the first element in the list with higher priority than the given [type].
         * If no such element exists, returns the size of the list.
         */
        fun findInsertIndex(sortedList: List<InspirationListItem>, type: Type): Int {
            val targetPriority = TypeWithPriorityOfOS16.fromType(type).priority
            // The strict ">" puts a new item after all items of equal priority. For example, with
            // priorities [0, 2, 2, 3], inserting COLOR_OS (2) gives index 3, not 1. An empty list
            // gives 0.
            return sortedList.indexOfFirst {
                val currentPriority = TypeWithPriorityOfOS16.fromType(it.inspirationType).priority
                // This assumes sortedList is already in ascending priority. On an unsorted list
                // the index is still the first higher item, but the result is not a sorted
                // position.
                currentPriority > targetPriority
            }.takeIf { it != -1 } ?: sortedList.size
        }
    }
}
